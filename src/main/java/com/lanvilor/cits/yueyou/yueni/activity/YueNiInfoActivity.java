/*
 * Shows the detail page of one rendezvous post: author, scenic spots, start time, content, joined
 * members, comments, praise and join state. The post arrives serialized in the starting Intent or,
 * when the isInternet extra is true, is fetched by id on a worker thread; init() fills the views
 * only once yueNiEntity is set. Each network call runs on a plain Thread and posts its outcome to
 * MyHandler, which applies it to the views on the main thread. Praise, comment, favourite, join
 * and cancel changes are echoed to other screens by broadcasts carrying list_position, and
 * CommentReceiver merges newly posted comments into tuCaoComments.
 */
package com.lanvilor.cits.yueyou.yueni.activity;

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

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.activity.AboutMeYueYouActivity;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.activity.OtherInfoActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;
import com.lanvilor.cits.yueyou.listener.HeadImgClickListener;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;
import com.lanvilor.cits.yueyou.yueni.adapter.CirclePhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.yueni.adapter.YueNiListScenicListAdapter;
import com.lanvilor.cits.yueyou.yueni.entity.JoinedMember;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueNiInfoActivity extends BaseActivity implements View.OnClickListener{
	private TextView praiseCount;
	private ScrollView scrollView;
	private TextView commentCount;
	private XListView disscussLV;
	private TextView prompt;
	private LinearLayout infoArea;
	private CirclePhotoGridViewAdapter adapter;
	private GridView photosView;
	private LinearLayout more;
	private TextView joinStateTV;
	private ImageView joinStateIV;
	private LinearLayout joinStateArea;
	private YueNiEntity yueNiEntity;
	private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	/**
	 * Backs the comment adapter. It is only mutated in place with clear and addAll, so the adapter
	 * built over this same instance keeps seeing current data.
	 */
	private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>();
	private ImageView praiseStateImg;
	/**
	 * Replaced wholesale by getJoinedMember on its worker thread, appended to on JOIN_SUCCESS, and
	 * handed as a whole to JoinedMemberActivity and JoinSuccessActivity.
	 */
	private ArrayList<JoinedMember> joinedMembers;
	/**
	 * Index of this post in the list that opened the page; stays -1 when none was passed,
	 * including the isInternet path. Praise and comment-count broadcasts are sent only when it is
	 * 0 or more, while favourite and join broadcasts send it as is.
	 */
	private int list_position = -1;
	/**
	 * Built in a field initializer while the activity is constructed on the main thread, so its
	 * messages are handled on the main thread.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * Stays null until the first onResume registers it; the null check there keeps it from being
	 * registered twice.
	 */
	private CommentReceiver commentReceiver;
	private PopupWindow popupWindow;
	/**
	 * Content view of the most recent popup menu; the favourite callbacks update its icon and
	 * label, so they rely on titleBarRightClick having inflated it first.
	 */
	private LinearLayout layout;
	private ImageView moreIV;
	
	/**
	 * Hides the info area until a post is available. With isInternet the post is fetched and init
	 * runs later from GET_INFO_SUCCESS; otherwise the serialized entity and list position are read
	 * and init runs at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yueniinfoactivity);
		HOApplication.getInstance().addActivity(this);
		infoArea = (LinearLayout) findViewById(R.id.info_area);
		infoArea.setVisibility(View.GONE);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		ImageView shareIV = (ImageView) findViewById(R.id.iv_share);
		shareIV.setOnClickListener(this);
		moreIV = (ImageView) findViewById(R.id.iv_other);
		moreIV.setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("详情");
		boolean isInternet = getIntent().getBooleanExtra("isInternet", false);
		if (isInternet) {
			String messageId = getIntent().getStringExtra("message_id");
			getYueNiInfo(messageId);
		} else {
			yueNiEntity = (YueNiEntity) getIntent().getSerializableExtra("yueNiEntity");
			list_position = getIntent().getIntExtra("position", -1);
			init();
			// isDisscuss jumps straight into the comment editor on top of this page, sending the
			// same extras as the comment button, without a login check here.
			boolean isDisscuss = getIntent().getBooleanExtra("isDisscuss", false);
			if (isDisscuss) {
				Intent intent = new Intent();
				intent.putExtra("head_img", yueNiEntity.getPhoto());
				intent.putExtra("message_type", "1");
				intent.putExtra("message_id", yueNiEntity.getRendezvous_id());
				intent.putExtra("message_content", "");
				intent.setClass(context, EditInputActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Registration happens on the first resume and is not undone on pause, so comments posted from
	 * a page on top are received while this one is hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (commentReceiver != null) {
			return;
		}
		commentReceiver = new CommentReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("1");
		intentFilter.addAction("2");
		intentFilter.addAction("3");
		// The flag-taking overload and RECEIVER_NOT_EXPORTED exist from API 33; they keep other
		// apps from delivering these action strings to the receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(commentReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commentReceiver, intentFilter);
		}
	}

	/**
	 * Pairs with the registration made in onResume.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(commentReceiver);
	}
	
	/**
	 * Requires yueNiEntity to be set; called once, either from onCreate or from the
	 * GET_INFO_SUCCESS message, and it also starts the member and first comment-page loads.
	 */
	private void init(){
		infoArea.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.title_right_btn)).setVisibility(View.VISIBLE);
		// The author sees the more-menu only while the post is neither deleted nor out of date;
		// for any other viewer, or when logged out, it is always shown.
		if(loginStat && user.getMemberId().equals(yueNiEntity.getMember_id())){
			if(!"1".equals(yueNiEntity.getDel_status()) && !"1".equals(yueNiEntity.getIs_outdate())){
				moreIV.setVisibility(View.VISIBLE);
			}else{
				moreIV.setVisibility(View.GONE);
			}
		}else{
			moreIV.setVisibility(View.VISIBLE);
		}
		ImageView headImg = (ImageView) findViewById(R.id.head_img);
		HeadImgClickListener listener = new HeadImgClickListener(context, yueNiEntity.getMember_id(),
				yueNiEntity.getSex(), yueNiEntity.getPhoto(), yueNiEntity.getMember_name());
		headImg.setOnClickListener(listener);
		((TextView)findViewById(R.id.author_name)).setText(yueNiEntity.getMember_name());
		((TextView)findViewById(R.id.release_time)).setText(yueNiEntity.getCreate_date());
		LinearLayout sexArea = (LinearLayout) findViewById(R.id.sex_area);
		ImageView sex = (ImageView) findViewById(R.id.author_sex_iv);
		// Sex "0" selects the female icon, background and placeholder; any other value falls to
		// the male set.
		if (yueNiEntity.getSex().equals("0")) {
			sex.setImageResource(R.drawable.com_nv);
			sexArea.setBackgroundResource(R.drawable.user_sex_women_shape);
			new ImageLoader(this).displayImage(yueNiEntity.getPhoto(), headImg, R.drawable.defalt_girl);
		} else {
			sex.setImageResource(R.drawable.com_nan);
			sexArea.setBackgroundResource(R.drawable.user_sex_man_shape);
			new ImageLoader(this).displayImage(yueNiEntity.getPhoto(), headImg, R.drawable.defalt_boy);
		}
		((TextView)findViewById(R.id.author_age)).setText(yueNiEntity.getAge());
		CustomListView scenicLV = (CustomListView) findViewById(R.id.lv_scenic);
		scenicLV.setDividerHeight(15);//设置item上下空隙
		scenicLV.setDividerWidth(25);//设置item左右空隙
		YueNiListScenicListAdapter scenicListAdapter = new YueNiListScenicListAdapter(context, yueNiEntity.getScenicList());
		scenicLV.setAdapter(scenicListAdapter);
		scenicLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each scenic list item is cast to ScenicSearchResult; an empty spot code means
				// there is no detail page, so the tap is ignored.
				String scenicId = ((ScenicSearchResult) yueNiEntity.getScenicList().get(position)).getScenic_spot_code();
				if(!"".equals(scenicId)){
					Intent intent = new Intent();
					intent.putExtra("spotCode", scenicId);
					intent.setClass(context, VacationLandDetailActivity.class);
					context.startActivity(intent);
				}
			}
		});
		((TextView)findViewById(R.id.action_time)).setText(yueNiEntity.getStart_date());
		((TextView)findViewById(R.id.theme)).setText(yueNiEntity.getRendezvous_content());
		// The member grid and more link stay hidden until the member list arrives; getJoinedMember
		// meanwhile puts its loading text in prompt.
		photosView  = (GridView) findViewById(R.id.joined_people_photo_gridView);
		photosView.setVisibility(View.GONE);
		prompt = (TextView) findViewById(R.id.prompt);
		more = (LinearLayout) findViewById(R.id.more);
		more.setOnClickListener(this);
		more.setVisibility(View.GONE);
		getJoinedMember("");
		commentCount = (TextView) findViewById(R.id.comment_count);
		commentCount.setText("评论("+yueNiEntity.getComment_amount()+"):");
		disscussLV = (XListView) findViewById(R.id.listview);
		// Pull-to-load stays off until initDisscussList decides from the size of the first page.
		disscussLV.setPullRefreshEnable(false);
		disscussLV.setPullLoadEnable(false);
		disscussLV.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Paging is cursor-based: the last loaded comment's message_id asks for comments
				// after it. Load-more is switched on only after a non-empty first page, so the
				// list has a last element here.
				getCommentLists("1", yueNiEntity.getRendezvous_id(), tuCaoComments.get(tuCaoComments.size() - 1).getMessage_id(), true);
			}
		});
		LinearLayout commentBtn = (LinearLayout) findViewById(R.id.tucao_comment);
		commentBtn.setOnClickListener(this);
		LinearLayout zanBtn = (LinearLayout) findViewById(R.id.tucao_zan);
		zanBtn.setOnClickListener(this);
		praiseStateImg = (ImageView) findViewById(R.id.praise_state);
		if("1".equals(yueNiEntity.getIs_praise())){
			praiseStateImg.setImageResource(R.drawable.com_tab_zan_click);
		}else{
			praiseStateImg.setImageResource(R.drawable.com_tab_zan);
		}
		praiseCount = (TextView) findViewById(R.id.praise_count);
		praiseCount.setText("赞("+yueNiEntity.getPraise_amount()+")");
		LinearLayout chatBtn = (LinearLayout) findViewById(R.id.tucao_sixin);
		chatBtn.setOnClickListener(this);
		joinStateArea = (LinearLayout) findViewById(R.id.join_state_area);
		joinStateIV = (ImageView) findViewById(R.id.join_state_iv);
		joinStateTV = (TextView) findViewById(R.id.join_state_tv);
		// Out-of-date posts show a grey, unclickable badge. Active undeleted posts get a clickable
		// badge, hidden for their author; other viewers see joined or join depending on Is_join,
		// and any other Is_join value leaves the layout defaults. Deleted posts hide it.
		if("1".equals(yueNiEntity.getIs_outdate())){
			joinStateArea.setBackgroundResource(R.drawable.dating_out);
			joinStateIV.setImageResource(R.drawable.dating_hui);
			joinStateTV.setText("已过期");
		}else{
			if("0".equals(yueNiEntity.getIs_outdate()) && "0".equals(yueNiEntity.getDel_status())){
				joinStateArea.setOnClickListener(this);
				joinStateArea.setBackgroundResource(R.drawable.dating);
				if(loginStat && user.getMemberId().equals(yueNiEntity.getMember_id())){
					joinStateArea.setVisibility(View.GONE);
				}else{
					joinStateArea.setVisibility(View.VISIBLE);
					if("1".equals(yueNiEntity.getIs_join())){
						joinStateIV.setImageResource(R.drawable.dating_yi);
						joinStateTV.setText("已报名");
					}else if("0".equals(yueNiEntity.getIs_join())){
						joinStateIV.setImageResource(R.drawable.dating_bao);
						joinStateTV.setText("报名");
					}
				}
			}else{
				joinStateArea.setVisibility(View.GONE);
			}
		}
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		
		// Empty cursor with isLoadMore false asks for the first page, which replaces any loaded
		// comments.
		getCommentLists("1", yueNiEntity.getRendezvous_id(), "", false);
	}
	
	/**
	 * Share, chat, comment and join require a login; when logged out they go to loginFilterMethod
	 * instead. Praise and the retry targets run without that check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		// Passes the full member list, not just the few shown in the grid.
		case R.id.more: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("joinedMembers", joinedMembers);
			intent.putExtras(bundle);
			intent.setClass(this, JoinedMemberActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.iv_share:
			if(loginStat){
				new UmengShare(YueNiInfoActivity.this,
						"我发起了一个到"+yueNiEntity.getDestination()+"的活动，小伙伴们，约起吧！", yueNiEntity.getRendezvous_content(),
						R.drawable.aboutlogo, "http://h5.share.example/yueyouba/home/Detail?source=1&type=1&member_id="
						+user.getMemberId()+"&object_id="+yueNiEntity.getRendezvous_id())
				.showAllPlatform();
				// Share can be reached while the menu popup is open, so it is closed when present.
				if(popupWindow != null){
					popupWindow.dismiss();
				} 
			}else{
				loginFilterMethod("", intent);
			}
			break;
		// Retry area for a failed first page; it is wired to this listener only by the
		// GET_DISSCUSS_DATA_Fail branch.
		case R.id.again_load_area:
			getCommentLists("1", yueNiEntity.getRendezvous_id(), "", false);
			break;
		case R.id.iv_other:
			titleBarRightClick();
			break;
		case R.id.tucao_sixin:
			if(loginStat){
				toChatActivity(yueNiEntity.getMember_id(), yueNiEntity.getPhoto(), yueNiEntity.getMember_name());
			}else{
				loginFilterMethod("", intent);
			}
			break;
		case R.id.tucao_comment:
			if(loginStat){
				Intent intent1 = new Intent();
				intent1.putExtra("head_img", yueNiEntity.getPhoto());
				intent1.putExtra("message_type", "1");
				intent1.putExtra("message_id", yueNiEntity.getRendezvous_id());
				intent1.putExtra("message_content", "");
				intent1.setClass(context, EditInputActivity.class);
				startActivity(intent1);
			}else{
				loginFilterMethod("", intent);
			}
			break;
		// Toggles the post's own praise; position -1 marks the post rather than a comment, and the
		// outcome comes back through praiseSuccess or cancelPraiseSuccess.
		case R.id.tucao_zan:
			if("1".equals(yueNiEntity.getIs_praise())){
				cancelPraise("1", yueNiEntity.getRendezvous_id(), -1);
			}else{
				praise("1", yueNiEntity.getRendezvous_id(), -1);
			}
			break;
		// prompt gets this listener only after a member-list failure, so a tap retries the member
		// load.
		case R.id.prompt:
			getJoinedMember("");
			break;
		// Already joined only shows a toast; not joined starts join() when logged in; any other
		// Is_join value does nothing.
		case R.id.join_state_area:
			if("1".equals(yueNiEntity.getIs_join())){
				Toast.makeText(this, "您已报名！", Toast.LENGTH_SHORT).show();
			}else if("0".equals(yueNiEntity.getIs_join())){
				if(loginStat){
					join();
				}else{
					loginFilterMethod("", intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message codes shared by the worker threads; the arg1 of GET_DISSCUSS_DATA_SUCCESS says
	 * whether the page replaces or extends tuCaoComments.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		public static final int GET_INFO_SUCCESS = 8;
		public static final int GET_DISSCUSS_DATA_SUCCESS = 1;
		public static final int NO_DISSCUSS_DATA = 9;
		public static final int GET_DISSCUSS_DATA_Fail = 2;
		public static final int GET_MORE_DISSCUSS_DATA_Fail = 3;
		public static final int GET_JOINED_MEMBER_SUCCESS = 4;
		public static final int GET_JOINED_MEMBER_FAIL = 5;
		public static final int JOIN_SUCCESS = 6;
		public static final int JOIN_FAIL = 7;
		public static final int NO_MORE_DATA = 10;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Done before the switch so every outcome, success or failure, ends the progress
			// dialog and the load-more footer.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (disscussLV != null) {
				disscussLV.stopLoadMore();
			}
			switch (msg.what) {
			case GET_DISSCUSS_DATA_SUCCESS:
				// arg1 0 marks a first page, which replaces the list; arg1 1 marks a further page,
				// which is appended.
				if (msg.arg1 == 0) {
					tuCaoComments.clear();
				}
				tuCaoComments.addAll((List<TuCaoCommentEntity>) msg.obj);
				findViewById(R.id.jiange).setVisibility(View.GONE);
				// A null adapter means this is the first page shown, so the empty and retry areas
				// are cleared and the list is built; later pages only refresh it.
				if (tuCaoCommentsAdapter != null) {
					tuCaoCommentsAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(disscussLV);
				} else {
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initDisscussList();
				}
				break;
			// First-page failure hides the list and shows the retry area, wiring its click to
			// onClick for another first-page request.
			case GET_DISSCUSS_DATA_Fail:
				findViewById(R.id.jiange).setVisibility(View.VISIBLE);
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(YueNiInfoActivity.this);
				Toast.makeText(YueNiInfoActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_MORE_DISSCUSS_DATA_Fail:
				Toast.makeText(YueNiInfoActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			// A new adapter is built over the fresh joinedMembers instance each time, since
			// getJoinedMember replaces the list object.
			case GET_JOINED_MEMBER_SUCCESS: 
				prompt.setVisibility(View.GONE);
				photosView.setVisibility(View.VISIBLE);
				adapter = new CirclePhotoGridViewAdapter(context, joinedMembers);
				photosView.setAdapter(adapter);
				photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Tapping oneself opens the own-profile page; anyone else opens the
						// other-member page with id, photo, name and sex.
						if(loginStat && user.getMemberId().equals(joinedMembers.get(position).getMember_id())){
							Intent intent = new Intent();
	                        intent.setClass(context, AboutMeYueYouActivity.class);
	                        context.startActivity(intent);
						}else{
							Intent intent = new Intent();
							intent.putExtra("memberId", joinedMembers.get(position).getMember_id());
							intent.putExtra("head_url", joinedMembers.get(position).getPhoto());
							intent.putExtra("name", joinedMembers.get(position).getMember_name());
							intent.putExtra("sex", joinedMembers.get(position).getSex());
							intent.setClass(context, OtherInfoActivity.class);
							context.startActivity(intent);
						}
					}
					
				});
				// The more link appears only above four members: five members shows it, four does
				// not.
				if (joinedMembers.size() > 4) {
					more.setVisibility(View.VISIBLE);
				} else {
					more.setVisibility(View.GONE);
				}
				break;

			case GET_JOINED_MEMBER_FAIL:
				prompt.setVisibility(View.VISIBLE);
				prompt.setText("加载失败，点击重新加载");
				prompt.setOnClickListener(YueNiInfoActivity.this);
				photosView.setVisibility(View.GONE);
				break;
			// Marks the post joined locally instead of reloading, appends the current user to
			// joinedMembers (creating it if the member load failed), notifies a grid adapter if
			// one exists, broadcasts "16" with list_position, and opens JoinSuccessActivity with
			// the destination and the updated list.
			case JOIN_SUCCESS:
				yueNiEntity.setIs_join("1");
				joinStateArea.setBackgroundResource(R.drawable.dating);
				joinStateIV.setImageResource(R.drawable.dating_yi);
				joinStateTV.setText("已报名");
				JoinedMember jm = new JoinedMember(user.getMemberId(), user.getMemberName(), user.getPhoto(), 
										user.getSex(), user.getAge(), user.getSignature());
				if(joinedMembers == null){
					joinedMembers = new ArrayList<JoinedMember>();
				}
				joinedMembers.add(jm);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				Intent intentBC = new Intent();
				intentBC.putExtra("position", list_position);
				intentBC.setAction("16");
				sendBroadcast(intentBC);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("destination", yueNiEntity.getDestination());
				bundle.putParcelableArrayList("joinedMembers", joinedMembers);
				intent.putExtras(bundle);
				intent.setClass(YueNiInfoActivity.this, JoinSuccessActivity.class);
				startActivity(intent);
				break;
			case JOIN_FAIL:
				Toast.makeText(YueNiInfoActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_INFO_SUCCESS:
				init();
				break;
			// An empty first page reuses the retry area with placeholder image and text; no click
			// listener is attached in this branch.
			case NO_DISSCUSS_DATA:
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
			// A load-more that returned nothing updates the footer state and tells the user there
			// is no more data.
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
	 * Position -1 updates the post: e.g. a praise_amount of "7" is parsed and stored as "8" and
	 * the label shows 8, with broadcast "13" of type add when list_position is 0 or more. Any
	 * other position indexes tuCaoComments. Integer.parseInt throws on a non-numeric count.
	 */
	@Override
	public void praiseSuccess(int position) {
		super.praiseSuccess(position);
		if(position == -1){
			praiseStateImg.setImageResource(R.drawable.com_tab_zan_click);
			yueNiEntity.setIs_praise("1");
			int tempCount = Integer.parseInt(yueNiEntity.getPraise_amount());
			yueNiEntity.setPraise_amount((tempCount + 1)+"");
			praiseCount.setText("赞("+(tempCount+1)+")");
			if(list_position >= 0){
				Intent intent = new Intent();
				intent.putExtra("position", list_position);
				intent.putExtra("type", "add");
				intent.setAction("13");
				sendBroadcast(intent);
			}
		}else{
			int loveCount = Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
			tuCaoComments.get(position).setPraise_amount((loveCount + 1)+"");
			tuCaoComments.get(position).setIs_praise("1");
			setListViewHeightBasedOnChildren(disscussLV);
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirrors praiseSuccess with a decrement: "8" becomes "7", the icon returns to unpraised, and
	 * broadcast "13" carries type reduce.
	 */
	@Override
	public void cancelPraiseSuccess(int position) {
		super.praiseSuccess(position);
		if(position == -1){
			praiseStateImg.setImageResource(R.drawable.com_tab_zan);
			yueNiEntity.setIs_praise("0");
			int tempCount = Integer.parseInt(yueNiEntity.getPraise_amount());
			yueNiEntity.setPraise_amount((tempCount - 1)+"");
			praiseCount.setText("赞("+(tempCount - 1)+")");
			if(list_position >= 0){
				Intent intent = new Intent();
				intent.putExtra("position", list_position);
				intent.putExtra("type", "reduce");
				intent.setAction("13");
				sendBroadcast(intent);
			}
		}else{
			int loveCount = Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
			tuCaoComments.get(position).setPraise_amount((loveCount - 1)+"");
			tuCaoComments.get(position).setIs_praise("0");
			setListViewHeightBasedOnChildren(disscussLV);
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Rebuilds the popup on each tap. Its width is a third of the screen width, e.g. 1080 px gives
	 * 360. The author gets edit and cancel; anyone else gets favourite and report. The third slot
	 * is always hidden, and the window is anchored to the title's right button.
	 */
	private void titleBarRightClick(){
		int pop_width_height = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		int menu_width = pop_width_height/3;
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.title_bar_right_menu, null);
		if(loginStat && user.getMemberId().equals(yueNiEntity.getMember_id())){
			LinearLayout edit = (LinearLayout) layout.findViewById(R.id.menu_one_area);
			edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The editor receives the current entity, and this page finishes, so returning
					// from the editor does not come back here.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("yueNiEntity", yueNiEntity);
					intent.putExtras(bundle);
					intent.setClass(context, YueNiEditeActivity.class);
					startActivity(intent);
					popupWindow.dismiss();
					finish();
				}
			});
			((ImageView)layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.icon_yueyou_edit);
			((TextView)layout.findViewById(R.id.menu_one_tv)).setText("编辑");
			LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.menu_two_area);
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showIsCancel();
					popupWindow.dismiss();
				}
			});
			((ImageView)layout.findViewById(R.id.menu_two_iv)).setImageResource(R.drawable.icon_yueyou_delete);
			((TextView)layout.findViewById(R.id.menu_two_tv)).setText("取消");
		}else{
			LinearLayout favourite = (LinearLayout) layout.findViewById(R.id.menu_one_area);
			favourite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Is_collect "1" means already collected, so the tap removes the favourite;
					// otherwise it adds one. Both use object type "2", and the result arrives in
					// favouriteSuccess or cancelFavouriteSuccess.
					if("1".equals(yueNiEntity.getIs_collect())){
						deleFavouriteById(yueNiEntity.getRendezvous_id(), "2");
					}else{
						favourite("2", yueNiEntity.getRendezvous_id(), "");
					}
					popupWindow.dismiss();
				}
			});
			if("1".equals(yueNiEntity.getIs_collect())){
				((ImageView)layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.date_col_lect);
				((TextView)layout.findViewById(R.id.menu_one_tv)).setText("已收藏");
			}else{
				((ImageView)layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.com_collect);
				((TextView)layout.findViewById(R.id.menu_one_tv)).setText("收藏");
			}
			LinearLayout juBao = (LinearLayout) layout.findViewById(R.id.menu_two_area);
			juBao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports with type "1", the same type code used for comments and praise on
					// this post.
					report("1", yueNiEntity.getRendezvous_id());
					popupWindow.dismiss();
				}
			});
			((ImageView)layout.findViewById(R.id.menu_two_iv)).setImageResource(R.drawable.com_jubao);
			((TextView)layout.findViewById(R.id.menu_two_tv)).setText("举报");
		}
		layout.findViewById(R.id.menu_three_area).setVisibility(View.GONE);
		int height = findViewById(R.id.title_right_btn).getBottom();
		popupWindow = showPopupWindow(findViewById(R.id.title_right_btn), menu_width, height,this, layout);
	}
	
	/**
	 * Confirming calls yueYouCancel with list_position and finishes the page at once, without
	 * waiting for the result.
	 */
	private void showIsCancel() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("取消确认");
		builder.setMessage("确认取消您发起的该活动吗？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yueYouCancel(yueNiEntity.getRendezvous_id(), "1", user.getMemberId(), list_position);
						finish();
					}
				}).setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Besides the inherited handling, records the collected state so the next menu build shows it,
	 * updates the open menu's view, and broadcasts "15" with type collect.
	 */
	@Override
	public void favouriteSuccess() {
		super.favouriteSuccess();
		yueNiEntity.setIs_collect("1");
		((ImageView)layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.date_col_lect);
		((TextView)layout.findViewById(R.id.menu_one_tv)).setText("已收藏");
		Intent intent = new Intent();
		intent.putExtra("type", "collect");
		intent.putExtra("position", list_position);
		intent.setAction("15");
		sendBroadcast(intent);
	}
	
	/**
	 * Reverses favouriteSuccess: sets Is_collect to "0", resets the menu entry and broadcasts "15"
	 * with type cancel_collect.
	 */
	@Override
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		yueNiEntity.setIs_collect("0");
		((ImageView)layout.findViewById(R.id.menu_one_iv)).setImageResource(R.drawable.com_collect);
		((TextView)layout.findViewById(R.id.menu_one_tv)).setText("收藏");
		Intent intent = new Intent();
		intent.putExtra("type", "cancel_collect");
		intent.putExtra("position", list_position);
		intent.setAction("15");
		sendBroadcast(intent);
	}
	
	@Override
	public void yueYouCancelSuccess(int position) {
		// Broadcasts "12" without extras and closes the page.
		super.yueYouCancelSuccess(position);
		Intent intent = new Intent();
		intent.setAction("12");
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * 获取约你详细信息
	 * @param messageId
	 */
	private void getYueNiInfo(final String messageId) {
		// Sends the post id and the current member id, so the answer can include this member's
		// praise, join and collect state. yueNiEntity is assigned on the worker thread before
		// GET_INFO_SUCCESS is posted, so init runs after it is set.
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("rendezvous_id", messageId);
					map.put("member_id", user.getMemberId());
					// The TypeToken tells DownloadStrategy to parse the ext payload as a single
					// YueNiEntity.
					JsonModel jm = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_YUENI_INFO, map,  new TypeToken<YueNiEntity>() {}.getType());
					if (jm.getCode() == 0) {
						yueNiEntity = (YueNiEntity) jm.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_INFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.obj = jm.getText();
						// Failure reuses the code that only toasts, so the info area stays hidden
						// and the page shows just its title bar.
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
	 * 获取参与约你活动的成员
	 * @param pageIndex
	 */
	private void getJoinedMember(final String pageIndex){
		// Runs on the calling main thread before the worker starts, so the loading text shows at
		// once.
		prompt.setVisibility(View.VISIBLE);
		prompt.setText("正在加载已报名成员信息...");
		new Thread(){
			@Override
			public void run() {
				super.run();
				try{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("rendezvous_id", yueNiEntity.getRendezvous_id());
					// Requests up to 100 members in one page; no further pages are asked for here.
					map.put("page_size", "100");
					map.put("page_index", pageIndex);
					JsonModel jm = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_JOINED_MEMBER_LIST, map, new com.google.gson.reflect.TypeToken<List<JoinedMember>>(){}.getType());
					if(jm.getCode() == 0){
						// Replaces joinedMembers before posting, so the handler builds its adapter
						// from the new list.
						joinedMembers = (ArrayList<JoinedMember>) jm.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_JOINED_MEMBER_SUCCESS);
					}else{
						Message msg = new Message();
						msg.what = MyHandler.GET_JOINED_MEMBER_FAIL;
						msg.obj = jm.getText();
						myHandler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
					// No text is attached here; the failure branch shows its own fixed prompt and
					// ignores msg.obj.
					Message msg = new Message();
					msg.what = MyHandler.GET_JOINED_MEMBER_FAIL;
					myHandler.sendMessage(msg);
				}
			}
			
		}.start();
		
	}
	
	/**
	 * 报名
	 */
	private void join(){
		// The progress dialog started here is dismissed by whichever join outcome reaches
		// MyHandler.
		inintProgressDialog();
		new Thread(){

			@Override
			public void run() {
				super.run();
				try{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("rendezvous_id", yueNiEntity.getRendezvous_id());
					map.put("member_id", user.getMemberId());
					// A null type means no payload is parsed; only the code and text are used.
					JsonModel jm = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_YUENI_JOIN, map, null);
					if(jm.getCode() == 0){
						myHandler.sendEmptyMessage(MyHandler.JOIN_SUCCESS);
					}else{
						Message msg = new Message();
						msg.what = MyHandler.JOIN_FAIL;
						msg.obj = jm.getText();
						myHandler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.JOIN_FAIL;
					myHandler.sendMessage(msg);
				}
			}
			
		}.start();
	}
	
	/**
	 * 获取评论列表
	 * @param type
	 * @param messageId
	 * @param pageIndex
	 * @param isLoadMore
	 */
	private void getCommentLists(final String type, final String messageId, final String pageIndex, final boolean isLoadMore){
		// Fetches up to 10 comments after the cursor in current_comment_id, empty for the first
		// page. Outcomes: more-request with none gives NO_MORE_DATA; more-request with some
		// appends (arg1 1); first page with none gives NO_DISSCUSS_DATA; first page with some
		// replaces (arg1 0). Failures use the more or first-page failure code.
		new Thread(){

			@Override
			public void run() {
				super.run();
				try{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("comment_type", type);
					map.put("object_id", messageId);
					map.put("page_size", "10");
					map.put("current_comment_id", pageIndex);
					JsonModel jm = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_TUCAO_COMMENT_LIST, map, new TypeToken<List<TuCaoCommentEntity>>(){}.getType());
					if(jm.getCode() == 0){
						List<TuCaoCommentEntity> tempList = (List<TuCaoCommentEntity>) jm.getExt();
						if(isLoadMore){
							if(tempList.size() == 0){
								myHandler.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							}else{
								myHandler.obtainMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS, 1, 0, tempList).sendToTarget();
							}
						}else{
							if(tempList.size() == 0){
								myHandler.sendEmptyMessage(MyHandler.NO_DISSCUSS_DATA);
							}else{
								myHandler.obtainMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS, 0, 0, tempList).sendToTarget();
							}
						}
					}else{
						Message msg = new Message();
						msg.obj = jm.getText();
						if(isLoadMore){
							msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
						}else{
							msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
						}
						myHandler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if(isLoadMore){
						msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
					}else{
						msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
					}
					myHandler.sendMessage(msg);
				}
			}
			
		}.start();
	}
	
	/**
	 * 初始化评论列表
	 */
	private void initDisscussList(){
		// Fewer than 10 comments on the first page means the last page is already loaded, so
		// pull-to-load is disabled: 7 comments turns it off, exactly 10 turns it on and the next
		// load may return NO_MORE_DATA.
		disscussLV.setVisibility(View.VISIBLE);
		if (tuCaoComments.size() > 0 && tuCaoComments.size() < 10) {
			disscussLV.setPullLoadEnable(false);
		} else {
			disscussLV.setPullLoadEnable(true);
		}
		tuCaoCommentsAdapter = new TuCaoCommentsAdapter(this, tuCaoComments);
		disscussLV.setAdapter(tuCaoCommentsAdapter);
		setListViewHeightBasedOnChildren(disscussLV);
		// Scrolls back to the top so the new list's layout does not leave the view scrolled down.
		scrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * Action "1" adds a new top-level comment at the front and raises the comment count; actions
	 * "2" and "3" add the same reply entity under the comment at parent_comment_position. Every
	 * accepted broadcast then shows the list and refreshes or creates its adapter.
	 */
	class CommentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int parent_comment_position = intent.getIntExtra("parent_comment_position", -1);
			String message_type = intent.getStringExtra("message_type");
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			if(intent.getAction().equals("1")){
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
				// Prepending is done by rebuilding into the same tuCaoComments instance so the
				// adapter's reference stays valid.
				List<TuCaoCommentEntity> tempList = new ArrayList<TuCaoCommentEntity>();
				tempList.add(childComment);
				tempList.addAll(tuCaoComments);
				tuCaoComments.clear();
				tuCaoComments.addAll(tempList);
				// The shown count is derived from the post's stored count, e.g. "3" becomes "4",
				// and broadcast "14" updates the source list when list_position is 0 or more.
				int tempCount = Integer.parseInt(yueNiEntity.getComment_amount());
				yueNiEntity.setComment_amount((tempCount + 1)+"");
				commentCount.setText("评论("+(tempCount + 1)+"):");
				if(list_position >= 0){
					Intent intentBC = new Intent();
					intentBC.putExtra("position", list_position);
					intentBC.setAction("14");
					sendBroadcast(intentBC);
				}
			}else if(intent.getAction().equals("2")){
				// Replies whose parent index is out of range, or whose parent has no reply list,
				// are dropped before any view is touched.
				if(!isCommentPosition(parent_comment_position)){
					return;
				}
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(user.getMemberId(), 
					user.getMemberName(), message_id, message_content, "刚刚", user.getSex());
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
			}else if(intent.getAction().equals("3")){
				if(!isCommentPosition(parent_comment_position)){
					return;
				}
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(user.getMemberId(), 
					user.getMemberName(), message_id, message_content, "刚刚", user.getSex());
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
			}
			// A new comment means the list is no longer empty, so the empty-state and retry areas
			// are cleared.
			findViewById(R.id.jiange).setVisibility(View.GONE);
			findViewById(R.id.empty).setVisibility(View.GONE);
			findViewById(R.id.again_load_area).setVisibility(View.GONE);
			disscussLV.setVisibility(View.VISIBLE);
			if(tuCaoCommentsAdapter != null){
				tuCaoCommentsAdapter.notifyDataSetChanged();
				setListViewHeightBasedOnChildren(disscussLV);
			}else{
				// No adapter yet, e.g. the first page came back empty or failed, so one is built
				// over tuCaoComments now.
				tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context, tuCaoComments);
				disscussLV.setAdapter(tuCaoCommentsAdapter);
				setListViewHeightBasedOnChildren(disscussLV);
			}
		}

		/**
		 * Accepts only indexes inside tuCaoComments whose entry has a reply list; with 3 comments,
		 * 2 passes and 3 or -1 fail.
		 */
		private boolean isCommentPosition(int position){
			return position >= 0 && position < tuCaoComments.size()
					&& tuCaoComments.get(position).getData() != null;
		}
		
	}
}
