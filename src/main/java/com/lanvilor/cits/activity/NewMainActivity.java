/*
 * Hosts the app's five main tabs and watches both the chat connection and the app version.
 * onCreate first checks the "isConflict" flag and, if it is set, goes straight to LoginActivity.
 * Otherwise it builds the fragment list and hands it, with the bottom RadioGroup, to
 * FragmentTabUtils; it also starts a background version check and registers a connection listener.
 * The version check posts its outcome to MyHandler, which calls success() or toasts the error on
 * the main thread. A -1014 disconnect ends in showConflictDialog, which clears login state and
 * sets "isConflict" so that later launches go to login too.
 */
package com.lanvilor.cits.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.Version;
import com.lanvilor.cits.fragment.GuideFragment;
import com.lanvilor.cits.fragment.MineFragment;
import com.lanvilor.cits.fragment.YueYouBaFragment;
import com.lanvilor.cits.home.fragment.HomeFragment;
import com.lanvilor.cits.login.activity.LoginActivity;
import com.lanvilor.cits.scenic.fragment.VacationLandListFragment;
import com.lanvilor.cits.util.FragmentTabUtils;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VersionUpdateDialog;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序主页
 */
public class NewMainActivity extends BaseActivity {

	private RadioGroup radioGroup_bottom;
	private HomeFragment homeFragment;
	private VacationLandListFragment vacationLandFragment;
	private MineFragment mineFragment;
	private List<Fragment> list;
	private FragmentTabUtils fragmentTabUtils;
	private AlertDialog.Builder conflictBuilder;
	private boolean isConflictDialogShow;
	private MyHandler myHandler;
	private GuideFragment guideFragment;
	private YueYouBaFragment yueYouBaFragment;
	private long oneTime = 0;
	private MyConnectionListener connectionListener;

	/*
	 * ============================================================
	 * --------------------------生命周期开始----------------------
	 * ============================================================
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "isConflict" is written by showConflictDialog and kept until LoginActivity's next
		// successful login clears it. While it is true, the user is sent to login.
		SharedPreferences stateMode = getSharedPreferences("login_state", MODE_PRIVATE);
		boolean isConflict = stateMode.getBoolean("isConflict", false);
		if (isConflict) {
			// finish() only schedules teardown, so the login screen below still starts.
			// setContentView is never called in this branch, so the fields stay null and the null
			// checks in onDestroy skip its cleanup.
			finish();
			startActivity(new Intent(NewMainActivity.this, LoginActivity.class));
		} else {

			// 初始化嘀嘀叫车的AppKey和AppSecret
			DiDiWebActivity.registerApp("YOUR_DIDI_APP_KEY", "YOUR_DIDI_APP_SECRET");

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_newmain);
			// Must exist before checkVersion runs, because the background thread sends its result
			// through myHandler. It is created here on the main thread, so its messages are
			// handled on the main looper.
			myHandler = new MyHandler();

			checkVersion();
			// exit() runs before this activity is added, so this activity is not among those that
			// exit() acts on.
			HOApplication.getInstance().exit();
			HOApplication.getInstance().addActivity(this);
			connectionListener = new MyConnectionListener();
			EMChatManager.getInstance().addConnectionListener(
					connectionListener);
			initView();
			initData();
			// Built last because it needs both radioGroup_bottom from initView and list from
			// initData.
			fragmentTabUtils = new FragmentTabUtils(getSupportFragmentManager(),
					list, R.id.layout_main_container, radioGroup_bottom);
		}
	}
	
	/**
	 * 初始化页面数据
	 */
	private void initData() {
		
		// 获得首页
		homeFragment = new HomeFragment();
		// 获得职业导游
		guideFragment = new GuideFragment();
		// 获得度假天地
		vacationLandFragment = VacationLandListFragment.newInstence(0, "0");
		
		// 游友吧
		yueYouBaFragment = new YueYouBaFragment();
		// Unlike FindTourActivity, this tab passes an empty scenic_id and no "tab_index" argument.
		Bundle bundle = new Bundle();
		bundle.putString("scenic_id", "");
		yueYouBaFragment.setArguments(bundle);
		
		// 获得我
		mineFragment = new MineFragment();
		// The trailing index comments record each fragment's position in the list handed to
		// FragmentTabUtils; reordering the adds changes those positions.
		list = new ArrayList<Fragment>();
		list.add(homeFragment);// 0
		list.add(guideFragment); // 1
		list.add(vacationLandFragment);// 2
		list.add(yueYouBaFragment); // 3
		list.add(mineFragment);// 4
		
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		radioGroup_bottom = (RadioGroup) findViewById(R.id.radioGroup_bottom);
	}

