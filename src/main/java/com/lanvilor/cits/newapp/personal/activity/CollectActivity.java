/*
 * Shows the signed-in member's saved products as a pull-to-refresh list that loads from the server
 * ten items at a time, newest first. onCreate reads the member id from the "SpecialLogin"
 * preferences, builds the list and its adapter over the shared products list, and then requests
 * page 0. Pulling down resets the page field to 0 and pulling up increments it, and each then
 * calls initData again. Each response either replaces the list (page 0) or extends it (later
 * pages). The success, parse-failure and error paths all post message 0 to mHandler, which ends
 * the loading animation and the refresh gesture. The adapter receives this activity as its
 * ICollectCanael, and a successful cancel reloads the list from page 0.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.personal.adapter.CollectListAdapter;
import com.lanvilor.cits.newapp.personal.bean.CollectUp;
import com.lanvilor.cits.newapp.personal.other.ICollectCanael;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 *
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener,
        ICollectCanael {

    private PullToRefreshListView mListView;
    private VolleyUtils mVolleyUtils;
    /**
     * Wraps the same products list, so initData changes that list in place and then calls
     * notifyDataSetChanged.
     */
    private CollectListAdapter adapter;
    private List<ProductEntity> products;

    private String imageUrl = "http://images.example/uploadFile/B-images/tour/20161101131607261_l.jpg";
    private RelativeLayout rl_collect_empty;
    /**
     * Holds "user_id", which is sent as the member id in both the list and cancel requests; if the
     * key is absent, an empty string is sent.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Zero-based page most recently requested; the refresh listeners change it before each load,
     * and the error callback may roll it back by one.
     */
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        mVolleyUtils = new VolleyUtils();
        products = new ArrayList<ProductEntity>();

        sp = getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
        editor = sp.edit();
        // initView must run before initData because the response callback uses adapter, mListView
        // and rl_collect_empty.
        initView();
        showAniLoading();
        initData(index);
    }

    /**
     * 通过后台获取数据
     */
    private void initData(final int index) {

        // Sort criterion is createTime descending; the request takes it as a list of
        // property/direction maps.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("property", "createTime");
        map.put("direction", "desc");
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(map);

        CollectUp collectUp = new CollectUp();
        collectUp.setMemberId(sp.getString("user_id", ""));
        // Page index and size are sent as strings; for example, page 2 becomes "2" with size "10".
        collectUp.setPageIndex(index + "");
        collectUp.setPageSize("10");
        collectUp.setPaging("1");
        collectUp.setSort(list);

        mVolleyUtils.postStringRequestByObject(
                this,
                Constants.SERVER_IP + "/communicateAPI/listCollect.html",
                collectUp, new ResultCallBack() {

                    @Override
                    public void getStringData(String data) {

                        // This is the page this request asked for, not the field, so a page-0
                        // response still clears the list even if the field has moved on since.
                        if(index == 0){
                            products.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String result = jsonObject.toString();
                            // getJSONArray throws if "result" is absent, which lands in the catch
                            // below; that catch only refreshes the view and ends the loading
                            // state.
                            JSONArray jArray = jsonObject.getJSONArray("result");
                            if (jArray.length() != 0) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    // Each entry must hold a productBase object with all nine
                                    // string keys; a missing key aborts the loop through
                                    // JSONException and keeps the items added so far.
                                    JSONObject jobj = jArray.getJSONObject(i)
                                            .getJSONObject("productBase");
                                    ProductEntity productEntity = new ProductEntity();
                                    productEntity.setListPic(jobj.getString("listPic"));
                                    productEntity.setProductId(jobj.getString("productId"));
                                    productEntity.setProductName(jobj.getString("productName"));
                                    productEntity.setProductSubName(jobj.getString("productSubName"));
                                    productEntity.setLowPrice(jobj.getString("lowPrice"));
                                    productEntity.setStatus(jobj.getString("status"));
                                    productEntity.setPeopleCount(jobj.getString("peopleCount"));
                                    productEntity.setTripDays(jobj.getString("tripDays"));
                                    productEntity.setTripNights(jobj.getString("tripNights"));
                                    products.add(productEntity);
                                }
                            } else {
                                // An empty page 0 swaps the list for the empty-state layout; an
                                // empty later page only shows a toast and leaves index at the
                                // incremented value.
                                if(index==0){
                                    //暂无数据
                                    mListView.setVisibility(View.GONE);
                                    rl_collect_empty.setVisibility(View.VISIBLE);
                                }else {
                                    ToastUtil.show(CollectActivity.this,"没有更多数据");
                                }
                            }
                            adapter.notifyDataSetChanged();

                            // Ends the loading animation from onCreate and the pull gesture.
                            mHandler.sendEmptyMessage(0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            mHandler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void getErrorData(VolleyError error) {
                        // Rolls the page counter back only when this failed request is still the
                        // latest one, so the next pull-up retries it. For example, if page 2
                        // fails, index becomes 1 and the next pull-up asks for page 2 again. If a
                        // pull-down has already reset the field to 0, the two values differ and
                        // nothing changes.
                        if (index > 0 && CollectActivity.this.index == index) {
                            CollectActivity.this.index = index - 1;
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    private void initView() {

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText("我的收藏");

        findViewById(R.id.rl_right).setVisibility(View.GONE);
        findViewById(R.id.rl_right).setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("新增");
        tv_right.setTextColor(getResources().getColor(R.color.main_color));

        mListView = (PullToRefreshListView) findViewById(R.id.lv_collect);
        adapter = new CollectListAdapter(this, products, this);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (NetworkUtil.isNetworkAvailable(CollectActivity.this)) {
                    index = 0;
                    initData(index);
                } else {
                    // Offline, the refresh is still ended after 500 ms so the pull gesture
                    // finishes, and a network toast is shown.
                    mListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                            Toast.makeText(CollectActivity.this, "请检查网络设置",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 500);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (NetworkUtil.isNetworkAvailable(CollectActivity.this)) {
                    // Increments before the request; getErrorData undoes this if the request fails
                    // while it is still the latest.
                    index ++;
                    initData(index);
                } else {
                    mListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                            Toast.makeText(CollectActivity.this, "请检查网络设置",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }, 500);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (NetworkUtil.isNetworkAvailable(CollectActivity.this)) {
                    // Rows sit one position higher than their index in products, so position 1
                    // maps to products[0]. Only status "1" opens ProductInfo with the productId
                    // extra; any other status shows the off-shelf toast.
                    if ("1".equals(products.get(position - 1).getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("productId", products.get(position - 1)
                                .getProductId());
                        intent.setClass(CollectActivity.this, ProductInfo.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(CollectActivity.this, "该产品已下架");
                    }

                } else {
                    ToastUtil.show(CollectActivity.this, "请检查网络设置");
                }
            }
        });

        rl_collect_empty = (RelativeLayout) findViewById(R.id.rl_collect_empty);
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

    @Override
    public void cancelCollect(String productId) {
        if (NetworkUtil.isNetworkAvailable(CollectActivity.this)) {
            cancel(productId);
        } else {
            ToastUtil.show(CollectActivity.this, "请检查网络设置");
        }
    }

    /**
     * 取消收藏
     *
     * @param productId 产品id
     */
    private void cancel(String productId) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Identifies the collection entry to remove by member id and product id.
        map.put("memberId", sp.getString("user_id", ""));
        map.put("productId", productId);

        mVolleyUtils.postStringRequest(this,
                Constants.SERVER_IP + "/communicateAPI/cancelCollect.html",
                map, new ResultCallBack() {

                    @Override
                    public void getStringData(String data) {
                        try {
                            JSONObject jsObj = new JSONObject(data);
                            String resultStatus = jsObj
                                    .getString("resultStatus");
                            // On resultStatus "0" the list is rebuilt from page 0. Other statuses,
                            // parse errors and network errors leave the list unchanged and show no
                            // message.
                            if ("0".equals(resultStatus)) {
                                index = 0;
                                initData(index);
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

    /**
     * Created during construction, so it binds to the looper of the thread building the activity;
     * message 0 is the only one it handles.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelAniLoading();
                    mListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

}
