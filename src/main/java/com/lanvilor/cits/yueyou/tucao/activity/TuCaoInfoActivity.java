/*
 * Shows the detail page of one tucao post: the author, text, up to three photos, praise and
 * collect state, and a paged comment list. The post comes either from the launching intent or from
 * a fetch by message id, and init() fills the views only once tuCaoEntity is set. Network calls
 * run on plain worker threads and report back through MyHandler, which updates the shared
 * tuCaoComments list and the adapter on the main thread. Base-class callbacks such as
 * praiseSuccess and favouriteSuccess update local state, and broadcasts keep the list page in step
 * when list_position is known, while CommentReceiver adds comments announced by broadcast.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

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
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.tucao.adapter.PhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both click interfaces itself: onClick dispatches by view id for the title bar, the
 * bottom action bar and the retry area, and onItemClick serves the photo grid.
 */
public class TuCaoInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{

	private XListView disscussLV;
	private LinearLayout layout;
	private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	private TuCaoEntity tuCaoEntity;
	/**
	 * Backing list shared with TuCaoCommentsAdapter; it is changed in place with clear and addAll
	 * so the adapter keeps the same reference and notifyDataSetChanged is enough to show changes.
	 */
	private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>(); // 评论列表
	private GridView photosView;
	/**
	 * Full image URLs built in init(), at most three; passed whole to the image pager.
	 */
	private ArrayList<String> photos = new ArrayList<String>();
	/**
	 * Labels and icon updated in place by the praise callbacks and CommentReceiver, so they are
	 * only valid after init() has run.
	 */
	private TextView praiseCount,commentCount;
	private ImageView praiseStateImg;
	
	private ScrollView scrollView;
	private MyHandler myHandler;
	private LinearLayout infoArea;
	private PopupWindow popupWindow; // 标题栏菜单弹窗
	/**
	 * Index of this post in the launching list; -1 when the intent has no "position" extra or the
	 * post was fetched by id, and then no list-sync broadcasts are sent.
	 */
	private int list_position = -1;

