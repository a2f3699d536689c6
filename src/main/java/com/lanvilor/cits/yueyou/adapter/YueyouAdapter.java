/*
 * Holds the server actions for praising, cancelling a praise and cancelling a yueyou item; as a
 * list adapter it is empty, since getCount returns 0 and getView returns null. Each action shows a
 * loading dialog, then on a new thread posts a parameter map to a MyConstant endpoint through
 * DownloadStrategy and turns the reply into a Message for MyHandler. The handler dismisses the
 * dialog and calls a success hook with the row position, or toasts the failure text. The context
 * must be a BaseActivity, because inintProgressDialog casts it to one.
 */
package com.lanvilor.cits.yueyou.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.util.MyConstant;

import java.util.HashMap;
import java.util.Map;

public class YueyouAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The loading dialog of the latest action; each action replaces it, and MyHandler dismisses it
	 * when any reply arrives.
	 */
	private Dialog progressDialog;
	/**
	 * Built in the constructor, so it binds to the constructing thread's Looper and all replies
	 * are handled on that thread.
	 */
	private MyHandler myHandler;
	public YueyouAdapter(Context context){
		this.context = context;
		myHandler = new MyHandler();
	}
	@Override
	public int getCount() {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}


	/**
	 * Sends praise_type, the logged-in member id from BaseActivity.user, and object_id. Code 0
	 * sends PRAISE_SUCCESS with the position in arg1. Any other code sends PRAISE_FAIL with the
	 * server text. Any exception, including a null user, sends PRAISE_FAIL with a fixed
	 * network-error message.
	 */
	public void praise(final String type, final String message_id, final int position){
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("praise_type", type);
					map.put("member_id", BaseActivity.user.getMemberId());
					map.put("object_id", message_id);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_TUCAO_PRAISE,
							map, null);
					if(jsonModel.getCode() == 0){
						Message msg = new Message();
						msg.arg1 = position;
						msg.what = MyHandler.PRAISE_SUCCESS;
						myHandler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						msg.what = MyHandler.PRAISE_FAIL;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试!";
					msg.what = MyHandler.PRAISE_FAIL;
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * Called on the handler thread after a successful praise; it does nothing in this class, so a
	 * subclass can override it to update the row at position.
	 */
	public void praiseSuccess(int position){
		
	}
	
	/**
	 * Same parameters as praise but sent to the cancel endpoint. Success sends
	 * CANCEL_PRAISE_SUCCESS. Failures reuse PRAISE_FAIL, so they show the same toast as a failed
	 * praise.
	 */
	public void cancelPraise(final String type, final String message_id, final int position){
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("praise_type", type);
					map.put("member_id", BaseActivity.user.getMemberId());
					map.put("object_id", message_id);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_TUCAO_CANCEL_PRAISE,
							map, null);
					if(jsonModel.getCode() == 0){
						Message msg = new Message();
						msg.arg1 = position;
						msg.what = MyHandler.CANCEL_PRAISE_SUCCESS;
						myHandler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						msg.what = MyHandler.PRAISE_FAIL;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试!";
					msg.what = MyHandler.PRAISE_FAIL;
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	/**
	 * Called after a cancelled praise succeeds; it does nothing in this class.
	 */
	public void cancelPraiseSuccess(int position){
		
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int PRAISE_SUCCESS = 1;
		public static final int PRAISE_FAIL = 2;
		public static final int CANCEL_PRAISE_SUCCESS = 3;
		public static final int YUEYOU_CANCEL_SUCCESS = 4;
		public static final int YUEYOU_CANCEL_FAIL = 5;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			
			case PRAISE_SUCCESS:
				praiseSuccess(msg.arg1);
				break;  
				
			case PRAISE_FAIL:
				Toast.makeText(context, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;

			case CANCEL_PRAISE_SUCCESS:
				cancelPraiseSuccess(msg.arg1);
				break;
				
			case YUEYOU_CANCEL_SUCCESS:
				yueYouCancelSuccess(msg.arg1);
				break;
				
			case YUEYOU_CANCEL_FAIL:
				yueYouCancelFail((String)msg.obj);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Each call creates and shows a new dialog and overwrites the field, so overlapping actions
	 * leave only the latest one reachable for dismissal.
	 */
	public void inintProgressDialog() {
		progressDialog = new ProgressDialog(context, 0);
		// The dialog comes from BaseActivity.createLoadingDialog, so a context that is not a
		// BaseActivity throws ClassCastException here.
		progressDialog = ((BaseActivity) context).createLoadingDialog(context, "", 1);
		// Cancelable, so the user can close it while the request keeps running; the handler later
		// dismisses it only if it is still showing.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/**
	 * Unlike the praise calls, the member id is passed in by the caller. It sends object_type,
	 * object_id and member_id, and reports through YUEYOU_CANCEL_SUCCESS or YUEYOU_CANCEL_FAIL.
	 */
	public void yueYouCancel(final String messageId, final String type,final String memberId, final int position ){
		inintProgressDialog();
		new Thread(){
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("object_type", type);
					map.put("object_id", messageId);
					map.put("member_id", memberId);
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.YUEYOU_CANCEL,
							map, null);
					if(jsonModel.getCode() == 0){
						Message msg = new Message();
						msg.arg1 = position;
						msg.what = MyHandler.YUEYOU_CANCEL_SUCCESS;
						myHandler.sendMessage(msg);
					}else {
						Message msg =  new Message();
						msg.obj = jsonModel.getText();
						msg.what = MyHandler.YUEYOU_CANCEL_FAIL;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg =  new Message();
					msg.obj = "网络异常，请稍后再试!";
					msg.what = MyHandler.YUEYOU_CANCEL_FAIL;
					myHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	public void yueYouCancelSuccess(int position){
		
	}
	
	/**
	 * Shows either the server's text or the fixed network-error message.
	 */
	public void yueYouCancelFail(String prompt){
		Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
	}

}
