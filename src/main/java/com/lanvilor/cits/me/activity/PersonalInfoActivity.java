/*
 * Shows and edits the logged-in member's profile: avatar, nickname, sex, birthday with its derived
 * constellation, phone, labels and signature. Fields start from the cached `user` and are
 * refreshed by a background member-info request. Each network call runs on a new thread and posts
 * its outcome to MyHandler, which updates views on the main thread. A photo goes from the camera
 * or gallery through onActivityResult, where it is saved and compressed and then uploaded. The
 * phone number is changed through an SMS-code dialog, and labels are picked page by page in a grid
 * dialog. Save sends every field and, on success, writes them into `user` and the saved
 * preferences, then closes.
 */
package com.lanvilor.cits.me.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.utils.FileUtil;
import com.weltavo.utils.SpOpe;
import com.weltavo.utils.SystemUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.me.adapter.PersonLabelListAdapter;
import com.lanvilor.cits.me.entity.MemberInfo;
import com.lanvilor.cits.util.BirthdayToOtherUtil;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.util.ImageUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.view.MyLinearlayout;
import com.lanvilor.cits.yueyou.tucao.adapter.LabelListAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.LabelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 个人基本信息界面
 */
public class PersonalInfoActivity extends BaseActivity implements OnClickListener{
	
	private LinearLayout headImgArea;
	private ImageView headImg;
	private EditText name;
	private TextView sex;
	private TextView constellation;
	private TextView birthday;
	private MyLinearlayout phoneArea;
	private TextView phone;
	/**
	 * Label strip on the profile, drawn from `labels` through personalLabelAdapter.
	 */
	private CustomListView labelLV;
	private LabelListAdapter labelsListAdapter;
	private EditText signature;
	private PersonLabelListAdapter personalLabelAdapter;
	
	private CustomDialog updatePhoneDialog;
	private CustomDialog dialog;
	private PopupWindow popupWindow;
	
	/**
	 * Labels shown on the profile and sent on save. When there are none, it holds a single entry
	 * with an empty id as a placeholder, and empty ids are skipped when label_ids is built.
	 */
	private List<LabelEntity> labels = new ArrayList<LabelEntity>();
	/**
	 * Working copy edited inside the label picker. It is copied into `labels` only by the picker's
	 * confirm button, so closing the dialog any other way discards the edits.
	 */
	private List<LabelEntity> tempLabels  = new ArrayList<LabelEntity>();
	/**
	 * The picker's current page of selectable labels, replaced as a whole by each non-empty page
	 * load.
	 */
	private List<LabelEntity> gridViewList = new ArrayList<LabelEntity>();
	
	/**
	 * One-based page index for the label picker. It is reset to 1 when the picker opens and when
	 * it is confirmed.
	 */
	private int page = 1;
	
	/**
	 * Written by the member-info thread before GET_MEMBER_INFO_SUCCESS is posted, and read only in
	 * the handler for that message.
	 */
	private MemberInfo memberInfo;
	
	/**
	 * Views inside the phone dialog; they stay null until updatePhone has built that dialog.
	 */
	private EditText phoneNum;
	private EditText code;
	private TextView getCode;
	
	private MyHandler myHandler = new MyHandler();
	
