/*
 * Binds posts into rows showing the author, title, text, up to three photos, and comment and
 * praise counts, and wires each row's clicks. The info area opens TuCaoInfoActivity. The praise
 * area praises or cancels with type "3". The discuss area opens the same activity with a flag set.
 * Edit opens TuCaoEditActivity, and delete runs after a confirmation dialog. Praise, cancel and
 * delete go through methods inherited from YueyouAdapter. The overrides at the end apply each
 * success to the shared list and call notifyDataSetChanged so rows rebind. On the logged-in user's
 * own posts, edit and delete replace discuss and praise.
 */
package com.lanvilor.cits.yueyou.tucao.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.yueyou.adapter.YueyouAdapter;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.tucao.activity.TuCaoEditActivity;
import com.lanvilor.cits.yueyou.tucao.activity.TuCaoInfoActivity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoEntity;

import java.io.Serializable;
import java.util.List;

public class TuCaoListAdapter extends YueyouAdapter {

	/**
	 * Must be a BaseActivity for the login-filter casts in the click handlers.
	 */
	private Context context;
	/**
	 * Shared by reference with the caller. The success overrides change its entries and remove
	 * them in place.
	 */
	private List<TuCaoEntity> tuCaoList;
	private LayoutInflater inflater;
	private ImageLoader imageLoad;

	public TuCaoListAdapter(Context context, List<TuCaoEntity> tuCaoList) {
		super(context);
		this.context = context;
		this.tuCaoList = tuCaoList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoad = new ImageLoader(context);
	}

	@Override
	public int getCount() {

		return tuCaoList.size();
	}

