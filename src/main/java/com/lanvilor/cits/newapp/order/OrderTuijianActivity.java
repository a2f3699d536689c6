/*
 * Shows a list of recommended products below a fixed header and opens a product's detail screen
 * when one is tapped. onCreate takes the title from the "productname" extra, builds the views,
 * then calls GetTuijianData once. GetTuijianData posts a fixed query and copies each JSON item's
 * fields into a SearchEntity. It then replaces the contents of list2, which the adapter was built
 * over, so notifyDataSetChanged redraws the rows.
 */
package com.lanvilor.cits.newapp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.serach.entity.SearchEntity;
import com.lanvilor.cits.newapp.theme.adapter.ThemeNewListDataAdpter;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐产品列表
 */
public class OrderTuijianActivity extends BaseActivity implements View.OnClickListener{
	private List<SearchEntity> list2 = new ArrayList<SearchEntity>();
	private VolleyUtils volleyUtils;
	private PullToRefreshListView listView;
	private ThemeNewListDataAdpter tuijianAdpter;
	private RelativeLayout rb_layLayout;
	private TextView title_text;
	private LayoutInflater inflater;
	private String title_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_ordertuijian);
		volleyUtils = new VolleyUtils();
		title_name = getIntent().getStringExtra("productname");
		initview();
		GetTuijianData();
	}

	private void initview() {
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_search_empoty_listview_id);
		rb_layLayout = (RelativeLayout) findViewById(R.id.rl_back);
		title_text = (TextView) findViewById(R.id.title_name);
		
		// Layout params that make the header span the list's width at its content's height; a view
		// placed in a ListView needs AbsListView layout params.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(  
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);  
		rb_layLayout.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		if(title_name != null && title_name.length() > 0){
			title_text.setText(title_name);
		}
		rb_layLayout.setOnClickListener(this);
		// Inflated against the list so its layout attributes resolve, but not attached; the header
		// is added separately below.
		View header = inflater.inflate(R.layout.order_product_xiaxian_item,listView, false);
		header.setLayoutParams(layoutParams);
		ListView lv = listView.getRefreshableView();
        lv.setDivider(getResources().getDrawable(R.color.white));
		// The header goes on the inner ListView before the adapter is set, which ListView requires
		// on API levels below 19.
		lv.addHeaderView(header);
		tuijianAdpter = new ThemeNewListDataAdpter(list2, this);
		listView.setAdapter(tuijianAdpter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(OrderTuijianActivity.this, ProductInfo.class);
				// the first two rows are the refresh header and the added header
				if (position >= 2) {
					intent.putExtra("productId", list2.get(position - 2).getProductId() + "");
					startActivity(intent);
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

		default:
			break;
		}
	}

	public void GetTuijianData() {
		Map<String, String> map = new HashMap<String, String>();
		// The query parameters are constant, so every call asks for the same product list.
		map.put("searchType", "5");
		map.put("searchWords", "");
		map.put("returnType", "3");
		map.put("paging", "0");
		volleyUtils.postStringRequest(this, Constants.SERVER_IP + "/productAPI/getList.html",map, new ResultCallBack() {

			@Override
			public void getStringData(String result) {
				if (result != null) {
					Log.e("tag", result);
					try {
						JSONObject obj = new JSONObject(result);
						JSONArray jsonArray = obj.getJSONArray("result");
						List<SearchEntity> lists = new ArrayList<SearchEntity>();
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// getString throws JSONException for any missing key, so one
								// incomplete item abandons the whole response and leaves list2 as
								// it was.
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);
								SearchEntity entity = new SearchEntity();
								entity.setProductId(jsonObject.getString("productId"));
								entity.setProductName(jsonObject.getString("productName"));
								entity.setProductSubName(jsonObject.getString("productSubName"));
								entity.setProductAddress(jsonObject.getString("productAddress"));
								entity.setRegion(jsonObject.getString("region"));
								entity.setLatitude(jsonObject.getString("latitude"));
								entity.setLongitude(jsonObject.getString("longitude"));
								entity.setProductType(jsonObject.getString("productType"));
								entity.setListPic(jsonObject.getString("listPic"));
								entity.setLowPrice(jsonObject.getString("lowPrice"));
								entity.setContactNumber(jsonObject.getString("contactNumber"));
								entity.setProductEngName(jsonObject.getString("productEngName"));
								entity.setTripDays(jsonObject.getString("tripDays"));
								entity.setTripNights(jsonObject.getString("tripNights"));
								entity.setCommendCount(jsonObject.getString("commendCount"));
								entity.setSaleCount(jsonObject.getString("saleCount"));
								lists.add(entity);
							}
							// The previous rows are cleared only once a non-empty result is
							// parsed; an empty array keeps them and shows a toast instead.
							list2.clear();
							list2.addAll(lists);
							tuijianAdpter.notifyDataSetChanged();
							listView.onRefreshComplete();
						} else {
							ToastUtil.show(OrderTuijianActivity.this, "无更多产品");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void getErrorData(VolleyError error) {
				
			}
		});
	}
}
