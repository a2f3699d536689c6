/*
 * Shows an about screen with a back button, links to two further screens and an entry that clears
 * cached data. Tapping the clean entry builds a confirmation dialog that reports the size of an
 * image cache folder on external storage. Confirming deletes that folder through FileUtil and then
 * drops a fixed set of keys from the app's ACache store. The dialog is kept in a field so both of
 * its buttons can dismiss it.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.ACache;
import com.lanvilor.cits.util.FileUtil;
import com.lanvilor.cits.view.CustomDialog1;

import java.io.File;
import java.io.IOException;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private String text = "";
	private CustomDialog1 delLoadlingDialog;
	private ACache mCache;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// The cache handle must exist before any click, since the confirm path of the clean dialog
		// calls cacheClean, which uses it.
		mCache = ACache.get(this);
		initView();
	}
	private void initView(){
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("关于我们");
		findViewById(R.id.rl_right).setVisibility(View.GONE);
		findViewById(R.id.rl_right).setOnClickListener(this);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("新增");
		tv_right.setTextColor(getResources().getColor(R.color.main_color));

		findViewById(R.id.rl_about_clean).setOnClickListener(this);
		findViewById(R.id.rl_about_jdy).setOnClickListener(this);
		findViewById(R.id.rl_user_agreement).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// One Intent is created per click and given a target class only in the two branches that
		// start another screen.
		switch (v.getId()) {
			case R.id.rl_back://返回
				finish();
				break;
			case R.id.rl_about_clean://清理数据
            showNext();
				break;
			case R.id.rl_about_jdy:
				intent.setClass(this,AboutJDYActivity.class);
				startActivity(intent);

				break;
			case R.id.rl_user_agreement://用户协议
				intent.setClass(this,UserAgreementActivity.class);
	            startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Removes only these named keys; other entries in the same ACache store are left in place.
	 */
	private void cacheClean(){
		mCache.remove("bannerData");
		mCache.remove("firstTitleJO");
		mCache.remove("secondTitleJO");
		mCache.remove("thirdTitleJO");
		mCache.remove("firstDataJO");
		mCache.remove("secondDataJO");
		mCache.remove("thirdDataJO");
		mCache.remove("themeDataJO");
		mCache.remove("aroundDataJO");
		mCache.remove("aroundRecommendDataJO");
		mCache.remove("inlandDataJO");
		mCache.remove("abroadDataJO");
    }

	public void showNext() {
        View inflate = LayoutInflater.from(AboutActivity.this).inflate(R.layout.clean_cache_item, null);
        LinearLayout ll_dialog_confirm = (LinearLayout) inflate.findViewById(R.id.ll_dialog_confirm);
        LinearLayout ll_dialog_cancel = (LinearLayout) inflate.findViewById(R.id.ll_dialog_cancel);
        TextView tv_dialog_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText("清空图片缓存");

        String printTxtPath = (String) getApplicationContext().getFilesDir().getAbsolutePath();
        printTxtPath.toString();//    /data/data/包名/files
        // Declared final so the confirm listener below can read it when the button is clicked.
        final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lanvilor.cits/cache/uil-images";
        CACHE_DIR.toString();//    /storage/sdcard0目录下的Android/data/包名/cache/uil-images

        File cacheDir = new File(CACHE_DIR);

        // Stays 0 when the size lookup throws, so the dialog then shows 0 instead of failing.
        long sdSize = 0;
        try {
            sdSize = FileUtil.getFolderSize(cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv_dialog_cache = (TextView) inflate.findViewById(R.id.tv_dialog_cache);
        tv_dialog_cache.setText("确定要清空" + sdSize + "M图片缓存");

        ll_dialog_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // If the deletion throws, the error is only printed and cacheClean still runs,
                    // so the ACache keys are cleared even when the folder deletion failed.
                    FileUtil.deleteFolderFile(CACHE_DIR, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cacheClean();
                // Both listeners read delLoadlingDialog when tapped, not when created, so they see
                // the dialog assigned at the end of this method.
                if (null != delLoadlingDialog) {
                    if (delLoadlingDialog.isShowing())
                        delLoadlingDialog.dismiss();
                }
            }
        });

        ll_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != delLoadlingDialog) {
                    if (delLoadlingDialog.isShowing())
                        delLoadlingDialog.dismiss();
                }
            }
        });

        // Each call to showNext builds a new dialog and replaces the field, so the listeners
        // dismiss the most recently created dialog.
        delLoadlingDialog = new CustomDialog1(this, R.style.customDialog, R.layout.dialog_login, inflate);
        // Outside taps do not close the dialog, but the back key still can, since it is
        // cancelable.
        delLoadlingDialog.setCanceledOnTouchOutside(false);
        delLoadlingDialog.setCancelable(true);
        delLoadlingDialog.show();

    }

}
