/*
 * Shows a paged list of guide entries fetched by a POST request, and sends typed search text to a
 * separate search screen. init wires up the title back button, the search box, its clear icon and
 * the pull-to-refresh list, then requests the first page. getGruideListData builds each request,
 * and its callback appends results, replaces the list, or shows an empty or retry area. The shared
 * page field holds the next page to request: a refresh resets it to 1, and each successful
 * non-empty result moves it up by one.
 */
package com.lanvilor.cits.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.weltavo.view.XListView.IXListViewListener;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.activity.FindInfoActivity;
import com.lanvilor.cits.guide.activity.GuideSearchActivity;
import com.lanvilor.cits.guide.adapter.GuideListAdapter;
import com.lanvilor.cits.guide.entity.FindEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class GuideFragment extends BaseFragment{
	private View view ;
	private Activity mActivity ;
	/**
	 * Keyword sent with every list request. It is empty unless the fragment arguments supply one,
	 * and typing in the search box never changes it.
	 */
	private String searchKey = "";
	private EditText searchET ;
	private XListView listView ;
	private GuideListAdapter adapter;
	/**
	 * Backs the adapter and the item clicks. A successful refresh points this field at a new list,
	 * which is why the adapter is rebuilt at that point.
	 */
	private List<FindEntity> guides = new ArrayList<FindEntity>() ; 
	private List<FindEntity> tempGuides = new ArrayList<FindEntity>();
	private int page = 1;
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used by the listeners, Toasts and request callbacks below, so it must be set before
		// onCreateView runs init.
		mActivity = activity ;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_guide,container,false) ; 
		init();
		return view;
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	private void init(){
		Bundle bundle = getArguments() ; 	//获取搜索关键字
		ImageView titleRightIV = (ImageView)view.findViewById(R.id.title_back_btn);
		// Arguments are present when the fragment opens with a keyword, and only then is the back
		// button shown; tapping it finishes the host activity.
		if(bundle != null){
			searchKey = bundle.getString("searchKey");
			titleRightIV.setVisibility(View.VISIBLE) ;
		}else{
			titleRightIV.setVisibility(View.GONE) ;
		}
		titleRightIV.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		ImageView searchBtn = (ImageView)view.findViewById(R.id.btn_guide_search_main) ; 
		searchET = (EditText)view.findViewById(R.id.et_guide_search_main) ;
		searchET.setText(searchKey)  ;
		searchET.setTextColor(getResources().getColor(R.color.white)) ;
		searchET.setHintTextColor(getResources().getColor(R.color.white)) ;
		//监听软键盘的回车事件
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is consumed (true). Other actions return false so the
				// default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					InputMethodManager imm = (InputMethodManager) searchET
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// 搜索，进行自己要的操作...
					Intent intent = new Intent();
					String sear = searchET.getText().toString();
					// Whitespace-only input shows a toast instead of opening the search screen.
					// Unlike the search button, this path passes the untrimmed text and leaves the
					// box filled.
					if(StringUtils.isEmpty(sear.trim())){
						//提示不能为空
						((BaseActivity)mActivity).toast("请输入搜索条件");
					}else{
						intent.setClass(mActivity, GuideSearchActivity.class);
						intent.putExtra("searchKey", searchET.getText().toString());
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});
		//addTextChangedListener
		searchET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str =  searchET.getText().toString();
				// The clear icon shows only while the field has text. INVISIBLE keeps its layout
				// space, so the box does not shift as text appears.
				if(StringUtils.isNotEmpty(str)){
					view.findViewById(R.id.guide_iv_delete).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.guide_iv_delete).setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				if(StringUtils.isEmpty(searchET.getText().toString().trim())){
					((BaseActivity)mActivity).toast("请输入搜索条件");
				}else{
					Intent intent = new Intent() ; 
					intent.putExtra("searchKey", searchET.getText().toString().trim());
					intent.setClass(mActivity, GuideSearchActivity.class) ; 
					startActivity(intent);
					// Clearing after launch also hides the clear icon through the text watcher
					// above.
					searchET.setText("");
				}
			}
		});
		//点击删除按钮
		view.findViewById(R.id.guide_iv_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchET.setText("");
			}
		});
		//listview
		listView = (XListView) view.findViewById(R.id.listview2);
		listView.setDivider(null);
		listView.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only after a first page with at least 10 items
		// arrives.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new IXListViewListener() {
			
			
			public void onRefresh() {
				// A refresh restarts from page 1 and replaces the list rather than appending to
				// it.
				page = 1;
				getGruideListData(searchKey, page, false);
			}
			
			
			public void onLoadMore() {
				// Requests the current page value, which is 2 after a successful first load.
				getGruideListData(searchKey, page, true);
			}
		});
		
		 adapter = new GuideListAdapter(mActivity, guides);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("list_position", position);
				// Passes both the entry at the clicked position and the position itself to the
				// detail screen.
				bundle.putSerializable("guideEntity", (Serializable) guides.get(position));
				intent.setClass(mActivity, FindInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
		// First load: page 1, replace mode.
		getGruideListData(searchKey, page, false);
	}
	//获取数据
	private void getGruideListData(final String searchKey, final int pageIndex,final boolean isLoadMore){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("search_key", searchKey);
		// The page size is fixed at 10, the same threshold that decides below whether load-more is
		// enabled.
		map.put("page_size", 10);
		map.put("page_index", pageIndex);
		// Logged-in users send their member id; everyone else sends an empty string.
		if (BaseActivity.loginStat) {
			map.put("member_id", BaseActivity.user.getMemberId());
		} else {
			map.put("member_id", "");
		}
		map.put("source", "1");
		// The list type is handed to postHttp so that result.getExt() can be cast to
		// List<FindEntity> in the callback.
		Type type = new TypeToken<List<FindEntity>>(){}.getType();
		
		mVolleyUtils.postHttp(mActivity, MyConstant.GUIDE_LIST, map, type, new CallBackData() {
			
			
			public void getStringData(String result) {
				
			}
			
			
			public void getObjectData(JsonModel result) {
				// Both pull indicators stop first, whatever the outcome.
				listView.stopLoadMore();
				listView.stopRefresh();
				if(result.getCode() == 0){
					tempGuides = (List<FindEntity>) result.getExt();
					if(isLoadMore){
						// Append path: page advances only when items came back. An empty page
						// leaves page unchanged and shows the "no more data" toast.
						if(tempGuides.size() >0){
							page = page + 1 ; 
							guides.addAll(tempGuides);
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(mActivity, getResources().getString(R.string.no_more_data_str), Toast.LENGTH_LONG).show();
						}
					}else{
						if(tempGuides.size() >0){
							page = page + 1 ; 
							// Replace path: a first page of 10 items sets page to 2 and enables
							// load-more, while 7 items leave it off. The adapter is rebuilt
							// because guides now refers to a different list object.
							guides = tempGuides ; 
							listView.setVisibility(View.VISIBLE);
							view.findViewById(R.id.empty2).setVisibility(View.GONE);
							view.findViewById(R.id.again_load_area2).setVisibility(View.GONE);
							if(guides.size() >=10){
								listView.setPullLoadEnable(true);
							}else{
								listView.setPullLoadEnable(false);
							}
							adapter = new GuideListAdapter(mActivity, guides);
							listView.setAdapter(adapter);
						}else{
							
							// An empty result hides the list and shows the transparent retry area
							// with a "nothing found" message. No click handler is set on that area
							// here.
							listView.setVisibility(View.GONE);
							view.findViewById(R.id.empty2).setVisibility(View.GONE);
							view.findViewById(R.id.again_load_area2).setVisibility(View.VISIBLE);
							view.findViewById(R.id.again_load_area2).setBackgroundResource(R.color.trans_color);
							view.findViewById(R.id.again_load_iv2).setVisibility(View.GONE);
							TextView againTV = (TextView) view.findViewById(R.id.again_load_tv2);
							againTV.setVisibility(View.VISIBLE);
							againTV.setText("未查询到发现信息");
						}
					}
				}else{
					// On a non-zero code, a load-more only shows the server text. Otherwise the
					// list is hidden and the retry area offers a tap to try again.
					if(isLoadMore){
						Toast.makeText(mActivity, result.getText(), Toast.LENGTH_LONG).show();
					}else{
						listView.setVisibility(View.GONE);
						view.findViewById(R.id.empty2).setVisibility(View.GONE);
						view.findViewById(R.id.again_load_area2).setVisibility(View.VISIBLE);
						view.findViewById(R.id.again_load_area2).setOnClickListener(new OnClickListener() {
							
							
							public void onClick(View v) {
								view.findViewById(R.id.empty2).setVisibility(View.VISIBLE);
								view.findViewById(R.id.again_load_area2).setVisibility(View.GONE);
								// Each retry tap shows the empty view, hides the retry area and
								// requests the current page again in replace mode.
								getGruideListData(searchKey, page, false);
							}
						});
					}
				}
				
			}
			
			
			public void getErrorData(VolleyError error) {
				
			}
			
			
			// A network failure only stops the indicators and shows the message, leaving the list
			// and page unchanged.
			public void internetError(String result) {
				listView.stopLoadMore();
				listView.stopRefresh();
				Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
			}
		});
		
	}
}
