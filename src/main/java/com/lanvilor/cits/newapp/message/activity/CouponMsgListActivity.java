/*
 * Shows one category of member messages, chosen by the launching intent's "type" extra. onCreate
 * wires the views and builds the adapter in initView. With a network it posts to the message-list
 * endpoint; without one it replays the JSON last cached under "couponMessageDataJO". Both paths
 * append MessageEntity rows to messageList and notify the adapter. Tapping a row opens
 * TicketActivity.
 */
package com.lanvilor.cits.newapp.message.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.message.adapter.CouponMsgInfoListAdapter;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;
import com.lanvilor.cits.newapp.ticket.TicketActivity;
import com.lanvilor.cits.util.ACache;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponMsgListActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * The adapter receives this same list in initView, so rows reach the screen by being appended
	 * here and then announced with notifyDataSetChanged. No code in this class clears it.
	 */
	private List<MessageEntity> messageList = new ArrayList<>();
	
	private CouponMsgInfoListAdapter couponMsgInfoListAdapter;
	private ACache mCache;
	private ListView message_listView;
	private VolleyUtils mVolleyUtils;
	/**
	 * Read once in onCreate and used twice: as the messageType request parameter and as the title
	 * switch in initView.
	 */
	private String type;
	
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		sp = this.getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
		editor = this.sp.edit();
		message_listView = (ListView) findViewById(R.id.message_listView);
		mVolleyUtils = new VolleyUtils();
		type = getIntent().getStringExtra("type"); 
		mCache = ACache.get(this);
		// Must run before initData and the cache path, because both end in
		// couponMsgInfoListAdapter.notifyDataSetChanged and the adapter is created only in
		// initView.
		initView();
		if (NetworkUtil.isNetworkAvailable(this)) {
			initData();
		} else {
			// offline: fall back to the last cached response
			if(mCache.getAsJSONObject("couponMessageDataJO") != null) {
				JSONObject jsonObject = mCache.getAsJSONObject("couponMessageDataJO");
				try {
					parseMessageData(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					couponMsgInfoListAdapter.notifyDataSetChanged();
				}
			}
			
			
		}
	}
	
	/**
	 * If any item lacks a key, getString throws JSONException before notifyDataSetChanged runs.
	 * Rows added before that item stay in the list, and the caller tells the adapter.
	 */
	private void parseMessageData(JSONObject jsonobject) throws JSONException {
		JSONArray jsonNews=jsonobject.getJSONArray("result");
		// For {"result":[]} the list is hidden and rl_message_empty is shown; a missing "result"
		// key throws instead and leaves both views as they were.
		if (jsonNews.length() != 0) {
			for(int i=0;i<jsonNews.length();i++){
				MessageEntity model=new MessageEntity();
				model.setMessage_type(jsonNews.getJSONObject(i).getString("messageType"));
				model.setMember_id(jsonNews.getJSONObject(i).getString("memberId"));
				model.setStatus(jsonNews.getJSONObject(i).getString("status"));
				model.setMessage_context(jsonNews.getJSONObject(i).getString("messageContext"));
				model.setCreate_date(jsonNews.getJSONObject(i).getString("createDate"));
				messageList.add(model);
			}

		} else {
			message_listView.setVisibility(View.GONE);
			findViewById(R.id.rl_message_empty).setVisibility(View.VISIBLE);
		}
		couponMsgInfoListAdapter.notifyDataSetChanged();
	}
	
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		// memberId is the stored user_id, or "" if none is stored; status, pageSize and pageIndex
		// are sent empty.
		params.put("memberId", sp.getString("user_id",""));
		params.put("status", "");
		params.put("messageType", type);
		params.put("pageSize", "");
		params.put("pageIndex", "");

		// The request is asynchronous: onCreate returns first, and rows arrive later through
		// getStringData.
		mVolleyUtils.postStringRequest(this,
				Constants.SERVER_IP + "/communicateAPI/messageList.html",
				params, new ResultCallBack() {

					@Override
					public void getStringData(String jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							jsonObject.toString();
							// The cache is replaced only once the body parses as JSON, so an
							// invalid body keeps the previous copy for offline use. A body that
							// parses but has a bad item is still cached, and the offline path will
							// later hit the same exception.
							mCache.remove("couponMessageDataJO");
							mCache.put("couponMessageDataJO", jsonObject);
							JSONArray jsonNews=jsonObject.getJSONArray("result");
							// Uses the same five keys as parseMessageData, so a key change has to
							// be made in both places.
							if (jsonNews.length() != 0) {
								for(int i=0;i<jsonNews.length();i++){
									MessageEntity model=new MessageEntity();
									model.setMessage_type(jsonNews.getJSONObject(i).getString("messageType"));
									model.setMember_id(jsonNews.getJSONObject(i).getString("memberId"));
									model.setStatus(jsonNews.getJSONObject(i).getString("status"));
									model.setMessage_context(jsonNews.getJSONObject(i).getString("messageContext"));
									model.setCreate_date(jsonNews.getJSONObject(i).getString("createDate"));
									messageList.add(model);
								}
								
							} else {
								message_listView.setVisibility(View.GONE);
								findViewById(R.id.rl_message_empty).setVisibility(View.VISIBLE);
							}
							couponMsgInfoListAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							couponMsgInfoListAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void getErrorData(VolleyError e) {
					}
					
				});

	}
	
	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView)findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		// "0", "1" and "2" pick the order, activity or coupon message title. Any other value,
		// including null from a missing extra, keeps the layout's own text.
		if ("0".equals(type)) {
			title_name.setText("订单消息");
		} else if ("1".equals(type)) {
			title_name.setText("活动消息");
		} else if ("2".equals(type)) {
			title_name.setText("优惠券消息");
		}
		couponMsgInfoListAdapter =new CouponMsgInfoListAdapter(this,messageList);
		message_listView.setAdapter(couponMsgInfoListAdapter);
		// Every row opens TicketActivity with no extras; position and id are ignored, so the
		// tapped message is not passed on.
		message_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(CouponMsgListActivity.this, TicketActivity.class);
				startActivity(intent);
			}
       
		});
		
	}
	
	@Override
	public void onClick(View v) {
		int vid= v.getId();
		switch(vid){
		case R.id.rl_back:
			finish();
			break;
		}
		
	}

}
