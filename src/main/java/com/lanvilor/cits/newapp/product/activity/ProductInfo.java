/*
 * Builds a travel product detail screen from three server requests sent through VolleyUtils:
 * product detail, a short hot-recommendation list and the latest comments. The detail callback
 * parses the response into a ProductInfoBean, adds theme labels and flattens the per-day itinerary
 * into playCommonList for the itinerary list. It then posts message 2 and message 4 to mHandler.
 * Message 2 stores the bean in infoBean, fills the header texts and top carousel, and starts the
 * favourite-state check. Until then infoBean is null, so onClick ignores every button that reads
 * it. Comments are fetched again on every onResume, and the two favourite layouts are swapped to
 * show whether the product is saved.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.gopay.activity.BookingWriteActivity;
import com.lanvilor.cits.newapp.home.bean.BannerEntivity;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.product.adapter.CommentListInfoAdapter;
import com.lanvilor.cits.newapp.product.adapter.PlayInfoSaoAdapter;
import com.lanvilor.cits.newapp.product.adapter.ProductBannerlAdapter;
import com.lanvilor.cits.newapp.product.adapter.ProductBannerlAdapter2;
import com.lanvilor.cits.newapp.product.bean.Com;
import com.lanvilor.cits.newapp.product.bean.CommentEntity;
import com.lanvilor.cits.newapp.product.bean.Hot;
import com.lanvilor.cits.newapp.product.bean.PlayCommonEntity;
import com.lanvilor.cits.newapp.product.bean.PlayParentEntity;
import com.lanvilor.cits.newapp.product.bean.PlaySonOneEntity;
import com.lanvilor.cits.newapp.product.bean.PlaySonTwoEntity;
import com.lanvilor.cits.newapp.product.bean.ProductInfoBean;
import com.lanvilor.cits.newapp.product.bean.ProductTheme;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.FlowLayout;
import com.lanvilor.cits.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情页面
 */
