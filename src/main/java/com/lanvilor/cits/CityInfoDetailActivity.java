/*
 * Detail screen for one news item. onCreate shows the progress dialog and starts the inherited
 * runnable, which calls threadRun on a worker thread. threadRun fetches a one-item page filtered
 * by the id from the intent and sends the outcome to the inherited handler as message 100 or 101.
 * success then fills the title and the web view on the main thread.
 */
package com.lanvilor.cits;

import java.util.HashMap;
import java.util.List;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.weltavo.vo.Information;

/**
 * 资讯详情：按 informationId 取 INFORMATIONLIST 的那一条，显示标题和正文。
 */
public class CityInfoDetailActivity extends BaseActivity {

	private Information information;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_info_detail);
		setTopTitle("资讯详情");
		inintProgressDialog();
		new Thread(runnable).start();
	}

	@Override
	public void threadRun() throws Exception {
		map = new HashMap();
		map.put("informationId", getIntent().getStringExtra("informationId"));
		map.put("pageSize", 1);
		map.put("pageIndex", 1);
		JsonModel jsonModel = jsonTools.getJsonModelForJson(INFORMATIONLIST, map, new TypeToken<List<Information>>() {
		}.getType());
		Message msg = new Message();
		List<Information> list = (List<Information>) jsonModel.getExt();
		if (jsonModel.getCode() == 0 && list != null && list.size() > 0) {
			// Kept in a field because success reads it later, on the main thread.
			information = list.get(0);
			msg.what = 100;
		} else {
			msg.what = 101;
			// A successful call that returns an empty list is shown as no news instead of the
			// server text.
			msg.obj = jsonModel.getCode() == 0 ? "暂无资讯" : jsonModel.getText();
		}
		handler.sendMessage(msg);
	}

	@Override
	protected void success() {
		setTopTitle(information.getInformationName());
		((WebView) findViewById(R.id.wv_city_info_detail)).loadDataWithBaseURL(null,
				information.getInformationContent(), "text/html", "utf-8", null);
		super.success();
	}
}
