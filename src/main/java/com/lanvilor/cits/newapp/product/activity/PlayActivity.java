/*
 * Shows a product's play details: onCreate reads the name, id, price, feature text, image URL and
 * a serialized list of PlayCommonEntity from the launching intent, builds a header view with
 * title, feature and a 16:9 image, and initView puts that header above a list adapted from the
 * same entries. The play_mean button opens a popup holding a second list of those entries; picking
 * one scrolls the main list through BackPos and closes the popup, and a touch on the activity also
 * closes it. The pay button passes productId to BookingWriteActivity when login_stat is true,
 * otherwise it calls logonFailed.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.activity.BookingWriteActivity;
import com.lanvilor.cits.newapp.product.adapter.PlayInfoAdapter;
import com.lanvilor.cits.newapp.product.adapter.PlayItemAdapter;
import com.lanvilor.cits.newapp.product.bean.PlayCommonEntity;
import com.lanvilor.cits.newapp.speciallogin.IBackpos;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayActivity extends BaseActivity implements View.OnClickListener,
		IBackpos {

	private ListView lv_play, lv_play_item;
	private ImageView iv_play_info_head, play_mean;
	private TextView tv_play_info_title, tv_play_tese, tv_play_price;
	private LayoutInflater inflater;
	private int width;
	private WindowManager wm;
	private View view;
	private String pro_name, productId, pro_price, tripFeature, listPic;
	private List<PlayCommonEntity> playCommonList;
	/**
	 * Set each time the popup opens and cleared by onTouchEvent; null or not showing means no
	 * popup is up.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout mRelativeLayout;

	private String defaultPic = "http://images.example/uploadFile/B-images/tour/20161101131607261_l.jpg";
	private LinearLayout mean_layout;

	private PlayInfoAdapter playInfoAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paly);
		wm = this.getWindowManager();
		listPic = getIntent().getStringExtra("listPic");
		pro_name = getIntent().getStringExtra("pro_name");
		productId = getIntent().getStringExtra("productId");
		pro_price = getIntent().getStringExtra("pro_price");
		tripFeature = getIntent().getStringExtra("tripFeature");
		playCommonList = (List<PlayCommonEntity>) getIntent()
				.getSerializableExtra("playCommonList");
		// The intent must carry playCommonList, since size() here and both adapters read it.
		Log.i("playCommonList", playCommonList.size() + "");

		getLayoutInflater();
		inflater = LayoutInflater.from(this);
		// Inflated without a parent so initView can add it to lv_play as a header; its fields are
		// filled before that.
		view = inflater.inflate(R.layout.play_info_head_view, null);
		tv_play_info_title = (TextView) view
				.findViewById(R.id.tv_play_info_title);
		tv_play_info_title.setText(pro_name);
		tv_play_tese = (TextView) view.findViewById(R.id.tv_play_tese);
		tv_play_tese.setText(tripFeature);
		mRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.mRelativeLayout);
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		// header image keeps a 16:9 ratio
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width * 9 / 16);
		// On a 1080-pixel-wide display this gives 1080 by 607, since 9720 / 16 truncates to 607.
		mRelativeLayout.setLayoutParams(layoutParams);
		iv_play_info_head = (ImageView) view
				.findViewById(R.id.iv_play_info_head);

		ImageLoader.getInstance().displayImage(listPic, iv_play_info_head);

		// Built once here and reused as the popup content on every titleBarRightClick.
		mean_layout = (LinearLayout) inflater.inflate(R.layout.play_mean_item,
				null);
		lv_play_item = (ListView) mean_layout.findViewById(R.id.lv_play_item);

		tv_play_price = (TextView) findViewById(R.id.tv_play_price);
		// The price is parsed as a double and truncated, so "199.9" shows as 199; a missing or
		// non-numeric price throws here.
		tv_play_price.setText((int) Double.parseDouble(pro_price) + "");

		initView();

	}

	/**
	 * Opens the popup from the top bar, passing half the screen width, the bar's bottom edge and
	 * half the screen height to showPopupWindow2, then fills the popup list with a fresh
	 * PlayItemAdapter over the same entries.
	 */
	private void titleBarRightClick() {
		int h = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 2;
		View view = findViewById(R.id.play_top_bar);
		int height = view.getBottom();
		int x = getApplicationContext().getResources().getDisplayMetrics().widthPixels / 2;
		popupWindow = showPopupWindow2(findViewById(R.id.play_top_bar), x,
				height, PlayActivity.this, mean_layout, h);
		// A non-focusable popup leaves touches outside it to the activity, where onTouchEvent
		// closes it.
		popupWindow.setFocusable(false);
		PlayItemAdapter adapter = new PlayItemAdapter(this, playCommonList);
		lv_play_item.setAdapter(adapter);

		lv_play_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// +1 skips the list header view
				PlayActivity.this.BackPos(position + 1);
				popupWindow.dismiss();
				play_mean.setVisibility(View.VISIBLE);
			}
		});

	}

	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("玩法详情");

		play_mean = (ImageView) findViewById(R.id.play_mean);
		play_mean.setOnClickListener(this);
		
		lv_play = (ListView) findViewById(R.id.lv_play);
		// Both lists share playCommonList, so popup row i matches entry i here.
		playInfoAdapter = new PlayInfoAdapter(this, playCommonList, wm);
		lv_play.setAdapter(playInfoAdapter);
		// The header takes position 0, shifting every entry down by one.
		lv_play.addHeaderView(view);
		findViewById(R.id.ll_play_pay).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_play_pay:
			// login_stat and intent are inherited from BaseActivity; only a logged-in user reaches
			// booking with productId.
			if (login_stat) {
				intent.putExtra("productId", productId);
				intent.setClass(this, BookingWriteActivity.class);
				startActivity(intent);
			} else {
				logonFailed(intent);
			}
			break;
		case R.id.play_mean:
			titleBarRightClick();
			break;

		default:
			break;
		}
	}

	@Override
	public void BackPos(int position) {
		lv_play.setSelection(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			play_mean.setVisibility(View.VISIBLE);

			// Clearing the field makes later touches skip this branch until the menu button builds
			// a new popup.
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}

}
