/*
 * Lets the user edit a post's text and photos, pick share targets and publish the result. init
 * reads message_id, content and photos from the launching Intent and builds photoUrls: existing
 * photos, then two trailing "camera" and "photo" entries that the grid turns into capture and
 * album buttons. New uploads arrive through uploadPhotoSuccess and go in at the front. release
 * sends text, photo list and ids from a background thread. MyHandler brings the outcome back to
 * the main thread, where a success broadcasts, closes the screen and shares to the checked
 * platforms.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.CommonUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.photoDirectory.PhotoDirectoryDialog;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoReleasePhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.PhotoEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoReleaseSuccessEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 发布吐槽
 * 
 */
public class TuCaoEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Photo entries come first and exactly two trailing entries come last; the index math in this
	 * class (size()-1, size()-2, size()-3) depends on that order, which is why uploads use
	 * addFirst.
	 */
	private LinkedList<PhotoEntity> photoUrls = new LinkedList<PhotoEntity>();
	private TuCaoReleasePhotoGridViewAdapter photoAdapter;
	private GridView tuCaoPhotoGV;
	/**
	 * Assigned only when the album item is tapped; the broadcast receiver closes whichever dialog
	 * was last shown.
	 */
	public PhotoDirectoryDialog dialog;
	private EditText tuCaoContent;
	private CheckBox isWXCircleShareCB, isQZoneShareCB,isSinaShareCB;
	private MyHandler myHandler;
	/**
	 * Id of the post being edited, taken from the "message_id" extra and sent as venting_id on
	 * release.
	 */
	private String messageId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tucaoreleaseactivity);
		HOApplication.getInstance().addActivity(this);
		myHandler = new MyHandler();
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first leaves delete mode and closes the screen only when delete mode is off.
			// Checking index 0 is enough because long-click flags every photo at once. With no
			// photos, index 0 is the camera entry, whose flag is never set, so Back finishes.
			if(photoUrls.get(0).isDele()){
				for(int i=0;i<photoUrls.size()-2;i++){
					photoUrls.get(i).setDele(false);
				}
				photoAdapter.notifyDataSetChanged();
			}else{
				finish();
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (dismissPhotoDirDialogReceiver != null) {
			return;
		}
		dismissPhotoDirDialogReceiver= new DismissPhotoDirDialogReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("18");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(dismissPhotoDirDialogReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dismissPhotoDirDialogReceiver,filter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the one registration made in onResume.
		unregisterReceiver(dismissPhotoDirDialogReceiver);
	}

	private void init() {
		messageId = getIntent().getStringExtra("message_id");
		String content = getIntent().getStringExtra("content");
		String photos = getIntent().getStringExtra("photos");
		// "".split(",") yields one empty element, which the check below keeps out of the list.
		String[] tempPhotos=photos.split(",");
		/* title */
		LinearLayout titleBackBtn = (LinearLayout) this
				.findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleTV = (TextView) this.findViewById(R.id.title);
		titleTV.setText("发布吐槽");

		LinearLayout titleRightBtn = (LinearLayout) this
				.findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		TextView titleRightTV = (TextView) this
				.findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("发布");

		// 图片的集合
		tuCaoPhotoGV = (GridView) this.findViewById(R.id.tucao_photo_gridView);
		
		// For "a.jpg,b.jpg" this adds two entries; with the two trailing ones the list holds 4, so
		// size()-2 is always the photo count.
		if(!"".equals(photos)&&tempPhotos.length>0){
			for(int i=0;i<tempPhotos.length;i++){
				photoUrls.add(new PhotoEntity(tempPhotos[i],false));
			}
		}
		// 最后两项设成拍照和相册
		photoUrls.add(new PhotoEntity("camera",false));
		photoUrls.add(new PhotoEntity("photo",false));
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(this, photoUrls,
				tuCaoPhotoGV);
		tuCaoPhotoGV.setAdapter(photoAdapter);
		tuCaoPhotoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// 选择照片
				if (position == photoUrls.size() - 1) {// 点击的是最后一项,弹出选择图片对话框
					// A size of 5 means three photos plus the two trailing entries, the cap the
					// toast states.
					if (photoUrls.size() >= 5) {
						Toast.makeText(TuCaoEditActivity.this, "最多可上传3张图片！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Passes the current photo count to the dialog.
						dialog = new PhotoDirectoryDialog(TuCaoEditActivity.this,
								R.style.AppBaseTheme,
								photoUrls.size()-2);
						dialog.show();
					}
				}
				// 拍照
				else if (position == photoUrls.size() - 2) {
					if (photoUrls.size() >= 5) {
						Toast.makeText(TuCaoEditActivity.this, "最多可上传3张图片！",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(
								android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 112);
					}
				}
			}
		});
		
		tuCaoPhotoGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Puts every photo entry, but not the two trailing ones, into delete mode;
				// onKeyDown clears it again.
				for(int i=0;i<photoUrls.size()-2;i++){
					photoUrls.get(i).setDele(true);
				}
				photoAdapter.notifyDataSetChanged();
				return false;
			}
		});
		
		tuCaoContent = (EditText) findViewById(R.id.tucao_content);
		tuCaoContent.setText(content);
		isWXCircleShareCB = (CheckBox) this.findViewById(R.id.cb_share_circle);
		isQZoneShareCB = (CheckBox) this.findViewById(R.id.cb_share_qq_zone);
		isSinaShareCB = (CheckBox) this.findViewById(R.id.cb_share_sina);
		// Preselects one share box by login_type: "1" checks QZone, "3" Sina, "4" WeChat circle;
		// any other value leaves the boxes as laid out.
		if (!"".equals(user.getLogin_type())) {
			if ("1".equals(user.getLogin_type())) {
				isQZoneShareCB.setChecked(true);
			} else if ("3".equals(user.getLogin_type())) {
				isSinaShareCB.setChecked(true);
			} else if ("4".equals(user.getLogin_type())) {
				isWXCircleShareCB.setChecked(true);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			// loginStat and intent are inherited from BaseActivity; only a logged-in user reaches
			// release.
			if (loginStat) {
				release();
			} else {
				loginFilterMethod("", intent);
			}
			break;
		}
	}

	@Override
	public void uploadPhotoSuccess(String path) {
		super.uploadPhotoSuccess(path);
		// 上传成功之后更新图片列表
		photoUrls.addFirst(new PhotoEntity(path,false));
		// The grid height is recomputed for the new count, and a fresh adapter is set over the
		// same list.
		CommonUtil.setGridViewHeight(tuCaoPhotoGV, TuCaoEditActivity.this,
				photoUrls.size());
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(
				TuCaoEditActivity.this, photoUrls, tuCaoPhotoGV);
		tuCaoPhotoGV.setAdapter(photoAdapter);
	}

	private void share(String msgId) {
		List<SHARE_MEDIA> platform = new ArrayList<SHARE_MEDIA>();
		// Adds one platform per checked box. WeChat circle is added only when the WeChat client is
		// installed; otherwise a toast is shown and the other platforms still go ahead.
		if (isSinaShareCB.isChecked()) {
			// 分享到新浪微博
			platform.add(SHARE_MEDIA.SINA);
		}

		if (isWXCircleShareCB.isChecked()) {
			// 分享到微信朋友圈
			if (UmengShare.isWeixinAvilible(TuCaoEditActivity.this)) {
				platform.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			} else {
				toast("请先安装微信客户端！");
			}
		}
		if (isQZoneShareCB.isChecked()) {
			// 分享到qq空间
			platform.add(SHARE_MEDIA.QZONE);
		}
		shareToPlatform(platform, msgId);
	}

	private void shareToPlatform(List<SHARE_MEDIA> platform, String msgId) {
		// At least 3 entries means at least one photo, so the first photo's image-server URL is
		// shared; otherwise the bundled logo drawable is used.
		if(photoUrls.size()>=3){
				new UmengShare(
						TuCaoEditActivity.this,
						"奇葩囧事大吐槽",
						tuCaoContent.getText().toString().trim(),
						MyConstant.IMG_SERVER_IP + photoUrls.get(0).getUrl(),
						"http://h5.share.example/yueyouba/home/Detail?source=1&type=3&member_id="+user.getMemberId()+"&object_id="+msgId)
						.postShare(platform);
		}else{
			new UmengShare(TuCaoEditActivity.this, "奇葩囧事大吐槽", tuCaoContent
					.getText().toString().trim(),
					R.drawable.aboutlogo,
					"http://h5.share.example/yueyouba/home/Detail?source=1&type=3&member_id="+user.getMemberId()+"&object_id="+msgId)
					.postShare(platform);
		}
	}

	private void release() {
		// Trimmed before the check, so text that is only whitespace is also rejected.
		if (tuCaoContent.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入吐槽内容！", Toast.LENGTH_SHORT).show();
		} else {
			inintProgressDialog();
			// The network call runs off the main thread; every outcome returns through myHandler,
			// which closes the progress dialog whatever the message.
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("message_title", "");
						map.put("message_content", tuCaoContent.getText().toString()
								.trim());
						String urls = "";
						// Joins the photo URLs with commas, skipping the two trailing entries.
						// With 4 entries the loop appends entry 0 and a comma, and the next line
						// appends entry 1, giving "a,b". With only the trailing entries, urls
						// stays "".
						if (photoUrls.size() > 2) {
							for (int i = 0; i < photoUrls.size() - 3; i++) {
								urls += photoUrls.get(i).getUrl() + ",";
							}
							urls += photoUrls.get(photoUrls.size()-3).getUrl();
						}
						map.put("photos", urls);
						map.put("member_id", user.getMemberId());
						map.put("venting_id", messageId);

						JsonModel jsonModel = jsonTools.getJsonModelForJson(
								MyConstant.YUEYOU_TUCAO_RELEASE, map,
								new TypeToken<TuCaoReleaseSuccessEntity>() {
								}.getType());
						// Code 0 carries the new venting_id in ext, which becomes the share object
						// id; any other code shows the server's text.
						if (jsonModel.getCode() == 0) {
							// 成功
							TuCaoReleaseSuccessEntity releaseSuccess = (TuCaoReleaseSuccessEntity) jsonModel
									.getExt();
							Message msg = new Message();
							msg.obj = releaseSuccess.getVenting_id();
							msg.what = MyHandler.RELEASE_SUCCESS;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = MyHandler.FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Only closes the progress dialog; the user gets no message.
						myHandler.sendEmptyMessage(MyHandler.DISMISS_DIALOG);
					}
				}
			}.start();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int RELEASE_SUCCESS = 5;
		/**
		 * Has no case in the switch; the dismissal at the top of handleMessage does all its work.
		 */
		public static final int DISMISS_DIALOG = 3;
		public static final int FAIL = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case RELEASE_SUCCESS:
				Intent intent = new Intent();
				// Broadcasts action "4" to other screens before closing.
				intent.setAction("4");
				sendBroadcast(intent);
				finish();
				// Runs after finish(), which only requests the close, so the checkboxes and text
				// can still be read here.
				share((String) msg.obj);
				Toast.makeText(TuCaoEditActivity.this, "发布成功！", Toast.LENGTH_SHORT)
						.show();
				break;
			case FAIL:
				Toast.makeText(TuCaoEditActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	private DismissPhotoDirDialogReceiver dismissPhotoDirDialogReceiver;
	/**
	 * Handles the action "18" registered in onResume by closing the photo-directory dialog opened
	 * from the grid.
	 */
	class DismissPhotoDirDialogReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			dialog.dismiss();
		}
		
	}
}
