/*
 * Shows another member's profile page. init reads the member id, head image URL, name and sex from
 * the launching Intent, fills the header and background, and wires the click handlers. Each
 * onResume calls getMemberInfo on a worker thread, which stores the result in memberInfo and posts
 * a message to MyHandler on the UI thread; the handler then fills the follow state, counts,
 * signature and photo grid. A successful focus request makes the handler toggle isFocused and
 * adjust the fans count locally. Chat and follow require login, while the fans, follow-list,
 * achievement and footprint pages open with this member's id.
 */
package com.lanvilor.cits.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.adapter.RectanglePhotoGridViewAdapter;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.util.ImageUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.MyLinearlayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 他人主页
 */
public class OtherInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in init on the UI thread, so messages sent from the worker threads in focus and
	 * getMemberInfo are handled on that thread, where views may be updated.
	 */
	private MyHandler myHandler;
	/**所查看会员的id*/
	private String memberId;
	
	/**
	 * headUrl, name and sex come from Intent extras; sex "0" selects the female wording and
	 * default head image, and any other value, including null, selects the male ones.
	 */
	private String headUrl;
	private String name;
	private String sex;
	
	/** 是否已被关注 */
	private boolean isFocused = false;
	/**关注按钮*/
	private TextView focusBtn;
	/** 粉丝数 */
	private TextView fansCount;
	/** 关注数 */
	private TextView focusCount;
	
	/**个性签名*/
	private TextView signature;
	/**个人相册*/
	private GridView photoGV;
	
	/**
	 * Written by the getMemberInfo worker thread just before it sends GET_DATA_SUCCESS, and read
	 * by the handler; onClick builds a substitute from the Intent extras while it is still null.
	 */
	private MemberInfo memberInfo;
	
	private ImageLoader imageLoader = new ImageLoader(this);
	/**男女的足迹和成就*/
	private TextView footTV;
	private TextView chengjiuTV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.otherinfoactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, including the first one after onCreate, so the profile and follow
		// state are reloaded whenever the page returns to the foreground; a logged-out viewer
		// sends an empty current member id.
		super.onResume();
		//页面相应的控件赋值
		if (loginStat) {
			//已登录
			getMemberInfo("2", user.getMemberId(), memberId);
		} else {
			//未登录
			getMemberInfo("2", "", memberId);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		myHandler = new MyHandler();
		memberId = getIntent().getStringExtra("memberId");
		headUrl = getIntent().getStringExtra("head_url");
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		backBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("详细资料");
		TextView nameTV = (TextView) findViewById(R.id.other_name);
		nameTV.setText(name);
		ImageView headImgArea = (ImageView) findViewById(R.id.top_bg);
		ImageView headImg = (ImageView) findViewById(R.id.head_img);
		// Placeholder shown until the head image loads: the boy drawable unless sex is "0".
		int con = R.drawable.defalt_boy;
		if ("0".equals(sex)) {
			con = R.drawable.defalt_girl;
		}
		imageLoader.displayImage(headUrl, headImg, con);
		// Blurring runs only on API 17 and above, where older devices get plain login_bg. With no
		// head URL, or when getBitmap returns null, the blurred login_bg is shown; otherwise the
		// head bitmap is blurred, and if that throws, the unblurred login_bg background is used
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 加载高斯模糊背景图
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_bg);
			Bitmap bitmap2 = ImageUtil.blurBitmap(this, bitmap);
			if (headUrl == null || headUrl.equals("")) {
				headImgArea.setImageBitmap(bitmap2);
			} else {
				Bitmap bit = imageLoader.getBitmap(headUrl);
				if (bit != null) {
					try {
						bit = ImageUtil.blurBitmap(this, bit);
						headImgArea.setImageBitmap(bit);
					} catch (Exception e) {
						e.printStackTrace();
						headImgArea.setBackgroundResource(R.drawable.login_bg);
					}
				} else {
					headImgArea.setImageBitmap(bitmap2);
				}
			}
		} else {
			headImgArea.setBackgroundResource(R.drawable.login_bg);
		}
		TextView toChat = (TextView) findViewById(R.id.other_to_chat);
		toChat.setOnClickListener(this);
		focusBtn = (TextView) findViewById(R.id.other_focus);
		focusBtn.setOnClickListener(this);
		LinearLayout fansArea = (LinearLayout) this.findViewById(R.id.other_fans_area);
		fansArea.setOnClickListener(this);
		this.fansCount = (TextView) this.findViewById(R.id.other_fans_count);
		LinearLayout focusArea = (LinearLayout) this.findViewById(R.id.other_focus_area);
		focusArea.setOnClickListener(this);
		this.focusCount = (TextView) this.findViewById(R.id.other_focus_count);
		this.signature = (TextView) this.findViewById(R.id.signature);
		this.photoGV = (GridView) this.findViewById(R.id.photo_gridView);
		
		MyLinearlayout footprintBtn = (MyLinearlayout) findViewById(R.id.other_footprint);
		footprintBtn.setOnClickListener(this);
		footTV = (TextView) findViewById(R.id.other_footprint_tv);
		
		LinearLayout chengjiuArea = (LinearLayout) findViewById(R.id.other_chengjiu);
		chengjiuArea.setOnClickListener(this);
		chengjiuTV = (TextView) findViewById(R.id.other_chengjiu_tv);
		// These labels come from the Intent's sex for now and are set again from the server's sex
		// in GET_DATA_SUCCESS.
		if (sex != null && "0".equals(sex)) {
			footTV.setText("她的足迹");
			chengjiuTV.setText("她的成就");
		} else {
			footTV.setText("他的足迹");
			chengjiuTV.setText("他的成就");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			this.finish();
			break;
			
		case R.id.other_to_chat:
			// Logged-out taps go to loginFilterMethod and return early, so no chat page is opened.
			if (!loginStat) {
				loginFilterMethod("", new Intent());
				//未登录
				return;
			}
			toChatActivity(memberId, headUrl, name);
			break;
			
		case R.id.other_focus: // 关注，取消关注
			if (!loginStat) {
				loginFilterMethod("", new Intent());
				//未登录
				return;
			}
			// isFocused picks the request: "0" unfollows and "1" follows. It changes only when
			// FOCUS_SUCCESS is handled, so taps made before the reply arrives send the same type
			// again.
			if (this.isFocused) { // 取消关注
				this.focus("0", this.user.getMemberId(), this.memberId);
			} else { // 关注
				this.focus("1", this.user.getMemberId(), this.memberId);
			}
			
			break;
			
		// The fans and follow lists are opened with who="other" plus this member's id and sex, so
		// they list this member's relations rather than the viewer's.
		case R.id.other_fans_area: //粉丝
			Intent intent6 = new Intent();
			intent6.putExtra("who", "other");
			intent6.putExtra("sex", sex);
			intent6.putExtra("member_id", memberId);
			intent6.setClass(OtherInfoActivity.this , MineFansActivity.class);
			startActivity(intent6);
			break;
			
		case R.id.other_focus_area:
			Intent intent7 = new Intent();
			intent7.putExtra("who", "other");
			intent7.putExtra("sex", sex);
			intent7.putExtra("member_id", memberId);
			intent7.setClass(OtherInfoActivity.this , MineFocusActivity.class);
			startActivity(intent7);
			break;
			
		case R.id.other_chengjiu: //成就
			// Before the first successful fetch, a MemberInfo is built from the Intent extras with
			// an empty signature; it stays in the field until a later fetch overwrites it.
			if (memberInfo == null) {
				// 若还未从后台获取数据，用传入的资料代替
				memberInfo = new MemberInfo();
				memberInfo.setSex(sex);
				memberInfo.setMember_photo(headUrl);
				memberInfo.setMember_name(name);
				memberInfo.setSignature("");
				memberInfo.setMember_id(memberId);
			}
			Intent chneData = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putString("who", "other");
			bundle2.putSerializable("memberInfo", memberInfo);
			chneData.putExtras(bundle2);
			chneData.setClass(OtherInfoActivity.this , ChengJiuActivity.class);
			startActivity(chneData);
			
			break;
			
		case R.id.other_footprint: //足迹
			if (memberInfo == null) {
				// 若还未从后台获取数据，用传入的资料代替
				memberInfo = new MemberInfo();
				memberInfo.setSex(sex);
				memberInfo.setMember_photo(headUrl);
				memberInfo.setMember_name(name);
				memberInfo.setSignature("");
				memberInfo.setMember_id(memberId);
			}
			Intent footinfo = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("memberInfo", memberInfo);
			footinfo.putExtras(bundle);
			footinfo.setClass(OtherInfoActivity.this , OtherFootActivity.class);
			startActivity(footinfo);
			break;
			
		default:
			break;
		}
	}
	
	/**关注或取消*/
	private void focus(final String type, final String memberId2, final String otherId) {
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					//关注或取消关注 0取消1关注
					map.put("attention_type", type);
					//当前会员主键id
					map.put("member_id", memberId2);
					//被关注会员主键id
					map.put("attention_to_member_id", otherId);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MINE_FOCUS, map, null);
					if (jsonModel.getCode() == 0) {
						myHandler.sendEmptyMessage(MyHandler.FOCUS_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_DATA_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.GET_DATA_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * The TypeToken makes DownloadStrategy parse the reply's ext into a MemberInfo. That object is
	 * assigned to the field on this worker thread before the success message is sent, so the
	 * handler always reads the new value.
	 */
	private void getMemberInfo(final String queryType, final String currentId, final String otherId) {
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					//查询类别
					map.put("query_type", queryType);
					//当前会员主键id
					map.put("current_member_id", currentId);
					//其他会员主键id
					map.put("member_id", otherId);
					Type t = new TypeToken<MemberInfo>() {}.getType();
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MINE_INFO, map, t);
					if (jsonModel.getCode() == 0) {
						memberInfo = (MemberInfo) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_DATA_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_DATA_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.GET_DATA_FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**获取数据成功*/
		public static final int GET_DATA_SUCCESS = 1;
		/**获取数据失败*/
		public static final int GET_DATA_FAIL = 2;
		/**关注成功*/
		public static final int FOCUS_SUCCESS = 3;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is closed before the switch, so success and failure both end the progress
			// state.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				// Only an is_attention of "1" counts as followed; any other value shows the follow
				// button.
				if ("1".equals(memberInfo.getIs_attention())) {
					focusBtn.setText("取消关注");
					// 已关注
					isFocused = true;
				} else {
					focusBtn.setText("关注");
					// 未关注
					isFocused = false;
				}
				fansCount.setText(memberInfo.getFans_amount());
				focusCount.setText(memberInfo.getAttention_count());
				signature.setText(memberInfo.getSignature());
				//性别
				if ("0".equals(memberInfo.getSex())) {
					footTV.setText("她的足迹");
					chengjiuTV.setText("她的成就");
				} else {
					footTV.setText("他的足迹");
					chengjiuTV.setText("他的成就");
				}
				// 赋值显示个人相册
				String[] photos = new String[]{};
				if (!"".equals(memberInfo.getPhotos())) {
					photos = memberInfo.getPhotos().split(",");
				}
				RectanglePhotoGridViewAdapter adapter = new RectanglePhotoGridViewAdapter(context, photos);
				photoGV.setAdapter(adapter);
				break;
				
			case GET_DATA_FAIL:
				Toast.makeText(OtherInfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			
			case FOCUS_SUCCESS:
				// 粉丝数
				int fans_count2 = 0;
				if (!"".equals(fansCount.getText().toString().trim())) {
					fans_count2 = Integer.parseInt(fansCount.getText().toString().trim());
				}
				if (isFocused) { // 已被关注
					isFocused = false;
				} else { // 未被关注
					isFocused = true;
				}
				if (focusBtn.getText().equals("关注")) {
					fansCount.setText((fans_count2 + 1) + "");
					focusBtn.setText("取消关注");
					toast("关注成功！");
				} else {
					fansCount.setText((fans_count2 - 1) + "");
					focusBtn.setText("关注");
					toast("取消成功！");
				}
				// A broadcast with action "17" is sent after each successful follow or unfollow.
				Intent focusintent = new Intent();
				focusintent.setAction("17");
				sendBroadcast(focusintent);
				
				break;
			default:
				break;
			}
		}
	}
}
