/*
 * Lets a user post a comment and star rating for the product whose productId arrives in the
 * intent. onClick validates the trimmed text, then commit builds a PubCom with the text, the
 * whole-star grade, the product id and a member map holding user_id from the SpecialLogin
 * preferences, and posts it through VolleyUtils to the addComment endpoint. A reply whose
 * resultStatus is "0" shows a success toast and closes the screen, while "1" shows the server's
 * result text.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PubCommentActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText et_feed_content;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String productId;
	private RatingBar rb_pub_comment;
	private VolleyUtils mVolleyUtils;
	private String content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_comment);
		// user_id is read from this store at submit time; an absent value is sent as an empty
		// string.
		sp = getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
		editor = sp.edit();
		mVolleyUtils = new VolleyUtils();
		productId = getIntent().getStringExtra("productId");
		initView();
		findViewById(R.id.btn_login).setOnClickListener(this);

	}

	private void initView() {
		et_feed_content = (EditText) findViewById(R.id.et_feed_content);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("发表评论");

		findViewById(R.id.rl_right).setVisibility(View.GONE);
		
		rb_pub_comment = (RatingBar) findViewById(R.id.rb_pub_comment);
		// keep the rating at least 1
		rb_pub_comment
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The rating is truncated before the check, so 0, 0.5 and 1.5 all snap
						// back to 1, while 2 stays.
						if ((int) rb_pub_comment.getRating() <= 1) {
							rb_pub_comment.setRating(1);
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_login:
			content = et_feed_content.getText().toString().trim();
			// Whitespace-only input trims to empty and is rejected here.
			if ("".equals(content)) {
				ToastUtil.show(this, "请输入评论内容");
			} else if (content.length() > 500) {
				ToastUtil.show(this, "评论内容500字以内");
			} else {
				commit();
			}
			break;
		default:
			break;
		}
	}
	
	private void commit() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", sp.getString("user_id", ""));
		PubCom pubCom = new PubCom();
		pubCom.setComment(content);
		// Half stars are dropped: a rating of 3.5 is sent as "3".
		pubCom.setGrade((int) rb_pub_comment.getRating() + "");
		pubCom.setMember(map);
		pubCom.setProductId(productId);
		mVolleyUtils.postStringRequestByObject(
				PubCommentActivity.this,
				Constants.SERVER_IP + "/communicateAPI/addComment.html",
				pubCom, new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A status other than "0" or "1" shows nothing and leaves the screen
							// open; a reply that isn't JSON or lacks resultStatus lands in the
							// catch.
							if ("0".equals(jsonObject.getString("resultStatus"))) {
								ToastUtil.show(context, "发表评论成功");
								finish();
							} else if ("1".equals(jsonObject
									.getString("resultStatus"))) {
								ToastUtil.show(context,
										jsonObject
												.getString("result"));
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
	 * Body handed to VolleyUtils for addComment; each field starts as an empty string or empty
	 * map, so a field left unset reads as empty rather than null.
	 */
	class PubCom {
		private String grade = "";
		private String comment = "";
		private String productId = "";
		private HashMap<String, String> member = new HashMap<String, String>();
		public String getGrade() {
			return grade;
		}
		
		public void setGrade(String grade) {
			this.grade = grade;
		}
		public String getComment() {
			return comment;
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public HashMap<String, String> getMember() {
			return member;
		}
		public void setMember(HashMap<String, String> member) {
			this.member = member;
		}
		
		
	}
}
