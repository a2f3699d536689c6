/*
 * Starts the rent-car screen with a destination name, address and coordinates, lets the main
 * looper run, and checks the URL the WebView loaded. The start point is the fix the activity gets
 * in this environment, and the destination values are copied from the extras.
 */
package com.lanvilor.cits.rentcar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvilor.cits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 租车（O25）：定位到后打开滴滴叫车页，起点是定位，终点是传入的地点。
 */
@RunWith(RobolectricTestRunner.class)
public class RentCarActivityTest {

	@Test
	public void opensTheRidePageFromTheFixToThePlace() {
		Intent intent = new Intent().putExtra("toname", "故宫博物院").putExtra("toaddr", "景山前街4号")
				.putExtra("latitude", "39.917839").putExtra("longitude", "116.397029");
		RentCarActivity rent = Robolectric.buildActivity(RentCarActivity.class, intent).setup().get();
		// Idling runs the queued work that gets the fix and loads the page, so without it no URL
		// has been loaded yet.
		shadowOf(Looper.getMainLooper()).idle();
		String url = shadowOf((WebView) rent.findViewById(R.id.webView_main)).getLastLoadedUrl();
		// The Chinese name and address appear as given, not percent-encoded, and phone is empty.
		assertEquals("http://common.diditaxi.com.cn/general/webEntry?maptype=baidu&fromlat=39.915&fromlng=116.404"
				+ "&tolat=39.917839&tolng=116.397029&toname=故宫博物院&toaddr=景山前街4号&channel=70291&phone=", url);
	}
}
