/*
 * Shows the logged-in user's summary list of messages and opens a per-type list when a row is
 * tapped. On each onResume it posts the member id, taken from the "SpecialLogin" preferences, to
 * messageCount.html when the network is up; otherwise it replays the last response cached under
 * "messageDataJO" in ACache. Both paths refill the one messageList that the adapter built in
 * initView wraps, and then notify that adapter. A row tap first posts updateMessage.html for the
 * row's type, then starts the matching list activity with that type as the "type" extra.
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
import com.lanvilor.cits.newapp.message.adapter.MessageListAdapter;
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

public class MessageActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Shared with MessageListAdapter: it is cleared and refilled in place, never replaced, so the
	 * adapter always sees the current entries.
	 */
	private List<MessageEntity> messageList;
	private ListView message_listView;
	private MessageListAdapter messageListAdapter;
	private VolleyUtils mVolleyUtils;
    private ACache mCache;
	private SharedPreferences.Editor editor;
	private SharedPreferences  sp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		// Holds "user_id", which both requests send as memberId; a missing key sends "".
		sp = this.getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
		editor=sp.edit();
		// Must exist before initView hands it to the adapter.
		messageList=new ArrayList<MessageEntity>();
		message_listView=(ListView) findViewById(R.id.message_listView);
		mVolleyUtils = new VolleyUtils();
		mCache = ACache.get(this);
		initView();
	}

	/**
	 * Runs on every return to the foreground, so the list is fetched again after the user comes
	 * back from a per-type list opened by a row tap.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkAvailable(this)) {
		initData();
		} else {
			// 有缓存先取缓存
			if (mCache.getAsJSONObject("messageDataJO") != null) {
				JSONObject jsonObject = mCache.getAsJSONObject("messageDataJO");
				try {
					parseMessageData(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					// Notifying here makes the list show any entries added before the parse threw.
					messageListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Parses the same way as the success path of initData. A non-empty result clears the list
	 * first, so a cached response with 3 entries leaves exactly 3 rows however often onResume
	 * replays it.
	 */
	private void parseMessageData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		MessageEntity messageEntity;
		if(jsonArray.length()!=0){
			messageList.clear();
			message_listView.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_message_empty).setVisibility(View.GONE);
			// A missing key throws JSONException partway through, which keeps the entries added so
			// far and leaves the adapter notify to the caller.
			for (int i = 0; i < jsonArray.length(); i++) {
				messageEntity = new MessageEntity();
				messageEntity.setMessage_type(jsonArray.getJSONObject(i).getString("messageType"));
				messageEntity.setMember_id(jsonArray.getJSONObject(i).getString("memberId"));	
				messageEntity.setStatus(jsonArray.getJSONObject(i).getString("status"));
				messageEntity.setMessage_context(jsonArray.getJSONObject(i).getString("messageContext"));
				messageEntity.setCreate_date(jsonArray.getJSONObject(i).getString("createDate"));
				messageList.add(messageEntity);
			}
		}else{
			// An empty result leaves messageList untouched and only swaps the list view for the
			// empty view.
			message_listView.setVisibility(View.GONE);
			findViewById(R.id.rl_message_empty).setVisibility(View.VISIBLE);
		}
		messageListAdapter.notifyDataSetChanged();
	}

	/**
	 * The request is asynchronous; the callback runs later and fills the list that the adapter
	 * already wraps.
	 */
	private void initData() {

		Map<String, String> params = new HashMap<String, String>();
			String user_Id=sp.getString("user_id", "");
			params.put("memberId", user_Id);
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP+"/communicateAPI/messageCount.html", params, new ResultCallBack() {
			
			@Override
			public void getStringData(String str) {
				
				try {
					JSONObject jsonObject = new JSONObject(str);
					jsonObject.toString();
		            // The response is cached before its entries are parsed, so a body that fails
		            // partway is still stored for offline replay. A body that is not JSON throws
		            // at construction and is never cached.
		            mCache.remove("messageDataJO");
		            mCache.put("messageDataJO", jsonObject);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					MessageEntity messageEntity;
					if(jsonArray.length()!=0){
						// Clearing before adding stops repeated onResume fetches from stacking
						// duplicate rows.
						messageList.clear();
						message_listView.setVisibility(View.VISIBLE);
						findViewById(R.id.rl_message_empty).setVisibility(View.GONE);
						for (int i = 0; i < jsonArray.length(); i++) {
							messageEntity = new MessageEntity();
							messageEntity.setMessage_type(jsonArray.getJSONObject(i).getString("messageType"));
							messageEntity.setMember_id(jsonArray.getJSONObject(i).getString("memberId"));	
							messageEntity.setStatus(jsonArray.getJSONObject(i).getString("status"));
							messageEntity.setMessage_context(jsonArray.getJSONObject(i).getString("messageContext"));
							messageEntity.setCreate_date(jsonArray.getJSONObject(i).getString("createDate"));
							messageList.add(messageEntity);
						}
					}else{
						message_listView.setVisibility(View.GONE);
						findViewById(R.id.rl_message_empty).setVisibility(View.VISIBLE);
					}
					messageListAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					messageListAdapter.notifyDataSetChanged();
				}
				
			}
			
			// On a request error the list, the views and the cache all stay as they were.
			@Override
			public void getErrorData(VolleyError error) {
			}
		});
	}
	
	private void initView(){
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name=(TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("我的消息");
		// The adapter wraps the same list instance that both load paths mutate.
		messageListAdapter=new MessageListAdapter(this,messageList);
		message_listView.setAdapter(messageListAdapter);
        
		message_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Intent i=new Intent();
				// The row's type string picks the target: "0" opens OrderMsgListActivity, "1"
				// EventMsgListActivity and "2" CouponMsgListActivity. Each branch passes the same
				// string as the "type" extra, which the target uses to title itself and to filter
				// its request.
				if("0".equals(messageList.get(position).getMessage_type())){
					// The status update is asynchronous, and the new activity starts without
					// waiting for its reply.
					updateMsgStatus("0");
					i.putExtra("type", "0");
					i.setClass(MessageActivity.this, OrderMsgListActivity.class);
				}else if("1".equals(messageList.get(position).getMessage_type())){
					updateMsgStatus("1");
					i.putExtra("type", "1");
					i.setClass(MessageActivity.this, EventMsgListActivity.class);
				}else if("2".equals(messageList.get(position).getMessage_type())){
					updateMsgStatus("2");
					i.putExtra("type", "2");
					i.setClass(MessageActivity.this, CouponMsgListActivity.class);
				}
				startActivity(i);
			}
		});
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Posts memberId and messageType to updateMessage.html. The reply does not change this screen;
	 * any change shows up in the next onResume fetch.
	 */
	private void updateMsgStatus(String msgType) {
		Map<String, String> params = new HashMap<String, String>();
			String user_Id=sp.getString("user_id", "");
			params.put("memberId", user_Id);
			params.put("messageType", msgType);
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP+"/communicateAPI/updateMessage.html", params, new ResultCallBack() {
			
			@Override
			public void getStringData(String str) {
				
				try {
					JSONObject jsonObject = new JSONObject(str);
					jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// Request errors are ignored here.
			@Override
			public void getErrorData(VolleyError error) {
			}
		});
	}
	
}
