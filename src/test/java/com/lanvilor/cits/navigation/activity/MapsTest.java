/*
 * Robolectric tests of the map screens fed by the stub server: a nearby-spot list opened from
 * fixed coordinates, the spot map with its marker info window, the self-guide web page's call into
 * the spot map, and the hotel map reached from a spot detail page. Screens are chained by taking
 * the intent each activity starts through shadowOf(...).getNextStartedActivity() and building the
 * next activity from it. Every test therefore checks the extras one screen hands to the next.
 */
package com.lanvilor.cits.navigation.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelRecomendActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.stub.ServerRule;
import com.sdu.didi.openapi.DiDiWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 地图（O25）：景点周边的景点列表、地图上的标注和信息窗、打车；没有周边景点时的空页面；自导游页打开景点地图；景点周边酒店的地图，点标注打开那家酒店。
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void nearbySpotsOnTheMapAndARideToOne() throws Exception {
		final SoundScenicListActivity list = Robolectric.buildActivity(SoundScenicListActivity.class,
				around("116.404", "39.915")).setup().get();
		final ListView spots = (ListView) list.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Waits for a non-empty adapter; the count can include footer rows, which the next
				// assertion subtracts.
				return spots.getAdapter() != null && spots.getAdapter().getCount() > 0;
			}
		});
		// 20 公里内只有故宫，长城在 50 公里外
		assertEquals(1, spots.getAdapter().getCount() - spots.getFooterViewsCount());
		assertEquals("周边景点", ((TextView) list.findViewById(R.id.btn_tour_select)).getText().toString());

		list.findViewById(R.id.btn_map).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		SoundScenicListMapActivity map = Robolectric.buildActivity(SoundScenicListMapActivity.class, open).setup().get();
		// map_suggest wraps the actual map view as its first child, and the marker views sit
		// inside that view after the base map.
		ViewGroup mapView = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map_suggest)).getChildAt(0);
		// 底图和一个标注
		assertEquals(2, mapView.getChildCount());
		// Tapping the only marker opens its info window. Its right button starts the DiDi ride
		// page with the spot name as toname, and its left button opens the spot by spotCode.
		mapView.getChildAt(1).performClick();
		mapView.findViewById(R.id.map_item_right).performClick();
		Intent ride = shadowOf(map).getNextStartedActivity();
		assertEquals(DiDiWebActivity.class.getName(), ride.getComponent().getClassName());
		assertEquals("故宫博物院", ride.getStringExtra("toname"));

		mapView.findViewById(R.id.map_item_left).performClick();
		assertEquals("S1001", shadowOf(map).getNextStartedActivity().getStringExtra("spotCode"));
	}

	@Test
	public void noSpotsNearbyShowsTheEmptyPage() throws Exception {
		// These coordinates are far from every seeded spot, so the nearby query comes back empty.
		final SoundScenicListActivity list = Robolectric.buildActivity(SoundScenicListActivity.class,
				around("100.0", "30.0")).setup().get();
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return list.findViewById(R.id.relativeLayout_empty).getVisibility() == View.VISIBLE;
			}
		});
		// The empty page replaces the list rather than sitting over it.
		assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void theSelfGuidePageOpensASpotMap() throws Exception {
		// An empty url extra is given, yet the loaded page is still the guide index under the stub
		// server's base url.
		TourGuideActivity tour = Robolectric.buildActivity(TourGuideActivity.class,
				new Intent().putExtra("url", "")).setup().get();
		assertEquals("自导游", ((TextView) tour.findViewById(R.id.title)).getText().toString());
		assertEquals(ServerRule.url() + "/hpIndex/guidedDraw/index.html",
				shadowOf((WebView) tour.findViewById(R.id.webView_main)).getLastLoadedUrl());
		// 页面的“地图”链接
		tour.toScenicDetail("S1001", "故宫博物院", "5", "116.397029", "39.917839", "", "北京市东城区景山前街4号", "北京", "0");
		Intent open = shadowOf(tour).getNextStartedActivity();
		Activity spotMap = Robolectric.buildActivity(ScenicDetailMapActivity.class, open).setup().get();
		assertEquals("故宫博物院", ((TextView) spotMap.findViewById(R.id.textView_scenic_detail_map)).getText().toString());

		// Nearby spots reuse SoundScenicListActivity with this spot's code and longitude, while
		// nearby hotels receive the city as destination.
		spotMap.findViewById(R.id.relativeLayout_scenicDetailMap_sceneriesNearby).performClick();
		Intent nearby = shadowOf(spotMap).getNextStartedActivity();
		assertEquals(SoundScenicListActivity.class.getName(), nearby.getComponent().getClassName());
		assertEquals("S1001", nearby.getStringExtra("scenic_spot_code"));
		assertEquals("116.397029", nearby.getStringExtra("longitude"));
		spotMap.findViewById(R.id.relativeLayout_scenicDetailMap_hotelsNearby).performClick();
		assertEquals("北京", shadowOf(spotMap).getNextStartedActivity().getStringExtra("destination"));
	}

	@Test
	public void theHotelsNearASpotOnTheMapOpenOnATap() throws Exception {
		final VacationLandDetailActivity detail = Robolectric.buildActivity(VacationLandDetailActivity.class,
				new Intent().putExtra("spotCode", "S1001")).setup().get();
		// Waits until vacationLand_rel is gone, taken here as the sign that the spot's detail has
		// loaded.
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				return detail.findViewById(R.id.vacationLand_rel).getVisibility() == View.GONE;
			}
		});
		detail.findViewById(R.id.relativeLayout_location).performClick();
		Activity spotMap = Robolectric.buildActivity(ScenicDetailMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		spotMap.findViewById(R.id.relativeLayout_scenicDetailMap_hotelsNearby).performClick();
		final HotelRecomendActivity hotels = Robolectric.buildActivity(HotelRecomendActivity.class, shadowOf(spotMap).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) hotels.findViewById(R.id.listview);
		ServerRule.waitFor(new ServerRule.Condition() {
			public boolean holds() {
				// Requires at least one real hotel row beyond the header and footer views before
				// the map is opened.
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount() + list.getHeaderViewsCount();
			}
		});
		hotels.findViewById(R.id.imageView_hotel_list_map_area).performClick();
		Intent open = shadowOf(hotels).getNextStartedActivity();
		// The hotel list hands its hotels to the map as a serializable extra, and the loop below
		// relies on the markers following this list's order.
		List<HotelEntity> shown = (List<HotelEntity>) open.getSerializableExtra("hotels");
		HotelsNearbyListMapActivity map = Robolectric.buildActivity(HotelsNearbyListMapActivity.class, open).setup().get();
		ViewGroup mapView = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map_suggest)).getChildAt(0);
		// 底图之后每家酒店一个标注，点哪个就打开哪家
		for (int i = 0; i < shown.size(); i++) {
			// Marker i sits at child 1 + i, after the base map. For example, the second hotel (i =
			// 1) is child 2, and its left info button must open that hotel's id.
			mapView.getChildAt(1 + i).performClick();
			mapView.findViewById(R.id.map_item_left).performClick();
			assertEquals(shown.get(i).getHotel_id(), shadowOf(map).getNextStartedActivity().getStringExtra("hotelId"));
		}
	}

	/**
	 * Builds the nearby-list intent for spot S1001 at the given longitude and latitude with type
	 * 1; only the coordinates vary between tests.
	 */
	private static Intent around(String longitude, String latitude) {
		return new Intent().putExtra("scenic_spot_code", "S1001").putExtra("scenic_spot_name", "故宫博物院")
				.putExtra("longitude", longitude).putExtra("latitude", latitude).putExtra("type", "1");
	}
}
