/*
 * Shows one category of member messages, chosen by the intent's "type" extra, in a list whose rows
 * do not respond to taps. onCreate builds the adapter in initView, then either posts to the
 * message-list endpoint or, when offline, parses the JSON cached under "eventMessageDataJO". Each
 * path appends MessageEntity rows to messageList, which the adapter shares, and then calls
 * notifyDataSetChanged.
 */
package com.lanvilor.cits.newapp.message.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.message.adapter.EventMsgInfoListAdapter;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;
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

public class EventMsgListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Passed to the adapter in initView; appending here and notifying is how rows appear. No code
	 * in this class clears it, so each load appends.
	 */
	private List<MessageEntity> messageList = new ArrayList<>();
	
	private EventMsgInfoListAdapter eventMsgInfoListAdapter;
	private ACache mCache;
	private ListView message_listView;
	private VolleyUtils mVolleyUtils;
	/**
	 * Serves both as the messageType request parameter and as the title selector; it is null when
	 * the extra is absent.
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
		// Has to precede both load paths, since they call
		// eventMsgInfoListAdapter.notifyDataSetChanged and the adapter only exists after initView.
		initView();
		if (NetworkUtil.isNetworkAvailable(this)) {
			initData();
		} else {
			// offline: fall back to the last cached response
			if(mCache.getAsJSONObject("eventMessageDataJO") != null) {
				JSONObject jsonObject = mCache.getAsJSONObject("eventMessageDataJO");
				try {
					parseMessageData(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					eventMsgInfoListAdapter.notifyDataSetChanged();
				}
			}
			
			
		}
	}
	
	/**
	 * If any item lacks a key, JSONException is thrown before notifyDataSetChanged runs. Rows
	 * added before that item are announced to the adapter by the caller.
	 */
	private void parseMessageData(JSONObject jsonobject) throws JSONException {
		JSONArray jsonNews=jsonobject.getJSONArray("result");
		// An empty array hides the list and reveals rl_message_empty; a missing "result" key
		// throws before any view changes.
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
		eventMsgInfoListAdapter.notifyDataSetChanged();
	}
	
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		// The member id comes from the "SpecialLogin" store, or "" when no user_id is saved; the
		// paging and status values are sent empty.
		params.put("memberId", sp.getString("user_id",""));
		params.put("status", "");
		params.put("messageType", type);
		params.put("pageSize", "");
		params.put("pageIndex", "");

		mVolleyUtils.postStringRequest(this,
				Constants.SERVER_IP + "/communicateAPI/messageList.html",
				params, new ResultCallBack() {

					@Override
					public void getStringData(String jsonStr) {
						try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							jsonObject.toString();
							// The cache changes only after the body parses as JSON, so malformed
							// text keeps the earlier copy. A parsed body with a bad item is still
							// stored and fails the same way offline.
							mCache.remove("eventMessageDataJO");
							mCache.put("eventMessageDataJO", jsonObject);
							JSONArray jsonNews=jsonObject.getJSONArray("result");
							// Same five-key mapping as parseMessageData; keep the two in step.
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
							eventMsgInfoListAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							eventMsgInfoListAdapter.notifyDataSetChanged();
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
		// Only "0", "1" and "2" set a title; other values keep the layout's text.
		if ("0".equals(type)) {
			title_name.setText("订单消息");
		} else if ("1".equals(type)) {
			title_name.setText("活动消息");
		} else if ("2".equals(type)) {
			title_name.setText("优惠券消息");
		}
		// No item click listener is set, unlike the coupon list, so tapping a message does
		// nothing.
		eventMsgInfoListAdapter =new EventMsgInfoListAdapter(this,messageList);
		message_listView.setAdapter(eventMsgInfoListAdapter);
		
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
