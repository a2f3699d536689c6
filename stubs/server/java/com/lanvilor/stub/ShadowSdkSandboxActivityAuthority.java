package com.lanvilor.stub;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (test scope, set in robolectric.properties): Robolectric's ActivityThread has no
 * system context, so the SDK-sandbox check in performLaunchActivity fails for every activity that
 * LocalActivityManager starts (FavouriteMainActivity, TourdetailFrameActivity). No app here runs in
 * the SDK sandbox, so the answer is always no.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
