/*
 * Shows a page of hotel search results built from criteria carried in the launching Intent. init
 * reads those criteria and starts getHotelList, which makes the request on a new thread and posts
 * one outcome message to MyHandler. MyHandler runs on the main thread: it fills the shared hotels
 * list and rebuilds the adapter on success, or shows the reload area for an empty or failed
 * result. The price and star sort buttons flip their own ascending/descending flag and refetch
 * page 1. Tapping a row opens HotelInfoActivity for that hotel with the stay dates.
 */
package com.lanvilor.cits.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.hotel.adapter.HotelListAdapter;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.util.MyConstant;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelSearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView hotelLV;
    /**
     * Backing list for the adapter and for onItemClick; it is only cleared and refilled on the
     * main thread in MyHandler, so the same list object stays in use.
     */
    private List<HotelEntity> hotels = new ArrayList<HotelEntity>();
    private HotelListAdapter hotelListAdapter;

    /**
     * Every request in this class resets this to 1 first; MyHandler increments it after each
     * successful load.
     */
    private int page = 1;
    /**
     * Both sort flags start at "desc", so the first tap on a sort button requests "asc".
     */
    private String orderPriceType = "desc";
    private String orderLevelType = "desc";
    private MyHandler myHandler;

    private String destination = "";

    /**
     * These criteria are copied from the Intent in init; getStringExtra gives null for an absent
     * extra, and that null goes into the request map unchanged.
     */
    private String keyword = "";
    private String intoTime = "";
    private String outTime = "";
    private String level = "";
    private String minPrice = "";
    private String maxPrice = "";
    private String longitude = "";
    private String latitude = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotelrecomendactivity);
        HOApplication.getInstance().addActivity(this);

        // 隐藏地图
        findViewById(R.id.imageView_hotel_list_map_area).setVisibility(View.GONE);

        init();
    }

    private void init() {
        // The handler must exist before the first request thread posts to it. Because init runs on
        // the main thread, the no-argument constructor binds the handler to the main looper.
        myHandler = new MyHandler();

        destination = getIntent().getStringExtra("destination");

        keyword = getIntent().getStringExtra("keyword");
        intoTime = getIntent().getStringExtra("intoTime");
        outTime = getIntent().getStringExtra("outTime");
        level = getIntent().getStringExtra("level");
        minPrice = getIntent().getStringExtra("minPrice");
        maxPrice = getIntent().getStringExtra("maxPrice");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");

        LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
        titleBackBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("酒店");

        hotelLV = (ListView) findViewById(R.id.listview);
        hotelLV.setOnItemClickListener(this);
        hotelLV.setDivider(null);

        Button orderPrice = (Button) findViewById(R.id.tv_soft_prise);
        orderPrice.setOnClickListener(this);
        Button orderLevel = (Button) findViewById(R.id.tv_soft_level);
        orderLevel.setOnClickListener(this);

        // 加载酒店列表
        getHotelList(String.valueOf(page), "", "", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_btn:
            finish();
            break;
        // This area only gets this activity as its click listener in the INIT_HOTEL_LIST_FAIL
        // case; it reloads page 1 with no sort order.
        case R.id.again_load_area:
            page = 1;
            getHotelList(String.valueOf(page), "", "", false);
            break;
        // Toggle trace from the initial "desc": first tap gives "asc", second tap "desc", third
        // "asc", each refetching page 1 ordered by price.
        case R.id.tv_soft_prise:
            page = 1;
            if ("asc".equals(orderPriceType)) {
                orderPriceType = "desc";
            } else {
                orderPriceType = "asc";
            }
            getHotelList(String.valueOf(page), "price", orderPriceType, false);
            break;
        // The star-level flag is kept apart from the price flag, so switching buttons resumes each
        // button's own direction; each request carries only one order_by key.
        case R.id.tv_soft_level:
            page = 1;
            if ("asc".equals(orderLevelType)) {
                orderLevelType = "desc";
            } else {
                orderLevelType = "asc";
            }
            getHotelList(String.valueOf(page), "star_level", orderLevelType, false);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The position indexes hotels directly, because the adapter is built over that same list
        // with its size as the count.
        intent.putExtra("hotelId", hotels.get(position).getHotel_id());
        intent.putExtra("scenicId", "0");
        intent.putExtra("intoTime", intoTime);
        intent.putExtra("outTime", outTime);
        intent.putExtra("cityName", hotels.get(position).getCity_name());
        intent.setClass(context, HotelInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Each call starts a fresh thread and posts exactly one message: a non-empty page, no data, or
     * failure. Requests started in quick succession are not serialized.
     */
    private void getHotelList(final String pageIndex, final String order_by, final String order_type, final boolean isLoadMore) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("scenic_spot_code", "");
                    map.put("address", destination);
                    map.put("keyword", keyword);
                    map.put("start_date", intoTime);
                    map.put("end_date", outTime);
                    map.put("star_level", level);
                    map.put("min_price", minPrice);
                    map.put("max_price", maxPrice);
                    map.put("order_by", order_by);
                    map.put("order_type", order_type);
                    // page_size is put as an Integer, while the paging index and other criteria
                    // are passed as strings.
                    map.put("page_size", 20);
                    map.put("page_index", pageIndex);
                    map.put("position_x", longitude);
                    map.put("position_y", latitude);
                    DownloadStrategy download = new DownloadStrategy();
                    // The TypeToken tells the downloader to parse the payload as
                    // List<HotelEntity>; the unchecked cast of getExt below relies on that.
                    Type type = new TypeToken<List<HotelEntity>>() {
                    }.getType();
                    JsonModel jsonModel = download.getJsonModelForJson(MyConstant.HOTEL_LIST, map, type);
                    // Only code 0 counts as success; any other code becomes a failure message
                    // carrying the response text.
                    if (jsonModel.getCode() == 0) {
                        @SuppressWarnings("unchecked")
                        List<HotelEntity> tempList = (List<HotelEntity>) jsonModel.getExt();
                        // If getExt returned null, size() would throw, and the catch block below
                        // would report it as a failure.
                        if (tempList.size() == 0) {
                            myHandler.sendEmptyMessage(MyHandler.NO_HOTEL_LIST_DATA);
                        } else {
                            // The page is handed to the main thread, which replaces the list.
                            Message successMsg = new Message();
                            successMsg.what = MyHandler.INIT_HOTEL_LIST_SUCCESS;
                            successMsg.obj = tempList;
                            myHandler.sendMessage(successMsg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = MyHandler.INIT_HOTEL_LIST_FAIL;
                        msg.obj = jsonModel.getText();
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = MyHandler.INIT_HOTEL_LIST_FAIL;
                    msg.obj = "网络异常，请稍后再试！";
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        public static final int INIT_HOTEL_LIST_SUCCESS = 1;
        public static final int NO_HOTEL_LIST_DATA = 2;
        public static final int INIT_HOTEL_LIST_FAIL = 3;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message type, before the outcome is
            // handled.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
            case INIT_HOTEL_LIST_SUCCESS:
                page++;
                @SuppressWarnings("unchecked")
                List<HotelEntity> pageList = (List<HotelEntity>) msg.obj;
                // The list is cleared and refilled in place rather than replaced. A new adapter is
                // built because HotelListAdapter fixes its count at construction; for example, a
                // 20-row page gives count 20.
                hotels.clear();
                hotels.addAll(pageList);
                hotelLV.setVisibility(View.VISIBLE);
                findViewById(R.id.empty).setVisibility(View.GONE);
                findViewById(R.id.again_load_area).setVisibility(View.GONE);
                hotelListAdapter = new HotelListAdapter(HotelSearchResultActivity.this, hotels, false, hotels.size());
                hotelLV.setAdapter(hotelListAdapter);
                break;
            case NO_HOTEL_LIST_DATA:
                // An empty result hides the list and reuses the reload area with an image and a
                // no-hotels message, but it does not register a click listener on that area.
                hotelLV.setVisibility(View.GONE);
                findViewById(R.id.empty).setVisibility(View.GONE);
                findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
                ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
                againIV.setVisibility(View.VISIBLE);
                againIV.setImageResource(R.drawable.monkey);
                TextView againTV = (TextView) findViewById(R.id.again_load_tv);
                againTV.setVisibility(View.VISIBLE);
                againTV.setText("暂无酒店信息");
                break;
            case INIT_HOTEL_LIST_FAIL:
                hotelLV.setVisibility(View.GONE);
                findViewById(R.id.empty).setVisibility(View.GONE);
                findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
                // Registering the listener here is what lets a tap on the reload area reach the
                // again_load_area case in onClick.
                findViewById(R.id.again_load_area).setOnClickListener(HotelSearchResultActivity.this);
                break;
            }
        }
    }
}
