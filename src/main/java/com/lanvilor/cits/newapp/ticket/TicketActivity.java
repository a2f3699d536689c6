/*
 * Lists the logged-in member's coupons in two ListViews inside a pull-to-refresh scroll view and
 * lets the user redeem a code. When productId and totalAmount extras are both non-empty, coupons
 * come from the order-coupon endpoint; otherwise they come from the member-coupon endpoint.
 * isPayOrder stores that choice for pull-to-refresh and for the reload after a successful
 * redemption. Each load clears both backing lists and refills them: status -1 or 2 goes to the
 * second list and anything else to the first. When the "type" extra is "1", tapping a coupon in
 * the first list returns it to the caller with result code 400.
 */
package com.lanvilor.cits.newapp.ticket;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshScrollView;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView1, listView2;
	private TicketAdapter ticketAdapter;
	private TicketDiteOverAdapter diteOverAdapter;
	private EditText editText;
	private TextView duiHuan_tv;
	private LayoutInflater inflater;
	private VolleyUtils myUtils;
	/**
	 * list feeds ticketAdapter and dateDielist feeds diteOverAdapter. Both are only cleared and
	 * refilled in place, never reassigned, before the adapters are notified.
	 */
	private List<NewTicketListEntity.ResultBean> list = new ArrayList<NewTicketListEntity.ResultBean>();
	private List<NewTicketListEntity.ResultBean> dateDielist = new ArrayList<NewTicketListEntity.ResultBean>();
	private RelativeLayout back_iv;
	private TextView title_tv;
	private RelativeLayout emptoy_relatlayout_ly;
	private PullToRefreshScrollView scrollView;
	private String totalAmount="";
	private String productId="";
	private String activateCode="";
	private String type="";// 为1时表示 点击可选择优惠券 可以点击
	/**
	 * This is set once in initDate. Refresh and the post-redemption reload use it to call the same
	 * endpoint as the first load.
	 */
	private boolean isPayOrder=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_layout);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The loading animation is dismissed in the request callbacks.
		showAniLoading();
		myUtils = new VolleyUtils();
		// Each extra is null when the caller did not supply it. initDate and the click handler
		// check for null before use.
		productId=getIntent().getStringExtra("productId");
		totalAmount=getIntent().getStringExtra("totalAmount");
        type=getIntent().getStringExtra("type");
		// initView must run first, because the request callbacks touch the views and adapters it
		// creates.
		initView();
		initDate();
	}

	private void initDate() {// 有商品和金额时加载订单可用优惠券，否则加载我的优惠券
		// Both values must be non-null and non-empty to use the order endpoint. For example,
		// productId "P1" with totalAmount "" falls back to the member's own coupons.
		if(productId!=null && totalAmount!=null && productId.length()>0 && totalAmount.length()>0){
			isPayOrder=true;
			GetDetailsData2();
		}else{
			GetDetailsData();
		}
		
	}

	private void initView() {
		inflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.myticket_scrollview_id);
		listView1 = (ListView) findViewById(R.id.pullToRefreshListView_ticket_listview_id);
		listView2 = (ListView) findViewById(R.id.pullToRefreshListView_ticket2_listview_id);
		back_iv = (RelativeLayout) findViewById(R.id.rl_back);
		title_tv = (TextView) findViewById(R.id.title_name);
		editText = (EditText) findViewById(R.id.ticket_textkey_ev_id);
		duiHuan_tv = (TextView) findViewById(R.id.duihuan_tv_id);
		emptoy_relatlayout_ly = (RelativeLayout) findViewById(R.id.empty_layout_id);

		back_iv.setVisibility(View.VISIBLE);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("我的优惠券");
		back_iv.setOnClickListener(this);
		title_tv.setOnClickListener(this);
		editText.setOnClickListener(this);
		duiHuan_tv.setOnClickListener(this);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		// The header is inflated with listView2 as parent but not attached, and then given
		// explicit full-width params. It is added before setAdapter, which older Android versions
		// require for header views.
		View kk = inflater.inflate(R.layout.tickrt_dateover_item, listView2,
				false);
		kk.setLayoutParams(layoutParams);
		listView2.setDivider(getResources().getDrawable(R.color.white));
		listView2.addHeaderView(kk);

		ticketAdapter = new TicketAdapter(list, this);
		diteOverAdapter = new TicketDiteOverAdapter(dateDielist, this);
		listView1.setAdapter(ticketAdapter);
		listView2.setAdapter(diteOverAdapter);
		// This is repeated after every reload in the callbacks, because the row counts change.
		setListViewHeightBasedOnChildren(listView1);
		setListViewHeightBasedOnChildren(listView2);
		
		// Refreshing repeats whichever request initDate chose, so the list source stays the same.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(isPayOrder){
					GetDetailsData2();
				}else{
					GetDetailsData();
				}
			}
		});
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                // Selection only works when the caller passed type "1". The constant-on-right
                // check is guarded by the null test.
                if(type!=null && type.equals("1")){
                	Intent intent = new Intent();
                    // listView1 has no header, so position indexes list directly. The header was
                    // added only to listView2.
                    intent.putExtra("tickets", (Serializable) list.get(position));
                    setResult(400, intent);
                	finish();
                }				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:// 返回
			finish();
			break;
		case R.id.duihuan_tv_id:// 立即兑换
			// getText().toString() does not return null, so in effect only an empty field is
			// rejected. The input is not trimmed.
			if (editText.getText().toString() != null
					&& editText.getText().toString().length() > 0) {
				activateCode=editText.getText().toString();
				GetMyTicket(activateCode);
			} else {
				toast("请输入兑换码");
			}
			break;
		default:
			break;
		}
	}

	// 我的优惠券
	public void GetDetailsData() {
		// The member id comes from the "SpecialLogin" preferences and is an empty string when
		// nothing is stored.
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sp = getSharedPreferences("SpecialLogin",
				MODE_PRIVATE);
		String user_id = sp.getString("user_id", "");
		params.put("memberId", user_id);
		params.put("paging", "0");
		String url = Constants.SERVER_IP+"/tradeAPI/listMemberCoupon.html";

		myUtils.postStringRequest(TicketActivity.this, url, params,
				new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						try {
							// Loading is cancelled before parsing, so it is dismissed even if
							// parsing throws.
							cancelAniLoading();
							Gson gson = new Gson();
							NewTicketListEntity ticketListEntity = gson.fromJson(
									result.toString(),
									NewTicketListEntity.class);
							List<NewTicketListEntity.ResultBean> tempList = ticketListEntity
									.getResult();
							List<NewTicketListEntity.ResultBean> tempList2 = new ArrayList<NewTicketListEntity.ResultBean>();
							List<NewTicketListEntity.ResultBean> tempList3 = new ArrayList<NewTicketListEntity.ResultBean>();
							// An empty result hides the scroll view and shows the empty layout
							// instead.
							if (tempList.size() != 0) {
								emptoy_relatlayout_ly.setVisibility(View.GONE);
								scrollView.setVisibility(View.VISIBLE);

								// The split keeps the server order. For example, statuses [0, 2,
								// -1, 1] put 0 and 1 in list and 2 and -1 in dateDielist.
								for (int i = 0; i < tempList.size(); i++) {
									if (tempList.get(i).getStatus() == -1||tempList.get(i).getStatus() == 2) {
										tempList2.add(tempList.get(i));
									} else {
										tempList3.add(tempList.get(i));
									}
								}
								// Both lists are cleared before refilling, so a refresh replaces
								// the shown coupons instead of appending duplicates.
								list.clear();
								dateDielist.clear();
								
								list.addAll(tempList3);
								dateDielist.addAll(tempList2);
								if(list.size()>0){
									listView1.setVisibility(View.VISIBLE);
								}
								if(dateDielist.size()<=0){
									listView2.setVisibility(View.GONE);
								}else{
									listView2.setVisibility(View.VISIBLE);
								}
								ticketAdapter.notifyDataSetChanged();
								diteOverAdapter.notifyDataSetChanged();
								setListViewHeightBasedOnChildren(listView1);
								setListViewHeightBasedOnChildren(listView2);
								scrollView.onRefreshComplete();
								
							} else {
								emptoy_relatlayout_ly.setVisibility(View.VISIBLE);
								scrollView.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							emptoy_relatlayout_ly.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
						cancelAniLoading();
						scrollView.onRefreshComplete();
						toast("网络异常，请稍后重试");
					}
				});
	}
	// 订单中选择的优惠券
		public void GetDetailsData2() {
			Map<String, String> params = new HashMap<String, String>();
			SharedPreferences sp = getSharedPreferences("SpecialLogin",
					MODE_PRIVATE);
			String user_id = sp.getString("user_id", "");
			params.put("memberId", user_id);
			// In the calls shown, this runs only when isPayOrder is true, so both values are
			// non-empty.
			params.put("productId", productId);
			params.put("totalAmount", totalAmount);
			params.put("paging", "0");
			String url =Constants.SERVER_IP+"/tradeAPI/listOrderCoupon.html";

			myUtils.postStringRequest(TicketActivity.this, url, params,
					new ResultCallBack() {

						@Override
						public void getStringData(String result) {
							try {
								cancelAniLoading();
								Gson gson = new Gson();
								NewTicketListEntity ticketListEntity = gson.fromJson(
										result.toString(),
										NewTicketListEntity.class);
								List<NewTicketListEntity.ResultBean> tempList = ticketListEntity
										.getResult();
								List<NewTicketListEntity.ResultBean> tempList2 = new ArrayList<NewTicketListEntity.ResultBean>();
								List<NewTicketListEntity.ResultBean> tempList3 = new ArrayList<NewTicketListEntity.ResultBean>();
								if (tempList.size() != 0) {
									emptoy_relatlayout_ly.setVisibility(View.GONE);
									scrollView.setVisibility(View.VISIBLE);

									for (int i = 0; i < tempList.size(); i++) {
										// The same status rule as GetDetailsData applies: -1 or 2
										// go to the second list.
										if (tempList.get(i).getStatus() == -1||tempList.get(i).getStatus() == 2) {
											tempList2.add(tempList.get(i));
										} else {
											tempList3.add(tempList.get(i));
										}
									}
									list.clear();
									dateDielist.clear();
									
									list.addAll(tempList3);
									dateDielist.addAll(tempList2);
									if(list.size()>0){
										listView1.setVisibility(View.VISIBLE);
									}
									if(dateDielist.size()<=0){
										listView2.setVisibility(View.GONE);
									}else{
										listView2.setVisibility(View.VISIBLE);
									}
									ticketAdapter.notifyDataSetChanged();
									diteOverAdapter.notifyDataSetChanged();
									setListViewHeightBasedOnChildren(listView1);
									setListViewHeightBasedOnChildren(listView2);
									scrollView.onRefreshComplete();
									
								} else {
									emptoy_relatlayout_ly.setVisibility(View.VISIBLE);
									scrollView.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								emptoy_relatlayout_ly.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void getErrorData(VolleyError error) {
							cancelAniLoading();
							scrollView.onRefreshComplete();
							toast("网络异常，请稍后重试");
						}
					});
		}

	// 兑换码
	public void GetMyTicket(String activateCode) {
		// The exchange request sends the stored member id and phone, each defaulting to an empty
		// string, together with the entered code.
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sp = getSharedPreferences("SpecialLogin",
				MODE_PRIVATE);
		String user_id = sp.getString("user_id", "");
		String mobile = sp.getString("phone", "");
		params.put("memberId", user_id);
		params.put("mobile", mobile);
		params.put("activateCode", activateCode);
		String url = Constants.SERVER_IP+"/tradeAPI/exchangeCoupon.html";

		myUtils.postStringRequest(TicketActivity.this, url, params,
				new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						try {
							JSONObject jsonObject=new JSONObject(result);
							// resultStatus is read as an int first. Any non-zero value shows the
							// server's "result" message as a toast.
							int resultStatus=jsonObject.getInt("resultStatus");
							if(resultStatus==0){
								Gson gson = new Gson();
								TicketDeliteEntity deliteEntity = gson.fromJson(
										result.toString(),
										TicketDeliteEntity.class);
								// The status is checked again as a string through the Gson entity
								// before the success path runs.
								if (deliteEntity.getResultStatus().equals("0")) {
									toast("恭喜您兑换成功！");
									editText.setText("");
									// After success, the input is cleared and the same endpoint as
									// the initial load is called again so the new coupon appears.
									if(isPayOrder){
										GetDetailsData2();
									}else{
										GetDetailsData();
									}
									
								} 
							}else{
								toast(jsonObject.getString("result"));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					// A failed exchange request leaves the screen and the input unchanged.
					@Override
					public void getErrorData(VolleyError error) {

					}
				});
	}

}
