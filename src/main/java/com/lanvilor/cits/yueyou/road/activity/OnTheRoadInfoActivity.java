/*
 * Shows the detail page of one "on the road" post: author, destination, text, up to three photos,
 * praise and comment counts, and the post's comment list. The post arrives either as a serialized
 * entity in the intent, which lets init run at once, or as an id only, in which case a worker
 * thread fetches it and init runs when MyHandler receives GET_INFO_SUCCESS. Worker threads never
 * touch views; they post results to MyHandler, which updates tuCaoComments and the list on the
 * main thread. CommentReceiver inserts comments written on the input screen into the local list
 * without a refetch. Praise, favourite and delete results from BaseActivity update the shared
 * entity and broadcast list_position so the opening list screen can update its row.
 */
package com.lanvilor.cits.yueyou.road.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.road.entity.OnTheRoadEntity;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.lanvilor.cits.yueyou.tucao.activity.ImagePagerActivity;
import com.lanvilor.cits.yueyou.tucao.adapter.PhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener: onClick dispatches by view id for the back, share, menu,
 * comment, praise, private-message and retry views, and onItemClick opens the photo pager.
 */
public class OnTheRoadInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 控件
	private PopupWindow popupWindow;
	/**
	 * Popup menu content, inflated again on every titleBarRightClick; favouriteSuccess and
	 * cancelFavouriteSuccess later read it to switch the collect icon and label.
	 */
	private LinearLayout layout;
	/**
	 * Assigned only in init, so it stays null until the post is known; MyHandler checks for null
	 * before stopLoadMore because a failed info fetch posts a message before init has run.
	 */
	private XListView disscussLV;
	private ScrollView scrollView;
	private LinearLayout infoArea;
	private ImageView praiseStateImg;
	private TextView commentCount, praiseCount;
	private GridView photosView;
	// 适配器
	private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	// 动态信息
	private OnTheRoadEntity onTheRoadEntity;
	/**
	 * Backing list shared with the adapter, the load-more cursor (its last element) and the praise
	 * callbacks that index it by position; it is changed in place with clear and addAll so the
	 * adapter keeps seeing the same object.
	 */
	private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>();
	/**
	 * Full image URLs built in init, at most three, and handed to ImagePagerActivity on a grid
	 * tap.
	 */
	private ArrayList<String> photos = new ArrayList<String>();

	/**
	 * Row index of this post in the screen that opened it; stays -1 when no "position" extra was
	 * sent or the post was fetched by id, and every list-sync broadcast is skipped while it is
	 * negative.
	 */
	private int list_position = -1;
	/**
	 * Created during field initialisation on the main thread, so its messages are handled there
	 * even when sent from the worker threads below.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * Null means not registered yet; onResume uses that to register only once.
	 */
	private CommentReceiver commentReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheloadinfoactivity);
		HOApplication.getInstance().addActivity(this);

		infoArea = (LinearLayout) findViewById(R.id.info_area);
		infoArea.setVisibility(View.GONE);
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("详情");
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.GONE);

		// isInternet true means only an id was passed, so init is deferred until the fetch
		// succeeds; otherwise the entity is read from the extras and the page is built straight
		// away.
		boolean isInternet = getIntent().getBooleanExtra("isInternet", false);
		if (isInternet) {
			// 传过来的动态ID
			String messageId = getIntent().getStringExtra("message_id");
			getOnWayInfo(messageId);
		} else {
			onTheRoadEntity = (OnTheRoadEntity) getIntent().getSerializableExtra("onTheRoadEntity");
			// Defaults to -1 when the caller sent no position, which turns off the list-sync
			// broadcasts.
			list_position = getIntent().getIntExtra("position", -1);
			init();
			// isDisscuss opens the comment input right after the page is built, with the same
			// extras as the comment button: type "2", this post's id and empty content.
			boolean isDisscuss = getIntent().getBooleanExtra("isDisscuss", false);
			if (isDisscuss) {
				Intent intent = new Intent();
				intent.putExtra("head_img", onTheRoadEntity.getPhoto());
				intent.putExtra("message_type", "2");
				intent.putExtra("message_id", onTheRoadEntity.getOnway_id());
				intent.putExtra("message_content", "");
				intent.setClass(context, EditInputActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (commentReceiver != null) {
			return;
		}
		commentReceiver = new CommentReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// "1" is a new top-level comment and "2" and "3" are replies to an existing comment;
		// CommentReceiver handles all three.
		intentFilter.addAction("1");
		intentFilter.addAction("2");
		intentFilter.addAction("3");
		// On API 33 and later the flag overload is used, and RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(commentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commentReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(commentReceiver);
	}

	/**
	 * Fills every view from onTheRoadEntity, wires the listeners, then requests the first comment
	 * page; it needs onTheRoadEntity to be set before it runs.
	 */
	private void init() {
		infoArea.setVisibility(View.VISIBLE);
		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		ImageView shareIV = (ImageView) findViewById(R.id.iv_share);
		shareIV.setOnClickListener(this);
		ImageView moreIV = (ImageView) findViewById(R.id.iv_other);
		moreIV.setOnClickListener(this);
		ImageView headImg = (ImageView) findViewById(R.id.tucao_author_head_img);
		HeadImgClickListener listener = new HeadImgClickListener(context, onTheRoadEntity.getMember_id(),
				onTheRoadEntity.getSex(), onTheRoadEntity.getPhoto(), onTheRoadEntity.getMember_name());
		headImg.setOnClickListener(listener);
		((TextView) findViewById(R.id.author_name)).setText(onTheRoadEntity.getMember_name());
		((TextView) findViewById(R.id.release_time)).setText(onTheRoadEntity.getCreate_date());
		// 展示 性别 和 头像
		LinearLayout sexArea = (LinearLayout) findViewById(R.id.sex_area);
		ImageView sex = (ImageView) findViewById(R.id.author_sex_iv);
		// Sex "0" picks the female icon, badge and default head image; any other value falls to
		// the male set.
		if (onTheRoadEntity.getSex().equals("0")) {
			sex.setImageResource(R.drawable.com_nv);
			sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			new ImageLoader(this).displayImage(onTheRoadEntity.getPhoto(), headImg, R.drawable.defalt_girl);
		} else {
			sex.setImageResource(R.drawable.com_nan);
			sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			new ImageLoader(this).displayImage(onTheRoadEntity.getPhoto(), headImg, R.drawable.defalt_boy);
		}
		((TextView) findViewById(R.id.author_age)).setText(onTheRoadEntity.getAge());
		TextView destinationTV = (TextView) findViewById(R.id.tv_destination);
		// A non-empty scenic spot code makes the destination a coloured link to
		// VacationLandDetailActivity; a null code also takes this branch, since only "" is tested.
		if (!"".equals(onTheRoadEntity.getScenic_spot_code())) {
			String temp = "<font color=\"#666666\">我在去 </font>" + "<font color=\"#1e9682\">" + onTheRoadEntity.getDestination()
					+ "</font>" + "<font color=\"#666666\"> 的路上</font>";
			destinationTV.setText(Html.fromHtml(temp));
			destinationTV.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("spotCode", onTheRoadEntity.getScenic_spot_code());
					intent.setClass(context, VacationLandDetailActivity.class);
					context.startActivity(intent);
				}
			});
		} else {
			// Opaque ARGB form of the same #666666 grey the HTML branch uses.
			destinationTV.setTextColor(0xff666666);
			destinationTV.setText("我在去 " + onTheRoadEntity.getDestination() + " 的路上");
		}

		((TextView) findViewById(R.id.tucao_content)).setText(onTheRoadEntity.getMessage_content());
		// 动态的图片
		photosView = (GridView) findViewById(R.id.tucao_photo_gridView);

		// photos holds comma-separated relative paths; "a.jpg,b.jpg,c.jpg,d.jpg" splits into 4
		// parts, the loop keeps the first 3, and each gets IMG_SERVER_IP prepended.
		if (onTheRoadEntity.getPhotos() != null && !"".equals(onTheRoadEntity.getPhotos())) {
			photosView.setVisibility(View.VISIBLE);
			String[] tempStr = onTheRoadEntity.getPhotos().split(",");
			int length = tempStr.length;
			if (length > 3) {
				length = 3;
			}
			for (int i = 0; i < length; i++) {
				photos.add(new StringBuilder(String.valueOf(MyConstant.IMG_SERVER_IP)).append(tempStr[i]).toString());
			}
			PhotoGridViewAdapter adapter = new PhotoGridViewAdapter(context, photos, new ImageLoader(this));
			photosView.setAdapter(adapter);
			photosView.setOnItemClickListener(this);
		} else {
			photosView.setVisibility(View.GONE);
		}

		commentCount = (TextView) findViewById(R.id.comment_count);
		commentCount.setText("评论(" + onTheRoadEntity.getComment_amount() + "):");
		// 位置信息
		((TextView) findViewById(R.id.way_loation)).setText(onTheRoadEntity.getPosition_address());
		// 点赞信息
		String str = "<font color='#17a68a'>" + onTheRoadEntity.getPraise_names() + "&nbsp;&nbsp;&nbsp;</font>"
				+ "<font color='#666666'>觉得很赞</font>";
		((TextView) findViewById(R.id.who_zan)).setText(Html.fromHtml(str));

		disscussLV = (XListView) findViewById(R.id.listview);
		// Both pull gestures start off; initDisscussList turns load-more on once a first page
		// suggests more may exist.
		disscussLV.setPullRefreshEnable(false);
		disscussLV.setPullLoadEnable(false);
		disscussLV.setXListViewListener(new XListView.IXListViewListener() {

			// A refresh gesture opens the comment input instead of reloading, with the same extras
			// as the comment button.
			public void onRefresh() {
				// 打开评论输入
				Intent intent = new Intent();
				intent.putExtra("head_img", onTheRoadEntity.getPhoto());
				intent.putExtra("message_type", "2");
				intent.putExtra("message_id", onTheRoadEntity.getOnway_id());
				intent.putExtra("message_content", "");
				intent.setClass(context, EditInputActivity.class);
				startActivity(intent);
			}

			// Paging is by cursor: the last loaded comment's message_id goes out as
			// current_comment_id, so the list must be non-empty when this fires.
			public void onLoadMore() {
				getCommentLists("2", onTheRoadEntity.getOnway_id(),
						tuCaoComments.get(tuCaoComments.size() - 1).getMessage_id(), true);
			}
		});

		LinearLayout commentBtn = (LinearLayout) findViewById(R.id.tucao_comment);
		commentBtn.setOnClickListener(this);
		LinearLayout zanBtn = (LinearLayout) findViewById(R.id.tucao_zan);

		zanBtn.setOnClickListener(this);
		praiseStateImg = (ImageView) findViewById(R.id.praise_state);
		// "1" means the current user has already praised this post.
		if ("1".equals(onTheRoadEntity.getIs_praise())) {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan_click);
		} else {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan);
		}
		praiseCount = (TextView) findViewById(R.id.praise_count);
		praiseCount.setText("赞(" + onTheRoadEntity.getPraise_amount() + ")");
		LinearLayout chatBtn = (LinearLayout) findViewById(R.id.tucao_sixin);

		chatBtn.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		// First page: empty cursor and isLoadMore false, so a success replaces tuCaoComments (arg1
		// 0).
		getCommentLists("2", onTheRoadEntity.getOnway_id(), "", false);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back_btn:
			finish();
			break;

		case R.id.iv_share:
			// loginStat and user come from BaseActivity. Without photos the share uses the app
			// logo drawable, otherwise the first photo's full URL; a null destination is turned
			// into "" so the title never contains "null".
			if (loginStat) {
				String urls = onTheRoadEntity.getPhotos();
				String destination = onTheRoadEntity.getDestination();
				if (destination == null) {
					destination = "";
				}
				if (urls == null || "".equals(urls)) {
					new UmengShare(this, "我在" + destination + "等你哦！", onTheRoadEntity.getMessage_content(), R.drawable.aboutlogo,
							"http://h5.share.example/yueyouba/home/Detail?source=1&type=2&member_id=" + user.getMemberId()
									+ "&object_id=" + onTheRoadEntity.getOnway_id()).showAllPlatform();
				} else {
					new UmengShare(this, "我在" + destination + "等你哦！", onTheRoadEntity.getMessage_content(),
							new StringBuilder(String.valueOf(MyConstant.IMG_SERVER_IP)).append(urls.split(",")[0])
									.toString(), "http://h5.share.example/yueyouba/home/Detail?source=1&type=2&member_id="
									+ user.getMemberId() + "&object_id=" + onTheRoadEntity.getOnway_id()).showAllPlatform();
				}

				// 关闭菜单
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			} else {
				// intent here is the inherited field, since no local of that name is in scope.
				loginFilterMethod("", intent);
			}

			break;
		case R.id.again_load_area:
			// The retry area reloads the first page from scratch.
			getCommentLists("2", onTheRoadEntity.getOnway_id(), "", false);
			break;
		case R.id.iv_other:
			titleBarRightClick();
			break;
		case R.id.tucao_sixin:
			// 私信
			if (loginStat) {
				toChatActivity(onTheRoadEntity.getMember_id(), onTheRoadEntity.getPhoto(), onTheRoadEntity.getMember_name());
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.tucao_comment:
			// 回复评论
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("head_img", onTheRoadEntity.getPhoto());
				intent.putExtra("message_type", "2");
				intent.putExtra("message_id", onTheRoadEntity.getOnway_id());
				intent.putExtra("message_content", "");
				intent.setClass(context, EditInputActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.tucao_zan:
			// Position -1 marks the post itself rather than a comment; the result comes back
			// through praiseSuccess or cancelPraiseSuccess with the same -1.
			if ("1".equals(onTheRoadEntity.getIs_praise())) {
				cancelPraise("2", onTheRoadEntity.getOnway_id(), -1);
			} else {
				praise("2", onTheRoadEntity.getOnway_id(), -1);
			}
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The full URL list and the tapped index let the pager open on the tapped photo.
		intent.putExtra("image_urls", photos);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	@Override
	public void praiseSuccess(int position) {
		super.praiseSuccess(position);
		// -1 updates the post; e.g. a praise_amount of "5" becomes "6" and the label reads 赞(6).
		// Any other value indexes tuCaoComments.
		if (position == -1) {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan_click);
			onTheRoadEntity.setIs_praise("1");
			int tempCount = Integer.parseInt(onTheRoadEntity.getPraise_amount());
			onTheRoadEntity.setPraise_amount(new StringBuilder(String.valueOf(tempCount + 1)).toString());
			praiseCount.setText("赞(" + (tempCount + 1) + ")");
			// Action "9" with type "add" and the row index tells the list screen to bump that
			// row's praise count.
			if (list_position >= 0) {
				Intent intent = new Intent();
				intent.putExtra("position", list_position);
				intent.putExtra("type", "add");
				intent.setAction("9");
				sendBroadcast(intent);
			}
		} else {
			int loveCount = Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
			tuCaoComments.get(position).setPraise_amount(new StringBuilder(String.valueOf(loveCount + 1)).toString());
			tuCaoComments.get(position).setIs_praise("1");
			// The list sits inside a ScrollView, so its height is measured again before the
			// adapter refreshes the rows.
			setListViewHeightBasedOnChildren(disscussLV);
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void cancelPraiseSuccess(int position) {
		super.praiseSuccess(position);
		if (position == -1) {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan);
			onTheRoadEntity.setIs_praise("0");
			// Reverse of praiseSuccess: "6" becomes "5", is_praise goes to "0", and the broadcast
			// carries type "reduce".
			int tempCount = Integer.parseInt(onTheRoadEntity.getPraise_amount());
			onTheRoadEntity.setPraise_amount(new StringBuilder(String.valueOf(tempCount - 1)).toString());
			praiseCount.setText("赞(" + (tempCount - 1) + ")");

			if (list_position >= 0) {
				Intent intent = new Intent();
				intent.putExtra("position", list_position);
				intent.putExtra("type", "reduce");
				intent.setAction("9");
				sendBroadcast(intent);
			}
		} else {
			int loveCount = Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
			tuCaoComments.get(position).setPraise_amount(new StringBuilder(String.valueOf(loveCount - 1)).toString());
			tuCaoComments.get(position).setIs_praise("0");
			setListViewHeightBasedOnChildren(disscussLV);
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}

	}

	private void titleBarRightClick() {
		// h is the bottom edge of the right title button and w is a third of the screen width;
		// both go to BaseActivity's showPopupWindow.
		int h = findViewById(R.id.title_right_btn).getBottom();
		int w = getApplicationContext().getResources().getDisplayMetrics().widthPixels / 3;
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar_right_menu, null);
		// The author of the post (logged in with a matching member id) gets edit and delete;
		// everyone else gets collect and report.
		if (loginStat && user.getMemberId().equals(onTheRoadEntity.getMember_id())) {
			LinearLayout edit = (LinearLayout) layout.findViewById(R.id.menu_one_area);
			edit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("onTheRoadEntity", onTheRoadEntity);
					intent.putExtras(bundle);
					// Edit passes the whole entity to OnTheRoadEditActivity and closes this page,
					// so it is not left showing old content.
					intent.setClass(context, OnTheRoadEditActivity.class);
					context.startActivity(intent);
					popupWindow.dismiss();
					finish();
				}
			});
			((ImageView) layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.icon_yueyou_edit);
			((TextView) layout.findViewById(R.id.menu_one_tv)).setText("编辑");

			LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.menu_two_area);
			cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Delete first asks for confirmation in showIsCancel.
					showIsCancel();
					popupWindow.dismiss();
				}
			});
			((ImageView) layout.findViewById(R.id.menu_two_iv)).setImageResource(R.drawable.icon_yueyou_delete);
			((TextView) layout.findViewById(R.id.menu_two_tv)).setText("删除");

		} else {
			LinearLayout favourite = (LinearLayout) layout.findViewById(R.id.menu_one_area);
			favourite.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Toggles the collection with type "3"; the result arrives in favouriteSuccess
					// or cancelFavouriteSuccess, which update the menu and entity.
					if ("1".equals(onTheRoadEntity.getIs_collect())) {
						deleFavouriteById(onTheRoadEntity.getOnway_id(), "3");
					} else {
						favourite("3", onTheRoadEntity.getOnway_id(), "");
					}
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			if ("1".equals(onTheRoadEntity.getIs_collect())) {
				((ImageView) layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.date_col_lect);
				((TextView) layout.findViewById(R.id.menu_one_tv)).setText("已收藏");
			} else {
				((ImageView) layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.com_collect);
				((TextView) layout.findViewById(R.id.menu_one_tv)).setText("收藏");
			}
			LinearLayout juBao = (LinearLayout) layout.findViewById(R.id.menu_two_area);
			juBao.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Reports the post with type "2".
					report("2", onTheRoadEntity.getOnway_id());
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			((ImageView) layout.findViewById(R.id.menu_two_iv)).setImageResource(R.drawable.com_jubao);
			((TextView) layout.findViewById(R.id.menu_two_tv)).setText("举报");
		}
		// Only two menu entries are used, so the third slot is hidden.
		layout.findViewById(R.id.menu_three_area).setVisibility(View.GONE);
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn), w, h, this, layout);
	}

	private void showIsCancel() {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("取消确认");
		builder.setMessage("是否删除在路上");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// The page finishes right after sending the delete request, without waiting for
				// yueYouCancelSuccess, which also calls finish.
				yueYouCancel(onTheRoadEntity.getOnway_id(), "2", user.getMemberId(), list_position);
				finish();

			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.show();
	}

	// 收藏成功
	@Override
	public void favouriteSuccess() {
		super.favouriteSuccess();
		// layout is only built in titleBarRightClick, and favourite calls start from that menu, so
		// it is set by the time this runs.
		onTheRoadEntity.setIs_collect("1");
		((ImageView) layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.date_col_lect);
		((TextView) layout.findViewById(R.id.menu_one_tv)).setText("已收藏");
		// 从消息、收藏打开时不在列表里
		if (list_position < 0) {
			return;
		}
		// Action "11" with type "collect" and the row index lets the list screen mark that row as
		// collected.
		Intent intent = new Intent();
		intent.putExtra("type", "collect");
		intent.putExtra("position", list_position);
		intent.setAction("11");
		sendBroadcast(intent);
	}

	@Override
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		onTheRoadEntity.setIs_collect("0");
		((ImageView) layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.com_collect);
		((TextView) layout.findViewById(R.id.menu_one_tv)).setText("收藏");
		// 从消息、收藏打开时不在列表里
		if (list_position < 0) {
			return;
		}
		Intent intent = new Intent();
		// Same broadcast as favouriteSuccess, but with type "cancel_collect".
		intent.putExtra("type", "cancel_collect");
		intent.putExtra("position", list_position);
		intent.setAction("11");
		sendBroadcast(intent);
	}

	@Override
	public void yueYouCancelSuccess(int position) {
		super.yueYouCancelSuccess(position);
		Intent intent = new Intent();
		// Action "8" has no extras; it only signals that a post was deleted.
		intent.setAction("8");
		sendBroadcast(intent);
		finish();
	}

	// 通过网络获取动态信息
	private void getOnWayInfo(final String messageId) {
		// The dialog stays up until MyHandler handles any message, which dismisses it first.
		inintProgressDialog();
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("onway_id", messageId);
					// The TypeToken tells DownloadStrategy to turn ext into an OnTheRoadEntity.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_ROAD_INFO, map,
							new TypeToken<OnTheRoadEntity>() {
							}.getType());
					// Code 0 is success: the entity is stored from the worker thread, and the
					// handler message makes the main thread run init. A failure uses
					// GET_MORE_DISSCUSS_DATA_Fail, which only shows a toast, so the info area
					// stays hidden.
					if (jsonModel.getCode() == 0) {
						onTheRoadEntity = (OnTheRoadEntity) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_INFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any exception, including a parse failure, ends in the same generic network
					// message.
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
					myHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	// 获取评论数据
	private void getCommentLists(final String type, final String messageId, final String pageIndex, final boolean isLoadMore) {
		new Thread() {
			public void run() {
				super.run();

				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("comment_type", type);
					map.put("object_id", messageId);
					// Fixed page size of 10; current_comment_id is "" for the first page and the
					// last comment's id for later pages.
					map.put("page_size", "10");
					map.put("current_comment_id", pageIndex);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_TUCAO_COMMENT_LIST, map,
							new TypeToken<List<TuCaoCommentEntity>>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						List<TuCaoCommentEntity> tempList = (List<TuCaoCommentEntity>) jsonModel.getExt();
						// Four outcomes: load-more with no items gives NO_MORE_DATA, load-more
						// with items appends (arg1 1), a first page with no items gives
						// NO_DISSCUSS_DATA, and a first page with items replaces the list (arg1
						// 0).
						if (isLoadMore) {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							} else {
								Message msg = new Message();
								msg.what = MyHandler.GET_DISSCUSS_DATA_SUCCESS;
								msg.obj = tempList;
								msg.arg1 = 1;
								myHandler.sendMessage(msg);
							}
						} else {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_DISSCUSS_DATA);
							} else {
								Message msg = new Message();
								msg.what = MyHandler.GET_DISSCUSS_DATA_SUCCESS;
								msg.obj = tempList;
								msg.arg1 = 0;
								myHandler.sendMessage(msg);
							}
						}
					} else {
						// The server's text is shown as a toast. A failed load-more only toasts,
						// while a failed first page also shows the retry area.
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						if (isLoadMore) {
							msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
						} else {
							msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
						}
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if (isLoadMore) {
						msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
					} else {
						msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
					}
					myHandler.sendMessage(msg);
				}

			}
		}.start();
	}

	// 初始化数据适配器
	private void initDisscussList() {
		disscussLV.setVisibility(View.VISIBLE);
		// Between 1 and 9 comments means a short page, so load-more stays off; exactly 10 turns it
		// on even if nothing follows, and the next pull then gets NO_MORE_DATA.
		if (tuCaoComments.size() > 0 && tuCaoComments.size() < 10) {
			disscussLV.setPullLoadEnable(false);
		} else {
			disscussLV.setPullLoadEnable(true);
		}
		tuCaoCommentsAdapter = new TuCaoCommentsAdapter(this, tuCaoComments);
		disscussLV.setAdapter(tuCaoCommentsAdapter);
		setListViewHeightBasedOnChildren(disscussLV);
		// Returns the page to the top after the list height changes, so the post body stays in
		// view.
		scrollView.smoothScrollTo(0, 0);
	}

	/**
	 * Receives broadcasts from the comment input screen and updates the local list and counts in
	 * place of a refetch.
	 */
	class CommentReceiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			int parent_comment_position = intent.getIntExtra("parent_comment_position", -1);
			intent.getStringExtra("message_type");
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			// Replies ("2", "3") need a valid parent index whose child list is not null; otherwise
			// the broadcast is dropped. For example, a missing parent_comment_position defaults to
			// -1 and returns here.
			if (("2".equals(action) || "3".equals(action))
					&& (parent_comment_position < 0 || parent_comment_position >= tuCaoComments.size()
							|| tuCaoComments.get(parent_comment_position).getData() == null)) {
				return;
			}
			
			if (intent.getAction().equals("1")) {

				// The new top-level comment is built from the logged-in user with the date "刚刚"
				// and zero counts; its empty child list lets later replies be appended to it.
				TuCaoCommentEntity childComment = new TuCaoCommentEntity();
				childComment.setData(new ArrayList<TuCaoChildCommentEntity>());
				childComment.setMember_id(user.getMemberId());
				childComment.setMember_name(user.getMemberName());
				childComment.setMember_sex(user.getSex());
				childComment.setMessage_content(message_content);
				childComment.setMessage_date("刚刚");
				childComment.setMessage_id(message_id);
				childComment.setPhoto(user.getPhoto());

				childComment.setPraise_amount("0");
				childComment.setReply_amount("0");
				childComment.setIs_praise("0");

				// Prepends the new comment: a temporary list holds it first, followed by the old
				// ones, then clear and addAll copy that into the same list object the adapter
				// holds.
				List<TuCaoCommentEntity> tempList = new ArrayList<TuCaoCommentEntity>();
				tempList.add(childComment);
				tempList.addAll(tuCaoComments);
				tuCaoComments.clear();
				tuCaoComments.addAll(tempList);
				// Raises the post's comment count by one, e.g. "3" to "4"; action "10" with the
				// row index lets the list screen do the same.
				int tempCount = Integer.parseInt(onTheRoadEntity.getComment_amount());
				onTheRoadEntity.setComment_amount(new StringBuilder(String.valueOf(tempCount + 1)).toString());
				commentCount.setText("评论(" + (tempCount + 1) + "):");

				if (list_position >= 0) {
					Intent intent2 = new Intent();
					intent2.putExtra("position", list_position);
					intent2.setAction("10");
					sendBroadcast(intent2);
				}

			} else if (intent.getAction().equals("2")) {
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(user.getMemberId(), user.getMemberName(),
						message_id, message_content, "刚刚", user.getSex());
				// The reply is appended to the end of the parent comment's child list.
				tuCaoComments.get(parent_comment_position).getData().add(childComment);

			} else if (intent.getAction().equals("3")) {
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(user.getMemberId(), user.getMemberName(),
						message_id, message_content, "刚刚", user.getSex());
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
			}

			// At least one comment now exists, so the empty-state and retry views are hidden and
			// the list is shown.
			findViewById(R.id.jiange).setVisibility(View.GONE);
			findViewById(R.id.empty).setVisibility(View.GONE);
			findViewById(R.id.again_load_area).setVisibility(View.GONE);
			disscussLV.setVisibility(View.VISIBLE);

			// The adapter is still null if the first page never loaded any items (for example
			// after NO_DISSCUSS_DATA), so one is created here.
			if (tuCaoCommentsAdapter != null) {
				setListViewHeightBasedOnChildren(disscussLV);
				tuCaoCommentsAdapter.notifyDataSetChanged();
			} else {
				tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context, tuCaoComments);
				disscussLV.setAdapter(tuCaoCommentsAdapter);
				setListViewHeightBasedOnChildren(disscussLV);
			}
		}
	}

	/**
	 * Non-static inner handler so it can reach the activity's fields and views; every message
	 * first dismisses the progress dialog and stops the load-more indicator.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_DISSCUSS_DATA_SUCCESS = 1;
		public static final int GET_DISSCUSS_DATA_Fail = 2;
		public static final int GET_INFO_SUCCESS = 3;
		public static final int GET_MORE_DISSCUSS_DATA_Fail = 4;
		public static final int NO_DISSCUSS_DATA = 5;
		public static final int NO_MORE_DATA = 6;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (disscussLV != null) {
				disscussLV.stopLoadMore();
			}
			switch (msg.what) {
			case GET_DISSCUSS_DATA_SUCCESS:
				// arg1 0 marks a first page that replaces the list; arg1 1 marks a load-more page
				// that appends to it.
				if (msg.arg1 == 0) {
					tuCaoComments.clear();
				}
				tuCaoComments.addAll((List<TuCaoCommentEntity>) msg.obj);
				findViewById(R.id.jiange).setVisibility(View.GONE);
				// With an adapter in place only a refresh is needed; the first successful page
				// hides the empty and retry views and builds the adapter through initDisscussList.
				if (tuCaoCommentsAdapter != null) {
					tuCaoCommentsAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(disscussLV);
				} else {
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initDisscussList();
				}
				break;
			case GET_DISSCUSS_DATA_Fail:
				// A failed first page hides the list and shows the retry area, whose click goes to
				// onClick and reloads the first page.
				findViewById(R.id.jiange).setVisibility(View.VISIBLE);
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(OnTheRoadInfoActivity.this);
				Toast.makeText(OnTheRoadInfoActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_MORE_DISSCUSS_DATA_Fail:
				Toast.makeText(OnTheRoadInfoActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			// The worker thread has set onTheRoadEntity by now, so init can build the page and
			// request the comments.
			case GET_INFO_SUCCESS:
				init();
				break;
			case NO_DISSCUSS_DATA:
				// No comments yet: the retry area is reused as an empty state, with its image and
				// text replaced.
				findViewById(R.id.jiange).setVisibility(View.VISIBLE);
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("还没评论，人家好寂寞～～");
				break;
			case NO_MORE_DATA:
				// After setState on the list, a toast shows the no-more-data string.
				disscussLV.setState();
				toast(getResources().getString(R.string.no_more_data_str));
				break;
			}
		}
	}

}
