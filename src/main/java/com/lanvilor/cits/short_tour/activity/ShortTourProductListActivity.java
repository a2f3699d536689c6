/*
 * Shows a paged list of one-day-tour products for the destination id passed in the launching
 * intent, and opens a product detail screen when a row is tapped. init wires the title bar and the
 * pull-to-refresh list, then requests the first page. Pull-down calls getProductList(false) and
 * pull-up calls getProductList(true). Each response stops both list spinners, then either replaces
 * the list and binds a new adapter (first page) or appends to the shared productList (later
 * pages). pageIndex is the only paging state and is written only inside the success callback.
 */
package com.lanvilor.cits.short_tour.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.weltavo.view.XListView.IXListViewListener;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.short_tour.adapter.ShortTourProductListAdapter;
import com.lanvilor.cits.short_tour.entity.ShortTourBaseInfoEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一日游产品列表
 * @ClassName: ShortTourProductListActivity
 */
public class ShortTourProductListActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Backing list shared with the adapter created on the first non-empty page; later pages are
	 * appended here, so the adapter shows them after notifyDataSetChanged.
	 */
	private List<ShortTourBaseInfoEntity> productList = new ArrayList<ShortTourBaseInfoEntity>();
	private XListView listView;
	private ShortTourProductListAdapter adapter;
	private String productId;
	/**
	 * Page number sent as page_index, starting at 1; it advances after each non-empty page.
	 */
	private int pageIndex = 1;
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_product_list);
		init();
	}
	
	private void init() {
		// The extra named product_id is sent to the server as destination_id, not as a product id.
		productId = getIntent().getStringExtra("product_id");
		LinearLayout titleBack = (LinearLayout)findViewById(R.id.title_back_btn);	
		titleBack.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("一日游");
		listView = (XListView)findViewById(R.id.listview);
		listView.setDivider(new ColorDrawable(0xFFC3C6C8));
		listView.setDividerHeight(1);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until a first page of at least 10 items arrives, so onLoadMore
		// cannot run while adapter is still null.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				getProductList(false);
			}

			@Override
			public void onLoadMore() {
				getProductList(true);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Reads from productList and passes the tapped row's product id on under the same
				// product_id key that this screen itself reads.
				intent.putExtra("product_id", productList.get(position).getProduct_id());
				intent.setClass(ShortTourProductListActivity.this, ShortTourProductInfoActivity.class);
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
		default:
			break;
		}
	}
	
	/**
	 * Builds the request for one page of size 10 and posts it; isLoadMore chooses both the page
	 * number and how the result is merged. A refresh always asks for page 1, so a refresh after
	 * several loads-more restarts at the top.
	 */
	private void getProductList(final boolean isLoadMore) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("destination_id", productId);
		map.put("product_type", "3");
		map.put("page_size", 10);
		map.put("page_index", isLoadMore ? pageIndex : 1);
		// member_id is sent only when the current user has one; otherwise the key is left out.
		if (user.getMemberId() != null) {
			map.put("member_id", user.getMemberId());
		}
		mVolleyUtils.postHttp(this, MyConstant.CITY_PRODUCT_LIST, map, new TypeToken<List<ShortTourBaseInfoEntity>>(){}.getType(), new CallBackData() {
			
			@Override
			public void internetError(String errorMessage) {
				// Both stop calls run on every outcome because the same callback serves refresh
				// and load-more, and either one may be in progress.
				listView.stopLoadMore();
				listView.stopRefresh();
				toast(errorMessage);
			}
			
			@Override
			public void getStringData(String result) {
				
			}
			
			@Override
			public void getErrorData(VolleyError error) {
				listView.stopLoadMore();
				listView.stopRefresh();
			}
			
			@Override
			public void getObjectData(JsonModel jsonModel) {
				listView.stopLoadMore();
				listView.stopRefresh();
				if (jsonModel.getCode() == 0) {
					// The ext payload is cast to the list type described by the TypeToken passed
					// to postHttp.
					List<ShortTourBaseInfoEntity> tempList = (List<ShortTourBaseInfoEntity>) jsonModel.getExt();
					if (isLoadMore) {
						// An empty later page leaves pageIndex unchanged, so the next load-more
						// asks for the same page again.
						if (tempList.size() == 0) {
							toast(getResources().getString(R.string.no_more_data_str));
						} else {
							pageIndex++;
							productList.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty first page shows the placeholder area with an image and a
						// no-data message; productList and the list view are not touched.
						if (tempList.size() == 0) {
							findViewById(R.id.empty).setVisibility(View.GONE);
							findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
							ImageView againIV = (ImageView)findViewById(R.id.again_load_iv);
							againIV.setVisibility(View.VISIBLE);
							againIV.setImageResource(R.drawable.monkey);
							TextView againTV = (TextView)findViewById(R.id.again_load_tv);
							againTV.setVisibility(View.VISIBLE);
							againTV.setText("暂时没有数据");
						} else {
							// Page 1 is now loaded, so the next load-more must send page_index 2;
							// after this and two non-empty loads-more, pageIndex is 4.
							pageIndex = 2;
							productList.clear();
							productList.addAll(tempList);
							findViewById(R.id.empty).setVisibility(View.GONE);
							findViewById(R.id.again_load_area).setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// A new adapter is bound on each successful refresh, wrapping the same
							// productList instance.
							adapter = new ShortTourProductListAdapter(ShortTourProductListActivity.this, productList);
							listView.setAdapter(adapter);
							// Ten matches the requested page_size: a full first page means more
							// may exist, while for example 7 items keeps load-more off.
							if (productList.size() >= 10) {
					        	listView.setPullLoadEnable(true);
					        } else {
					        	listView.setPullLoadEnable(false);
					        }
						}
					}
				} else {
					// A failed load-more keeps the current list and only shows the server text; a
					// failed first load hides the list and shows the retry area.
					if (isLoadMore) {
						toast(jsonModel.getText());
					} else {
						listView.setVisibility(View.GONE);
						findViewById(R.id.empty).setVisibility(View.GONE);
						findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
						toast(jsonModel.getText());
					}
				}
			}
		});
	}
}
