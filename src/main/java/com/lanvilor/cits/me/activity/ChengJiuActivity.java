/*
 * Shows an achievements screen for either the signed-in user or another member. onCreate takes
 * profile fields from the logged-in user when the "who" extra is "mine", otherwise from the passed
 * MemberInfo, and the sex value chooses between two layouts. init fills the header, then
 * getMemberInfo fetches the achievement record on a worker thread. MyHandler dismisses the
 * progress dialog and either calls updateUI or shows the error as a toast.
 */
package com.lanvilor.cits.me.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.entity.EchievementEntity;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.Map;

public class ChengJiuActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Profile fields are copied from one of two sources so that later code does not depend on
	 * which one was used.
	 */
	private String sex;
	private String photo;
	private String name;
	private String signature;
	private String memberId;
	private MemberInfo memberInfo;
	private EchievementEntity echievement;
	private MyHandler myHandler;
	private String who;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		who = getIntent().getStringExtra("who");
		memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
		// "who" must be present; memberInfo is only read when "who" is not "mine".
		if(who.equals("mine")){
			sex = user.getSex();
			photo = user.getPhoto();
			name = user.getMemberName();
			signature = user.getSignature();
			memberId = user.getMemberId();
		}else{
			sex = memberInfo.getSex();
			photo = memberInfo.getMember_photo();
			name = memberInfo.getMember_name();
			signature = memberInfo.getSignature();
			memberId = memberInfo.getMember_id();
		}
		// The layout must be set before init looks up views. Sex "0" selects the female layout,
		// and any other value, including null, selects the male one.
		if("0".equals(sex)){
			setContentView(R.layout.chengjiuactivity_nv);
		}else{
			setContentView(R.layout.chengjiuactivity_nan);
		}
		HOApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		myHandler = new MyHandler();
		RelativeLayout topbar = (RelativeLayout)findViewById(R.id.top_bar);
		topbar.setBackgroundDrawable(null);
		LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.title);
		// The title reads "my" for the user's own screen, otherwise "her" or "his" according to
		// sex.
		if(who.equals("mine")){
			title.setText("我的成就");
		}else{
			if("0".equals(sex)){
				title.setText("她的成就");
			}else{
				title.setText("他的成就");
			}
		}
		
		ImageView headImg = (ImageView)this.findViewById(R.id.head_img);
		// The placeholder image follows the same sex rule as the layout.
		if("0".equals(sex)){
			new ImageLoader(this).displayImage(photo, headImg, R.drawable.defalt_girl);
		}else{
			new ImageLoader(this).displayImage(photo, headImg, R.drawable.defalt_boy);
		}
		TextView nameTV = (TextView)findViewById(R.id.name);
		nameTV.setText(name);
		TextView signatureTV = (TextView)findViewById(R.id.signature);
		signatureTV.setText(signature);
		getMemberInfo(memberId);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}

	}
	
	private void getMemberInfo(final String memberId){
		// The progress dialog from BaseActivity is dismissed by the handler on either outcome.
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("member_id", memberId);
					JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.MINE_CHENGJIU, map, new TypeToken<EchievementEntity>(){}.getType());
					if(jsonModel.getCode() == 0){
						echievement = (EchievementEntity) jsonModel.getExt();
						myHandler.sendEmptyMessage(MyHandler.GET_DATA_SUCCESS);
					}else{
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
	
	/**
	 * Must run on the main thread and only after echievement has been set by a successful fetch.
	 */
	private void updateUI(){
		TextView level = (TextView) findViewById(R.id.dengji_tv);
		level.setText(echievement.getMember_level());
		
		TextView praise = (TextView) findViewById(R.id.zan_tv);
		praise.setText(echievement.getPraised_amount());
		
		TextView mileage = (TextView) findViewById(R.id.km_tv);
		// Mileage is parsed as whole metres: values under 1000 are shown in metres, e.g. 850 gives
		// "850m", and larger values are shown as truncated kilometres, e.g. 2600 gives "2km".
		int temp = Integer.parseInt(echievement.getMileage());
		if(temp<1000){
			mileage.setText(temp%1000+"m");
		}else{
			mileage.setText(temp/1000+"km");
		}
		
		TextView fans = (TextView) findViewById(R.id.fans_count_tv);
		fans.setText(echievement.getFans_amount());
		
		TextView areaCount = (TextView) findViewById(R.id.area_count_tv);
		areaCount.setText(echievement.getTravel_country_amount());
		
		TextView footLovedCount = (TextView) findViewById(R.id.foot_loved_count_tv);
		footLovedCount.setText(echievement.getOnway_praised_amount());
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		public static final int GET_DATA_SUCCESS = 1;
		public static final int GET_DATA_FAIL = 2;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissing before the switch closes the dialog on success and on failure.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				updateUI();
				break;
			case GET_DATA_FAIL:
				Toast.makeText(ChengJiuActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
