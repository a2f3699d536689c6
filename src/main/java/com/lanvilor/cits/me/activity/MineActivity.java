/*
 * Drives the "mine" tab: a header with the avatar over a blurred background, fan and follow
 * counts, and rows that lead to member screens. onCreate wires the views once. onResume switches
 * between the logged-in and logged-out layouts using loginStat and, when logged in, fetches member
 * info on a worker thread that reports to MyHandler. Success redraws the header and counts;
 * failure shows a toast. Most rows open their screen only when loginStat is true and otherwise go
 * through loginFilterMethod.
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
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.OnClickUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.AboutusListActivity;
import com.lanvilor.cits.OrderListActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.order.activity.CashCouponActivity;
import com.lanvilor.cits.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: MineActivity
 * @Description: 我的界面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_DATA_SUCCESS = 1;
		public static final int GET_DATA_FAIL = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the dialog opened in getMemberInfo always closes,
			// whatever the result.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				// memberInfo was assigned on the worker thread before this message was sent, so it
				// is set when this case runs.
				showHeadImg();
				fansCount.setText(memberInfo.getFans_amount());
				focusCount.setText(memberInfo.getAttention_count());
				break;
			case GET_DATA_FAIL:
			// Code 101 takes the same toast path as GET_DATA_FAIL, so its sender must put a String
			// in obj.
			case 101:
				Toast.makeText(MineActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}

	private MyHandler myHandler;
	private ImageView headImg;
	private ImageView headImgArea;
	private TextView fansCount;
	private TextView focusCount;
	private MemberInfo memberInfo;
	/**
	 * Built when the activity object is created, before onCreate runs; it is shared by showHeadImg
	 * for both the avatar and the background bitmap.
	 */
	private ImageLoader imageLoader = new ImageLoader(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mineactivity);
		HOApplication.getInstance().exit();
		HOApplication.getInstance().addActivity(this);
		new OnClickUtils(this.context).bottomOnClick(5);
		myHandler = new MyHandler();
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的");
		// 头部背景
		headImgArea = (ImageView) findViewById(R.id.top_bg);
		// 头像
		headImg = (ImageView) findViewById(R.id.head_img);
		headImg.setOnClickListener(this);
		// 我的粉丝
		LinearLayout mineFANSArea = (LinearLayout) findViewById(R.id.mine_fans_area);
		mineFANSArea.setOnClickListener(this);
		fansCount = (TextView) findViewById(R.id.fans_count);
		// 关注
		LinearLayout mineFocusArea = (LinearLayout) findViewById(R.id.mine_focus_area);
		mineFocusArea.setOnClickListener(this);
		focusCount = (TextView) findViewById(R.id.focus_count);

		TextView tv_uc_login = (TextView) findViewById(R.id.tv_uc_login);
		tv_uc_login.setOnClickListener(this);
		tv_uc_login.setText(Html.fromHtml("<u>点击登录</u>"));

		// 个人资料
		LinearLayout mineInfo = (LinearLayout) findViewById(R.id.mine_info);
		mineInfo.setOnClickListener(this);
		// 我的足迹
		LinearLayout mineFoot = (LinearLayout) findViewById(R.id.mine_footprint);
		mineFoot.setOnClickListener(this);
		// 成就
		LinearLayout mineChengJiu = (LinearLayout) findViewById(R.id.mine_chengjiu);
		mineChengJiu.setOnClickListener(this);
		// 收藏
		LinearLayout favourite = (LinearLayout) findViewById(R.id.mine_favourite);
		favourite.setOnClickListener(this);
		// 订单
		LinearLayout mineOrder = (LinearLayout) findViewById(R.id.mine_order);
		mineOrder.setOnClickListener(this);
		// 抵扣券
		LinearLayout mineCashCoupon = (LinearLayout) findViewById(R.id.mine_cash_coupon);
		mineCashCoupon.setOnClickListener(this);
		// 关于我们
		LinearLayout mineAboutUs = (LinearLayout) findViewById(R.id.mine_about_us);
		mineAboutUs.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only in onCreate, so a login or logout made on another screen
		// changes the layout when the user comes back.
		init();
		if (loginStat) {// 用户处于登录状态
			// Query type "1" with the same id for both the viewer and the target asks for the
			// user's own info.
			getMemberInfo("1", user.getMemberId(), user.getMemberId());
		}
	}

	private void init() {
		if (loginStat) {
			findViewById(R.id.ll_uc_login).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_uc_nologin).setVisibility(View.GONE);
			showHeadImg();
		} else {
			findViewById(R.id.ll_uc_login).setVisibility(View.GONE);
			findViewById(R.id.ll_uc_nologin).setVisibility(View.VISIBLE);
		}
	}

	private void showHeadImg() {
		imageLoader.displayImage(user.getPhoto(), headImg, R.drawable.head);
		// On API 17 and above the background is a blur of the avatar; below that, a fixed drawable
		// is used.
		if (Build.VERSION.SDK_INT >= 17) {
			Bitmap bg = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.head);
			// With no photo, the default head drawable is blurred instead.
			if (user.getPhoto() == null || user.getPhoto().equals("")) {
				Bitmap blurBitmap = ImageUtil.blurBitmap(MineActivity.this, bg);
				headImgArea.setImageBitmap(blurBitmap);
			} else {
				// This takes only a bitmap the loader already holds; if it returns null, the
				// background is left as it was.
				Bitmap Renderbg = imageLoader.getBitmap(user.getPhoto());
				if(Renderbg != null){
					try {
						Bitmap blurBitmap = ImageUtil.blurBitmap(MineActivity.this,
								Renderbg);
						headImgArea.setImageBitmap(blurBitmap);
					} catch (Exception e) {
						e.printStackTrace();
						headImgArea.setBackgroundResource(R.drawable.my_top_bg);
					}
				}
			}
		} else {
			headImgArea.setBackgroundResource(R.drawable.my_top_bg);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uc_login:
			// Uses the inherited intent field; finishing means back from the login screen does not
			// return here.
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.head_img:// 头像
			if (loginStat) {
				// This local Intent hides the inherited intent field, so the extras set here do
				// not leak into other clicks.
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, PersonalInfoActivity.class);
				startActivity(intent);
			} else {
				// Not logged in: the inherited intent field is passed to loginFilterMethod.
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_fans_area:// 我的粉丝
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("who", "mine");
				intent.putExtra("sex", user.getSex());
				intent.putExtra("member_id", user.getMemberId());
				intent.setClass(MineActivity.this, MineFansActivity.class);
				startActivity(intent);
			} else {
				finish();
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_focus_area:// 关注
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("who", "mine");
				intent.putExtra("sex", user.getSex());
				intent.putExtra("member_id", user.getMemberId());
				intent.setClass(MineActivity.this, MineFocusActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_info:// 个人资料
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, PersonalInfoActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_footprint:// 我的足迹
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, MineFootActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_chengjiu:// 成就
			if (loginStat) {
				Intent intent = new Intent();
				intent.putExtra("who", "mine");
				intent.setClass(MineActivity.this, ChengJiuActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_favourite:// 收藏
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,
						MineFavouriteActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_order:// 订单
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, OrderListActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_cash_coupon:// 现金券
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, CashCouponActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", intent);
			}
			break;
		case R.id.mine_about_us:// 关于我们
			// About us is the only row that opens without checking loginStat.
			intent.setClass(MineActivity.this, AboutusListActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	

	/**
	 * 
	 * @Title: getMemberInfo
	 * @Description: 获取会员信息
	 * @param type
	 *            1：自己 2：他人
	 * @param memberId
	 *            当前会员id
	 * @param targetId
	 *            要查看的会员id
	 */
	private void getMemberInfo(final String type, final String memberId,
			final String targetId) {
		// The dialog is shown before the thread starts and is dismissed by MyHandler on any
		// result.
		inintProgressDialog();
		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("query_type", type);// 1为自己，2为非本人
					map.put("current_member_id", memberId);// 当前会员id
					map.put("member_id", targetId);// 要查看的会员id
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MINE_INFO, map,
							new TypeToken<MemberInfo>() {
							}.getType());
					// Only code 0 is success; otherwise the server's text is toasted.
					if (jsonModel.getCode() == 0) {
						memberInfo = (MemberInfo) jsonModel.getExt();
						myHandler
								.sendEmptyMessage(MyHandler.GET_DATA_SUCCESS);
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
			};
		}.start();
	}

}
