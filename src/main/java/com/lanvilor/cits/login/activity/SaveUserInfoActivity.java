/*
 * Edits the signed-in member's profile. It fills the form from the inherited `user` object and
 * lets the member change the photo, sex, birthday (the constellation text follows it) and a set of
 * labels picked from paged server data. Label fetches and the final save run on worker threads.
 * Their results go as messages to `MyHandler` on the main thread, which closes the progress dialog
 * and updates the UI. Only after the server accepts the save are the form values copied into
 * `user` and persisted under "login". `labels` holds the chosen labels and `gridViewList` holds
 * the page currently shown; the checked flags tie the two together.
 */
package com.lanvilor.cits.login.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.FileUtil;
import com.weltavo.utils.SpOpe;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.NewMainActivity;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.adapter.PersonLabelListAdapter;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.util.BirthdayToOtherUtil;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.util.ImageUtil;
import com.lanvilor.cits.view.MyLinearlayout;
import com.lanvilor.cits.yueyou.tucao.adapter.LabelListAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.LabelEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * A single `onClick` serves every clickable row registered in `init` and picks its action from the
 * view id, so a new row needs both a listener registration and a case there.
 */
public class SaveUserInfoActivity extends BaseActivity implements OnClickListener{
	private LinearLayout headImgArea;// 头像区域
	private ImageView headImg;// 头像
	private LinearLayout nameArea;// 名字区域
	private EditText name;// 名字
	private TextView sex;// 性别
	private TextView constellation;// 星座
	private TextView birthday;// 生日
	private LinearLayout phoneArea;// 电话区域
	private TextView phone;// 电话
	private CustomListView labelLV;// 标签区域
	private LinearLayout signatureArea;// 个性签名区域
	private EditText signature;// 个性签名

	private PopupWindow popupWindow;
	/**
	 * Chosen labels shown in the personal list. `init` seeds it with an entity whose id and name
	 * are empty so the list is never blank. The confirm handler drops that placeholder once a real
	 * label joins, and the save code skips empty ids.
	 */
	private List<LabelEntity> labels = new ArrayList<>();
	/**
	 * The one page of labels last returned by the server. `getLabels` replaces its contents only
	 * when that page is non-empty. The `checked` flags of its items mirror whether the same id is
	 * in `labels`.
	 */
	private List<LabelEntity> gridViewList = new ArrayList<>();
	private CustomDialog dialog;
	private LabelListAdapter labelsListAdapter;// 标签列表适配器
	private PersonLabelListAdapter personalLabelAdapter;// 个人标签列表适配器
	/**
	 * 1-based page index sent as page_index. The dialog's arrows move it and confirming resets it
	 * to 1.
	 */
	private int page = 1;// 标签列表页码
	/**
	 * Built during field initialisation with the no-argument `Handler` constructor, so it is bound
	 * to the thread that creates the activity (the main thread) and its `handleMessage` may touch
	 * views.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * Request codes passed to `startActivityForResult`. `onActivityResult` uses them to tell the
	 * camera result from the gallery result.
	 */
	private final int TAKE_PHOTO = 1;
	private final int CHOOSE_PHOTO = 2;

