/*
 * Lists tour tickets (scenic-spot products) in a pull-to-refresh list, with an optional looping
 * advert gallery as the list header. onRefresh resets the paging state and starts the background
 * fetch. threadRun builds the request map from the city, search text, sort key and filter fields,
 * then sends the result to handler as what=100 or what=101. success and faild merge each page into
 * simpleItems, which TourAdapter renders. Clicks and onActivityResult change those query fields
 * and refresh, so any new filter must be set both in onClick/onActivityResult and in threadRun's
 * map.
 */
package com.lanvilor.cits;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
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

import roboguice.inject.InjectView;

public class TourTicketActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Custom pull-to-refresh list; this activity is its refresh/load-more listener, so pulls call
	 * onRefresh and onLoadMore.
	 */
	private XListView mListView;
	private PopupWindow popupWindow;
	private TourAdapter simpleAdapter;
	private String cityName;
	private String searchTitle;
	private String theme;
	private String administrativeDistricts;// 行政区域
	private String scenicPaymentType;// 付款方式
	private String scenicPrice;// 价格区间
	/**
	 * Last server response; success reads its adverts, and the filter button (rb_ticket_sx) reads
	 * its district and theme lists, which is why that button does nothing until one fetch has
	 * succeeded.
	 */
	private ProductList pl;
	private Handler mHandler;
	private LinearLayout ll_focus_indicator_container = null;
	private FocusGallery gallery = null;
	/**
	 * Adverts shown in the header gallery; the gallery and indicator code index it modulo its
	 * size, so it must be non-empty once the header is built.
	 */
	private List<Advert> imgList = new ArrayList<Advert>();

	/**
	 * Chooses between the local Product table (getItem) and the network fetch in threadRun,
	 * success and onLoadMore.
	 */
	private boolean localcache = false;

	/**
	 * Builds the advert header: one indicator dot per advert, then the gallery. The header is
	 * attached only when the caller passed hasadd and it is not attached yet; hashead keeps
	 * repeated calls from adding a second header.
	 */
	private void inintscoroll() {
		headView = View.inflate(this, R.layout.activity_tour_ticket_top, null);

		ll_focus_indicator_container = (LinearLayout) headView
				.findViewById(R.id.ll_focus_indicator_container);
		InitFocusIndicatorContainer();
		gallery = (FocusGallery) headView.findViewById(R.id.focusGallery);
		if(!hashead&&hasadd){
			mListView.addHeaderView(headView);
			hashead=true;
		}
			
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setFocusable(true);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery reports ever-growing positions, so the modulo maps them back into
				// imgList; with 3 adverts, position 7 opens advert 1.
				Advert advert = imgList.get(position % imgList.size());
				intent = new Intent();
				intent.setClass(context, AboutusActivity.class);
				intent.putExtra("title", "广告");
				intent.putExtra("url", advert.getLinkValue());
				startActivity(intent);
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				// Indicator dots were given ids 0..n-1 in InitFocusIndicatorContainer, so the
				// wrapped index is also the id of the dot to light. With 4 adverts, selIndex 9
				// becomes dot 1.
				selIndex = selIndex % imgList.size();
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_focus));
				ImageView curSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(selIndex);
				curSelImg.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_focus_select));
				// Remembered so the next selection can switch this dot back to the plain icon.
				preSelImgIndex = selIndex;
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Id of the indicator dot currently lit; starts at dot 0.
	 */
	private int preSelImgIndex = 0;
	/**
	 * Products shown in the list, in display order; TourAdapter and the row click handler both
	 * index into it.
	 */
	private List simpleItems = new ArrayList();

	private View headView;
	@InjectView(R.id.et_ticket_search)
	private EditText et_ticket_search;

	/**
	 * Caches the gallery's ImageView on a recycled view so getView skips rebuilding it.
	 */
	private static class ViewHolder {
		ImageView imageView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Layout and listeners are set up before getItem and onRefresh, because those touch
			// mListView and the search field.
			setContentView(R.layout.activity_tour_ticket_noadd);
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			et_ticket_search.addTextChangedListener(new TextWatcher() {

				// Shows the clear icon only while the search box has text.
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String str = et_ticket_search.getText().toString();
					if (StringUtils.isNotEmpty(str)) {
						findViewById(R.id.iv_delete).setVisibility(
								View.VISIBLE);
					} else {
						findViewById(R.id.iv_delete).setVisibility(
								View.INVISIBLE);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			// Extras set the starting query: information and guide ids, search text, theme, city,
			// and whether the advert header may be shown.
			intent = getIntent();
			this.informationId = intent.getStringExtra("informationId");
			this.guidesId = intent.getStringExtra("guidesId");
			this.searchTitle = intent.getStringExtra("searchTitle");
			this.hasadd=intent.getBooleanExtra("hasadd",false);
			if (StringUtils.isNotEmpty(searchTitle)) {
				et_ticket_search.setText(searchTitle);
				findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
			}

			this.theme = intent.getStringExtra("theme");
			if (StringUtils.isNotEmpty(theme)) {
				this.localcache = false;
			}
			// A search passed in from elsewhere starts with no city, so results are not limited to
			// the current city; without a search the list uses BaseActivity.cityName. An explicit
			// cityName extra overrides both.
			if (StringUtils.isEmpty(searchTitle)) {
				this.cityName = BaseActivity.cityName;
			} else {
				this.cityName = "";
			}

			String cName = intent.getStringExtra("cityName");
			if (cName != null) {
				this.cityName = cName;
			}
			// The city button's label comes from Html.fromHtml, so any markup in the city name is
			// rendered.
			if (StringUtils.isNotEmpty(cityName)) {
				((TextView) findViewById(R.id.btn_tour_select)).setText(Html
						.fromHtml(this.cityName));
			}

			new OnClickUtils(context).bottomOnClick(4);

			findViewById(R.id.btn_tour_select).setOnClickListener(this);
			findViewById(R.id.iv_ticket).setOnClickListener(this);

			findViewById(R.id.rb_ticket_sx).setOnClickListener(this);
			findViewById(R.id.rb_ticket_xj).setOnClickListener(this);
			findViewById(R.id.rb_ticket_xl).setOnClickListener(this);
			findViewById(R.id.rb_ticket_jdtj).setOnClickListener(this);
			findViewById(R.id.iv_delete).setOnClickListener(this);
			mHandler = new Handler();
			setTopTitle(getString(R.string.left_menu_ticket));
			mListView = (XListView) findViewById(R.id.xListView);
			mListView.setPullLoadEnable(true);
			mListView.setXListViewListener(this);
			// getItem reads the local table only while the page number is below the total page
			// count, and onRefresh then swaps in a new PageHolder before the network fetch starts.
			getItem();
			inintProgressDialog();
			onRefresh();

			simpleAdapter = new TourAdapter(this);
			mListView.setAdapter(simpleAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions include header views. With the advert header attached, position 3
					// maps to item 2; a tap on the header gives a negative index and is ignored.
					int index = position - mListView.getHeaderViewsCount();
					if (index < 0 || index >= simpleItems.size()) {
						return;
					}
					intent = new Intent();
					Product tg = (Product) simpleItems.get(index);
					intent.putExtra("productId", tg.getProductId());
					intent.putExtra("productType", tg.getProductType());
					intent.setClass(context, TicketDetailActivity.class);
					// The chosen product is also kept in HOApplication's static fields besides the
					// intent extras.
					HOApplication.yy_productid = tg.getProductId();
					HOApplication.yy_productname = tg.getProductName();
					HOApplication.yy_productType = tg.getProductType();

					Log.e("intent.getExtras()", tg.getProductId() + ","
							+ tg.getProductName() + "," + tg.getProductType());
					startActivity(intent);
				}
			});

			findViewById(R.id.cb_sx).setOnClickListener(this);
			findViewById(R.id.cb_px).setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void faild() {
		getItem1();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();

		}
		super.faild();
	}

	/**
	 * Merges pageHolder's current page into simpleItems. Page 1 replaces the list and later pages
	 * append. With page size 10, a first page of 10 items makes size 10 >= 10 and keeps load-more
	 * on. An empty or null page calls setState on the list.
	 */
	private void getItem1() {
		if (pageHolder.getPageNumber() == 1) {
			simpleItems.clear();
		}
		if (pageHolder.getDataList() != null
				&& pageHolder.getDataList().size() > 0) {
			simpleItems.addAll(pageHolder.getDataList());
		}
		if (simpleItems.size() >= pageHolder.getPageSize()) {
			mListView.setPullLoadEnable(true);
		}
		if (pageHolder.getDataList() == null
				|| pageHolder.getDataList().size() == 0) {
			mListView.setState();
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static float dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		Log.i("msg", "scale:" + scale);
		return pxValue / scale + 0.5f;

	}

	/**
	 * Adds one 15dp indicator dot per advert. Each dot's id is its index, which the gallery's
	 * selection listener relies on. Call it only after imgList is filled and the container is
	 * found, or no dots appear.
	 */
	private void InitFocusIndicatorContainer() {
		for (int i = 0; i < imgList.size(); i++) {
			ImageView localImageView = new ImageView(this);
			localImageView.setId(i);
			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					DenUtils.getDip(15), DenUtils.getDip(15));
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(5, 5, 5, 5);
			localImageView.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(localImageView);
		}
	}

	/**
	 * Gallery adapter that looks endless: a huge count plus modulo indexing let the user scroll
	 * either way without reaching an end.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context _context;

		public ImageAdapter(Context context) {
			this._context = context;
		}

		public int getCount() {
			// Reports Integer.MAX_VALUE items; the real advert is chosen by position %
			// imgList.size() in getView.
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
			if (convertView == null) {
				viewHolder = new ViewHolder();
				ImageView imageView = new ImageView(_context);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				convertView = imageView;
				viewHolder.imageView = (ImageView) convertView;
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Wraps the position into imgList; with 3 adverts, position 5 shows advert 2. The
			// image loads through BitmapManager with ig_1 as the placeholder.
			Advert advert = imgList.get(position % imgList.size());

			BitmapManager.INSTANCE.loadBitmap(advert.getAdvertPic(),
					viewHolder.imageView, R.drawable.ig_1, true);

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The gallery exists only once adverts have arrived, hence the null check before
		// destroying it.
		if (gallery != null) {
			gallery.destroy();
		}
	}

	/**
	 * Paging state shared by the fetch thread and the UI callbacks: page number, page size, total
	 * pages and the latest page of data.
	 */
	private PageHolder pageHolder = new PageHolder();
	private String level;
	private String priceTo;
	private String priceFrom;
	private String sellEnableFlag;
	private String guidesId;
	private String informationId;
	/**
	 * Sort key sent as orderKey. Its default, "5", is the same value the rb_ticket_jdtj button
	 * sets.
	 */
	private String orderby = "5";
	/**
	 * Read from the launching intent; the advert header is attached only when this is true.
	 */
	private boolean hasadd;

	@Override
	protected void success() {
		// The header is built only once, on the first success that brings adverts; after that
		// imgList is non-empty, so later pages skip this step.
		if (imgList.size() <= 0 && pl != null) {
			if (pl.getAdvertLinkList() != null
					&& pl.getAdvertLinkList().size() > 0) {
				imgList = pl.getAdvertLinkList();
				// 初始化滚动界面的运用
				inintscoroll();
			}
		}
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");

		if (StringUtils.isNotEmpty(orderby)) {
			pageHolder.setOrderFiled(orderby);
		}
		if (localcache) {
			getItem();
		} else {
			getItem1();
		}

		// A first page re-sets the adapter, which redraws the list and returns it to the top;
		// later pages only notify the adapter so the scroll position stays.
		if (pageHolder.getPageNumber() == 1) {
			mListView.setAdapter(simpleAdapter);
		} else {
			simpleAdapter.notifyDataSetChanged();
		}
		super.success();
	}

	@Override
	public void onRefresh() {
		// A new PageHolder drops the old page number and data, and load-more stays off until
		// getItem1 sees a full page.
		pageHolder = new PageHolder();
		mListView.setPullLoadEnable(false);
		new Thread(runnable).start();
	}

	@Override
	public void threadRun() throws Exception {
		// Local branch: loads Product rows into the local database through jsonTools, then reports
		// what=100 with no payload.
		if (localcache) {
			jsonTools.bachToDb(new TypeToken<List<Product>>() {
			}.getType(), new Product(), PRODUCT);

			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		} else {
			map = new HashMap<String, Object>();
			map.put("pageSize", pageHolder.getPageSize());
			// Page 0 is treated as page 1, so the first request after onRefresh asks for pageIndex
			// 1.
			if (pageHolder.getPageNumber() == 0) {
				pageHolder.setPageNumber(1);
			}
			map.put("pageIndex", pageHolder.getPageNumber());
			if (StringUtils.isNotEmpty(this.theme)) {
				map.put("theme", this.theme);
			}

			if (StringUtils.isNotEmpty(this.searchTitle)) {
				map.put("searchKey", this.searchTitle);
			}
			if (StringUtils.isNotEmpty(orderby)) {
				map.put("orderKey", orderby);
			}
			if (StringUtils.isNotEmpty(this.cityName)) {
				map.put("city", this.cityName);
			}
			if (StringUtils.isNotEmpty(informationId)) {
				map.put("informationId", informationId);

			}
			if (StringUtils.isNotEmpty(guidesId)) {
				map.put("guidesId", guidesId);

			}
			// 筛选参数
			if (StringUtils.isNotEmpty(administrativeDistricts)) {
				map.put("administrativeDistricts", administrativeDistricts);
			}
			if (StringUtils.isNotEmpty(scenicPaymentType)) {
				map.put("scenicPaymentType", scenicPaymentType);
			}
			if (StringUtils.isNotEmpty(scenicPrice)) {
				map.put("scenicPrice", scenicPrice);
			}
			// These four filter keys are put even when null or empty, unlike the keys above, which
			// are added only when non-empty.
			map.put("priceTo", priceTo);
			map.put("priceFrom", priceFrom);
			map.put("sellEnableFlag", sellEnableFlag);
			map.put("level", level);

			// The screen width in pixels and a 100dp height are sent so the server can size
			// images; at density 2.0, sizeTypeHeight is 200.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			map.put("sizeTypeWidth", width);

			float px = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources()
							.getDisplayMetrics());

			map.put("sizeTypeHeight", (int) px);

			JsonModel jsonModel = jsonTools.getJsonModelForJson(PRODUCT, map,
					new TypeToken<ProductList>() {
					}.getType());

			// Code 0 is handled as success. If theme is exactly "周边游" and the first page is empty,
			// or the response has no ext or a non-zero code, closeHandler also shows the
			// no-products dialog.
			if (jsonModel.getCode() == 0) {
				Message msg = new Message();
				if (jsonModel.getExt() != null) {
					pl = (ProductList) jsonModel.getExt();
					List<Product> list = pl.getProductList();
					pageHolder.setDataList(list);
					if ((list == null || list.size() == 0)
							&& "周边游".equals(theme)
							&& pageHolder.getPageNumber() == 1) {
						closeHandler.sendEmptyMessage(1);
					}
				} else {
					pageHolder.setDataList(null);
					if ("周边游".equals(theme)) {
						closeHandler.sendEmptyMessage(1);
					}
				}
				// The server's text goes with either message, as msg.obj.
				msg.obj = jsonModel.getText();
				msg.what = 100;
				handler.sendMessage(msg);
			} else {
				pageHolder.setDataList(null);
				if ("周边游".equals(theme)) {
					closeHandler.sendEmptyMessage(1);
				}
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Built when the activity is created, so dialogs sent from the fetch thread are shown on that
	 * thread's looper. Confirming opens TourTicketActivityAd with hasadd=true and closes this
	 * screen.
	 */
	private Handler closeHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			AlertDialog ad = new AlertDialog.Builder(TourTicketActivity.this)
					.setMessage("抱歉，目前没有符合条件的周边游产品，请选择其他产品")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							Intent intent = new Intent();
							intent.putExtra("hasadd", true);
							intent.setClass(context,
									TourTicketActivityAd.class);
							startActivity(intent);
							finish();

						}
					}).create();
			ad.show();
			return true;
		}
	});

	@Override
	public void onLoadMore() {
		if (localcache) {
			mHandler.postDelayed(new Runnable() {
				public void run() {
					getItem();
					simpleAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				}
			}, 100);
		} else {
			if (pageHolder.getDataList() != null
					&& pageHolder.getDataList().size() > 0) {
				// The page number moves forward before the thread starts, so threadRun sends the
				// new pageIndex.
				pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
				new Thread(runnable).start();
			} else {
				mHandler.postDelayed(new Runnable() {
					public void run() {
						getItem();
						simpleAdapter.notifyDataSetChanged();
						mListView.stopLoadMore();
						mListView.setState();
					}
				}, 100);
			}
		}
	}

	/**
	 * Reads the next local page of Product rows, matching the city and a search on city or product
	 * name. Runs only while the page number is below totalPage; the page number goes up before the
	 * query runs, and load-more is turned off when there is at most one page.
	 */
	private void getItem() {

		if (pageHolder.getPageNumber() < pageHolder.getTotalPage()) {
			pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);

			// single quotes are doubled so the values stay inside their SQL literals
			String sql = "select * from Product where 1=1 ";
			if (StringUtils.isNotEmpty(cityName)) {
				sql += " and cityName='" + StringUtils.replace(cityName, "'", "''") + "'";
			}
			if (StringUtils.isNotEmpty(searchTitle)) {
				String escapedTitle = StringUtils.replace(searchTitle, "'", "''");
				sql += " and (cityName like '%" + escapedTitle
						+ "%' or productName like '%" + escapedTitle + "%')";
			}
			// queryObjcet returns the PageHolder used from then on, with the rows and paging
			// totals for this query.
			pageHolder = db.queryObjcet(Product.class, sql, pageHolder);
			simpleItems.addAll(pageHolder.getDataList());

			if (pageHolder.getTotalPage() <= 1) {
				mListView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Renders one product row from simpleItems.
	 */
	class TourAdapter extends BaseAdapter {

		private Context mContext;

		public TourAdapter(Context mContext) {
			this.mContext = mContext;
		}

		public int getCount() {
			return simpleItems.size();
		}

		public Object getItem(int position) {
			return simpleItems.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView, so nothing from a reused row
			// carries over.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_tour_ticket_items, null);
			Product tg = (Product) simpleItems.get(position);

			TextView tvName = (TextView) view.findViewById(R.id.tour_title);
			TextView tv_product_pay = (TextView) view
					.findViewById(R.id.tv_product_pay);
			TextView tv_product_pay_new = (TextView) view
					.findViewById(R.id.tv_product_pay_new);
			TextView theme_name = (TextView) view.findViewById(R.id.theme_name);
			ImageView iv_ticket_img = (ImageView) view
					.findViewById(R.id.imageView);
			ImageView fen1 = (ImageView) view.findViewById(R.id.tour_start1);
			ImageView fen2 = (ImageView) view.findViewById(R.id.tour_start2);
			ImageView fen3 = (ImageView) view.findViewById(R.id.tour_start3);
			ImageView fen4 = (ImageView) view.findViewById(R.id.tour_start4);
			ImageView fen5 = (ImageView) view.findViewById(R.id.tour_start5);
			TextView tv_fanquan = (TextView) view.findViewById(R.id.tv_fanquan);
			ImageView tv_zxzf = (ImageView) view.findViewById(R.id.tv_zxzf);

			// 价格
			if (StringUtils.isNotEmpty(tg.getMarketPrice())
					&& !"0".equals(tg.getMarketPrice())) {
				tv_product_pay.setText("￥" + tg.getMarketPrice());
				tv_product_pay.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				tv_product_pay.setText("");
			}

			if (StringUtils.isNotEmpty(tg.getSalesPrice())) {
				tv_product_pay_new.setText(tg.getSalesPrice());
			}

			tvName.setText(tg.getProductName());
			theme_name.setText(tg.getTheme_name());

			// The scenic level must be numeric text: a non-numeric level throws
			// NumberFormatException, and null fails too. Levels 1 to 5 light that many star
			// images; any other number leaves all five as inflated.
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
			}

			if (StringUtils.isNotEmpty(tg.getProductPic())) {
				BitmapManager.INSTANCE.loadBitmap(tg.getProductPic(),
						iv_ticket_img, R.drawable.photo001, true);
			}

			// Any payment type other than "0", including null, gets the jingquxianfu badge; only
			// "0" gets zxzf.
			if (!"0".equals(tg.getPaymentType())) {
				tv_zxzf.setBackgroundResource(R.drawable.jingquxianfu);
			} else {
				tv_zxzf.setBackgroundResource(R.drawable.zxzf);
			}

			String str = tg.getGiveIntegral();
			// A non-zero integral value is put into the subproduct_items string; an empty or "0"
			// value hides the label.
			if (StringUtils.isNotEmpty(str) && !"0".equals(str)) {
				str = String.format(context.getString(R.string.subproduct_items),
						str);
			} else {
				str = "";
				tv_fanquan.setVisibility(View.GONE);
			}

			tv_fanquan.setText(Html.fromHtml(str));

			return view;
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Each picker is opened for a result with its own request code (1 sort, 2 filters, 3
		// city), which onActivityResult uses to tell the replies apart.
		case R.id.btn_tour_select:
			intent = new Intent();
			intent.setClass(context, CityChooseActivity.class);
			intent.putExtra("pageType", "3");
			startActivityForResult(intent, 3);

			break;

		case R.id.iv_delete:
			et_ticket_search.setText("");
			break;
		case R.id.cb_sx:
			intent = new Intent();
			intent.putExtra("theme", theme);
			intent.putExtra("level", level);
			intent.putExtra("priceFrom", priceFrom);
			intent.putExtra("priceTo", priceTo);
			intent.putExtra("sellEnableFlag", sellEnableFlag);
			intent.setClass(context, ProductSearchActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.cb_px:
			intent = new Intent();
			intent.setClass(context, ProductOrderbyActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.iv_ticket:
			// A keyword search needs non-blank text, then clears the theme and every filter so
			// only the keyword (and city) narrow the list.
			searchTitle = et_ticket_search.getText().toString().trim();
			if (StringUtils.isEmpty(searchTitle)) {
				toast("请输入搜索条件");
				return;
			}
			theme = "";
			administrativeDistricts = "";
			scenicPaymentType = "";
			scenicPrice = "";
			level = "";
			priceFrom = "";
			sellEnableFlag = "";
			priceTo = "";
			inintProgressDialog();
			onRefresh();
			break;

		// These three buttons each set their own sort key, show the progress dialog and reload
		// from page 1.
		case R.id.rb_ticket_jdtj:
			orderby = "5";
			inintProgressDialog();
			onRefresh();
			break;

		case R.id.rb_ticket_xl:
			orderby = "2";
			inintProgressDialog();
			onRefresh();
			break;
		case R.id.rb_ticket_xj:
			orderby = "4";
			inintProgressDialog();
			onRefresh();
			break;
		case R.id.rb_ticket_sx:
			// Needs a loaded response, because the district and theme lists come from pl.
			if (pl == null) {
				break;
			}
			intent = new Intent();
			List list = (List) pl.getDistrictsList();
			// Index 0 holds "全部" and the names follow from index 1; two districts give a 3-entry
			// array. The same pattern builds the theme list below.
			String[] generals = new String[list.size() + 1];
			generals[0] = "全部";
			for (int i = 0; i < list.size(); i++) {
				Map theme = (Map) list.get(i);
				generals[i + 1] = (String) theme.get("DistrictsName");
			}
			List<Theme> list1 = pl.getThemeList();
			String[] themlist = new String[list1.size() + 1];
			themlist[0] = "全部";
			for (int i = 0; i < list1.size(); i++) {
				Theme theme = list1.get(i);
				themlist[i + 1] = theme.getThemeName();
			}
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
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns no data and changes nothing. Any request code other than 1 or
		// 3 is read as the filter screen's reply and replaces theme and every filter field, null
		// values included.
		if (data != null) {
			if (requestCode == 1) {
				orderby = data.getStringExtra("orderKey");
			} else if (requestCode == 3) {
				// An empty city reply keeps the current city.
				if (StringUtils.isNotEmpty(data.getStringExtra("cityName"))) {
					cityName = data.getStringExtra("cityName");
				}
			} else {
				theme = data.getStringExtra("theme");
				administrativeDistricts = data
						.getStringExtra("administrativeDistricts");
				scenicPaymentType = data.getStringExtra("scenicPaymentType");
				scenicPrice = data.getStringExtra("scenicPrice");
				level = data.getStringExtra("level");
				priceFrom = data.getStringExtra("priceFrom");
				sellEnableFlag = data.getStringExtra("sellEnableFlag");
				priceTo = data.getStringExtra("priceTo");
			}
			// Every reply reloads from page 1 and refreshes the city button, since request 3 may
			// have changed the city.
			mListView.setPullLoadEnable(false);
			inintProgressDialog();
			onRefresh();
			((TextView) findViewById(R.id.btn_tour_select)).setText(Html
					.fromHtml(this.cityName));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Drop-down city picker; picking a city sets cityName and reloads. The popup is 130dp wide and
	 * as tall as the anchor times the 3 entries; a 40px anchor gives 120px.
	 */
	private void showCity(View v) {
		final List<String> list = new ArrayList<String>();
		list.add("北京");
		list.add("天津");
		list.add("上海");

		ArrayAdapter adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, list);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.write));

		int dpi = (int) Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 130, getResources()
						.getDisplayMetrics()) * 1);
		popupWindow = new PopupWindow(listView, dpi, v.getHeight()
				* list.size());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				cityName = list.get(position);
				popupWindow.dismiss();
				mListView.setPullLoadEnable(true);
				onRefresh();

			}
		});
	}

	/**
	 * Centered sort picker whose chosen row position becomes the sort key as text, so the third
	 * row sets orderby to "2". Its height is twice the anchor height per entry.
	 */
	private void showOrder(View v) {
		final List<String> list = new ArrayList<String>();
		list.add("默认");
		list.add("销量");
		list.add("优惠幅度");
		list.add("价格升序");
		list.add("价格降序");
		list.add("行政区县降序");
		list.add("行政区县升序");

		ArrayAdapter adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, list);
		ListView listView = new ListView(this);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.write));
		int dpi = (int) Math.ceil(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 230, getResources()
						.getDisplayMetrics()) * 1);
		popupWindow = new PopupWindow(listView, dpi, v.getHeight() * 2
				* list.size());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				orderby = position + "";
				popupWindow.dismiss();
				mListView.setPullLoadEnable(true);
				onRefresh();

			}
		});
	}

	/**
	 * Set once the advert header is attached, so inintscoroll never adds a second header.
	 */
	private boolean hashead=false;

}
