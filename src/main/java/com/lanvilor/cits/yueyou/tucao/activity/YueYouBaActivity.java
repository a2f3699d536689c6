/*
 * Builds the yueyouba hub screen. Five buttons open other activities, and a background thread
 * fetches a list of adverts sized to the screen width and a 128dp height. The worker thread stores
 * the list and posts message 100, or posts message 101 with an error text when the result code is
 * not 0 or the request throws. success reveals the content area and builds the advert gallery with
 * one indicator dot per advert. faild shows a retry view whose click starts the fetch again. A
 * gallery click maps the advert's action type to a target activity and its extras, and selecting
 * an item moves the highlighted dot.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DenUtils;
import com.weltavo.utils.OnClickUtils;
import com.weltavo.view.FocusGallery;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.AboutusActivity;
import com.lanvilor.cits.AdActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.ScenicDetailActivity;
import com.lanvilor.cits.ScenicSpotActivity;
import com.lanvilor.cits.TourDetailActivity;
import com.lanvilor.cits.yueyou.adapter.YueyouBaAdvertAdapter;
import com.lanvilor.cits.yueyou.chat.activity.FindPeopleToChat;
import com.lanvilor.cits.yueyou.entity.YueYouBaAdvert;
import com.lanvilor.cits.yueyou.near.activity.NearActivity;
import com.lanvilor.cits.yueyou.road.activity.OnTheRoadActivity;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiActivity;

import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class YueYouBaActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.focusGallery)
	private FocusGallery gallery;
	@InjectView(R.id.ll_focus_indicator_container)
	private LinearLayout ll_focus_indicator_container;
	/**
	 * Index of the currently highlighted indicator dot. It starts at 0, which matches the id of
	 * the first dot created in InitFocusIndicatorContainer2.
	 */
	private int preSelImgIndex = 0;
	@InjectView(R.id.title)
	private TextView title;
	/**
	 * Written on the worker thread in threadRun and read on the UI thread by inintscoroll and both
	 * gallery listeners. It stays null until a fetch returns code 0.
	 */
	private List<YueYouBaAdvert> adverts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yueyoubaactivity);
		HOApplication.getInstance().exit();
		HOApplication.getInstance().addActivity(this);
		new OnClickUtils(context).bottomOnClick(4);
		init();
		// 获取约游吧广告信息
		new Thread(runnable).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		title.setText("约游吧");
		findViewById(R.id.yyb_yn).setOnClickListener(this);
		findViewById(R.id.yyb_sb).setOnClickListener(this);
		findViewById(R.id.yyb_zrll).setOnClickListener(this);
		findViewById(R.id.yyb_zls).setOnClickListener(this);
		findViewById(R.id.yyb_tc).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yyb_yn: {// 约你
			Intent intent = new Intent();
			intent.setClass(YueYouBaActivity.this, YueNiActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.yyb_sb: {// 瞧瞧身边
			Intent intent = new Intent();
			intent.setClass(YueYouBaActivity.this, NearActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.yyb_zrll: {// 自然邂逅
			Intent intent = new Intent();
			intent.setClass(YueYouBaActivity.this, FindPeopleToChat.class);
			startActivity(intent);
			break;
		}
		case R.id.yyb_zls: {// 在路上
			// 跳转到在路上
			Intent intent = new Intent();
			intent.setClass(YueYouBaActivity.this, OnTheRoadActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.yyb_tc: {// 吐槽
			Intent intent = new Intent();
			intent.setClass(YueYouBaActivity.this, TuCaoActivity.class);
			startActivity(intent);

			break;
		}
		// The listener for ll_wuwangluo is set only in faild, so this case can fire only after a
		// failed load; it starts a fresh fetch thread.
		case R.id.ll_wuwangluo: {// 重新加载广告
			new Thread(runnable).start();
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Request parameters are advert position "3", the screen width in pixels, and a 128dp height
	 * converted to pixels. For example, at a density of 2.0 the height sent is 256.
	 * super.threadRun runs after either outcome.
	 */
	@Override
	public void threadRun() throws Exception {
		try {
			map = new HashMap<String, Object>();
			map.put("adv_position", "3");
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			map.put("sizeTypeWidth", width);
			int height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 128, context.getResources()
							.getDisplayMetrics());
			map.put("sizeTypeHeight", height);
			JsonModel jsonModel = jsonTools.getJsonModelForJson(
					YUEYOUBA_ADVERT, map,
					new TypeToken<List<YueYouBaAdvert>>() {
					}.getType());
			// Only code 0 counts as success; any other code passes the server's text along in
			// message 101.
			if (jsonModel.getCode() == 0) {
				adverts = (List<YueYouBaAdvert>) jsonModel.getExt();
				handler.sendEmptyMessage(100);
			} else {
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception, including one thrown while parsing, is reported with a fixed
			// network-error message instead of the server text.
			Message msg = new Message();
			msg.what = 101;
			msg.obj = "网络连接出错,请检查网络设置";
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		super.threadRun();
	}

	@Override
	protected void success() {
		// Shows the advert area and hides the retry view once adverts have loaded.
		findViewById(R.id.content_area).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_wuwangluo).setVisibility(View.GONE);
		inintscoroll();
		super.success();
	}

	@Override
	public void faild() {
		findViewById(R.id.ll_wuwangluo).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_wuwangluo).setOnClickListener(this);
		findViewById(R.id.content_area).setVisibility(View.GONE);
		super.faild();
	}

	private void inintscoroll() {

		// The dots must exist before the selection listener runs, because that listener looks them
		// up by id.
		InitFocusIndicatorContainer2(adverts, ll_focus_indicator_container);
		gallery = (FocusGallery) findViewById(R.id.focusGallery);
		gallery.setAdapter(new YueyouBaAdvertAdapter(YueYouBaActivity.this,
				adverts));
		gallery.setFocusable(true);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is reduced modulo the list size, so a gallery reporting positions
				// beyond the list still maps to an advert. For example, with 3 adverts, position 7
				// gives advert 1.
				final YueYouBaAdvert advert = adverts.get(arg2 % adverts.size());
				intent = new Intent();
				// The advert's action type string chooses the destination. A type that no branch
				// matches starts nothing.
				if ("rendezvousChat".equals(advert.getAction_type())) {
					intent.setClass(context, FindPeopleToChat.class);
					startActivity(intent);
				} else if ("rendezvousYou".equals(advert.getAction_type())) {
					intent.setClass(context, YueNiActivity.class);
					startActivity(intent);
				} else if ("scenicInland".equals(advert.getAction_type())) {
					intent.setClass(context, ScenicSpotActivity.class);
					// The whichPage extra values are: scenicNearby sends 0, scenicInland sends 1,
					// scenicAbroad sends 2.
					intent.putExtra("whichPage", 1);
					startActivity(intent);
				} else if ("scenicNearby".equals(advert.getAction_type())) {
					intent.setClass(context, ScenicSpotActivity.class);
					intent.putExtra("whichPage", 0);
					startActivity(intent);
				} else if ("scenicAbroad".equals(advert.getAction_type())) {
					intent.setClass(context, ScenicSpotActivity.class);
					intent.putExtra("whichPage", 2);
					startActivity(intent);
				} else if ("scenicDetail".equals(advert.getAction_type())) {
					intent.setClass(context, ScenicDetailActivity.class);
					// The advert's action field is reused per type: a spot code here, a guide id
					// for guidesDetail, and a link for url.
					intent.putExtra("spotCode", advert.getAction());
					startActivity(intent);
				} else if ("guidesDetail".equals(advert.getAction_type())) {

					intent.setClass(context, TourDetailActivity.class);
					intent.putExtra("guidesId", advert.getAction());
					startActivity(intent);
				} else if ("rendezvousIndex".equals(advert.getAction_type())) {
					intent.setClass(context, YueYouBaActivity.class);
					startActivity(intent);
				} else if ("rendezvousYou".equals(advert.getAction_type())) {
					intent.setClass(context, YueNiActivity.class);
					startActivity(intent);
				} else if ("rendezvousOnway".equals(advert.getAction_type())) {
					intent.setClass(context, OnTheRoadActivity.class);
					startActivity(intent);
				} else if ("rendezvousChat".equals(advert.getAction_type())) {
					intent.setClass(context, FindPeopleToChat.class);
					startActivity(intent);
				} else if ("rendezvousTuCao".equals(advert.getAction_type())) {
					intent.setClass(context, TuCaoActivity.class);
					startActivity(intent);
				} else if ("url".equals(advert.getAction_type())) {
					// 低于 API 17 时用 AdActivity 打开链接
					boolean is2 = false;
					try {
						if (Build.VERSION.SDK_INT < 17) {
							is2 = true;
						}
					} catch (Exception e) {
					}
					if (is2) {
						intent.setClass(context, AdActivity.class);
					} else {
						intent.setClass(context, AboutusActivity.class);
					}
					// Both link screens receive the same four extras: picture, title, content and
					// the link from the action field.
					intent.putExtra("picurl", advert.getAdvert_pic());
					intent.putExtra("title", advert.getAdv_title());
					intent.putExtra("adcontent", advert.getAdv_content());
					intent.putExtra("url", advert.getAction());
					startActivity(intent);
				}

			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Dot ids equal advert indices, so the modulo index finds the matching dot. For
				// example, moving from advert 0 to advert 2 resets dot 0 to ic_focus and sets dot
				// 2 to ic_focus_select.
				int selIndex = arg2 % adverts.size();
				ImageView prePointImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				prePointImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_focus));
				ImageView curPointImg = (ImageView) ll_focus_indicator_container
						.findViewById(selIndex);
				curPointImg.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_focus_select));
				// Remembered so the next selection knows which dot to reset.
				preSelImgIndex = selIndex;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Adds one 10dp square dot per advert, all initially ic_focus, with ids 0 to n-1 so the
	 * selection listener can find each dot by its advert index. The padding of 5 is in raw pixels,
	 * not dp.
	 */
	private void InitFocusIndicatorContainer2(List<YueYouBaAdvert> adverts,
			LinearLayout ll_focus_indicator_container) {
		for (int i = 0; i < adverts.size(); i++) {
			ImageView img = new ImageView(this);
			img.setId(i);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DenUtils.getDip(10),
					DenUtils.getDip(10));

			img.setLayoutParams(param);
			img.setPadding(5, 5, 5, 5);
			img.setImageResource(R.drawable.ic_focus);
			ll_focus_indicator_container.addView(img);
		}

	}

}
