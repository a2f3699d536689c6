/*
 * Shows a paged list of scenic spots fetched from the server, where each row shows its name, city,
 * star level, prices and a points badge. The fragment's arguments supply a scenic type, a city and
 * coordinates. For type "1" it first waits for a Baidu location fix and then queries with the
 * device's longitude and latitude. Pull-to-refresh and load-more reset or advance the shared
 * pageIndex before calling queryScenicSpots, whose callback replaces or extends simpleItems and
 * redraws TourAdapter. Tapping a row opens ScenicDetailActivity with that spot's code.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltavo.utils.DenUtils;
import com.weltavo.utils.NetworkUtil;
import com.weltavo.view.FocusGallery;
import com.weltavo.view.XListView;
import com.weltavo.vo.Advert;
import com.weltavo.vo.Product;
import com.lanvilor.base.KindinApi;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.yueyou.tucao.adapter.AdvertisingAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenicSpotFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * The 1-based page sent with each request; refresh sets it to 1, load-more increments it, and
	 * a failed request rolls it back.
	 */
	private int pageIndex = 1;
	private XListView mListView;
	private TourAdapter simpleAdapter;
	private LocationClient mLocationClient;
	private String scenicType;
	/**
	 * Backing list for TourAdapter and the click handler; a page-1 response clears it and later
	 * pages append to it.
	 */
	private List<Product> simpleItems = new ArrayList<Product>();
	private LinearLayout ll_focus_indicator_container = null; // 焦点指示线容器  
	private FocusGallery gallery = null; // 页面库 
	AdvertisingAdapter advertisingAdapter; 
	/**
	 * Adverts filled by queryAds, which only fills it while it is still empty.
	 */
	private List<Advert> imgList = new ArrayList<Advert>(); 
	private int preSelImgIndex = 0; 
	/**
	 * Sent as position-x/position-y. They start from the arguments, and the location listener
	 * overwrites x with longitude and y with latitude.
	 */
	private String x = "";
	private String y = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_scenic_spoc_list,
				container, false);
		mListView = (XListView) v.findViewById(R.id.listview);
		// Load-more starts enabled; each response then switches it off or on depending on how many
		// rows came back.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		simpleAdapter = new TourAdapter(getActivity());
		mListView.setAdapter(simpleAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				Intent intent = new Intent();
				// The click position is used directly as the index into simpleItems.
				intent.putExtra("spotCode", simpleItems.get(arg2).getScenicCode());
				intent.setClass(getActivity(), ScenicDetailActivity.class);
				startActivity(intent);
				
			}
		});
		// Arguments are read without a null check, so the fragment must be created with a Bundle
		// holding scenic_type and the position keys.
		Bundle args = getArguments();
		scenicType = args.getString("scenic_type");
		x = args.getString("position-x");
		y = args.getString("position-y");
		// Type "1" defers the first query until a location fix arrives; any other type queries at
		// once with the passed coordinates.
		if ("1".equals(scenicType)) {
			initBDLocation();
		} else {
			queryScenicSpots(scenicType, x, y);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The location client exists only for type "1", hence the null check.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mListView.destroyDrawingCache();
	}

	/**
	 * Requests high-accuracy fixes in bd09ll latitude/longitude, rescanning every 5000 ms, with
	 * address and direction included. The listener stops the client after the first non-null fix,
	 * so normally only one location-based query is made.
	 */
	private void initBDLocation() {
		BDLocationListener myListener = new MyLocationListener();
		mLocationClient = new LocationClient(getActivity());
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); 
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	 protected void InitFocusIndicatorContainer(List<Advert> imgList, LinearLayout view) {  
		   
	        // Adds one 15dp indicator icon per advert, with id set to its index, so child i of the
	        // container corresponds to advert i.
	        for(int i=0;i<imgList.size();i++) { 
	            ImageView localImageView = new ImageView(getActivity()); //创建一个提示小图标  
	                        
	            localImageView.setId(i); //设置图标的id为当前下标  
	            ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY; 
	            localImageView.setScaleType(localScaleType); 
	            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams( 
	                    DenUtils.getDip(15), DenUtils.getDip(15));//创建一个LayoutParams  
 	            localImageView.setLayoutParams(localLayoutParams); //将LayoutParams应用到图标ImageView上面 
	            localImageView.setPadding(5, 5, 5, 5);
	            localImageView.setImageResource(R.drawable.ic_focus); 
	            //将创建好的ImageView作为子控件添加的LinearLayout当中  
	            view.addView(localImageView);  
	        }     
	    } 
	
	  /**
	   * Converts dip to pixels with rounding; for example, at density 2.0, 15 dip gives 15*2+0.5 =
	   * 30.5, which truncates to 30.
	   */
	  public int dip2px(float dipValue) {  
	        float scale = getResources().getDisplayMetrics().density;  
	        return (int) (dipValue * scale + 0.5f);  
	    } 
	  
	  /**
	   * Restarts from the first page with the current type and coordinates, so the callback
	   * replaces the list instead of appending.
	   */
	  public void queryScenicSpotsFromChangeCity() {
		  pageIndex = 1;
		  queryScenicSpots(scenicType, x, y);
	  }

	private void queryScenicSpots(String scenicType, String x, String y) {
		// When offline, only the empty view's text changes and no request is sent; with no
		// activity attached the check is skipped and the request still goes out.
		if (getActivity() != null && !NetworkUtil.isNetworkAvailable(getActivity())) {
			((TextView)getView().findViewById(R.id.empty)).setText("网络连接出错,请检查网络设置");
		} else {
			Map<String, String> paramsMap = new HashMap<String, String>();
			String city = getArguments().getString("city");
			paramsMap.put("city", city);
			// The page size of 10 must match the "< 10" test in the callback that detects the last
			// page.
			paramsMap.put("pageSize", "10");
			paramsMap.put("pageIndex", pageIndex + "");
			paramsMap.put("scenic_type", scenicType);
			paramsMap.put("position-x", x);
			paramsMap.put("position-y", y);
			
			KindinApi.prodcutListByTypeUtils(paramsMap,
					new RequestCallBack() {
						@Override
						public void onSuccess(ResponseInfo responseInfo) {
							// A page-1 response replaces the list; any later page is appended.
							if (pageIndex == 1) {
								simpleItems.clear();
							}
							try {
								JSONArray ja = new JSONObject(responseInfo.result.toString()).getJSONArray("data");
								if (ja != null) {
									// A short page marks the end; for example, 7 rows disables
									// load-more, while 10 rows keeps it enabled.
									if (ja.length() < 10) {
										mListView.setPullLoadEnable(false);
									} else {
										mListView.setPullLoadEnable(true);
									}
									// The list title and the scenic name both come from
									// scenic_name; a missing key throws JSONException and ends the
									// loop, keeping the rows already added.
									for (int i = 0; i < ja.length(); i++) {
										Product product = new Product();
										product.setProductName(ja.getJSONObject(i).getString("scenic_name"));
										product.setProductPic(ja.getJSONObject(i).getString("product_pic"));
										product.setCityName(ja.getJSONObject(i).getString("city_name"));
										product.setScenicLevel(ja.getJSONObject(i).getString("level"));
										product.setMarketPrice(ja.getJSONObject(i).getString("market_price"));
										product.setGiveIntegral(String.valueOf(ja.getJSONObject(i).getString("give_integral")));
										product.setScenicName(ja.getJSONObject(i).getString("scenic_name"));
										product.setScenicCode(ja.getJSONObject(i).getString("scenic_spot_code"));
										product.setSalesPrice(ja.getJSONObject(i).getString("sales_price"));
										simpleItems.add(product);
									}
									// An empty result still leaves the list cleared when it was
									// page 1, and a toast tells the user nothing was found.
									if(ja.length() == 0 && getActivity() != null){
										Toast.makeText(getActivity(), "没有搜到相关景点", Toast.LENGTH_LONG).show();
									}
									if (getView() != null && getView().findViewById(R.id.empty) != null) {
										getView().findViewById(R.id.empty).setVisibility(View.GONE);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Reached after both success and JSON failure, so the refresh and
							// load-more indicators always stop and the adapter redraws.
							mListView.stopRefresh();
							mListView.stopLoadMore();
							mListView.setRefreshTime("刚刚");
							simpleAdapter.notifyDataSetChanged();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Undoes the increment from onLoadMore so the next load-more retries
							// the same page; page 1 is never decremented.
							if (pageIndex > 1) {
								pageIndex--;
							}
							mListView.stopRefresh();
							mListView.stopLoadMore();
						}
					});
		}

	}

	private void queryAds() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("adv_position", "1");
		paramsMap.put("sizeTypeWidth", "720");
		paramsMap.put("sizeTypeHeight", "240");
		KindinApi.adList(paramsMap, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				// Adverts are parsed only on the first successful response; once imgList has
				// entries, later responses are ignored.
				int size = imgList.size();
				try {
					if (size == 0) {
						JSONArray ja = response.getJSONArray("data");
						for (int i=0; i<ja.length(); i++) {
							Advert ad = new Advert();
							// action may be any JSON type, so it is read with get() and converted
							// to a string; the content is filled from adv_title.
							ad.setActionType(ja.getJSONObject(i).getString("action_type"));
							ad.setAction(ja.getJSONObject(i).get("action").toString());
							ad.setAdvTitle(ja.getJSONObject(i).getString("adv_title"));
							ad.setAdvertPic(ja.getJSONObject(i).getString("advert_pic"));
							String advert_content = ja.getJSONObject(i).getString("adv_title");
							ad.setAdvContent(advert_content);
							imgList.add(ad);
						}
						advertisingAdapter.notifyDataSetChanged();
					}
						
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the callback clear simpleItems before adding the fresh rows.
		pageIndex = 1;
		queryScenicSpots(scenicType, x, y);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; onFailure decrements it again if the request fails.
		pageIndex++;
		queryScenicSpots(scenicType, x, y);
	}

	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A non-null fix stores longitude in x and latitude in y, queries once and stops the
			// client; a null fix asks for another location.
			if (location != null) {
				String longitude = location.getLongitude() + "";
				String latitude = location.getLatitude() + "";
				x = longitude;
				y = latitude;
				queryScenicSpots(scenicType, x, y);
				mLocationClient.stop();
			} else {
				mLocationClient.requestLocation();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Renders simpleItems rows, reading the outer list directly, so notifyDataSetChanged must
	 * follow every change to it.
	 */
	class TourAdapter extends BaseAdapter {
		private Context mContext;
		private DisplayImageOptions options;

		public TourAdapter(Context mContext) {
			this.mContext = mContext;
			this.options = ImageUtils.config(mContext, 8);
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
			// Every row reports id 0; the click handler uses the position instead of the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views only for a new row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_tour_ticket_items, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tour_title);
				holder.tour_title_city = (TextView) convertView.findViewById(R.id.tour_title_city);
				holder.payArea = (LinearLayout)convertView.findViewById(R.id.ll_pay_area);
				holder.tv_product_pay = (TextView) convertView.findViewById(R.id.tv_product_pay);
				holder.tv_product_pay_new = (TextView) convertView.findViewById(R.id.tv_product_pay_new);
				holder.iv_ticket_img = (ImageView) convertView.findViewById(R.id.image_item);
				holder.fen1 = (ImageView) convertView.findViewById(R.id.tour_start1);
				holder.fen2 = (ImageView) convertView.findViewById(R.id.tour_start2);
				holder.fen3 = (ImageView) convertView.findViewById(R.id.tour_start3);
				holder.fen4 = (ImageView) convertView.findViewById(R.id.tour_start4);
				holder.fen5 = (ImageView) convertView.findViewById(R.id.tour_start5);
				holder.tv_fanquan = (TextView) convertView.findViewById(R.id.tv_fanquan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Product tg = simpleItems.get(position);
			
			// A missing sales price hides the whole price area. Otherwise the market price appears
			// struck through unless it is empty or "0"; for example, market "120" shows "￥120"
			// struck out, while "0" shows nothing.
			if(StringUtils.isEmpty(tg.getSalesPrice())){
				holder.payArea.setVisibility(View.GONE);
			}else{
				holder.payArea.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(tg.getMarketPrice()) && !"0".equals(tg.getMarketPrice())){
					holder.tv_product_pay.setText("￥"+tg.getMarketPrice());
					holder.tv_product_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
				}else{
					holder.tv_product_pay.setText("");
				}
				
				if(StringUtils.isNotEmpty(tg.getSalesPrice())){
					holder.tv_product_pay_new.setText(tg.getSalesPrice());
				}
				
			
			}
				
			
			
			
			holder.tv_name.setText(tg.getProductName());// 标题
			holder.tour_title_city.setText(tg.getCityName());
			//景点星级
			int scenicLevel = 0;
			// A level that is not a number, including null, counts as 1 star. Levels 1–5 light
			// that many stars, and any other number lights none; for example, "4" gives four stars
			// and "7" gives none.
			try {
				scenicLevel = Integer.valueOf(tg.getScenicLevel());
			} catch (NumberFormatException e) {
				scenicLevel = 1;
			}
			// A recycled row first clears the previous spot's stars.
			holder.fen1.setImageDrawable(null);
			holder.fen2.setImageDrawable(null);
			holder.fen3.setImageDrawable(null);
			holder.fen4.setImageDrawable(null);
			holder.fen5.setImageDrawable(null);
			switch (scenicLevel) {
			case 1: holder.fen1.setImageResource(R.drawable.scores_a); break;
			case 2: holder.fen1.setImageResource(R.drawable.scores_a);
					holder.fen2.setImageResource(R.drawable.scores_a); break;
			case 3: holder.fen1.setImageResource(R.drawable.scores_a);
			        holder.fen2.setImageResource(R.drawable.scores_a);
			        holder.fen3.setImageResource(R.drawable.scores_a); break;
			case 4: holder.fen1.setImageResource(R.drawable.scores_a);
					holder.fen2.setImageResource(R.drawable.scores_a);
					holder.fen3.setImageResource(R.drawable.scores_a);
					holder.fen4.setImageResource(R.drawable.scores_a); break;
			case 5: holder.fen1.setImageResource(R.drawable.scores_a);
			        holder.fen2.setImageResource(R.drawable.scores_a);
					holder.fen3.setImageResource(R.drawable.scores_a);
					holder.fen4.setImageResource(R.drawable.scores_a);
					holder.fen5.setImageResource(R.drawable.scores_a); break;
			default: break;
			}
			// The image loader is called only for a non-empty picture URL, and the listener's
			// callbacks take no action on any outcome.
			boolean hasImg = StringUtils.isNotEmpty(tg.getProductPic()) ;
			if (hasImg) {
				ImageLoader.getInstance().displayImage(tg.getProductPic(), holder.iv_ticket_img,options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case DECODING_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
						}

					}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			 
			String str = tg.getGiveIntegral();
			// The points badge appears only for values other than empty, "0" or "0.00"; the value
			// is inserted into the subproduct_items string and rendered as HTML.
			if(StringUtils.isNotEmpty(str) && !"0".equals(str) && !"0.00".equals(str)){
				str = String.format(mContext.getString(R.string.subproduct_items), str);
				holder.tv_fanquan.setVisibility(View.VISIBLE);
			}else{
				str = "";
				holder.tv_fanquan.setVisibility(View.GONE);
			}
			
			holder.tv_fanquan.setText(Html.fromHtml(str));
			return convertView;
		}

	}
	
	/**
	 * Holds one row's child views so getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder {
		TextView tv_name;
		TextView tour_title_city;
		LinearLayout payArea;
		TextView tv_product_pay;
		TextView tv_product_pay_new;
		ImageView iv_ticket_img;
		ImageView fen1;
		ImageView fen2;
		ImageView fen3;
		ImageView fen4;
		ImageView fen5;
		TextView tv_fanquan;
	} 
	
	
	
}
