/*
 * Screen for writing and publishing a short complaint post with up to three photos, then sharing
 * it to the checked platforms. The grid's list holds uploaded photos at the front and two fixed
 * entries, camera then album, at the end, so the photo count is size minus two, and every index
 * rule below depends on that layout. Photos come in through the base class's upload callback.
 * Publishing checks the text, posts it on a worker thread and reports back through MyHandler on
 * the main thread, which on success broadcasts, closes the screen and shares. A receiver
 * registered on first resume closes the album picker when its broadcast arrives.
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
import android.provider.MediaStore;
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
 * @Description 发布吐槽
 */
public class TuCaoReleaseActivity extends BaseActivity implements
		View.OnClickListener {

	private GridView tuCaoPhotoGV;
	/**
	 * Holds the uploaded photos first, newest at index 0 because uploads use addFirst, followed by
	 * the "camera" and "photo" entries that init appends.
	 */
	private LinkedList<PhotoEntity> photoUrls = new LinkedList<PhotoEntity>();
	/**
	 * Album picker opened from the grid and closed by DismissPhotoDirDialogReceiver; it stays null
	 * until the album entry is first tapped.
	 */
	public PhotoDirectoryDialog dialog;
	private TuCaoReleasePhotoGridViewAdapter photoAdapter;
	private EditText tuCaoContent;
	private int page = 1;
	private MyHandler myHandler;
	private DismissPhotoDirDialogReceiver dismissPhotoDirDialogReceiver;

	private CheckBox isWXCircleShareCB;
	private CheckBox isQZoneShareCB;
	private CheckBox isSinaShareCB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tucaoreleaseactivity);
		HOApplication.getInstance().addActivity(this);

		// Created on the main thread, so the worker thread in release() can hand its results back
		// to the UI thread.
		myHandler = new MyHandler();

		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				// Index 0 is the newest photo, or the camera entry when there are no photos. Its
				// delete flag is set only by a long press, so a set flag means delete mode is on,
				// and Back then leaves delete mode instead of closing. In both cases the
				// ACTION_DOWN is consumed, because flag stays true.
				if (photoUrls.get(0).isDele()) {
					// Stops before the two fixed entries at the end.
					for (int i = 0; i < (photoUrls.size() - 2); i++) {
						photoUrls.get(i).setDele(false);
					}

					photoAdapter.notifyDataSetChanged();
				} else {
					finish();
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}

			break;

		default:

			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (dismissPhotoDirDialogReceiver != null) {
			return;
		}
		dismissPhotoDirDialogReceiver = new DismissPhotoDirDialogReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("18");
		// The export flag exists from API 33 on. Not exported means only broadcasts from this app
		// reach the receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(dismissPhotoDirDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dismissPhotoDirDialogReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dismissPhotoDirDialogReceiver);
	}

	/**
	 * @Description 初始化控件
	 */
	private void init() {
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleCenterTV = (TextView) findViewById(R.id.title);
		titleCenterTV.setText("发布吐槽");

		LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);

		TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("发布");

		tuCaoPhotoGV = (GridView) findViewById(R.id.tucao_photo_gridView);

		// Order matters: camera ends up at size-2 and album at size-1, and the click handler below
		// relies on that.
		photoUrls.add(new PhotoEntity("camera", false));
		photoUrls.add(new PhotoEntity("photo", false));

		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(this, photoUrls,
				tuCaoPhotoGV);
		tuCaoPhotoGV.setAdapter(photoAdapter);

		tuCaoPhotoGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The last entry is the album. A size of 5 means three photos plus the two fixed
				// entries, which is the limit. Otherwise the dialog gets the current photo count,
				// for example 1 when size is 3.
				if (position == (photoUrls.size() - 1)) {

					if (photoUrls.size() >= 5) {

						Toast.makeText(TuCaoReleaseActivity.this,
								"最多可上传3张图片！", Toast.LENGTH_SHORT).show();

					} else {

						dialog = new PhotoDirectoryDialog(
								TuCaoReleaseActivity.this, R.style.AppBaseTheme,
								photoUrls.size() - 2);
						dialog.show();
					}
				}

				else if (position == (photoUrls.size() - 2)) {

					if (photoUrls.size() >= 5) {

						Toast.makeText(TuCaoReleaseActivity.this,
								"最多可上传3张图片！", Toast.LENGTH_SHORT).show();
					} else {

						// The camera entry starts the system camera, and its result comes back
						// under request code 112.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						startActivityForResult(intent, 112);
					}
				}
			}
		});

		tuCaoPhotoGV
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// A long press anywhere, even on a fixed entry, sets delete mode on the
						// real photos only. The adapter reads the flag when the grid redraws.
						for (int i = 0; i < (photoUrls.size() - 2); i++) {
							photoUrls.get(i).setDele(true);
						}

						photoAdapter.notifyDataSetChanged();

						return false;
					}
				});

		tuCaoContent = (EditText) findViewById(R.id.tucao_content);
		
		isWXCircleShareCB=((CheckBox)findViewById(R.id.cb_share_circle));
		isQZoneShareCB=((CheckBox)findViewById(R.id.cb_share_qq_zone));
		isSinaShareCB=((CheckBox)findViewById(R.id.cb_share_sina));
		
		// Preselects one share box from the login type: "1" checks QZone, "3" Sina and "4" WeChat
		// Circle. Any other value leaves all three unchecked.
		if(!"".equals(user.getLogin_type())){
			if("1".equals(user.getLogin_type())){
				isQZoneShareCB.setChecked(true);
			}else if("3".equals(user.getLogin_type())){
				isSinaShareCB.setChecked(true);
			}else if("4".equals(user.getLogin_type())){
				isWXCircleShareCB.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.title_back_btn:
			this.finish();
			break;

		case R.id.title_right_btn:

			// When not logged in, hands over to the base class login flow instead of publishing.
			if (loginStat) {
				release();
			} else {
				loginFilterMethod("", intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void uploadPhotoSuccess(String photoImagServerUrl) {
		super.uploadPhotoSuccess(photoImagServerUrl);

		// The newest upload goes to the front so the fixed entries stay last. The grid is then
		// resized for the new count and given a fresh adapter over the same list.
		photoUrls.addFirst(new PhotoEntity(photoImagServerUrl, false));

		CommonUtil.setGridViewHeight(tuCaoPhotoGV, this, photoUrls.size());
		photoAdapter = new TuCaoReleasePhotoGridViewAdapter(this, photoUrls,
				tuCaoPhotoGV);
		tuCaoPhotoGV.setAdapter(photoAdapter);
	}
	
	private void share(String venting_id){
		
		List<SHARE_MEDIA> mediaList=new ArrayList<SHARE_MEDIA>();
		
		if(isSinaShareCB.isChecked()){
			mediaList.add(SHARE_MEDIA.SINA);
		}
		
		// WeChat Circle is skipped with a toast when the WeChat client is missing. The other two
		// platforms are added without such a check.
		if(isWXCircleShareCB.isChecked()){
			if(UmengShare.isWeixinAvilible(this)){
				mediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			}else{
				toast("请先安装微信客户端！");
			}
		}
		
		if(isQZoneShareCB.isChecked()){
			mediaList.add(SHARE_MEDIA.QZONE);
		}
		
		shareToPlatform(mediaList,venting_id);
	}
	
	private void shareToPlatform(List<SHARE_MEDIA> mediaList,String venting_id){
		
		UmengShare share = null;
		
		// A size of 3 or more means at least one photo, and the share then uses photo 0, the
		// latest upload, prefixed with the image server address; otherwise it uses the bundled
		// logo. Both branches link to the same detail page, built from the member id and the new
		// post id.
		if (photoUrls.size() >= 3) {

			share = new UmengShare(this,
					"奇葩囧事大吐槽", tuCaoContent.getText()
							.toString().trim(),
					MyConstant.IMG_SERVER_IP + photoUrls.get(0).getUrl(),
					"http://h5.share-site.example/yueyouba/home/Detail?source=1&type=3&member_id="+user.getMemberId()+"&object_id="+venting_id);

		} else {

			share = new UmengShare(
					this,"奇葩囧事大吐槽",
					tuCaoContent.getText().toString().trim(),
					R.drawable.aboutlogo,
					"http://h5.share-site.example/yueyouba/home/Detail?source=1&type=3&member_id="+user.getMemberId()+"&object_id="+venting_id);
		}
		
		share.postShare(mediaList);
	}

	/**
	 * @Description 发布
	 */
	private void release() {
		// The text is trimmed before both checks, so input of only whitespace counts as empty and
		// surrounding spaces don't count toward the 200-character limit.
		if (tuCaoContent.getText().toString().trim().equals("")) {

			Toast.makeText(this, "请输入吐槽内容！", Toast.LENGTH_SHORT).show();

		} else if (tuCaoContent.getText().toString().trim().length() > 200) {
			
			Toast.makeText(this, "发布的内容最多不能超过200个字符！", Toast.LENGTH_SHORT).show();
		}

		else {

			// MyHandler dismisses this dialog on every result message.
			inintProgressDialog();

			new Thread() {

				public void run() {

					super.run();
					try {
						Map<String, Object> paramMap = new HashMap<String, Object>();
						paramMap.put("message_title", "");

						paramMap.put("message_content", tuCaoContent.getText()
								.toString().trim());

						String imgUrls = "";

						// Joins the real photo URLs at indices 0 to size-3 with commas and no
						// trailing comma. With size 5, the loop adds entries 0 and 1, each
						// followed by a comma, and the line after it adds entry 2, giving "a,b,c".
						// With no photos the field is sent empty.
						if (photoUrls.size() > 2) {

							for (int i = 0; i < photoUrls.size() - 3; i++) {

								imgUrls += photoUrls.get(i).getUrl() + ",";
							}

							imgUrls += photoUrls.get(photoUrls.size() - 3)
									.getUrl();
						}

						paramMap.put("photos", imgUrls);
						paramMap.put("member_id", user.getMemberId());

						JsonModel jsonModel = jsonTools.getJsonModelForJson(
								MyConstant.YUEYOU_TUCAO_RELEASE, paramMap,
								new TypeToken<TuCaoReleaseSuccessEntity>() {
								}.getType());

						// Code 0 means success and carries the new post id used for sharing; any
						// other code shows the server's text. Both paths, and any exception, end
						// in a message to MyHandler so the progress dialog gets closed.
						if (jsonModel.getCode() == 0) {

							TuCaoReleaseSuccessEntity successEntity = (TuCaoReleaseSuccessEntity) jsonModel
									.getExt();

							Message msg = new Message();
							msg.obj = successEntity.getVenting_id();
							msg.what = 5;
							myHandler.sendMessage(msg);
						} else {

							Message msg = new Message();
							msg.what = 2;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();

						Message msg = new Message();
						msg.what = 2;
						msg.obj = "网络异常，请稍后再试！";
						myHandler.sendMessage(msg);
					}

				}

			}.start();
		}
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		public static final int FAIL = 2;
		public static final int DISMISS_DIALOG = 3;
		public static final int RELEASE_SUCCESS = 5;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissed first on every message, since each message ends the request started in
			// release().
			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
			}

			switch (msg.what) {

			case FAIL:

				Toast.makeText(TuCaoReleaseActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();

				break;

			case RELEASE_SUCCESS:

				// Broadcasts before finishing. finish only marks the activity to close, so share
				// and the toast below still run with this context.
				Intent intent = new Intent();
				intent.setAction("4");
				sendBroadcast(intent);

				TuCaoReleaseActivity.this.finish();

				share((String)msg.obj);

				Toast.makeText(TuCaoReleaseActivity.this, "发布成功！",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	class DismissPhotoDirDialogReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Closes the album picker that was opened from the grid.
			dialog.dismiss();
		}
	}
}
