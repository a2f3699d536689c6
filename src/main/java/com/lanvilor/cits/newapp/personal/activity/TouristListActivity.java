/*
 * Shows the signed-in member's saved tourists in a list and lets the user add, delete or pick one.
 * The member id comes from the "SpecialLogin" preferences, and the list is fetched from the server
 * again each time the screen resumes. The "cardIsEdit" extra decides whether entries whose
 * certificateType is not "1" are kept. This activity implements TouristDataCallBack and
 * ITouristRecover and is passed to the adapter along with the shared tourists list, so row actions
 * come back here. When opened with jump "1", choosing a tourist sends it back to the caller as the
 * result and closes the screen.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.personal.adapter.TouristListAdapter;
import com.lanvilor.cits.newapp.personal.bean.Tourist;
import com.lanvilor.cits.newapp.personal.other.ITouristRecover;
import com.lanvilor.cits.newapp.personal.other.TouristDataCallBack;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouristListActivity extends BaseActivity implements View.OnClickListener, TouristDataCallBack, ITouristRecover {

	/**
	 * Shared by reference with the adapter. The load callbacks clear and refill it in place and
	 * then notify the adapter, so it must never be replaced with a new list.
	 */
	private List<Tourist> tourists;
	private VolleyUtils mVolleyUtils;
	private TouristListAdapter adapter;
	private ListView listView;
	private TextView tv_tourist_confirm;
	/**
	 * Passed to setResult when a tourist is picked. The value 0 is the same as
	 * Activity.RESULT_CANCELED, so the caller must accept that code to read the "tourist" extra.
	 */
	private int RESULTCODE = 0;
	/**
	 * Overwritten in onCreate from the intent extra, which is null when the extra is absent. Only
	 * "1" turns on picking mode, and "1".equals also copes with null.
	 */
	private String jump = "0";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Defaults to true when the extra is missing. When false, only certificateType "1" entries are
	 * listed. The flag is also forwarded to the adapter and to TouristAddActivity.
	 */
	private boolean cardIsEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_list);	
		sp = getSharedPreferences("SpecialLogin",Context.MODE_PRIVATE);
		editor = sp.edit();
		mVolleyUtils = new VolleyUtils();
		tourists = new ArrayList<Tourist>();
		jump = getIntent().getStringExtra("jump");
		cardIsEdit = getIntent().getBooleanExtra("cardIsEdit",true);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData2();
	}

	private void initView(){
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
		TextView title_name = (TextView)findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText("常用游客");
		findViewById(R.id.rl_right).setVisibility(View.GONE);
		findViewById(R.id.rl_right).setOnClickListener(this);
		TextView tv_right = (TextView)findViewById(R.id.tv_right);
		tv_right.setText("新增");
		tv_right.setTextColor(getResources().getColor(R.color.main_color));
		tv_tourist_confirm = (TextView)findViewById(R.id.tv_tourist_confirm);
		tv_tourist_confirm.setOnClickListener(this);

		listView = (ListView)findViewById(R.id.lv_tourist1);
		// Built once around the shared list. Later loads only change the list's contents and call
		// notifyDataSetChanged.
		adapter = new TouristListAdapter(this,tourists,this,this,cardIsEdit);
		listView.setAdapter(adapter);

		
		findViewById(R.id.tv_tourist_add).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_tourist_add:
			// Type "0" and the cardIsEdit flag are handed to the add screen.
			intent.putExtra("type","0");
			intent.putExtra("cardIsEdit",cardIsEdit);
			intent.setClass(this, TouristAddActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Posts a TouristUp object with the member id and paging values as strings to
	 * listTourist.html, then rebuilds the list from the "result" array of the reply.
	 */
	private void initData2() {
		TouristUp collectUp = new TouristUp();
		collectUp.setMemberId(sp.getString("user_id", ""));
		collectUp.setPageIndex("0");
		collectUp.setPageSize("10");
		collectUp.setPaging("0");
		showAniLoading();
		mVolleyUtils.postStringRequestByObject(TouristListActivity.this, 
				Constants.SERVER_IP+"/communicateAPI/listTourist.html",collectUp, new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						// Cleared only once a reply arrives, so a reload replaces the rows instead
						// of appending to them. On a failed request the old rows stay.
						tourists.clear();
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.toString();
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							// The empty view follows the number of entries received, not the
							// number kept after filtering. For example, with cardIsEdit false and
							// two entries of certificateType "2", the list ends empty while
							// ll_empty stays hidden.
							if(jsonArray.length() != 0){
								for(int i = 0; i < jsonArray.length(); i++){
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									// With editing allowed, every entry is copied with all seven
									// fields. Otherwise only entries whose certificateType is "1"
									// are copied.
									if(cardIsEdit){//身份证可修改
										Tourist tourist = new Tourist();
										tourist.setTouristPhone(jsonObject2.getString("phoneNo"));
										tourist.setTouristId(jsonObject2.getString("touristId"));
										tourist.setTouristName(jsonObject2.getString("touristName"));
										tourist.setIdCardNo(jsonObject2.getString("certificateNo"));
										tourist.setBirthDate(jsonObject2.getString("birthday"));
										tourist.setIdCardType(jsonObject2.getString("certificateType"));
										tourist.setSex(jsonObject2.getString("sex"));
										tourists.add(tourist);
									}else{
										if("1".equals(jsonObject2.getString("certificateType"))){
											Tourist tourist = new Tourist();
											tourist.setTouristPhone(jsonObject2.getString("phoneNo"));
											tourist.setTouristId(jsonObject2.getString("touristId"));
											tourist.setTouristName(jsonObject2.getString("touristName"));
											tourist.setIdCardNo(jsonObject2.getString("certificateNo"));
											tourist.setBirthDate(jsonObject2.getString("birthday"));
											tourist.setIdCardType(jsonObject2.getString("certificateType"));
											tourist.setSex(jsonObject2.getString("sex"));
											tourists.add(tourist);
										}
									}
								}
								findViewById(R.id.ll_empty).setVisibility(View.GONE);
								Log.i("order_size",tourists.size()+"");
							}else{
								findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
							// The loading indicator is dismissed only after parsing completes
							// without a JSONException.
							cancelAniLoading();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
						cancelAniLoading();
						ToastUtil.show(TouristListActivity.this, "加载失败");
					}
		});
	}

	/**
	 * Uses the same endpoint as initData2 but sends a map with only memberId and no paging fields.
	 * Each Tourist is built first and then kept if cardIsEdit is true or its certificateType is
	 * "1", which is the same filter as initData2. Called after a delete and from
	 * upDataTouristList.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", sp.getString("user_id", ""));
		showAniLoading();
		mVolleyUtils.postStringRequest(TouristListActivity.this, 
				Constants.SERVER_IP+"/communicateAPI/listTourist.html", map, new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						tourists.clear();
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.toString();
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							if(jsonArray.length() != 0){
								for(int i = 0; i < jsonArray.length(); i++){
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									Tourist tourist = new Tourist();
									tourist.setTouristPhone(jsonObject2.getString("phoneNo"));
									tourist.setTouristId(jsonObject2.getString("touristId"));
									tourist.setTouristName(jsonObject2.getString("touristName"));
									tourist.setIdCardNo(jsonObject2.getString("certificateNo"));
									tourist.setBirthDate(jsonObject2.getString("birthday"));
									tourist.setIdCardType(jsonObject2.getString("certificateType"));
									tourist.setSex(jsonObject2.getString("sex"));
									if(cardIsEdit || "1".equals(jsonObject2.getString("certificateType"))){
										tourists.add(tourist);
									}
								}
								findViewById(R.id.ll_empty).setVisibility(View.GONE);
								Log.i("order_size",tourists.size()+"");
							}else{
								findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
							cancelAniLoading();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void getErrorData(VolleyError error) {
						cancelAniLoading();
						ToastUtil.show(TouristListActivity.this, "加载失败");
					}
		});
	}
	
	@Override
	public void getTouristListData(Tourist tourist) {
		if("1".equals(jump)){
			Intent intent = new Intent();
			intent.putExtra("tourist", tourist);
			TouristListActivity.this.setResult(RESULTCODE, intent);
			TouristListActivity.this.finish();
		}
	}

	@Override
	public void delUpdataTouristList(String touristId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memberId", sp.getString("user_id", ""));
		map.put("touristId", touristId);
		mVolleyUtils.postStringRequest(TouristListActivity.this, 
				Constants.SERVER_IP+"/communicateAPI/delTourist.html", map, new ResultCallBack() {

					@Override
					public void getStringData(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if("0".equals(jsonObject.getString("resultStatus"))){
								ToastUtil.show(TouristListActivity.this, "删除成功");
								initData();
							}else{
								ToastUtil.show(TouristListActivity.this, "删除失败");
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
	public void upDataTouristList() {
		initData();
	}

	/**
	 * Request body for postStringRequestByObject. Every field is a string that defaults to empty.
	 */
	class TouristUp implements Serializable {
		private static final long serialVersionUID = 1L;
		private String memberId = "";// 用户ID
		private String paging = "";
		private String pageSize = "";// 分页大小
		private String pageIndex = "";// 第几页

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getPaging() {
			return paging;
		}

		public void setPaging(String paging) {
			this.paging = paging;
		}

		public String getPageSize() {
			return pageSize;
		}

		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}

		public String getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(String pageIndex) {
			this.pageIndex = pageIndex;
		}

	}

}
