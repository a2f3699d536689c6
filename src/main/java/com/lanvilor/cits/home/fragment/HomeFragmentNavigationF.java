/*
 * Shows the first navigation page of the home screen: five image buttons that each log their own
 * analytics event and open VacationLandListActivity. Every button sends a type and a theme_code:
 * three send type 0, 1 or 2 with theme code "0", and two send type 0 with a theme name instead.
 * These are the same type and theme values that goWebpage uses for its scenic list targets.
 */
package com.lanvilor.cits.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.VacationLandListActivity;
import com.umeng.analytics.MobclickAgent;

public class HomeFragmentNavigationF extends Fragment {

	private View view;
	//获取fragmwnt所在的activity对象
	private Activity mActivity;
	/**
	 * The analytics calls use the activity stored here, while the intents use getActivity(); both
	 * refer to the host once the fragment is attached.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Unlike HomeFragmentFirst, the view is inflated anew on every call and is not cached.
		view = inflater.inflate(R.layout.fragment_main_navigation_f,container,false);

		ImageView imageView_main_group = (ImageView) view.findViewById(R.id.imageView_main_group);
		imageView_main_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_1");
                Intent intent = new Intent(getActivity(),VacationLandListActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("theme_code","0");
                startActivity(intent);
			}
		});

		ImageView imageView_main_inland = (ImageView) view.findViewById(R.id.imageView_main_inland);
		imageView_main_inland.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_2");
				Intent intent = new Intent(getActivity(),VacationLandListActivity.class);
				intent.putExtra("type",1);
				intent.putExtra("theme_code","0");
				startActivity(intent);
			}
		});

		ImageView imageView_main_overseas = (ImageView) view.findViewById(R.id.imageView_main_overseas);
		imageView_main_overseas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_3");
				Intent intent = new Intent(getActivity(),VacationLandListActivity.class);
				intent.putExtra("type",2);
				intent.putExtra("theme_code","0");
				startActivity(intent);
			}
		});

		// Type 0 combined with a theme name in theme_code narrows the list to one theme; the
		// hot-spring button below works the same way with its own name.
		ImageView imageView_main_island = (ImageView) view.findViewById(R.id.imageView_main_island);
		imageView_main_island.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_4");
				Intent intent = new Intent(getActivity(),VacationLandListActivity.class);
				intent.putExtra("type",0);
				intent.putExtra("theme_code","海岛");
				startActivity(intent);
			}
		});

		ImageView imageView_main_hot_spring = (ImageView) view.findViewById(R.id.imageView_main_hot_spring);
		imageView_main_hot_spring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(mActivity, "new_home_menu_5");
				Intent intent = new Intent(getActivity(),VacationLandListActivity.class);
				intent.putExtra("type",0);
				intent.putExtra("theme_code","温泉");
				startActivity(intent);
			}
		});

		return view;
	}
}
