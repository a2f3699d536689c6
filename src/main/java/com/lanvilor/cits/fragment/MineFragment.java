/*
 * Builds the personal-center tab. onCreateView inflates the layout and wires click listeners that
 * open member pages when BaseActivity.loginStat is true, and otherwise go through
 * loginFilterMethod to LoginActivity. Each onResume switches between the logged-in and logged-out
 * layouts and draws the avatar and header background. When logged in, it also starts a background
 * thread that fetches the member's info. That thread stores the result in memberInfo and posts a
 * message to MyHandler, which dismisses any loading dialog and then fills the fans and focus
 * counts or shows a toast.
 */
package com.lanvilor.cits.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.AboutusListActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.me.activity.AboutMeYueYouActivity;
import com.lanvilor.cits.me.activity.ChengJiuActivity;
import com.lanvilor.cits.me.activity.MineFansActivity;
import com.lanvilor.cits.me.activity.MineFavouriteActivity;
import com.lanvilor.cits.me.activity.MineFocusActivity;
import com.lanvilor.cits.me.activity.MineFootActivity;
import com.lanvilor.cits.me.activity.MineShopListActivity;
import com.lanvilor.cits.me.activity.PersonalInfoActivity;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.order.activity.CashCouponActivity;
import com.lanvilor.cits.order.activity.MineOrderActivity;
import com.lanvilor.cits.util.ImageUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.chat.activity.ChatListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment{
	private View view;
	/**
	 * Set in onAttach and used as the context for every intent, dialog, preference read and blur
	 * call in this fragment.
	 */
	private Activity mActivity;
	/**
	 * Fragment-wide intent passed to loginFilterMethod by every guarded listener and used directly
	 * by the login text; the guarded branches build their own fresh intents instead.
	 */
	private Intent intent;
	
	private ImageLoader imageLoader;
	private ImageView headImgArea;
	private ImageView headImg;
	
	private TextView fansCount;
	private TextView focusCount;
									
	/**
	 * Assigned only by inintProgressDialog; MyHandler dismisses it whenever a fetch result arrives
	 * and it is still showing.
	 */
	private Dialog progressDialog;
	private MyHandler myHandler;
	/**
	 * Written by the fetch thread before it posts GET_DATA_SUCCESS, so the handler reads the new
	 * value when it handles that message.
	 */
	private MemberInfo memberInfo;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_mine, container, false);
		imageLoader = new ImageLoader(getActivity());
		initView();	
		// Listeners read this field only when clicked, so assigning it after initView still gives
		// them a non-null intent.
		intent = new Intent();
		return view;
	}
	
	private void initView(){
		// Created during onCreateView on the main thread, so the handler is bound to the main
		// Looper and handleMessage may touch views.
		myHandler = new MyHandler();
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText("我的");
		headImgArea = (ImageView) view.findViewById(R.id.top_bg);
		headImg = (ImageView) view.findViewById(R.id.head_img);
		headImg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Same guard as every member listener below: open the page if logged in, otherwise
				// hand the shared intent to loginFilterMethod, which may still find a saved login
				// and do nothing.
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, PersonalInfoActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}					
			}
		});
		LinearLayout fansArea = (LinearLayout) view.findViewById(R.id.mine_fans_area);
		fansArea.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					// Fans and focus pages both receive who="mine" plus the current user's sex and
					// member_id.
					intent.putExtra("who", "mine");
					intent.putExtra("sex", BaseActivity.user.getSex());
					intent.putExtra("member_id", BaseActivity.user.getMemberId());
					intent.setClass(mActivity, MineFansActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}	
			}
		});
		fansCount = (TextView) view.findViewById(R.id.fans_count);
		LinearLayout focusArea = (LinearLayout) view.findViewById(R.id.mine_focus_area);
		focusArea.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.putExtra("who", "mine");
					intent.putExtra("sex", BaseActivity.user.getSex());
					intent.putExtra("member_id", BaseActivity.user.getMemberId());
					intent.setClass(mActivity, MineFocusActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}	
			}
		});
		focusCount = (TextView) view.findViewById(R.id.focus_count);
		TextView tv_uc_login = (TextView) view.findViewById(R.id.tv_uc_login);
		tv_uc_login.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				intent.setClass(mActivity, LoginActivity.class);
				startActivity(intent);				
			}
		});
		LinearLayout mineInfo = (LinearLayout) view.findViewById(R.id.mine_info);
		mineInfo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, PersonalInfoActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}	
			}
		});
		LinearLayout mineFoot = (LinearLayout) view.findViewById(R.id.mine_footprint);
		mineFoot.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, MineFootActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}	
			}
		});
		LinearLayout mineChengJiu = (LinearLayout) view.findViewById(R.id.mine_chengjiu);
		mineChengJiu.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.putExtra("who", "mine");
					intent.setClass(mActivity, ChengJiuActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}
			}
		});
		LinearLayout favourite = (LinearLayout) view.findViewById(R.id.mine_favourite);
		favourite.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, MineFavouriteActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}					
			}
		});
		LinearLayout mineYY = (LinearLayout) view.findViewById(R.id.mine_yy);
		mineYY.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, AboutMeYueYouActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}	
										
			}
		});
		LinearLayout order = (LinearLayout) view.findViewById(R.id.mine_order);
		order.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					// Orders open with default_show set to "ticket".
					intent.putExtra("default_show", "ticket");
					intent.setClass(mActivity, MineOrderActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}
										
			}
		});
		LinearLayout cashCoupon = (LinearLayout) view.findViewById(R.id.mine_cash_coupon);
		cashCoupon.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, CashCouponActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}
									
			}
		});
		LinearLayout mineMsg = (LinearLayout) view.findViewById(R.id.mine_msg);
		mineMsg.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					// Clears HOApplication.SB and passes an empty "status" extra before opening
					// the chat list.
					HOApplication.SB = "";
					intent.putExtra("status", "");
					intent.setClass(mActivity, ChatListActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}					
			}
		});
		LinearLayout shoplist = (LinearLayout) view.findViewById(R.id.mine_shop);
		shoplist.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(BaseActivity.loginStat){
					Intent intent = new Intent();
					intent.setClass(mActivity, MineShopListActivity.class);
					startActivity(intent);
				}else{
					loginFilterMethod("", intent);
				}	
							
			}
		});
		LinearLayout aboutUs = (LinearLayout) view.findViewById(R.id.mine_about_us);
		aboutUs.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// About-us is the only entry that opens without any login check.
				Intent intent = new Intent();
				intent.setClass(mActivity, AboutusListActivity.class);
				startActivity(intent);
									
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing; paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// init runs first so the layout and avatar reflect the cached user at once; the fetch
		// below refreshes them later through MyHandler.
		init();
		// Query type "1" with the logged-in member id as both current and target member.
		if(BaseActivity.loginStat)
			getMemberInfo("1", BaseActivity.user.getMemberId(), BaseActivity.user.getMemberId());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	private void init(){
		// Exactly one of the two header layouts is visible; showHeadImg runs only when logged in
		// because it reads BaseActivity.user.
		if(BaseActivity.loginStat){
			view.findViewById(R.id.ll_uc_login).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_uc_nologin).setVisibility(View.GONE);
			showHeadImg();
		}else{
			view.findViewById(R.id.ll_uc_login).setVisibility(View.GONE);
			view.findViewById(R.id.ll_uc_nologin).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取用户信息
	 */
	private void getMemberInfo(final String type, final String memberId, final String targetId){
		// Network work runs off the main thread; results reach the UI only through myHandler
		// messages.
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("query_type", type);
					map.put("current_member_id", memberId);
					map.put("member_id", targetId);
					DownloadStrategy jsonTools = new DownloadStrategy();
					JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.MINE_INFO, map, new TypeToken<MemberInfo>(){}.getType());
			        // Code 0 means success, and ext is cast to MemberInfo because the request was
			        // parsed with that TypeToken; any other code shows the server's text.
			        if(jsonModel.getCode() == 0){
			        	memberInfo = (MemberInfo)jsonModel.getExt();
			        	myHandler.sendEmptyMessage(MyHandler.GET_DATA_SUCCESS);
			        }else{
			        	Message msg = new Message();
			        	msg.what = MyHandler.GET_DATA_FAIL;
			        	msg.obj =  jsonModel.getText();
						myHandler.sendMessage(msg);
			        }
				} catch (Exception e) {
					// Any exception, whether from the network or from parsing, becomes the fixed
					// network-error toast.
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
	 * 过滤需要登陆后跳转的页面，(未登陆则登陆)
	 * @param url
	 * @param intent
	 * @return
	 */
	@Override
	public boolean loginFilterMethod(String url, Intent intent){
		// Returns true when the user was sent to LoginActivity and false when a login is known.
		boolean filter = false;
		// The cached flag is reread from the "login" preferences (key "loginStat", default false)
		// only while it is false, so a saved login is picked up without a redirect.
		if(!BaseActivity.loginStat)
			BaseActivity.loginStat = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).
				getBoolean("loginStat", false);
		if(!BaseActivity.loginStat){
			// Overwrites the caller's intent class but keeps its extras, then starts the login
			// page.
			intent.setClass(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
			filter = true;
		}
		return filter;
	}
	
	/**
	 * 初始化进度条
	 */
	@Override
	public void inintProgressDialog(){
		// The dialog actually shown is the one from createLoadingDialog with type 1;
		// setCancelable(true) overrides the false set there.
		progressDialog = new ProgressDialog(mActivity, 0);
		progressDialog = createLoadingDialog(mActivity, "", 1);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/**
	 * Builds a fullscreen dialog whose content is the loading layout with a rotating image; the
	 * caller decides when to show it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg, int type) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		LinearLayout loading_bg = (LinearLayout) v.findViewById(R.id.loading_bg);
		// Type 0 paints loading_bg with R.color.write; any other type, such as the 1 used by
		// inintProgressDialog, keeps the layout's own background.
		if (type == 0) {
			loading_bg.setBackgroundColor(context.getResources().getColor(
					R.color.write));
		}
		// 加载加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// START_ON_FIRST_FRAME makes the animation begin when the image is first drawn rather than
		// at a fixed time.
		hyperspaceJumpAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		// 显示动画
		spaceshipImage.setAnimation(hyperspaceJumpAnimation);
		Dialog loadingDialog = new Dialog(context, R.style.Dialog_Fullscreen);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
	
	/**
	 * Called from init on every resume and again after a successful fetch, so a photo that the
	 * loader could not yet supply can appear on the second pass.
	 */
	private void showHeadImg(){
		int headDrawableId;
		// Sex "0" picks the girl placeholder; any other value, including null, picks the boy one.
		if("0".equals(BaseActivity.user.getSex())){
			headDrawableId = R.drawable.defalt_girl;
		}else{
			headDrawableId = R.drawable.defalt_boy;
		}
		// The placeholder drawable is passed to the loader as its fallback for the avatar view.
		imageLoader.displayImage(BaseActivity.user.getPhoto(), headImg, headDrawableId);
		// Blurring is attempted only on API 17 and above; older devices always get the plain
		// login_bg background.
		if (Build.VERSION.SDK_INT >= 17) {
			Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.login_bg);
			// With a non-empty photo URL, the header shows a blurred copy of the loader's bitmap,
			// or falls back to login_bg when none is returned or blurring throws.
			if (BaseActivity.user.getPhoto() != null && !BaseActivity.user.getPhoto().equals("")) {
				Bitmap bmp = imageLoader.getBitmap(BaseActivity.user.getPhoto());
				if (bmp != null) {
					try {
						Bitmap bmp2 = ImageUtil.blurBitmap(mActivity, bmp);
						headImgArea.setImageBitmap(bmp2);
					} catch (Exception e) {
						e.printStackTrace();
						headImgArea.setImageBitmap(null);
						headImgArea.setBackgroundResource(R.drawable.login_bg);
					}
				} else {
					headImgArea.setImageBitmap(null);
					headImgArea.setBackgroundResource(R.drawable.login_bg);
				}
			} else {
				// Without a photo, the bundled login_bg image itself is blurred and shown.
				Bitmap bitmap2 = ImageUtil.blurBitmap(mActivity, bitmap);
				headImgArea.setImageBitmap(bitmap2);
			}
		} else {
			headImgArea.setImageBitmap(null);
			headImgArea.setBackgroundResource(R.drawable.login_bg);
		}
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		/**
		 * Message codes: 1 for a fetched MemberInfo and 2 for a failure whose obj holds the toast
		 * text.
		 */
		public static final int GET_DATA_SUCCESS = 1;
		public static final int GET_DATA_FAIL = 2;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A single fetch result ends the loading state whether it succeeded or failed.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch(msg.what){
			case GET_DATA_SUCCESS:
				showHeadImg();
				// Counts come straight from the MemberInfo getters; the avatar is redrawn first so
				// header and counts update together.
				fansCount.setText(memberInfo.getFans_amount());
				focusCount.setText(memberInfo.getAttention_count());
				break;
			case GET_DATA_FAIL:
				Toast.makeText(mActivity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	}
}
