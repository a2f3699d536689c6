/*
 * Backs a list of tourists in which each row swipes sideways to reveal a delete button. getView
 * binds name, ID number and ID type, and wires three actions: row taps go to TouristDataCallBack,
 * the edit area opens TouristEditActivity, and the delete button opens showNext's confirmation
 * dialog. A touch listener on each row snaps the swipe open or closed on release. The shared field
 * view lets a new press close the row touched before. Confirming in the dialog reports the tourist
 * id through delUpdataTouristList; cancelling calls ITouristRecover.upDataTouristList.
 */
package com.lanvilor.cits.newapp.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.personal.activity.TouristEditActivity;
import com.lanvilor.cits.newapp.personal.bean.Tourist;
import com.lanvilor.cits.newapp.personal.other.ITouristRecover;
import com.lanvilor.cits.newapp.personal.other.TouristDataCallBack;
import com.lanvilor.cits.view.CustomDialog1;

import java.io.Serializable;
import java.util.List;

public class TouristListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Tourist> tourists;
    private TouristDataCallBack mTouristDataCallBack;
    private ITouristRecover mITouristRecover;
    private boolean cardIsEdit;
    /**
     * Dialog from the latest showNext call; each call replaces it, and the confirm and cancel
     * handlers dismiss whichever dialog this field holds at that moment.
     */
    private CustomDialog1 delLoadlingDialog;
    /**
     * Stores the caller's list reference, so changes the caller makes to it show after
     * notifyDataSetChanged. cardIsEdit is only forwarded to TouristEditActivity. The context must
     * be an Activity, because getView casts it to read the screen width.
     */
    public TouristListAdapter(Context context, List<Tourist> tourists, TouristDataCallBack touristDataCallBack, ITouristRecover mITouristRecover, boolean cardIsEdit) {
        this.mContext = context;
        this.tourists = tourists;
        this.mTouristDataCallBack = touristDataCallBack;
        this.mITouristRecover = mITouristRecover;
        this.cardIsEdit = cardIsEdit;
    }

    @Override
    public int getCount() {
        return tourists.size();
    }

    @Override
    public Object getItem(int position) {
        return tourists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is built once per newly inflated row and stored as its tag; recycled rows
            // reuse it, so only the binding below runs again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tourist_list_item_del,null);
            viewHolder.tv_tourist_list_name = (TextView) convertView.findViewById(R.id.tv_tourist_list_name);
            viewHolder.iv_tourist_check = (ImageView) convertView.findViewById(R.id.iv_tourist_check);
            viewHolder.iv_tourist_checked = (ImageView) convertView.findViewById(R.id.iv_tourist_checked);
            viewHolder.rl_edit = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
            viewHolder.tv_select_idcard = (TextView) convertView.findViewById(R.id.tv_select_idcard);
            viewHolder.tv_id_type_name = (TextView) convertView.findViewById(R.id.tv_id_type_name);
            viewHolder.ll_content_z = (LinearLayout) convertView.findViewById(R.id.ll_content_z);
            viewHolder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
            viewHolder.action = convertView.findViewById(R.id.ll_action);
            viewHolder.btOne = (Button) convertView.findViewById(R.id.button1);

            viewHolder.content = convertView.findViewById(R.id.ll_content);
            // Stretching the content pane to the full screen width pushes the action pane, which
            // holds the delete button, past the right edge, so it shows only when the
            // HorizontalScrollView is scrolled.
            android.view.ViewGroup.LayoutParams lp =  viewHolder.content.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            lp.width =  dm.widthPixels;
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.tv_tourist_list_name.setText(tourists.get(position).getTouristName());

        viewHolder.tv_select_idcard.setText(tourists.get(position).getIdCardNo());
        // Only types "0" (ID card) and "1" (passport) set the label; any other type leaves
        // whatever text the reused row last had.
        if("0".equals(tourists.get(position).getIdCardType())) {
            viewHolder.tv_id_type_name.setText("身份证");
        }
        else if("1".equals(tourists.get(position).getIdCardType())) {
            viewHolder.tv_id_type_name.setText("护    照");
        }

            // Opens TouristEditActivity for this tourist with type "0" and the adapter's
            // cardIsEdit flag. The cast requires Tourist to be Serializable to travel as an extra.
            viewHolder.rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type","0");
                    intent.putExtra("cardIsEdit",cardIsEdit);
                    intent.putExtra("tourist",(Serializable)tourists.get(position));
                    intent.setClass(mContext, TouristEditActivity.class);
                    mContext.startActivity(intent);
                }
            });

        // Set again on each bind, so the listener captures this call's position rather than the
        // one the recycled view was first built for.
        viewHolder.ll_content_z.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mTouristDataCallBack.getTouristListData(tourists.get(position));
            }
        });



        viewHolder.btOne.setTag(Integer.valueOf(position));
        convertView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                int action = event.getAction();
                switch (action)
                {
                    // 手指按住滑动的item的时候，将其他的item slidLayout滑动到初始位置
                    case MotionEvent.ACTION_DOWN:
                        // There is no break after this case, so a press also runs the release
                        // logic below: it records this row in view and snaps it by its current
                        // offset.
                        if (view != null)
                        {
                            ViewHolder holder = (ViewHolder) view.getTag();
                            holder.hSView.smoothScrollTo(0, 0);
                        }
                    case MotionEvent.ACTION_UP:
                        ViewHolder holder = (ViewHolder) v.getTag();

                        // 记录当前滑动的slidLayout
                        view = v;

                        // With an action pane 200 px wide, a release at scrollX 90 (below 100)
                        // closes the row, while 120 scrolls it fully open to 200.
                        int scrollX = holder.hSView.getScrollX();
                        int actionW = holder.action.getWidth();
                        // 如果手指弹起时，scrollview滑动范围超过一半，则动画展开
                        if (scrollX < actionW/2)
                        {
                            holder.hSView.smoothScrollTo(0, 0);
                        } else
                        {
                            holder.hSView.smoothScrollTo(actionW, 0);
                        }

                        // Down and up are consumed; every other action returns false, so the
                        // view's own handling of it still runs.
                        return true;
                }
                return false;
            }
        });
        // 如果当前滑动item是展开的，则滑动到初始位置
        if (viewHolder.hSView.getScrollX() != 0)
        {
            // scrollTo jumps without animation, so a reused row that was left open appears closed
            // at once.
            viewHolder.hSView.scrollTo(0, 0);
        }

        // 点击删除按钮
        viewHolder.btOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the tourist up by this bind's position at click time and asks for
                // confirmation before anything is deleted.
                showNext(tourists.get(position).getTouristId());
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tv_tourist_list_name;
        ImageView iv_tourist_check;
        ImageView iv_tourist_checked;
        RelativeLayout rl_edit;
        TextView tv_select_idcard;
        TextView tv_id_type_name;
        LinearLayout ll_content_z;

        HorizontalScrollView hSView;
        View action;
        View content;
        Button btOne;
    }

    /**
     * Last row view touched, shared by all rows; its tag is that row's ViewHolder, which lets the
     * next press scroll it closed.
     */
    private View view;

    /**
     * 显示确认删除对话框
     */
    public void showNext(final String touristId){
        // This local view shadows the field of the same name; a new dialog and layout are built on
        // every call.
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_loading_item, null);
        LinearLayout ll_dialog_confirm = (LinearLayout) view.findViewById(R.id.ll_dialog_confirm);
        LinearLayout ll_dialog_cancel = (LinearLayout) view.findViewById(R.id.ll_dialog_cancel);
        TextView tv_dialog_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText("确定要删除此用户？");
        ll_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only reports the id; the adapter does not remove the item from its own
                // list.
                mTouristDataCallBack.delUpdataTouristList(touristId);
                if (delLoadlingDialog != null) {
                    if (delLoadlingDialog.isShowing()) {
                        delLoadlingDialog.dismiss();
                    }
                }
            }
        });
        ll_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel asks the recover callback to refresh the list before dismissing.
                mITouristRecover.upDataTouristList();
                if (delLoadlingDialog != null) {
                    if (delLoadlingDialog.isShowing()) {
                        delLoadlingDialog.dismiss();
                    }
                }
            }
        });
        delLoadlingDialog = new CustomDialog1(mContext, R.style.customDialog, R.layout.dialog_login, view);
        // Touching outside does not close the dialog, but back does, and no listener for that case
        // is set here.
        delLoadlingDialog.setCanceledOnTouchOutside(false);
        delLoadlingDialog.setCancelable(true);
        delLoadlingDialog.show();

    }


}
