/*
 * Shows the signed-in member's orders as a paged, pull-to-refresh list, filtered by the order type
 * passed in the intent. onCreate reads the type, and initview maps it to a title and to a status
 * filter that GetOrderlistData sends with each page request. Responses append to orderList, which
 * the adapter reads; pageIndex is the shared cursor that pull-down resets and pull-up advances.
 * Row actions come back through CancelerOrderCallback as orderList indexes, to cancel an order or
 * open payment. A broadcast receiver, kept registered until onDestroy, updates one row's status in
 * place without reloading the list.
 */
package com.lanvilor.cits.newapp.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.destination.entity.DestictionThemeEntity;
import com.lanvilor.cits.newapp.gopay.activity.BeSureOrderDetailsActivity;
import com.lanvilor.cits.newapp.gopay.entity.TouristEntity;
import com.lanvilor.cits.newapp.order.adapter.OrderLiseAdapter;
import com.lanvilor.cits.newapp.order.entity.NewOrderListEntity;
import com.lanvilor.cits.newapp.order.entity.RequestEntity;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.ActivityCollector;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListAcitvity extends BaseActivity implements View.OnClickListener, CancelerOrderCallback {
    private List<DestictionThemeEntity> list = new ArrayList<DestictionThemeEntity>();
    private VolleyUtils myUtils;
    private PullToRefreshListView listView;
    /**
     * Replaced in onCreate by the "type" extra, so it is null when the extra is absent; initview
     * then leaves the title unset and status empty.
     */
    private String order_type = "0";
    private OrderLiseAdapter orderLiseAdapter;
    /**
     * Zero-based page number of the last page requested; pull-down sets it back to 0 and pull-up
     * increments it before the request.
     */
    private int pageIndex = 0;
    private List<NewOrderListEntity.ResultBean> orderList = new ArrayList<>();
    private LinearLayout empoty_layout;
    private List<TouristEntity> tourisList = new ArrayList<TouristEntity>();
    /**
     * Comma-separated status codes sent as the request filter; an empty string is used for all
     * orders.
     */
    private String status = "";
    private RelativeLayout back_iv;
    private TextView title_tv;
    private RelativeLayout empty_layout;
    private MyBrocastReciver myBrocastReciver;
    public static String MYBROCASTRECEIVER = "mybroadcast";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_layout);
        myUtils = new VolleyUtils();
        // pageIndex is still 0 at creation, so the full-screen loading always shows here; the
        // page-0 response or error is what cancels it.
        if (pageIndex == 0) {
            showAniLoading();
        }
        order_type = getIntent().getStringExtra("type");
        initview();
        initDate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only once, and kept while paused: OrderDetailsActivity sends the broadcast
        // while this list is paused under it.
        if (myBrocastReciver != null) {
            return;
        }
        myBrocastReciver = new MyBrocastReciver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(MYBROCASTRECEIVER);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myBrocastReciver, filter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBrocastReciver, filter2);
        }
    }

    private void initDate() {
        GetOrderlistData(pageIndex);
    }

    private void initview() {
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_order);
        empoty_layout = (LinearLayout) findViewById(R.id.ll_order_empty);
        back_iv = (RelativeLayout) findViewById(R.id.rl_back);
        title_tv = (TextView) findViewById(R.id.title_name);
        back_iv.setVisibility(View.VISIBLE);
        title_tv.setVisibility(View.VISIBLE);
        back_iv.setOnClickListener(this);

        // Each type gets its own if rather than else-if, but the values are exclusive, so at most
        // one branch runs; an unknown type behaves like a missing one.
        if (order_type != null) {
            if (order_type.equals("0")) {
                title_tv.setText("全部订单");
                status = "";
            }
            if (order_type.equals("1")) {
                title_tv.setText("待付款");
                status = "0";
            }

            if (order_type.equals("2")) {
                title_tv.setText("已付款");
                status = "1,2,-20,3,-30";
            }

            if (order_type.equals("3")) {
                title_tv.setText("退款");
                status = "-10,-11,-12,-21,-22,-23";
            }
        }


        // The adapter is built over orderList itself, so adding to or clearing that list followed
        // by notifyDataSetChanged is how rows change.
        orderLiseAdapter = new OrderLiseAdapter(orderList, this);
        listView.setAdapter(orderLiseAdapter);
        // BOTH enables pull-down to reload from page 0 and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                if (NetworkUtil.isNetworkAvailable(OrderListAcitvity.this)) {
                    // Page 0 replaces all rows, so the counter, the list and the adapter's data
                    // are all reset before the request, and the new page is appended to an empty
                    // list.
                    pageIndex = 0;
                    orderList.clear();
                    orderLiseAdapter.clear();
                    GetOrderlistData(pageIndex);
                } else {
                    // Without a network no request is made, so the pull indicator has to be
                    // stopped here.
                    listView.onRefreshComplete();
                    ToastUtil.show(OrderListAcitvity.this, "请检查网络设置");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (NetworkUtil.isNetworkAvailable(OrderListAcitvity.this)) {
                    // The counter moves forward before the request; getErrorData moves it back if
                    // that page fails.
                    pageIndex++;
                    GetOrderlistData(pageIndex);
                } else {
                    listView.onRefreshComplete();
                    ToastUtil.show(OrderListAcitvity.this, "请检查网络设置");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                if (!NetworkUtil.isNetworkAvailable(OrderListAcitvity.this)) {
                    ToastUtil.show(OrderListAcitvity.this, "无网络连接");
                } else {
                    Intent intent = new Intent(OrderListAcitvity.this, OrderDetailsActivity.class);
                    // The clicked row's position is one more than its orderList index, so row 1
                    // maps to orderList[0]. That same index is passed on as "presion", which the
                    // receiver later reads back.
                    intent.putExtra("OrderNum", orderList.get(position - 1).getOrderNo());
                    intent.putExtra("presion", position - 1);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The pageIndex parameter is the page this call asks for and is captured by the callbacks. The
     * field of the same name may change while the request is in flight, which is why getErrorData
     * compares the two.
     */
    public void GetOrderlistData(int pageIndex) {
        Map<String, String> map = new HashMap<String, String>();
        // Orders are sorted by createTime, newest first, sent as a one-element sort list.
        map.put("property", "createTime");
        map.put("direction", "desc");
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add((HashMap<String, String>) map);
        RequestEntity entity = new RequestEntity();
        SharedPreferences share = getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
        // The member id comes from the "SpecialLogin" preferences and defaults to an empty string
        // when no user is stored.
        String user_id = share.getString("user_id", "");
        entity.setMemberId(user_id);
        entity.setStatus(status);
        entity.setSort(list);
        entity.setPaging("1");
        // Page size is 10, so page 2 requests orders 21 to 30 in createTime order.
        entity.setPageIndex(pageIndex + "");
        entity.setPageSize("10");
        myUtils.postStringRequestByObject(this, Constants.SERVER_IP + "/tradeAPI/listOrder.html", entity, new ResultCallBack() {

            @Override
            public void getStringData(String result) {
                try {
                    // This is the page the request asked for, not the current counter, so only the
                    // first page's response dismisses the full-screen loading.
                    if (pageIndex == 0)
                        cancelAniLoading();
                    if (result == null) {
                        toast("请求异常");
                    } else {
                        try {
                            Gson gson = new Gson();
                            NewOrderListEntity entity = gson.fromJson(result.toString(), NewOrderListEntity.class);
                            List<NewOrderListEntity.ResultBean> lists = entity.getResult();
                            // With no orders, page 0 shows the empty layout; later pages only
                            // report that there is no more data. Loaded orders hide it again.
                            if (lists.size() == 0) {
                                if (pageIndex == 0) {
                                    empoty_layout.setVisibility(View.VISIBLE);
                                } else {
                                    toast("没有更多数据");
                                }
                            } else {
                                empoty_layout.setVisibility(View.GONE);
                                orderList.addAll(lists);
                                orderLiseAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e1) {
                        }
                    }

                } catch (Exception e) {
                    // An exception outside the parsing block shows the empty layout, whatever is
                    // already in the list.
                    empoty_layout.setVisibility(View.VISIBLE);
                }
                // Runs after every outcome of a successful response, so the pull indicator always
                // stops.
                listView.onRefreshComplete();
            }

            @Override
            public void getErrorData(VolleyError error) {
                // A failed later page steps the counter back, so the next pull-up asks for it
                // again instead of skipping it.
                if (pageIndex == 0)
                    cancelAniLoading();
                else if (OrderListAcitvity.this.pageIndex == pageIndex)
                    OrderListAcitvity.this.pageIndex--;
                // For example, after pages 0 and 1 have loaded, a pull-up asks for page 2. If that
                // request fails while the counter is still 2, the counter returns to 1, and the
                // next pull-up asks for page 2 again.
                listView.onRefreshComplete();
                toast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * presion is an orderList index. It is captured by the callback, so a successful cancel
     * updates that row in place instead of reloading the list.
     */
    public void cancelOrder(final int presion, String orderNo) {
        Map<String, String> map = new HashMap<String, String>();
        // The blocking loading shown here is dismissed first in both the success and error
        // callbacks.
        showComLoading();
        SharedPreferences share = getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
        String user_id = share.getString("user_id", "");
        map.put("memberId", user_id);
        map.put("orderNo", orderNo);
        myUtils.postStringRequest(this, Constants.SERVER_IP + "/tradeAPI/cancelOrder.html", map, new ResultCallBack() {

            @Override
            public void getStringData(String result) {
                try {
                    cancelComLoading();
                    JSONObject jsonObject = new JSONObject(result);
                    int resultstatus = jsonObject.getInt("resultStatus");
                    // A resultStatus of 0 means success; any other value shows the server's
                    // "result" text and leaves the row unchanged.
                    if (resultstatus == 0) {
                        toast("订单已取消");
                        NewOrderListEntity.ResultBean info = orderList.get(presion);
                        // Sets the same status value the broadcast receiver sets, and the adapter
                        // redraws the row from it.
                        info.setStatus(-1);
                        orderLiseAdapter.notifyDataSetChanged();
                    } else {
                        toast(jsonObject.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getErrorData(VolleyError error) {
                cancelComLoading();
                toast("订单取消失败，请稍后重试");
            }
        });
    }

    @Override
    public void cancelerOrder(int presition) {
        // Looks up the order number from the index the callback supplies, then defers to
        // cancelOrder.
        cancelOrder(presition, orderList.get(presition).getOrderNo());
    }

    /**
     * 点击付款调到订单支付详情页
     */
    @Override
    public void gopayOrder(int presition) {
        // Passes the order number, the total amount and the product name to the payment
        // confirmation screen; the list itself is not changed here.
        Intent intent12 = new Intent(OrderListAcitvity.this, BeSureOrderDetailsActivity.class);
        intent12.putExtra("ordersNo", orderList.get(presition).getOrderNo());
        intent12.putExtra("paySum", orderList.get(presition).getTotalAmount());
        intent12.putExtra("ordersName", orderList.get(presition).getProductBase().getProductName());
        startActivity(intent12);

    }

    class MyBrocastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent arg1) {
            // A missing "presion" extra reads as 0, so without the range check below it would mark
            // the first order.
            int position = arg1.getIntExtra("presion", 0);
            // Indexes outside the current list are ignored. This covers a list that was cleared or
            // reloaded after the index was sent.
            if (position < 0 || position >= orderList.size()) {
                return;
            }
            NewOrderListEntity.ResultBean info = orderList.get(position);
            info.setStatus(-1);
            orderLiseAdapter.notifyDataSetChanged();

        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the single registration made in onResume.
        unregisterReceiver(myBrocastReciver);
        super.onDestroy();
        // Removes this activity from ActivityCollector's tracking after the framework teardown.
        ActivityCollector.removeActivity(this);
        finish();
    }
}
