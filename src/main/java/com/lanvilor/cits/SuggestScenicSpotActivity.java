/*
 * Lists scenic spots suggested for one spot. The intent's type extra picks the screen label, and
 * its scenic_spot_code is sent through KindinApi.suggestProdcutList. Each element of the
 * response's data array is copied into a Product in simpleItems. Once parsing finishes, initView
 * binds simpleItems to the XListView, and a tap opens the detail screen for that row's scenic
 * code. The map button forwards the same spot name, code, coordinates and type to the map screen.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.weltavo.view.XListView;
import com.weltavo.vo.Product;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.KindinApi;
import com.lanvilor.cits.navigation.activity.SuggestScenicListMapActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.adapter.RecommendScenicAdapter;
import com.lanvilor.cits.util.MyConstant;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestScenicSpotActivity extends BaseActivity {
	private XListView spotsList;
	private RecommendScenicAdapter adapter;
	/**
	 * Shared by the response parser, the adapter and the row click handler; it is cleared and
	 * refilled in place, never replaced.
	 */
	private List<Product> simpleItems = new ArrayList<Product>();
	private String scenicName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_scenic_spoc_list);
		HOApplication.getInstance().addActivity(this);
		// Only type values "1" and "2" relabel btn_tour_select; any other value keeps the layout's
		// text. The intent must carry extras with a type, or this line throws.
		if(getIntent().getExtras().getString("type").equals("1")){
			((TextView)findViewById(R.id.btn_tour_select)).setText("周边景点");
		}else if(getIntent().getExtras().getString("type").equals("2")){
			((TextView)findViewById(R.id.btn_tour_select)).setText("推荐景点");
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuggestScenicSpotActivity.this.finish();
			}
		});
		// The title button doubles as a back control and closes the screen just like btn_back.
		findViewById(R.id.btn_tour_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SuggestScenicSpotActivity.this.finish();
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		scenicName = this.getIntent().getExtras().getString("scenic_spot_name");
		params.put("scenic_spot_code", getIntent().getExtras().getString("scenic_spot_code"));
		Log.v("Requestparams", params.toString());
		Log.v("RequestURL", MyConstant.SUGGEST_PRODUCTS);
		KindinApi.suggestProdcutList(params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				Log.e("responseInfo1", responseInfo.result.toString());
				// Clearing first means a repeated response replaces the rows instead of appending
				// to them.
				simpleItems.clear();
				try {
					JSONObject jo = new JSONObject(responseInfo.result.toString());
					JSONArray ja = jo.getJSONArray("data");
					if(ja != null){
						for (int i = 0; i < ja.length(); i++) {
							Product product = new Product();
							product.setProductName(
								ja.getJSONObject(i).getString("scenic_name"));
							product.setScenicCode(
								ja.getJSONObject(i).getString("scenic_spot_code"));
							product.setScenicLevel(
								ja.getJSONObject(i).getString("level"));
							product.setProductPic(
								ja.getJSONObject(i).getString("product_pic"));
							// car_service and scenic_draw are read with getInt, so a missing or
							// non-numeric value throws JSONException and stops parsing at that
							// element.
							product.setCar_service(
								ja.getJSONObject(i).getInt("car_service"));
							product.setScenic_draw(
								ja.getJSONObject(i).getInt("scenic_draw"));	
							product.setAddress(
							ja.getJSONObject(i).getString("address"));
							product.setDistance(
								ja.getJSONObject(i).getString("distance"));
							product.setGiveIntegral(
									ja.getJSONObject(i).getString("give_integral"));
							simpleItems.add(product);
						}
						Log.v("simpleItems", simpleItems.toString());
						// Reached only after every element has parsed; if a JSONException is
						// thrown, the rows parsed so far stay in simpleItems but no new adapter is
						// built.
						SuggestScenicSpotActivity.this.initView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// adapter stays null until initView has run at least once, for example when the
				// first response failed to parse.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		findViewById(R.id.btn_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SuggestScenicSpotActivity.this,SuggestScenicListMapActivity.class);
				Bundle b = new Bundle();
				b.putString("scenic_spot_name", getIntent().getExtras().getString("scenic_spot_name"));
				b.putString("scenic_spot_code",getIntent().getExtras().getString("scenic_spot_code"));
				b.putString("latitude",getIntent().getExtras().getString("latitude"));
				b.putString("longitude",getIntent().getExtras().getString("longitude"));
				// The type is forwarded only when it is "1" or "2"; any other value leaves it out
				// of the bundle.
				if(getIntent().getExtras().getString("type").equals("1")){
					b.putString("type","1");
				}else if(getIntent().getExtras().getString("type").equals("2")){
					b.putString("type", "2");
				}
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}
	//初始化列表
	protected void initView() {
		spotsList = (XListView) findViewById(R.id.listview);
		// Pull to load more and pull to refresh are both turned off, so the list shows only the
		// rows of the last parsed response.
		spotsList.setPullLoadEnable(false);
		spotsList.setPullRefreshEnable(false);
		// A new adapter is made on every call, built over simpleItems, with the list's size at
		// this moment as the third argument.
		adapter = new RecommendScenicAdapter(this, simpleItems, simpleItems.size());
		spotsList.setAdapter(adapter);
		spotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				// arg2 is the tapped position and indexes simpleItems directly, so the list and
				// the adapter must keep the same order.
				intent.putExtra("spotCode", simpleItems.get(arg2).getScenicCode());
				intent.setClass(SuggestScenicSpotActivity.this, VacationLandDetailActivity.class);
				startActivity(intent);
            }

        });
	}
	class TourAdapter extends BaseAdapter {
		DecimalFormat df = new DecimalFormat("#.00");
		private Context mContext;
		public TourAdapter(Context mContext) {
			this.mContext = mContext;
		}
		@Override
		public int getCount() {
			return simpleItems.size();
		}
		@Override
		public Object getItem(int position) {
			return simpleItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Product tg = simpleItems.get(position);
			View v = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item2, null);
			TextView tour_title = (TextView) v.findViewById(R.id.tour_title);
			ImageView iv_image_item = (ImageView) v.findViewById(R.id.image_item);
			ImageView start1 = (ImageView) v.findViewById(R.id.tour_start1);
			ImageView start2 = (ImageView) v.findViewById(R.id.tour_start2);
			ImageView start3 = (ImageView) v.findViewById(R.id.tour_start3);
			ImageView start4 = (ImageView) v.findViewById(R.id.tour_start4);
			ImageView start5 = (ImageView) v.findViewById(R.id.tour_start5);
			ImageView car_service = (ImageView)v.findViewById(R.id.imageView_car_service);
			tour_title.setText(tg.getProductName());
			
			return v;
		}
	}
}
