/*
 * Loads an existing frequent tourist from the intent's serializable "tourist" extra into the form,
 * lets the user change it, checks the inputs and posts them with the tourist id and the member id
 * from shared preferences. onCreate must call initView before filling the form, because the
 * EditText and label fields are only assigned there. The certificate type lives in both the label
 * text and certificateType. Popup choices set both, and the save path derives the field again from
 * the label before sending. A resultStatus of "0" closes the screen.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.personal.bean.Tourist;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改常用游客界面
 */
public class TouristEditActivity extends BaseActivity implements
		OnClickListener {
	private EditText et_tourist_name;
	private EditText et_tourist_phone;
	private EditText et_tourist_card;
	
	private TextView tourist_card_hit;
	/**
	 * Defaults to false here, so the certificate label is clickable only when the caller passes
	 * true.
	 */
	private boolean cardIsEdit;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String tourist_name;
	private String tourist_phone;
	/**
	 * "0" means ID card and "1" passport; it is not taken from the loaded tourist directly but
	 * from the label text when saving.
	 */
	private String certificateType = "1";//1 护照
	private String tourist_card;
	private PopupWindow popupWindow;
	private VolleyUtils mVolleyUtils;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_edit);
		mVolleyUtils = new VolleyUtils();
		sp = getSharedPreferences("SpecialLogin",Context.MODE_PRIVATE);
		editor = sp.edit();
		Intent intent = getIntent();
		cardIsEdit = intent.getBooleanExtra("cardIsEdit", false);
		// The extra may be absent; every prefill below is skipped when tourist is null.
		tourist = (Tourist) getIntent().getSerializableExtra("tourist");
		initView();
		if(tourist != null){
			touristId = tourist.getTouristId();
			//游客姓名
			if(!"".equals(tourist.getTouristName())){
				et_tourist_name.setText(tourist.getTouristName());
			}
			//证件类型
			if (!"".equals(tourist.getIdCardType())) {
				// Maps the stored type code to the same padded label strings that onClick compares
				// against, so a loaded "0" is saved as "0" unless the user changes it; other codes
				// leave the label as laid out.
				if ("0".equals(tourist.getIdCardType())) {
					tourist_card_hit.setText("身  份  证");
				} else if ("1".equals(tourist.getIdCardType())){
					tourist_card_hit.setText("护        照");
				}
			}
			//证件号
			if(!"".equals(tourist.getIdCardNo())){
				et_tourist_card.setText(tourist.getIdCardNo());
			}
			//游客手机号
			if(!"".equals(tourist.getTouristPhone())){
				et_tourist_phone.setText(tourist.getTouristPhone());
			}
		}
		
	}
	/**
	 * Copied from the loaded tourist in onCreate and sent as the touristId parameter in initData.
	 */
	private String touristId;//游客Id
	private Tourist tourist;//游客
	

	/**初始化view */
	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
	
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("修改常用游客");

		findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_right).setOnClickListener(this);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("保存");
		tv_right.setTextColor(getResources().getColor(R.color.main_color));

		tourist_card_hit = (TextView) findViewById(R.id.tourist_card_hit);
		// Without this listener the tourist_card_hit case in onClick is never reached and the
		// loaded type cannot be changed.
		if(cardIsEdit==true){
			tourist_card_hit.setOnClickListener(this);
		}
		et_tourist_name = (EditText) findViewById(R.id.et_tourist_name);
		et_tourist_phone = (EditText) findViewById(R.id.et_tourist_phone);
		et_tourist_card = (EditText) findViewById(R.id.et_tourist_card);
	}

	/**点击事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;

		case R.id.rl_right:
			/**判断游客姓名输入正确 */
			tourist_name = et_tourist_name.getText().toString().trim();
			// Each check that fails shows a toast and breaks out of the switch before any request
			// is made.
			if("".equals(tourist_name)){
				ToastUtil.show(TouristEditActivity.this, "请输入游客姓名");
				break;
			}
			
			/**修改证件类型 */
			String card = tourist_card_hit.getText().toString().trim();
			// Compares the trimmed label, which keeps its inner spaces; a label matching neither
			// string keeps certificateType as it was, initially "1".
			if("身  份  证".equals(card)){
				certificateType = "0";
			} else if("护        照".equals(card)){
				certificateType = "1";
			}
			
			/**身份证验证函数 */
			Pattern idNumPattern = Pattern.compile( 
					"(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
			/**判断游客证件号 */
			tourist_card = et_tourist_card.getText().toString().trim();
			if("".equals(tourist_card)){
				ToastUtil.show(TouristEditActivity.this, "请输入游客证件号");
				break;
			}
			// With the ID card label, "12345678901234567X" (17 digits plus a letter) passes and a
			// 16-character number fails; passport numbers skip this check.
			if ("0".equals(certificateType)) {
				if (!idNumPattern.matcher(tourist_card).matches()) {
					ToastUtil.show(TouristEditActivity.this, "请输入正确证件号");
					break;
				}
			}
			/**手机验证函数 */
			Pattern phonePattern = Pattern
					.compile("1\\d{10}");

			/**判断游客手机 */
			tourist_phone = et_tourist_phone.getText().toString().trim();
			if ("".equals(tourist_phone)) {
				ToastUtil.show(TouristEditActivity.this, "请输入游客手机号 ");
				break;
			}
			// The whole string must be "1" followed by ten digits, so "13912345678" passes and
			// "+8613912345678" fails.
			if (!phonePattern.matcher(tourist_phone).matches()) {
				ToastUtil.show(TouristEditActivity.this, "手机号格式不正确");
				break;
			}
			/**护照号不校验格式 */
			if ("1".equals(certificateType)) {
			}
			// Without a network connection no request is made, and the form stays filled so the
			// user can retry.
			if(NetworkUtil.isNetworkAvailable(TouristEditActivity.this)){
				initData();
			} else {
				ToastUtil.show(TouristEditActivity.this, "请检查网络设置");
			}
			break;
		case R.id.tourist_card_hit:
			updateCard(tourist_card_hit.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * 上传修改后的常用游客信息
	 */
	private void initData() {
		
		// Same fields as adding plus touristId; every value comes from the checks just run in
		// onClick.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("phoneNo",tourist_phone );
		map.put("touristName",tourist_name );
		map.put("certificateType", certificateType);
		map.put("certificateNo", tourist_card);
		map.put("touristId", touristId);
		// Member id from the "SpecialLogin" preferences, or an empty string when absent.
		map.put("memberId", sp.getString("user_id", ""));
		
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP
				+ "/communicateAPI/addTourist.html", map, new ResultCallBack() {
			
			@Override
			public void getStringData(String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					String results = jsonObject.toString();
					// A missing resultStatus raises JSONException, which is only printed; "0"
					// shows success and finishes, anything else shows failure and keeps the form.
					String status = jsonObject.getString("resultStatus");
					if ("0".equals(status)) {
						ToastUtil.show(TouristEditActivity.this, "修改成功");
						finish();
					} else {
						ToastUtil.show(TouristEditActivity.this, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getErrorData(VolleyError error) {
				
				
			}
		});
		
	}
	/**
	 * 编辑证件类型窗口
	 * 
	 * @param text 当前证件类型
	 */
	private void updateCardType(String text) {
		// Builds a popup from select_tourist_sex offering ID card and passport, with the option
		// matching text drawn dark gray. Choosing an option sets the label, certificateType and
		// colours; cancel and confirm only dismiss.
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.select_tourist_sex, null);
		popupWindow = initPopuWindowFromBottom(contentView, tourist_card_hit, false);


		final TextView menu_one = (TextView) contentView
				.findViewById(R.id.take_photo);
		final TextView menu_two = (TextView) contentView
				.findViewById(R.id.photo_folder);

		if ("身份证".equals(text)) {
			menu_one.setTextColor(getResources().getColor(
					R.color.darkgray));
			menu_two.setTextColor(getResources().getColor(
					R.color.lightgray));
		} else if ("护    照".equals(text)) {
			menu_one.setTextColor(getResources().getColor(
					R.color.lightgray));
			menu_two.setTextColor(getResources().getColor(
					R.color.darkgray));
		}
		menu_one.setText("身份证");
		menu_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				menu_one.setTextColor(getResources().getColor(
						R.color.darkgray));
				menu_two.setTextColor(getResources().getColor(
						R.color.lightgray));
				tourist_card_hit.setText("身份证");
				certificateType = "0";
			}
		});
		menu_two.setText("护    照");
		menu_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				menu_one.setTextColor(getResources().getColor(
						R.color.lightgray));
				menu_two.setTextColor(getResources().getColor(
						R.color.darkgray));
				tourist_card_hit.setText("护    照");
				certificateType = "1";
			}
		});

		TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/** 弹出证件类型选择窗口 */
	private void updateCard(String text) {
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.select_photo_popuwindow, null);
		// Replaces popupWindow so every listener in this popup dismisses this instance.
		popupWindow = initPopuWindowFromBottom(contentView, tourist_card_hit, false);

		final TextView menu_one = (TextView) contentView
				.findViewById(R.id.take_photo);
		final TextView menu_two = (TextView) contentView
				.findViewById(R.id.photo_folder);
		// Uses the same padded label strings that onCreate and onClick compare against, and sets
		// certificateType at the same moment.
		menu_one.setText("身  份  证");
		menu_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tourist_card_hit.setText("身  份  证");
				certificateType = "0";
			}
		});
		menu_two.setText("护        照");
		menu_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				tourist_card_hit.setText("护        照");
				certificateType = "1";
			}
		});

		// Cancel leaves both the label and certificateType unchanged.
		TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
}