	@Override
	public Object getItem(int position) {

		return tuCaoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position serves as the id, so ids shift after a removal.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are inflated once and their views cached in a ViewHolder on the tag. Recycled rows
		// reuse the holder, so every view's content, visibility and listener is reset below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.tucao_list_item, null);
			viewHolder.tuCaoInfoArea = (LinearLayout) convertView
					.findViewById(R.id.tucao_info_area);
			viewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.tucao_author_head_img);
			viewHolder.authorName = (TextView) convertView
					.findViewById(R.id.author_name);
			viewHolder.releaseTime = (TextView) convertView
					.findViewById(R.id.release_time);
			viewHolder.sex = (ImageView) convertView
					.findViewById(R.id.author_sex_iv);
			viewHolder.age = (TextView) convertView
					.findViewById(R.id.author_age);
			viewHolder.sexArea = (LinearLayout) convertView
					.findViewById(R.id.sex_area);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tucao_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tucao_content);
			viewHolder.disscussArea = (LinearLayout) convertView
					.findViewById(R.id.ll_discuss_area);
			viewHolder.disscussCount = (TextView) convertView
					.findViewById(R.id.discuss_count);
			viewHolder.loveArea = (LinearLayout) convertView
					.findViewById(R.id.ll_love_area);
			viewHolder.loveIV = (ImageView) convertView
					.findViewById(R.id.iv_love);
			viewHolder.loveCount = (TextView) convertView
					.findViewById(R.id.love_count);
			viewHolder.pictures = (GridView) convertView
					.findViewById(R.id.tucao_photo_gridView);
			viewHolder.editAndDelete=(RelativeLayout) convertView.findViewById(R.id.rl_edit_and_del_area);
			viewHolder.edit=(ImageView) convertView.findViewById(R.id.iv_edit);
			viewHolder.delete=(ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every listener is reattached on each bind and captures the current position. Without
		// this, a recycled row would act on the entry it showed before.
		viewHolder.tuCaoInfoArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The entity travels in the bundle as Serializable together with its position. The
				// cast throws ClassCastException if TuCaoEntity is not Serializable.
				bundle.putSerializable("tuCaoEntity", (Serializable) tuCaoList.get(position));
				intent.putExtras(bundle);
				intent.setClass(context, TuCaoInfoActivity.class);
				context.startActivity(intent);

			}
		});
		viewHolder.loveArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users go to the login filter. For logged-in users, is_praise equal to
				// "1" chooses cancelPraise and anything else chooses praise, both with type "3".
				if (BaseActivity.loginStat) {
					if ("1".equals(tuCaoList.get(position).getIs_praise())) {
						cancelPraise("3", tuCaoList.get(position)
								.getMessage_id(), position);
					} else {
						praise("3", tuCaoList.get(position).getMessage_id(),
								position);
					}
				} else {
					((BaseActivity) context).loginFilterMethod("",
							new Intent());
				}
			}
		});
		viewHolder.disscussArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseActivity.loginStat) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Same extras as the info area, plus isDisscuss set to true.
					bundle.putBoolean("isDisscuss", true);
					bundle.putInt("position", position);
					bundle.putSerializable("tuCaoEntity", (Serializable) tuCaoList.get(position));
					intent.putExtras(bundle);
					intent.setClass(context, TuCaoInfoActivity.class);
					context.startActivity(intent);
				} else {
					((BaseActivity) context).loginFilterMethod("",
							new Intent());
				}
			}
		});
		viewHolder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("message_id", tuCaoList.get(position).getMessage_id());
				intent.putExtra("content", tuCaoList.get(position).getMessage_content());
				// Passes the raw comma-separated photos string, not the array of at most three
				// shown in the grid.
				intent.putExtra("photos", tuCaoList.get(position).getPhotos());
				intent.setClass(context, TuCaoEditActivity.class);
				context.startActivity(intent);
				
			}
		});
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion waits for confirmation. The negative button and a touch outside the
				// dialog both close it without a request.
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("是否删除该条吐槽？").setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Dismisses first, then asks the base class to delete with the
								// message id, type "3", the author's id and the position. The row
								// itself is removed only in yueYouCancelSuccess.
								yueYouCancel(tuCaoList.get(position).getMessage_id(), "3", tuCaoList.get(position).getMember_id(), position);
							}
						}).setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				CustomDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		// Rebuilt on every bind so that a recycled row's head image carries the current author's
		// id, sex, photo and name.
		HeadImgClickListener listener = new HeadImgClickListener(context,
				tuCaoList.get(position).getMember_id(), tuCaoList.get(position)
						.getSex(), tuCaoList.get(position).getPhoto(),
				tuCaoList.get(position).getMember_name());
		viewHolder.headImg.setOnClickListener(listener);
		viewHolder.authorName
				.setText(tuCaoList.get(position).getMember_name());
		String time = tuCaoList.get(position).getMessage_date();
		if (time != null && !"".equals(time)) {
			viewHolder.releaseTime.setText(time);
		}
		// Sex "0" selects the female icon, background shape and defalt_girl image. Any other value
		// selects the male set.
		if (tuCaoList.get(position).getSex().equals("0")) {
			viewHolder.sex.setImageResource(R.drawable.com_nv);
			viewHolder.sexArea
					.setBackgroundResource(R.drawable.user_sex_women_shape);
			imageLoad.displayImage(tuCaoList.get(position).getPhoto(),
					viewHolder.headImg, R.drawable.defalt_girl);
		} else {
			viewHolder.sex.setImageResource(R.drawable.com_nan);
			viewHolder.sexArea
					.setBackgroundResource(R.drawable.user_sex_man_shape);
			imageLoad.displayImage(tuCaoList.get(position).getPhoto(),
					viewHolder.headImg, R.drawable.defalt_boy);
		}

		viewHolder.age.setText(tuCaoList.get(position).getAge());
		String tempTitle = tuCaoList.get(position).getMessage_title();
		// The title is hidden when it is null, empty or the literal text "(null)". Otherwise it is
		// shown, so visibility is reset in both cases.
		if (tempTitle != null && !"(null)".equals(tempTitle)
				&& !"".equals(tempTitle)) {
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.title
					.setText(tuCaoList.get(position).getMessage_title());
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}

		viewHolder.content
				.setText(tuCaoList.get(position).getMessage_content());
		viewHolder.disscussCount.setText(tuCaoList.get(position)
				.getComment_amount());
		viewHolder.loveCount.setText(tuCaoList.get(position).getPraise_amount());
		if ("1".equals(tuCaoList.get(position).getIs_praise())) {
			viewHolder.loveIV.setImageResource(R.drawable.com_zan_lv);
		} else {
			viewHolder.loveIV.setImageResource(R.drawable.com_zan);
		}
		if (tuCaoList.get(position).getPhotos() != null
				&& !"".equals(tuCaoList.get(position).getPhotos())) {
			viewHolder.pictures.setVisibility(View.VISIBLE);
			// The photos string is split on commas and only the first three are kept. For example,
			// "a,b,c,d" becomes [a,b,c], and "a,b" stays two items.
			String[] photos = tuCaoList.get(position).getPhotos().split(",");
			if (photos.length > 3) {
				String[] temp = new String[3];
				for (int i = 0; i < 3; i++) {
					temp[i] = photos[i];
				}
				photos = temp;
			}
			// A new grid adapter is built per bind, so a recycled row never keeps the previous
			// row's photos.
			TuCaoListPhotoGridViewAdapter adapter = new TuCaoListPhotoGridViewAdapter(
					context, photos);
			viewHolder.pictures.setAdapter(adapter);
		} else {
			viewHolder.pictures.setVisibility(View.GONE);
		}
		// On the logged-in user's own posts, discuss and praise are swapped for edit and delete.
		if (BaseActivity.loginStat && BaseActivity.user.getMemberId().equals(
				tuCaoList.get(position).getMember_id())) {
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

	/**
	 * 点赞成功时的逻辑通知
	 * 
	 * @param position
	 *            ：触发点
	 */
	@Override
	public void praiseSuccess(int position) {
		// praise_amount must be a decimal integer string, or parseInt throws
		// NumberFormatException. Example: "5" becomes "6" and is_praise becomes "1", then
		// notifyDataSetChanged swaps the icon on rebind.
		int count = Integer
				.parseInt(tuCaoList.get(position).getPraise_amount());
		count++;
		tuCaoList.get(position).setIs_praise("1");
		tuCaoList.get(position).setPraise_amount(count + "");
		notifyDataSetChanged();
	}

	/**
	 * 取消点赞成功时的逻辑通知
	 * 
	 * @param position
	 *            ：触发点
	 */
	@Override
	public void cancelPraiseSuccess(int position) {
		// Mirror of praiseSuccess. Example: "5" becomes "4" and is_praise becomes "0". A
		// non-numeric amount throws NumberFormatException.
		int count = Integer
				.parseInt(tuCaoList.get(position).getPraise_amount());
		count--;
		tuCaoList.get(position).setIs_praise("0");
		tuCaoList.get(position).setPraise_amount(count + "");
		notifyDataSetChanged();
	}
	@Override
	public void yueYouCancelSuccess(int position) {
		// The base handler runs first, then the entry is removed. Later entries shift down one
		// position, and notifyDataSetChanged rebinds rows so their listeners capture the new
		// positions.
		super.yueYouCancelSuccess(position);
		tuCaoList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 列表项控件缓存
	 */
	static class ViewHolder {
		LinearLayout tuCaoInfoArea;
		ImageView headImg;
		TextView authorName;
		TextView releaseTime;
		TextView age;
		ImageView sex;
		LinearLayout sexArea;
		TextView title;
		TextView content;
		LinearLayout disscussArea;
		TextView disscussCount;
		LinearLayout loveArea;
		TextView loveCount;
		ImageView loveIV;
		GridView pictures;
		RelativeLayout editAndDelete;
		ImageView edit;
		ImageView delete;
	}

}
