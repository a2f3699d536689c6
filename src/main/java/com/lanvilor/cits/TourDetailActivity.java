/*
 * Shows one travel guide. threadRun fetches it by guidesId, adding the scenic code and the member
 * id when present, and success passes the result to getData. getData fills in the picture, name,
 * date, the hot product and hot information lists, and the guide's sections. Each section is
 * rendered twice: as its own WebView in ll_tour_detail_content, and within one combined page in
 * wv_tour_detail_content that has self-closing img tags removed. The radio group picks which of
 * the two is visible. Section WebViews are also kept by title in the static tourMap so that setTop
 * can scroll to them.
 */
package com.lanvilor.cits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.DateUtils;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.view.MyArrayAdapter;
import com.weltavo.vo.GuidesDetail;
import com.weltavo.vo.Information;
import com.weltavo.vo.Product;
import com.weltavo.vo.TravelGuides;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class TourDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared by all instances and read by the static setTop. Maps a section title to the WebView
	 * showing it; a later section with the same title replaces an earlier one.
	 */
	private static Map<String, WebView> tourMap = new HashMap<String, WebView>();
	private String guidesId;
	private String scenicCode; // 景点代码

	@InjectView(R.id.iv_faoutry)
	private ImageView iv_faoutry; // 收藏
	@InjectView(R.id.iv_tourdetail_img)
	private ImageView iv_tourdetail_img; // 图片
	@InjectView(R.id.tv_tour_detail_name)
	private TextView tv_tour_detail_name; // 名称
	@InjectView(R.id.tv_tour_detail_time)
	private TextView tv_tour_detail_time; // 时间
	@InjectView(R.id.lv_tour_detail_tjly)
	private ListView lv_tour_detail_tjly; // 推荐路线
	@InjectView(R.id.lv_tour_detail_tj)
	private ListView lv_tour_detail_tj;
	@InjectView(R.id.lv_tour_detail_cstj)
	private ListView lv_tour_detail_cstj;
	@InjectView(R.id.ll_db)
	private LinearLayout ll_db;
	@InjectView(R.id.ll_tour_detail_content)
	private LinearLayout ll_tour_detail_content;
	@InjectView(R.id.wv_tour_detail_content)
	private WebView wv_tour_detail_content;

	@InjectView(R.id.tour_detail_sel)
	private ImageView tour_detail_sel;
	@InjectView(R.id.rg_tour_detail)
	private RadioGroup rg_tour_detail;
	@InjectView(R.id.tourdetail_scroll)
	private ScrollView tourdetail_scroll;

	/**
	 * Accumulates every section's title and content, each followed by <br/>; htmlNoImg is the same
	 * text with image tags removed.
	 */
	private String html = "";
	private String htmlNoImg = "";
	/**
	 * Guide parsed by threadRun; null until the first successful response. It is read by getData,
	 * onClick and the favourite callbacks.
	 */
	private TravelGuides travelGuides;

	private boolean first=true;
	private List<GuidesDetail> list;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_detail);
		setTopTitle(getString(R.string.left_menu_stars));
		findViewById(R.id.ll_faoutry).setOnClickListener(this);
		findViewById(R.id.ll_share).setOnClickListener(this);
		findViewById(R.id.ll_more_cstj).setOnClickListener(this);
		findViewById(R.id.ll_more_tjly).setOnClickListener(this);
		findViewById(R.id.ll_more_tjyd).setOnClickListener(this);
		tour_detail_sel.setOnClickListener(this);

		new OnClickUtils(context).bottomOnClick(0);

		intent = getIntent();
		guidesId = intent.getStringExtra("guidesId");
		scenicCode = intent.getStringExtra("scenicCode");

		rg_tour_detail
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取用户选中的RadioButton实例对象
						RadioButton rb = (RadioButton) findViewById(checkedId);
						// The switch acts only on the button that is now checked: rb_tw shows the
						// per-section views and rb_cw shows the combined page.
						if (rb.isChecked()) {
							// 获取资源ID
							switch (checkedId) {
							// 当选择文字
							case R.id.rb_tw:
								wv_tour_detail_content
										.setVisibility(View.GONE);
								ll_tour_detail_content
										.setVisibility(View.VISIBLE);
								break;

							case R.id.rb_cw:
								wv_tour_detail_content
										.setVisibility(View.VISIBLE);
								ll_tour_detail_content.setVisibility(View.GONE);
								break;

							}
						}
					}
				});

		inintProgressDialog();
		new Thread(runnable).start();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void threadRun() throws Exception {
		map = new HashMap<String, Object>();
		map.put("guidesId", guidesId);
		// The member id is sent only while logged in.
		if (loginStat) {
			map.put("memberId", user.getMemberId());
		}
		if (StringUtils.isNotEmpty(scenicCode)) {
			map.put("scenicCode", scenicCode);
		}
		JsonModel jsonModel = jsonTools.getJsonModelForJson(GUDEDETAIL, map,
				new TypeToken<TravelGuides>() {
				}.getType());
		// Code 0 keeps the parsed guide and posts 100; otherwise 101 is posted with the server's
		// text.
		if (jsonModel.getCode() == 0) {
			travelGuides = (TravelGuides) jsonModel.getExt();
			Message msg = new Message();
			msg.what = 100;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 101;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
		super.threadRun();
	}

	public void faild() {
		// A failed load closes the screen, because there is no guide to show.
		finish();
		super.faild();
	}

	@SuppressWarnings({ "unused", "rawtypes" })
	@Override
	protected void success() {
		getData();
		// The scroll view becomes visible only after getData has filled it.
		tourdetail_scroll.setVisibility(View.VISIBLE);
		super.success();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void getData() {

		final List listtj = travelGuides.getHotProducts();
		BitmapManager.INSTANCE.loadBitmap(travelGuides.getGuidesPic(),
				iv_tourdetail_img, R.drawable.photo001, true);

		// Sizes arrive as strings and are compared as numbers. "4" becomes 4.0 and shows the more
		// link, "3" does not, and an empty size leaves the link hidden.
		if (StringUtils.isNotEmpty(travelGuides.getHotProductsSize())
				&& Double.valueOf(travelGuides.getHotProductsSize()) > 3) {
			findViewById(R.id.ll_more_tjyd).setVisibility(View.VISIBLE);
		}
		if (StringUtils.isNotEmpty(travelGuides.getHotInformationSize())
				&& Double.valueOf(travelGuides.getHotInformationSize()) > 3) {
			findViewById(R.id.ll_more_cstj).setVisibility(View.VISIBLE);
		}

		if (listtj != null && listtj.size() > 0) {
			final MyArrayAdapter adapter = new MyArrayAdapter(context, listtj);
			lv_tour_detail_tj.setAdapter(adapter);
			// Called after setAdapter, so the adapter's rows are already in place when the height
			// is set.
			setListViewHeightBasedOnChildren(lv_tour_detail_tj);

			lv_tour_detail_tj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The tapped position indexes listtj directly, since the shown code adds no
					// header rows to this list.
					Product product = (Product) listtj.get(arg2);
					intent = new Intent();
					intent.putExtra("productId", product.getProductId());
					intent.putExtra("productType", product.getProductType());
					intent.setClass(context, TicketDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			// With no products, the section's heading is hidden as well.
			findViewById(R.id.tv_tour_detail_tj).setVisibility(View.GONE);
		}

		final List cstj = travelGuides.getHotInformation();
		if (cstj != null && cstj.size() > 0) {
			final MyArrayAdapter adapter = new MyArrayAdapter(context, cstj);
			lv_tour_detail_cstj.setAdapter(adapter);
			setListViewHeightBasedOnChildren(lv_tour_detail_cstj);

			lv_tour_detail_cstj
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Information product = (Information) cstj.get(arg2);
							intent = new Intent();
							intent.putExtra("informationId",
									product.getInformationId());
							intent.setClass(context,
									CityInfoDetailActivity.class);
							startActivity(intent);
						}
					});
		} else {
			findViewById(R.id.tv_tour_detail_cstj).setVisibility(View.GONE);
		}

		travelGuides.getSameCityGuides();

		tv_tour_detail_name.setText(travelGuides.getGuidesName());
		tv_tour_detail_time.setText(DateUtils.dateToStr(travelGuides
				.getUpdDate()));

		// For each section: build a WebView for the per-section layout, register it in tourMap,
		// and append the section's HTML to html.
		list = travelGuides.getGuidesDetails();
		for (int i = 0; i < list.size(); i++) {
			GuidesDetail gd = (GuidesDetail) list.get(i);

			String str = gd.getTitle() + "<br/>" + gd.getGuidesContent()
					+ "<br/>";
			WebView view = tourMap.get(gd.getTitle());
			WebView webView = new WebView(TourDetailActivity.this);
			webView.loadDataWithBaseURL("", str, "text/html", "utf-8",
					null);
			// Ids start at 10000 and follow the section index, so the third section gets 10002.
			webView.setId(i + 10000);

			WebSettings webSettings = webView.getSettings();
			webSettings
					.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			tourMap.put(gd.getTitle(), webView);

			AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 100);

			ll_tour_detail_content.addView(webView, lp1);

			html += gd.getTitle() + "<br/>" + gd.getGuidesContent() + "<br/>";
		}

		// Only self-closing image tags are removed: a<img src='x'/>b becomes "a b", while an img
		// tag ending in ">" without a slash is kept.
		htmlNoImg = html.replaceAll("<img[^>]*/>", " ");

		// The initial view follows the checked state of rb_cw, matching what the radio listener
		// would choose.
		RadioButton rb = (RadioButton) findViewById(R.id.rb_cw);
		wv_tour_detail_content.loadDataWithBaseURL("", htmlNoImg,
				"text/html", "utf-8", null);
		// 判断兼容文字还是图片
		if (!rb.isChecked()) {
			wv_tour_detail_content.setVisibility(View.GONE);
			ll_tour_detail_content.setVisibility(View.VISIBLE);
		} else {
			wv_tour_detail_content.setVisibility(View.VISIBLE);
			ll_tour_detail_content.setVisibility(View.GONE);
		}

		// Flag "1" marks the guide as a favourite and selects the checked icon.
		if ("1".equals(travelGuides.getFavouriteFlag())) {
			iv_faoutry.setImageResource(R.drawable.arrow6_checked);
		} else {
			iv_faoutry.setImageResource(R.drawable.arrow6);
		}
	}

	/**
	 * Scrolls the detail view to the section with this title. The target y is ll_db's height plus
	 * the WebView's top within its parent; for example 300 + 450 scrolls to 750. It relies on the
	 * static cxt being this screen and on the title being present in tourMap.
	 */
	public static void setTop(String title) {
		WebView wwbview = (WebView) tourMap.get(title);
		ScrollView sc = (ScrollView) ((Activity) cxt)
				.findViewById(R.id.tourdetail_scroll);
		sc.smoothScrollTo(
				0,
				((LinearLayout) ((Activity) cxt).findViewById(R.id.ll_db))
						.getHeight() + wwbview.getTop());
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// tourMap is static, so the WebViews this screen added are removed from it before
		// destruction; removing through values() drops one entry for each view.
		for (int i = 0; i < ll_tour_detail_content.getChildCount(); i++) {
			tourMap.values().remove(ll_tour_detail_content.getChildAt(i));
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_tjyd:
			intent = new Intent();
			intent.putExtra("guidesId", travelGuides.getGuidesId());
			intent.setClass(context, TourTicketActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_more_tjly:
			intent = new Intent();
			intent.putExtra("guidesId", travelGuides.getGuidesId());
			// Opens the guide list filtered by this guide's id, which TourActivity sends as
			// guidesId.
			intent.setClass(context, TourActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_faoutry:
			// 没有登陆去登陆
			if (!loginFilterMethod("faoutry", intent)) {
				// The toggle runs here only when loginFilterMethod returns false.
				faoutry();
			}
			break;

		case R.id.tour_detail_sel:
			// Switches the frame's sliding menu between screens 0 and 1.
			if (TourdetailFrameActivity.slidingMenuView.getCurrentScreen() == 1) {
				TourdetailFrameActivity.slidingMenuView.snapToScreen(0);
			} else {
				TourdetailFrameActivity.slidingMenuView.snapToScreen(1);
			}
			break;

		case R.id.ll_more_cstj:
			intent=new Intent();
			intent.setClass(context, CityInfoActivity.class);
			intent.putExtra("guidesId", travelGuides.getGuidesId());
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	private void faoutry() {
		// Flag "1" removes the favourite and anything else adds it; the two calls take the id and
		// the "0" argument in opposite order.
		if ("1".equals(travelGuides.getFavouriteFlag())) {
			deleFavouriteById(travelGuides.getGuidesId(), "0");
		} else {
			favourite("0", travelGuides.getGuidesId());
		}
	}

	/**
	 * Sets the flag to "1" after a successful add, so the next tap on the favourite button removes
	 * it.
	 */
	public void favouriteSuccess() {
		super.favouriteSuccess();
		iv_faoutry.setImageResource(R.drawable.arrow6_checked);
		travelGuides.setFavouriteFlag("1");
	}

	/**
	 * Sets the flag back to "0", so the next tap adds the favourite again.
	 */
	public void cancelFavouriteSuccess() {
		super.cancelFavouriteSuccess();
		iv_faoutry.setImageResource(R.drawable.arrow6);
		travelGuides.setFavouriteFlag("0");
	}
}
