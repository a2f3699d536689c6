/*
 * Builds the home screen as a vertical pager of pages. onCreateView inflates the layout and calls
 * loadHome, which fetches the index JSON and parses six lists from its data object. It then
 * replaces the shared fragments list with one summary page followed by one page per find entry,
 * and sets a new adapter. parse turns each key into a typed list and gives an empty list when the
 * key is absent or null. A failed request or an error status only shows a toast, and the pager
 * keeps whatever adapter it already had.
 */
package com.lanvilor.cits.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.KindinApi;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.entity.FindEntity;
import com.lanvilor.cits.home.adapter.DummyAdapter;
import com.lanvilor.cits.home.customview.VerticalViewPager;
import com.lanvilor.cits.home.entity.CarrouseEntivity;
import com.lanvilor.cits.home.entity.SpecialEntity;
import com.lanvilor.cits.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：上下翻页，第一页为 HomeFragmentFirst，后面每页一条发现（DummyFragment）
 */
public class HomeFragment extends BaseFragment {

	private View view;
	private VerticalViewPager verticalViewPager;
	/**
	 * Pages handed to DummyAdapter: index 0 is the summary page, and index i + 1 is find entry i.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_main_home, container, false);
		verticalViewPager = (VerticalViewPager) view.findViewById(R.id.verticalviewpager);
		// The request is asynchronous, so the view is returned before any page exists; the adapter
		// is set later in onSuccess.
		loadHome();
		return view;
	}

	/**
	 * 首页数据：轮播、特惠、去哪儿、图片、发现
	 */
	private void loadHome() {
		Map<String, String> param = new HashMap<String, String>();
		KindinApi.indexJson(param, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The reply can arrive after the fragment has left its activity, so with no
				// activity the result is dropped rather than building pages or toasts for it.
				if (getActivity() == null) {
					return;
				}
				try {
					// Any resultStatus other than the string "0" is treated as an error: its
					// errMsg is shown and no pages are built. getString throws if resultStatus is
					// absent, which ends in the catch below.
					if (!"0".equals(response.getString("resultStatus"))) {
						ToastUtil.show(getActivity(), response.optString("errMsg"));
						return;
					}
					JSONObject data = response.getJSONObject("data");
					// Each key gets its own TypeToken so Gson builds elements of the right class;
					// four of the keys share SpecialEntity.
					List<CarrouseEntivity> carrouselList = parse(data, "carrousel_data",
							new TypeToken<ArrayList<CarrouseEntivity>>() {
							}.getType());
					List<SpecialEntity> specialOfferList = parse(data, "special_offer_data",
							new TypeToken<ArrayList<SpecialEntity>>() {
							}.getType());
					List<SpecialEntity> whereGoList = parse(data, "where_go_data",
							new TypeToken<ArrayList<SpecialEntity>>() {
							}.getType());
					List<SpecialEntity> fourPicList = parse(data, "four_pic_data",
							new TypeToken<ArrayList<SpecialEntity>>() {
							}.getType());
					List<SpecialEntity> threePicList = parse(data, "three_pic_data",
							new TypeToken<ArrayList<SpecialEntity>>() {
							}.getType());
					List<FindEntity> findList = parse(data, "find_data",
							new TypeToken<ArrayList<FindEntity>>() {
							}.getType());
					// Cleared first so that a second successful load replaces the pages instead of
					// appending. Example: a summary plus 3 finds gives 4 pages.
					fragments.clear();
					fragments.add(HomeFragmentFirst.newInstence(carrouselList, specialOfferList,
							whereGoList, fourPicList, threePicList));
					for (int i = 0; i < findList.size(); i++) {
						// The second argument is the index within findList, not the pager
						// position, which is i + 1.
						fragments.add(DummyFragment.newInstence(findList.get(i), i));
					}
					// Uses the child fragment manager because these pages are nested inside this
					// fragment.
					verticalViewPager.setAdapter(new DummyAdapter(getChildFragmentManager(), fragments));
				} catch (Exception e) {
					// Any JSON or Gson error leaves the pager as it was and is only printed.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (getActivity() != null) {
					ToastUtil.show(getActivity(), "网络异常，请稍后再试！");
				}
			}
		});
	}

	/**
	 * Returns an empty list when the key is missing or JSON null, so callers can always iterate.
	 * Otherwise the array is turned back into text and parsed by Gson into the given Type.
	 */
	private <T> List<T> parse(JSONObject data, String key, Type type) {
		if (data.isNull(key)) {
			return new ArrayList<T>();
		}
		return new Gson().fromJson(data.optJSONArray(key).toString(), type);
	}
}
