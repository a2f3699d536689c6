/*
 * Binds one row per comment entity: the author's head image, name and date, the text with smileys
 * rendered, the reply and praise counts, and a block of child replies that is rebuilt on each
 * bind. The list is held by reference and read at bind time, so changes to it appear when rows
 * rebind. Clicks go back to the hosting context. The context is cast to BaseActivity for the login
 * filter and for praise or cancel-praise requests of type "4". Reply clicks start
 * EditInputActivity with the parent comment's position and message id, so a context that is not a
 * BaseActivity throws ClassCastException on those paths.
 */
package com.lanvilor.cits.yueyou.tucao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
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

public class TuCaoCommentsAdapter extends BaseAdapter{

	/**
	 * Used both to inflate rows and to start activities. The click handlers cast it to
	 * BaseActivity.
	 */
	private Context context;
	/**
	 * Assigned as given, not copied, and every getView reads the entry at its position afresh.
	 */
	private List<TuCaoCommentEntity> tuCaoComments;
	private LayoutInflater inflater;
	private ImageLoader imageLoad;
	
	public TuCaoCommentsAdapter(Context context,List<TuCaoCommentEntity> tuCaoComments){
		this.context=context;
		this.tuCaoComments=tuCaoComments;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader serves every head image this adapter shows.
		imageLoad=new ImageLoader(context);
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
		
		// The position doubles as the id, so ids shift when entries before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On an empty list all binding is skipped and convertView is returned exactly as passed
		// in.
		if(tuCaoComments.size()>0){
			ViewHolder viewHolder = null;
			// A new row is inflated once and its child views are cached in a ViewHolder on the
			// tag. Recycled rows reuse that holder, so every view below must be reset on each
			// bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.tucao_comments_list_item, null);
				viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head_img);
				viewHolder.authorName = (TextView) convertView.findViewById(R.id.author_name);
				viewHolder.releaseTime = (TextView) convertView.findViewById(R.id.time);
				viewHolder.contentArea = (LinearLayout) convertView.findViewById(R.id.comments_content_area);
				viewHolder.disscussCount = (TextView) convertView.findViewById(R.id.comment_count);
				viewHolder.loveCount = (TextView) convertView.findViewById(R.id.love_count);
				viewHolder.commentImg=(ImageView) convertView.findViewById(R.id.comment_img);
				viewHolder.loveImg=(ImageView) convertView.findViewById(R.id.love_img);
				viewHolder.childComments = (LinearLayout) convertView.findViewById(R.id.child_comment_content);
				viewHolder.childCommentsArea = (LinearLayout) convertView.findViewById(R.id.child_comment_content_area);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// "0" passes defalt_girl to the loader. Any other value, including null, passes
			// defalt_boy, because equals is called on the constant and so tolerates null.
			if("0".equals(tuCaoComments.get(position).getMember_sex())){
				imageLoad.displayImage(tuCaoComments.get(position).getPhoto(), viewHolder.headImg, R.drawable.defalt_girl);
		    }else{
		    	imageLoad.displayImage(tuCaoComments.get(position).getPhoto(), viewHolder.headImg, R.drawable.defalt_boy);
			}
			// Rebuilt on every bind so that a recycled row's head image carries the current
			// author's id, sex, photo and name.
			HeadImgClickListener listener=new HeadImgClickListener(context,tuCaoComments.get(position).getMember_id(),tuCaoComments.get(position).getMember_sex(),tuCaoComments.get(position).getPhoto(), tuCaoComments.get(position).getMember_name());
			viewHolder.headImg.setOnClickListener(listener);
			viewHolder.authorName.setText(tuCaoComments.get(position).getMember_name());
			viewHolder.releaseTime.setText(tuCaoComments.get(position).getMessage_date());
			String commentContent=tuCaoComments.get(position).getMessage_content();
			Spannable spannable = SmileUtils.getSmiledText(context, commentContent);
			// A fresh text view is created on each bind. removeAllViews below keeps a recycled row
			// from stacking the previous row's text under the new one.
			MyTextView contentTV=new MyTextView(context);
			contentTV.setText(spannable);
			contentTV.setPadding(50, 0, 20, 0);
			contentTV.setTextColor(0xff333333);
			contentTV.setTextSize(15);
			viewHolder.contentArea.removeAllViews();
			viewHolder.contentArea.addView(contentTV);
			viewHolder.disscussCount.setText(tuCaoComments.get(position).getReply_amount());
			viewHolder.loveCount.setText(tuCaoComments.get(position).getPraise_amount());
			// position is final and captured, so the listener must be reassigned on every bind to
			// point at the row's current entry.
			viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logged-in users get the editor with empty starting text and no child
					// position, unlike ReplyListeren. Logged-out users go through the base
					// activity's login filter.
					if(BaseActivity.loginStat){
						Intent intent=new Intent();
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
				//判断是否已经喜欢过该条，更换喜欢图标
			if("1".equals(tuCaoComments.get(position).getIs_praise())){
				viewHolder.loveImg.setImageResource(R.drawable.com_zan_lv);
			}else{
				viewHolder.loveImg.setImageResource(R.drawable.com_zan);
			}
			viewHolder.loveImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// is_praise is read at click time, so once the entity changes and the list
					// rebinds, the same icon switches between praise and cancel.
					if("1".equals(tuCaoComments.get(position).getIs_praise())){
						((BaseActivity)context).cancelPraise("4", tuCaoComments.get(position).getMessage_id(), position);
					}else{
						((BaseActivity)context).praise("4", tuCaoComments.get(position).getMessage_id(), position);
					}
					
				}
			});
			// A null or empty child list hides the whole child block, so a recycled row shows no
			// replies from the entry it displayed before.
			if(tuCaoComments.get(position).getData()!=null&&tuCaoComments.get(position).getData().size()>0){
				viewHolder.childCommentsArea.setVisibility(View.VISIBLE);
				viewHolder.childComments.removeAllViews();
				for (int i=0;i<tuCaoComments.get(position).getData().size();i++) {
					final TuCaoChildCommentEntity childComment=tuCaoComments.get(position).getData().get(i);
					// The text is laid out as name, three spaces, content, four spaces, date. The
					// three colour spans below are cut at the offsets where the content and the
					// date begin.
					String str=childComment.getMember_name()+"   "+childComment.getMessage_content()+"    "+childComment.getMessage_date();
					// Example: with name "Li" and content "hi", contentStart is 2+3=5 and
					// dateStart is 5+2+4=11. The name colour then covers [0,5), the content colour
					// [5,11) and the date colour the rest.
					int contentStart=(childComment.getMember_name()+"   ").length();
					int dateStart=contentStart+(childComment.getMessage_content()+"    ").length();
					 Spannable span2 = SmileUtils.getSmiledText(context, str);
					 span2.setSpan(new ForegroundColorSpan(0xff1abc9c), 0, contentStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					 span2.setSpan(new ForegroundColorSpan(0xff666666), contentStart, dateStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					 span2.setSpan(new ForegroundColorSpan(0xffa5a5a5), dateStart, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					MyTextView childCommentTV=new MyTextView(context);
					childCommentTV.setClickable(true);
					childCommentTV.setText(span2);
					childCommentTV.setTextSize(14);
					// A single child gets 20 above and below. With several children, the first
					// gets 20 on top, the last gets 20 at the bottom, and every gap between
					// neighbours adds up to 10+10.
					if(tuCaoComments.get(position).getData().size()==1){
						childCommentTV.setPadding(200, 20, 20, 20);
					}else if(i==tuCaoComments.get(position).getData().size()-1){
						childCommentTV.setPadding(200, 10, 20, 20);
					}else if(i==0){
						childCommentTV.setPadding(200, 20, 20, 10);
					}else{
						childCommentTV.setPadding(200, 10, 20, 10);
					}
					// Each child gets its own listener carrying the parent position, its index i
					// and the parent's message id. Its starting text is a fixed prefix plus the
					// child author's name.
					childCommentTV.setOnClickListener(new ReplyListeren(childComment.getMember_id(), position, i, tuCaoComments.get(position).getMessage_id(),"回复"+childComment.getMember_name()));
					viewHolder.childComments.addView(childCommentTV);
				}
			}else {
				viewHolder.childCommentsArea.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	/**
	 * Maps half-width characters to full-width: a space (32) becomes 12288, and every other char
	 * below 127 is shifted by 65248, so 'A' (65) becomes 65313. Chars at 127 or above pass through
	 * unchanged, and a null input throws at toCharArray.
	 */
	public String ToSBC(String input){
        //半角转全角
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
 
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
 
    }
	
	/**
	 * Holds the reply target fixed at bind time. On click it opens EditInputActivity with both
	 * positions, type "4", the parent message id and the starting text, using the outer adapter's
	 * context.
	 */
	class ReplyListeren implements View.OnClickListener{
		 private String member_id;
		 private int parent_comment_position;
		 private int child_comment_position;
		 private String message_id;
		 private String message_content;
		 public ReplyListeren(String member_id,int parent_comment_position,int child_comment_position,String message_id,String message_content) {
			this.member_id=member_id;
			this.parent_comment_position=parent_comment_position;
			this.child_comment_position=child_comment_position;
			this.message_id=message_id;
			this.message_content=message_content;
		}
		@Override
		public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("parent_comment_position", parent_comment_position);
				intent.putExtra("child_comment_position", child_comment_position);
				intent.putExtra("message_type", "4");
				intent.putExtra("message_id", message_id);
				intent.putExtra("message_content", message_content);
				intent.setClass(context, EditInputActivity.class);
				context.startActivity(intent);
		}
		
	}
	/**
	 * 列表项控件缓存
	 */
	static class ViewHolder {
		ImageView headImg;
		TextView authorName;
		TextView releaseTime;
		LinearLayout contentArea;
		TextView disscussCount;
		TextView loveCount;
		ImageView commentImg;
		ImageView loveImg;
		LinearLayout childComments;
		LinearLayout childCommentsArea;
	}
}
