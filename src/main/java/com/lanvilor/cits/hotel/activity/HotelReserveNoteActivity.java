/*
 * Shows the booking notes for one hotel room type, fetched once from the server when the screen
 * opens. init reads hotel_id and room_type_id from the launching Intent, sets up the title bar and
 * calls getReserveNoteContent. That method opens a progress dialog and downloads on a background
 * thread. The thread posts either the note text or an error text to MyHandler, which closes the
 * dialog and then fills the note TextView or shows a toast.
 */
package com.lanvilor.cits.hotel.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 订房须知界面
 * 
 * 
 */
public class HotelReserveNoteActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Created in init on the UI thread, so the worker's messages are handled there.
	 */
	private MyHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotelreservenoteactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		}
	}

	private void init() {
		myHandler = new MyHandler();

		// Both extras are read without null checks and sent in the request as they are.
		String hotelId = getIntent().getStringExtra("hotel_id");
		String hotelRoomType = getIntent().getStringExtra("room_type_id");
		 
		
		// 标题栏
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预订须知");
		getReserveNoteContent(hotelId, hotelRoomType);
	}

	/**
	 * 获取酒店订房须知
	 * 
	 */
	private void getReserveNoteContent(final String hotelId,
			final String hotelRoomType) {
		// MyHandler closes the dialog opened here on whichever message arrives first.
		inintProgressDialog();
		
		// 创建一个线程访问网络
				new Thread() {
					public void run() {
						super.run();
						try {
							// 请求参数
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("hotel_id", hotelId);
							map.put("room_type_id", hotelRoomType);
							
							// 创建下载数据方法对象
							DownloadStrategy down = new DownloadStrategy();
							// 下载
							JsonModel jsonModel = down
									.getJsonModelForJson(
											MyConstant.HOTEL_RESERVE_NOTE,
											map,
											new TypeToken<String>() {
											}.getType());
							// Code 0 means ext holds the notes string typed by TypeToken<String>;
							// any other code sends the server's text along for a toast.
							if (jsonModel.getCode() == 0) {
								String content = (String) jsonModel.getExt();
								Message msg = new Message();
								msg.what = MyHandler.GET_RESERVE_SUCCESS;
								msg.obj = content; 
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = MyHandler.GET_RESERVE_FAIL;
								msg.obj = jsonModel.getText();
								myHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = MyHandler.INTENT_ERROR;
							msg.obj = "网络异常，请稍后再试！";
							myHandler.sendMessage(msg);
						}
					}
				}.start();
		
	}

	private void initViewData(String content) {// 显示预订须知内容
		  TextView reserveNoteTV = (TextView) findViewById(R.id.tv_note_content); 
		  reserveNoteTV.setText(content);
	}

	/**
	 * 接收消息处理类
	 * 
	 * 
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_RESERVE_SUCCESS = 1; // 初始化页面
		public static final int GET_RESERVE_FAIL = 2; // toast消息提示
		public static final int INTENT_ERROR = 3; // 连接服务器失败

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GET_RESERVE_SUCCESS:

				initViewData((String) msg.obj);
				break;
			case GET_RESERVE_FAIL:
				toast((String) msg.obj);

				break;
			case INTENT_ERROR:
				toast((String) msg.obj);

				break;

			}
		}

	}

}