	/**
	 * Request codes that onActivityResult uses to tell camera results from gallery results.
	 */
	private final int TAKE_PHOTO = 1;
	private final int CHOOSE_PHOTO = 2;
	/**
	 * Seconds left before the SMS code can be requested again. requestCode sets it to 60 and each
	 * TIME_WATE message lowers it by one.
	 */
	private int waitsecond = 60;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfoactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data are ignored.
		if(resultCode == RESULT_OK && data != null){
			switch (requestCode) {
			case TAKE_PHOTO:
				try {
					// A camera intent started without an output URI returns only a small bitmap in
					// the "data" extra.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					// A random UUID with its dashes removed gives a file name that will not
					// collide.
					String fileName = UUID.randomUUID().toString()
							.replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, fileName + ".jpg",
							bitmap);
					// 原图路径
					String fileOldPath = RESOURSEFILE + fileName
							+ ".jpg";
					// 缩略图路径
					String thumbnailPath = RESOURSEFILE
							+ "cits/img/" + "kindin" + fileName + ".jpg";
					// Writes a quality-80 copy under cits/img with the kindin prefix; that copy,
					// not the first saved file, is uploaded for the current member. The result
					// arrives in uploadPhotoSuccess.
					ImageUtil.imageCompress(80, fileOldPath,
							thumbnailPath);
					uploadPhoto(thumbnailPath, MyConstant.UPLOADPHOTO, user.getMemberId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case CHOOSE_PHOTO:
				try {
					// Turns the picked content URI into a file path by reading the MediaStore DATA
					// column of the first row.
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					
					// 查询多媒体数据库，取得图片的文件路径
					Cursor cursor = managedQuery(originalUri, proj, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					// The chosen file is loaded scaled down, then goes through the same save,
					// compress and upload steps as a camera photo.
					Bitmap bitmap = FileUtil.getSmallBitmap(path);
					String fileName = UUID.randomUUID().toString()
							.replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, fileName + ".jpg",
							bitmap);
					// 原图路径
					String fileOldPath = RESOURSEFILE + fileName
							+ ".jpg";
					// 缩略图路径
					String thumbnailPath = RESOURSEFILE
							+ "cits/img/" + "kindin" + fileName + ".jpg";
					ImageUtil.imageCompress(80, fileOldPath,
							thumbnailPath);
					uploadPhoto(thumbnailPath, MyConstant.UPLOADPHOTO, user.getMemberId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Binds the views, fills them from the cached user, then starts the fresher server fetch.
	 */
	private void init() {
		LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("基本信息");
		
		headImgArea = (LinearLayout)findViewById(R.id.head_area);
		headImgArea.setOnClickListener(this);
		
		headImg = (ImageView)findViewById(R.id.head_img);
		
		name = (EditText)findViewById(R.id.name);
		name.setText(user.getMemberName());
		
		LinearLayout sexArea = (LinearLayout)findViewById(R.id.sex_area);
		sexArea.setOnClickListener(this);
		
		sex = (TextView)findViewById(R.id.sex);
		// A sex of "0" means female and any other value means male; it also chooses the
		// placeholder avatar shown while the photo loads.
		if("0".equals(user.getSex())){
			sex.setText("女");
			new ImageLoader(this).displayImage(user.getPhoto(), headImg, R.drawable.defalt_girl);
		}else{
			sex.setText("男");
			new ImageLoader(this).displayImage(user.getPhoto(), headImg, R.drawable.defalt_boy);
		}
		
		LinearLayout constellationArea = (LinearLayout)findViewById(R.id.constellation_area);
		constellationArea.setOnClickListener(this);
		constellation = (TextView)findViewById(R.id.constellation);
		
		LinearLayout birthdayArea = (LinearLayout)findViewById(R.id.birthday_area);
		birthdayArea.setOnClickListener(this);
		birthday = (TextView)findViewById(R.id.birthday);
		// The watcher is registered before the birthday text is set, so the initial value and
		// every later pick recompute the constellation.
		birthday.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				constellation.setText(BirthdayToOtherUtil.date2Constellation(birthday.getText().toString()));
			}
		});
		// Keeps only the part before the first space, so "1990-05-12 00:00:00" becomes
		// "1990-05-12".
		birthday.setText(user.getBirthday().split(" ")[0]);
		
		phoneArea = (MyLinearlayout)findViewById(R.id.phone_area);
		phoneArea.setOnClickListener(this);
		phone = (TextView)findViewById(R.id.phone);
		phone.setText(user.getTelephoneNo());
		
		MyLinearlayout labelArea = (MyLinearlayout)findViewById(R.id.label_area);
		labelLV = (CustomListView)findViewById(R.id.label);
		// Placeholder entry that keeps the label list from being empty until real labels arrive.
		labels.add(new LabelEntity("", ""));
		personalLabelAdapter = new PersonLabelListAdapter(this, labels);
		labelLV.setDividerHeight(5);
		labelLV.setDividerWidth(10);
		labelLV.setAdapter(personalLabelAdapter);
		labelArea.setOnClickListener(this);
		
		signature = (EditText)findViewById(R.id.signature);
		signature.setText(user.getSignature());
		
		LinearLayout contactArea = (LinearLayout)findViewById(R.id.contact_area);
		contactArea.setOnClickListener(this);
		
		TextView saveBtn = (TextView)findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		
		TextView exitBtn = (TextView)findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(this);
		
		// Query type "1", with the current member as both viewer and target, so the fetch is for
		// the member's own profile.
		getMemberInfo("1", user.getMemberId(), user.getMemberId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
			
		case R.id.sex_area:
			updateSex();
			break;

		case R.id.head_area:
			updatePhoto();
			break;
			
		case R.id.birthday_area:
			// The picker writes its result into the birthday view, which fires the watcher and
			// updates the constellation.
			DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(
					this, birthday.getText().toString().trim());
			startTime.dateTimePicKDialog(birthday,System.currentTimeMillis(),0L);
			break;
			
		case R.id.constellation_area:
			Toast.makeText(this, "星座根据生日自动变化！", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.phone_area:
			updatePhone();
			break;
			
		case R.id.label_area:
			// The picker edits a copy of the current labels, which may include the empty-id
			// placeholder. It asks for page 1 with 12 labels of type "2", and the dialog opens
			// when GET_LABEL_SUCCESS arrives.
			tempLabels.clear();
			tempLabels.addAll(labels);
			page = 1;
			getLabels("2", "12", page+"");
			break;
			
		case R.id.contact_area: // 用户通讯录
			// A member who is not logged in is handed to loginFilterMethod instead of the contact
			// list.
			if (loginStat) {
				Intent intent = new Intent();
				intent.setClass(context, CommonUserActivity.class);
				startActivity(intent);
			} else {
				loginFilterMethod("", new Intent());
			}
			break;
			
		case R.id.save_btn:
			updatePersonalInfo();
			break;
			
		case R.id.exit_btn:
			dialog();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void uploadPhotoSuccess(String msg) {
		super.uploadPhotoSuccess(msg);
		user.setPhoto(MyConstant.IMG_SERVER_IP + msg);
		SpOpe.saveToSp("login", user);
		if("0".equals(user.getSex())){
			new ImageLoader(PersonalInfoActivity.this).displayImage(user.getPhoto(), headImg, R.drawable.defalt_girl);
		}else{
			new ImageLoader(PersonalInfoActivity.this).displayImage(user.getPhoto(), headImg, R.drawable.defalt_boy);
		}
	}
	
	/**
	 * 修改头像
	 */
	private void updatePhoto(){
		// Reuses the two-option photo popup layout, anchored at the avatar row.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_popuwindow, null);
		popupWindow = initPopuWindowFromBottom(view, headImgArea, false);
		
		TextView menu_one = (TextView) view.findViewById(R.id.take_photo);
		menu_one.setText("拍照");
		menu_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
		
		TextView menu_two = (TextView) view.findViewById(R.id.photo_folder);
		menu_two.setText("从相册选择");
		menu_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */
				startActivityForResult(intent, CHOOSE_PHOTO);
			}
		});
		
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	private void updateSex(){
		// Reuses the photo popup layout with its options relabelled. A choice only changes the
		// displayed text, which Save later maps to "0" or "1".
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_popuwindow, null);
		popupWindow = initPopuWindowFromBottom(view, headImgArea, false);
		
		TextView menu_one = (TextView) view.findViewById(R.id.take_photo);
		menu_one.setText("男");
		menu_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				sex.setText("男");
			}
		});
		
