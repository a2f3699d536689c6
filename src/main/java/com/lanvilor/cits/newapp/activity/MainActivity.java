/*
 * Hosts four tab fragments switched by a bottom radio group, and on creation asks the server
 * whether a newer version exists. An answer with status "0" fills versionUp and opens an update
 * dialog whose button hands the download to UpdateService, while updateApk instead downloads in a
 * background thread that reports to MyHandler, which installs the file only if its signatures
 * match the installed app. One SharedPreferences editor, shared by the back key and the event
 * dialog, records event_first.
 */
package com.lanvilor.cits.newapp.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.HttpDownLoader;
import com.weltavo.utils.Network;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.fragment.DestinationFragment;
import com.lanvilor.cits.newapp.fragment.FragmentHome;
import com.lanvilor.cits.newapp.fragment.FragmentMine;
import com.lanvilor.cits.newapp.fragment.ThemeFragment;
import com.lanvilor.cits.newapp.home.bean.Version;
import com.lanvilor.cits.newapp.service.LocationService;
import com.lanvilor.cits.newapp.service.UpdateService;
import com.lanvilor.cits.newapp.speciallogin.SpecialLoginActivity;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.FragmentTabUtils;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.CustomDialog1;
import com.lanvilor.cits.view.CustomVersionUpDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private RadioGroup radioGroup_bottom;
	private List<Fragment> list;
	private FragmentHome fragmentHome;
	private DestinationFragment destinationFragment;
	private FragmentTabUtils fragmentTabUtils;
	private FragmentMine fragmentMine;
	private ThemeFragment themeFragment;
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	/**
	 * Stays null until the version check answers with resultStatus "0"; upDialog and updateApk
	 * read it without a null check, so they must only run after that answer.
	 */
	private Version versionUp;
	private AlertDialog.Builder conflictBuilder;
	/**
	 * Created in onCreate on the main thread, so the download thread in updateApk posts progress
	 * to a handler bound to the main looper.
	 */
	private MyHandler mHandler;
	private CustomVersionUpDialog upDataVersionDialog;
	private ProgressDialog upDataVersionPd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mHandler = new MyHandler();
		checkVersion();
		// 退出
		HOApplication.getInstance().exit();
		HOApplication.getInstance().addActivity(this);
		// 绑定布局
		initView();
		// 初始化数据
		initData();
		// Needs both list and radioGroup_bottom, so initView and initData have to run first.
		fragmentTabUtils = new FragmentTabUtils(getSupportFragmentManager(), list, R.id.layout_main_container,
				radioGroup_bottom);

		// The editor opened here is shared by onBackPressed and eventDialog, which both write
		// event_first through it.
		sp = getSharedPreferences("isEventFirst", MODE_PRIVATE);
		editor = sp.edit();
		event_first = sp.getBoolean("event_first", true);
		startService(new Intent(this, LocationService.class));
	}

	private void checkVersion() {
		// Stays 0 if the package lookup fails, so the server is then asked about version 0.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;// 版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("phoneType", "0");
		map.put("localVersionNo", versionCode + "");
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP + "/communicateAPI/versionUpdate.html", map,
				new ResultCallBack() {
					@Override
					public void getStringData(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Any other status, a JSON error or a network error (getErrorData)
							// leaves versionUp null and shows no dialog.
							if ("0".equals(jsonObject.getString("resultStatus"))) {
								versionUp = new Version();
								versionUp.setForceUpdateFlg(jsonObject.getJSONObject("result").getString(
										"forceUpdateFlg"));
								versionUp.setUpdateAddress(jsonObject.getJSONObject("result").getString("updateAddress"));
								versionUp.setUpdateContent(jsonObject.getJSONObject("result").getString("updateContent"));
								versionUp.setVersionName(jsonObject.getJSONObject("result").getString("versionName"));
								versionUp.setVersionNo(jsonObject.getJSONObject("result").getString("versionNo"));
								success();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void getErrorData(VolleyError error) {
					}
				});
	}

	private void initData() {
		fragmentHome = new FragmentHome();
		destinationFragment = new DestinationFragment();
		themeFragment=new ThemeFragment();
		fragmentMine=new FragmentMine();
		
		list = new ArrayList<Fragment>();
		list.add(fragmentHome);
		list.add(destinationFragment);
		list.add(themeFragment);
		list.add(fragmentMine);
	}

	private void initView() {
		radioGroup_bottom = (RadioGroup) findViewById(R.id.radioGroup_bottom);
	}

	@Override
	public void onBackPressed() {
		// event_first is cleared on every back press, not only on the one that exits.
		editor.putBoolean("event_first", false);
		editor.commit();
		long twoTime = System.currentTimeMillis();
		// Example: oneTime starts at 0, so the first press always toasts and stores its time, say
		// 10000; a press at 11500 gives 1500, not above 2000, and exits, while one at 12500 toasts
		// again.
		if (twoTime - oneTime > 2000) {
			Toast.makeText(getApplication(), "再按一次退出景点游", Toast.LENGTH_SHORT).show();
			oneTime = twoTime;
		} else {
			this.finish();
			System.exit(0);
			moveTaskToBack(false);
		}

	}

	private long oneTime = 0;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void success() {
		upDialog();

	}

	public void updateApk() {
		// Reads the address from the version answer, so versionUp must already be set.
		final String url = versionUp.getUpdateAddress();
		if (!Network.checkNetWork(context)) {
			Toast.makeText(context, "当前网络不可用，请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		// A later call only re-shows the existing dialog; the download thread and key listener are
		// set up on the first call alone.
		if (upDataVersionPd != null) {
			upDataVersionPd.show();
		} else {
			upDataVersionPd = new ProgressDialog(context);
			upDataVersionPd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			upDataVersionPd.setMessage("正在下载更新...");
			upDataVersionPd.show();
			Thread thread = new Thread() {
				@Override
				public void run() {
					// The shared static flag is reset to 0 before each download; confirming cancel
					// below sets it to 1.
					HttpDownLoader.state = 0;
					// The file name is the text after the last slash, e.g. a URL ending in
					// /dl/app.apk gives app.apk; MyHandler rebuilds the path from SDPATH and this
					// name.
					apkName = url.substring(url.lastIndexOf("/") + 1);
					new HttpDownLoader().downLoadApk(url, SDPATH, apkName, "", mHandler);
				}

			};
			thread.start();
			// Back on the progress dialog asks for confirmation; confirming dismisses it, closes
			// this activity and sets the downloader flag to 1.
			upDataVersionPd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
						new AlertDialog.Builder(context).setTitle("正在下载,是否取消下载？").setIcon(android.R.drawable.ic_dialog_info)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (!isFinishing()) {
											if (upDataVersionPd != null && upDataVersionPd.isShowing()) {
												upDataVersionPd.dismiss();
												finish();
											}
											HttpDownLoader.state = 1;
										}
									}
								}).setNegativeButton("取消", null).show();
					}

					// Returning false lets the dialog's default key handling run as well.
					return false;
				}

			});
		}

	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 is written into the progress bar, and only a value of exactly 100 triggers the
			// install step.
			case 4:
				upDataVersionPd.setProgress(msg.arg1);
				if (msg.arg1 == 100) {
					File apkFile = new File(SDPATH + apkName);
					// The file goes to the system installer only if its package name and
					// signatures match this app; otherwise it is deleted and the user is told to
					// download again.
					if (isSignedLikeThisApp(apkFile.getPath())) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(apkFile),
								"application/vnd.android.package-archive");
						startActivity(intent);
					} else {
						apkFile.delete();
						Toast.makeText(context, "安装包校验失败，请重新下载", Toast.LENGTH_LONG).show();
					}
					if (upDataVersionPd != null && upDataVersionPd.isShowing()) {
						upDataVersionPd.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns false when the archive can't be parsed, has no signatures or names another package;
	 * otherwise Arrays.equals compares both signature arrays element by element, so count and
	 * order must match too.
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@SuppressWarnings("deprecation")
	public void upDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.version_up_dialog_item, null);
		TextView up_name = (TextView) view.findViewById(R.id.up_name);
		up_name.setText("景典游" + versionUp.getVersionName() + "新版体验：");
		TextView tv_up_message = (TextView) view.findViewById(R.id.tv_up_message);
		tv_up_message.setText(versionUp.getUpdateContent());
		ImageView iv_up_close = (ImageView) view.findViewById(R.id.iv_up_close);
		iv_up_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When forceUpdateFlg is "1", closing the dialog finishes this activity rather
				// than just hiding the dialog.
				if ("1".equals(versionUp.getForceUpdateFlg())) {
					finish();
				} else {
					if (upDataVersionDialog != null && upDataVersionDialog.isShowing()) {
						upDataVersionDialog.dismiss();
					}
				}
			}
		});
		view.findViewById(R.id.tv_up_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts UpdateService with the app name and URL, unless a service with that class
				// name is already running, in which case only a toast appears.
				if (isServiceWork(MainActivity.this, "com.lanvilor.cits.newapp.service.UpdateService")) {
					ToastUtil.show(context, "正在下载中...");
				} else {
					Intent intent = new Intent(MainActivity.this, UpdateService.class);
					intent.putExtra("Key_App_Name", "景典游");
					intent.putExtra("Key_Down_Url", versionUp.getUpdateAddress());
					startService(intent);
				}

			}
		});

		upDataVersionDialog = new CustomVersionUpDialog(MainActivity.this, R.style.Dialog_Fullscreen, "更新内容",
				view);
		upDataVersionDialog.show();
	}

	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 40 running services are returned, so a match beyond that count is
		// reported as not running; the match is on the full class name.
		List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	private CustomDialog1 eventDialog;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private boolean event_first;

	/**
	 * Shows a dialog whose text opens SpecialLoginActivity when no phone is stored, and whose
	 * close icon records event_first as false.
	 */
	public void eventDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.event_first_item, null);
		TextView tv_event_first = (TextView) view.findViewById(R.id.tv_event_first);
		ImageView iv_event_close = (ImageView) view.findViewById(R.id.iv_event_close);
		tv_event_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eventDialog != null && eventDialog.isShowing()) {
					eventDialog.dismiss();
				}
				// The login screen opens only when no phone is stored by the login, and only
				// that path clears event_first.
				if ("".equals(getSharedPreferences("SpecialLogin", MODE_PRIVATE).getString("phone", ""))) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, SpecialLoginActivity.class);
					startActivity(intent);
					editor.putBoolean("event_first", false);
					editor.commit();
				}
			}
		});
		iv_event_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (eventDialog != null && eventDialog.isShowing()) {
					eventDialog.dismiss();
					editor.putBoolean("event_first", false);
					editor.commit();
				}

			}
		});
		eventDialog = new CustomDialog1(context, R.style.customDialog, R.layout.delete_loading_item, view);
		// Outside taps don't close it, but back still does; that path bypasses the close icon and
		// so leaves event_first unchanged.
		eventDialog.setCanceledOnTouchOutside(false);
		eventDialog.setCancelable(true);
		eventDialog.show();
	}

}
