/*
 * Shows a paged, pull-to-refresh list of scenic spots for the destination id passed in the
 * launching intent, and opens a detail screen for a tapped spot. init wires the title bar, list
 * view and listeners, then requests the first page. Refresh and load-more both go through
 * getProductList, whose response callback updates the shared scenicList, pageIndex and adapter. A
 * non-empty refresh replaces the data and sets pageIndex to 2, and each non-empty load-more
 * appends its items and advances pageIndex.
 */
package com.lanvilor.cits.short_tour.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.short_tour.adapter.ScenicListAdapter;
import com.lanvilor.cits.short_tour.entity.ScenicEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市景点列表
 *
 */
public class CityScenicListActivity extends BaseActivity implements View.OnClickListener{
	private XListView listView; //景点列表
	private List<ScenicEntity> scenicList = new ArrayList<ScenicEntity>(); //景点列表数据
	private String productId; //产品id
	/**
	 * Page that the next load-more requests: after a refresh fills page 1 it is 2, and a
	 * successful load-more of page 2 moves it to 3.
	 */
	private int pageIndex = 1; //当前第几页
	/**
	 * Created only when a refresh returns a non-empty page, and load-more calls
	 * notifyDataSetChanged on it.
	 */
	private ScenicListAdapter adapter; //适配器
	private VolleyUtils mVolleyUtils = new VolleyUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_product_list);
		init(); //初始化方法
	}
	/**
	 * 初始化方法
	 */
	private void init(){
		Intent intent = getIntent();
		// Sent to the server as destination_id.
		productId = intent.getStringExtra("product_id"); //获取产品id
		//顶部标题栏自定义
		LinearLayout title = (LinearLayout) findViewById(R.id.title_back_btn);
		title.setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("景点");
		listView = (XListView) findViewById(R.id.listview);
		listView.setDivider(new ColorDrawable(0xffC3C6C8)); // 设置colordr分割线颜色
		listView.setDividerHeight(1); // 设置分割线高度
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a refresh returns at least 10 items, so onLoadMore never runs
		// before the adapter exists.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() { //下拉刷新
				getProductList(false);
			}
			@Override
			public void onLoadMore() { //上拉加载
				getProductList(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //item单击监听
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("spotCode", scenicList.get(position).getScenic_spot_code());
				intent.setClass(CityScenicListActivity.this, VacationLandDetailActivity.class);
				startActivity(intent);
			}
		});
		getProductList(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		}

	}
	/**
	 * 获取商品。加载数据方法
	 */
	private void getProductList(final boolean isLoadMore){
		// pageIndex is the next page for load-more; a refresh always requests page 1.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("destination_id", productId);
		map.put("page_size", 10);
		map.put("page_index", isLoadMore ? pageIndex : 1);
		// member_id is added only when the inherited user has one.
		if(user.getMemberId() != null){
			map.put("member_id", user.getMemberId());
		}
		mVolleyUtils.postHttp(this, MyConstant.CITY_SCENIC_LIST,map, new TypeToken<List<ScenicEntity>>(){}.getType(), new CallBackData() {
			@Override
			public void getStringData(String data) {}
			@Override
			public void getErrorData(VolleyError error) {
				// Both indicators are stopped in each callback because the request may have come
				// from either gesture.
				listView.stopLoadMore();
				listView.stopRefresh();
			}
			@Override
			public void getObjectData(JsonModel jsonModel) {
				listView.stopLoadMore();
				listView.stopRefresh();
				if(jsonModel.getCode() == 0){ //网络数据请求成功
					List<ScenicEntity> tempList = (List<ScenicEntity>) jsonModel.getExt();
					if(isLoadMore){ //加载更多
						// An empty page leaves pageIndex unchanged, so the next pull asks for the
						// same page again.
						if(tempList.size() == 0){
							toast(getResources().getString(R.string.no_more_data_str));
						}else{
							pageIndex++;
							scenicList.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}else{
						// An empty first page shows the placeholder image and text but keeps the
						// previous scenicList and pageIndex.
						if(tempList.size() == 0){
							findViewById(R.id.empty).setVisibility(View.GONE);
							findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							ImageView againIV = (ImageView)findViewById(R.id.again_load_iv);
							againIV.setVisibility(View.VISIBLE);
							againIV.setImageResource(R.drawable.monkey);
							TextView againTV = (TextView)findViewById(R.id.again_load_tv);
							againTV.setVisibility(View.VISIBLE);
							againTV.setText("暂时没有数据");
						}else{
							// Page 1 is now shown, so the next load-more asks for page 2.
							pageIndex = 2;
							scenicList.clear();
							scenicList.addAll(tempList);
							findViewById(R.id.empty).setVisibility(View.GONE);
							findViewById(R.id.again_load_area).setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							adapter = new ScenicListAdapter(CityScenicListActivity.this, scenicList);
							listView.setAdapter(adapter);
							// A full page of 10 suggests more may follow; for example, 7 items
							// means the last page, so load-more is turned off.
							if(scenicList.size() >= 10){
								listView.setPullLoadEnable(true);
							}else{
								listView.setPullLoadEnable(false);
							}
						}
					}
				}else{ //网络数据请求异常
					// A failed load-more only shows the server's text and keeps the items already
					// listed.
					if(isLoadMore){ //加载更多
						toast(jsonModel.getText());
					}else{ //下拉刷新
						listView.setVisibility(View.GONE);
						findViewById(R.id.empty).setVisibility(View.GONE);
						findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						toast(jsonModel.getText());
					}
				}
			}
			@Override
			public void internetError(String error) {
				listView.stopLoadMore();
				listView.stopRefresh();
				findViewById(R.id.empty).setVisibility(View.GONE);
				toast(error);
			}
		});
	}

}