	/**
	 * Non-null once registered in onResume; it doubles as the register-once flag.
	 */
	private CommentReceiver commentReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tucaoinfoactivity);
		HOApplication.getInstance().addActivity(TuCaoInfoActivity.this);
		
		// Created on the main thread in onCreate, so its handleMessage runs there even when worker
		// threads post to it.
		myHandler=new MyHandler();
		infoArea=(LinearLayout) findViewById(R.id.info_area);
		// Hidden until init() runs, so a page fetched by id shows nothing of the post while
		// loading.
		infoArea.setVisibility(View.GONE);
		
		LinearLayout titleBackBtn=(LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.title)).setText("详情");
		
		// Two entry paths: with isInternet the post is fetched by message_id and init() runs later
		// from the handler; otherwise the serialized TuCaoEntity in the extras is shown at once.
		boolean isInternet=getIntent().getBooleanExtra("isInternet", false);
		if (isInternet) {
			String messageId=getIntent().getStringExtra("message_id");
			getTuoCaoInfo(messageId);
		}else {
			tuCaoEntity=(TuCaoEntity) getIntent().getSerializableExtra("tuCaoEntity");
			list_position = getIntent().getIntExtra("position", -1);
			init();
			// isDisscuss opens the comment editor straight away, with the same extras as the
			// comment button, on top of the filled page.
			boolean isDisscuss=getIntent().getBooleanExtra("isDisscuss", false);
			if (isDisscuss) {
				Intent intent = new Intent();
				intent.putExtra("head_img", tuCaoEntity.getPhoto());
				intent.putExtra("message_type", "3");
				intent.putExtra("message_id", tuCaoEntity.getMessage_id());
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
		// Actions 1, 2 and 3 are the only ones CommentReceiver handles.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("1");
		intentFilter.addAction("2");
		intentFilter.addAction("3");
		// From API 33 the receiver must state its export mode; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(commentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commentReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onResume.
		unregisterReceiver(commentReceiver);
	}
	
	/**
	 * Fills every view from tuCaoEntity, so that field must be set first; it ends by starting the
	 * first comment page load.
	 */
	private void init(){
		infoArea.setVisibility(View.VISIBLE);
		LinearLayout titleRightBtn=(LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		ImageView shareIV = (ImageView) findViewById(R.id.iv_share);
		shareIV.setOnClickListener(this);
		ImageView moreIV = (ImageView) findViewById(R.id.iv_other);
		moreIV.setOnClickListener(this);
		ImageView headImg=(ImageView) findViewById(R.id.tucao_author_head_img);
		HeadImgClickListener listener=new HeadImgClickListener(context, tuCaoEntity.getMember_id(),tuCaoEntity.getSex(),
				tuCaoEntity.getPhoto(), tuCaoEntity.getMember_name());
		headImg.setOnClickListener(listener);
		((TextView)findViewById(R.id.author_name)).setText(tuCaoEntity.getMember_name());
		((TextView)findViewById(R.id.release_time)).setText(tuCaoEntity.getMessage_date());
		
		LinearLayout sexArea=(LinearLayout) findViewById(R.id.sex_area);
		ImageView sex=(ImageView) findViewById(R.id.author_sex_iv);
		// Any sex value other than "0" gets the male icon, shape and placeholder head.
		if (tuCaoEntity.getSex().equals("0")) {
			sex.setImageResource(R.drawable.com_nv);
			sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			
			new ImageLoader(this).displayImage(tuCaoEntity.getPhoto(), headImg, R.drawable.defalt_girl);
		}else {
			sex.setImageResource(R.drawable.com_nan);
			sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			
			new ImageLoader(this).displayImage(tuCaoEntity.getPhoto(), headImg, R.drawable.defalt_boy);
		}
		((TextView)findViewById(R.id.author_age)).setText(tuCaoEntity.getAge());
		
		TextView titleTV=(TextView) findViewById(R.id.tucao_title);
		String tempTitle=tuCaoEntity.getMessage_title();
		// A title that is null or the literal text "(null)" hides the view instead of showing it.
		if (tempTitle!=null&&!"(null)".equals(tempTitle)) {
			titleTV.setText(tempTitle);
		}else {
			titleTV.setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.tucao_content)).setText(tuCaoEntity.getMessage_content());
		photosView = (GridView) findViewById(R.id.tucao_photo_gridView);
		if (tuCaoEntity.getPhotos() != null && !"".equals(tuCaoEntity.getPhotos())) {
			photosView.setVisibility(View.VISIBLE);

			// Photos is a comma-separated list of relative paths; only the first three are kept
			// and prefixed with the image server base. For example "a.jpg,b.jpg,c.jpg,d.jpg" gives
			// three URLs and d.jpg is dropped.
			String[] tempStr = tuCaoEntity.getPhotos().split(",");
			int length = tempStr.length;
			if (length > 3) {
				length = 3;
			}
			for (int i = 0; i < length; i++) {
				photos.add(MyConstant.IMG_SERVER_IP + tempStr[i]);
			}
			PhotoGridViewAdapter adapter = new PhotoGridViewAdapter(context,
					photos, new ImageLoader(this));
			photosView.setAdapter(adapter);
			photosView.setOnItemClickListener(TuCaoInfoActivity.this);
		} else {
			photosView.setVisibility(View.GONE);
		}
		commentCount=(TextView) findViewById(R.id.comment_count);
		// Shows the server count, e.g. "评论(5):"; CommentReceiver later raises it by one per new
		// top-level comment.
		commentCount.setText("评论("+tuCaoEntity.getComment_amount()+"):");
		disscussLV = (XListView) findViewById(R.id.listview);
		// Both pull actions start off; initDisscussList turns load-more on once the first page
		// size is known.
		disscussLV.setPullRefreshEnable(false);
		disscussLV.setPullLoadEnable(false);
		disscussLV.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

			}
			@Override
			public void onLoadMore() {
				getCommentLists("3", tuCaoEntity.getMessage_id(),
						tuCaoComments.get(tuCaoComments.size() - 1).getMessage_id(), true);
			}
		});
		LinearLayout commentBtn=(LinearLayout) findViewById(R.id.tucao_comment);
		commentBtn.setOnClickListener(this);
		LinearLayout zanBtn=(LinearLayout) findViewById(R.id.tucao_zan);
		zanBtn.setOnClickListener(this);
		praiseStateImg=(ImageView) findViewById(R.id.praise_state);
		if ("1".equals(tuCaoEntity.getIs_praise())) {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan_click);
		}else {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan);
		}
		praiseCount=(TextView) findViewById(R.id.praise_count);
		praiseCount.setText("赞("+tuCaoEntity.getPraise_amount()+")");
		LinearLayout chatBtn=(LinearLayout) findViewById(R.id.tucao_sixin);
		chatBtn.setOnClickListener(this);
		
		scrollView=(ScrollView) findViewById(R.id.scroll_view);
		// Resets the outer ScrollView to the top after the views are filled.
		scrollView.smoothScrollTo(0, 0);
		// First page: empty cursor and isLoadMore false, so the result replaces the list.
		getCommentLists("3", tuCaoEntity.getMessage_id(),"", false);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.iv_share:
			// Sharing needs a login; the share card uses the first photo's full URL as its image,
			// or the app logo drawable when the post has no photos.
			if (loginStat) {
				final String urls=tuCaoEntity.getPhotos();
				if (urls!=null&&!"".equals(urls)) {
					UmengShare shareMethod = new UmengShare(
							TuCaoInfoActivity.this, "奇葩囧事大吐槽", tuCaoEntity
									.getMessage_content(),
									MyConstant.IMG_SERVER_IP+urls.split(",")[0],
							"http://h5.app.example/yueyouba/home/Detail?source=1&type=3&member_id="
							+ user.getMemberId()
							+ "&object_id=" + tuCaoEntity.getMessage_id());
					shareMethod.showAllPlatform();
				} else {
					UmengShare shareMethod = new UmengShare(
							TuCaoInfoActivity.this, "奇葩囧事大吐槽", tuCaoEntity
									.getMessage_content(),
									R.drawable.aboutlogo,
							"http://h5.app.example/yueyouba/home/Detail?source=1&type=3&member_id="
							+ user.getMemberId()
							+ "&object_id=" + tuCaoEntity.getMessage_id());
					shareMethod.showAllPlatform();
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			} else {
				// Logged-out users go through the base-class login filter instead.
				loginFilterMethod("", intent);
			}
			break;
		case R.id.again_load_area:
			// The retry area reloads the first page; its click listener is only set after a failed
			// first load.
			getCommentLists("3", tuCaoEntity.getMessage_id(),"", false);
			break;
		case R.id.iv_other:
			titleBarRightClick();
			break;
		case R.id.tucao_sixin:
			if (loginStat) {
				toChatActivity(tuCaoEntity.getMember_id(),tuCaoEntity.getPhoto(),tuCaoEntity.getMember_name());
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.tucao_comment:
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("head_img", tuCaoEntity.getPhoto());
				intent.putExtra("message_type", "3");
				intent.putExtra("message_id", tuCaoEntity.getMessage_id());
				intent.putExtra("message_content", "");
				intent.setClass(context, EditInputActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.tucao_zan:	
			// Toggles by the current is_praise flag; position -1 tells the praise callbacks the
			// post itself is meant, not a comment.
			if ("1".equals(tuCaoEntity.getIs_praise())) {
				cancelPraise("3", tuCaoEntity.getMessage_id(),-1);
			}else {
				praise("3", tuCaoEntity.getMessage_id(),-1);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent(TuCaoInfoActivity.this,ImagePagerActivity.class);
		// Passes all kept photo URLs plus the tapped index so the pager opens on that image.
		intent.putExtra("image_urls", photos);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	
	@Override
	public void praiseSuccess(int position) {
		super.praiseSuccess(position);
		if (position==-1) {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan_click);
			tuCaoEntity.setIs_praise("1");
			int tempCount=Integer.parseInt(tuCaoEntity.getPraise_amount());
			tuCaoEntity.setPraise_amount((tempCount+1)+"");
			praiseCount.setText("赞("+(tempCount+1)+")");
			
			if (list_position >= 0) {
				Intent intent = new Intent();
				intent.putExtra("position", list_position);
				intent.putExtra("type", "add");
				intent.setAction("5");
				sendBroadcast(intent);
			}
		}else {
			int loveCount=Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
			tuCaoComments.get(position).setPraise_amount((loveCount+1)+"");
			tuCaoComments.get(position).setIs_praise("1");
			// The adapter reads the changed entity, so refreshing it is enough to show the new
			// count.
			setListViewHeightBasedOnChildren(disscussLV);
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void cancelPraiseSuccess(int position) {
		super.praiseSuccess(position);
		if (position==-1) {
			praiseStateImg.setImageResource(R.drawable.com_tab_zan);
			tuCaoEntity.setIs_praise("0");
			int tempCount=Integer.parseInt(tuCaoEntity.getPraise_amount());
			tuCaoEntity.setPraise_amount((tempCount-1)+"");
			praiseCount.setText("赞("+(tempCount-1)+")");

			if (list_position >= 0) {
				Intent intent = new Intent();
				intent.putExtra("position", list_position);
				intent.putExtra("type", "reduce");
				intent.setAction("5");
				sendBroadcast(intent);
			}
		}else {
			int loveCount=Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
			tuCaoComments.get(position).setPraise_amount((loveCount-1)+"");
			tuCaoComments.get(position).setIs_praise("0");
			setListViewHeightBasedOnChildren(disscussLV);
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}
	}
	
	
	/* 标题栏图标监听 */
	private void titleBarRightClick() {
		// Builds the title-bar popup menu each time it opens. The menu is a third of the screen
		// wide, e.g. 360 px on a 1080 px screen, and drops from the bottom edge of the right title
		// button. It stores layout, which favouriteSuccess and cancelFavouriteSuccess later edit,
		// so those callbacks rely on this menu having been built.
		int height = this.findViewById(R.id.title_right_btn).getBottom();
		int width = getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels / 3;
		layout = (LinearLayout) LayoutInflater.from(TuCaoInfoActivity.this)
				.inflate(R.layout.title_bar_right_menu, null);
		
		// 判断是否是本人登陆
		if (loginStat && user.getMemberId().equals(tuCaoEntity.getMember_id())) {
			// The author gets edit and delete in the two slots; everyone else, including
			// logged-out users, gets collect or uncollect and report.
			LinearLayout edit = (LinearLayout) layout
					.findViewById(R.id.menu_one_area);
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edit hands the current content and photos to the edit page, broadcasts
					// action 4 and closes this page.
					Intent intent = new Intent();
					intent.putExtra("message_id", tuCaoEntity.getMessage_id());
					intent.putExtra("content", tuCaoEntity.getMessage_content());
					intent.putExtra("photos", tuCaoEntity.getPhotos());
					intent.setClass(context, TuCaoEditActivity.class);
					startActivity(intent);
					popupWindow.dismiss();
					
					Intent intent2=new Intent();
					intent2.setAction("4");
					sendBroadcast(intent2);
					
					finish();
				}
			});
			((ImageView) layout.findViewById(R.id.menu_one_iv))
					.setImageResource(R.drawable.icon_yueyou_edit);
			((TextView) layout.findViewById(R.id.menu_one_tv)).setText("编辑");
			LinearLayout cancel = (LinearLayout) layout
					.findViewById(R.id.menu_two_area);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showIsCancel();
					popupWindow.dismiss();
				}
			});
			((ImageView) layout.findViewById(R.id.menu_two_iv))
					.setImageResource(R.drawable.icon_yueyou_delete);
			((TextView) layout.findViewById(R.id.menu_two_tv)).setText("删除");
		} else {
			LinearLayout favourite = (LinearLayout) layout
					.findViewById(R.id.menu_one_area);
			favourite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chooses remove or add from the current is_collect flag; the label and icon
					// change only when the matching success callback runs.
					if ("1".equals(tuCaoEntity.getIs_collect())) {
						deleFavouriteById(tuCaoEntity.getMessage_id(), "4");
					}else {
						favourite("4", tuCaoEntity.getMessage_id(), "");
					}
					popupWindow.dismiss();
				}
			});
			if ("1".equals(tuCaoEntity.getIs_collect())) {
				((ImageView) layout.findViewById(R.id.menu_one_iv))
						.setImageResource(R.drawable.date_col_lect);
				((TextView) layout.findViewById(R.id.menu_one_tv)).setText("已收藏");
			}else {
				((ImageView) layout.findViewById(R.id.menu_one_iv))
						.setImageResource(R.drawable.com_collect);
				((TextView) layout.findViewById(R.id.menu_one_tv)).setText("收藏");
			}


			LinearLayout juBao = (LinearLayout) layout.findViewById(R.id.menu_two_area);
			juBao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report("3", tuCaoEntity.getMessage_id());
					popupWindow.dismiss();
				}
			});
			((ImageView) layout.findViewById(R.id.menu_two_iv))
					.setImageResource(R.drawable.com_jubao);
			((TextView) layout.findViewById(R.id.menu_two_tv)).setText("举报");
	
		}
		((LinearLayout) layout.findViewById(R.id.menu_three_area))
				.setVisibility(View.GONE);
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn),
				width, height, TuCaoInfoActivity.this, layout);
	}
	
	/**
	 * The confirm button asks the base class to delete the post, passing list_position, and closes
	 * this page at once without waiting for the result; cancel only dismisses the dialog.
	 */
	private void showIsCancel(){
		// 删除吐槽确认窗口
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("取消确认");
		builder.setMessage("是否删除吐槽")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								yueYouCancel(tuCaoEntity.getMessage_id(), "3",
										user.getMemberId(), list_position);
								finish();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		CustomDialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	public void yueYouCancelSuccess(int position) {
		super.yueYouCancelSuccess(position);

		Intent intent2=new Intent();
		intent2.setAction("4");
		sendBroadcast(intent2);
		
		finish();
	}
	
	@Override
	public void favouriteSuccess() {
		super.favouriteSuccess();
		tuCaoEntity.setIs_collect("1");

		((ImageView) layout.findViewById(R.id.menu_one_iv))
				.setImageResource(R.drawable.date_col_lect);
		((TextView) layout.findViewById(R.id.menu_one_tv)).setText("已收藏");
		
		// 从消息、收藏打开时不在列表里
		if (list_position < 0) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("type", "collect");
		intent.putExtra("position", list_position);
		intent.setAction("7");
		sendBroadcast(intent);
	}

	@Override
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		tuCaoEntity.setIs_collect("0");

		((ImageView) layout.findViewById(R.id.menu_one_iv))
				.setImageResource(R.drawable.com_collect);
		((TextView) layout.findViewById(R.id.menu_one_tv)).setText("收藏");
		
		// 从消息、收藏打开时不在列表里
		if (list_position < 0) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("type", "cancel_collect");
		intent.putExtra("position", list_position);
		intent.setAction("7");
		sendBroadcast(intent);
	}


    /**
	 * 获取单个吐槽信息
	 */
	private void getTuoCaoInfo(final String messageId){
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("message_id", messageId);
					DownloadStrategy d = new DownloadStrategy();
					JsonModel jsonModel = d.getJsonModelForJson(MyConstant.YUEYOU_TUCAO_INFO, map, new TypeToken<TuCaoEntity>() {
					}.getType());
					if (jsonModel.getCode() == 0) {
						tuCaoEntity=(TuCaoEntity) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_INFO_SUCCESS);
					} else {						
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 获取留言列表
	 */
	private void getCommentLists(final String type, final String messageId, final String pageIndex,
			final boolean isLoadMore) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("comment_type", type);
					map.put("object_id", messageId);
					map.put("page_size", "10");
					map.put("current_comment_id", pageIndex);
					DownloadStrategy d = new DownloadStrategy();
					JsonModel jsonModel = d
							.getJsonModelForJson(MyConstant.YUEYOU_TUCAO_COMMENT_LIST,
									map,
									new TypeToken<List<TuCaoCommentEntity>>() {
									}.getType());
					if (jsonModel.getCode() == 0) {
						List<TuCaoCommentEntity> tempList = (List<TuCaoCommentEntity>) jsonModel
								.getExt();
						if (isLoadMore) {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							} else {
								myHandler.obtainMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS, 1, 0, tempList).sendToTarget();
							}
						} else {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_DISSCUSS_DATA);
							} else {
								myHandler.obtainMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS, 0, 0, tempList).sendToTarget();
							}
						}
					} else {
						// Server errors and exceptions split the same way: load-more failures only
						// toast, first-page failures show the retry area.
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
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		public static final int GET_DISSCUSS_DATA_SUCCESS=1;  //获取留言
		public static final int GET_DISSCUSS_DATA_Fail=2;
		public static final int GET_INFO_SUCCESS=3;
		public static final int GET_MORE_DISSCUSS_DATA_Fail=4;  //加载更多留言
		public static final int NO_DISSCUSS_DATA=5;
		public static final int NO_MORE_DATA=6;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message ends a pending request, so the progress dialog and the load-more
			// footer are reset before the switch.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (disscussLV != null) {
				disscussLV.stopLoadMore();
			}
			
			switch (msg.what) {
			case GET_DISSCUSS_DATA_SUCCESS:
				// arg1 0 marks a first page, which replaces the list; 1 appends a further page.
				if (msg.arg1 == 0) {
					tuCaoComments.clear();
				}
				tuCaoComments.addAll((List<TuCaoCommentEntity>) msg.obj);
				findViewById(R.id.jiange).setVisibility(View.GONE);
				// The first successful page creates the adapter through initDisscussList; later
				// pages only refresh it.
				if (tuCaoCommentsAdapter!=null) {
					tuCaoCommentsAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(disscussLV);
				}else {
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initDisscussList();
				}
				break;
			case GET_INFO_SUCCESS:
				// A post fetched by id is ready; init() fills the page and starts the first
				// comment load.
				init();
				break;
			case GET_MORE_DISSCUSS_DATA_Fail:
				Toast.makeText(TuCaoInfoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case NO_DISSCUSS_DATA:
				// Empty first page: hides the list and shows the retry area as an empty-state
				// picture and text, with no click listener attached.
				findViewById(R.id.jiange).setVisibility(View.VISIBLE);
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV=(ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV=(TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("还没评论，人家好寂寞～～");
				break;
			case GET_DISSCUSS_DATA_Fail:
				findViewById(R.id.jiange).setVisibility(View.VISIBLE);
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				// Only here does the retry area get a click listener, routed to onClick's reload
				// case.
				findViewById(R.id.again_load_area).setOnClickListener(TuCaoInfoActivity.this);
				Toast.makeText(TuCaoInfoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case NO_MORE_DATA:
				disscussLV.setState();
				toast(getResources().getString(R.string.no_more_data_str));
				break;
			default:
				break;
			}
		}
		
	}
	

	/**
	 * 初始化评论
	 */
	private void initDisscussList(){
       // Load-more stays off when the first page held 1 to 9 comments, fewer than the page size of
       // 10; with 10, for example, it is turned on. The adapter wraps tuCaoComments itself, so
       // later in-place changes show after notifyDataSetChanged.
       disscussLV.setVisibility(View.VISIBLE);
       if (tuCaoComments.size()>0 &&tuCaoComments.size()<10) {
       	disscussLV.setPullLoadEnable(false);
		}else {
			disscussLV.setPullLoadEnable(true);
		}
       tuCaoCommentsAdapter = new TuCaoCommentsAdapter(TuCaoInfoActivity.this, tuCaoComments);
       disscussLV.setAdapter(tuCaoCommentsAdapter);
       setListViewHeightBasedOnChildren(disscussLV);
       scrollView.smoothScrollTo(0, 0);
	}
	
	
	/**
	 * 评论成功广播接收器
	 */
	class CommentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int parent_comment_position = intent
					.getIntExtra("parent_comment_position", -1);
			String message_type = intent.getStringExtra("message_type");
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			// Broadcasts arriving before the post or the list view exist, such as while a fetch by
			// id is still running, are dropped.
			if (tuCaoEntity == null || disscussLV == null) {
				return;
			}
			String action = intent.getAction();
			// Replies (actions 2 and 3) need a parent index inside the current list; a missing
			// extra gives -1 and is dropped.
			if (("2".equals(action) || "3".equals(action))
					&& (parent_comment_position < 0 || parent_comment_position >= tuCaoComments.size())) {
				return;
			}
			if (intent.getAction().equals("1")) {
				// Action 1: a new top-level comment is built from the logged-in user with zero
				// praise and replies and put first, by rebuilding the list in place so the adapter
				// keeps its reference. The count goes up by one, e.g. 5 to 6, and action 6 tells
				// the list page when list_position is known.
				TuCaoCommentEntity childComment=new TuCaoCommentEntity();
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
				List<TuCaoCommentEntity> tempList=new ArrayList<TuCaoCommentEntity>();
				tempList.add(childComment);
				tempList.addAll(tuCaoComments);
				tuCaoComments.clear();
				tuCaoComments.addAll(tempList);
				
				int tempCount=Integer.parseInt(tuCaoEntity.getComment_amount());
				tuCaoEntity.setComment_amount((tempCount+1)+"");
				commentCount.setText("评论("+(tempCount+1)+"):");

				if (list_position >= 0) {
					Intent intent2=new Intent();
					intent2.putExtra("position", list_position);
					intent2.setAction("6");
					sendBroadcast(intent2);
				}
			} else if (intent.getAction().equals("2")) {
				// Action 2 adds a reply under the parent comment and raises its reply_amount, e.g.
				// "2" to "3".
				TuCaoChildCommentEntity childComment=new TuCaoChildCommentEntity(
						user.getMemberId(), user.getMemberName(), message_id, message_content, "刚刚",user.getSex());
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
				int tempCount=Integer.parseInt(tuCaoComments.get(parent_comment_position).getReply_amount());
				tuCaoComments.get(parent_comment_position).setReply_amount((tempCount+1)+"");
			} else if (intent.getAction().equals("3")) {// 回复回复
				// Action 3 adds the reply under the parent but leaves reply_amount unchanged.
				TuCaoChildCommentEntity childComment=new TuCaoChildCommentEntity(
						user.getMemberId(), user.getMemberName(), message_id, message_content, "刚刚",user.getSex());
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
			}
			
			// Any accepted broadcast leaves at least one comment to show, so the empty and retry
			// views are hidden and the list shown; the adapter is created here if no page had
			// loaded yet.
			findViewById(R.id.jiange).setVisibility(View.GONE);
			findViewById(R.id.empty).setVisibility(View.GONE);
			findViewById(R.id.again_load_area).setVisibility(View.GONE);
			disscussLV.setVisibility(View.VISIBLE);
			if (tuCaoCommentsAdapter!=null) {
				setListViewHeightBasedOnChildren(disscussLV);
				tuCaoCommentsAdapter.notifyDataSetChanged();
			}else {
				tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context, tuCaoComments);
				disscussLV.setAdapter(tuCaoCommentsAdapter);
				setListViewHeightBasedOnChildren(disscussLV);
			}
		}
	}
	
	
}
