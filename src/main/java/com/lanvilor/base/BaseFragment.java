package com.lanvilor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.weltavo.utils.SpOpe;

/**
 * Fragment 基类：登录过滤、加载框、提示框。所在的 Activity 须是 BaseActivity。
 */
public class BaseFragment extends Fragment {

	public Dialog progressDialog;

	/**
	 * 未登录时转到登录页，返回 true；已登录返回 false
	 */
	public boolean loginFilterMethod(String url, Intent intent) {
		Activity activity = getActivity();
		boolean filter = false;
		if (!BaseActivity.loginStat) {
			BaseActivity.loginStat = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean(
					"loginStat", false);
			if (BaseActivity.loginStat) {
				SpOpe.querySp("login", BaseActivity.user);
			}
		}
		if (!BaseActivity.loginStat) {
			intent.setClassName(activity, "com.lanvilor.cits.login.activity.LoginActivity");
			activity.startActivity(intent);
			filter = true;
		}
		return filter;
	}

	// 新版登录成功后调用
	public void loginSuccese() {
	}

	/**
	 * 显示加载框（可用返回键取消）
	 */
	public void inintProgressDialog() {
		progressDialog = ((BaseActivity) getActivity()).createLoadingDialog(getActivity(), "", 1);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void cancelProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 只有确定按钮的提示框
	 */
	public void showPromptDialog(String msg) {
		new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(msg).setPositiveButton("确定", null)
				.show();
	}

	/**
	 * support-v4 r7 的 Fragment 还没有子 FragmentManager：内嵌的页面由所在 Activity 的管理
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}
}
