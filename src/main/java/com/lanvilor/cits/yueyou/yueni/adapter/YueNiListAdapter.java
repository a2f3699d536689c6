/*
 * Renders the rendezvous feed, one post per row: author head, name, sex and age, release and start
 * times, theme, signup, comment and praise counts, and a nested flow of scenic-spot labels. Each
 * row wires clicks to scenic detail, praise toggling, the discussion screen, editing, and a
 * confirmed cancel, using the praise, cancelPraise and yueYouCancel methods inherited from
 * YueyouAdapter. The overridden success callbacks at the end change the entity in yueNiList at the
 * given position and call notifyDataSetChanged, so the list itself is what every redraw reads.
 * Which controls appear depends on the static BaseActivity login state and on whether the
 * signed-in member wrote the post.
 */
package com.lanvilor.cits.yueyou.yueni.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.yueyou.adapter.YueyouAdapter;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiEditeActivity;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiInfoActivity;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;

import java.io.Serializable;
import java.util.List;

public class YueNiListAdapter extends YueyouAdapter {

	private List<YueNiEntity> yueNiList;

	private LayoutInflater inflater;

	private ImageLoader imageLoad;

	private Context context;

	/**
	 * The context is also passed to YueyouAdapter, and it is later cast to BaseActivity for the
	 * login redirect, so it must be a BaseActivity.
	 */
	public YueNiListAdapter(Context context, List<YueNiEntity> yueNiList) {
		super(context);
		this.context = context;
		this.yueNiList = yueNiList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoad = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return yueNiList.size();
	}

	@Override
	public Object getItem(int position) {
		return yueNiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Every call inflates a new row and holder, ignoring any recycled convertView, so the tag
		// set below is never read back by this adapter.
		ViewHolder viewHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.yueni_list_item, null);
		viewHolder.headImg = (ImageView) convertView
				.findViewById(R.id.head_img);
		viewHolder.authorName = (TextView) convertView
				.findViewById(R.id.author_name);
		viewHolder.releaseTime = (TextView) convertView
				.findViewById(R.id.release_time);
		viewHolder.sex = (ImageView) convertView
				.findViewById(R.id.author_sex_iv);
		viewHolder.age = (TextView) convertView.findViewById(R.id.author_age);

		viewHolder.sexArea = (LinearLayout) convertView
				.findViewById(R.id.sex_area);

