/*
 * Shows ticket products in a pull-to-refresh XListView, with an optional header that holds a
 * looping advert gallery and a search box. onRefresh resets the paging state and starts the base
 * class's runnable on a new thread. threadRun either loads product data into the local database or
 * requests one page from the server using the current city, keyword, sort key and filters. It
 * stores the answer in pageHolder and productList, then posts message 100 or 101 to handler.
 * success and faild merge the stored page into simpleItems, which both list adapters read, and the
 * sort buttons, filter screens and city chooser change the query fields and call onRefresh again.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.DenUtils;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.view.FocusGallery;
import com.weltavo.view.XListView;
import com.weltavo.view.XListView.IXListViewListener;
import com.weltavo.vo.Advert;
import com.weltavo.vo.Product;
import com.weltavo.vo.ProductList;
import com.weltavo.vo.Theme;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TourTicketActivityAd extends BaseActivity implements IXListViewListener, OnClickListener{
	private PopupWindow popupWindow;
	private TourAdapter simpleAdapter;
	private XListView mListView;
	private View headView;
	private LinearLayout ll_focus_indicator_container = null;
	private FocusGallery gallery = null;
	/**
	 * Adverts for the header gallery; success keeps this list empty until a response carries
	 * adverts, and uses that emptiness so it builds the header only once.
	 */
	private List<Advert> imgList = new ArrayList<Advert>();
	private String cityName;
	/**
	 * Chooses between the local-database branch (getItem, bachToDb) and the remote paged-request
	 * branch (getItem1, request map) in threadRun, success and onLoadMore.
	 */
	private boolean localcache = false;
	private String searchTitle;
	private String theme;
	private ProductList productList;
	private String priceFrom;
	private String priceTo;
	private String sellEnableFlag;
	private String level;
	private EditText et_ticket_search;
	/**
	 * View id of the indicator dot that is currently highlighted; it starts at 0 to match the
	 * gallery's first advert.
	 */
	private int preSelImgIndex = 0;
	/**
	 * Products from every loaded page; TourAdapter reads this list directly, so it is changed
	 * before notifyDataSetChanged is called.
	 */
	private List simpleItems = new ArrayList();
	/**
	 * Paging state (page number, page size, total pages, order field) plus the rows of the last
	 * page; onRefresh replaces it with a fresh instance.
	 */
	private PageHolder pageHolder = new PageHolder();
	
	private String administrativeDistricts;
	private String scenicPaymentType;
	private String scenicPrice;
	/**
	 * Keeps the header view from being added to the list more than once.
	 */
	private boolean hashead = false;
	/**
	 * Sort key sent as orderKey; "5" is the same code the recommended-sights button sets.
	 */
	private String orderby = "5";
	private boolean hasadd;
	private String informationId;
	/**
	 * Created in onCreate on the main thread, so the delayed load-more tasks posted to it run
	 * there.
	 */
	private Handler mHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_tour_ticket);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			intent = getIntent();
			informationId = intent.getStringExtra("informationId");//资讯ID
			searchTitle = intent.getStringExtra("searchTitle");
			hasadd =intent.getBooleanExtra("hasadd", false);
			theme = intent.getStringExtra("theme");
			// A theme always forces the remote request branch.
			if(StringUtils.isNotEmpty(theme)){
				localcache = false;
			}
			
			// A search keyword clears the city so results are not limited to the current city;
			// with no keyword, the shared BaseActivity.cityName is used.
			if(StringUtils.isEmpty(searchTitle)){
				cityName = BaseActivity.cityName;
			}else{
				cityName = "";
			}
			if(StringUtils.isNotEmpty(cityName)){
				TextView btnCity = (TextView) findViewById(R.id.btn_tour_select);
				btnCity.setText(Html.fromHtml(cityName));
			}
			OnClickUtils bottnImplCtrl = new OnClickUtils(context); 
			bottnImplCtrl.bottomOnClick(4); 
			findViewById(R.id.btn_tour_select).setOnClickListener(this);
			findViewById(R.id.ll_checkcity).setOnClickListener(this);
			findViewById(R.id.rb_ticket_sx).setOnClickListener(this);
			findViewById(R.id.rb_ticket_xj).setOnClickListener(this);
			findViewById(R.id.rb_ticket_xl).setOnClickListener(this);
			findViewById(R.id.rb_ticket_jdtj).setOnClickListener(this);
			mHandler = new Handler();
			setTopTitle(getString(R.string.left_menu_ticket));
			mListView = (XListView) findViewById(R.id.xListView);
			mListView.setPullLoadEnable(true);
			mListView.setXListViewListener(this);
			// Queries the local database only while pageHolder's page number is below its total
			// page count.
			getItem();
			inintProgressDialog();
			// Starts the first fetch; the list fills in once the result is handled.
			onRefresh();
			findViewById(R.id.cb_sx).setOnClickListener(this);
			findViewById(R.id.cb_px).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Merges the page stored in pageHolder into simpleItems for the remote branch. Page 1 replaces the
 * list and later pages append, so page 2 with 10 rows turns 10 items into 20. Pull-to-load is
 * turned back on once at least a full page is shown, and an empty or null page calls setState on
 * the list.
 */
