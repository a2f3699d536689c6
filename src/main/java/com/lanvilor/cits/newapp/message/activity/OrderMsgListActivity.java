/*
 * Lists the messages of one type, given by the "type" extra, and opens order details for a tapped
 * row. onCreate reads the type, builds the adapter in initView, and then loads once. When online
 * it posts memberId and messageType to messageList.html, with status and paging sent empty; when
 * offline it replays the response cached under "orderMessageDataJO". Both paths append to the
 * messageList wrapped by OrderMsgInfoListAdapter. A row tap starts OrderDetailsActivity with that
 * entry's objectId as "OrderNum".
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
import com.lanvilor.cits.newapp.message.adapter.OrderMsgInfoListAdapter;
import com.lanvilor.cits.newapp.message.bean.MessageEntity;
import com.lanvilor.cits.newapp.order.OrderDetailsActivity;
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

public class OrderMsgListActivity extends BaseActivity implements  View.OnClickListener{

	/**
	 * Created at field initialisation, so it exists before initView gives it to the adapter. It is
	 * appended to and never cleared, which works because each onCreate loads only once.
	 */
	private List<MessageEntity> messageList=new ArrayList<MessageEntity>();
	private ListView message_listView;
	private OrderMsgInfoListAdapter msgInfoListAdapter;
	private VolleyUtils mVolleyUtils;
	/**
	 * Set from the extra that MessageActivity sends ("0", "1" or "2"); it picks the title and is
	 * sent as messageType.
	 */
	private String type;
    private ACache mCache;
	private SharedPreferences.Editor editor;
	private SharedPreferences  sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		sp = this.getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
		editor=sp.edit();
		message_listView=(ListView) findViewById(R.id.message_listView);
		mVolleyUtils = new VolleyUtils();
		type=getIntent().getStringExtra("type");
		mCache = ACache.get(this);
		// initView must run before loading, because both load paths notify the adapter it creates.
		initView();
		if (NetworkUtil.isNetworkAvailable(this)) {
		initData();
		} else {
			// The cache key does not include the type, so when offline this screen replays
			// whichever type was last fetched online.
			if (mCache.getAsJSONObject("orderMessageDataJO") != null) {
				JSONObject jsonObject = mCache.getAsJSONObject("orderMessageDataJO");
				try {
					parseMessageData(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					msgInfoListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Replays a cached response by appending to messageList. An empty result shows the empty view
	 * instead of the list. Any missing key, objectId included, throws partway through and skips
	 * the notify here, so the caller notifies.
	 */
	private void parseMessageData(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		MessageEntity messageEntity;
		// Entries are appended after any already in the list. An empty result only swaps the list
		// view for rl_message_empty.
		if(jsonArray.length()!=0){
			for (int i = 0; i < jsonArray.length(); i++) {
				messageEntity = new MessageEntity();
				messageEntity.setMessage_type(jsonArray.getJSONObject(i).getString("messageType"));
				messageEntity.setMember_id(jsonArray.getJSONObject(i).getString("memberId"));	
				messageEntity.setStatus(jsonArray.getJSONObject(i).getString("status"));
				messageEntity.setMessage_context(jsonArray.getJSONObject(i).getString("messageContext"));
				messageEntity.setCreate_date(jsonArray.getJSONObject(i).getString("createDate"));
				// objectId is required here because a row tap sends it on as the order number.
				messageEntity.setObjectId(jsonArray.getJSONObject(i).getString("objectId"));
				messageList.add(messageEntity);
			}
		}else{
			message_listView.setVisibility(View.GONE);
			findViewById(R.id.rl_message_empty).setVisibility(View.VISIBLE);
		}
		msgInfoListAdapter.notifyDataSetChanged();
	}

	/**
	 * Asynchronous request; the callback caches the whole response first, then parses it the same
	 * way as parseMessageData.
	 */
	private void initData() {

		Map<String, String> params = new HashMap<String, String>();
			String user_Id=sp.getString("user_id", "");
			params.put("memberId", user_Id);
			// status, pageSize and pageIndex are sent as empty strings instead of being left out.
			params.put("status", "");
			params.put("messageType", type);
			params.put("pageSize", "");
			params.put("pageIndex", "");
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP+"/communicateAPI/messageList.html", params, new ResultCallBack() {
			
			@Override
			public void getStringData(String str) {
				
				try {
					JSONObject jsonObject = new JSONObject(str);
					jsonObject.toString();
					// Cached before parsing, so a response that fails partway is still replayed
					// offline.
					mCache.remove("orderMessageDataJO");
		            mCache.put("orderMessageDataJO", jsonObject);
					JSONArray jsonArray = jsonObject.getJSONArray("result");
					MessageEntity messageEntity;
					if(jsonArray.length()!=0){
						for (int i = 0; i < jsonArray.length(); i++) {
							messageEntity = new MessageEntity();
							messageEntity.setMessage_type(jsonArray.getJSONObject(i).getString("messageType"));
							messageEntity.setMember_id(jsonArray.getJSONObject(i).getString("memberId"));	
							messageEntity.setStatus(jsonArray.getJSONObject(i).getString("status"));
							messageEntity.setMessage_context(jsonArray.getJSONObject(i).getString("messageContext"));
							messageEntity.setCreate_date(jsonArray.getJSONObject(i).getString("createDate"));
							messageEntity.setObjectId(jsonArray.getJSONObject(i).getString("objectId"));
							messageList.add(messageEntity);
						}
					}else{
						message_listView.setVisibility(View.GONE);
						findViewById(R.id.rl_message_empty).setVisibility(View.VISIBLE);
					}
					// Also runs on the empty-result path, so the adapter sees the unchanged list.
					msgInfoListAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					msgInfoListAdapter.notifyDataSetChanged();
				}
				
			}
			
			// Request errors leave the list and the cache unchanged.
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
		// Titles for the three known types; any other value keeps the layout's default title text.
		if("0".equals(type)){
			title_name.setText("订单消息");
		}else if("1".equals(type)){
			title_name.setText("活动消息");
		}else if("2".equals(type)){
			title_name.setText("优惠券消息");
		}
		msgInfoListAdapter=new OrderMsgInfoListAdapter(this,messageList);
		message_listView.setAdapter(msgInfoListAdapter);
        
		message_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent(OrderMsgListActivity.this, OrderDetailsActivity.class);
				// The entry's objectId is sent as "OrderNum" whatever the list's type, so every
				// row opens OrderDetailsActivity.
				i.putExtra("OrderNum", messageList.get(position).getObjectId());
				startActivity(i);
			}
		});
	}



	@Override
	public void onClick(View v) {
		// The back area registered in initView closes this screen, returning to MessageActivity,
		// which reloads in its onResume.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

}