public class ProductInfo extends BaseActivity implements View.OnClickListener{
    private TextView product_info_name;//产品名称
    private TextView product_info_subname;//二级标题
    private TextView product_info_price;//产品价格
    private TextView tv_location;//地址
    private LinearLayout mLinearLayout;//轮播图布局
    private LinearLayout mLinearLayout2;//热门推荐轮播图布局
    private TextView current_page;//产品轮播图片当前位置
    private TextView total_page;//产品轮播图片总数
    private MyListView lv_play;//联票美玩列表
    private MyListView lv_product_info;//产品评论
    private String productId;
    private TextView product_info_qujian;//区间
    private TextView tv_comment_num;//评论人数
    private TextView tv_comment_fen;//评论分数
    /**
     * Every comment parsed from the latest comment response; used for the count and the average
     * grade.
     */
    private List<CommentEntity> comments;
    /**
     * Holds at most the first comment of the response; only this list is shown on the page.
     */
    private List<CommentEntity> comments1;
    private CommentListInfoAdapter adapter1;
    /**
     * One entry per trip day, each holding that day's intro list and hotel list, filled from the
     * detail response.
     */
    private List<PlayParentEntity> totalPlayList;
    /**
     * Flattened itinerary rows for PlayInfoSaoAdapter and PlayActivity; itemType "1" is a day
     * header, "2" an intro and "3" a hotel.
     */
    private List<PlayCommonEntity> playCommonList;
    /**
     * Banner entries for the top carousel, one per comma-separated picture in introPic; the list
     * is never cleared because the detail request runs only from onCreate.
     */
    private List<BannerEntivity> carrouselTopList;
    private List<ProductEntity> products;//热门推荐信息
    private List<String> themes;//标签主题
    private List<ProductTheme> productThemes;
    private RelativeLayout rl_collect;
    private RelativeLayout rl_collect_cancel;
    private RelativeLayout rl_call;
    private PlayInfoSaoAdapter playInfoSaoAdapter;
    private LinearLayout ll_book_now;
    /**
     * Null until mHandler handles message 2; onClick checks it before any case that reads product
     * fields.
     */
    private ProductInfoBean infoBean;
    /**
     * Screen width in pixels; the carousel heights are derived from it.
     */
    private int width;
    private int width2;
    /**
     * Passed to PlayInfoSaoAdapter when the itinerary list is built.
     */
    private WindowManager wm;
    private Timer mTimer1;
    private VolleyUtils mVolleyUtils;
    /**
     * Preferences file "SpecialLogin"; its "user_id" value is sent as memberId, with an empty
     * string when absent.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Picture URLs split from introPic; each becomes one top banner entry.
     */
    private List<String> imgs;
    private ViewPager mViewPager;
    private ViewPager mViewPager2;
    /**
     * Holds one dot view per recommended product; updateIntroAndDot enables only the dot for the
     * current page.
     */
    private LinearLayout mDotLayout;//热门推荐描述信息
    private TextView tv_fanquan;//返券额度
    private LinearLayout ll_fanquan;//返券额度
    private LinearLayout ll_hot_recommend;//热门推荐显示条件
    private ProductBannerlAdapter carrouselAdapter;
    private ProductBannerlAdapter2 carrouselAdapter2;
    /**
     * Filled with up to three theme labels once the detail response is parsed.
     */
    FlowLayout mFlowLayout;
    private String pic = "http://images.example/uploadFile/images/20161114162512024.JPG";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        wm = this.getWindowManager();
        sp = getSharedPreferences("SpecialLogin", Context.MODE_PRIVATE);
        editor = sp.edit();
        mVolleyUtils = new VolleyUtils();
        // Sent as productId to each request and compared with each recommended entry so the
        // current product is not recommended to itself.
        productId = getIntent().getStringExtra("productId");
        products = new ArrayList<ProductEntity>();
        themes = new ArrayList<String>();
        productThemes = new ArrayList<ProductTheme>();
        comments = new ArrayList<CommentEntity>();
        comments1 = new ArrayList<CommentEntity>();
        totalPlayList = new ArrayList<PlayParentEntity>();
        playCommonList = new ArrayList<PlayCommonEntity>();
        carrouselTopList = new ArrayList<>();
        initView();
        // The loading animation is hidden by message 4 after the detail succeeds, or by the detail
        // error callback.
        showAniLoading();
        initInfoData();//产品信息
        initHotData();
    }
    @Override
    protected void onResume() {
        // Runs on first display and after returning from another screen, such as the comment list,
        // so the shown comment count and grade are refreshed each time.
        super.onResume();
        initcommentData();//评论信息
    }

    /**
     * 检查产品是否收藏
     */
    private void checkCollect(){
        // Called only from mHandler message 2, after infoBean is set, because the product id is
        // read from the bean.
        HashMap<String,String> map1 = new HashMap<>();
        map1.put("memberId",sp.getString("user_id",""));
        map1.put("productId",infoBean.getProductId());
        mVolleyUtils.postStringRequest(this, Constants.SERVER_IP + "/communicateAPI/checkCollect.html", map1, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A resultStatus of "0" marks success; on any other status, or on a request
                    // error, the visibility of both layouts stays as it is.
                    if("0".equals(jsonObject.getString("resultStatus"))){
                        // Exactly one of the two favourite layouts is made visible: "0" shows the
                        // add button and "1" shows the cancel button; any other value changes
                        // neither.
                        if("0".equals(jsonObject.getString("result"))){//0：未收藏产品 1：已收藏产品
                            rl_collect.setVisibility(View.VISIBLE);
                            rl_collect_cancel.setVisibility(View.GONE);
                        }else if("1".equals(jsonObject.getString("result"))){
                            rl_collect.setVisibility(View.GONE);
                            rl_collect_cancel.setVisibility(View.VISIBLE);
                        }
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
     * Requests the recommendation list with a fixed search and return type and blank paging and
     * sort values, then shows up to three entries in the second carousel.
     */
    private void initHotData(){
        List<HashMap<String, String>> sort = new ArrayList<>();
        HashMap<String,String> map = new HashMap<>();
        map.put("property","");
        map.put("direction","");
        sort.add(map);
        Hot hot = new Hot();
        hot.setSearchType("5");
        hot.setReturnType("3");
        hot.setSearchWords("");
        hot.setPaging("");
        hot.setPageSize("");
        hot.setPageIndex("");
        hot.setSort(sort);
        // Bottom progress indicator; it is hidden again only after the response is parsed without
        // a JSONException.
        findViewById(R.id.pb_bottom).setVisibility(View.VISIBLE);
        mVolleyUtils.postStringRequestByObject(this, Constants.SERVER_IP + "/productAPI/getList.html", hot, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStatus = jsonObject.toString();
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Only the first three entries are examined, and the current product is
                    // skipped, so at most three are kept. Example: five entries with the current
                    // product at index 1 keep only entries 0 and 2.
                    if (jsonArray.length() != 0) {//判断推荐产品是否为0
                        ll_hot_recommend.setVisibility(View.VISIBLE);
                        // Both branches read the first min(length, 3) entries; they differ only in
                        // the loop bound.
                        if (jsonArray.length() <= 3) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                //当前产品不推荐
                                if (!productId.equals(jsonObject2.getString("productId"))) {
                                    ProductEntity productEntity = new ProductEntity();
                                    productEntity.setIntroPic(jsonObject2.getString("introPic"));
                                    productEntity.setListPic(jsonObject2.getString("listPic"));
                                    productEntity.setProductId(jsonObject2.getString("productId"));
                                    productEntity.setProductName(jsonObject2.getString("productName"));
                                    productEntity.setProductSubName(jsonObject2.getString("productSubName"));
                                    productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
                                    products.add(productEntity);
                                }
                            }
                        } else if (jsonArray.length() > 3) {
                            for (int i = 0; i < 3; i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                //当前产品不推荐
                                if (!productId.equals(jsonObject2.getString("productId"))) {
                                    ProductEntity productEntity = new ProductEntity();
                                    productEntity.setIntroPic(jsonObject2.getString("introPic"));
                                    productEntity.setListPic(jsonObject2.getString("listPic"));
                                    productEntity.setProductId(jsonObject2.getString("productId"));
                                    productEntity.setProductName(jsonObject2.getString("productName"));
                                    productEntity.setProductSubName(jsonObject2.getString("productSubName"));
                                    productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
                                    products.add(productEntity);
                                }
                            }
                        }
                    }
                    findViewById(R.id.pb_bottom).setVisibility(View.GONE);
                    // The section was made visible above, but it is hidden again when nothing is
                    // left to show, for example when the only entry was the current product.
                    if (products.size() != 0) {
                        // Dots are built before the pager listener is set, and the listener reads
                        // the same list to move the active dot.
                        initData2(products);
                        setLinstener2(products);
                    } else {
                        ll_hot_recommend.setVisibility(View.GONE);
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
     * 产品信息
     */
    private void initInfoData(){
        // Sends the member id, or an empty string if none is stored, together with the product id
        // to fetch the full detail.
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId",sp.getString("user_id",""));
        map.put("productId",productId);
        mVolleyUtils.postStringRequest(this, Constants.SERVER_IP+"/productAPI/getProductDetail.html", map, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Uses get rather than getString, so it matches only when resultStatus is the
                    // JSON string "0", not the number 0.
                    if("0".equals(jsonObject.get("resultStatus"))){
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        String re2 = jsonObject.toString();
                        ProductInfoBean proInfoBean = new ProductInfoBean();
                        // Each getString throws JSONException if its key is missing; the catch
                        // below only logs it, so none of this response reaches the screen and the
                        // loading animation stays shown.
                        proInfoBean.setProductName(jsonObject2.getString("productName"));//产品名称
                        proInfoBean.setProductSubName(jsonObject2.getString("productSubName"));//标题
                        proInfoBean.setIntroPic(jsonObject2.getString("introPic"));//轮播图片
                        proInfoBean.setListPic(jsonObject2.getString("listPic"));//头像缩略图
                        proInfoBean.setPeopleCount(jsonObject2.getString("peopleCount"));//成团人数
                        proInfoBean.setPacketType(jsonObject2.getString("packetType"));//联票类型
                        proInfoBean.setTripDays(jsonObject2.getString("tripDays"));//行程天数
                        proInfoBean.setTripNights(jsonObject2.getString("tripNights"));//行程晚数
                        proInfoBean.setLowPrice(jsonObject2.getString("lowPrice"));//产品起价
                        proInfoBean.setProductId(jsonObject2.getString("productId"));//产品id
                        proInfoBean.setTripFeature(jsonObject2.getString("tripFeature"));//产品特色，行程分享用
                        proInfoBean.setLatitude(jsonObject2.getString("latitude"));//坐标
                        proInfoBean.setLongitude(jsonObject2.getString("longitude"));//坐标
                        proInfoBean.setCostAllocation(jsonObject2.getString("costAllocation"));//费用明细
                        proInfoBean.setBookingRequirement(jsonObject2.getString("bookingRequirement"));//预定小节
                        proInfoBean.setBackToRule(jsonObject2.getString("backToRule"));//退款流程
                        proInfoBean.setKindlyReminder(jsonObject2.getString("kindlyReminder"));//温馨提示
                        proInfoBean.setProductAddress(jsonObject2.getString("productAddress"));//产品出发地
                        proInfoBean.setCouponAmount(jsonObject2.getString("couponAmount"));//返券额度，单位：元

                        // Every theme is collected first; only those with categoryId "3" become
                        // visible labels.
                        JSONArray jsonArray = jsonObject2.getJSONArray("themes");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ProductTheme productTheme = new ProductTheme();
                            productTheme.setThemeName(jsonArray.getJSONObject(i).getString("themeName"));
                            productTheme.setCategoryId(jsonArray.getJSONObject(i).getString("categoryId"));
                            productThemes.add(productTheme);
                        }
                        if(productThemes.size()!=0){
                            for(int i=0;i<productThemes.size();i++){//categoryId= 3,产品标签
                                if("3".equals(productThemes.get(i).getCategoryId())){
                                    themes.add(productThemes.get(i).getThemeName());
                                }
                            }
                        }
                        mFlowLayout = (FlowLayout) findViewById(R.id.lab_listView123);
                        // Caps the labels at three. Example: five matching themes produce three
                        // label views, and two produce two.
                        int size = 0;
                        if(themes.size()>=3){
                            size = 3;
                        }else{
                            size = themes.size();
                        }
                        for (int i = 0; i < size; i++) {
                            // Inflated with the FlowLayout as parent so its layout params apply,
                            // but not attached until addView runs.
                            View view = LayoutInflater.from(ProductInfo.this).inflate(R.layout.product_label_list_item, mFlowLayout, false);
                            TextView tv = (TextView) view.findViewById(R.id.label_name);
                            tv.setText(themes.get(i));
                            mFlowLayout.addView(view);
                        }
                        JSONArray jsonArray2 = jsonObject2.getJSONArray("packetTrips");
                        // With no trip days the section is hidden; the loops below then run zero
                        // times and the list adapter gets an empty list.
                        if(jsonArray2.length()==0){//美玩为0，隐藏美玩模块，否则刷新美玩模块数据
                            findViewById(R.id.ll_wanfa).setVisibility(View.GONE);
                        }
                        // Each day becomes a parent entry carrying its own intro list from
                        // productTripIntros and hotel list from productHotels.
                        for(int i=0;i<jsonArray2.length();i++){
                            PlayParentEntity playParentEntity = new PlayParentEntity();
                            playParentEntity.setTripDay(jsonArray2.getJSONObject(i).getString("tripDay"));
                            playParentEntity.setTripName(jsonArray2.getJSONObject(i).getString("tripName"));//第一天到某地
                            JSONArray jsonArray3 = jsonArray2.getJSONObject(i).getJSONArray("productTripIntros");
                            List<PlaySonOneEntity> playSonOneList = new ArrayList<PlaySonOneEntity>();
                            for(int j=0;j<jsonArray3.length();j++){
                                PlaySonOneEntity playSonOneEntity = new PlaySonOneEntity();
                                playSonOneEntity.setIntroName(jsonArray3.getJSONObject(j).getString("introName"));
                                playSonOneEntity.setIntroDesc(jsonArray3.getJSONObject(j).getString("introDesc"));
                                playSonOneEntity.setIntroPic(jsonArray3.getJSONObject(j).getString("introPic"));
                                playSonOneList.add(playSonOneEntity);

                            }
                            JSONArray jsonArray4 = jsonArray2.getJSONObject(i).getJSONArray("productHotels");
                            List<PlaySonTwoEntity> playSonTwoList = new ArrayList<PlaySonTwoEntity>();
                            for(int k=0;k<jsonArray4.length();k++){
                                PlaySonTwoEntity playSonTwoEntity = new PlaySonTwoEntity();
                                playSonTwoEntity.setProductName(jsonArray4.getJSONObject(k).getString("productName"));
                                playSonTwoEntity.setHotelStar(jsonArray4.getJSONObject(k).getString("hotelStar"));
                                playSonTwoEntity.setListPic(jsonArray4.getJSONObject(k).getString("listPic"));
                                playSonTwoEntity.setProductDesc(jsonArray4.getJSONObject(k).getString("productDesc"));
                                playSonTwoEntity.setProductId(jsonArray4.getJSONObject(k).getString("productId"));
                                playSonTwoList.add(playSonTwoEntity);
                            }
                            playParentEntity.setPlaySonOneList(playSonOneList);
                            playParentEntity.setPlaySonTwoList(playSonTwoList);
                            totalPlayList.add(playParentEntity);
                        }
                        Log.i("totalPlayList",totalPlayList.size()+"");
                        // Walks the days from last to first, so the rows come out in reverse day
                        // order. Example: days D1 and D2 give a D2 header, D2 intros and D2
                        // hotels, then a D1 header, D1 intros and D1 hotels.
                        for(int i=totalPlayList.size()-1;i>=0;i--){
                            // A header row carries only the day number and trip name; its other
                            // fields are set to empty strings.
                            PlayCommonEntity playCommonEntity1 = new PlayCommonEntity();
                            playCommonEntity1.setDayNum(totalPlayList.get(i).getTripDay());
                            playCommonEntity1.setItemType("1");
                            playCommonEntity1.setPlayDes("");
                            playCommonEntity1.setPlayName(totalPlayList.get(i).getTripName());
                            playCommonEntity1.setPlayPic("");
                            playCommonEntity1.setPlayStart("");
                            playCommonEntity1.setPlayId("");
                            playCommonList.add(playCommonEntity1);
                            for(int j =0;j<totalPlayList.get(i).getPlaySonOneList().size();j++){
                                // An intro row maps introName, introDesc and introPic to the name,
                                // description and picture fields.
                                PlayCommonEntity playCommonEntity2 = new PlayCommonEntity();
                                playCommonEntity2.setDayNum("");
                                playCommonEntity2.setItemType("2");
                                playCommonEntity2.setPlayDes(totalPlayList.get(i).getPlaySonOneList().get(j).getIntroDesc());
                                playCommonEntity2.setPlayName(totalPlayList.get(i).getPlaySonOneList().get(j).getIntroName());
                                playCommonEntity2.setPlayPic(totalPlayList.get(i).getPlaySonOneList().get(j).getIntroPic());
                                playCommonEntity2.setPlayStart("");
                                playCommonEntity2.setPlayId("");
                                playCommonList.add(playCommonEntity2);
                            }
                            for (int j =0;j<totalPlayList.get(i).getPlaySonTwoList().size();j++){
                                // A hotel row puts the hotel star in playStart and the hotel
                                // product id in playId, fields that the other row types leave
                                // empty.
                                PlayCommonEntity playCommonEntity3 = new PlayCommonEntity();
                                playCommonEntity3.setDayNum("");
                                playCommonEntity3.setItemType("3");
                                playCommonEntity3.setPlayDes(totalPlayList.get(i).getPlaySonTwoList().get(j).getProductDesc());
                                playCommonEntity3.setPlayName(totalPlayList.get(i).getPlaySonTwoList().get(j).getProductName());
                                playCommonEntity3.setPlayPic(totalPlayList.get(i).getPlaySonTwoList().get(j).getListPic());
                                playCommonEntity3.setPlayStart(totalPlayList.get(i).getPlaySonTwoList().get(j).getHotelStar());
                                playCommonEntity3.setPlayId(totalPlayList.get(i).getPlaySonTwoList().get(j).getProductId());
                                playCommonList.add(playCommonEntity3);
                            }

                        }
                        // The adapter is built once per detail response over playCommonList; the
                        // same list is later sent to PlayActivity.
                        lv_play = (MyListView) findViewById(R.id.lv_play_item);
                        playInfoSaoAdapter = new PlayInfoSaoAdapter(ProductInfo.this,playCommonList,wm);
                        lv_play.setAdapter(playInfoSaoAdapter);
                        // The parsed bean travels in Message.obj to the handler, which fills the
                        // views and assigns infoBean.
                        Message message = Message.obtain();
                        message.obj = proInfoBean;
                        message.what = 2;
                        mHandler.sendMessage(message);
                        // Queued after message 2 on the same handler, so the loading animation is
                        // hidden only after the header views are filled.
                        mHandler.sendEmptyMessage(4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getErrorData(VolleyError error) {
                // On a failed detail request the loading animation is hidden and a toast reports
                // the error; infoBean stays null, so most buttons stay inert.
                cancelAniLoading();
                ToastUtil.show(ProductInfo.this,"加载失败，请检查网络设置");

            }
        });
    }

    private void initView(){
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        product_info_name = (TextView) findViewById(R.id.product_info_name);
        product_info_subname = (TextView) findViewById(R.id.product_info_subname);
        product_info_price = (TextView) findViewById(R.id.product_info_price);
        tv_location = (TextView) findViewById(R.id.tv_location);
        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout_product);
        WindowManager wm = this.getWindowManager();
        // Screen width in pixels, used below for a 16:9 box.
        width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,
                width * 9 / 16);
        mLinearLayout.setLayoutParams(linearParams);//使设置好的布局大小生效
        mViewPager = (ViewPager) findViewById(R.id.carrousel_viewPager1);

        mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout_product2);
        WindowManager wm1 = this.getWindowManager();
        width2 = wm1.getDefaultDisplay().getWidth();
        // The recommendation carousel gets the same 16:9 size from the same screen width.
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(width2, width2 * 9 / 16);
        mLinearLayout2.setLayoutParams(linearParams2);
        mViewPager2 = (ViewPager) findViewById(R.id.carrousel_viewPager2);
        mDotLayout = (LinearLayout) findViewById(R.id.dot_layout_product);
        current_page = (TextView) findViewById(R.id.current_page);
        total_page = (TextView) findViewById(R.id.total_page);
        product_info_qujian = (TextView) findViewById(R.id.product_info_qujian);
        findViewById(R.id.tv_comment_more).setOnClickListener(this);
        findViewById(R.id.tv_play_more).setOnClickListener(this);
        findViewById(R.id.ll_pingfen_wu).setOnClickListener(this);
        ll_book_now = (LinearLayout) findViewById(R.id.ll_book_now);
        ll_book_now.setOnClickListener(this);
        findViewById(R.id.ll_about1).setOnClickListener(this);
        findViewById(R.id.ll_about2).setOnClickListener(this);
        findViewById(R.id.ll_about3).setOnClickListener(this);
        findViewById(R.id.ll_about4).setOnClickListener(this);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_collect_cancel = (RelativeLayout) findViewById(R.id.rl_collect_cancel);
        rl_collect.setOnClickListener(this);
        rl_collect_cancel.setOnClickListener(this);
        rl_call = (RelativeLayout) findViewById(R.id.rl_call);
        rl_call.setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        lv_product_info = (MyListView) findViewById(R.id.lv_product_info);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_comment_fen = (TextView) findViewById(R.id.tv_comment_fen);
        ll_fanquan = (LinearLayout) findViewById(R.id.ll_fanquan);
        tv_fanquan = (TextView) findViewById(R.id.tv_fanquan);
        ll_hot_recommend = (LinearLayout) findViewById(R.id.ll_hot_recommend);
    }

    /**
     * Attaches the top banner pictures to the first ViewPager; total_page is set separately by the
     * handler.
     */
    private void initData1(List<BannerEntivity> carrouselList){
        carrouselAdapter = new ProductBannerlAdapter(carrouselList
                , ProductInfo.this);
        mViewPager.setAdapter(carrouselAdapter);
    }

    /**
     * Dots must be added before updateIntroAndDot runs, because it enables dots by index among
     * mDotLayout's children.
     */
    private void initData2(List<ProductEntity> productEntitys){
        initDots(productEntitys);//初始化小圆点
        carrouselAdapter2 = new ProductBannerlAdapter2(productEntitys, ProductInfo.this);
        mViewPager2.setAdapter(carrouselAdapter2);
        updateIntroAndDot(productEntitys);
    }

    /**
     * The list argument is not read; the listener only writes the 1-based page number. Example:
     * page index 0 shows "1".
     */
    private void setLinstener(List<BannerEntivity> carrouselList){
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //选中后刷新
                int p = position+1;
                current_page.setText(""+p);
            }

        });
    }
    /**
     * On every page change the active dot is recomputed from the pager position.
     */
    private void setLinstener2(final List<ProductEntity> productEntitys){
        mViewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //选中后刷新
                updateIntroAndDot(productEntitys);
            }

        });
    }

    /**
     * 初始化小圆点
     */
    private void  initDots(List<ProductEntity> productEntitys){
        // Each dot is a 20 by 20 pixel view, and each dot after the first gets a 15 pixel left
        // margin. The dots are appended to mDotLayout, one per product.
        for (int i = 0; i < productEntitys.size(); i++) {
            View view = new View(ProductInfo.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            if (i != 0) {
                layoutParams.leftMargin = 15;// 不是第一个点需要设置左边距
            }
            view.setLayoutParams(layoutParams);
            // The selector drawable decides the dot's look from its enabled state, which
            // updateIntroAndDot sets.
            view.setBackgroundResource(R.drawable.selector_dot_product);
            mDotLayout.addView(view);
        }
    }

    /**
     * ViewPager改变后更新小圆点
     * @param productEntitys
     */
    private  void updateIntroAndDot(List<ProductEntity> productEntitys) {
        // Maps the pager position onto a dot index by taking it modulo the list size. Example:
        // position 4 with three products enables dot 1. It is only called with a non-empty list,
        // since a size of zero would throw ArithmeticException.
        int currentItem = mViewPager2.getCurrentItem() % productEntitys.size();
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            mDotLayout.getChildAt(i).setEnabled(i == currentItem);//这里设置背景，两张背景图设置enabled
        }
    }
    /**
     * Asks for the first page of comments, up to a page size of 10 and sorted by createTime
     * descending. The sort goes in the list, while the separate property and direction fields are
     * left empty.
     */
    private void initcommentData(){
        HashMap<String,String> map = new HashMap<>();
        map.put("property","createTime");//排序属性
        map.put("direction","desc");//排序方向
        List<HashMap<String,String>> list = new ArrayList<>();
        list.add(map);
        Com com = new Com();
        com.setProperty("");
        com.setDirection("");
        com.setPageIndex("0");
        com.setPageSize("10");
        com.setPaging("0");
        com.setProductId(productId);
        com.setSort(list);
        mVolleyUtils.postStringRequestByObject(this, Constants.SERVER_IP + "/communicateAPI/listComment.html", com, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                // Both lists are emptied first, because this runs on every onResume and would
                // otherwise add the same comments again.
                comments.clear();
                comments1.clear();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String str = jsonObject.toString();
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        CommentEntity commentEntity = new CommentEntity();
                        // The nickname and headPic come from the nested member object of each
                        // comment.
                        commentEntity.setName(jsonObject1.getJSONObject("member").getString("nickname"));
                        commentEntity.setComment(jsonObject1.getString("comment"));
                        commentEntity.setCreateTime(jsonObject1.getString("createTime"));
                        commentEntity.setGrade(jsonObject1.getString("grade"));
                        commentEntity.setHeadPic(jsonObject1.getJSONObject("member").getString("headPic"));
                        comments.add(commentEntity);
                    }
                    // With no comments the "more" link is hidden and the count reads "0条"; no
                    // grade is written, so tv_comment_fen keeps its previous text.
                    if(comments.size() == 0){
                        findViewById(R.id.tv_comment_more).setVisibility(View.GONE);
                        tv_comment_num.setText(comments.size() + "条");
                    }
                    // Only the newest comment goes into the list shown on this page.
                    if(comments.size()>=1){
                        comments1.add(comments.get(0));
                    }
                    // The count is the number of comments in this response, not a server total.
                    if(comments.size()>0){//评论人数
                        tv_comment_num.setText(comments.size()+"条");
                        double fen_count = 0;
                        for(int i=0;i<comments.size();i++){
                            fen_count = fen_count+Double.parseDouble(comments.get(i).getGrade());
                        }
                        // The average grade is rounded up to a whole number and then shown as a
                        // float. Example: grades 4, 5 and 4 give 13 / 3 = 4.33, which ceil turns
                        // into 5, shown as "5.0".
                        double fen_av = fen_count/comments.size();//平均评分
                        int ye = (int)Math.ceil(fen_av);
                        float fen_av_float = ye;
                        tv_comment_fen.setText(fen_av_float+"");//平均评分
                    }
                    // A new adapter is built on every load, so the list shows the freshly filled
                    // comments1.
                    adapter1 = new CommentListInfoAdapter(ProductInfo.this,comments1);
                    lv_product_info.setAdapter(adapter1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getErrorData(VolleyError error) {

            }
        });
    }
    /***
     * 自动播放viewPager
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 moves the top carousel forward by exactly one page.
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                    break;
                case 2:
                    // From here on infoBean is non-null, which unlocks the guarded buttons in
                    // onClick.
                    infoBean = (ProductInfoBean) msg.obj;
                    product_info_name.setText(infoBean.getProductName());
                    String str = infoBean.getProductSubName();
                    // Subtitles longer than 15 characters are cut to their first 15 with "..."
                    // added. Example: a 20-character subtitle shows 15 characters plus "...".
                    if(str.length()>15){
                        str = str.substring(0,15);
                        product_info_subname.setText(str+"...");
                    }else{
                        product_info_subname.setText(str);
                    }

                    // The lowest price is parsed as a double and cast to int, which drops the
                    // fraction. Example: "199.9" is shown as "199".
                    product_info_price.setText((int)Double.parseDouble(infoBean.getLowPrice())+"");
                    tv_location.setText(infoBean.getProductAddress());
                    // An empty coupon amount hides the coupon row; otherwise the amount is shown
                    // with "元" added.
                    if("".equals(infoBean.getCouponAmount())){
                        ll_fanquan.setVisibility(View.GONE);
                    }else{
                        ll_fanquan.setVisibility(View.VISIBLE);
                        tv_fanquan.setText(infoBean.getCouponAmount()+"元");
                    }
                    // Formats as days天nights晚/people人. Example: 3, 2 and 10 give "3天2晚/10人".
                    product_info_qujian.setText(infoBean.getTripDays()+"天"+infoBean.getTripNights()+"晚/"+infoBean.getPeopleCount()+"人");
                    // introPic holds comma-separated picture URLs, and each one becomes a top
                    // banner entry.
                    imgs = Arrays.asList(infoBean.getIntroPic().split(","));
                    imgs.toString();
                    for(int i=0;i<imgs.size();i++){
                        BannerEntivity bannerEntivity = new BannerEntivity();
                        bannerEntivity.setAdvert_pic(imgs.get(i));
                        carrouselTopList.add(bannerEntivity);
                    }
                    if(carrouselTopList.size()!=0){
                        total_page.setText(carrouselTopList.size()+"");
                        initData1(carrouselTopList);
                        setLinstener(carrouselTopList);
                        Log.i("imgs",imgs.size()+"");
                    }
                    // Runs here rather than in onCreate because it needs infoBean's product id.
                    checkCollect();
                    break;
                case 4:
                    cancelAniLoading();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Before the detail has loaded, only back, call and the two comment entries work, since
        // every other case reads infoBean.
        if(infoBean == null && v.getId() != R.id.rl_back && v.getId() != R.id.rl_call
                && v.getId() != R.id.ll_pingfen_wu && v.getId() != R.id.tv_comment_more){
            return;
        }
        switch (v.getId()){
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_right:
                String share_content;
                // The share text is the trip feature cut to 30 characters with "..." added when
                // longer. Example: a 40-character feature shares its first 30 plus "...".
                if(infoBean.getTripFeature().length() <= 30){
                    share_content = infoBean.getTripFeature();
                }else{
                    share_content = infoBean.getTripFeature().substring(0,30)+"...";
                }
                // If the trip feature is empty, no share panel is opened.
                if(!"".equals(share_content)){
                    new UmengShare(ProductInfo.this,infoBean.getProductName(),share_content,infoBean.getListPic(),
                            "http://h5.example/hpIndex/dujiadi/index.html?source=0&type=7&member_id="+sp.getString("user_id","")+"&object_id="+productId+"&sharedPage=true").showAllPlatform();
                }
                break;
            case R.id.rl_collect:
                //收藏
                if(NetworkUtil.isNetworkAvailable(this)){
                    // login_stat and logonFailed are not declared here, so they come from
                    // BaseActivity; adding a favourite needs both network and login.
                    if(login_stat){
                        collect();
                    }else{
                        logonFailed(intent);//登陆态失效
                    }
                }else{
                    ToastUtil.show(this,"请检查网络设置");
                }
                break;
            case R.id.rl_collect_cancel:
                //取消收藏
                if(NetworkUtil.isNetworkAvailable(this)){
                    if(login_stat){
                        cancelCollect();
                    }else{
                        logonFailed(intent);//登陆态失效
                    }
                }else{
                    ToastUtil.show(this,"请检查网络设置");
                }
                break;
            case R.id.rl_call:
                //联系客服
                contactCustomerService(rl_call);
                break;
            case R.id.ll_book_now:
                // Booking requires network and login, and passes the product id and packetType to
                // the booking screen.
                if(NetworkUtil.isNetworkAvailable(this)){
                    if(login_stat){
                        intent.putExtra("productId",productId);
                        intent.putExtra("packetType",infoBean.getPacketType());
                        intent.setClass(this, BookingWriteActivity.class);
                        startActivity(intent);
                    }else{
                        logonFailed(intent);//登陆态失效
                    }
                }else {
                    ToastUtil.show(this,"请检查网络设置");
                }
                break;
            case R.id.ll_location:
                // The map screen receives the coordinates as the strings from the detail response.
                intent.setClass(this, ProductMapActivity.class);
                intent.putExtra("longitude",infoBean.getLongitude());
                intent.putExtra("latitude",infoBean.getLatitude());
                startActivity(intent);
                break;
            case R.id.tv_play_more:
                // ArrayList is Serializable, but the intent can carry the list only if each
                // PlayCommonEntity is serializable too.
                intent.putExtra("playCommonList", (Serializable) playCommonList);
                intent.putExtra("tripFeature",infoBean.getTripFeature());//行程分享两个字段
                intent.putExtra("pro_name",infoBean.getProductName());//行程分享两个字段
                intent.putExtra("pro_price",infoBean.getLowPrice());//行程分享两个字段
                intent.putExtra("listPic",infoBean.getListPic());//行程分享两个字段
                intent.putExtra("productId",productId);
                intent.setClass(this, PlayActivity.class);
                startActivity(intent);
                break;
            // Both entries open the full comment list for this product.
            case R.id.ll_pingfen_wu:
            case R.id.tv_comment_more:
                intent.putExtra("productId",productId);
                intent.setClass(this, CommentListActivity.class);//评论
                startActivity(intent);
                break;
            case R.id.ll_about1:
                //费用明细
                aboutDialog(findViewById(R.id.ll_about1),infoBean.getCostAllocation(),"费用明细");
                break;
            case R.id.ll_about2:
                //预定须知
                aboutDialog(findViewById(R.id.ll_about2),infoBean.getBookingRequirement(),"预订须知");
                break;
            case R.id.ll_about3:
                //退款规则
                aboutDialog(findViewById(R.id.ll_about3),infoBean.getBackToRule(),"退款规则");
                break;
            case R.id.ll_about4:
                //温馨提示
                aboutDialog(findViewById(R.id.ll_about4),infoBean.getKindlyReminder(),"温馨提示");
                break;
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Sends the member and product ids to remove the favourite. On resultStatus "0" it shows a
        // toast and brings back the add button; on a failure or a request error the layouts stay
        // as they are.
        HashMap<String,String> map1 = new HashMap<>();
        map1.put("memberId",sp.getString("user_id",""));
        map1.put("productId",infoBean.getProductId());
        mVolleyUtils.postStringRequest(this, Constants.SERVER_IP + "/communicateAPI/cancelCollect.html", map1, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if("0".equals(jsonObject.getString("resultStatus"))){
                        ToastUtil.show(ProductInfo.this,"取消收藏");
                        rl_collect.setVisibility(View.VISIBLE);
                        rl_collect_cancel.setVisibility(View.GONE);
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
     * 收藏
     */
    private void collect(){
        // Mirror of cancelCollect: on resultStatus "0" it shows a toast and swaps to the cancel
        // layout; any other status or error leaves the layouts unchanged.
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId",sp.getString("user_id",""));
        map.put("productId",infoBean.getProductId());
        mVolleyUtils.postStringRequest(this, Constants.SERVER_IP + "/communicateAPI/addCollect.html", map, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStatus = jsonObject.toString();
                    if("0".equals(jsonObject.getString("resultStatus"))){
                        ToastUtil.show(ProductInfo.this,"收藏成功");
                        rl_collect.setVisibility(View.GONE);
                        rl_collect_cancel.setVisibility(View.VISIBLE);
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

}