		TextView menu_two = (TextView) view.findViewById(R.id.photo_folder);
		menu_two.setText("女");
		menu_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				sex.setText("女");
			}
		});
		
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	private void updatePhone(){
		// A new dialog is built on each call, which rebinds phoneNum, code and getCode.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_phone_popuwindow, null);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setContentView(view);
		updatePhoneDialog = builder.create();
		updatePhoneDialog.setCanceledOnTouchOutside(true);
		updatePhoneDialog.show();
		
		phoneNum = (EditText) view.findViewById(R.id.photo_num);
		phoneNum.setKeyListener(DialerKeyListener.getInstance());
		// Pre-fills the field only when the device number starts with +86, stripping that prefix;
		// "+86" followed by 11 digits becomes just the 11 digits. Any other number leaves the
		// field blank.
		String mobileTel = SystemUtil.getNumber(this);
		if(mobileTel != null && !"".equals(mobileTel) && mobileTel.startsWith("+86")){
			mobileTel = mobileTel.substring(3);
		}else{
			mobileTel = "";
		}
		phoneNum.setText(mobileTel);
		
		getCode = (TextView) view.findViewById(R.id.get_code);
		getCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestCode(phoneNum.getText().toString().trim());
			}
		});
		
		code = (EditText) view.findViewById(R.id.security_code);
		code.setKeyListener(DialerKeyListener.getInstance());
		
		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNumStr = phoneNum.getText().toString().trim();
				String codeStr = code.getText().toString().trim();
				// Accepts 11 digits starting with 1. The checks run in order: empty number, bad
				// format, empty code. Only input that passes all three reaches checkCode.
				Pattern p = Pattern.compile("1\\d{10}");
				if("".equals(phoneNumStr)){
					toast("手机号不能为空！");
				}else if(!p.matcher(phoneNumStr).matches()){
					toast("请输入正确的手机号！");
				}else if("".equals(codeStr)){
					toast("验证码不能为空！");
				}else{
					checkCode(phoneNum.getText().toString().trim(), code.getText().toString().trim(), user.getMemberId());
				}
			}
		});
	}
	
	private void requestCode(final String phoneNum){
		Pattern p = Pattern.compile("1\\d{10}");
		// The same 11-digit rule is applied here, because the button can be tapped before any
		// check on the dialog has run.
		if(!StringUtils.isEmpty(phoneNum) && p.matcher(phoneNum).matches()){
			if (checkNetWork()) {
				toast("请注意查收短信验证码");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							map = new HashMap<String, Object>();
							map.put("telephoneNo", phoneNum);
							// The reply is not examined, so the countdown starts whatever the
							// server answers.
							new DownloadStrategy().getJsonModelForJson(MyConstant.REGIEST_CODE, map, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

				// Disables the button and schedules the first one-second tick of the resend
				// countdown.
				waitsecond = 60;
				getCode.setEnabled(false);
				myHandler.sendEmptyMessageDelayed(myHandler.TIME_WATE, 1000);
			} else {
				toast("请检查网络后重试");
			}
		}else{
			toast("请输入正确的手机号！");
		}
		
	}
	
	private void checkCode(final String phoneNum, final String code, final String memberId){
		// The progress dialog stays up until MyHandler receives the result message.
		inintProgressDialog();
		new Thread(new Runnable() {
					@Override
					public void run() {
						if (!checkNetWork()) {
							Message msg = new Message();
							msg.what = myHandler.FAIL;
							msg.obj = "网络异常，请稍后再试！";
							myHandler.sendMessage(msg);
						} else {
							try {
								map = new HashMap<String, Object>();
								map.put("telephoneNo", phoneNum);
								map.put("verifysmscode", code);
								map.put("member_id", memberId);
								JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.UPDATE_MEMBER_PHONE, map, null);
								// A code of 0 posts the new number for the handler to apply; any
								// other code posts the server's text as a failure toast.
								if (jsonModel.getCode() == 0) {
									Message msg = new Message();
									msg.what = myHandler.UPDATE_PHONE_SUCCESS;
									msg.obj = phoneNum;
									myHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = myHandler.FAIL;
									msg.obj = jsonModel.getText();
									myHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = myHandler.FAIL;
								msg.obj = "网络异常，请稍后再试！";
								myHandler.sendMessage(msg);
							}
						}
					}
		}).start();
	}
	
	private void updateLabel(){
		// The picker dialog is created by the first GET_LABEL_SUCCESS, and later pages reuse it
		// while it is showing.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.person_label_gridview, null);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setContentView(view);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		GridView labelGV = (GridView) view.findViewById(R.id.gridView_labels);
		labelsListAdapter = new LabelListAdapter(this, gridViewList);
		labelGV.setAdapter(labelsListAdapter);
		labelGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a checked label unchecks it and removes the first working-copy entry
				// with the same id. Checking a new label is refused once the working copy holds 9
				// entries.
				if(gridViewList.get(position).isChecked()){
					gridViewList.get(position).setChecked(false);
					for(int i = 0; i < tempLabels.size(); i++){
						if(gridViewList.get(position).getLabel_id().equals(tempLabels.get(i).getLabel_id())){
							tempLabels.remove(i);
							break;
						}
					}
				}else{
					if(tempLabels.size() >= 9){
						toast("亲，最多添加9个标签哦");
					}else{
						gridViewList.get(position).setChecked(true);
						tempLabels.add(gridViewList.get(position));
					}
				}
				labelsListAdapter.notifyDataSetChanged();
			}
		});
		
		ImageView back = (ImageView) view.findViewById(R.id.back_page);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back stops at page 1. Next has no upper bound here; an empty page leaves the
				// grid as it is and shows the last-page toast.
				if(page > 1){
					page = page - 1;
					getLabels("2", "12", page+"");
				}
			}
		});
		
		
		ImageView next = (ImageView) view.findViewById(R.id.next_page);
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				page = page + 1;
				getLabels("2", "12", page+"");
			}
		});
		
		
		TextView sure = (TextView) view.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the working set into labels and keeps the placeholder rule. [placeholder,
				// A] becomes [A], [] becomes [placeholder], and a lone placeholder stays.
				labels.clear();
				labels.addAll(tempLabels);
				if(labels.size() > 1){
					for(int i = 0; i < labels.size(); i++){
						if(labels.get(i).getLabel_id().equals("")){
							labels.remove(i);
							break;
						}
					}
				}else if(labels.size() == 0){
					labels.add(new LabelEntity("", ""));
				}
				personalLabelAdapter.notifyDataSetChanged();
				page = 1;
				dialog.dismiss();
			}
		});
	}
	
	private void getMemberInfo(final String type, final String memberId, final String targetId) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("query_type", type);
					map.put("current_member_id", memberId);
					map.put("member_id", targetId);
					// The Gson TypeToken tells the download helper to parse the ext payload as a
					// MemberInfo.
					JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.MINE_INFO, map, new TypeToken<MemberInfo>() {}.getType());
					if (jsonModel.getCode() == 0) {
						memberInfo = (MemberInfo) jsonModel.getExt();
						// Labels are replaced only when the server sends at least one, so
						// otherwise the placeholder stays.
						if(memberInfo.getLabel_data().size() > 0){
							labels.clear();
							labels.addAll(memberInfo.getLabel_data());
						}
						myHandler.sendEmptyMessage(myHandler.GET_MEMBER_INFO_SUCCESS);
					} else {
						Message msg = new Message();
						msg.what = myHandler.FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = myHandler.FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 更新用户信息
	 */
	private void updatePersonalInfo(){
		// Checks run in order: phone empty, phone format, nickname empty. Only then does the
		// upload thread start.
		Pattern p = Pattern.compile("1\\d{10}");
		if(StringUtils.isEmpty(phone.getText().toString().trim())){
			toast("手机号不能为空！");
		}else if(!p.matcher(phone.getText().toString().trim()).matches()){
			toast("手机号格式不正确！");
		}else if(StringUtils.isEmpty(name.getText().toString().trim().toString())){
			toast("昵称不能为空！");
		}else{
			inintProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						map = new HashMap<String, Object>();
						map.put("member_id", user.getMemberId());
						
						map.put("member_name", name.getText().toString());
						// Sex is sent as "0" for 女 and "1" otherwise, matching how init reads it.
						if("女".equals(sex.getText().toString())){
							map.put("sex", "0");
						}else{
							map.put("sex", "1");
						}
						map.put("birthday", birthday.getText().toString());
						map.put("telephone_no", phone.getText().toString());
						map.put("signature", signature.getText().toString());
						
						// Joins the non-empty label ids with commas and drops the trailing comma,
						// so ids 3 and 7 give "3,7"; with no ids it sends "".
						String labelIds = "";
						for(int i = 0; i < labels.size(); i++){
							if(!"".equals(labels.get(i).getLabel_id())){
								labelIds += labels.get(i).getLabel_id() + ",";
							}
						}
						if(labelIds.length() > 0){
							map.put("label_ids", labelIds.substring(0, labelIds.length()-1));
						}else{
							map.put("label_ids", "");
						}
						JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.MINE_INFO_UPDATE, map, null);
						if (jsonModel.getCode() == 0) {
							Message msg = new Message();
							msg.what = myHandler.UPDATE_SUCCESS;
							msg.obj = "更新成功！";
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = myHandler.FAIL;
							msg.obj = jsonModel.getText();
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = myHandler.FAIL;
						msg.obj = "网络异常，请稍后再试！";
						myHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Shows a progress dialog that the handler dismisses when any result message arrives.
	 */
	private void getLabels(final String type, final String pageSize, final String pageIndex) {
		inintProgressDialog();
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("label_type", type);
					map.put("page_size", pageSize);
					map.put("page_index", pageIndex);
					
					JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.YUEYOU_TUCAO_GET_LABEL, map, new TypeToken<List<LabelEntity>>(){}.getType());
					
					if (jsonModel.getCode() == 0) {
						List<LabelEntity> tempList = (List<LabelEntity>)jsonModel.getExt();
						// A non-empty page replaces the grid contents, while a null or empty page
						// only reports that there is no more data.
						if(tempList != null && tempList.size() > 0){
							gridViewList.clear();
							gridViewList.addAll(tempList);
							myHandler.sendEmptyMessage(myHandler.GET_LABEL_SUCCESS);
						}else{
							myHandler.sendEmptyMessage(myHandler.NO_MORE_DATA);
						}
					} else {
						Message msg = new Message();
						msg.what = myHandler.FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = myHandler.FAIL;
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	
	/**
	 * Created as a field initializer on the main thread, so it handles messages on the main
	 * looper. That lets background threads hand results to views through it.
	 */
	class MyHandler extends Handler {
		public static final int GET_MEMBER_INFO_SUCCESS = 2;
		public static final int UPDATE_SUCCESS = 4;
		public static final int NO_MORE_DATA = 5;
		public static final int TIME_WATE = 6;
		public static final int UPDATE_PHONE_SUCCESS = 7;
		public static final int GET_LABEL_SUCCESS = 1;
		public static final int FAIL = 3;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes a showing progress dialog, countdown ticks included.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case GET_LABEL_SUCCESS:
				// Pre-checks grid entries whose id is among the picker's working copy, so a page
				// shows what the user has currently selected.
				for(int i = 0; i < tempLabels.size(); i++){
					// Pre-checks grid entries whose id is in the working copy, so each page shows
					// the user's current selection.
					for(int j = 0, length = gridViewList.size(); j < length; j++){
						if(gridViewList.get(j).getLabel_id().equals(tempLabels.get(i).getLabel_id())){
							gridViewList.get(j).setChecked(true);
							break;
						}
					}
				}
				// Refreshes the grid when the picker is already open; otherwise, as on the first
				// load or after the picker was closed, it builds a new picker dialog.
				if(labelsListAdapter != null && dialog.isShowing()){
					labelsListAdapter.notifyDataSetChanged();
				}else{
					updateLabel();
				}
				break;
			case GET_MEMBER_INFO_SUCCESS:
				name.setText(memberInfo.getMember_name());
				signature.setText(memberInfo.getSignature());
				phone.setText(memberInfo.getTelephone_no());
				// Labels were already replaced on the background thread, so only the adapter needs
				// notifying here.
				personalLabelAdapter.notifyDataSetChanged();
				break;
			case UPDATE_SUCCESS:
				// Copies the saved fields into the cached user, updates the chat nickname, and
				// persists the user under "login" before closing the screen.
				EMChatManager.getInstance().updateCurrentUserNick(name.getEditableText().toString());
				user.setMemberName(name.getEditableText().toString());
				if("女".equals(sex.getText().toString())){
					user.setSex("0");
				}else{
					user.setSex("1");
				}
				user.setBirthday(birthday.getText().toString());
				user.setTelephoneNo(phone.getText().toString());
				user.setSignature(signature.getText().toString());
				
				SpOpe.saveToSp("login", user);
				
				toast((String)msg.obj);
				finish();
				break;
			case FAIL:
				toast((String)msg.obj);
				break;
			
			case TIME_WATE:
				// Decrements and then displays the count, so the first tick after 60 shows 59. At
				// 0 or below the button is restored; otherwise the next tick is scheduled.
				waitsecond--;
				getCode.setText(String.format("%d秒后重新获取", waitsecond));
				if (waitsecond <= 0) {
					waitsecond = 0;
					getCode.setText("获取验证码");
					getCode.setEnabled(true);
				} else {
					myHandler.sendEmptyMessageDelayed(myHandler.TIME_WATE, 1000);
				}
				break;
			case UPDATE_PHONE_SUCCESS:
				// Applies the new number as both telephone and account, and also stores it in the
				// separate "login_tel" preferences.
				phone.setText((String)msg.obj);
				user.setTelephoneNo((String)msg.obj);
				user.setAccount((String)msg.obj);
				SharedPreferences spTel = getSharedPreferences("login_tel", MODE_PRIVATE);
				spTel.edit().putString("login_tel", (String)msg.obj).commit();
				updatePhoneDialog.dismiss();
				// Zeroing the count makes the next pending tick drop to -1, take the restore
				// branch and stop the countdown.
				waitsecond = 0;
				break;
			case NO_MORE_DATA:
				toast("亲，已是最后一页~");
				break;
			

			default:
				break;
			}
		}
	}
}