		viewHolder.scenicLV = (CustomListView) convertView
				.findViewById(R.id.lv_scenic);
		// Spacing between the scenic labels laid out by CustomListView.
		viewHolder.scenicLV.setDividerHeight(15);
		viewHolder.scenicLV.setDividerWidth(25);
		viewHolder.actionTime = (TextView) convertView
				.findViewById(R.id.action_time);
		viewHolder.theme = (TextView) convertView.findViewById(R.id.theme);
		viewHolder.joinCount = (TextView) convertView
				.findViewById(R.id.join_count);
		viewHolder.disscussArea = (LinearLayout) convertView
				.findViewById(R.id.ll_discuss_area);
		viewHolder.disscussCount = (TextView) convertView
				.findViewById(R.id.discuss_count);
		viewHolder.loveArea = (LinearLayout) convertView
				.findViewById(R.id.ll_love_area);
		viewHolder.loveIV = (ImageView) convertView.findViewById(R.id.iv_love);
		viewHolder.loveCount = (TextView) convertView
				.findViewById(R.id.love_count);
		viewHolder.editAndDelete = (RelativeLayout) convertView
				.findViewById(R.id.rl_edit_and_del_area);
		viewHolder.edit = (ImageView) convertView.findViewById(R.id.iv_edit);
		viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);
		
		viewHolder.isCancelIV = (ImageView) convertView.findViewById(R.id.iv_is_canceled);
		
		convertView.setTag(viewHolder);
		
		// Without selected scenic spots, show the destination as a non-clickable label
		if(yueNiList.get(position).getScenicList().size() == 0){
			// The placeholder is added to the entity's own list, so on later binds the size is 1
			// and it is not added twice; its empty spot code makes the label adapter draw it plain
			// and makes the click handler below skip it.
			yueNiList.get(position).getScenicList().add(new ScenicSearchResult(yueNiList.get(position).getDestination(), ""));
		}
		
		// A new label adapter is made on every bind, wrapping the same list object held by the
		// entity.
		YueNiListScenicListAdapter yueNiListScenicListAdapter = new YueNiListScenicListAdapter(context, yueNiList.get(position).getScenicList()); 
		viewHolder.scenicLV.setAdapter(yueNiListScenicListAdapter);

		viewHolder.scenicLV.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});

		viewHolder.scenicLV.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position2,
					long arg3) {
				// position is the row's index captured at bind time, and position2 is the tapped
				// label within that row; an empty code, as on the destination placeholder, opens
				// nothing.
				String scenicId = yueNiList.get(position).getScenicList().get(position2).getScenic_spot_code();
				if (!"".equals(scenicId)) {
					Intent intent = new Intent();
					intent.putExtra("spotCode", scenicId);
					intent.setClass(context, VacationLandDetailActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		viewHolder.loveArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to loginFilterMethod with an empty string and a blank
				// Intent instead of toggling praise.
				if(BaseActivity.loginStat){
					// An Is_praise of "1" means the post is already praised, so the tap cancels
					// it; any other value praises it.
					if("1".equals(yueNiList.get(position).getIs_praise())){
						cancelPraise("1", yueNiList.get(position).getRendezvous_id(), position);
					}else{
						praise("1", yueNiList.get(position).getRendezvous_id(), position);
					}
				}else{
					((BaseActivity)context).loginFilterMethod("", new Intent());
				}
			}
		});
		
		viewHolder.disscussArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isDisscuss", true);
					bundle.putInt("position", position);
					// The entity is cast to Serializable, so it must implement it or this tap
					// throws ClassCastException; position and isDisscuss travel with it in the
					// bundle.
					bundle.putSerializable("yueNiEntity", (Serializable) yueNiList.get(position));
					intent.putExtras(bundle);
					intent.setClass(context, YueNiInfoActivity.class);
					context.startActivity(intent);
				}else{
					((BaseActivity)context).loginFilterMethod("", new Intent());
				}
			}
		});
		
		viewHolder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No login check here, because the edit button is only made visible to the
				// logged-in author further down.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("yueNiEntity", (Serializable) yueNiList.get(position));
				intent.putExtras(bundle);
				intent.setClass(context, YueNiEditeActivity.class);
				context.startActivity(intent);
			}
		});
		
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Cancelling needs confirmation: the positive button dismisses the dialog and
				// calls yueYouCancel with the rendezvous id, "1", the author id and the row
				// position, while the negative button or a touch outside only closes it.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("是否取消本次约游？")
				       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								yueYouCancel(yueNiList.get(position).getRendezvous_id(), "1", yueNiList.get(position).getMember_id(), position);
							}
				        })
				        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
				        });
				CustomDialog cItemDialog = builder.create();
				cItemDialog.setCanceledOnTouchOutside(true);
				cItemDialog.show();
			}
		});
		
		// A cancelled post is checked before an outdated one, so a post that is both shows the
		// cancel icon; either state hides edit and delete.
		if("1".equals(yueNiList.get(position).getDel_status())){
			viewHolder.isCancelIV.setVisibility(View.VISIBLE);
			viewHolder.isCancelIV.setBackgroundResource(R.drawable.icon_yueni_list_cancel);
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.edit.setVisibility(View.GONE);
		}else if("1".equals(yueNiList.get(position).getIs_outdate())){
			viewHolder.isCancelIV.setVisibility(View.VISIBLE);
			viewHolder.isCancelIV.setBackgroundResource(R.drawable.icon_overdue);
			viewHolder.delete.setVisibility(View.GONE);
			viewHolder.edit.setVisibility(View.GONE);
		}else{
			viewHolder.isCancelIV.setVisibility(View.GONE);
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.edit.setVisibility(View.VISIBLE);
		}
		
		// One listener is shared by the head image, author name and sex area, so all three open
		// the same profile.
		HeadImgClickListener headImgClickListener = new HeadImgClickListener(context, yueNiList.get(position).getMember_id(),yueNiList.get(position).getSex(), yueNiList.get(position).getPhoto(), yueNiList.get(position).getMember_name()); 
		
		viewHolder.headImg.setOnClickListener(headImgClickListener);
		
		viewHolder.authorName.setText(yueNiList.get(position).getMember_name());
		viewHolder.authorName.setOnClickListener(headImgClickListener);
		viewHolder.releaseTime.setText(yueNiList.get(position).getCreate_date());
		// Sex must be non-null, since equals is called on the value itself.
		if (yueNiList.get(position).getSex().equals("0")) {
			viewHolder.sex.setImageResource(R.drawable.com_nv);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			imageLoad.displayImage(yueNiList.get(position).getPhoto(),
					viewHolder.headImg, R.drawable.defalt_girl);
		} else {
			viewHolder.sex.setImageResource(R.drawable.com_nan);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			imageLoad.displayImage(yueNiList.get(position).getPhoto(),
					viewHolder.headImg, R.drawable.defalt_boy);
		}
		
		viewHolder.age.setText(yueNiList.get(position).getAge());
		viewHolder.sexArea.setOnClickListener(headImgClickListener);
		viewHolder.actionTime.setText(yueNiList.get(position).getStart_date());
		viewHolder.theme.setText(yueNiList.get(position)
				.getRendezvous_content());
		// The signup amount is turned into a string and joined with the "人约游" suffix, e.g. 3 shows
		// as "3人约游".
		viewHolder.joinCount.setText(yueNiList.get(position)
				.getSignup_amount() + "人约游");
		viewHolder.disscussCount
				.setText(yueNiList.get(position).getComment_amount());
		viewHolder.loveCount.setText(yueNiList.get(position).getPraise_amount());
		
		// The filled praise icon marks a post the viewer has already praised, matching the toggle
		// rule in the click handler.
		if("1".equals(yueNiList.get(position).getIs_praise())){
			viewHolder.loveIV.setImageResource(R.drawable.com_zan_lv);
		}else{
			viewHolder.loveIV.setImageResource(R.drawable.com_zan);
		}
		
		// The author gets edit/delete instead of discuss/praise
		if(BaseActivity.loginStat && BaseActivity.user.getMemberId().equals(yueNiList.get(position).getMember_id())){
			// BaseActivity.user is read only when loginStat is true, because && short-circuits;
			// the author sees edit and delete, everyone else sees discuss and praise.
			viewHolder.disscussArea.setVisibility(View.GONE);
			viewHolder.loveArea.setVisibility(View.GONE);
			viewHolder.editAndDelete.setVisibility(View.VISIBLE);
		}else{
			viewHolder.disscussArea.setVisibility(View.VISIBLE);
			viewHolder.loveArea.setVisibility(View.VISIBLE);
			viewHolder.editAndDelete.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView headImg;
		TextView authorName;
		TextView releaseTime;
		ImageView sex;
		TextView age;
		LinearLayout sexArea;
		CustomListView scenicLV;
		TextView actionTime;
		TextView theme;
		TextView joinCount;
		LinearLayout disscussArea;
		TextView disscussCount;
		LinearLayout loveArea;
		ImageView loveIV;
		TextView loveCount;
		RelativeLayout editAndDelete;
		ImageView edit;
		ImageView delete;
		ImageView isCancelIV;
	}

	@Override
	public void praiseSuccess(int position) {
		// The count is stored as a string, so it is parsed, incremented and written back, e.g. "4"
		// becomes "5"; a non-numeric value throws NumberFormatException.
		int praiseCount = Integer.parseInt(yueNiList.get(position).getPraise_amount());
		praiseCount ++;
		yueNiList.get(position).setIs_praise("1");
		yueNiList.get(position).setPraise_amount(praiseCount + "");
		this.notifyDataSetChanged();
	}
	
	@Override
	public void cancelPraiseSuccess(int position) {
		// Mirror of praiseSuccess: "5" becomes "4" and Is_praise is set to "0", so the next tap
		// praises again.
		int praiseCount = Integer.parseInt(yueNiList.get(position).getPraise_amount());
		praiseCount --;
		yueNiList.get(position).setIs_praise("0");
		yueNiList.get(position).setPraise_amount(praiseCount + "");
		this.notifyDataSetChanged();
	}
	
	@Override
	public void yueYouCancelSuccess(int position) {
		// After the removal, later entries shift down by one; notifyDataSetChanged rebinds the
		// rows, so the listeners capture the new positions.
		super.yueYouCancelSuccess(position);
		yueNiList.remove(position);
		this.notifyDataSetChanged();
	}
}
