package com.sdu.didi.openapi;

import java.util.HashMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the DiDi open SDK's DiDiWebActivity (a ride-hailing service). There is no DiDi
 * service here: showDDPage opens this plain page naming the destination, and no car is called.
 */
public class DiDiWebActivity extends Activity {

	/** 没有滴滴服务可登记 */
	public static void registerApp(String appKey, String appSecret) {
	}

	/** params: toname、toaddr、tolat、tolng */
	public static void showDDPage(Activity activity, HashMap<String, String> params) {
		// tolat and tolng are dropped here; the DiDi SDK passes all four to its ride page.
		Intent intent = new Intent(activity, DiDiWebActivity.class);
		intent.putExtra("toname", params.get("toname"));
		intent.putExtra("toaddr", params.get("toaddr"));
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String toname = getIntent().getStringExtra("toname");
		String toaddr = getIntent().getStringExtra("toaddr");
		text.setText("滴滴出行\n目的地：" + (toname != null ? toname : "") + " "
				+ (toaddr != null ? toaddr : "") + "\n（没有叫车服务）");
		setContentView(text);
	}
}
