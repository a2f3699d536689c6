/*
 * Searches scenic spots by the keyword in the search box and shows the results page by page in a
 * pull-to-refresh list, and tapping a row opens ScenicDetailActivity. The keyword first comes from
 * the launching intent's "searchKey" extra, then from the search button or the keyboard's search
 * action. A new search or a pull-down resets pageIndex to 1, while a pull-up increments it.
 * queryScenicSpots sends the keyword with that page, and its success callback rebuilds or extends
 * simpleItems and refreshes TourAdapter. pageIndex and simpleItems are the state shared by the
 * listeners, the callbacks and the adapter.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavo.view.XListView;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.KindinApi;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicSpotSearchActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * This activity is the list's listener, so pulling down calls onRefresh and pulling up calls
	 * onLoadMore.
	 */
	private XListView mListView;
	private TourAdapter simpleAdapter;
	/**
	 * 1-based page sent with each query. It is decremented again when a load-more request fails.
	 */
	private int pageIndex = 1;
	/**
	 * Rows read by TourAdapter and by the click listener by position. Only the success callback
	 * changes it, and it clears the list when the page loaded is 1.
	 */
	private List<Product> simpleItems = new ArrayList<Product>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_scenic_spoc_list);
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mListView = (XListView) findViewById(R.id.listview);
		// The success callback later switches load-more off when a page has fewer than 10 rows.
		mListView.setPullLoadEnable(true);
		//设置XListViewListener接口
		mListView.setXListViewListener(this);
		findViewById(R.id.btn_home_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						String searchKey = ((TextView) findViewById(R.id.et_home_search))
								.getText().toString();
						// A blank or whitespace-only keyword gets a toast and sends no request.
						if (searchKey == null || "".equals(searchKey.trim())) {
							toast("请输入搜索条件");
						} else {
							// Starting again from page 1 makes the callback replace the list
							// instead of appending to it.
							pageIndex = 1;
							queryScenicSpots();
						}
					}
				});
		((EditText) findViewById(R.id.et_home_search))
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action is consumed; returning false leaves
						// other actions to default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							InputMethodManager imm = (InputMethodManager) ((EditText) findViewById(R.id.et_home_search))
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(ScenicSpotSearchActivity.this
							.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							Intent intent = new Intent();
							String sear = ((EditText) findViewById(R.id.et_home_search))
							.getText().toString();
							if (StringUtils.isEmpty(sear.trim())) {
								toast("请输入搜索条件");
							} else {
								pageIndex = 1;
								queryScenicSpots();
							}

							return true;
						}
						return false;
					}
				});

		simpleAdapter = new TourAdapter(this);

		mListView.setAdapter(simpleAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Passes the tapped row's scenic code to the detail screen as the "spotCode"
				// extra.
				intent.putExtra("spotCode",
						simpleItems.get(position).getScenicCode());
				intent.setClass(ScenicSpotSearchActivity.this,
						ScenicDetailActivity.class);
				startActivity(intent);
			}
		});

		((TextView) findViewById(R.id.et_home_search)).setText(getIntent()
				.getExtras().getString("searchKey"));
		// The search box was just filled from the intent's "searchKey" extra, so the first page is
		// queried with it; the activity expects to be started with extras.
		queryScenicSpots();

	}

	/**
	 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncation.
	 * For example, 10dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
	 */
	@Override
	public int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 查询景区
	 */
	private void queryScenicSpots() {

		// The keyword is read from the box at call time, so load-more uses whatever text is shown
		// now, with a fixed page size of "10".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("searchKey", ((TextView) findViewById(R.id.et_home_search))
				.getText().toString());
		paramsMap.put("pageSize", "10");
		paramsMap.put("pageIndex", pageIndex + "");
		KindinApi.prodcutListByTypeUtils(paramsMap, new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				// Page 1 replaces the rows and later pages append to them.
				if (pageIndex == 1)
					simpleItems.clear();
				JSONArray ja;
				try {
					// Expects a "data" array with one object per spot. A missing key throws
					// JSONException and skips the rest of parsing, but rows added before the
					// failing one stay in the list.
					ja = new JSONObject(responseInfo.result.toString())
							.getJSONArray("data");
					if (ja != null){
					for (int i = 0; i < ja.length(); i++) {
						Product product = new Product();
						// scenic_name fills both the product name and the scenic name.
						product.setProductName(ja.getJSONObject(i).getString(
								"scenic_name"));
						product.setProductPic(ja.getJSONObject(i).getString(
								"product_pic"));
						product.setCityName(ja.getJSONObject(i).getString(
								"city_name"));
						product.setScenicLevel(ja.getJSONObject(i).getString(
								"level"));
						product.setMarketPrice(ja.getJSONObject(i).getString(
								"market_price"));
						product.setGiveIntegral(ja.getJSONObject(i).getString(
								"give_integral"));
						product.setScenicName(ja.getJSONObject(i).getString(
								"scenic_name"));
						product.setScenicCode(ja.getJSONObject(i).getString(
								"scenic_spot_code"));
						product.setSalesPrice(ja.getJSONObject(i).getString(
								"sales_price"));
						simpleItems.add(product);
					}
					// Any parsed response hides the empty view, even one with zero rows; that case
					// is reported by the toast below.
					findViewById(R.id.empty).setVisibility(View.GONE);
					// A short page counts as the last one: 7 rows turns pull-up loading off.
					// Exactly 10 rows keeps it on, so the next pull-up fetches an empty page,
					// which then turns it off.
					if (ja.length() < 10) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					// Tests the whole accumulated list, so the toast appears only when the first
					// page is empty.
					if (simpleItems.size() == 0) {
						toast("没有相关景点信息");
					}
				 }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a parse error, so the header and footer always leave their
				// loading state.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				//加载完毕后，设置刷新时间，传入一个String类型的值即可
				mListView.setRefreshTime("刚刚");
				simpleAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure is logged, the page advanced by load-more is rolled back and the
				// header and footer leave their loading state. The list is left untouched.
				Log.e("111222333", msg);
				if (pageIndex > 1)
					pageIndex--;
				mListView.stopRefresh();
				mListView.stopLoadMore();
			}
		});
	}

	/**
	 * Pulling down reloads from page 1, and the rows are replaced only once the request succeeds.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;
		queryScenicSpots();

	}

	@Override
	public void onLoadMore() {
		// Advances before the request; onFailure steps it back, so the next pull-up retries the
		// same page.
		pageIndex++;
		queryScenicSpots();
	}

	/**
	 * Renders the enclosing activity's simpleItems into activity_tour_ticket_items rows and reuses
	 * recycled rows through ViewHolder.
	 */
	class TourAdapter extends BaseAdapter {
		private Context mContext;
		
		public TourAdapter(Context context) {
			mContext = context;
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
			ViewHolder holder;
			// A fresh row is inflated and its child views are cached in a holder stored as the
			// row's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_tour_ticket_items, null);

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tour_title);
				holder.tour_title_city = (TextView) convertView
						.findViewById(R.id.tour_title_city);
				holder.tv_product_pay = (TextView) convertView
						.findViewById(R.id.tv_product_pay);
				holder.tv_product_pay_new = (TextView) convertView
						.findViewById(R.id.tv_product_pay_new);
				holder.iv_ticket_img = (ImageView) convertView
						.findViewById(R.id.image_item);
				holder.fen1 = (ImageView) convertView.findViewById(R.id.tour_start1);
				holder.fen2 = (ImageView) convertView.findViewById(R.id.tour_start2);
				holder.fen3 = (ImageView) convertView.findViewById(R.id.tour_start3);
				holder.fen4 = (ImageView) convertView.findViewById(R.id.tour_start4);
				holder.fen5 = (ImageView) convertView.findViewById(R.id.tour_start5);
				holder.tv_fanquan = (TextView) convertView 
						.findViewById(R.id.tv_fanquan);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Product tg = simpleItems.get(position);
			// The market price appears with a ￥ prefix and strike-through only when it is
			// non-empty and not "0".
			if(StringUtils.isNotEmpty(tg.getMarketPrice()) && !"0".equals(tg.getMarketPrice())){
				((ViewHolder) holder).tv_product_pay.setText("￥"+tg.getMarketPrice());
				((ViewHolder) holder).tv_product_pay.getPaint()
				.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				((ViewHolder) holder).tv_product_pay.setText("");
			}
			// The sales price is shown exactly as returned, with no currency prefix added.
			if(StringUtils.isNotEmpty(tg.getSalesPrice())){
				((ViewHolder) holder).tv_product_pay_new.setText(
						tg.getSalesPrice());
			}else{
				((ViewHolder) holder).tv_product_pay_new.setText("");
			}
			 ((ViewHolder) holder).tv_name.setText(tg.getProductName());
			 ((ViewHolder) holder).tour_title_city.setText(tg.getCityName());
			// 无法解析的等级按一星显示
			int fen = 1;
			try{
				fen = Integer.valueOf(
						 tg.getScenicLevel());
			}catch(NumberFormatException e){
			}
			// A recycled row first clears the previous spot's stars. Levels outside 1 to 5 match no
			// case and set no star.
			((ViewHolder) holder).fen1.setImageDrawable(null);
			((ViewHolder) holder).fen2.setImageDrawable(null);
			((ViewHolder) holder).fen3.setImageDrawable(null);
			((ViewHolder) holder).fen4.setImageDrawable(null);
			((ViewHolder) holder).fen5.setImageDrawable(null);
			// The number of lit stars equals the level, so "3" sets scores_a on the first three
			// star views.
			switch (fen) {

			case 1:
				((ViewHolder) holder).fen1.setImageResource(R.drawable.scores_a);
				break;
			case 2:
				((ViewHolder) holder).fen1.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen2.setImageResource(R.drawable.scores_a);
				break;
			case 3:
				((ViewHolder) holder).fen1.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen2.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen3.setImageResource(R.drawable.scores_a);
				break;
			case 4:
				((ViewHolder) holder).fen1.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen2.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen3.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen4.setImageResource(R.drawable.scores_a);
				break;
			case 5:
				((ViewHolder) holder).fen1.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen2.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen3.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen4.setImageResource(R.drawable.scores_a);
				((ViewHolder) holder).fen5.setImageResource(R.drawable.scores_a);
				break;
			}
			
			// Only non-empty picture URLs go to the image loader, which shows the default icon
			// while loading and on failure.
			if(StringUtils.isNotEmpty(tg.getProductPic())){
			 ImageLoader.getInstance().displayImage(tg.getProductPic(), ((ViewHolder) holder).iv_ticket_img,
						options);}
			// An empty, "0" or "0.00" integral hides the label. Any other value is put into the
			// subproduct_items string, rendered as HTML and shown.
			String integralText = tg.getGiveIntegral();
			if(StringUtils.isNotEmpty(integralText)){
				if(!"0".equals(integralText) && !"0.00".equals(integralText)){
					integralText = String.format(mContext.getString(R.string.subproduct_items),
							integralText);
					((ViewHolder) holder).tv_fanquan.setVisibility(View.VISIBLE);
				}else{
					 integralText = "";
					 ((ViewHolder) holder).tv_fanquan.setVisibility(View.GONE);
				}
			}else{
				 integralText = "";
				 ((ViewHolder) holder).tv_fanquan.setVisibility(View.GONE);
			}
			((ViewHolder) holder).tv_fanquan.setText(Html
				.fromHtml(integralText));
			return convertView;
		}

		// displayImageOptions
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_icon)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_default_icon)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_default_icon)
				// 设置图片加载/解码过程中错误时候显示的图片
				.build();// 构建完成

	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById. fen1 to fen5 are the
	 * five star images in order.
	 */
	static class ViewHolder {
		ImageView iv_ticket_img;
		TextView tv_name;
		TextView tour_title_city;
		TextView tv_product_pay;
		TextView tv_product_pay_new;
		ImageView fen1;
		ImageView fen2;
		ImageView fen3;
		ImageView fen4;
		ImageView fen5;
		TextView tv_fanquan;
	}

}