	// 返回键响应
	@Override
	public void onBackPressed() {
		// Sends the whole task to the background instead of destroying this activity. With false
		// it only does so when this activity is the root of its task.
		moveTaskToBack(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops the chat manager from calling back into this destroyed
		// activity.
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
	}

	// 不保存状态
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	// 当前类注册一个连接监听
	public class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			// The dialog must be built on the UI thread, so the error check and showConflictDialog
			// are posted there whatever thread delivers the disconnect.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// -1014: 帐号在其他设备登录
					if (error == -1014) {
						showConflictDialog();
					}
				}

			});
		}

	}

	/**
	 * 帐号在其他设备登录的dialog
	 */
	private void showConflictDialog() {
		// 状态
		BaseActivity.loginStat = false;

		// Stores the logged-out state and turns off "auto_denglu" in the "login" preferences
		// before the session is ended below.
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("loginStat", BaseActivity.loginStat);
		editor.putBoolean("auto_denglu", false);
		editor.commit();

		isConflictDialogShow = true;

		HOApplication.getInstance().logout();
		try {
			if (conflictBuilder == null)
				conflictBuilder = new AlertDialog.Builder(NewMainActivity.this);
			conflictBuilder.setTitle("下线通知");
			conflictBuilder.setMessage(R.string.connect_conflict);
			conflictBuilder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							conflictBuilder = null;

							Intent it = new Intent();
							it.putExtra("is_again_login", true);
							it.setClass(NewMainActivity.this, LoginActivity.class);
							NewMainActivity.this.startActivity(it);
							NewMainActivity.this.finish();
							
						}
					});
			// Not cancelable, so back or an outside tap cannot dismiss it. The only way out is the
			// OK button, which opens LoginActivity with "is_again_login" set to true and finishes
			// this activity.
			conflictBuilder.setCancelable(false);
			conflictBuilder.create().show();

			// Written only after show() succeeds. If building or showing the dialog throws, the
			// catch logs it and "isConflict" stays unset.
			SharedPreferences spf = NewMainActivity.this.getSharedPreferences(
					"login_state", MODE_PRIVATE);
			SharedPreferences.Editor conflictEditor = spf.edit();
			conflictEditor.putBoolean("isConflict", true);
			conflictEditor.commit();

		} catch (Exception e) {
			Log.e("###", "---------color conflictBuilder error" + e.getMessage());
		}

	}

	private void checkVersion() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// 当前版本号
				int localVersionNo = 0;
				try {
					localVersionNo = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				Map<String, Object> params = new HashMap<String, Object>();
				params.put("phoneType", "0");
				params.put("localVersionNo", localVersionNo);

				JsonModel jsonModel;
				try {
					DownloadStrategy downloadStrategy = new DownloadStrategy();
					jsonModel = downloadStrategy.getJsonModelForJson(
							MyConstant.VERSIONUPDATE, params,
							new TypeToken<Version>() {
							}.getType());
					// Code 0 counts as success even with no ext. In that case versionUp is not
					// assigned, and success() shows nothing when it is null.
					if (0 == jsonModel.getCode()) {
						if (jsonModel.getExt() != null) {
							versionUp = (Version) jsonModel.getExt();
						}

						myHandler.sendEmptyMessage(MyHandler.SUCCESS);
					} else {
						// Any other code posts FAIL carrying the server's text, which MyHandler
						// shows as a toast.
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						msg.what = MyHandler.FAIL;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Network or parsing errors are only printed; no message reaches myHandler, so
					// the user sees nothing.
					e.printStackTrace();
				}

			}

		}.start();

	}

	@Override
	protected void success() {
		if (versionUp != null) {

			final String forceUpdateFlg = versionUp.getForceUpdateFlg();

			String cancel = "取消";

			// Example: a forceUpdateFlg of "1" relabels the negative button to 退出, and pressing it
			// also exits the app. Any other value, including null, keeps 取消, which only dismisses
			// the dialog.
			if ("1".equals(forceUpdateFlg)) {
				cancel = "退出";
			}
			VersionUpdateDialog.Builder builder = new VersionUpdateDialog.Builder(
					this);
			builder.setPrompt(versionUp.getVersionName())
					.setMessage(versionUp.getUpdateContent())
					.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									updateApk();
								}
							});
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if ("1".equals(forceUpdateFlg)) {
						exit();
						finish();
					}
				}
			});
			VersionUpdateDialog dialog = builder.create();
			// Not cancelable, so the user has to press one of the two buttons.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int SUCCESS = 1;
		public static final int FAIL = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				success();
				break;
			case FAIL:
				Toast.makeText(NewMainActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

}
