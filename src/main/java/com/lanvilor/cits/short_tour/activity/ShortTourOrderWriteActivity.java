/*
 * Runs the booking form for a short tour, from the chosen date's prices through to order
 * submission. The date's prices and the product info arrive in the intent. The user adjusts the
 * adult and child counts, and the per-group and total prices are recomputed from them. The contact
 * fields start from the member's saved preferences, and a contact can also be imported from the
 * common-traveller list or the phone's contacts. Tourists are added one by one, and each must
 * carry the certificate type the product's locality needs. onActivityResult tells the three
 * pickers apart by request code (1 traveller contact, 2 phone contact, 3 tourist). Submitting
 * validates the form, saves the contact, and posts the order. The reply then opens either the
 * payment screen or the result screen.
 */
package com.lanvilor.cits.short_tour.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.vo.CommUser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.contact.activity.CommonUserActivity;
import com.lanvilor.cits.scenic.combo.DetailedDescriptionDialogActivity;
import com.lanvilor.cits.short_tour.entity.DatePrice;
import com.lanvilor.cits.short_tour.entity.ShortTourBaseInfoEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ShortTourOrderWriteActivity extends BaseActivity implements
		View.OnClickListener {

	private ShortTourBaseInfoEntity shortTourBaseInfo;
	
	private int childUnitPrice = 0;//单价儿童
	private int adultUnitPrice = 0;//单价成人
	/**
	 * Recomputed only by updatePrice; createOrder sends the sum of the two totals to the payment
	 * screen as paySum.
	 */
	private int childPrice = 0; //儿童总价
	private int adultPrice = 0;//成人总价
	private EditText username ;
	private EditText userPhone ;
	private EditText userEmail;
	private EditText hotelNameET;
	private EditText remarkET;
	private TextView adultNumTV;
	private TextView adultPriceTV;
	private ImageView adultAddIV;
	private ImageView adultReduceIV;
	private TextView childNumTV;
	private TextView childPriceTV;
	private ImageView childAddIV;
	private ImageView childReduceIV;
	private LinearLayout addTouristArea;
	private TextView totalPriceTV;
	private CheckBox isAgree;
	/**
	 * Both counts start at 1; onClick keeps adults within 0..20 and children within 0..10.
	 */
	private int adultNum = 1;
	private int childNum = 1;
	private DatePrice datePrice;
	/**
	 * Maps the product's locality_type code to the certificate name a tourist must hold;
	 * onActivityResult compares this name with CommUser.getCardType().
	 */
	private Map<String, String> cardTypeMap = new HashMap<String, String>();
	/**
	 * Holds tourists in the same order as the rows in addTouristArea, so a row's index is also its
	 * list index; at submit its size must equal adultNum + childNum.
	 */
	private List<CommUser> commUsers = new ArrayList<CommUser>();
	private VolleyUtils mVolleyUtils = new VolleyUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_order_write);
		// init dereferences both datePrice and shortTourBaseInfo without null checks, so the
		// launching screen must supply both extras.
		datePrice = getIntent().getParcelableExtra("date_price");
		shortTourBaseInfo = (ShortTourBaseInfoEntity)getIntent().getSerializableExtra("short_tour_info");
		
		cardTypeMap.put("1", "港澳通行证");
		cardTypeMap.put("2", "大陆居民往来台湾通行证");
		cardTypeMap.put("3","护照");
		
		init();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent, such as a cancelled pick, skips all handling; super is still called
		// at the end.
		if(data != null) {
			if(requestCode == 1) {
				CommUser commUser = (CommUser) data.getSerializableExtra("commUser");
				username.setText(commUser.getTouristName());
				userPhone.setText(commUser.getTelephoneNo());
			} else if(requestCode == 3) {
				CommUser commUser = (CommUser) data.getSerializableExtra("commUser");
				// An unknown locality_type gives a null name, and equals(null) is false, so such a
				// tourist is always rejected.
				String cardTypeStr = cardTypeMap.get(shortTourBaseInfo.getLocality_type());
				if(!commUser.getCardType().equals(cardTypeStr)) {
					toast(commUser.getTouristName() + " 的" + cardTypeStr + "信息缺失请先完善该用户信息");
					return;
				}
				// Tourists count as duplicates when their touristId matches, even if other fields
				// differ.
				boolean isExist = false;
				for(int i = 0 ; i < commUsers.size() ; i++) {
					if(commUsers.get(i).getTouristId().equals(commUser.getTouristId())) {
						isExist = true;
					}
				}
				if(isExist) {
					toast("您已添加该游客");
					return;
				}
				commUsers.add(commUser);
				addTouristArea.setVisibility(View.VISIBLE);
				// Every row is rebuilt from commUsers after each addition, which keeps row order
				// identical to list order.
				addTouristArea.removeAllViews();
				for(int i = 0 ; i < commUsers.size() ; i++) {
					View childView = LayoutInflater.from(this).inflate(R.layout.tourist_list_item_layout, null);
					TextView name = (TextView) childView.findViewById(R.id.tv_tourist_name);
					name.setText(commUsers.get(i).getTouristName());
					// The listener holds the row view itself rather than an index, because indexes
					// change as rows are removed.
					childView.findViewById(R.id.iv_tourist_dele).setOnClickListener(new MyOnClickListener(childView));
					addTouristArea.addView(childView);
				}
				
			} else if(requestCode == 2) {
				Uri contactData = data.getData();
				
				if (contactData != null) {
					String phoneNumber;
					// managedQuery ties the cursor's lifecycle to this activity, so this cursor is
					// not closed here.
					Cursor cur = managedQuery(contactData, null, null, null, null);
			        if (cur.moveToFirst()) {
			            String hasPhone = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			            // HAS_PHONE_NUMBER holds "1" or "0". It is rewritten to "true" or "false"
			            // so that parseBoolean can read it.
			            if (hasPhone.equalsIgnoreCase("1")) {
			            	hasPhone = "true";
			            } else {
			            	hasPhone = "false";
			            }
			            if (Boolean.parseBoolean(hasPhone)) {
			                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {id}, null);
			                // Each number of the contact overwrites the fields in turn, so the
			                // last row the cursor returns wins.
			                while (phones.moveToNext()) {
			                   phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			                   String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			                   username.setText(name);
			                   userPhone.setText(phoneNumber);
			                }
			                phones.close();
			            }
			        }
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		
		// parseInt needs whole-number strings; a price such as "99.5" throws
		// NumberFormatException.
		childUnitPrice = Integer.parseInt(datePrice.getChildren_price());
		adultUnitPrice = Integer.parseInt(datePrice.getAdult_price());
		// Both counts start at 1, so the group totals start equal to the unit prices.
		childPrice = childUnitPrice;
		adultPrice = adultUnitPrice;
		
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		TextView title = ((TextView) findViewById(R.id.title));
		title.setText("预订填写");
		//商品名称
		TextView productNameTV = ((TextView) findViewById(R.id.tv_product_name));
		productNameTV.setText(shortTourBaseInfo.getProduct_name());
		TextView goDateTV = ((TextView) findViewById(R.id.tv_go_date));
		goDateTV.setText(datePrice.getDay());
		
		adultNumTV = ((TextView) findViewById(R.id.tv_adult_num));
		adultNumTV.setText(adultNum + "");
		adultPriceTV = ((TextView) findViewById(R.id.tv_adult_price));
		adultPriceTV.setText("￥" + adultUnitPrice);
		adultAddIV = ((ImageView) findViewById(R.id.iv_adult_zj));
		adultAddIV.setOnClickListener(this);
		adultReduceIV = ((ImageView) findViewById(R.id.iv_adult_js));
		adultReduceIV.setOnClickListener(this);
		
		childNumTV = ((TextView) findViewById(R.id.tv_child_num));
		childNumTV.setText(childNum + "");
		childPriceTV = ((TextView) findViewById(R.id.tv_child_price));
		childPriceTV.setText("￥" + childUnitPrice);
		childAddIV = ((ImageView) findViewById(R.id.iv_child_zj));
		childAddIV.setOnClickListener(this);
		childReduceIV = ((ImageView) findViewById(R.id.iv_child_js));
		childReduceIV.setOnClickListener(this);
		
		// This preferences file is keyed per member and uses the same name and keys that
		// saveContactInfo writes.
		SharedPreferences sp = getSharedPreferences("contact_" + user.getMemberId(), Context.MODE_PRIVATE);
		username = (EditText) findViewById(R.id.et_name);
		username.setText(sp.getString("contact_name", ""));
		ImageView inportNameIV = (ImageView) findViewById(R.id.iv_name);
		inportNameIV.setOnClickListener(this);
		userPhone = (EditText) findViewById(R.id.et_phone);
		userPhone.setText(sp.getString("contact_phone", ""));
		userEmail = ((EditText) findViewById(R.id.et_email));
		userEmail.setText(sp.getString("contact_email", ""));
		// The hotel field is hidden unless hotel_shuttle is "1". createOrder still sends its text,
		// which is empty when hidden, as transfer_address.
		if ("1".equals(shortTourBaseInfo.getHotel_shuttle())) {
			findViewById(R.id.ll_hotel_area).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_hotel_area).setVisibility(View.GONE);
		}
		hotelNameET = ((EditText) findViewById(R.id.et_hotel));
		ImageView addTouristIV = (ImageView) findViewById(R.id.iv_add_tourist);
		addTouristIV.setOnClickListener(this);
		addTouristArea = (LinearLayout) findViewById(R.id.ll_tourist_area);
		remarkET = ((EditText) findViewById(R.id.et_remark));

		totalPriceTV = ((TextView) findViewById(R.id.tv_total_price));
		// For example, an adult price of 300 and a child price of 150 with both counts at 1 give
		// ￥450.
		totalPriceTV.setText("￥" + (adultUnitPrice * adultNum + childUnitPrice * childNum));
		Button nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(this);
		
		isAgree = ((CheckBox) findViewById(R.id.cb_agree));
		TextView agreementTV = (TextView) findViewById(R.id.tv_agreement_content);
		agreementTV.setOnClickListener(this);

	}
	
	/**
	 * Removes one tourist row together with its matching commUsers entry.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private View itemView;
		
		public MyOnClickListener(View itemView) {
			this.itemView = itemView;
		}
		
		@Override
		public void onClick(View v) {
			// positions shift after each removal, so look up the current one
			int position = addTouristArea.indexOfChild(itemView);
			// indexOfChild returns -1 once the row is gone, so a repeated tap does nothing.
			if (position < 0) {
				return;
			}
			addTouristArea.removeViewAt(position);
			// Removing at the same index works because rows and commUsers are kept in the same
			// order.
			commUsers.remove(position);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.iv_adult_zj:
			// The reduce icon is reset to ico_05 on every add tap, undoing the ico_05_1 image set
			// when the count reached 0.
			adultReduceIV.setImageResource(R.drawable.ico_05);
			// At 20 the count stays unchanged and only a toast is shown; for example, 19 becomes
			// 20, and the next tap is refused.
			if(adultNum<20){
				adultNum++;
				updatePrice();
			}else{
				Toast.makeText(this, "成人票一次最多选20张", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_adult_js:
			// At 0 a tap only shows a toast. Stepping down to 0 swaps the icon to ico_05_1.
			if(adultNum==0){
				Toast.makeText(this, "当前已是最小值", Toast.LENGTH_LONG).show();
			}else{
				adultNum--;
				if(adultNum == 0) {
					adultReduceIV.setImageResource(R.drawable.ico_05_1);
				}
				updatePrice();
			}
			break;
		case R.id.iv_child_zj:
			childReduceIV.setImageResource(R.drawable.ico_05);
			if(childNum < 10){
				childNum++;
				updatePrice();
			}else{
				Toast.makeText(this, "儿童票一次最多选10张！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_child_js:
			if(childNum == 0){
				Toast.makeText(this, "当前已是最小值！", Toast.LENGTH_LONG).show();
			}else{
				childNum--;
				if(childNum ==0 ) {
					childReduceIV.setImageResource(R.drawable.ico_05_1);
				}
				updatePrice();
			}
			break;
		case R.id.iv_add_tourist:
			// loginStat and loginFilterMethod come from BaseActivity; the tourist picker opens
			// only on the first branch.
			if(loginStat) {
				Intent intent = new Intent();
				intent.putExtra("choose", "1");
				intent.setClass(context, CommonUserActivity.class);
				// Request code 3 returns to onActivityResult, which checks the certificate type
				// and duplicates before adding the tourist.
				startActivityForResult(intent, 3);
			} else {
				loginFilterMethod("", new Intent());
			}
			break;
		case R.id.btn_next:
			checkFormInfo();
			
			break;
		case R.id.iv_name:
			// The first option opens the traveller list under request code 1. The second opens the
			// system contact picker under request code 2.
			new AlertDialog.Builder(context)
			.setTitle("选择")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setItems(new String[] {"常用旅客","手机通讯录"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case 0:
						intent = new Intent(context, CommonUserActivity.class);
                        intent.putExtra("choose", "1");
                        startActivityForResult(intent, 1);
						break;
					case 1:
						Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, 2);
						break;
					}
				}
			}).show();
			break;
		case R.id.tv_agreement_content:
			Intent intent = new Intent();
			// Shows the product notice text when the agreement label is tapped.
			intent.putExtra("product_notice", shortTourBaseInfo.getProduct_notice());
			intent.setClass(context, DetailedDescriptionDialogActivity.class);
			context.startActivity(intent);
			break;
		}
	}
	
	/**
	 * 校验预订表单信息
	 */
	private void checkFormInfo(){
		// matches() tests the whole string, so exactly 11 digits starting with 1 pass. For
		// example, "13800138000" passes and "+8613800138000" fails.
		Pattern p = Pattern.compile("1\\d{10}");
		String phoneNum = userPhone.getText().toString().trim();
		// Checks run in order, and only the first failing one shows its toast.
		if("".equals(username.getText().toString().trim())) {
				toast("联系人姓名不能为空哦~");
			} else if ("".equals(phoneNum)) {
				toast(getResources().getString(R.string.phone_no_null));
			} else if (!p.matcher(phoneNum).matches()) {
				toast(getResources().getString(R.string.phone_format_no_right));
			} else if(adultNum +childNum != commUsers.size()) {
				toast("请选择" + (adultNum + childNum) + "位游客");
			} else if (!isAgree.isChecked()) {
				toast(getResources().getString(R.string.read_user_agreement));
			} else {
				// The contact is saved before the request is sent, so it stays saved even if the
				// order fails.
				saveContactInfo(username.getText().toString().trim(), phoneNum, userEmail.getText().toString().trim());
				createOrder();
		}
	}
	
	/**
	 * 更新总价
	 */
	private void updatePrice(){
		
		adultNumTV.setText(adultNum + "");
		// For example, 3 adults at 200 each give an adult total of 600.
		adultPrice = adultNum * adultUnitPrice;
		adultPriceTV.setText("￥" + adultPrice);
		
		
		childNumTV.setText(childNum + "");
		childPrice = childNum * childUnitPrice;
		childPriceTV.setText("￥" + childPrice);
		
		totalPriceTV.setText("￥" + (adultPrice + childPrice));
	}
	
	/**
	 * 保存联系人信息
	 */
	private void saveContactInfo(String name, String phone, String email){
		
		SharedPreferences sp = getSharedPreferences("contact_" + user.getMemberId(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("contact_name", name);
		editor.putString("contact_phone", phone);
		editor.putString("contact_email", email);
		// commit writes synchronously, so init can read the values on the next visit to this form.
		editor.commit();
	}
	
	
	private void createOrder() {
		// The progress dialog opened here is dismissed in getObjectData and internetError.
		inintProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		// member_id is left out of the map entirely when it is null.
		if (user.getMemberId() != null) {
			map.put("member_id", user.getMemberId());
		}
		
		map.put("product_id", shortTourBaseInfo.getProduct_id());
		map.put("product_type", shortTourBaseInfo.getProduct_type());
		map.put("sub_product_id", datePrice.getSub_product_id());
		map.put("payment_type", shortTourBaseInfo.getPayment_type());
		map.put("coupon_id", "");
		map.put("product_adult_counts", adultNum);
		map.put("product_children_counts",childNum);
		map.put("booking_date", datePrice.getDay());
		String useUserName = "";
		String useUserPhone = "";
		String useUserCardType = "";
		String useUserCardNo = "";
		// Each field becomes a comma-joined list in commUsers order, e.g. "A,B," trimmed to "A,B".
		// With no tourists (0 adults, 0 children) each field is sent as an empty string.
		for(int i = 0 ; i < commUsers.size() ; i++) {
			useUserName += commUsers.get(i).getTouristName() + ",";
			useUserPhone += commUsers.get(i).getTelephoneNo() + ",";
			useUserCardType += commUsers.get(i).getCardType() + ",";
			useUserCardNo += commUsers.get(i).getCardNo() + ",";
		}
		// The existing join logic turns "A,B," into "A,B". The same trim applies to each of the
		// four tourist fields, so index i refers to the same tourist in each field.
		map.put("use_user_name", useUserName.substring(0, Math.max(0, useUserName.lastIndexOf(","))));
		map.put("use_user_phone", useUserPhone.substring(0, Math.max(0, useUserPhone.lastIndexOf(","))));
		map.put("use_user_certificate_type", useUserCardType.substring(0, Math.max(0, useUserCardType.lastIndexOf(","))));
		map.put("use_user_certificate_no", useUserCardNo.substring(0, Math.max(0, useUserCardNo.lastIndexOf(","))));
		
		map.put("contacts_username", username.getText().toString().trim());
		map.put("contacts_phone", userPhone.getText().toString().trim());
		map.put("contacts_email", userEmail.getText().toString().trim());
		map.put("transfer_address", hotelNameET.getText().toString().trim());
		map.put("member_remarks", remarkET.getText().toString().trim());
		mVolleyUtils.postHttp(ShortTourOrderWriteActivity.this, MyConstant.SHORT_TOUR_CREATE_ORDER, map, null,
				new CallBackData() {
					
					@Override
					public void getStringData(String response) {

					}
					
					@Override
					public void getObjectData(JsonModel jsonModel) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						
						if (jsonModel.getCode() == 0) {
							// The ext payload is cast to a Map, and order_no is read from it; both
							// the payment and the result screens receive it as "ordersNo".
							String orderNO = (String) ((Map)jsonModel.getExt()).get("order_no");
							
							// Payment type "0" opens the payment screen and finishes this form;
							// payment type "1" opens the result screen and keeps this form open.
							// Any other value only closes the dialog.
							if ("0".equals(shortTourBaseInfo.getPayment_type())) {
								Intent intent = new Intent(ShortTourOrderWriteActivity.this, ShortTourPayActivity.class);
								intent.putExtra("ordersNo", orderNO);
								intent.putExtra("go_date", datePrice.getDay());
								String touristCount = "";
								// Zero groups are omitted from the text. For example, 2 adults and
								// 0 children give only the adult part.
								if(adultNum > 0) {
									touristCount += adultNum + " 成人     ";
								}
								
								if(childNum > 0) {
									touristCount += childNum + " 儿童";
								}
								intent.putExtra("tourist_count", touristCount);
								String orderName = "【" + shortTourBaseInfo.getLanguage() + "】" + shortTourBaseInfo.getProduct_name();
								intent.putExtra("ordersName", orderName);
								// The price sent is built from the totals last set by updatePrice.
								// For example, 600 + 150 sends "750".
								intent.putExtra("paySum", adultPrice + childPrice+"");
								intent.putExtra("advance_day", shortTourBaseInfo.getAdvance_days());
								startActivity(intent);
								finish();
							} else if ("1".equals(shortTourBaseInfo.getPayment_type())) {
								Intent intent = new Intent();
								intent.setClass(ShortTourOrderWriteActivity.this, ShortTourOrderResultActivity.class);
								intent.putExtra("ordersNo", orderNO);
								// The flag makes the result screen show the online-payment prompt.
								intent.putExtra("online_pay", true);
								startActivity(intent);
							}
						}else{
							// A non-zero code shows the server's message and leaves the form
							// unchanged for another attempt.
							toast(jsonModel.getText());
						}
					}

					@Override
					public void getErrorData(VolleyError error) {


					}

					@Override
					public void internetError(String error) {
						// On a network failure the dialog is closed first, and then the error text
						// is shown.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						toast(error);
					}

				});
	}
}
