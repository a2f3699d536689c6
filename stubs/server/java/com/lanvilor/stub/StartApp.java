package com.lanvilor.stub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in its host, as Android would start it: the LAUNCHER activity, or the activity named
 * by -Dstart.activity with string extras -Dstart.extras=key=value,key=value. Lets the main looper
 * run until the stand-in server's replies have arrived, prints the screen's visible texts and writes
 * its picture to target/start-&lt;Activity&gt;.png. Not a test: its name keeps it out of the normal
 * test run; the start command names it:
 *
 * mvn -B -q test -Dtest=StartApp [-Dstart.activity=com.lanvilor.cits....] [-Dstart.extras=k=v,k=v]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String name = System.getProperty("start.activity", "");
		Intent intent;
		if (name.length() == 0) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			if (intent == null) {
				throw new IllegalStateException("no LAUNCHER activity in the manifest; name one with -Dstart.activity=");
			}
		} else {
			intent = new Intent().setClassName(context, name);
		}
		for (String pair : System.getProperty("start.extras", "").split(",")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				intent.putExtra(pair.substring(0, i), pair.substring(i + 1));
			}
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ServerRule.settle();

		String file = "target/start-" + type.getSimpleName();
		System.out.println("== " + type.getName() + " (" + ServerRule.requests() + " requests to " + ServerRule.url() + ")");
		show(activity.getWindow().getDecorView(), file + ".png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			show(dialog.getWindow().getDecorView(), file + "-dialog.png");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void show(View root, String png) throws Exception {
		texts(root);
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File(png).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("(picture: " + png + ")");
	}

	private static void texts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (text != null && text.toString().trim().length() > 0) {
				System.out.println(text.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i));
			}
		}
	}
}