private void getItem1() {
	if(pageHolder.getPageNumber() ==1){
		simpleItems.clear();
	}
	if(pageHolder.getDataList()!=null && pageHolder.getDataList().size()>0){
		simpleItems.addAll(pageHolder.getDataList());
	}
	
	if(simpleItems.size()>=pageHolder.getPageSize()){
		mListView.setPullLoadEnable(true);
	}
	if(pageHolder.getDataList()==null || pageHolder.getDataList().size()==0){
		mListView.setState();
	}
}
	
	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px(像素)
	 */
	public static float dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds only when the caller truncates the float: 11dp at density 1.5 is 16.5,
		// plus 0.5 gives 17.0, so a cast yields 17.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位转成为 dp
	 */
	public static float px2dip(Context context, float pxValue) {
		// Same rounding the other way: 31px at density 2.0 is 15.5, plus 0.5 gives 16.0.
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("msg", "scale:"+ scale);
		return (pxValue / scale + 0.5f);
	}

	/**
	 *	初使指示焦点图片容器
	 */
	private void InitFocusIndicatorContainer() {
		// Adds one dot per advert and gives each dot its advert index as view id, which
		// onItemSelected relies on when it looks dots up with findViewById.
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(this);
			localImageView.setId(i);
			ScaleType localScaleType = ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			LayoutParams localLayoutParams = new LinearLayout.LayoutParams(DenUtils.getDip(15), DenUtils.getDip(15));
			localImageView.setLayoutParams(localLayoutParams);
			// The padding is in raw pixels, while the dot size goes through DenUtils.getDip.
			localImageView.setPadding(5, 5, 5, 5); 
			localImageView.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(localImageView);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// gallery is set only in inintscoroll, so it stays null when no header was built.
		if(gallery!=null){
			gallery.destroy();
		}
	}
	@Override
	public void faild() {
		// Runs the same merge as a success so the list and paging flags stay consistent; on an
		// error code threadRun has already set the page data to null, so nothing is appended.
		getItem1();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();
		}
		super.faild();
	}
	
	@SuppressWarnings("unchecked")
	private void getItem() {
		// The page number is raised before the query, so each call reads the next page, and
		// nothing happens once the last page has been read.
		if(pageHolder.getPageNumber()<pageHolder.getTotalPage()){
			pageHolder.setPageNumber(pageHolder.getPageNumber()+1);
			// "1=1" lets every later condition start with " and".
			String sql = "select * from Product where 1=1 ";
			// 单引号转义，避免拼接 SQL 出错
			if(StringUtils.isNotEmpty(cityName)){
				sql+=" and cityName='"+cityName.replace("'", "''")+"'";
			}

			if(StringUtils.isNotEmpty(searchTitle)){
				String keyword = searchTitle.replace("'", "''");
				// The keyword is matched as a substring of either the city name or the product
				// name.
				sql+=" and (cityName like '%"+keyword+"%' or productName like '%"+keyword+"%')";
			}
			// The queried page is appended to simpleItems without clearing what is already there.
			pageHolder = db.queryObjcet(Product.class,sql, pageHolder);
			simpleItems.addAll(pageHolder.getDataList());
			// With one page or fewer there is nothing more to pull in, so loading more is switched
			// off.
			if(pageHolder.getTotalPage()<=1){
				mListView.setPullLoadEnable(false);
			}
		}
		
	}
	
	@Override
	protected void success() {
		// Builds the advert header only while imgList is still empty and the response actually
		// carried adverts.
		if(imgList.size() <= 0 ){
			//判断焦点大图是否为空
			if(productList != null && productList.getAdvertLinkList() != null && productList.getAdvertLinkList().size() > 0){
				imgList = productList.getAdvertLinkList();
				inintscoroll();//加载焦点图
			}
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		// Copies the current sort key into the paging state.
		if(StringUtils.isNotEmpty(orderby)){
			pageHolder.setOrderFiled(orderby);
		}
		if(localcache){
			getItem();
		}else{
			getItem1();
		}
		// The adapter may already exist, either from an earlier page or because inintscoroll
		// created it just above.
		if(simpleAdapter == null){
			simpleAdapter = new TourAdapter(this);
		}
		// On page 1 the adapter is set again, which starts the list over at the top; later pages
		// only notify, so the scroll position is kept.
		if(pageHolder.getPageNumber()==1){
			mListView.setAdapter(simpleAdapter);
		}else{
			simpleAdapter.notifyDataSetChanged();
		}
		
		super.success();
	}
	
	@Override
	public void onRefresh() {
		// A fresh PageHolder restarts paging, and pull-to-load stays off until getItem1 sees a
		// full page.
		pageHolder = new PageHolder();
		mListView.setPullLoadEnable(false);
		new Thread(runnable).start();
	}
	
	@Override
	public void threadRun() throws Exception {
		if(localcache){
			// Local branch: copies product data into the local store, then reports success with
			// message 100.
			jsonTools.bachToDb(new TypeToken<List<Product>>() {}.getType(), new Product(), PRODUCT);
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		}else{
			map = new HashMap();
			map.put("pageSize", pageHolder.getPageSize());
			// A page number of 0 becomes 1, so the first request asks for page 1; onLoadMore
			// raises it from there.
			if(pageHolder.getPageNumber()==0){
				pageHolder.setPageNumber(1);
			}
			map.put("pageIndex", pageHolder.getPageNumber());
			if(StringUtils.isNotEmpty(theme)){
				map.put("theme", theme);//主题
			}
			if(StringUtils.isNotEmpty(searchTitle)){
				map.put("searchKey", searchTitle);//搜索关键字
			}
			if(StringUtils.isNotEmpty(orderby)){
				map.put("orderKey", orderby);//排序字段
			}
			if(StringUtils.isNotEmpty(cityName)){
				map.put("city", cityName);//城市
			}
			if(StringUtils.isNotEmpty(informationId)){
				map.put("informationId", informationId);
			}
			//景区筛选
			if(StringUtils.isNotEmpty(administrativeDistricts)){
				map.put("administrativeDistricts", administrativeDistricts);
			}
			if(StringUtils.isNotEmpty(scenicPaymentType)){
				map.put("scenicPaymentType", scenicPaymentType);
			}
			if(StringUtils.isNotEmpty(scenicPrice)){
				map.put("scenicPrice", scenicPrice);
			}
			// These four are put into the map even when null, unlike the checked fields above.
			map.put("priceTo", priceTo);//售价范围 To
			map.put("priceFrom", priceFrom);//售价范围 From
			map.put("sellEnableFlag", sellEnableFlag);//销售状态
			map.put("level", level);//等级
			//获取屏幕数据
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;  // 屏幕宽度（像素）
			map.put("sizeTypeWidth", width);
			// 100dp converted to pixels, for example 200 at density 2.0; it is sent together with
			// the screen width in pixels.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
			map.put("sizeTypeHeight", height);
			JsonModel jsonModel = jsonTools.getJsonModelForJson(PRODUCT,map, new TypeToken<ProductList>(){}.getType());
			// Code 0 counts as success: the page's products go into pageHolder, and the whole
			// response is kept in productList, which success reads for adverts and the filter
			// button reads for its options. A response with no payload leaves the page empty.
			if (jsonModel.getCode() == 0) {
				Message msg = new Message();
				if(jsonModel.getExt() != null){
					productList = (ProductList) jsonModel.getExt();
					List<Product> list = productList.getProductList();
					pageHolder.setDataList(list);
				}else{
					pageHolder.setDataList(null);
				}
				msg.what = 100;
				handler.sendMessage(msg);
			} else {
				// On an error code the page is cleared, and message 101 carries the server's text.
				pageHolder.setDataList(null);
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 加载图片焦点
	 */
	private void inintscoroll() {
		// Builds the header from imgList: indicator dots, gallery, search box and search button.
		// It then installs a new TourAdapter and the product click handler. It must run after
		// imgList is filled, because the gallery code takes positions modulo the list's size.
		headView = View.inflate(this, R.layout.activity_tour_ticket_top, null);			
		ll_focus_indicator_container = (LinearLayout) headView.findViewById(R.id.ll_focus_indicator_container);
		InitFocusIndicatorContainer();
		gallery = (FocusGallery) headView.findViewById(R.id.focusGallery);
		et_ticket_search = (EditText) headView.findViewById(R.id.et_ticket_search);
		headView.findViewById(R.id.iv_ticket).setOnClickListener(this);
		// The header is added only when the caller passed hasadd and it is not already in the
		// list.
		if(!hashead && hasadd){
			mListView.addHeaderView(headView);
			hashead = true;
		}
		// The adapter is set after addHeaderView, which ListView needs for the header to be shown.
		simpleAdapter = new TourAdapter(this);
		mListView.setAdapter(simpleAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				intent = new Intent();
				Object item = parent.getItemAtPosition(position);
				// Header rows yield no Product, so clicks on them are ignored.
				if(!(item instanceof Product)){
					return;
				}
				Product product = (Product) item;
				intent.putExtra("productId", product.getProductId());
				intent.putExtra("productType", product.getProductType());
				intent.setClass(context,TicketDetailActivity.class);
				// The chosen product is also recorded in static HOApplication fields before the
				// detail screen opens.
				HOApplication.yy_productid = product.getProductId();
				HOApplication.yy_productname = product.getProductName();
				HOApplication.yy_productType = product.getProductType();
				startActivity(intent);
			}
				
		});
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setFocusable(true);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery reports Integer.MAX_VALUE items, so positions wrap: with 3 adverts,
				// position 7 maps to advert 1.
				Advert advert = imgList.get(position % imgList.size());
				intent = new Intent();
				boolean isOldVersion = false;
				try {
					// Below API level 17 the advert opens in AdActivity, otherwise in
					// AboutusActivity; both receive the same extras.
					if(Build.VERSION.SDK_INT<17){
						isOldVersion = true;
					}
				} catch (Exception e) {
				}
				if(isOldVersion){
					intent.setClass(context,AdActivity.class);
				}else{
					intent.setClass(context,AboutusActivity.class);
				}
				intent.putExtra("picurl", advert.getAdvertPic());
				intent.putExtra("title", advert.getAdvTitle());
				intent.putExtra("adcontent", advert.getAdvContent());
				intent.putExtra("url", advert.getLinkValue());
				startActivity(intent);
			}
		});

		gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				// Wraps the position the same way, resets the previous dot, highlights the current
				// one and remembers its index.
				selIndex = selIndex % imgList.size();
				ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(selIndex);
				curSelImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_focus_select));
				preSelImgIndex = selIndex;
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	
	@Override
	public void onLoadMore() {
		// Local branch: after 100 ms on the main thread it reads the next database page and
		// refreshes the list.
		if(localcache){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getItem();
					simpleAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				}
			}, 100);
		}else{
			// Another request is made only if the last page had rows, and the page number is
			// raised first: page 3 with rows leads to a request for page 4.
			if (pageHolder.getDataList()!=null && pageHolder.getDataList().size() > 0) {
				pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
				new Thread(runnable).start();
			}else{
				// When the last page was empty no request is sent; it merges nothing, closes the
				// footer and calls setState.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						getItem1();
						simpleAdapter.notifyDataSetChanged();
						mListView.stopLoadMore();
						mListView.setState();
					}
				}, 100);
			}
				
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tour_select:
			intent = new Intent();
			intent.setClass(context, CityChooseActivity.class);
			intent.putExtra("pageType", "3");
			// Request code 3 is handled in onActivityResult, where it updates cityName.
			startActivityForResult(intent, 3);
			break;
		// Needs non-empty trimmed text. A search opens TourTicketActivity with the keyword and
		// finishes this screen rather than refreshing it. The search box and this listener both
		// exist only once the header has been built.
		case R.id.iv_ticket:
			intent = new Intent();
			searchTitle = et_ticket_search.getText().toString().trim();
			if(StringUtils.isEmpty(searchTitle)){
				toast("请输入搜索条件");
				return;
			}
			intent.setClass(context, TourTicketActivity.class);
			intent.putExtra("searchTitle", searchTitle);
			startActivity(intent);
			this.finish();
			break;
		case R.id.rb_ticket_jdtj://景点推荐
			// Each sort button sets its code (5, 4 or 2) and refetches from page 1.
			orderby = "5";
			inintProgressDialog();
			onRefresh();
			break;
		case R.id.rb_ticket_xj:
			orderby = "4";
			inintProgressDialog();
			onRefresh();
			break;
		case R.id.rb_ticket_xl://销量
			orderby = "2";
			inintProgressDialog();
			onRefresh();
			break;
		case R.id.rb_ticket_sx://筛选
			// The filter options come from the last response, so this button does nothing until a
			// response has arrived.
			if(productList == null){
				break;
			}
			intent = new Intent();
			List  list = productList.getDistrictsList();
			// Each option array begins with "全部" and then lists the names, so 2 districts give an
			// array of length 3 with the names at indexes 1 and 2.
			String[] generals = new String[list.size()+1];
			generals[0]="全部";
			for (int i = 0; i < list.size(); i++) {
				Map map = (Map) list.get(i);
				// Each district entry is a map, and its name is read under the key
				// "DistrictsName".
				generals[i+1]=(String) map.get("DistrictsName");
			}
			List<Theme> list1 = productList.getThemeList();
			String[] themlist = new String[list1.size()+1];
			themlist[0]="全部";
			for (int i = 0; i < list1.size(); i++) {
				Theme theme2 =  list1.get(i);
				themlist[i+1]=theme2.getThemeName();
			}
			// The current filters are passed along so the filter screen can show them; its result
			// returns under request code 2.
			intent.putExtra("administrativeDistricts", administrativeDistricts);
			intent.putExtra("scenicPaymentType", scenicPaymentType);
			intent.putExtra("scenicPrice", scenicPrice);
			intent.putExtra("themlist", themlist);
			intent.putExtra("generals", generals);
			intent.putExtra("theme", theme);
			intent.putExtra("level", level);
			intent.putExtra("priceFrom", priceFrom);
			intent.putExtra("priceTo", priceTo);
			intent.putExtra("sellEnableFlag", sellEnableFlag);
			intent.setClass(context, ProdecuSearchActivity.class);
			startActivityForResult(intent, 2);
			break;
			
		// This simpler filter screen also uses request code 2, so both filter screens share one
		// result branch.
		case R.id.cb_sx://筛选
			intent = new Intent();
			intent.putExtra("theme", theme);
			intent.putExtra("level", level);
			intent.putExtra("priceFrom", priceFrom);
			intent.putExtra("priceTo", priceTo);
			intent.putExtra("sellEnableFlag", sellEnableFlag);
			intent.setClass(context, ProductSearchActivity.class);
			startActivityForResult(intent, 2);
			break;
		// The order chooser returns its choice as the orderKey extra under request code 1.
		case R.id.cb_px:
			intent = new Intent();
			intent.setClass(context, ProductOrderbyActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A screen that returns no data leaves the query unchanged and starts no refresh.
		if(data != null){
			if(requestCode == 1){
				orderby = data.getStringExtra("orderKey");
			}else{
				if(requestCode == 3){
					// An empty city in the result keeps the current city.
					if(StringUtils.isNotEmpty(data.getStringExtra("cityName"))){
						cityName = data.getStringExtra("cityName");
					}
				}else{
					// Any other request code, such as 2, overwrites every filter field, so a
					// filter missing from the result is cleared to null.
					theme = data.getStringExtra("theme");//主题
					administrativeDistricts = data.getStringExtra("administrativeDistricts");//行政区域
					scenicPaymentType = data.getStringExtra("scenicPaymentType");//缴费类型
					scenicPrice = data.getStringExtra("scenicPrice");//票价范围
					level = data.getStringExtra("level");//星级评分
					priceFrom = data.getStringExtra("priceFrom");//售价范围min
					sellEnableFlag = data.getStringExtra("sellEnableFlag");//状态 
					priceTo = data.getStringExtra("priceTo");//售价范围max
				}
			}
			// Every accepted result restarts from page 1 and updates the city label.
			mListView.setPullLoadEnable(false);
			inintProgressDialog();
			onRefresh();
			TextView btnCity = (TextView) findViewById(R.id.btn_tour_select);
			btnCity.setText(Html.fromHtml(cityName));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showCity(View v) {
		// Popup with a fixed city list, 130dp wide rounded up, one anchor height per row (3 rows
		// give 3 times the height). Choosing a city sets cityName and refreshes.
		final List<String> list = new ArrayList<String>();
		list.add("北京");
		list.add("天津");
		list.add("上海");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0); // 设置背景色。默认黑色。
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.write));
		double width = Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics()));
		popupWindow = new PopupWindow(listView, (int) width,	v.getHeight() * list.size());
		popupWindow.setFocusable(true); // 获取焦点。
		popupWindow.setOutsideTouchable(true); // 如果不设置。点击外部框消失！
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击外部框也消失。
		popupWindow.showAsDropDown(v, 0, 0);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityName = list.get(position);
				popupWindow.dismiss();
				mListView.setPullLoadEnable(true);
				onRefresh();
			}
		});
	}

	private void showOrder(View v) {
		final List<String> list = new ArrayList<String>();
		list.add("默认");
		list.add("销量");
		list.add("优惠幅度");
		list.add("价格升序");
		list.add("价格降序");
		list.add("行政区县降序");
		list.add("行政区县升序");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0); // 设置背景色。默认黑色。
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.write));
		double width = Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics()));
		// The height is two anchor heights per entry: 7 entries give 14 times the anchor height.
		popupWindow = new PopupWindow(listView, (int) width,v.getHeight() * 2 * list.size());
		popupWindow.setFocusable(true); // 获取焦点。
		popupWindow.setOutsideTouchable(true); // 如果不设置。点击外部框消失！
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 点击外部框也消失。
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sort key becomes the row index as text, so "销量" at index 1 sends "1".
				orderby =position+"";
				popupWindow.dismiss();
				mListView.setPullLoadEnable(true);
				onRefresh();
			}
		});
	}

	/**
	 * Renders one row per entry in simpleItems; getItemId returns 0 for every row.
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
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.activity_tour_ticket_items, null);
			Product tg = (Product) simpleItems.get(position);
			TextView tvName = (TextView) view.findViewById(R.id.tour_title);
			TextView tv_product_pay = (TextView) view.findViewById(R.id.tv_product_pay);
			TextView tv_product_pay_new = (TextView) view.findViewById(R.id.tv_product_pay_new);
			TextView theme_name = (TextView) view.findViewById(R.id.theme_name);
			ImageView iv_ticket_img = (ImageView) view.findViewById(R.id.imageView);
			ImageView fen1 = (ImageView) view.findViewById(R.id.tour_start1);
			ImageView fen2 = (ImageView) view.findViewById(R.id.tour_start2);
			ImageView fen3 = (ImageView) view.findViewById(R.id.tour_start3);
			ImageView fen4 = (ImageView) view.findViewById(R.id.tour_start4);
			ImageView fen5 = (ImageView) view.findViewById(R.id.tour_start5);
			TextView tv_fanquan = (TextView) view.findViewById(R.id.tv_fanquan);
			ImageView tv_zxzf = (ImageView) view.findViewById(R.id.tv_zxzf);
			
			// The market price is shown struck through only when it is set and not "0"; otherwise
			// the field is blanked.
			if(StringUtils.isNotEmpty(tg.getMarketPrice()) && !"0".equals(tg.getMarketPrice())){
				tv_product_pay.setText("￥"+tg.getMarketPrice());
				tv_product_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				tv_product_pay.setText("");
			}
			if(StringUtils.isNotEmpty(tg.getSalesPrice())){
				tv_product_pay_new.setText(tg.getSalesPrice());
			}
		    tvName.setText(tg.getProductName());
		    theme_name.setText(tg.getTheme_name());
		    
		    // Integer.valueOf throws if the level is null or not numeric. Levels 1 to 5 light that
		    // many stars from the left, so 3 lights fen1 to fen3; any other value leaves all five
		    // as the layout draws them.
		    int fen = Integer.valueOf(tg.getScenicLevel());
		    switch (fen) {
			case 1:
				fen1.setImageResource(R.drawable.scores_a);
				break;
			case 2:
				fen1.setImageResource(R.drawable.scores_a);
				fen2.setImageResource(R.drawable.scores_a);
				break;
			case 3:
				fen1.setImageResource(R.drawable.scores_a);
				fen2.setImageResource(R.drawable.scores_a);
				fen3.setImageResource(R.drawable.scores_a);
				break;
			case 4:
				fen1.setImageResource(R.drawable.scores_a);
				fen2.setImageResource(R.drawable.scores_a);
				fen3.setImageResource(R.drawable.scores_a);
				fen4.setImageResource(R.drawable.scores_a);
				break;
			case 5:
				fen1.setImageResource(R.drawable.scores_a);
				fen2.setImageResource(R.drawable.scores_a);
				fen3.setImageResource(R.drawable.scores_a);
				fen4.setImageResource(R.drawable.scores_a);
				fen5.setImageResource(R.drawable.scores_a);
				break;

			default:
				break;
			}
		     
		     // The picture loads only when a URL is present, with photo001 passed as the default
		     // image.
		     if(StringUtils.isNotEmpty(tg.getProductPic())){
		    	 BitmapManager.INSTANCE.loadBitmap(tg.getProductPic(),
						iv_ticket_img, R.drawable.photo001, true); 
		     }
		     
			// The online-pay mark is hidden for any payment type other than "0", including null.
			if(!"0".equals(tg.getPaymentType())){//在线支付
				tv_zxzf.setVisibility(View.GONE);
			}
			String giveIntegralText = tg.getGiveIntegral();
			// The points label is filled from the subproduct_items format only for a non-empty
			// value other than "0"; otherwise it is hidden and given empty text.
			if(StringUtils.isNotEmpty(giveIntegralText) && !"0".equals(giveIntegralText)){
				giveIntegralText = String.format(context.getString(R.string.subproduct_items), giveIntegralText);
			}else{
				giveIntegralText = "";
				tv_fanquan.setVisibility(View.GONE);
			}
			tv_fanquan.setText(Html.fromHtml(giveIntegralText));
			return view;
		}

	}
	/**
	 * Gives the gallery a near-endless row by reporting Integer.MAX_VALUE items and mapping each
	 * position back into imgList with a modulo. It is installed only after imgList has been
	 * filled, so the divisor is never zero.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context _context;

		public ImageAdapter(Context c) {
			_context = c;
		}

		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A recycled view already carries its ViewHolder as its tag, so only a new view builds
			// one.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				ImageView localImageView = new ImageView(_context);
				localImageView.setAdjustViewBounds(true);
				localImageView.setScaleType(ScaleType.FIT_XY);
				LayoutParams localLayoutParams = new Gallery.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				localImageView.setLayoutParams(localLayoutParams);
				convertView = localImageView;
				viewHolder.imageView = (ImageView) convertView;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Advert	advert = imgList.get(position % imgList.size());
			BitmapManager.INSTANCE.loadBitmap(advert.getAdvertPic(),viewHolder.imageView, R.drawable.ig_1, true);
			return convertView;
		}
	}
 
	/**
	 * Holds the gallery cell's ImageView and is stored as the view's tag for reuse.
	 */
	private static class ViewHolder {
		ImageView imageView;//图片
	}
	
}
