package com.lanvilor.cits.newapp.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.weltavo.utils.HttpDownLoader;

import java.io.File;
import java.util.Arrays;

/**
 * 后台下载新版本安装包（Key_Down_Url），存为 Key_App_Name.apk，下载完成后打开安装界面
 */
public class UpdateService extends Service {
	private File apkFile;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 4：arg1 为下载进度，100 表示下载完成；5 为下载失败
			if (msg.what == 5) {
				Toast.makeText(UpdateService.this, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			if (msg.what == 4 && msg.arg1 == 100) {
				// 只安装与本应用签名相同的安装包
				if (isSignedLikeThisApp(apkFile.getPath())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					startActivity(intent);
				} else {
					apkFile.delete();
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = intent.getStringExtra("Key_Down_Url");
		final String dir = getExternalFilesDir(null) + "/";
		final String apkName = intent.getStringExtra("Key_App_Name") + ".apk";
		apkFile = new File(dir + apkName);
		new Thread() {
			@Override
			public void run() {
				HttpDownLoader.state = 0;
				new HttpDownLoader().downLoadApk(url, dir, apkName, "", mHandler);
				// 下载结束（成功或失败）后停止服务
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf();
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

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
}
