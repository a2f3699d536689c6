/*
 * Shows one category of messages, chosen by the "msg_type" extra, in a pull-to-refresh list.
 * getMessageListData fetches a page of up to ten items on a background thread and posts an outcome
 * code to MyHandler, which updates msgInfoList and the views on the UI thread. Paging uses the
 * last loaded item's member_message_id as a cursor, and an empty cursor asks for the first page.
 * After a successful first page, updateReadState reports the category as read. Tapping a row opens
 * a notice page or an order page, depending on its message type.
 */
package com.lanvilor.cits.yueyou.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.OrderDetailActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.order.activity.HotelOrderInfoActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.chat.adapter.OrderMsgInfoListAdapter;
import com.lanvilor.cits.yueyou.chat.entity.MessageContent;
import com.lanvilor.cits.yueyou.chat.entity.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMsgListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView listView;
	private MyHandler myHandler;
	
	/**
	 * The handler fills this list on the UI thread and the adapter reads the same list; the handler
	 * either rebuilds the adapter or notifies it after each load.
	 */
	private List<MessageInfo> msgInfoList = new ArrayList<MessageInfo>();
	private OrderMsgInfoListAdapter adapter;
	    
    /**
     * Message category from the "msg_type" extra; it picks the title and is sent as message_type
     * with every request.
     */
    private String type;
    /**
     * Optional "status" extra; it is added to the request only when it is non-null.
     */
    private String status;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordermsglistactivity);
        HOApplication.getInstance().addActivity(this);
        init();
        
    }

    @Override
    public void onClick(View v) {
 
    	switch (v.getId()) {
    	
    	case R.id.title_back_btn:
    		finish();
    		break;
    	case R.id.again_load_area:
    		// A retry reloads the first page with an empty cursor, as a fresh refresh would.
    		getMessageListData(type,"",user.getMemberId(),false);
    		break;
    	}
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

    	// The type comes from the nested message content, not from the row object itself.
    	MessageContent messageConent = msgInfoList.get(position).getMessage_info();
    	
    	String type = messageConent.getMessage_type();
    	 
    	// Type "7" opens the notice page only when the row has a non-empty url; otherwise the tap
    	// does nothing. Types other than "7" and "8" are also ignored.
    	if("7".equals(type)){//系统通知

	    	if(msgInfoList.get(position).getUrl()!=null && !"".equals(msgInfoList.get(position).getUrl())){
	    	
				Intent intent = new Intent();
				intent.putExtra("url",msgInfoList.get(position).getUrl());
				intent.setClass(OrderMsgListActivity.this,SystemNotifInfoActivity.class);
				startActivity(intent);
	    	}
    	}else if("8".equals(type)){//订单通知
    		
    		MessageContent mc = msgInfoList.get(position).getMessage_info();
			
			Intent intent = new Intent();
	
			// Object type "1" opens OrderDetailActivity under the key "ordersNo"; any other value
			// opens HotelOrderInfoActivity under "orderNo", so the extra keys differ between the
			// two targets.
			if("1".equals(mc.getObject_type())){
				
				intent.putExtra("ordersNo", mc.getObject_id());
				intent.setClass(OrderMsgListActivity.this,OrderDetailActivity.class);
			} else {
				
				intent.putExtra("orderNo", mc.getObject_id());
				intent.setClass(OrderMsgListActivity.this,HotelOrderInfoActivity.class);
			}
			
			startActivity(intent);
    	}
	}

    private void init() {
    	
    	// The handler is built here, on the UI thread, before the first request, because worker
    	// threads post their results to it.
    	myHandler = new MyHandler();
    	
    	type = getIntent().getStringExtra("msg_type");
    	status = getIntent().getStringExtra("status");
    	
    	LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
    	titleBackBtn.setOnClickListener(this);
    	
    	TextView title = (TextView) findViewById(R.id.title);
    	// For any type not matched below, the title keeps the text from the layout.
    	if("1".equals(type))
    		title.setText("约你");
    	else if("4".equals(type))
    		title.setText("赞");
    	else if("5".equals(type))
    		title.setText("评论");
    	else if("6".equals(type))
    		title.setText("收藏");
    	else if("8".equals(type))
    		title.setText("订单");
    	else if("7".equals(type))
    		title.setText("系统通知");
    	
    	listView = (XListView) findViewById(R.id.listview);
    	listView.setOnItemClickListener(this);
    	listView.setDivider(null);
    	listView.setPullRefreshEnable(true);
		// Load-more stays off until a first page comes back with at least ten items.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getMessageListData(type,"",user.getMemberId(),false);
			}
			
			@Override
			public void onLoadMore() {

				// The cursor is the id of the last loaded item, so the server returns the items
				// after it.
				getMessageListData(type,msgInfoList.get(msgInfoList.size()-1).getMessage_info().getMember_message_id(),user.getMemberId(),true);
			}
		});
		
		getMessageListData(type,"",user.getMemberId(),false);
	}
    
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
    	
    	/**
    	 * These are the outcome codes that getMessageListData sends, split by first load and
    	 * load-more.
    	 */
    	public final static int INIT_DATA_SUCCESS = 1;
    	public final static int NO_DATA = 2;
    	public final static int INIT_DATA_FAIL = 3;
    	public final static int GET_MORE_DATA_SUCCESS = 4;
    	public final static int GET_MORE_DATA_FAIL = 5;
    	
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			// Every outcome clears the dialog and both list indicators, because the handler cannot
			// tell whether a pull-to-refresh or a load-more started the request.
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime();
			
			switch (msg.what) {

			case INIT_DATA_SUCCESS:
				msgInfoList.clear();
				msgInfoList.addAll((List<MessageInfo>) msg.obj);
				listView.setVisibility(View.VISIBLE);
				OrderMsgListActivity.this.findViewById(R.id.empty).setVisibility(View.GONE);
				OrderMsgListActivity.this.findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// A full page suggests that more exist. For example, 10 items turn load-more on
				// and 7 items turn it off. Later pages never turn it off; an empty later page
				// shows a toast instead.
				if(msgInfoList.size()>=10)
					listView.setPullLoadEnable(true);
				else
					listView.setPullLoadEnable(false);
				// A new adapter is built on each refresh over the same list that is refilled
				// above.
				adapter = new OrderMsgInfoListAdapter(OrderMsgListActivity.this, msgInfoList);
				listView.setAdapter(adapter);
				
				// Read state is reported only after a non-empty first page has loaded.
				updateReadState(type,user.getMemberId());
				
				break;
			// An empty first page reuses the retry area with an image and text. Its click listener
			// is registered only in the INIT_DATA_FAIL case.
			case NO_DATA:
				listView.setVisibility(View.GONE);
				OrderMsgListActivity.this.findViewById(R.id.empty).setVisibility(View.GONE);
				OrderMsgListActivity.this.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) OrderMsgListActivity.this.findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) OrderMsgListActivity.this.findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无信息");
				break;
			case INIT_DATA_FAIL:
				listView.setVisibility(View.GONE);
				// Any failure text in msg.obj is not shown on a first-load failure; only the retry
				// area appears.
				OrderMsgListActivity.this.findViewById(R.id.empty).setVisibility(View.GONE);
				OrderMsgListActivity.this.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				OrderMsgListActivity.this.findViewById(R.id.again_load_area).setOnClickListener(OrderMsgListActivity.this);
				break;
			case GET_MORE_DATA_SUCCESS:
				// The adapter exists here because load-more is enabled only after
				// INIT_DATA_SUCCESS has built it.
				msgInfoList.addAll((List<MessageInfo>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case GET_MORE_DATA_FAIL:
				Toast.makeText(OrderMsgListActivity.this,(String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

    /**
     * pageIndex carries the message-id cursor, with "" meaning the first page; isLoadMore chooses
     * which pair of outcome codes is sent.
     */
    private void getMessageListData(final String type,final String  pageIndex,final String memberId,final boolean isLoadMore){//消息列表
		
		new Thread(){
			public void run() {
				super.run();
				
				Message msg = null;
				try {
					
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("message_type",type);
					map.put("current_message_id",pageIndex);
					// A page size of 10 must match the threshold of 10 that the handler uses to
					// enable load-more.
					map.put("page_size",10);
					map.put("member_id", memberId);

					if(status!=null)
						map.put("status", status);

					DownloadStrategy down = new DownloadStrategy();
					JsonModel jsonModel = down.getJsonModelForJson(MyConstant.MESSAGE_INFO_LIST, map,new TypeToken<List<MessageInfo>>(){}.getType());

					List<MessageInfo> tempList = (List<MessageInfo>) jsonModel.getExt();

					// A code of 0 means success; any other code sends the server text as the
					// failure payload.
					if(jsonModel.getCode()==0){

						if(isLoadMore){
							// A successful but empty load-more is reported as a failure carrying
							// the "no more data" string, so it shows up as a toast.
							if(tempList.size()>0){
								myHandler.obtainMessage(MyHandler.GET_MORE_DATA_SUCCESS, tempList).sendToTarget();
							} else {
								msg = new Message();
								msg.obj = getResources().getString(R.string.no_more_data_str);
								msg.what = MyHandler.GET_MORE_DATA_FAIL;
								myHandler.sendMessage(msg);
							}
						} else {
							if(tempList.size()>0){
								myHandler.obtainMessage(MyHandler.INIT_DATA_SUCCESS, tempList).sendToTarget();
							} else 
								myHandler.sendEmptyMessage(MyHandler.NO_DATA);
						}
					} else {

						if(isLoadMore){
							msg = new Message();
							msg.what = MyHandler.GET_MORE_DATA_FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						} else {
							msg = new Message();
							msg.what = MyHandler.INIT_DATA_FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					}
				} catch ( Exception e ) {
					e.printStackTrace();

					msg = new Message();
					if(isLoadMore){
						msg.obj = "网络异常，请稍后再试！";
						msg.what = MyHandler.GET_MORE_DATA_FAIL;
					} else
						msg.what = MyHandler.INIT_DATA_FAIL;

					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
    /**
     * Runs on its own thread without waiting for a result; failures are only printed.
     */
    private void updateReadState(final String type,final String memberId){
	
		new Thread(){
			public void run() {
				super.run();
				
				try {
					
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("message_type",type);
					map.put("member_id", memberId);
					
					DownloadStrategy down = new DownloadStrategy();
					JsonModel jsonModel = down.getJsonModelForJson(MyConstant.MESSAGE_UPDATE_READE, map,new TypeToken<List<MessageInfo>>(){}.getType());
					
					if(jsonModel.getCode()==0){
						
						Intent intent = new Intent();
						// Sends a broadcast with action "22" only when the server answers with
						// code 0.
						intent.setAction("22");
						sendBroadcast(intent);
					}
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			};
		}.start();
	}

}
