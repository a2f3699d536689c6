/*
 * Opens the YueYouBaFragment for one scenic spot with a chosen starting tab, plus a title-bar icon
 * that leads to AboutMeYueYouActivity. onCreate reads the intent extras "scenic_id" and
 * "yueyou_tab" and repacks them as fragment arguments under "scenic_id" and "tab_index". It then
 * adds the fragment into layout_checkguide_container unless a fragment is already there.
 */
package com.lanvilor.cits.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.fragment.YueYouBaFragment;
import com.lanvilor.cits.me.activity.AboutMeYueYouActivity;

/**
 * 找游游伴
 */
public class FindTourActivity extends BaseActivity {

	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private YueYouBaFragment yueYouBaFragment;
	private String scenic_spot_code;
	/**
	 * Starting tab index, forwarded as "tab_index"; it stays 0 when the intent has no "yueyou_tab"
	 * extra.
	 */
	private int yueYouTab = 0;

	/*
	 * ============================================================
	 * --------------------------生命周期开始----------------------
	 * ============================================================
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findtour);
		HOApplication.getInstance().addActivity(this);

		// 景区id
		scenic_spot_code = getIntent().getStringExtra("scenic_id");
		yueYouTab = getIntent().getIntExtra("yueyou_tab", 0);

		Bundle bundle = new Bundle();
		bundle.putInt("tab_index", yueYouTab);
		// getStringExtra returns null when "scenic_id" is absent, and "".equals(null) is false, so
		// the else branch then stores null; an empty id is stored as "".
		if ("".equals(scenic_spot_code)) {
			bundle.putString("scenic_id", "");
		} else {
			bundle.putString("scenic_id", scenic_spot_code);
		}

		// 获取fragment对象
		fragmentManager = getSupportFragmentManager();
		// 开启事务
		fragmentTransaction = fragmentManager.beginTransaction();

		yueYouBaFragment = new YueYouBaFragment();
		yueYouBaFragment.setArguments(bundle);
		// Skips the add when the container already holds a fragment, such as one the fragment
		// manager restored after recreation, so two fragments never stack. The transaction is
		// still committed, empty in that case.
		if (fragmentManager.findFragmentById(R.id.layout_checkguide_container) == null) {
			fragmentTransaction.add(R.id.layout_checkguide_container, yueYouBaFragment);
		}
		// 提交事务
		fragmentTransaction.commit();

		LinearLayout back = (LinearLayout) findViewById(R.id.linearLayout_checkGuide_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView titleRightIV = (ImageView) findViewById(R.id.title_right_btn_iv);
		titleRightIV.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Starts AboutMeYueYouActivity on top without finishing this one, so going back
				// returns here.
				Intent it=new Intent(FindTourActivity.this,AboutMeYueYouActivity.class);
				startActivity(it);
			}
			
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
