/*
 * Binds a list of TuCaoCommentEntity records to list rows, each showing the author's avatar, name,
 * date, text, reply and praise counts, and a nested block of child replies. Rows are recycled
 * through a ViewHolder stored as the row's tag, so getView resets every bound field on each call.
 * Tapping the comment icon or a child reply starts EditInputActivity with the row position and
 * message id as extras. Tapping the praise icon calls praise or cancelPraise on the host, and the
 * Context is cast to BaseActivity on these paths, so any other Context fails there with a
 * ClassCastException.
 */
package com.lanvilor.cits.yueyou.tucao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.view.MyTextView;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;

import java.util.List;

public class DetailCommentsAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given. The comment and praise listeners look up
     * tuCaoComments.get(position) when clicked, not when bound, so they act on whatever entry sits
     * at that index at that moment.
     */
    private List<TuCaoCommentEntity> tuCaoComments;
    private ImageLoader imageLoad;
    private LayoutInflater inflater;
    private Context context;


    public DetailCommentsAdapter(Context context, List<TuCaoCommentEntity> tuCaoComments) {
        this.context = context;
        this.tuCaoComments = tuCaoComments;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each adapter creates its own ImageLoader, used only for the avatars.
        this.imageLoad = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return tuCaoComments.size();
    }

    @Override
    public Object getItem(int position) {
        return tuCaoComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (tuCaoComments.size() > 0) {

            ViewHolder viewHolder = null;
            // A new row is inflated with no parent, and its views are looked up once and cached in
            // the tag. A recycled row reuses the cached holder.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.tucao_comments_list_item, null);

                viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
                viewHolder.authorName = (TextView) convertView.findViewById(R.id.author_name);
                viewHolder.releaseTime = (TextView) convertView.findViewById(R.id.time);
                viewHolder.contentArea = (LinearLayout) convertView.findViewById(R.id.comments_content_area);
                viewHolder.disscussCount = (TextView) convertView.findViewById(R.id.comment_count);
                viewHolder.loveCount = (TextView) convertView.findViewById(R.id.love_count);
                viewHolder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img);
                viewHolder.loveImg = (ImageView) convertView.findViewById(R.id.love_img);

                viewHolder.childComments = (LinearLayout) convertView.findViewById(R.id.child_comment_content);
                viewHolder.childCommentsArea = (LinearLayout) convertView.findViewById(R.id.child_comment_content_area);

                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Only the string "0" selects the girl placeholder. Any other value, including null,
            // falls through to the boy placeholder.
            if ("0".equals(tuCaoComments.get(position).getMember_sex())) {
                imageLoad.displayImage(tuCaoComments.get(position).getPhoto(), viewHolder.headImg, R.drawable.defalt_girl);
            } else {
                imageLoad.displayImage(tuCaoComments.get(position).getPhoto(), viewHolder.headImg, R.drawable.defalt_boy);
            }

            //头像点击事件监听器
            HeadImgClickListener listener = new HeadImgClickListener(context, tuCaoComments.get(position).getMember_id(),
                    tuCaoComments.get(position).getMember_sex(), tuCaoComments.get(position).getPhoto(), tuCaoComments.get(position).getMember_name());
            // A fresh listener is set on every bind, replacing the one left over from the row's
            // previous position.
            viewHolder.headImg.setOnClickListener(listener);


            viewHolder.authorName.setText(tuCaoComments.get(position).getMember_name());
            viewHolder.releaseTime.setText(tuCaoComments.get(position).getMessage_date());

            MyTextView contentTV = new MyTextView(context);
            contentTV.setText(tuCaoComments.get(position).getMessage_content());
            // Padding values are raw pixels, not dp.
            contentTV.setPadding(60, 0, 10, 0);
            contentTV.setTextColor(0xFF333333);
            contentTV.setTextSize(14);
            // The content area is cleared before the new text view is added. Without this, a
            // recycled row would stack the previous entry's text above the current one.
            viewHolder.contentArea.removeAllViews();
            viewHolder.contentArea.addView(contentTV);

            viewHolder.disscussCount.setText(tuCaoComments.get(position).getReply_amount());
            viewHolder.loveCount.setText(tuCaoComments.get(position).getPraise_amount());


            viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The static login flag is read at click time. When logged out, nothing is
                    // opened, and the click is handed to loginFilterMethod with an empty string
                    // and a blank Intent.
                    if(BaseActivity.loginStat){
                        Intent intent = new Intent();
                        intent.putExtra("parent_comment_position", position);
                        intent.putExtra("message_type", "4");
                        intent.putExtra("message_id", tuCaoComments.get(position).getMessage_id());
                        intent.putExtra("message_content", "");
                        intent.setClass(context, EditInputActivity.class);
                        context.startActivity(intent);
                    }else{
                        ((BaseActivity)context).loginFilterMethod("", new Intent());
                    }

                }
            });

            // Only "1" shows the highlighted praise icon; every other value shows the plain one.
            // Both branches set the icon, so a recycled row never keeps a stale state.
            if ("1".equals(tuCaoComments.get(position).getIs_praise())) {
                viewHolder.loveImg.setImageResource(R.drawable.com_zan_lv);
            } else {
                viewHolder.loveImg.setImageResource(R.drawable.com_zan);

            }

            viewHolder.loveImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The tap toggles the current state: already praised calls cancelPraise,
                    // otherwise praise. Both receive the type string "4", the message id and the
                    // row position.
                    if ("1".equals(tuCaoComments.get(position).getIs_praise())) {

                        ((BaseActivity)context).cancelPraise("4", tuCaoComments.get(position).getMessage_id(), position);

                    } else {
                        ((BaseActivity)context).praise("4", tuCaoComments.get(position).getMessage_id(), position);

                    }
                }
            });

            // The child block is shown only when the reply list is non-null and non-empty.
            // Otherwise it is hidden, so a recycled row cannot display another entry's replies.
            if (tuCaoComments.get(position).getData() != null && tuCaoComments.get(position).getData().size() > 0) {

                //当品论有下层评论时进行遍历
                viewHolder.childCommentsArea.setVisibility(View.VISIBLE);
                // Old child views are removed first; otherwise each rebind would append another
                // copy of the replies.
                viewHolder.childComments.removeAllViews();
                // Each reply becomes its own clickable text view. For three replies the vertical
                // paddings run 20/10, 10/10, 10/20, giving a 20px outer gap and 20px between
                // neighbours.
                for (int i = 0; i < tuCaoComments.get(position).getData().size(); i++) {
                    final TuCaoChildCommentEntity childComment = tuCaoComments.get(position).getData().get(i);
                    // One HTML string colours the author, the content and the date separately,
                    // with runs of &nbsp; as spacing. Html.fromHtml turns it into styled text, and
                    // SmileUtils.getSmiledText then returns the Spannable that is shown.
                    String str = "<font color='#1abc9c'>" + childComment.getMember_name() + ":&nbsp;&nbsp;&nbsp;</font>" +
                            "<font color= '#666666'>" + childComment.getMessage_content() + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</font>" +
                            "<font color= '#a5a5a5'>" + childComment.getMessage_date();
                    Spannable span = SmileUtils.getSmiledText(context,Html
                            .fromHtml(str));

                    MyTextView childCommentTV = new MyTextView(context);
                    childCommentTV.setClickable(true);
                    childCommentTV.setText(span, TextView.BufferType.SPANNABLE);
                    //若子评论数量为1,则设置上下内边距均为20
                    if (tuCaoComments.get(position).getData().size() == 1) {
                        // This branch is tested first because a single reply is both index 0 and
                        // the last index. Without it, that reply would fall into the last-index
                        // branch and get 10/20.
                        childCommentTV.setPadding(0, 20, 0, 20);
                    } else if (i == tuCaoComments.get(position).getData().size() - 1) { //若当前子评论的下标为数组长度减 1,则上内边距设置为10,下内边距设置为20
                        childCommentTV.setPadding(0, 10, 0, 20);
                    } else if (i == 0) { //若子评论的下标为0,则上内边距设置为20,下内边距设置为10
                        childCommentTV.setPadding(0, 20, 0, 10);
                    } else {//若子评论的下标为大于 0 小于子评论数量 1,则上下内边距均为10
                        childCommentTV.setPadding(0, 10, 0, 10);
                    }
                    // The listener captures plain values at bind time: the child author's id, both
                    // positions, the parent's message id, and prefill text made from the reply
                    // prefix and the child's name.
                    childCommentTV.setOnClickListener(new ReplyListeren(childComment.getMember_id(), position, i, tuCaoComments.get(position).getMessage_id(), "回复" + childComment.getMember_name() + ": "));
                    viewHolder.childComments.addView(childCommentTV);


                }

            } else {
                viewHolder.childCommentsArea.setVisibility(View.GONE);

            }
        }
        // When the list is empty, convertView is returned exactly as received.
        return convertView;
    }

    /**
     * Caches the row's looked-up views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView headImg;
        TextView authorName;
        TextView releaseTime;
        LinearLayout contentArea;
        ImageView commentImg;
        ImageView loveImg;
        TextView disscussCount;
        TextView loveCount;
        LinearLayout childComments;
        LinearLayout childCommentsArea;
    }

    //回复事件监听类
    class ReplyListeren implements View.OnClickListener {


        private String member_id;//评论着的id
        private int parent_comment_position;//主评论的位置
        private int child_comment_position;//子评论的位置
        private String message_id;//主评论的评论ID
        private String message_content;//发送成功之前在输入框中显示的内容

        public ReplyListeren(String member_id, int parent_comment_position, int child_comment_position,
                             String message_id, String message_content) {

            this.member_id = member_id;
            this.parent_comment_position = parent_comment_position;
            this.child_comment_position = child_comment_position;
            this.message_id = message_id;
            this.message_content = message_content;

        }

        @Override
        public void onClick(View v) {

            // 不能回复自己的评论
            if (!member_id.equals(BaseActivity.user.getMemberId())) {

                // Unlike the top-level reply from the comment icon, this intent uses type "9". It
                // adds child_comment_position and prefills message_content with the reply prefix.
                Intent intent = new Intent();
                intent.putExtra("parent_comment_position", parent_comment_position);
                intent.putExtra("child_comment_position", child_comment_position);
                intent.putExtra("message_type", "9");
                intent.putExtra("message_id", message_id);
                intent.putExtra("message_content", message_content);
                intent.setClass(context, EditInputActivity.class);
                context.startActivity(intent);
            }
        }
    }

}
