/*
 * Shows one "find" item as a web page and lets the user share it or toggle its praise state. init
 * reads a FindEntity and a list position from the Intent, builds the page URL and loads it into a
 * MyWebView with JavaScript on. The activity is exposed to the page as "android", so the page can
 * open the scenic or overseas detail screens. A FIND_INFO request refreshes the praise flag and
 * icon, and the favourite button calls the inherited praise or cancelPraise, whose success
 * callbacks update the flag and icon again. Scroll events fade in a black top bar up to half
 * opacity.
 */
package com.lanvilor.cits.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.entity.FindEntity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.short_tour.activity.ShortTourInfoActivity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.MyWebView;

import java.util.HashMap;
import java.util.Map;

public class FindInfoActivity extends BaseActivity implements View.OnClickListener,
		MyWebView.ScrollListener {
	/**
	 * Defaults to -1 when the Intent has no "list_position"; it is only passed on to the praise
	 * calls.
	 */
	private int list_position;
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	/**
	 * Built in init; the share action appends its own parameter to it.
	 */
	private String url = "";
	private ImageView topBar;
	private TextView topTilte;
	/**
	 * Must be present in the Intent, since init dereferences it at once; its is_praise value
	 * decides which favourite icon is shown.
	 */
	private FindEntity findEntity;
	private ImageView favouriteBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findinfoactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	private void init(){
		findEntity = (FindEntity)getIntent().getSerializableExtra("guideEntity");
		list_position = getIntent().getIntExtra("list_position", -1);
		getFindInfo(findEntity.getFind_id());
		// Logged-in users get their member id in the URL, and logged-out users get a single space;
		// for example member 42 and find 7 give ".../page?memberId=42&findId=7&source=1".
		if (loginStat) {
			url = MyConstant.SERVER_IP + "/" + findEntity.getUrl()
					+ "?memberId=" + user.getMemberId() + "&findId="
					+ findEntity.getFind_id() + "&source="
					+ "1";
		} else {
			url = MyConstant.SERVER_IP + "/" + findEntity.getUrl()
					+ "?memberId=" + " " + "&findId=" + findEntity.getFind_id()
					+ "&source=" + "1";
		}
		Log.v("find_info_url", url);
		topBar = (ImageView) findViewById(R.id.top_bar);
		topTilte = (TextView)findViewById(R.id.title);
		topTilte.setTextColor(getResources().getColor(R.color.main_color));
		
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		ImageView shareBtn = (ImageView) findViewById(R.id.iv_share);
		shareBtn.setOnClickListener(this);
		favouriteBtn = (ImageView) findViewById(R.id.iv_favourite);
		favouriteBtn.setOnClickListener(this);
		// Initial icon comes from the Intent's entity: "1" means praised, and any other value,
		// including null, means not praised; getFindInfo may later change it.
		if("1".equals(findEntity.getIs_praise())){
			favouriteBtn.setImageResource(R.drawable.find_zan);
		}else{
			favouriteBtn.setImageResource(R.drawable.find_no_zan);
		}
		MyWebView webView = (MyWebView)findViewById(R.id.wv_find_info);
		webView.setScrollListener(this);
		// Disables the cache so each visit loads the page from the server.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		WebChromeClient myWebChromeClient=new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
			
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				return super.onCreateWindow(view, isDialog, isUserGesture,
						resultMsg);
			}
		};
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Registers this activity under the JavaScript name "android"; only methods marked
		// @JavascriptInterface, such as toScenicDetail and toOverseasInfo, can be called from the
		// page.
		webView.addJavascriptInterface(this, "android");
		webView.setWebChromeClient(myWebChromeClient);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.iv_share:
			if(loginStat){
				// The shared link is the page URL with sharedPage=true added; logged-out users go
				// through loginFilterMethod with the inherited intent field.
				url = url + "&sharedPage=true";
				new UmengShare(this, findEntity.getFind_title(), findEntity.getFind_description(), findEntity.getFind_pic(), url).showAllPlatform();
			}else{
				loginFilterMethod("", intent);
			}
			break;
		case R.id.iv_favourite:
			// Praised items are un-praised and others praised, and the list position is passed
			// through to the success callbacks.
			if("1".equals(findEntity.getIs_praise())){
				cancelPraise("6", findEntity.getFind_id(), list_position);
			}else{
				praise("6", findEntity.getFind_id(), list_position);	
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts find_id, member_id (empty when logged out) and source "1"; on code 0 it copies
	 * is_praise from the response into findEntity and sets the icon, other codes and Volley errors
	 * do nothing, and a network error shows a long toast.
	 */
	private void getFindInfo(String findId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("find_id", findId);
		if(BaseActivity.loginStat){
			map.put("member_id", BaseActivity.user.getMemberId());
		}else{
			map.put("member_id", "");
		}
		map.put("source", "1");
		// 获取发现详情（点赞状态）
		mVolleyUtils.postHttp(this, MyConstant.FIND_INFO, map,
				new TypeToken<FindEntity>() {
				}.getType(), new CallBackData() {

					@Override
					public void getStringData(String strJson) {
					}

					@Override
					public void getErrorData(VolleyError error) {

					}

					@Override
					public void getObjectData(JsonModel jsonModel) {

						if (jsonModel.getCode() == 0) {
							FindEntity tempFindEntity = (FindEntity)jsonModel.getExt();
							findEntity.setIs_praise(tempFindEntity.getIs_praise());
							if("1".equals(tempFindEntity.getIs_praise())){
								favouriteBtn.setImageResource(R.drawable.find_zan);
							}else{
								favouriteBtn.setImageResource(R.drawable.find_no_zan);
							}
						}
					}

					@Override
					public void internetError(String error) {
						Toast.makeText(FindInfoActivity.this, error,
								Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Success callback for praise; the position argument is not needed because this screen shows a
	 * single item.
	 */
	@Override
	public void praiseSuccess(int position) {
		findEntity.setIs_praise("1");
		favouriteBtn.setImageResource(R.drawable.find_zan);
	}
	@Override
	public void cancelPraiseSuccess(int position) {
		findEntity.setIs_praise("0");
		favouriteBtn.setImageResource(R.drawable.find_no_zan);
	}
	/**
	 * Called from page JavaScript; opens VacationLandDetailActivity with the given code as
	 * "spotCode".
	 */
	@JavascriptInterface
	public void toScenicDetail(String code){

		Intent intent =new Intent();
		intent.putExtra("spotCode", code);
		intent.setClass(this, VacationLandDetailActivity.class);
		startActivity(intent);
	}
	/**
	 * Called from page JavaScript; opens ShortTourInfoActivity with the given id as "product_id".
	 */
	@JavascriptInterface
	public void toOverseasInfo(String productId){
		Intent intent =new Intent();
		intent.putExtra("product_id", productId);
		intent.setClass(this, ShortTourInfoActivity.class);
		startActivity(intent);
	}
	/**
	 * Alpha follows the vertical offset t over the first 200 px: at t = 100 the ratio is 0.5,
	 * (int)(255 * 0.5) is 127, and halving gives 63. Zero or negative t hides the bar, and 200 or
	 * more caps it at 127.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if(t<=0){
			topBar.setImageDrawable(getResources().getDrawable(R.color.black));
			topBar.setAlpha(0);
		}else if(t>0&&t<=200){
			topBar.setImageDrawable(getResources().getDrawable(R.color.black));
			if(t<200){
				float alfa = ((float)t)/200;
				int alphaValue = (int)(255*alfa)/2;
				topBar.setAlpha(alphaValue);
			}else{
				topBar.setAlpha(127);
			}
		}else{
			topBar.setImageDrawable(getResources().getDrawable(R.color.black));

			topBar.setAlpha(127);
		}
	}
}
