/*
 * Shows the member's shopping list grouped by scenic spot, lets the user mark hotels and tickets
 * for deletion, and opens detail, hotel or order screens from each item. onCreate wires the
 * enter/leave delete-mode toggles, then initData posts member_id to the list endpoint and parses
 * each returned group into a ShopScenicEntity holding a hotel list and a ticket list, and initView
 * binds that totalList to ShopParentAdapter. Each parent row builds fresh child adapters for its
 * hotels and tickets and passes the current isDeleted flag, so check icons appear only in delete
 * mode. Selections live as the checked flag on the entities themselves. deleteShopList gathers
 * them on a worker thread and posts their ids, and the handler prunes checked items and empty
 * groups once the server confirms.
 */
package com.lanvilor.cits.me.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavo.utils.NetworkUtil;
import com.weltavo.view.MyListView;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.KindinRestClient;
import com.lanvilor.cits.OrderNextActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.scenic.activity.NewTicketYdxzActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.bean.ScenicEntity;
import com.lanvilor.cits.scenic.bean.ShopScenicEntity;
import com.lanvilor.cits.scenic.bean.TicketEntity;
import com.lanvilor.cits.util.MyConstant;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineShopListActivity extends BaseActivity{

	private ListView listView_shop_parent;
	private LinearLayout linearLayout_shop_isdeleted;
	private LinearLayout linearLayout_shop_undeleted;
	private String in_outside_flg;
	/**
	 * Only the parent adapter is created once. The two child adapter fields are overwritten by
	 * ShopParentAdapter.getView on every row bind, so they point at whichever row was drawn last
	 * and stay null until a row is drawn.
	 */
	ShopParentAdapter shopParentAdapter;
	ShopChildTicketAdapter shopChildTicketAdapter;
	ShopChildHotelAdapter shopChildHotelAdapter;
	private ScenicEntity scenic_spot_info;
	/**
	 * Groups parsed from the list response, one per scenic spot. A new list replaces it on every
	 * initData call, and ShopParentAdapter shares it by reference, so pruning it in the handler
	 * changes what the list shows.
	 */
	private List<ShopScenicEntity> totalList;
	/**
	 * Comma-joined shopping ids of the checked items, built by deleteShopList. An empty value
	 * means nothing was chosen; it is cleared again after a successful delete.
	 */
	private String delTicketID ="";
	private String delHotelID ="";
	private boolean isCheckedAll = false;
	/**
	 * True while the list is in delete mode. ShopParentAdapter.getView hands it to each new child
	 * adapter, so a change only shows after the parent adapter is notified.
	 */
	private boolean isDeleted =false;
	private String shopping_ticket_delid = "";
	/**
	 * These two hold the hotel and product arrays of the group being parsed. They are reassigned
	 * only when that group's map is not null, and read only under the same check.
	 */
	JSONArray jsonArrayHotel;
	JSONArray jsonArrayTictet;
	private IntentFilter intentFilter;
	/**
	 * Action of the broadcast sent when the back button closes this screen.
	 */
	private String flag="com.lanvilor.cits.me.activity.MineShopListActivity";
	// 1：删除成功后刷新列表；2：检查是否有选中项
	private Handler handler = new Handler(){

		// The handler is created along with the activity on the main thread, so its messages run
		// there. This is how the worker thread in deleteShopList gets back to the views.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Runs after the server accepts a delete. Every checked ticket and hotel is dropped,
			// and the index steps back after each removal so the element that slid into the freed
			// slot is still tested. Example: checked flags [true, true, false] remove index 0, j
			// returns to 0, the next item is removed too, and one item remains.
			case 1:		
			for (int i = 0; i < totalList.size(); i++) {
				for (int j = 0; j < totalList.get(i).getShopTicketList().size(); j++) {
					if (totalList.get(i).getShopTicketList().get(j).isChecked()) {
						totalList.get(i).getShopTicketList().remove(j);
						j--;
					}
				}
				for (int j = 0; j < totalList.get(i).getShopHotelList().size(); j++) {
					if (totalList.get(i).getShopHotelList().get(j).isChecked()) {
						totalList.get(i).getShopHotelList().remove(j);
						j--;
					}
				}
				
				// A group left with no hotels and no tickets is dropped, with i stepped back for
				// the same reason.
				if (totalList.get(i).getShopHotelList().size()==0&&totalList.get(i).getShopTicketList().size()==0) {
					totalList.remove(i);
					i--;
				}
				}
			// The parent notify rebuilds the child adapters from the pruned lists. The two child
			// notifies reach only the adapters last stored in the fields.
			shopParentAdapter.notifyDataSetChanged();
			shopChildTicketAdapter.notifyDataSetChanged();
			shopChildHotelAdapter.notifyDataSetChanged();
			// Asks the server for the list again only to decide whether to switch to the
			// empty-list view. totalList is not reloaded from that reply.
			afterDeleteState();
			delTicketID="";
				break;
			// Sent by deleteShopList before any request and carries the joined id string. An empty
			// string means no item was checked, so only the toast is shown and no delete follows.
			case 2:
				String str =(String) msg.obj;
				Log.v("delID", str);
				if ("".equals(str)) {
					Toast.makeText(context, "您没有选中任何内容", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			
		}

		// Posts the same member_id query that initData sends.
		private void afterDeleteState() {			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("member_id", user.getMemberId());
			JSONObject param = new JSONObject(map);
			Log.v("requestUrl", MyConstant.SHOPPING_LIST1);
			Log.v("requestCode", param.toString());
			KindinRestClient.postUtils(MyConstant.SHOPPING_LIST1, param.toString(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result.toString();
					Log.v("result", result);
					JSONObject returnValue;
					try {
						returnValue = new JSONObject(result);
						JSONArray jsonArray = returnValue.getJSONArray("data");						
						// An empty data array hides both edit toggles and shows the empty-list
						// layout. A non-empty reply leaves the screen as the handler pruned it.
						if (jsonArray.length() == 0) {
							findViewById(R.id.linearLayout_shop_isdeleted).setVisibility(View.GONE);
							findViewById(R.id.relativeLayout_shoplist_empty).setVisibility(View.VISIBLE);
							findViewById(R.id.linearLayout_shop_undeleted).setVisibility(View.GONE);
							
						}
						shopParentAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
				}
			});
			
		}
		
	};
	/**
	 * The two toggle layouts replace each other. Tapping the edit one enters delete mode and shows
	 * select-all and the bottom select container; tapping the other leaves delete mode.
	 */
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_list);
		HOApplication.getInstance().addActivity(this);
		linearLayout_shop_isdeleted = (LinearLayout) findViewById(R.id.linearLayout_shop_isdeleted);
		linearLayout_shop_undeleted = (LinearLayout) findViewById(R.id.linearLayout_shop_undeleted);	
		linearLayout_shop_isdeleted.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the notifies so the child adapters created during the parent redraw
				// receive delete mode and show their check icons.
				isDeleted = true;
				
				// Delete mode always starts with the select-all icon showing, not cancel-all.
				findViewById(R.id.imageView_selectAll).setVisibility(View.VISIBLE);
				findViewById(R.id.imageView_cancelAll).setVisibility(View.GONE);
				findViewById(R.id.shop_select_container).setVisibility(View.VISIBLE);
				linearLayout_shop_isdeleted.setVisibility(View.GONE);
				linearLayout_shop_undeleted.setVisibility(View.VISIBLE);
				shopParentAdapter.notifyDataSetChanged();
				// The child fields stay null until a parent row has been drawn, for example while
				// the list is still loading or is empty.
				if (shopChildTicketAdapter != null) {
					shopChildTicketAdapter.notifyDataSetChanged();
				}
				if (shopChildHotelAdapter != null) {
					shopChildHotelAdapter.notifyDataSetChanged();
				}
			}
		});
		linearLayout_shop_undeleted.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Leaving delete mode: child adapters redrawn with false clear the checked flags
				// of their lists, so selections do not survive leaving and re-entering delete
				// mode.
				isDeleted = false;
				findViewById(R.id.shop_select_container).setVisibility(View.GONE);
				linearLayout_shop_isdeleted.setVisibility(View.VISIBLE);
				linearLayout_shop_undeleted.setVisibility(View.GONE);
				shopParentAdapter.notifyDataSetChanged();
				if (shopChildTicketAdapter != null) {
					shopChildTicketAdapter.notifyDataSetChanged();
				}
				if (shopChildHotelAdapter != null) {
					shopChildHotelAdapter.notifyDataSetChanged();
				}
			}
		});
		// initData runs first because it creates the totalList that initView hands to
		// ShopParentAdapter. The request callback in initData in turn uses the adapter that
		// initView creates right after.
		initData();
		initView();
		
	};
	
	
	/**
	 * 用于获取数据
	 */
	private void initData() {
		// Without a network the list is hidden and the no-network view becomes a retry button. The
		// retry reruns both initData and initView, so the fresh totalList also gets a fresh
		// adapter. The request below is still sent in this case.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			findViewById(R.id.listView_shop_parent).setVisibility(View.GONE);
			findViewById(R.id.shop_wuwangluo).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_wuwangluo).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					initData();
					initView();
				}
			});
			Toast.makeText(this, "网络连接出错,请检查网络设置", Toast.LENGTH_SHORT).show();
		}else {
			findViewById(R.id.listView_shop_parent).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_wuwangluo).setVisibility(View.GONE);
		}
		// A new list on every call. An adapter bound to the old list keeps showing it until
		// initView binds the new one.
		totalList = new ArrayList<ShopScenicEntity>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("member_id", user.getMemberId());
        JSONObject param = new JSONObject(map);
        Log.v("requestUrl", MyConstant.SHOPPING_LIST1);
        Log.v("requestCode", param.toString());
        // The progress dialog is opened only when the network is up. The failure callback checks
        // it for null before dismissing it.
        if (NetworkUtil.isNetworkAvailable(this)) {
			inintProgressDialog();
		}
        KindinRestClient.postUtils(MyConstant.SHOPPING_LIST1, param.toString(), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result.toString();
				Log.v("result", result);
				JSONObject returnValue;
				try {
					returnValue = new JSONObject(result);
					JSONArray jsonArray = returnValue.getJSONArray("data");
					// An empty reply dismisses the dialog here, because the loop below, which
					// dismisses it otherwise, does not run.
					if (jsonArray.length() == 0) {
						progressDialog.dismiss();
						findViewById(R.id.linearLayout_shop_isdeleted).setVisibility(View.GONE);
						findViewById(R.id.relativeLayout_shoplist_empty).setVisibility(View.VISIBLE);						
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						ShopScenicEntity shopScenicEntity = new ShopScenicEntity();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// getString returns the text "null" for a JSON null value. A group without
						// hotels or products therefore skips both reading and parsing that array.
						if (!jsonObject.getString("hotel_map").equals("null")) {
							jsonArrayHotel = jsonObject.getJSONArray("hotel_map");
						}
						if (!jsonObject.getString("product_map").equals("null")) {
							jsonArrayTictet = jsonObject.getJSONArray("product_map");
						}
						JSONObject jsonObject2 = jsonObject.getJSONObject("scenic_spot_info");
						ScenicEntity scenic_spot_info = new ScenicEntity();
						scenic_spot_info.setScenic_name(jsonObject2.getString("scenic_name"));
						scenic_spot_info.setScenic_spot_code(jsonObject2.getString("scenic_spot_code"));
						// Example: a group with hotel_map null and a product_map of three entries
						// yields an empty hotel list and three tickets, and the group is still
						// added.
						List<HotelEntity> shopHotelList = new ArrayList<HotelEntity>();
						if (!jsonObject.getString("hotel_map").equals("null")) {
						for (int j = 0; j < jsonArrayHotel.length(); j++) {
							JSONObject jsonObject3 = jsonArrayHotel.getJSONObject(j);
							HotelEntity shopHotel = new HotelEntity();							
							shopHotel.setHotel_cname(jsonObject3.getString("hotel_cname"));
							shopHotel.setHotel_id(jsonObject3.getString("hotel_id"));
							shopHotel.setShopping_id(jsonObject3.getString("shopping_id"));
							// Price is copied only when the string is non-empty; otherwise the
							// entity keeps whatever price it had.
							if (!jsonObject3.getString("price").equals("")) {
								shopHotel.setPrice(jsonObject3.getString("price"));
							}
							// Each hotel and ticket gets the group's spot code, which the buy
							// handlers later pass on to the next screen.
							shopHotel.setScenic_spot_code(jsonObject2.getString("scenic_spot_code"));
							shopHotelList.add(shopHotel);
						
						}
						}
						List<TicketEntity> shopTicketList = new ArrayList<TicketEntity>();
						if (!jsonObject.getString("product_map").equals("null")) {
						for (int k = 0; k < jsonArrayTictet.length(); k++) {
							JSONObject jsonObject4 = jsonArrayTictet.getJSONObject(k);
							TicketEntity shopTicket = new TicketEntity();
							shopTicket.setSub_product_name(jsonObject4.getString("sub_product_name"));
							shopTicket.setSub_product_id(jsonObject4.getString("sub_product_id"));
							shopTicket.setSales_price(jsonObject4.getString("sales_price"));
							shopTicket.setMarket_price(jsonObject4.getString("market_price"));
							shopTicket.setBooking_requirement(jsonObject4.getString("booking_requirement"));
							shopTicket.setBusiness_hours(jsonObject4.getString("business_hours"));
							shopTicket.setPreference_policy(jsonObject4.getString("preference_policy"));
							shopTicket.setEnter_mode(jsonObject4.getString("enter_mode"));
							shopTicket.setBackTo_rule(jsonObject4.getString("backTo_rule"));
							shopTicket.setKindly_reminder(jsonObject4.getString("kindly_reminder"));
							shopTicket.setProductCost(jsonObject4.getString("productCost"));
							shopTicket.setProduct_type(jsonObject4.getString("product_type"));
							shopTicket.setPayment_type(jsonObject4.getString("payment_type"));
							shopTicket.setProduct_id(jsonObject4.getString("product_id"));
							shopTicket.setIsShoppingOrder(jsonObject4.getString("isShoppingOrder"));
							shopTicket.setReal_name_type(jsonObject4.getString("real_name_type"));
							shopTicket.setGive_integral(jsonObject4.getString("give_integral"));
							shopTicket.setEffect_start_date(jsonObject4.getString("effect_start_date"));
							shopTicket.setEffect_end_date(jsonObject4.getString("effect_end_date"));
							shopTicket.setScenic_spot_code(jsonObject2.getString("scenic_spot_code"));
							// product_name comes from the group's scenic name, not from the ticket
							// entry, and the buy handler later sends it to OrderNextActivity as
							// the product name.
							shopTicket.setProduct_name(jsonObject2.getString("scenic_name"));
							shopTicket.setAdvance_booking_days(jsonObject4.getString("advance_booking_days"));
							shopTicket.setProduct_info(jsonObject4.getString("product_info"));
							shopTicket.setProductCost(jsonObject4.getString("productCost"));
							shopTicket.setMarketable_qty(jsonObject4.getString("marketable_qty"));
							shopTicket.setShopping_id(jsonObject4.getString("shopping_id"));
							shopTicket.setQty(jsonObject4.getString("qty"));
							shopTicket.setIn_outside_flg(jsonObject4.getString("in_outside_flg"));		
							// Every ticket starts with quantity 1, the same value the buy handler
							// puts on its SubProduct.
							shopTicket.setQuantity("1");
							shopTicketList.add(shopTicket);    			
						}
						if (!shopTicketList.isEmpty()) {
							String str = shopTicketList.get(0).toString();
							Log.v("str", str);
						}
						}
						shopScenicEntity.setScenic_spot_info(scenic_spot_info);
						shopScenicEntity.setShopHotelList(shopHotelList);
						shopScenicEntity.setShopTicketList(shopTicketList);
						totalList.add(shopScenicEntity);
						// Dismissed after each parsed group, so the dialog closes as soon as the
						// first group is in.
						progressDialog.dismiss();
						String str =totalList.toString();
						if (str != null) {
							Log.v("totalList:", str);
						}
					}
					// Redraws the parent list, which in turn builds new child adapters for each
					// visible group.
					shopParentAdapter.notifyDataSetChanged();
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
				
			}
		});
        
	}
	
	 /**
	  * Binds the adapter to the current totalList and wires the back, select-all, cancel-all and
	  * delete buttons. It must run after initData has created totalList.
	  */
	 private void initView() {
		 listView_shop_parent = (ListView) findViewById(R.id.listView_shop_parent);
		 shopParentAdapter = new ShopParentAdapter(totalList, context);
		 listView_shop_parent.setAdapter(shopParentAdapter);;
		 findViewById(R.id.relativeLayout_shoplist_back).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The broadcast carries only the action string held in flag, sent after finish
					// is requested.
					finish();
					Intent intent = new Intent();
					intent.setAction(flag);
					sendBroadcast(intent);
				}
			});
		 
		 findViewById(R.id.imageView_shop_parent_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		 final ImageView imageView_selectAll = (ImageView) findViewById(R.id.imageView_selectAll );
		 final ImageView imageView_cancelAll = (ImageView) findViewById(R.id.imageView_cancelAll);
		 // Select-all and cancel-all swap visibility so only one shows at a time. Each sets the
		 // checked flag of every hotel and ticket and then redraws so the check icons follow.
		 imageView_selectAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView_selectAll.setVisibility(View.GONE);
				imageView_cancelAll.setVisibility(View.VISIBLE);
				isCheckAll(true);
				shopParentAdapter.notifyDataSetChanged();
			}
		});
		 imageView_cancelAll.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					imageView_cancelAll.setVisibility(View.GONE);
					imageView_selectAll.setVisibility(View.VISIBLE);
					isCheckAll(false);
					shopParentAdapter.notifyDataSetChanged();
				}
			});
		 
		 // The delete button resets the toggle to select-all before collecting the checked ids.
		 findViewById(R.id.imageView_shop_parent_delete).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageView_cancelAll.setVisibility(View.GONE);
				imageView_selectAll.setVisibility(View.VISIBLE);
				deleteShopList();
				
			}
		});
	}
	/**
	 * Writes the same checked value into every ticket and hotel of every group. Child adapters
	 * read these flags while drawing, so a redraw is needed to show them.
	 */
	private void isCheckAll(boolean isTrue) {
		for (int i = 0; i < totalList.size(); i++) {
			for (int j = 0; j < totalList.get(i).getShopTicketList().size(); j++) {
				totalList.get(i).getShopTicketList().get(j).setChecked(isTrue);
			}
			for (int j = 0; j < totalList.get(i).getShopHotelList().size(); j++) {
				totalList.get(i).getShopHotelList().get(j).setChecked(isTrue);
			}
		}
	}
	/**
	 * Collects the checked ids on a new thread and reaches the views only through the handler:
	 * message 2 for the empty check, and message 1 after the server confirms.
	 */
	private void deleteShopList() {
		
		new Thread(new Runnable() {
			private String delID;
			@Override
			public void run() {
				
				String shopping_hotel_delid = "";
				// Reset on each run so ids from an earlier attempt are not sent again. Hotel and
				// ticket shopping ids both go into this one string, each followed by a comma.
				shopping_ticket_delid = "";
				for (int i = 0; i < totalList.size(); i++) {
					for (int k = 0; k < totalList.get(i).getShopHotelList().size(); k++) {
						if (totalList.get(i).getShopHotelList().get(k).isChecked()) {
							shopping_ticket_delid += totalList.get(i).getShopHotelList().get(k).getShopping_id()+",";
						}						
					}
					for (int j = 0; j < totalList.get(i).getShopTicketList().size(); j++) {
						if (totalList.get(i).getShopTicketList().get(j).isChecked()) {
							shopping_ticket_delid +=totalList.get(i).getShopTicketList().get(j).getShopping_id()+",";
						}
					}
				}
				delTicketID = "";
				// Drops the trailing comma: checked ids 12 and 15 give "12,15," and then "12,15".
				// With nothing checked the value stays empty.
				if (shopping_ticket_delid.length()>=1) {
					delTicketID =  shopping_ticket_delid.substring(0, shopping_ticket_delid.length()-1);
				}
				if (shopping_hotel_delid.length()>=1) {
					delHotelID =  shopping_hotel_delid.substring(0, shopping_hotel_delid.length()-1);
				}
				delID = delTicketID+","+delHotelID;
				// Message 2 is sent in every case so the handler can show the nothing-selected
				// toast on the main thread.
				Message message =Message.obtain();
				message.what=2;
				message.obj = delTicketID;
				handler.sendMessage(message);
				// Nothing checked: stop here, and no request is made.
				if ("".equals(delTicketID)) {
					return;
				}

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("member_id", user.getMemberId());
				map.put("shopping_id", delTicketID);
				JSONObject param = new JSONObject(map);
				Log.v("requestUrl", MyConstant.SHOPPING_LIST1);
				Log.v("requestCode", param.toString());
				// The server gets member_id and the joined ids as shopping_id. Only a success
				// callback lets the handler prune the local list, so on failure the checked items
				// stay on screen and stay checked.
				KindinRestClient.postUtils(MyConstant.SHOPPING_LIST_DELETE, param.toString(), new RequestCallBack<String>() {
					

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {			
						  Message message =Message.obtain();
						  message.what = 1;
						  handler.sendMessage(message);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						
					}
				});
				

				
			}
		}).start();
		
		
	}
	/**
	 * One row per scenic-spot group. Each row holds a heading, a link to the spot's detail page
	 * and two nested lists, one for tickets and one for hotels.
	 */
	public class ShopParentAdapter extends BaseAdapter{
		private List<ShopScenicEntity> shopList;
		private Context context;
		private LayoutInflater  layoutInflater;
		
	public ShopParentAdapter(List<ShopScenicEntity>shopList, Context context) {
		super();
		// Keeps the list by reference, so changes to totalList show after notifyDataSetChanged
		// without rebinding. A newly created totalList needs a new adapter.
		this.shopList = shopList;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return shopList.size();
	}
	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Row views are recycled through the ViewHolder tag, so every field below is set again on
		// each bind.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.shop_parent_item, null);
			viewHolder.textView_shop_scenicName = (TextView) convertView.findViewById(R.id.textView_shop_scenicName);
			viewHolder.linearLayout_shop_more = (LinearLayout) convertView.findViewById(R.id.linearLayout_shop_more);
			viewHolder.listView_shop_child_ticket = (MyListView) convertView.findViewById(R.id.listView_shop_child_ticket);
			viewHolder.listView_shop_child_hotel = (MyListView) convertView.findViewById(R.id.listView_shop_child_hotel);
			viewHolder.linearLayout_shop_tickettitle = (LinearLayout) convertView.findViewById(R.id.linearLayout_shop_tickettitle);
			convertView.setTag(viewHolder);			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.textView_shop_scenicName.setText(shopList.get(position).getScenic_spot_info().getScenic_name());
		// Captured as final so the click listener opens the detail page of the group this row was
		// bound to.
		final String spotCode = shopList.get(position).getScenic_spot_info().getScenic_spot_code();
		viewHolder.linearLayout_shop_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, VacationLandDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("spotCode", spotCode);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});
		// New child adapters are made on every bind, carrying the current delete flag. This is how
		// toggling delete mode reaches the nested lists, and why the activity's child adapter
		// fields track only the last row drawn.
		shopChildTicketAdapter = new ShopChildTicketAdapter(context, shopList.get(position).getShopTicketList(),isDeleted);
		viewHolder.listView_shop_child_ticket.setAdapter(shopChildTicketAdapter);
		shopChildTicketAdapter.notifyDataSetChanged(); 
		shopChildHotelAdapter = new ShopChildHotelAdapter(context, shopList.get(position).getShopHotelList(),isDeleted);
		viewHolder.listView_shop_child_hotel.setAdapter(shopChildHotelAdapter);
		shopChildHotelAdapter.notifyDataSetChanged();
		return convertView;
	}
	/**
	 * Caches the row's views, which are looked up once per inflated row.
	 */
	class ViewHolder{
		private TextView textView_shop_scenicName;
		private LinearLayout linearLayout_shop_more;
		private MyListView listView_shop_child_ticket;
		private MyListView listView_shop_child_hotel;
		private LinearLayout linearLayout_shop_hoteltitle;
		private LinearLayout linearLayout_shop_tickettitle;
	}
	
}

