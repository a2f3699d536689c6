/*
 * An Android screen that shows a member's profile from the "SpecialLogin" preferences and lets the
 * user edit the nickname, sex, birthday and head photo. A photo taken with the camera or picked
 * from the gallery is saved locally, compressed, and its path is kept in filePath. Saving starts
 * two requests at once: a Volley form post of the profile fields and a hand-built multipart upload
 * of the photo on its own thread. Each request, on success, writes the server's values back to the
 * preferences, sets its own flag and posts message 0 to mHandler. The screen closes only once both
 * flags are set.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.custom.vg.list.CustomListView;
import com.weltavo.utils.FileUtil;
import com.weltavo.utils.SpOpe;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.util.BirthdayToOtherUtil;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.CustomDialog;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.util.ImageUtil;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.UriUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.MyLinearlayout;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息界面
 */
public class BaseInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText  name,signature;
	private TextView  sex,constellation,birthday,phone,getCode;
	private EditText phoneNum,code;
	private ImageView headImg;
	private CustomDialog dialog,updatePhoneDialog;
	private CustomListView labelLV;
	/**
	 * Set when the profile update succeeds; the screen closes only when this and second are both
	 * true.
	 */
	private boolean first;
	/**
	 * Set when the head photo upload succeeds; paired with first.
	 */
	private boolean second;
	/**
	 * Prefs file "SpecialLogin" holds the cached profile (user_id, nick_name, sex, birthday,
	 * mobile, head_pic) that the fields are filled from and updated into.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private LinearLayout headImgArea;
	private MyLinearlayout phoneArea;
	private PopupWindow popupWindow;
	private int page=1;
	private VolleyUtils mVolleyUtils=new VolleyUtils();
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int TAKE_PHOTO=1;
	private final int CHOOSE_PHOTO=2;
	/**
	 * Path of the compressed JPEG that gets uploaded; it stays null until a photo is taken or
	 * picked, and saving is refused while it is null or empty.
	 */
	private String filePath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// Opening prefs and the editor before init is required, because init fills every field
		// from sp.
		sp = this.getSharedPreferences("SpecialLogin", this.MODE_PRIVATE);
		editor = sp.edit();
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or gallery returns no OK result or no data, so filePath and the shown
		// image are left unchanged.
		if (resultCode == RESULT_OK&&data!=null) {
			Bitmap bitmap;
			switch (requestCode) {
			
			case TAKE_PHOTO:
				try{
					// The camera intent here gives no output URI, so only the small bitmap in the
					// "data" extra is available.
					bitmap= (Bitmap) data.getExtras().get("data");
					// Removing the hyphens turns the 36-character UUID into a 32-character file
					// name, so each picture gets its own file.
					String name=UUID.randomUUID().toString().replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, name + ".jpg", bitmap);
					String picPath=RESOURSEFILE + name + ".jpg";
					headImg.setImageBitmap(ImageUtils.decodeBitmap(picPath));
					// The displayed image is the uncompressed copy, while filePath points at a
					// quality-80 copy under cits/img that the save button uploads; if anything
					// throws, filePath keeps its earlier value.
					filePath=RESOURSEFILE+"cits/img/"+"kindin"+name+".jpg";
					ImageUtil.imageCompress(80, picPath, filePath);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case CHOOSE_PHOTO:
				try{
					String[] proj = { MediaStore.Images.Media.DATA };  
		            // The picked URI is resolved through UriUtil and the MediaStore DATA column to
		            // get a real file path that FileUtil can read.
		            Cursor cursor = managedQuery(UriUtil.geturi(data,this), proj, null, null, null);  
		            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
		            cursor.moveToFirst();  
		            String path=cursor.getString(column_index);
		            // getSmallBitmap loads the gallery file as a bitmap before it goes through the
		            // same save, show and compress steps as a camera photo.
		            bitmap=FileUtil.getSmallBitmap(path);
		            String name=UUID.randomUUID().toString().replaceAll("-", "");
					FileUtil.saveBitmap(RESOURSEFILE, name + ".jpg", bitmap);
					String picPath=RESOURSEFILE + name + ".jpg";
					headImg.setImageBitmap(ImageUtils.decodeBitmap(picPath));
					filePath=RESOURSEFILE+"cits/img/"+"kindin"+name+".jpg";
					ImageUtil.imageCompress(80, picPath, filePath);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private void init() {
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		
		TextView title_name=(TextView)findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		// The title reads "Basic information" and the right-hand button reads "Save"; the rl_right
		// click handles the save.
		title_name.setText("基本信息");
		
		findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_right).setOnClickListener(this);
		

		TextView tv_right=(TextView)findViewById(R.id.tv_right);
		tv_right.setText("保存");
		tv_right.setTextColor(getResources().getColor(R.color.main_color));
		
		headImgArea=(LinearLayout)findViewById(R.id.head_area);
		headImgArea.setOnClickListener(this);
		
		headImg=(ImageView) findViewById(R.id.head_img);
		ImageLoader imageLoader=new ImageLoader(this);
		imageLoader.displayImage(sp.getString("head_pic", ""), headImg, R.drawable.personne_icon_default);
		
		name=(EditText)findViewById(R.id.name);
		name.setText(sp.getString("nick_name", ""));
		
		LinearLayout sexArea=(LinearLayout)findViewById(R.id.sex_area);
		sexArea.setOnClickListener(this);
		sex=(TextView)findViewById(R.id.sex);
		// Stored sex "0" shows female; any other value, including a missing one, shows male.
		// commit maps the label back the same way.
		if("0".equals(sp.getString("sex", ""))){
			sex.setText("女");
		}else{
			sex.setText("男");
		}
		
		LinearLayout constellationArea=(LinearLayout)findViewById(R.id.constellation_area);
		constellationArea.setOnClickListener(this);
		constellation=(TextView)findViewById(R.id.constellation);
		
		LinearLayout birthdayArea=(LinearLayout)findViewById(R.id.birthday_area);
		birthdayArea.setOnClickListener(this);
		birthday=(TextView)findViewById(R.id.birthday);
		// The watcher is added before the birthday text is set below, so the first load also fills
		// the constellation, and every later change made with the date picker updates it again.
		birthday.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				constellation.setText(BirthdayToOtherUtil.date2Constellation(birthday.getText().toString()));
			}
			
		});
		// Only the date part before the first space is kept, so a value like "1990-05-12 00:00:00"
		// shows as "1990-05-12"; an empty stored value splits to [""] and shows empty.
		birthday.setText(sp.getString("birthday", "").split(" ")[0]);
		
		phoneArea=(MyLinearlayout)findViewById(R.id.phone_area);
		phoneArea.setOnClickListener(this);
		phone=(TextView)findViewById(R.id.phone);
		phone.setText(sp.getString("mobile", ""));
		
		LinearLayout contactArea=(LinearLayout)findViewById(R.id.contact_area);
		contactArea.setOnClickListener(this);
		
		TextView saveBtn=(TextView)findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(this);
		
		TextView exitBtn=(TextView)findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(this);
		
		findViewById(R.id.rl_exit).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_right:
				// Save checks the nickname, the birthday and a chosen photo in that order and
				// stops at the first one missing, showing a toast.
				nickname=name.getText().toString().trim();
				if("".equals(nickname)){
					ToastUtil.show(this, "昵称不能为空");
					return;
				}
				birth=birthday.getText().toString().trim();
				if("".equals(birth)){
					ToastUtil.show(this, "生日不能为空");
					return;
				}
				if(filePath==null||"".equals(filePath)){
					ToastUtil.show(this, "请选择要上传的头像");
					return;
				}
				// Both requests run at the same time; neither waits for the other, and mHandler
				// closes the screen only after both have succeeded.
				commit();
				uploadHeadPhoto(filePath,Constants.SERVER_IP+"/memberAPI/updateMemberPhoto.html",sp.getString("user_id", ""));
			break;
			case R.id.head_area://上传头像
				updatePhoto();
			break;
			case R.id.sex_area://性别
				updateSex();
			break;
			case R.id.birthday_area://生日
				DateTimePickDialogUtil startTime=new DateTimePickDialogUtil(this, birthday.getText().toString().trim());
				// The picker writes the chosen date straight into the birthday TextView, which
				// sets off the constellation watcher.
				startTime.dateTimePicKDialog(birthday, System.currentTimeMillis(),0);
			break;
			case R.id.constellation_area://星座
				// The constellation cannot be edited; the toast says it changes automatically with
				// the birthday.
				Toast.makeText(this, "星座根据生日自动变化！", Toast.LENGTH_SHORT).show();
			break;
			case R.id.rl_exit:
				exitDialog();
			break;	
		}
	}
	
	private String nickname;
	private String birth;
	private void commit() {
		// The nickname is sent as both memberName and nickname, and mobile is resent from prefs
		// because this screen does not edit it.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("memberId", sp.getString("user_id", ""));
		map.put("birthday", birth);
		map.put("memberName", nickname);
		map.put("nickname", nickname);
		map.put("mobile", sp.getString("mobile", ""));
		if("女".equals(sex.getText().toString())){
			map.put("sex", "0");
		}else{
			map.put("sex", "1");
		}
		mVolleyUtils.postStringRequest(this, Constants.SERVER_IP+"/memberAPI/updateMember.html", map, new ResultCallBack() {

			@Override
			public void getStringData(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					jsonObject.toString();
					// resultStatus "0" means success; the cached nick_name, birthday and sex are
					// then replaced with the values the server returns under "result", not the
					// ones typed in.
					if("0".equals(jsonObject.getString("resultStatus"))){
						
						ToastUtil.show(BaseInfoActivity.this, "修改成功");
						editor.putString("nick_name", jsonObject.getJSONObject("result").getString("nickname"));
						editor.putString("birthday",jsonObject.getJSONObject("result").getString("birthday")); 
						editor.putString("sex", jsonObject.getJSONObject("result").getString("sex"));
						editor.commit();
						// Marks the profile half as done; mHandler finishes only if the photo
						// upload has also set second.
						first=true;
						mHandler.sendEmptyMessage(0);
	                }else{
	                    ToastUtil.show(BaseInfoActivity.this, "修改失败");
	                }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void getErrorData(VolleyError error) {
				
			}
			
		});
	}

	@Override
	public void uploadPhotoSuccess(String url) {
		super.uploadPhotoSuccess(url);
		// The returned url is prefixed with MyConstant.IMG_SERVER_IP, stored on user and saved
		// under "login" through SpOpe, then shown with a girl or boy placeholder chosen by sex
		// "0".
		user.setPhoto(MyConstant.IMG_SERVER_IP + url);
		SpOpe.saveToSp("login", user);
		if ("0".equals(user.getSex())) {
			new ImageLoader(this)
			.displayImage(user.getPhoto(),
					headImg,
					R.drawable.defalt_girl);
		} else {
			new ImageLoader(this)
			.displayImage(user.getPhoto(),
					headImg,
					R.drawable.defalt_boy);
		}
	}
	
	/**
	 * 拍照或从相册选取头像
	 */
	private void updatePhoto() {
		// The popup is rebuilt on every tap and stored in popupWindow, so each button's listener
		// dismisses the popup that is currently showing.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_popuwindow, null);
		popupWindow = initPopuWindowFromBottom(view,headImgArea,true);
		TextView menu_one = (TextView) view.findViewById(R.id.take_photo);
		menu_one.setText("拍照");
		menu_one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
       		 	startActivityForResult(intent, TAKE_PHOTO);
			}
		});
		
		TextView menu_two = (TextView) view.findViewById(R.id.photo_folder);
		menu_two.setText("从相册选择");
		menu_two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent=new Intent ();  
	            intent.setAction(Intent.ACTION_PICK);
	            intent.setType("image/*");
	            startActivityForResult(intent, CHOOSE_PHOTO);
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 选取性别
	 */
	private void updateSex() {
		// Uses the same popup layout as the photo picker, with its two buttons relabelled male and
		// female; only the label changes here, and commit turns it into "0" or "1".
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_popuwindow, null);
		popupWindow = initPopuWindowFromBottom(view,headImgArea,false);
		TextView menu_one = (TextView) view.findViewById(R.id.take_photo);
		menu_one.setText("男");
		menu_one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				sex.setText("男");
			}
		});
		
		TextView menu_two = (TextView) view.findViewById(R.id.photo_folder);
		menu_two.setText("女");
		menu_two.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				sex.setText("女");
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Multipart pieces: with boundary "*****" each part starts with "--*****\r\n" and the body
	 * ends with "--*****--\r\n". newName is the filename sent to the server.
	 */
	String end = "\r\n"; 
	String twoHyphens = "--"; 
	String boundary = "*****"; 
	String newName="image.jpg"; 
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Both requests post message 0; whichever finishes second sees both flags true and
			// closes the screen. If either fails, its flag stays false and the screen stays open.
			switch(msg.what){
			case 0:
				if(first&&second){
					finish();
				}
				break;
			}
		}
	};
	
	/**
	 * 上传用户头像到服务器,并且用返回的图片url修改数据库中的图片url
	 * @param picPath 图片在手机中的绝对路径+图片名 字符串
	 */
	protected void uploadHeadPhoto(final String picPath,final String remoteUrl,final String memberId) {
		// The upload runs on a new thread because Android does not allow network I/O on the main
		// thread; the result comes back through mHandler.
		new Thread(new  Runnable() {  
                public void run() {  

                    try   
                    { 
                        // memberId goes in the query string, because the body carries only the
                        // file part.
                        URL url = new URL(remoteUrl+"?memberId="+memberId); 
                        HttpURLConnection  con = (HttpURLConnection) url.openConnection(); 
                        /* 允许Input、Output，不使用Cache */ 
                        con.setDoInput(true); 
                        con.setDoOutput(true); 
                        con.setUseCaches(false); 
                        /* 设置传送的method=POST */ 
                        con.setRequestMethod("POST");

                        con.setRequestProperty("Connection", "Keep-Alive"); 
                        con.setRequestProperty("Charset", "UTF-8"); 
                        // The boundary in this header must match the one written between the
                        // parts, or the server cannot split the body.
                        con.setRequestProperty("Content-Type",  
                                               "multipart/form-data;boundary="+boundary); 
                        con.setRequestProperty("Accept","image/gif,   image/x-xbitmap,   image/jpeg, image/jpg,image/png,   image/pjpeg,   application/vnd.ms-excel,   application/vnd.ms-powerpoint,   application/msword,   application/x-shockwave-flash,   application/x-quickviewplus,   */*");
                        OutputStream outputStream = con.getOutputStream(); 
                       DataOutputStream   ds = new DataOutputStream(outputStream);
                       ds.writeBytes(twoHyphens + boundary + end); 
                       // The part is named "file1" with a fixed filename, and the blank line
                       // written next separates the part headers from the raw JPEG bytes.
                       ds.writeBytes("Content-Disposition: form-data; " + 
                                       "name=\"file1\";filename=\"" + 
                                        newName +"\"" + end); 
                       ds.writeBytes(end); 
                   FileInputStream fStream=new FileInputStream(picPath);
                /* 设置每次写入1024bytes */ 
                int bufferSize=1024; 
                byte[] buffer=new byte[bufferSize]; 
                int length=-1; 
                /* 从文件读取数据至缓冲区 */ 
                while((length=fStream.read(buffer))!=-1) 
                { 
                    /* 将资料写入DataOutputStream中 */ 
                    ds.write(buffer, 0, length); 
                } 
                ds.writeBytes(end); 
                // The closing boundary carries a trailing "--", which marks the end of the
                // multipart body.
                ds.writeBytes(twoHyphens + boundary + twoHyphens 
                       + end); 
                /* close streams */ 
                fStream.close(); 
                ds.flush(); 
                /* 取得Response内容 */
                InputStream is = con.getInputStream(); 
                StringBuffer b=new StringBuffer();  
                int ch; 
                // The response is read one byte at a time, and each byte is appended as one char,
                // before it is parsed as JSON.
                while(( ch=is.read())!=-1) 
                { 
                     b.append((char)ch); 
                }
                Log.i("httpUtils","上传成功"+b.toString().trim());
                ds.close();
				// The server's "result.headPic" replaces the cached head_pic, so later screens
				// load the new photo from the same "SpecialLogin" prefs.
				JSONObject jsonObject = new JSONObject(b.toString().trim());// 用返回的头像路径更新本地保存的头像
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				String headPic = jsonObject2.getString("headPic");
				SharedPreferences sp = BaseInfoActivity.this.getSharedPreferences("SpecialLogin", BaseInfoActivity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("head_pic", headPic);
				editor.commit();
				second=true;
				mHandler.sendEmptyMessage(0);
				return;
       }catch(Exception e){
    	   Log.i("httpUtils","上传失败"+e);
       }

    } 
   }).start(); 
	}
}
