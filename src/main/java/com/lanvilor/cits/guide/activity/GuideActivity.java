/*
 * Shows a paged list of travel guides with search, pull-to-refresh, load-more and a favourite
 * toggle on each item. init wires the views, then getGruideListData fetches a page on a background
 * thread and reports the outcome to MyHandler, which updates the list and the empty or retry views
 * on the UI thread. The page counter and the guides list are shared by the fetch thread, the
 * handler, the favourite callbacks and RefreshReceiver. RefreshReceiver keeps favourite flags and
 * counts in step when another screen broadcasts action "19".
 */
package com.lanvilor.cits.guide.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.view.XListView;
import com.weltavo.view.XListView.IXListViewListener;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.adapter.GuideListAdapter;
import com.lanvilor.cits.guide.entity.GuideEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GuideActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	/**
	 * Replaced wholesale by an initial or refresh load and appended to by load-more; list
	 * positions index into it.
	 */
	private List<GuideEntity> guides=new ArrayList<GuideEntity>();
	/**
	 * Next page to request, starting at 1. A successful initial load moves it to 2, so the first
	 * load-more asks for page 2 and, on success, moves it to 3.
	 */
	private int page=1;//攻略分页
	private XListView listView;
	private GuideListAdapter adapter;
	/**攻略搜索框*/
	private EditText searchET;	
	private MyHandler myHandler;
	private String memberId;
	/**
	 * Row whose favourite toggle was last tapped; favouriteSuccess and cancelFavouriteSuccess
	 * update that row.
	 */
	private int favouritePosition;
	private LinearLayout topBarArea;
	private RefreshReceiver refreshReceiver=new RefreshReceiver();//广播接收者，实现刷新状态
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideactivity);
		HOApplication.getInstance().addActivity(this);
		new OnClickUtils(context).bottomOnClick(2);
		init();
		IntentFilter filter=new IntentFilter();
		filter.addAction("19");
		// Platform level 33 and above takes the not-exported flag, so only this app's own
		// broadcasts reach the receiver; older levels use the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshReceiver, filter);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops both pull indicators before finishing so neither is left running when the screen
		// closes.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			listView.stopLoadMore();
			listView.stopRefresh();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, hides the soft keyboard when isShouldHideInput reports the touch against
		// topBarArea, then dispatches normally.
		if (ev.getAction()==MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(topBarArea, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent( ev );
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate; each onCreate registers one receiver and each
		// onDestroy removes it.
		unregisterReceiver(refreshReceiver);
	}
	
	private void init(){
		myHandler=new MyHandler();
		ImageView searchBtn=(ImageView) findViewById(R.id.btn_guide_search);
		searchBtn.setOnClickListener(this);
		topBarArea = (LinearLayout) findViewById(R.id.top_bar_area);
		searchET=(EditText) findViewById(R.id.et_guide_search);
		searchET.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only action id 3 triggers a search; other actions return false so the editor's
				// default handling applies.
				if(actionId==3){
					InputMethodManager imm = (InputMethodManager) searchET.getContext()
				            .getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(
				    		getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent=new Intent();
					String sear=searchET.getText().toString();
					// Blank or whitespace-only input shows a prompt instead of opening the search
					// screen.
					if(StringUtils.isEmpty(sear.trim())){
						toast("请输入搜索条件");
					}else{
						intent.setClass(context, GuideSearchActivity.class);
						intent.putExtra("searchKey", searchET.getText().toString());
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
		listView=(XListView) findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from page 1 and replaces the list rather than appending to
				// it.
				page=1;
				getGruideListData("",page,memberId,false);
			}
			@Override
			public void onLoadMore() {
				getGruideListData("",page,memberId,true);
			}
		});
		adapter=new GuideListAdapter(this, guides);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// memberId is set before the first fetch below because the request sends it; a logged-out
		// user sends an empty id.
		if(loginStat){
			memberId=user.getMemberId();
		}else{
			memberId="";
		}
		getGruideListData("",page,memberId,false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_guide_search://攻略搜索按钮
			// The search button trims the key before passing it on, while the keyboard search path
			// sends the untrimmed text.
			if(StringUtils.isEmpty(searchET.getText().toString().trim())){
				toast("请输入搜索条件");
			}else{
				Intent intent=new Intent();
				intent.putExtra("searchKey", searchET.getText().toString().trim());
				intent.setClass(this, GuideSearchActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.again_load_area://重新加载
			// Retry hides the list and retry area, shows the empty view, then reloads the current
			// page as an initial load.
			listView.setVisibility(View.GONE);
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
			findViewById(R.id.again_load_area).setVisibility(View.GONE);
			getGruideListData("",page,memberId,false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		LinearLayout favouriteArea=(LinearLayout) view.findViewById(R.id.ll_favourite_area);
		// The favourite listener is attached to the row's area when the row is clicked, capturing
		// position for later taps. A row already marked "1" is un-favourited; any other row is
		// favourited.
		favouriteArea.setOnClickListener(new OnClickListener() {//攻略收藏点击事件
			@Override
			public void onClick(View v) {
				favouritePosition=position;
				if("1".equals(guides.get(position).getIs_collect())){
					deleFavouriteById(guides.get(position).getGuides_id(),"0");
				}else{
					favourite("0",guides.get(position).getGuides_id());
				}
			}
		});
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("list_position", position);
		// Passes the entity and its position so the detail screen can broadcast changes for that
		// position back to RefreshReceiver.
		bundle.putSerializable("guideEntity", guides.get(position));
		intent.setClass(this, GuideInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	

	@Override
	public void favouriteSuccess() {
		super.favouriteSuccess();
		guides.get(favouritePosition).setIs_collect("1");
		// Collect_amount is stored as a string, so it is parsed, changed and written back. For
		// example, "5" becomes "6".
		int collectCount=Integer.parseInt(guides.get(favouritePosition).getCollect_amount());
		collectCount++;
		guides.get(favouritePosition).setCollect_amount(collectCount+"");
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		guides.get(favouritePosition).setIs_collect("0");
		int collectCount=Integer.parseInt(guides.get(favouritePosition).getCollect_amount());
		collectCount--;
		guides.get(favouritePosition).setCollect_amount(collectCount+"");
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * Initial loads show a progress dialog and hide the empty view. Load-more skips both and
	 * relies on the list footer. Every outcome reaches MyHandler as one message.
	 */
	private void getGruideListData(final String searchKey,final int pageIndex,final String memberId,final boolean isLoadMore){
		if(!isLoadMore){
			findViewById(R.id.empty).setVisibility(View.GONE);
			inintProgressDialog();
		}
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map=new HashMap<String, Object>();
					map.put("search_key", searchKey);
					// Page size 10 matches the 10-item threshold in MyHandler that turns load-more
					// on.
					map.put("page_size", 10);
					map.put("page_index", pageIndex);
					map.put("member_id", memberId);
					JsonModel jsonModel=new DownloadStrategy().getJsonModelForJson(GUIDE_LIST, map, new TypeToken<List<GuideEntity>>(){}.getType());
					List<GuideEntity> tempGuides=(List<GuideEntity>) jsonModel.getExt();
					// A code of 0 means success. An empty page then becomes either the
					// no-more-data toast or the no-guides view, depending on the load type.
					if(jsonModel.getCode()==0){
						if(isLoadMore){
							if(tempGuides.size()>0){
								myHandler.sendMessage(myHandler.obtainMessage(MyHandler.GET_MORE_GUIDE_SUCCESS, tempGuides));
							}else{
								Message msg=new Message();
								msg.obj=getResources().getString(R.string.no_more_data_str);
								msg.what=MyHandler.GET_MORE_GUIDE_FAIL;
								myHandler.sendMessage(msg);
							}
						}else{
							if(tempGuides.size()>0){
								page++;
								// Replaces the shared list on this thread. The handler then builds
								// a new adapter over the new list instead of notifying the old
								// one.
								guides=tempGuides;
								myHandler.sendEmptyMessage(MyHandler.INIT_GUIDE_LIST_SUCCESS);
							}else{
								myHandler.sendEmptyMessage(MyHandler.NO_GUIDE_LIST_DATA);
							}
						}
					}else{
						if(isLoadMore){
							Message msg=new Message();
							msg.what=MyHandler.GET_MORE_GUIDE_FAIL;
							msg.obj=jsonModel.getText();
							myHandler.sendMessage(msg);
						}else{
							Message msg=new Message();
							msg.what=MyHandler.INIT_GUIDE_LIST_FAIL;
							msg.obj=jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg=new Message();
					// Only load-more failures carry a message, because the INIT_GUIDE_LIST_FAIL
					// case does not read msg.obj.
					if(isLoadMore){
						msg.obj="网络异常，请稍后再试！";
						msg.what=MyHandler.GET_MORE_GUIDE_FAIL;
					}else{
						msg.what=MyHandler.INIT_GUIDE_LIST_FAIL;
					}
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**广播接收者实现：初始刷新界面*/
	class RefreshReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action registered in onCreate.
			if(intent.getAction().equals("19")){
				// Position defaults to -1, so a missing or out-of-range position, or a missing
				// type, is ignored.
				int position=intent.getIntExtra("position", -1);
				String type=intent.getStringExtra("type");
				if(type==null||position<0||position>=guides.size()){
					return;
				}
				int count=Integer.parseInt(guides.get(position).getCollect_amount());
				// A type of "collect" adds one and marks the row favourited; any other type
				// removes one and clears the flag.
				if(type.equals("collect")){
					count++;
					guides.get(position).setIs_collect("1");
				}else{
					count--;
					guides.get(position).setIs_collect("0");
				}
				guides.get(position).setCollect_amount(count+"");
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		public static final int INIT_GUIDE_LIST_SUCCESS=1;
		public static final int NO_GUIDE_LIST_DATA=2;
		public static final int INIT_GUIDE_LIST_FAIL=3;
		public static final int GET_MORE_GUIDE_SUCCESS=4;
		public static final int GET_MORE_GUIDE_FAIL=5;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Whatever the outcome, each message closes the dialog and both pull indicators before
			// the switch.
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime("刚刚");
			switch (msg.what) {
			case INIT_GUIDE_LIST_SUCCESS://初始加载攻略列表成功
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// A full first page of 10 or more suggests more data, so load-more is enabled; a
				// shorter page disables it.
				if(guides.size()>=10){
					listView.setPullLoadEnable(true);
				}else{
					listView.setPullLoadEnable(false);
				}
				adapter=new GuideListAdapter(GuideActivity.this, guides);
				listView.setAdapter(adapter);
				break;
			case NO_GUIDE_LIST_DATA://暂无攻略数据
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV=(ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV=(TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无攻略信息");
				break;
			case INIT_GUIDE_LIST_FAIL://初始加载攻略列表失败
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(GuideActivity.this);
				break;
			case GET_MORE_GUIDE_SUCCESS://加载更多攻略成功
				// The page advances only after load-more data is appended, so a failed load-more
				// retries the same page.
				page++;
				guides.addAll((List<GuideEntity>)msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case GET_MORE_GUIDE_FAIL://加载更多攻略失败
				Toast.makeText(GuideActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		
	}
}
