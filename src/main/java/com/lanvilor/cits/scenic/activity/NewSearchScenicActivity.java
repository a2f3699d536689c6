/*
 * Shows scenic-spot search results for the keyword passed in the "searchKey" extra, loading pages
 * of 10 rows through a POST to the search endpoint and parsing them into a shared list that the
 * adapter displays. onCreate sets up the search box, starts the first page request, then builds
 * the list view; the response callback touches the adapter, so it relies on initView having run
 * before the response arrives. A pull-down resets pageIndex to 1 so the callback replaces the
 * list, and a pull-up increments it so rows are appended. A new search restarts this activity with
 * the new keyword and finishes the current one, while flag marks the first load.
 */
package com.lanvilor.cits.scenic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.adapter.NewScenicSearchListAdapter;
import com.lanvilor.cits.scenic.bean.SearchScenicEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyErrorHelper;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点搜索结果页面
 * 
 */
public class NewSearchScenicActivity extends BaseActivity {
	
	private VolleyUtils mVolleyUtils;												//VolleyUtil初始化
	private RefreshListView mPullToRefreshListView;									//景点列表刷新对象
	private NewScenicSearchListAdapter scenicListAdapter;
	/**
	 * Page 1 means the response replaces the list; any higher page means its rows are appended.
	 */
	private int pageIndex = 1;														//翻页标识
	private String keyWord;															//搜索关键字
	/**
	 * Empty only for requests made before any row has loaded; later requests pass the batchNo
	 * carried by the first loaded row.
	 */
	private String batchNo="";														//批处理号
	private List<SearchScenicEntity> list = new ArrayList<SearchScenicEntity>();	//景点列表
	/**
	 * True until the first response is parsed without a JSON error; while true, each request shows
	 * a progress dialog and an empty result shows the empty view rather than a toast. Pull-down
	 * does not set it back.
	 */
	private boolean flag=true;
	private TextView empty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_scenic_new);

		HOApplication.getInstance().addActivity(this);
		mVolleyUtils = new VolleyUtils();
		
		empty = (TextView) findViewById(R.id.empty);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		keyWord = this.getIntent().getStringExtra("searchKey");
		
		// initData runs before initView, so the request is sent before the adapter and list view
		// exist; only its asynchronous callback uses them.
		searchMethod();
		initData(keyWord,batchNo,getIntent().getStringExtra("entry"),pageIndex);
		initView();
	}

	/**
	 * 初始化页面布局
	 */
	private void initView() {

		mPullToRefreshListView = (RefreshListView) findViewById(R.id.pullToRefreshListView_scenic_search);
		
		// The adapter holds this same list instance, and initData changes it in place before
		// calling notifyDataSetChanged, so the field must not be reassigned.
		scenicListAdapter = new NewScenicSearchListAdapter(NewSearchScenicActivity.this, list);
		
		mPullToRefreshListView.setAdapter(scenicListAdapter);
		
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Click positions run one ahead of list indices here, so position 1 opens
				// list.get(0).
				intent.putExtra("spotCode", list.get(position-1).getScenic_spot_code());
				intent.setClass(NewSearchScenicActivity.this, VacationLandDetailActivity.class);
				startActivity(intent);
			}
		});
		
		mPullToRefreshListView.setRefreshListener(new RefreshListView.RefreshListener() {
			
			/**
			 * 加载更多
			 */
			public void pullUpRefresh() {
				if (NetworkUtil.isNetworkAvailable(NewSearchScenicActivity.this)) {
					// Incremented before the request is sent; getErrorData moves it back if that
					// request fails.
					pageIndex++;
					// With no rows there is no batch number to page with, so the pull-up indicator
					// is closed without a request.
					if(list.size()!=0){
						initData(keyWord, list.get(0).getBatchNo(),getIntent().getStringExtra("entry"),pageIndex);
					}else{
						mPullToRefreshListView.onPullupRefreshComplete();
					}
				} else {
					mPullToRefreshListView.onPullupRefreshComplete();
					Toast.makeText(NewSearchScenicActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
			
			/**
			 * 下拉刷新
			 */
			public void pullDownRefresh() {
				if (NetworkUtil.isNetworkAvailable(NewSearchScenicActivity.this)) {
					pageIndex = 1;
					// Fall back to the initial empty batchNo only when nothing has loaded yet.
					if(list.size()==0){
						initData(keyWord, batchNo,getIntent().getStringExtra("entry"),pageIndex);
					}else{
						initData(keyWord, list.get(0).getBatchNo(),getIntent().getStringExtra("entry"),pageIndex);
					}
					
				} else {
					mPullToRefreshListView.onPulldownRefreshComplete();
					Toast.makeText(NewSearchScenicActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * 搜索景点
	 */
	private void searchMethod() {
		
		EditText search_edit = (EditText) findViewById(R.id.editText_search_scenic);
		
		search_edit.setText(keyWord);
		
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is handled; returning false for any other action leaves
				// it to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					InputMethodManager imm = (InputMethodManager) findViewById(R.id.editText_search_scenic)
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					String sear = ((EditText) findViewById(R.id.editText_search_scenic)).getText().toString();
					
					// Blank or whitespace-only input just shows a toast; otherwise this activity
					// is relaunched with the trimmed keyword and entry "4", and the current one is
					// finished.
					if (!StringUtils.isEmpty(sear.trim())) {
						Intent int_search = new Intent();
						int_search.setClass(NewSearchScenicActivity.this, NewSearchScenicActivity.class);
						int_search.putExtra("searchKey", sear.trim());
						int_search.putExtra("entry", "4");
						startActivity(int_search);
						NewSearchScenicActivity.this.finish();
					}else{
						toast("请输入搜索条件");
					}
					
					return true;
				}
				return false;
			}
		});
		
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = ((EditText) findViewById(R.id.editText_search_scenic)).getText().toString();
				// The clear button is visible only while the box has text.
				if(StringUtils.isNotEmpty(str)){
					findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		findViewById(R.id.imageView_search_scenic).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String searchKey = ((TextView) findViewById(R.id.editText_search_scenic)).getText().toString();
						
						// Same rule as the keyboard search action: the trimmed text must be
						// non-empty.
						if (searchKey != null && !"".equals(searchKey.trim())) {
						
								Intent intent = new Intent();//景点搜索页面
								intent.setClass(NewSearchScenicActivity.this, NewSearchScenicActivity.class);
								intent.putExtra("searchKey", searchKey.trim());
								intent.putExtra("entry", "4");
								startActivity(intent);
								finish();
						}else{
							toast("请输入搜索条件");
						}
						
					}
				});
		
		findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText et = ((EditText) findViewById(R.id.editText_search_scenic));
				et.setText("");
			}
		});
	}

	/**
	 * 初始化搜索列表数据
	 */
	private void initData(String key,String batchNo,String entry,final int pageIndex) {
		
		// 访问网络
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		// pageSize is fixed at 10, and pageIndex is sent as its decimal string, so page 3 becomes
		// "3".
		paramsMap.put("searchKey", key);
		paramsMap.put("pageSize", "10");
		paramsMap.put("pageIndex", pageIndex+"");
		paramsMap.put("batchNo", batchNo);
		paramsMap.put("entry", entry);
		
		if(flag){
			inintProgressDialog();
		}
		

		mVolleyUtils.postStringMethod(this,MyConstant.SCENIC_SEARCH,paramsMap,new CallBackData() {

			public void getStringData(String str) {
				
				// pageIndex here is the final parameter captured by this request, not the field,
				// so each response is handled according to the page it asked for.
				if (pageIndex == 1) {
					list.clear();
				}
				Log.v("景点搜索", str);
				
				try {
					JSONObject jsobjMain = new JSONObject(str);
					JSONArray ja = jsobjMain.getJSONArray("data");
					if (ja != null) {

						SearchScenicEntity searchScenicEntity = null;
						
						// A zero-row result shows the empty view on the first load, but on later
						// loads shows a toast saying the last row has been reached.
						if(flag){
							if(ja.length()==0){
								empty.setVisibility(View.VISIBLE);
								empty.setText("未查到相关度假地信息");
								empty.setTextSize(16);
							}
						}else{
							if(ja.length()==0){
								toast("已经是最后一条");
							}
						}
						
						// Each key is read with getString or getInt; a missing key throws
						// JSONException and jumps to the catch, skipping the adapter update and
						// refresh completion below.
						for (int i = 0; i < ja.length(); i++) {
							searchScenicEntity = new SearchScenicEntity();
							JSONObject jsonObject = ja.getJSONObject(i);
							searchScenicEntity.setScenic_name(jsonObject.getString("scenic_name"));
							searchScenicEntity.setLevel(jsonObject.getString("level"));
							searchScenicEntity.setAddress(jsonObject.getString("address"));
							searchScenicEntity.setCar_service(jsonObject.getString("car_service"));
							searchScenicEntity.setScenic_draw(jsonObject.getString("scenic_draw"));
							searchScenicEntity.setGive_integral(jsonObject.getString("give_integral"));
							searchScenicEntity.setCity_name(jsonObject.getString("city_name"));
							searchScenicEntity.setSub_product_name(jsonObject.getString("sub_product_name"));
							searchScenicEntity.setType(jsonObject.getString("type"));
							searchScenicEntity.setProduct_pic(jsonObject.getString("product_pic"));
							searchScenicEntity.setScenic_spot_code(jsonObject.getString("scenic_spot_code"));
							searchScenicEntity.setBatchNo(jsonObject.getString("batchNo"));
							searchScenicEntity.setBrowse_count(jsonObject.getInt("browse_count"));
							searchScenicEntity.setComment_count(jsonObject.getInt("comment_count"));
							searchScenicEntity.setSale_count(jsonObject.getInt("sale_count"));
							list.add(searchScenicEntity);
						}
					}

					scenicListAdapter.notifyDataSetChanged();
					// Close the indicator that matches the request's direction: pull-down for page
					// 1, pull-up for any later page.
					if (pageIndex == 1) {
						mPullToRefreshListView.onPulldownRefreshComplete();
					} else {
						mPullToRefreshListView.onPullupRefreshComplete();
					}
					if(flag){
						progressDialog.dismiss();
					}
					flag = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void getObjectData(JsonModel jsonModel) {

			}

			public void internetError(String msgType) {
				
			}
			
			// On failure the loaded rows are kept, and the matching refresh indicator is
			// closed.
			public void getErrorData(VolleyError volleyError) {
				Toast.makeText(NewSearchScenicActivity.this,VolleyErrorHelper.getMessage(volleyError,NewSearchScenicActivity.this),Toast.LENGTH_LONG).show();
				if (pageIndex == 1) {
					mPullToRefreshListView.onPulldownRefreshComplete();
				} else {
					// Restores the field from the failed page, e.g. a failed request for page 3
					// sets it to 2, so the next pull-up asks for page 3 again.
					NewSearchScenicActivity.this.pageIndex = pageIndex - 1;
					mPullToRefreshListView.onPullupRefreshComplete();
				}
				// flag stays true after a failure, so the next request shows the dialog again.
				if(flag){
					progressDialog.dismiss();
				}
			}
		});
	}
}
