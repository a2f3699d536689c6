/*
 * Shows and edits the member's account: name, email, phone, sex, birthday, photo, account name and
 * points. requestMethod decides what the background threadRun does. When it is empty, threadRun
 * fetches member info. When it is set, threadRun sends the edited user and then fetches again.
 * success() fills the form from user and resets requestMethod, so the next run is a plain fetch
 * again. The data reloads on every onResume. A photo from the camera or the gallery is saved as a
 * JPEG with a random name, uploaded on its own thread, and followed by a fetch.
 */
package com.lanvilor.cits;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.FileUtil;
import com.weltavo.utils.HttpUtil;
import com.weltavo.utils.RegexUtils;
import com.weltavo.vo.User;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.contact.activity.CommonUserActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class MyconutActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.tv_my_count_intergal)
	private TextView tv_my_count_intergal;
	@InjectView(R.id.tv_mycount)
	private TextView tv_mycount;

	@InjectView(R.id.et_user_tel)
	private EditText et_user_tel;

	@InjectView(R.id.et_user_email)
	private EditText et_user_email;

	@InjectView(R.id.et_user_name)
	private EditText et_user_name;

	@InjectView(R.id.tv_uc_birthday)
	private TextView tv_uc_birthday;

	@InjectView(R.id.tv_mycount_sex)
	private TextView tv_mycount_sex;
	@InjectView(R.id.photo)
	private ImageView photo;

	/**
	 * Request codes match the picker's item indexes, 0 for camera and 1 for album, and the two
	 * cases in onActivityResult.
	 */
	private static final int FLAG_CHOOSE = 1;
	private static final int FLAG_PHONE = 0;
	private static final int SCALE = 5;
	/**
	 * Empty means fetch only; "password" means send user to MEMBERINFOEDIT first.
	 */
	private String requestMethod;
	private String picPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myconut);
		setTopTitle("我的账户");
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.rl_uc_ddsz).setOnClickListener(this);
		findViewById(R.id.rl_mycount_sex).setOnClickListener(this);
		findViewById(R.id.photo).setOnClickListener(this);
		findViewById(R.id.rl_mycount_binding).setOnClickListener(this);
		findViewById(R.id.btn_user_save).setOnClickListener(this);
		findViewById(R.id.rl_uc_sr).setOnClickListener(this);

	}

	/**
	 * The fetch runs on every resume, so returning from the password or common-user screens shows
	 * fresh data.
	 */
	protected void onResume() {

		inintProgressDialog();
		new Thread(runnable).start();
		super.onResume();
	}

	public void threadRun() throws Exception {
		if (StringUtils.isEmpty(requestMethod)) {
			map = new HashMap<String, Object>();
			map.put("memberId", user.getMemberId());
			JsonModel jsonModel = jsonTools.getJsonModelForJson(MEMBERINFO,
					map, new TypeToken<User>() {
					}.getType());
			if (jsonModel.getCode() == 0) {
				user = (User) jsonModel.getExt();
				Message msg = new Message();
				msg.what = 100;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 101;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}
		} else {
			JsonModel jsonModel = jsonTools.getJsonModelForJson(MEMBERINFOEDIT,
					user, null);
			Message msg = new Message();
			msg.obj = jsonModel.getText();
			if (jsonModel.getCode() == 0) {
				msg.what = 100;
				map = new HashMap<String, Object>();
				map.put("memberId", user.getMemberId());
				jsonModel = jsonTools.getJsonModelForJson(MEMBERINFO, map,
						new TypeToken<User>() {
						}.getType());
				if (jsonModel.getCode() == 0) {
					user = (User) jsonModel.getExt();
				}
			} else {
				msg.what = 101;
			}
			handler.sendMessage(msg);
		}
		super.threadRun();
	}

	protected void success() {
		requestMethod = StringUtils.EMPTY;
		// Empty fields from the server leave whatever the views already show.
		if (StringUtils.isNotEmpty(user.getMemberName())) {
			et_user_name.setText(user.getMemberName());
		}
		if (StringUtils.isNotEmpty(user.geteMail())) {
			et_user_email.setText(user.geteMail());
		}
		if (StringUtils.isNotEmpty(user.getTelephoneNo())) {
			et_user_tel.setText(user.getTelephoneNo());
		}
		if (StringUtils.isNotEmpty(user.getBirthday())) {
			tv_uc_birthday.setText(String.format(
					getString(R.string.uc_birthday_t), user.getBirthday()));
		}

		if (StringUtils.isNotEmpty(user.getPhoto())) {
			BitmapManager.INSTANCE.loadBitmapRound(user.getPhoto(), photo,
					R.drawable.userphoto, true);
		}

		String sex = user.getSex();
		// Any value other than "1", including null, is shown as 女.
		if ("1".equals(sex)) {
			sex = "男";
		} else {
			sex = "女";
		}
		tv_mycount_sex.setText(sex);
		tv_mycount.setText(String.format(getString(R.string.mycount_count),
				user.getAccount()));
		// The formatted string is parsed as HTML, so any markup in the resource is rendered rather
		// than shown as text.
		tv_my_count_intergal.setText(Html.fromHtml(String.format(
				getString(R.string.my_count_intergal),
				user.getExistingIntegral())));
		super.success();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			showPicturePicker(context, true);
			break;
		case R.id.rl_mycount_sex:

			new AlertDialog.Builder(context)
					.setTitle("修改性别")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(new String[] { "男", "女" },
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case 0:
										// Only the label changes here; save() maps 男 to "1" and 女
										// to "0" when the user is sent.
										tv_mycount_sex.setText("男");
										break;
									case 1:
										tv_mycount_sex.setText("女");
										break;
									}
								}

							}).show();
			break;
		case R.id.rl_uc_sr:
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR); // 获取当前年份
			int mMonth = c.get(Calendar.MONTH);// 获取当前月份
			int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
			DatePickerDialog dp = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// Pads month and day to two digits. Example: year 1990, monthOfYear 2
							// and dayOfMonth 5 give "1990-03-05".
							StringBuilder date = new StringBuilder()
									// Month is 0 based, just add 1
									.append(year)
									.append("-")
									.append((monthOfYear + 1 < 10) ? "0"
											+ (monthOfYear + 1)
											: (monthOfYear + 1))
									.append("-")
									.append((dayOfMonth < 10) ? "0"
											+ dayOfMonth : dayOfMonth);
							tv_uc_birthday.setText(String.format(
									getString(R.string.uc_birthday_t), date));
							// Stored on user at once, but sent to the server only by the next
							// save.
							user.setBirthday(date.toString());
						}
					}, mYear, mMonth, mDay);
			dp.show();
			break;
		case R.id.rl_uc_ddsz:
			// Reuses the activity's intent field instead of creating a new Intent.
			intent.setClass(context, UpdatePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_mycount_binding:
			intent = new Intent();
			intent.setClass(context, CommonUserActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_user_save:
			save();
			break;
		case R.id.btn_logout:
			dialog();
			break;
		}

	}

	private void save() {
		// Set before validation; the edit path runs only once the thread is started at the end.
		requestMethod = "password";
		if (StringUtils.isEmpty(et_user_name.getText().toString())) {
			toast("用户名不能为空");
			return;
		}
		if (StringUtils.isEmpty(et_user_tel.getText().toString())) {
			toast("手机号不能为空");
			return;
		} else if (!RegexUtils.checkMobile(et_user_tel.getText().toString())) {
			toast("手机号格式不正确");
			return;
		}
		// Labels other than 男 or 女 leave the user's sex unchanged.
		String sex = tv_mycount_sex.getText().toString();
		if ("男".equals(sex)) {
			user.setSex("1");
		} else if ("女".equals(sex)) {
			user.setSex("0");
		}
		user.setMemberName(et_user_name.getText().toString());
		// The email is copied as typed, with no check, so it may be empty.
		user.seteMail(et_user_email.getText().toString());
		user.setTelephoneNo(et_user_tel.getText().toString());

		inintProgressDialog();
		new Thread(runnable).start();
	}

	private void update(String sex) {
		// Sets sex and runs the edit path directly, without the form checks in save().
		requestMethod = "password";
		user.setSex(sex);

		inintProgressDialog();
		new Thread(runnable).start();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results are ignored.
		if (resultCode == RESULT_OK && data != null) {
			Bitmap bitmap;

			switch (requestCode) {
			case 0:// 拍照得到的

				try {
					// The camera returns its image as a Bitmap in the "data" extra.
					bitmap = (Bitmap) data.getExtras().get("data");
					String uuid = UUID.randomUUID().toString()
							.replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, uuid + ".jpg", bitmap);

					picPath = RESOURSEFILE + uuid + ".jpg";

					saveImage();
				} catch (Exception e) {
					// On any failure, such as a missing extra or a failed save, the trace is
					// printed and nothing is uploaded.
					e.printStackTrace();
				}

				break;
			case 1:// 从系统得到的
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj = { MediaStore.Images.Media.DATA };
					// Resolves the picked content URI to a file path through the MediaStore DATA
					// column. The first row is used, and getSmallBitmap loads a reduced copy of
					// the image.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					bitmap = FileUtil.getSmallBitmap(path);
					String uuid = UUID.randomUUID().toString()
							.replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, uuid + ".jpg", bitmap);

					picPath = RESOURSEFILE + uuid + ".jpg";
					saveImage();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			}
		}
	}

	/**
	 * Runs the upload off the UI thread and afterwards starts the shared runnable. With
	 * requestMethod empty, that run refetches member info, so the new photo URL is loaded.
	 */
	private void saveImage() {
		new Thread(new Runnable() {
			public void run() {

				try {
					// Sends the file at picPath to UPLOADPHOTO with the member id; this must
					// follow the save that set picPath.
					HttpUtil.httpsend(picPath,
							BaseActivity.UPLOADPHOTO, user.getMemberId());
					new Thread(runnable).start();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	public void showPicturePicker(Context context, boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		// The cancel button only dismisses the dialog.
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "拍照", "相册" },
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case FLAG_PHONE:
							Intent intent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							startActivityForResult(intent, FLAG_PHONE);
							break;
						case FLAG_CHOOSE:
							Intent intent1 = new Intent();
							/* 开启Pictures画面Type设定为image */
							intent1.setAction(Intent.ACTION_PICK);
							intent1.setType("image/*");
							/* 取得相片后返回本画面 */
							startActivityForResult(intent1, FLAG_CHOOSE);
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * Opens the system crop activity with a 1:1 aspect and the given output size. "return-data"
	 * true asks for the cropped bitmap to come back in the result extras, under the given request
	 * code.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

}
