/*
 * Builds the home page's navigation panel: it inflates one layout and wires five entries, logging
 * a MobclickAgent event before each jump. The three theme images open VacationLandListActivity
 * with type 0 and a fixed theme_code. The car image opens DiDiWebActivity.showDDPage with a blank
 * destination. The guide row opens TourGuideActivity with an empty url. The Activity captured in
 * onAttach is the context for the events, the car page and the guide intent.
 */
package com.lanvilor.cits.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.VacationLandListActivity;
import com.lanvilor.cits.navigation.activity.TourGuideActivity;
import com.sdu.didi.openapi.DiDiWebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 首页导航Fragment
 */
public class HomeFragmentNavigationS extends Fragment {

	 private View view;
	 /**
	  * Set in onAttach, so it is non-null by the time onCreateView wires the listeners and any
	  * click runs.
	  */
	 private Activity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; passing container still lets the layout's root use its layout
		// parameters.
		view = inflater.inflate(R.layout.fragment_main_navigation_s, container,
				false);
		
		ImageView imageView_main_offspring = (ImageView) view.findViewById(R.id.imageView_main_offspring);
		imageView_main_offspring.setOnClickListener(new OnClickListener() {//亲子
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_6");
				Intent intent = new Intent(getActivity(),
						VacationLandListActivity.class);
				// The three theme buttons differ only in event id and theme_code; type is always 0
				// here, so VacationLandListActivity tells them apart by theme_code alone.
				intent.putExtra("type", 0);
				intent.putExtra("theme_code", "亲子");
				startActivity(intent);
			}
		});
		
		ImageView imageView_main_couples = (ImageView) view.findViewById(R.id.imageView_main_couples);
		imageView_main_couples.setOnClickListener(new OnClickListener() {//情侣
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_7");
				Intent intent = new Intent(getActivity(),
						VacationLandListActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("theme_code", "情侣");
				startActivity(intent);
			}
		});
		
		ImageView imageView_main_family = (ImageView) view.findViewById(R.id.imageView_main_family);
		imageView_main_family.setOnClickListener(new OnClickListener() {//全家
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_8");
				Intent intent = new Intent(getActivity(),
						VacationLandListActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("theme_code", "全家");
				startActivity(intent);
			}
		});	
		
		ImageView imageView_main_rentcar = (ImageView) view.findViewById(R.id.imageView_main_rentcar);
		imageView_main_rentcar.setOnClickListener(new OnClickListener() {//用车
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_9");
				// All four destination keys are present but empty, so the ride page opens with no
				// destination filled in.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("toname", "");
				map.put("toaddr", "");
				map.put("tolat", "");
				map.put("tolng", "");
				DiDiWebActivity.showDDPage(mActivity,map);
			}
		});	
		
		view.findViewById(R.id.linearLayout_main_guide).setOnClickListener(
				//导览
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mActivity, "new_home_menu_10");
						// The url extra is sent as an empty string rather than left out.
						Intent intent = new Intent();
						intent.setClass(mActivity, TourGuideActivity.class);
						intent.putExtra("url", "");
						startActivity(intent);
					}
				});
		return view;
	}

}