	private MemberInfo memberInfo;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveuserinfoactivity);
		HOApplication.getInstance().exit();
		HOApplication.getInstance().addActivity(this);
		init();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back presses are consumed, so the screen can only be left through the skip button or a
		// successful save.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)){ 
			return true; 
		} 
		return super.onKeyDown(keyCode, event); 
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// Cancelled results and results without data are ignored. Both branches then work the same
		// way: save the bitmap as a JPEG named by a random UUID, pass 80 and both paths to
		// `ImageUtil.imageCompress` to write a copy under cits/img/ with a "kindin" prefix, and
		// upload that copy.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case TAKE_PHOTO:
				try {    
					// A camera intent sent without an output URI returns only a small bitmap in
					// the "data" extra, so this route uploads that bitmap.
					Bitmap bm = (Bitmap) data.getExtras().get("data"); 
					// Removing the dashes from the 36-character UUID leaves a 32-character name.
					// The saved file becomes RESOURSEFILE + name + ".jpg", and the compressed copy
					// becomes RESOURSEFILE + "cits/img/kindin" + name + ".jpg".
					String phototName = UUID.randomUUID().toString().replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, phototName+".jpg", bm);
					String filePath = RESOURSEFILE+""+phototName+".jpg";
					String newfilePath=RESOURSEFILE+"cits/img/"+"kindin"+phototName+".jpg";
					ImageUtil.imageCompress(80,filePath, newfilePath);
					uploadPhoto(newfilePath,  BaseActivity.UPLOADPHOTO, user.getMemberId());
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CHOOSE_PHOTO:
				try {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };  
					// Turns the picked content URI into a file path through the media DATA column.
					// The result of `moveToFirst` is not checked, so an empty cursor throws in
					// `getString` and the exception lands in the catch below.
					Cursor cursor = managedQuery(originalUri, proj, null, null, null);  
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					Bitmap bm = FileUtil.getSmallBitmap(path);
					String phototName = UUID.randomUUID().toString().replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, phototName+".jpg", bm);
					String filePath = RESOURSEFILE+""+phototName+".jpg";
					String newfilePath=RESOURSEFILE+"cits/img/"+"kindin"+phototName+".jpg";
					ImageUtil.imageCompress(80,filePath, newfilePath);
					uploadPhoto(newfilePath, BaseActivity.UPLOADPHOTO, user.getMemberId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}	
	}
	/**
	 * Binds every view, fills it from `user` and registers the click targets. The birthday watcher
	 * is attached before the birthday text is set, so the first `setText` already fills in the
	 * constellation.
	 */
	private void init() {
		((LinearLayout) this.findViewById(R.id.title_back_btn)).setVisibility(View.GONE);
		((TextView) this.findViewById(R.id.title)).setText("个人资料");

		LinearLayout titleRightBtn = (LinearLayout) this.findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);

		TextView titleRightTV = (TextView) this.findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("跳过");

		headImgArea = (LinearLayout) this.findViewById(R.id.head_area);
		headImgArea.setOnClickListener(this);
		headImg = (ImageView) this.findViewById(R.id.head_img);
		new ImageLoader(this).displayImage(user.getPhoto(), headImg, R.drawable.head);
		nameArea = (LinearLayout) this.findViewById(R.id.name_area);
		name = (EditText) this.findViewById(R.id.name);
		name.setText(user.getMemberName());
		LinearLayout sexArea = (LinearLayout) this.findViewById(R.id.sex_area);
		sexArea.setOnClickListener(this);
		sex = (TextView) this.findViewById(R.id.sex);
		// The sex code "1" shows 男. Any other value, including null, shows 女. The save code maps
		// the text back the same way: 女 becomes "0" and anything else becomes "1".
		if("1".equals(user.getSex())){
			sex.setText("男");
		}else{
			sex.setText("女");
		}

		LinearLayout constellationArea = (LinearLayout) this
				.findViewById(R.id.constellation_area);
		constellationArea.setOnClickListener(this);
		constellation = (TextView) this.findViewById(R.id.constellation);
		
		
		LinearLayout birthdayArea = (LinearLayout) this
				.findViewById(R.id.birthday_area);
		birthdayArea.setOnClickListener(this);
		birthday = (TextView) this.findViewById(R.id.birthday);
		birthday.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every birthday change, whether from the initial fill or from the
				// picker, and recomputes the constellation from the full birthday text.
				constellation.setText(BirthdayToOtherUtil.date2Constellation(birthday.getText().toString()));
			}
		});
		// Keeps only the text before the first space; "1990-05-12 00:00:00" becomes "1990-05-12".
		// A null birthday would throw a `NullPointerException` here and stop `init`.
		birthday.setText(user.getBirthday().split(" ")[0]);
		phoneArea = (LinearLayout) this.findViewById(R.id.phone_area);
		phone = (TextView) this.findViewById(R.id.phone);
		phone.setText(user.getTelephoneNo());
		MyLinearlayout labelArea = (MyLinearlayout) this
				.findViewById(R.id.label_area);

		labelLV = (CustomListView) this.findViewById(R.id.label);
		// The placeholder entry with an empty id and name.
		labels.add(new LabelEntity("",""));
		personalLabelAdapter = new PersonLabelListAdapter(SaveUserInfoActivity.this,
				labels);
		labelLV.setDividerHeight(5);
		labelLV.setDividerWidth(10);
		labelLV.setAdapter(personalLabelAdapter);
		// Tapping the label row only starts a fetch. The dialog opens when `GET_LABEL_SUCCESS`
		// arrives.
		labelArea.setOnClickListener(this);

		signatureArea = (LinearLayout) this.findViewById(R.id.signature_area);
		signature = (EditText) this.findViewById(R.id.signature);
		signature.setText(user.getSignature());
		LinearLayout contactArea = (LinearLayout) this
				.findViewById(R.id.contact_area);
		contactArea.setOnClickListener(this);
		
		TextView saveBtn = (TextView) this.findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Skip opens the main screen without saving and without finishing this activity.
		case R.id.title_right_btn:
			Intent intent2 = new Intent();
			intent2.setClass(this, NewMainActivity.class);
			startActivity(intent2);
			break;
		case R.id.sex_area:
			updateSex();
			break;
		case R.id.head_area:
			updatePhoto();
			break;
		case R.id.birthday_area:
			// The picker gets the birthday view and today's date as yyyy-MM-dd text. Any text it
			// writes into that view triggers the constellation watcher.
			Date d = new Date(System.currentTimeMillis());
			String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(d);
			DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(SaveUserInfoActivity.this, currentTime);
			startTime.dateTimePicKDialog(birthday,true);
			break;
		case R.id.constellation_area:
			Toast.makeText(SaveUserInfoActivity.this, "星座根据生日自动变化！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.label_area:
			// Label type "2", 12 labels per page, current page as text.
			getLabels("2", "12", page+"");
			break;
		case R.id.contact_area:
			Intent intent = new Intent();
			intent.setClass(context, CommonUserActivity.class);
			startActivity(intent);
			break;
		case R.id.save_btn:
			updatePersonalInfo();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each press the keyboard is hidden only when the touch falls outside both the name row
		// and the signature row. Every other action skips the `super` call and goes straight to
		// the window, falling back to `onTouchEvent`.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(nameArea, ev)&&isShouldHideInput(signatureArea, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Tests whether the touch lies strictly inside the view's box in window coordinates.
		// Example: a row at (0,200) sized 720×96 spans 0<x<720 and 200<y<296. A touch at y=250 is
		// inside and returns false. Touches on the edges count as outside. A null view or a
		// non-LinearLayout returns false, which keeps the keyboard.
		if ((v != null) && (v instanceof LinearLayout)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击在输入区域内，不隐藏键盘
				return false;
			}else{
				return true;
			}
		}
		return false;
	}
	@Override
	public void uploadPhotoSuccess(String polyPicUrlPath) {
		super.uploadPhotoSuccess(polyPicUrlPath);
		// The server returns a relative path, so the image server prefix is added. Saving under
		// "login" makes later screens load the new photo.
		user.setPhoto(IMG_SERVER_IP + polyPicUrlPath);
		SpOpe.saveToSp("login", user);
		new ImageLoader(this).displayImage(user.getPhoto(), headImg, R.drawable.head);
	}

	
	/**
	 * Dims the activity to alpha 0.8 while the popup is open and restores 1 when it is dismissed.
	 * The popup is placed at half the screen width and at the full screen height, which puts it
	 * against the bottom edge.
	 */
	private PopupWindow initPopuWindow(View view,View clickView){
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);

		PopupWindow popupWindow = new PopupWindow(this);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background, even an empty one, is what lets outside touches dismiss the popup
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.bottom_popup_Animation);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		int mScreenHeight = outMetrics.heightPixels;
		popupWindow.showAtLocation(clickView,
				Gravity.NO_GRAVITY, outMetrics.widthPixels / 2,
				mScreenHeight);
		return popupWindow;
	}
	private void updatePhoto(){
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		final View view = inflater.inflate(
				R.layout.select_photo_popuwindow, null);

		// Overwrites the shared `popupWindow` field, so the three listeners below dismiss the
		// popup built by this call.
		popupWindow = initPopuWindow(view,headImgArea);
		TextView menu_one = (TextView) view
				.findViewById(R.id.take_photo);
		menu_one.setText("拍照");
		menu_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});

		TextView menu_two = (TextView) view
				.findViewById(R.id.photo_folder);
		menu_two.setText("从相册选择");
		menu_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent();  
				intent.setAction(Intent.ACTION_PICK);  
				intent.setType("image/*");  
				startActivityForResult(intent, CHOOSE_PHOTO);
			}
		});
		TextView cancel = (TextView) view
				.findViewById(R.id.cancel);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Reuses the photo menu layout, with its take_photo and photo_folder items as the male and
	 * female choices, and anchors it to the head row. Picking a choice only changes the displayed
	 * text. The value is read from that text when saving.
	 */
	private void updateSex() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		final View view = inflater.inflate(
				R.layout.select_photo_popuwindow, null);

		popupWindow = initPopuWindow(view,headImgArea);
		TextView menu_one = (TextView) view
				.findViewById(R.id.take_photo);
		menu_one.setText("男");
		menu_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				sex.setText("男");
			}
		});

		TextView menu_two = (TextView) view
				.findViewById(R.id.photo_folder);
		menu_two.setText("女");
		menu_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				sex.setText("女");

			}
		});
		TextView cancel = (TextView) view
				.findViewById(R.id.cancel);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Builds a new label dialog each time it is called, dimming the window until the dialog is
	 * dismissed. It runs from `GET_LABEL_SUCCESS` when there is no adapter yet or the previous
	 * dialog is no longer showing.
	 */
	private void updateLabel(){// 标签选择对话框
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(SaveUserInfoActivity.this.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.person_label_gridview, null);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setContentView(view);
		dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		GridView labelGV = (GridView) view.findViewById(R.id.gridView_labels);
		labelsListAdapter = new LabelListAdapter(
				SaveUserInfoActivity.this, gridViewList);
		labelGV.setAdapter(labelsListAdapter);
		labelGV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggling a checked item clears its flag and removes the first entry in `labels`
				// with the same id. Toggling an unchecked item sets the flag and adds that same
				// entity object to `labels`. Example: checking id 7 adds it, and checking it again
				// removes it.
				if (gridViewList.get(position).isChecked()) {// 如果标签是显示对号图标的则将对号置为不显示
					gridViewList.get(position).setChecked(false);
					for (int i = 0; i < labels.size(); i++) {
						if (gridViewList.get(position).getLabel_id()
								.equals(labels.get(i).getLabel_id())) {
							labels.remove(i);
							break;
						}
					}
				} else {
					gridViewList.get(position).setChecked(true);// 将标签的图表置为可见
					labels.add(gridViewList.get(position));// 将选中的标签添加到请求列表中
				}
				labelsListAdapter.notifyDataSetChanged();
			}
		});

		ImageView back = (ImageView) view.findViewById(R.id.back_page);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page 1 is the lower bound. Pressing back there only shows a toast.
				if (page > 1) {
					page--;
					getLabels("2", "12", page + "");// 获取上一页标签
				} else {
					toast("亲，已是最后一页~");
				}

			}
		});
		ImageView next = (ImageView) view.findViewById(R.id.next_page);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is raised before the fetch. An empty page returns `NO_MORE_DATA` and
				// leaves the grid showing the previous labels.
				page++;
				getLabels("2", "12", page + "");// 获取下一页标签
			}
		});

		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// More than one entry: remove the first entry with an empty id, the placeholder,
				// so [placeholder, A] becomes [A]. No entries: restore the placeholder. Exactly
				// one entry is kept as it is, whether it is the placeholder or a real label.
				if (labels.size() > 1) {
					for (int i = 0; i < labels.size(); i++) {
						if (labels.get(i).getLabel_id().equals("")) {
							labels.remove(i);
							break;
						}
					}
				} else if (labels.size() == 0) {
					labels.add(new LabelEntity("",""));
				}
				personalLabelAdapter.notifyDataSetChanged();
				// Resets the page so the next opening fetches page 1. `gridViewList` keeps its
				// current contents.
				page = 1;
				dialog.dismiss();
			}
		});
	}
	private void updatePersonalInfo(){
		// Checks the phone first, then the name, and shows only the first failure. The phone is a
		// `TextView` filled from `user`, so it is empty only if `user` has no number.
		if (StringUtils.isEmpty(phone.getText().toString())) {
			toast("手机号不能为空！");
		} else if (StringUtils.isEmpty(name.getText().toString())) {
			toast("昵称不能为空！");
		}else{
			inintProgressDialog();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Assigns the inherited `map` field from this worker thread.
						map = new HashMap<String, Object>();
						map.put("member_id", user.getMemberId());
						map.put("member_name", name.getText().toString());
						if("女".equals(sex.getText().toString())){
							map.put("sex", "0");
						}else{
							map.put("sex", "1");
						}
						map.put("birthday", birthday.getText().toString());
						map.put("telephone_no", phone.getText().toString());
						map.put("signature", signature.getText().toString());

						// Joins the real label ids with commas and drops the trailing one. Ids "3"
						// and "7" give "3,7," and then "3,7". With no real labels it sends an
						// empty string.
						String labelIds = "";
						for (int i = 0; i < labels.size(); i++) {
							if(!"".equals(labels.get(i).getLabel_id())){
								labelIds += labels.get(i).getLabel_id() + ",";
							}
							
						}
						if(labelIds.length()>0){
							map.put("label_ids",
									labelIds.substring(0, labelIds.length() - 1));
						}else{
							map.put("label_ids",
									"");
						}
						
						JsonModel jsonModel = jsonTools.getJsonModelForJson(
								MINE_INFO_UPDATE, map, null);
						// Code 0 means the server accepted the update. Only that case makes the
						// handler copy the form into `user`.
						if (jsonModel.getCode() == 0) {
							Message msg = new Message();
							msg.what = MyHandler.UPDATE_SUCCESS;
							msg.obj = "更新成功！";
							myHandler.sendMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = MyHandler.FAIL;
							msg.obj = "更新失败！";
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = MyHandler.FAIL;
						msg.obj = "网络异常，请稍后再试！";
						myHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	/**
	 * Shows the progress dialog and fetches one page of labels on a worker thread. Every outcome
	 * is posted to `myHandler`, which closes the dialog. A non-empty page replaces `gridViewList`
	 * before `GET_LABEL_SUCCESS` is sent.
	 */
	private void getLabels(final String type, final String pageSize,
			final String pageIndex) {// 根据类型获取标签列表
		inintProgressDialog();

		new Thread() {
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("label_type", type);
					map.put("page_size", pageSize);
					map.put("page_index", pageIndex);
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							YUEYOU_TUCAO_GET_LABEL, map,
							new TypeToken<List<LabelEntity>>() {
							}.getType());
					if (jsonModel.getCode() == 0) {
						List<LabelEntity> tempList = (List<LabelEntity>) jsonModel
								.getExt();
						if (tempList != null && tempList.size() > 0) {
							gridViewList.clear();
							gridViewList.addAll(tempList);
							myHandler
									.sendEmptyMessage(MyHandler.GET_LABEL_SUCCESS);
						} else {
							myHandler
							.sendEmptyMessage(MyHandler.NO_MORE_DATA);
						}
					} else {
						Message msg = new Message();
						msg.what = MyHandler.FAIL;
						// On a non-zero code the server's own text is shown in the toast.
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = MyHandler.FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			};
		}.start();

	}
	/**
	 * Runs on the main thread and handles the worker results. Every message first closes the
	 * progress dialog if it is showing, then gets its case-specific UI work.
	 */
	class MyHandler extends Handler {
		public static final int FAIL = 3;
		public static final int UPDATE_SUCCESS = 4;
		public static final int GET_LABEL_SUCCESS = 1;
		public static final int NO_MORE_DATA = 5;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {
			case GET_LABEL_SUCCESS:
				// Marks each grid item whose id is already in `labels`, so reopening or paging
				// shows the earlier picks as checked. The placeholder's empty id only matches a
				// grid item whose id is also empty.
				for (int i = 0; i < labels.size(); i++) {
					for (int j = 0; j < gridViewList.size(); j++) {
						if (gridViewList.get(j).getLabel_id()
								.equals(labels.get(i).getLabel_id())) {
							gridViewList.get(j).setChecked(true);
							break;
						}
					}
				}
				// On the first fetch the adapter is null, and the short-circuit keeps the
				// still-null `dialog` from being read. After the dialog has been dismissed, a new
				// one is built instead of refreshing the old one.
				if (labelsListAdapter == null || !dialog.isShowing()) {
					updateLabel();
				} else {
					labelsListAdapter.notifyDataSetChanged();
				}
				break;
			case FAIL:
				toast((String) msg.obj);
				break;
			case UPDATE_SUCCESS:
				// Copies the form into `user` only after the server has confirmed. It also pushes
				// the new nickname to the chat SDK's current user and persists `user` under
				// "login" before closing the screen.
				user.setMemberName(name.getEditableText().toString());
				EMChatManager.getInstance().updateCurrentUserNick(user.getMemberName());
				if("女".equals(sex.getText().toString())){
					user.setSex("0");
				}else{
					user.setSex("1");
				}
				user.setBirthday(birthday.getText().toString());
				user.setTelephoneNo(phone.getText().toString());
				user.setSignature(signature.getText().toString());
				SpOpe.saveToSp("login", user);
				toast((String) msg.obj);
				finish();
				
				break;
			case NO_MORE_DATA:
				// Shown when the requested page came back empty. The grid keeps its previous page.
				toast("亲，已是最后一页~");
				break;
			default:
				break;
			}
		}
	}
}
