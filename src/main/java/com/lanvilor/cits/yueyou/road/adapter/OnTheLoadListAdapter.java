/*
 * Binds a list of on-the-road posts to recycled row views and routes taps from each row. The whole
 * row or its comment area opens OnTheRoadInfoActivity, the destination text opens
 * VacationLandDetailActivity, and the edit icon opens OnTheRoadEditActivity. The like and delete
 * areas call the inherited praise, cancelPraise and yueYouCancel. The entity list is held by
 * reference and is the one state shared by getView and the three success overrides. Each override
 * changes a count or the praise flag, or removes an entry, then calls notifyDataSetChanged so
 * visible rows are rebound from the list.
 */
package com.lanvilor.cits.yueyou.road.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.adapter.YueyouAdapter;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadEditActivity;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadInfoActivity;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在路上列表适配器
 */
public class OnTheLoadListAdapter extends YueyouAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference and not copied. The success overrides below edit and shrink this same
	 * list, so the caller's list changes too.
	 */
	private List<OnTheRoadEntity> onTheRoadList;
	/**
	 * One loader per adapter, used for avatars here and also handed to each row's photo grid
	 * adapter.
	 */
	private ImageLoader imageLoader;
	/**
	 * Must be a BaseActivity when the user is logged out, because the like and comment handlers
	 * cast it to call loginFilterMethod.
	 */
	private Context context;

	/**
	 * @param context 上下文
	 * @param onTheRoadList 在路上列表
	 */
	public OnTheLoadListAdapter(Context context,
			List<OnTheRoadEntity> onTheRoadList) {
		super(context);
		this.context = context;
		this.onTheRoadList = onTheRoadList;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return onTheRoadList.size();
	}

	@Override
	public Object getItem(int position) {
		return onTheRoadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift after yueYouCancelSuccess removes an
		// entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and looked up only for a fresh row. A recycled row gets its
		// ViewHolder back through the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.on_the_load_list_item, null);
			// 整个条目点击区域
			viewHolder.clickArea = (LinearLayout) convertView
					.findViewById(R.id.list_item_click_area);
			// 用户头像
			viewHolder.headImg = (ImageView) convertView
					.findViewById(R.id.author_head_img);
			// 用户姓名
			viewHolder.authorName = (TextView) convertView
					.findViewById(R.id.author_name);
			// 发布时间
			viewHolder.releaseTime = (TextView) convertView
					.findViewById(R.id.release_time);
			// 性别
			viewHolder.sex = (ImageView) convertView
					.findViewById(R.id.author_sex_iv);
			// 年龄
			viewHolder.age = (TextView) convertView.findViewById(R.id.author_age);
			// 性别区域
			viewHolder.sexArea = (LinearLayout) convertView
					.findViewById(R.id.sex_area);
			// 目的地区域
			viewHolder.destinationArea = (LinearLayout) convertView.findViewById(R.id.ll_destination_area);
			// 目的地
			viewHolder.destination = (TextView) convertView
					.findViewById(R.id.tv_destination);
			// 内容
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tucao_content);
			// 图片容器
			viewHolder.pictures = (GridView) convertView
					.findViewById(R.id.photo_gridView);
			// 位置区域
			viewHolder.locationArea = (LinearLayout) convertView
					.findViewById(R.id.location_area);
			// 位置
			viewHolder.location = (TextView) convertView
					.findViewById(R.id.way_loation);
			// 讨论
			viewHolder.disscussArea = (LinearLayout) convertView
					.findViewById(R.id.ll_discuss_area);
			viewHolder.disscussCount = (TextView) convertView
					.findViewById(R.id.discuss_count);
			// 乐
			viewHolder.loveArea = (LinearLayout) convertView
					.findViewById(R.id.ll_love_area);
			viewHolder.loveIV = (ImageView) convertView
					.findViewById(R.id.iv_love);
			viewHolder.loveCount = (TextView) convertView
					.findViewById(R.id.love_count);
			// 编辑和删除
			viewHolder.editAndDelete =  (RelativeLayout) convertView.findViewById(R.id.rl_edit_and_del_area);
			viewHolder.edit =  (ImageView) convertView.findViewById(R.id.iv_edit);
			viewHolder.delete =  (ImageView) convertView.findViewById(R.id.iv_delete);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 整个条目的点击事件
		viewHolder.clickArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 在路上详情跳转
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putSerializable("onTheRoadEntity", onTheRoadList.get(position));
				intent.putExtras(bundle);
				intent.setClass(context, OnTheRoadInfoActivity.class);
				context.startActivity(intent);
			}
		});
		// 乐的区域的点击事件
		viewHolder.loveArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user toggles. An is_praise of "1" means already praised, so the tap
				// cancels; any other value, null included, praises. Both calls pass "2", the
				// post's onway_id and the row position.
				if (BaseActivity.loginStat) {
					if("1".equals(onTheRoadList.get(position).getIs_praise())){
						cancelPraise("2", onTheRoadList.get(position).getOnway_id(),position);
					}else{
						praise("2", onTheRoadList.get(position).getOnway_id(),position);
					}
				} else {
					((BaseActivity) context).loginFilterMethod("", new Intent());
				}
			}
		});
		// 评论区域的点击事件
		viewHolder.disscussArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes to the same screen as the row tap, but adds isDisscuss set to true to the
				// extras and requires login first.
				if(BaseActivity.loginStat){
					// 在路上详情跳转
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isDisscuss", true);
					bundle.putInt("position", position);
					bundle.putSerializable("onTheRoadEntity", onTheRoadList.get(position));
					intent.putExtras(bundle);
					intent.setClass(context, OnTheRoadInfoActivity.class);
					context.startActivity(intent);
				}else{
					((BaseActivity) context).loginFilterMethod("", new Intent());
				}
			}
		});
		// 编辑的区域的点击事件
		viewHolder.edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 编辑的跳转
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("onTheRoadEntity", onTheRoadList.get(position));
				intent.putExtras(bundle);
				intent.setClass(context, OnTheRoadEditActivity.class);
				context.startActivity(intent);
			}
		});
		// 删除的区域的点击事件
		viewHolder.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 响应删除事件
				CustomDialog.Builder builder = new CustomDialog.Builder(context);
				builder.setMessage("是否删除该条在路上？");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								dialog.dismiss();
								// 约友取消
								yueYouCancel(onTheRoadList.get(position).getOnway_id(),"2",onTheRoadList.get(position).getMember_id(),position);
							}
						});
				builder.setNegativeButton("取消",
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
		
		// A new listener is built on each bind from the author's id, sex, photo and name, so an
		// avatar tap acts on the entry now shown.
		HeadImgClickListener headImgClick = new HeadImgClickListener(context,
				onTheRoadList.get(position).getMember_id(),
				onTheRoadList.get(position).getSex(),
				onTheRoadList.get(position).getPhoto(),
				onTheRoadList.get(position).getMember_name());
		viewHolder.headImg.setOnClickListener(headImgClick);
		viewHolder.authorName.setText(onTheRoadList.get(position)
				.getMember_name());
		String time = onTheRoadList.get(position).getCreate_date();
		if (time != null && !"".equals(time)) {
			viewHolder.releaseTime.setText(time);
		}
		// Sex "0" picks the women's icon, background and default avatar. Every other value falls
		// to the men's set.
		if (onTheRoadList.get(position).getSex().equals("0")) {
			viewHolder.sex.setImageResource(R.drawable.com_nv);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			imageLoader.displayImage(onTheRoadList.get(position).getPhoto(),
					viewHolder.headImg, R.drawable.defalt_girl); // 默认女头像
		} else {
			viewHolder.sex.setImageResource(R.drawable.com_nan);
			viewHolder.sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			imageLoader.displayImage(onTheRoadList.get(position).getPhoto(),
					viewHolder.headImg, R.drawable.defalt_boy);// 默认男头像
		}
		viewHolder.age.setText(onTheRoadList.get(position).getAge());

		// The destination line is hidden only when it is exactly the empty string. A scenic spot
		// code that is empty or the literal "(null)" gives plain grey text. A real code gives
		// highlighted text that opens VacationLandDetailActivity with spotCode set to that code.
		if("".equals(onTheRoadList.get(position).getDestination())){
			viewHolder.destinationArea.setVisibility(View.GONE);
		}else{
			viewHolder.destinationArea.setVisibility(View.VISIBLE);
			if("".equals(onTheRoadList.get(position).getScenic_spot_code())||"(null)".equals(onTheRoadList.get(position).getScenic_spot_code())){
				viewHolder.destination.setTextColor(0xff666666);
				viewHolder.destination.setText("我在去 "+onTheRoadList.get(position).getDestination() + " 的路上");
				// 复用的条目可能带有其他景区的点击事件
				viewHolder.destination.setOnClickListener(null);
			}else{
				// 我在去某地的路上
				String temp = "<font color=\"#666666\">我在去 </font><font color=\"#1e9682\">"+ onTheRoadList.get(position).getDestination()+"</font><font color=\"#666666\"> 的路上</font>";
				viewHolder.destination.setText(Html.fromHtml(temp));
				// 点击目的地事件跳转到景区详情
				viewHolder.destination.setOnClickListener(new OnClickListener() { 
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("spotCode", onTheRoadList.get(position).getScenic_spot_code());
						intent.setClass(context, VacationLandDetailActivity.class);
						context.startActivity(intent);
					}
				});
			}
		}
		
		viewHolder.content
				.setText(onTheRoadList.get(position).getMessage_content());
		// The literal "(null)" string counts as an empty address and hides the location area.
		if("".equals(onTheRoadList.get(position).getPosition_address())||"(null)".equals(onTheRoadList.get(position).getPosition_address())){
			viewHolder.locationArea.setVisibility(View.GONE);
		}else{
			viewHolder.locationArea.setVisibility(View.VISIBLE);
			viewHolder.location.setText(onTheRoadList.get(position)
					.getPosition_address());
		}
		viewHolder.disscussCount.setText(onTheRoadList.get(position)
				.getComment_amount());
		viewHolder.loveCount.setText(onTheRoadList.get(position)
				.getPraise_amount());
		// 是否点赞
		if ("1".equals(onTheRoadList.get(position).getIs_praise())) {
			viewHolder.loveIV.setImageResource(R.drawable.com_zan_lv);
		} else {
			viewHolder.loveIV.setImageResource(R.drawable.com_zan);
		}
		// Photos arrive as one comma-separated string, and at most the first three names are
		// shown, each prefixed with MyConstant.IMG_SERVER_IP. For example,
		// "a.jpg,b.jpg,c.jpg,d.jpg" splits into four parts, sum is capped at 3, and d.jpg is
		// dropped. The grid uses the tucao package's PhotoGridViewAdapter, not the one beside this
		// class.
		if(onTheRoadList.get(position).getPhotos()==null||"".equals(onTheRoadList.get(position).getPhotos())){
			viewHolder.pictures.setVisibility(View.GONE);
		}else{
			viewHolder.pictures.setVisibility(View.VISIBLE);
			String[] tempStr = onTheRoadList.get(position).getPhotos().split(",");
			ArrayList<String> photos = new ArrayList<String>();
			int sum = tempStr.length;
			if(sum>3){
				sum = 3;
			}
			for(int i=0;i<sum;i++){
				photos.add(MyConstant.IMG_SERVER_IP+tempStr[i]);
			}
			com.lanvilor.cits.yueyou.tucao.adapter.PhotoGridViewAdapter adapter = new com.lanvilor.cits.yueyou.tucao.adapter.PhotoGridViewAdapter(context, photos, imageLoader);
			viewHolder.pictures.setAdapter(adapter);
		}
		// 判断是否展示编辑的区域
		if(BaseActivity.loginStat && BaseActivity.user.getMemberId().equals(onTheRoadList.get(position).getMember_id())){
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
	 * Caches each row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		LinearLayout clickArea; // 点击事件区域
		ImageView headImg; // 头像
		TextView authorName; // 用户姓名
		TextView releaseTime; // 发布时间
		ImageView sex; // 性别
		TextView age; // 年龄
		LinearLayout sexArea; // 性别背景色区域
		LinearLayout destinationArea; // 目的地区域
		TextView destination; // 目的地
		TextView content; // 发布内容
		GridView pictures; // 发布图
		LinearLayout locationArea; // 位置区域
		TextView location; // 位置
		LinearLayout disscussArea; // 讨论区域
		TextView disscussCount; // 讨论量
		LinearLayout loveArea; // 乐区域
		ImageView loveIV; // 乐标志
		TextView loveCount; // 乐的量
		RelativeLayout editAndDelete; // 编辑和删除的区域
		ImageView edit; // 编辑的图片
		ImageView delete; // 删除的图片
	}
	
	
	/**
	 * 点赞成功刷新页面
	 */
	@Override
    public void praiseSuccess(int position){
    	// Expects praise_amount to be a decimal integer string, because Integer.parseInt throws
    	// otherwise. For example, "5" becomes "6" and is_praise becomes "1", then the rows rebind.
    	int count = Integer.parseInt(onTheRoadList.get(position).getPraise_amount());
    	count++;
    	onTheRoadList.get(position).setIs_praise("1");
    	onTheRoadList.get(position).setPraise_amount(count+"");
    	this.notifyDataSetChanged();
    }
	
	/**
	 * 取消点赞成功刷新页面
	 * @param position
	 */
	@Override
    public void cancelPraiseSuccess(int position){
    	// Mirrors praiseSuccess: "6" becomes "5" and is_praise is set to "0" before the rows
    	// rebind.
    	int count = Integer.parseInt(onTheRoadList.get(position).getPraise_amount());
    	count--;
    	onTheRoadList.get(position).setIs_praise("0");
    	onTheRoadList.get(position).setPraise_amount(count+"");
    	this.notifyDataSetChanged();
    }
	
	/**
	 * 在路上删除成功执行方法
	 */
	@Override
	public void yueYouCancelSuccess(int position){
		// The base class runs its part first. The entry then leaves the list and later rows shift
		// up one index; rebinding gives their listeners the new positions.
		super.yueYouCancelSuccess(position);
		onTheRoadList.remove(position);
		this.notifyDataSetChanged();
	}
}