/**
 * Draws one group's hotels with check icons for delete mode and a buy icon that opens the hotel
 * page. The delete flag is fixed when the adapter is made.
 */
public class ShopChildHotelAdapter extends BaseAdapter{
	private List<HotelEntity> shopHotelList;
	private Context context;
	private LayoutInflater  layoutInflater;
	private boolean isDeleted1=false;
	
public ShopChildHotelAdapter(Context context,List<HotelEntity> shopHotelList,boolean isDeleted) {
		super();
		this.context = context;
		isDeleted1 = isDeleted;
		this.shopHotelList = shopHotelList;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

@Override
public int getCount() {
	return shopHotelList.size();
}
@Override
public Object getItem(int position) {
	return shopHotelList.get(position);
}

@Override
public long getItemId(int position) {
	return position;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	final ViewHolder viewHolder;
	
	if (convertView==null) {
		viewHolder = new ViewHolder();
		convertView = layoutInflater.inflate(R.layout.shop_child_hotel_item, null);
		viewHolder.textView_shopchildTicket_Name = (TextView) convertView.findViewById(R.id.textView_shopchildTicket_Name);
		viewHolder.textView_shopchildTicket_price = (TextView) convertView.findViewById(R.id.textView_shopchildTicket_price);
		viewHolder.imageView_shopchildTicket_more = (ImageView) convertView.findViewById(R.id.imageView_shopchildTicket_more);
		viewHolder.imageView_shopchildTicket_buy = (ImageView) convertView.findViewById(R.id.imageView_shopchildTicket_buy);
		viewHolder.imageView_shop_child_check = (ImageView) convertView.findViewById(R.id.imageView_shop_child_check);
		viewHolder.imageView_shop_child_checked = (ImageView) convertView.findViewById(R.id.imageView_shop_child_checked);
		convertView.setTag(viewHolder);			
	}else {
		viewHolder = (ViewHolder) convertView.getTag();
	}
	// Outside delete mode the check icon is hidden, and drawing any row unchecks every hotel in
	// this list. This is how leaving delete mode clears selections.
	if (!isDeleted1) {
		viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
		for (int i = 0; i < shopHotelList.size(); i++) {
			shopHotelList.get(i).setChecked(false);
		}
	}else{
		viewHolder.imageView_shop_child_check.setVisibility(View.VISIBLE);
	}
	// A checked hotel shows the checked icon in place of the empty one.
	if (shopHotelList.get(position).isChecked()) {
		viewHolder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
		viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
	}
	// The two icons toggle each other and write the flag straight into the entity, which
	// deleteShopList and the handler later read.
	viewHolder.imageView_shop_child_check.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
			viewHolder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
			shopHotelList.get(position).setChecked(true);		
		}
	});
	viewHolder.imageView_shop_child_checked.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			viewHolder.imageView_shop_child_checked.setVisibility(View.GONE);
			viewHolder.imageView_shop_child_check.setVisibility(View.VISIBLE);
			shopHotelList.get(position).setChecked(false);		
		}
	});
	viewHolder.textView_shopchildTicket_Name.setText(shopHotelList.get(position).getHotel_cname());
	viewHolder.textView_shopchildTicket_price.setText(shopHotelList.get(position).getPrice());
	final String hotelId = shopHotelList.get(position).getHotel_id();
	viewHolder.imageView_shopchildTicket_buy.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When loginStat holds, opens HotelInfoActivity with the hotel id and the group's spot
			// code. Otherwise it hands off to loginFilterMethod with an empty string and the
			// intent visible in this scope, not a newly made one.
			if (loginStat) {
                Intent intent = new Intent();
                intent.putExtra("hotelId",hotelId);
                intent.putExtra("scenicId",shopHotelList.get(position).getScenic_spot_code());
                intent.setClass(context, HotelInfoActivity.class);
                context.startActivity(intent);
			}else{
				loginFilterMethod("", intent);
			}
		}
	});
	return convertView;
}
class ViewHolder{
	private TextView textView_shopchildTicket_Name;
	private TextView textView_shopchildTicket_price;
	private ImageView imageView_shopchildTicket_more;
	private ImageView imageView_shopchildTicket_buy;
	private ImageView imageView_shop_child_check;
	private ImageView imageView_shop_child_checked;
}
}public class ShopChildTicketAdapter extends BaseAdapter{
private List<TicketEntity> shopTicketList;
private Context context;
private LayoutInflater  layoutInflater;
private boolean isDeleted1=false;

/**
 * Same shape as the hotel adapter. The delete flag is fixed at construction and the list is kept
 * by reference, so check changes land in the group's own entities.
 */
public ShopChildTicketAdapter(Context context,List<TicketEntity> shopTicketList,boolean isDeleted) {
	super();
	this.context = context;
	isDeleted1 = isDeleted;
	this.shopTicketList = shopTicketList;
	layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
}


@Override
public int getCount() {
	return shopTicketList.size();
}
@Override
public Object getItem(int position) {
	return shopTicketList.get(position);
}
@Override
public long getItemId(int position) {
	return position;
}
@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	final ViewHolder viewHolder;
	if (convertView==null) {
		viewHolder = new ViewHolder();
		convertView = layoutInflater.inflate(R.layout.shop_child_ticket_item, null);
		viewHolder.textView_shopchildTicket_Name = (TextView) convertView.findViewById(R.id.textView_shopchildTicket_Name);
		viewHolder.textView_shopchildTicket_price = (TextView) convertView.findViewById(R.id.textView_shopchildTicket_price);
		viewHolder.imageView_shopchildTicket_more = (ImageView) convertView.findViewById(R.id.imageView_shopchildTicket_more);
		viewHolder.imageView_shopchildTicket_buy = (ImageView) convertView.findViewById(R.id.imageView_shopchildTicket_buy);
		viewHolder.imageView_shopchildTicket_buy_dis = (ImageView) convertView.findViewById(R.id.imageView_shopchildTicket_buy_dis);
		viewHolder.imageView_shop_child_check = (ImageView) convertView.findViewById(R.id.imageView_shop_child_check);
		viewHolder.imageView_shop_child_checked = (ImageView) convertView.findViewById(R.id.imageView_shop_child_checked);
		viewHolder.imageView_shopchildTicket_payment = (ImageView) convertView.findViewById(R.id.imageView_shopchildTicket_payment);
		convertView.setTag(viewHolder);			
	}else {
		viewHolder = (ViewHolder) convertView.getTag();
	}
	// As with hotels, drawing outside delete mode unchecks every ticket in this list.
	if (!isDeleted1) {
		viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
		for (int i = 0; i < shopTicketList.size(); i++) {
			shopTicketList.get(i).setChecked(false);
		}
	}else{
		viewHolder.imageView_shop_child_check.setVisibility(View.VISIBLE);
	}
	// A payment_type of "1" shows the payment icon.
	if (shopTicketList.get(position).getPayment_type().equals("1")) {
		viewHolder.imageView_shopchildTicket_payment.setVisibility(View.VISIBLE);
	}
	// Opens the ticket's booking-notes page and passes the whole entity as a Serializable extra.
	viewHolder.imageView_shopchildTicket_more.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Product tempPr = new Product();
			intent.setClass(context, NewTicketYdxzActivity.class);
			intent.putExtra("ticketEntity", (Serializable)shopTicketList.get(position));
			context.startActivity(intent);
			
		}
	});
	// A product_type of "0" with qty at or below zero swaps the buy icon for a disabled one that
	// only shows a sold-out toast. Because of the &&, qty is parsed only when the type is "0", so
	// for other types it need not be numeric. Example: type "0" with qty "0" disables buying,
	// while qty "3" keeps the buy icon.
	if(shopTicketList.get(position).getProduct_type().equals("0")&&Integer.parseInt(shopTicketList.get(position).getQty())<=0){
		viewHolder.imageView_shopchildTicket_buy.setVisibility(View.GONE);
		viewHolder.imageView_shopchildTicket_buy_dis.setVisibility(View.VISIBLE);
		viewHolder.imageView_shopchildTicket_buy_dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "近期门票已售完", Toast.LENGTH_SHORT).show();
			}
		});
	}
	viewHolder.imageView_shopchildTicket_buy.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When logged in, builds a Product holding one SubProduct copied from this ticket with
			// quantity 1. It records that SubProduct in orderList and starts OrderNextActivity
			// with the product as an extra.
			if(loginStat){				
				Product product = new Product();
				List<SubProduct>subList = new ArrayList<SubProduct>();
				product.setChildProduct(subList );
				SubProduct subProduct = new SubProduct();					
				subProduct.setSalesPrice(shopTicketList.get(position).getSales_price());
				subProduct.setEffectStartDate(shopTicketList.get(position).getEffect_start_date());
				subProduct.setEffectEndDate(shopTicketList.get(position).getEffect_end_date());
				subProduct.setGiveIntegral(shopTicketList.get(position).getGive_integral());
				subProduct.setSubProductId(shopTicketList.get(position).getSub_product_id());
				subProduct.setSubProductName(shopTicketList.get(position).getSub_product_name());
				subProduct.setMarketPrice(shopTicketList.get(position).getMarket_price());
				subProduct.setPaymentType(shopTicketList.get(position).getPayment_type());
				subProduct.setIntroductionInfo(shopTicketList.get(position).getProduct_info());
				subProduct.setProductCost(shopTicketList.get(position).getProductCost());
				subProduct.setIn_outside_flg(shopTicketList.get(position).getIn_outside_flg());
				subProduct.setQuantity("1");
				Log.v("shopsub", subProduct.toString());
				product.setPaymentType(shopTicketList.get(position).getPayment_type());
				product.setAdvanceBookingDays(shopTicketList.get(position).getAdvance_booking_days());
				product.setProductDescription(shopTicketList.get(position).getProduct_info());
				product.setProductRealNameType(shopTicketList.get(position).getReal_name_type());
				product.setProductType(shopTicketList.get(position).getProduct_type());
				product.setProductId(shopTicketList.get(position).getProduct_id());
				product.setProductName(shopTicketList.get(position).getProduct_name());
				product.setScenicCode(shopTicketList.get(position).getScenic_spot_code());
				product.getChildProduct().add(subProduct);		
				Log.v("shoptmpProduct", product.toString());
				Intent intent = new Intent();				
				orderList = new ArrayList<SubProduct>();
				orderList.add(subProduct);
				intent.setClass(context, OrderNextActivity.class);
				intent.putExtra("product",product);
				context.startActivity(intent);
			}else{
				// Not logged in: the same hand-off as in the hotel adapter.
				loginFilterMethod("", intent);
			}
		}
	});
	// Checked state is applied after the delete-mode reset above, so outside delete mode no ticket
	// is drawn as checked.
	if (shopTicketList.get(position).isChecked()) {
		viewHolder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
		viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
	}
	viewHolder.imageView_shop_child_check.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			viewHolder.imageView_shop_child_check.setVisibility(View.GONE);
			viewHolder.imageView_shop_child_checked.setVisibility(View.VISIBLE);
			shopTicketList.get(position).setChecked(true);		
		}
	});
	viewHolder.imageView_shop_child_checked.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			viewHolder.imageView_shop_child_checked.setVisibility(View.GONE);
			viewHolder.imageView_shop_child_check.setVisibility(View.VISIBLE);
			shopTicketList.get(position).setChecked(false);		
		}
	});
	viewHolder.textView_shopchildTicket_Name.setText(shopTicketList.get(position).getSub_product_name());
	// Long names are cut to two lines with an ellipsis at the end.
	viewHolder.textView_shopchildTicket_Name.setMaxLines(2);
	viewHolder.textView_shopchildTicket_Name.setEllipsize(TextUtils.TruncateAt.END);
	viewHolder.textView_shopchildTicket_price.setText(shopTicketList.get(position).getSales_price());
	return convertView;
}
/**
 * Caches the ticket row's views, including the disabled buy and payment icons that the hotel row
 * lacks.
 */
class ViewHolder{
	private TextView textView_shopchildTicket_Name;
	private TextView textView_shopchildTicket_price;
	private ImageView imageView_shopchildTicket_more;
	private ImageView imageView_shopchildTicket_buy,imageView_shopchildTicket_buy_dis;
	private ImageView imageView_shop_child_check;
	private ImageView imageView_shop_child_checked,imageView_shopchildTicket_payment;
}
}
}
