/*
 * Shows the products of one theme as a pull-to-refresh list under a header built from the Intent
 * extras, with a blurred background image. Below the header is a strip of sub-theme tabs, and a
 * popup grid over the same entries offers another way to pick one. onCreate reads the extras and
 * starts the image thread, then builds the views, then fires two requests. The product request
 * pages through results for theme_id, while the theme request fills deThemeList and then builds
 * the tabs. Picking a tab or grid cell rewrites theme_id, resets pageIndex to 0 and reloads the
 * list.
 */
package com.lanvilor.cits.newapp.theme.acticity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.calender.ScreenUtil;
import com.lanvilor.cits.newapp.destination.entity.DestictionThemeEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.newapp.serach.entity.SearchEntity;
import com.lanvilor.cits.newapp.theme.adapter.PoPwindowCityAdapter;
import com.lanvilor.cits.newapp.theme.adapter.ThemeNewListDataAdpter;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.BlurBitmapUtil;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ThreadRequestBitmap;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题列表
 *
 */
public class ThemeListActivity extends BaseActivity implements View.OnClickListener {

    /** 对象 **/
    private List<SearchEntity> list = new ArrayList<SearchEntity>();
    /**
     * Built over the list field, so rows appended to list show up after notifyDataSetChanged.
     */
    private ThemeNewListDataAdpter themeNewListDataAdpter;
    private GridView gridView;
    private VolleyUtils myVolleyUtils;
    private DisplayImageOptions roundOptions;
    private LinearLayout linearlayout;
    private View view, lineview;
    private PopupWindow popupWindow;

    /** 变量 **/
    private int pageIndex = 0;
    /**
     * Tab views in the order they were added to the strip, so an index here matches the same index
     * in deThemeList and in the popup grid.
     */
    private List<TextView> themelists = new ArrayList<TextView>();
    /**
     * Starts with the synthetic "全部" entry for the opening theme, followed by the related themes
     * from the server; the tab strip and the popup grid both read it.
     */
    private List<DestictionThemeEntity> deThemeList = new ArrayList<DestictionThemeEntity>();
    private List<String> groups;

    /** 控件 **/
    private PullToRefreshListView listview;
    /**
     * Down and up arrow images; onClick and the popup's dismiss listener swap which of the two is
     * visible.
     */
    private ImageView pop_up_show, pop_dowm_show;
    private RelativeLayout relativeLayout;
    private TextView tv_theme_name, tv_theme_eng_name, tv_theme_pro_num;
    private RelativeLayout break_iv_id;
    private TextView theme_biaoji;
    private HorizontalScrollView scrollView;
    private ImageView total_image_iv,total_image_iv2;

    /** 传值 **/
    private String theme_name, theme_id, theme_eng_name, theme_pic, theme_product_num, first_theme_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        myVolleyUtils = new VolleyUtils();
        roundOptions = ImageUtils.config1(this, 12);
        // pageIndex is still 0 here, so the loading overlay always shows; GetThemeDate's callbacks
        // hide it.
        if (pageIndex == 0) {
            showAniLoading();
        }
        intent = getIntent();
        theme_name = intent.getStringExtra("themeSubName");
        theme_eng_name = intent.getStringExtra("themeEngName");
        theme_pic = intent.getStringExtra("introPic");
        theme_id = intent.getStringExtra("themeId");
        theme_product_num = intent.getStringExtra("productCount");
        // Keeps the theme the screen was opened with, because theme_id is overwritten when a
        // sub-theme is picked and later picks must combine with this original id.
        first_theme_id = theme_id;
        // The background picture is fetched off the UI thread, and the bitmap comes back through
        // handler, which blurs it into total_image_iv.
        ThreadRequestBitmap bitmapRequest = new ThreadRequestBitmap(theme_pic, handler);
        Thread thread = new Thread(bitmapRequest);
        thread.start();
        // Views and the adapter must exist before initdate, since both request callbacks write to
        // listview, the adapter and linearlayout.
        init();
        initdate();
    }

    private void initdate() {
        GetDetailsData(pageIndex);
        GetThemeDate();
    }

    private void init() {
        lineview = findViewById(R.id.my_themeline_view_id);
        listview = (PullToRefreshListView) findViewById(R.id.themedata_list_listview2);
        linearlayout = (LinearLayout) findViewById(R.id.de_view_group);
        total_image_iv = (ImageView) findViewById(R.id.image_view_theme_list_id);
        pop_up_show = (ImageView) findViewById(R.id.de_tab_btn_dropdowm_iv_id);
        pop_dowm_show = (ImageView) findViewById(R.id.de_tab_btn_updowm_iv_id);
        relativeLayout = (RelativeLayout) findViewById(R.id.relayout_pop_show_id);
        tv_theme_name = (TextView) findViewById(R.id.themedata_name_tv_id);
        tv_theme_eng_name = (TextView) findViewById(R.id.themedata_english_name_tv_id);
        tv_theme_pro_num = (TextView) findViewById(R.id.themedata_theme_num_tv_id);
        break_iv_id = (RelativeLayout) findViewById(R.id.break_iv_id);
        theme_biaoji = (TextView) findViewById(R.id.text_iv_id);
        scrollView = (HorizontalScrollView) findViewById(R.id.destination_scrollView);
        scrollView.setSmoothScrollingEnabled(true);
        break_iv_id.setOnClickListener(this);
        // BOTH enables pull-down (reload from page 0) and pull-up (next page) through the listener
        // set below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);// 上拉下拉事件
        tv_theme_name.setText(theme_name);
        tv_theme_eng_name.setText(theme_eng_name);
        tv_theme_pro_num.setText(theme_product_num + "个产品");
        themeNewListDataAdpter = new ThemeNewListDataAdpter(list, this);
        listview.setAdapter(themeNewListDataAdpter);
        initHScrollViewLayout(linearlayout, deThemeList);
        pop_up_show.setOnClickListener(this);
        pop_dowm_show.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                if (!NetworkUtil.isNetworkAvailable(ThemeListActivity.this)) {
                    ToastUtil.show(ThemeListActivity.this, "无网络连接");
                } else {
                    Intent intent = new Intent(ThemeListActivity.this, ProductInfo.class);
                    // The row position is shifted down by one before indexing list, so position 1
                    // opens the product at list index 0.
                    intent.putExtra("productId", list.get(arg2 - 1).getProductId() + "");
                    startActivity(intent);
                }
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down restarts paging, so the adapter is emptied before page 0 is
                // requested and new rows do not pile onto old ones.
                pageIndex = 0;
                themeNewListDataAdpter.clear();
                GetDetailsData(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number goes up before the request; if the request fails, getErrorData
                // winds it back.
                pageIndex = pageIndex + 1;
                GetDetailsData(pageIndex);
            }
        });

    }

    /**
     * 主题按钮
     **/
    private void initHScrollViewLayout(ViewGroup linearLayout, List<DestictionThemeEntity> group) {
        // In init this runs with deThemeList still empty and adds nothing; the real tabs are added
        // once GetThemeDate's response arrives.
        for (int i = 0; i < group.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(14);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setShadowLayer(2f, 2f, 2f, Color.parseColor("#70000000"));
            // The first tab ("全部" once data is loaded) starts out in the selected style: larger
            // text and the accent colour.
            if (i == 0) {
                textView.setTextSize(15);
                textView.setTextColor(Color.parseColor("#1abc9c"));
            }
            textView.setText(group.get(i).getThemeName());
            themelists.add(textView);
            // Each tab is a fixed 50 by 18 dp box, converted to pixels for this screen.
            int with = ScreenUtil.dip2px(this, 50f);
            int height = ScreenUtil.dip2px(this, 18f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with, height);
            textView.setLayoutParams(params);
            linearLayout.addView(textView);

            // 每个选项的点击事件
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The tab's position comes from its place among the strip's children, which
                    // matches its index in themelists and group because both are filled in the
                    // same loop.
                    int i = linearlayout.indexOfChild(v);
                    for (int j = 0; j < themelists.size(); j++) {
                        themelists.get(j).setTextSize(14);
                        themelists.get(j).setTextColor(getResources().getColor(R.color.white));
                        // Every tab is reset to the plain style and only the one at the clicked
                        // index loads its theme; it is then restyled as selected below.
                        if (j == i) {
                            String themeid = group.get(j).getThemeId();
                            getNewdesctiationListdate(themeid);
                        }
                    }
                    themelists.get(i).setTextSize(15);
                    themelists.get(i).setTextColor(getResources().getColor(R.color.main_color));

                    // Scrolls the strip by 75 dp per index, so clicking index 2 scrolls to the
                    // pixel value of 150 dp.
                    scrollView.smoothScrollTo((ScreenUtil.dip2px(ThemeListActivity.this, 75f)) * i, 0);
                }
            });
        }
    }

    /**
     * 主题具体列表
     *
     * @param pageIndex
     */

    public void GetDetailsData(int pageIndex) {
        // 添加参数
        HashMap<String, String> params = new HashMap<String, String>();
        // Only searchId and pageIndex vary between calls; searchId can be a single id or a
        // comma-joined pair made by getNewdesctiationListdate.
        params.put("searchType", "2");
        params.put("searchId", theme_id);
        params.put("returnType", "3");
        params.put("paging", "0");
        params.put("pageIndex", pageIndex + "");
        myVolleyUtils.postStringRequest(this, Constants.SERVER_IP + "/productAPI/getList.html", params, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                // A null result is ignored entirely, so neither the list nor the refresh state
                // changes.
                if (result != null) {
                    Log.e("tag", result);
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        List<SearchEntity> lists = new ArrayList<SearchEntity>();
                        // pageIndex in this callback is the method parameter, which shadows the
                        // field, so it is the page this request asked for, not the current field
                        // value.
                        if (jsonArray.length() != 0) {
                            SearchEntity searchEntity2;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                                searchEntity2 = new SearchEntity();
                                searchEntity2.setProductId(jsonObject2.getString("productId")); //产品ID
                                searchEntity2.setProductName(jsonObject2.getString("productName")); //产品名称
                                searchEntity2.setProductSubName(jsonObject2.getString("productSubName")); //产品副标题
                                searchEntity2.setProductAddress(jsonObject2.getString("productAddress")); //产品地址
                                searchEntity2.setRegion(jsonObject2.getString("region")); //产品区域
                                searchEntity2.setLatitude(jsonObject2.getString("latitude")); //产品纬度
                                searchEntity2.setLongitude(jsonObject2.getString("longitude")); //产品经度
                                searchEntity2.setProductType(jsonObject2.getString("productType")); //产品类型
                                searchEntity2.setListPic(jsonObject2.getString("listPic")); //产品图片
                                searchEntity2.setLowPrice(jsonObject2.getString("lowPrice")); //最低价格
                                searchEntity2.setContactNumber(jsonObject2.getString("contactNumber")); //联系电话
                                searchEntity2.setProductEngName(jsonObject2.getString("productEngName")); //产品英文名称
                                searchEntity2.setTripDays(jsonObject2.getString("tripDays")); //行程天数
                                searchEntity2.setTripNights(jsonObject2.getString("tripNights")); //行程晚数
                                searchEntity2.setCommendCount(jsonObject2.getString("commendCount"));
                                searchEntity2.setSaleCount(jsonObject2.getString("saleCount"));
                                lists.add(searchEntity2);
                            }
                            // Rows are appended, not replaced; resetting is left to the callers
                            // that clear the adapter before asking for page 0.
                            list.addAll(lists);
                            themeNewListDataAdpter.notifyDataSetChanged();
                        } else {
                            // An empty page 0 stays silent, while an empty later page tells the
                            // user there are no more products.
                            if (pageIndex != 0) {
                                toast("无更多产品");
                            }
                        }

                        // Ends the pull animation after a parsed response; a JSONException skips
                        // this call.
                        listview.onRefreshComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void getErrorData(VolleyError error) {
                listview.onRefreshComplete();
                // Rolls back only when this failed request is still the latest page: if a pull-up
                // to page 3 fails, the field goes back to 2 so the next pull-up asks for 3 again.
                // A pull-down that reset the field to 0 in the meantime is left alone.
                if (pageIndex != 0 && ThemeListActivity.this.pageIndex == pageIndex) {
                    ThemeListActivity.this.pageIndex = pageIndex - 1;
                }
            }
        });
    }

    /**
     * 主题列表
     */
    public void GetThemeDate() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("themeId", theme_id);
        map.put("categoryId", "2");
        myVolleyUtils.postStringRequest(this, Constants.SERVER_IP + "/productAPI/themeRelatedThemeList.html", map, new ResultCallBack() {

            @Override
            public void getErrorData(VolleyError error) {
                // Matches the showAniLoading call in onCreate, so the overlay is hidden whether
                // the theme request succeeds or fails.
                if (pageIndex == 0) {
                    cancelAniLoading();
                }
            }

            @Override
            public void getStringData(String result) {
                try {
                    if (pageIndex == 0) {
                        cancelAniLoading();
                    }

                    JSONObject jsonObject1 = new JSONObject(result);
                    JSONArray jsonArray = jsonObject1.getJSONArray("result");
                    // A local "全部" entry carrying the current theme_id is put at index 0, so
                    // choosing it brings back the unfiltered list for the opening theme.
                    DestictionThemeEntity destictionThemeEntity = new DestictionThemeEntity();
                    destictionThemeEntity.setThemeName("全部");
                    destictionThemeEntity.setThemeId(theme_id);
                    deThemeList.add(destictionThemeEntity);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        DestictionThemeEntity dishlistdata = new DestictionThemeEntity();
                        dishlistdata.setThemeId(j.getString("themeId"));
                        dishlistdata.setThemeName(j.getString("themeName"));
                        deThemeList.add(dishlistdata);
                    }
                    // Builds one tab per entry, and the first one is styled as selected.
                    SetHoScrollLinelayoutViewDate(deThemeList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void SetHoScrollLinelayoutViewDate(List<DestictionThemeEntity> data) {
        initHScrollViewLayout(linearlayout, data);
    }

    /**
     * 获取子item
     *
     * @param themeid
     */

    public void getNewdesctiationListdate(String themeid) {
        // A sub-theme is combined with the opening theme. With first_theme_id "7", picking "12"
        // sets theme_id to "7,12", while picking the "全部" entry gives back "7".
        if(!themeid.equals(first_theme_id)) {
            theme_id = first_theme_id + "," + themeid;
        }
        else{
            theme_id = themeid;
        }
        // Paging restarts and both the backing list and the adapter are emptied before page 0 is
        // requested, so the new theme's rows are not mixed with the old ones.
        pageIndex = 0;
        list.clear();
        themeNewListDataAdpter.clear();
        GetDetailsData(pageIndex);


    }


    /**
     * 二级主题列表
     */

    public void showWindow(View parent) {
        // The popup and its grid are built once, on first open, with an adapter over deThemeList;
        // later calls reuse them.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.theme_list_popupwindow_item, null);
            gridView = (GridView) view.findViewById(R.id.theme_list_popupwindow_gridview_id);
            PoPwindowCityAdapter poPwindowCityAdapter = new PoPwindowCityAdapter(deThemeList, this);
            gridView.setAdapter(poPwindowCityAdapter);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 点击不显示选中背景
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);//获取焦点才能使该popwindow消失
        popupWindow.setOutsideTouchable(true);//在窗体外触摸可关闭pop
        // A background drawable is set so that touches outside the window can close it, which some
        // platform versions need in addition to setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The popup width is MATCH_PARENT (-1), so the display width stands in for it and a
        // full-width popup gets an xPos of 0.
        int popupWidth = popupWindow.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT
                ? windowManager.getDefaultDisplay().getWidth() : popupWindow.getWidth();
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWidth / 2;
        Log.i("coder", "windowManager.getDefaultDisplay().getWidth()/2:" + windowManager.getDefaultDisplay().getWidth() / 2);
        Log.i("coder", "popupWindow.getWidth()/2:" + popupWindow.getWidth() / 2);
        Log.i("coder", "xPos:" + xPos);
        // Drops the popup below the anchor view, shifted right by xPos.
        popupWindow.showAsDropDown(parent, xPos, 0);
        // Undoes the header changes made when the popup opens: the tab strip and the down arrow
        // return, and the line and the "切换主题" label go away.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pop_up_show.setVisibility(View.VISIBLE);
                pop_dowm_show.setVisibility(View.GONE);
                linearlayout.setVisibility(View.VISIBLE);
                lineview.setVisibility(View.GONE);
                theme_biaoji.setText("");
            }
        });
        // The listener is set again on every open and replaces the one set before.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A grid position is the same index as a tab because both come from deThemeList,
                // so the strip scrolls 50 dp per position toward that tab.
                scrollView.smoothScrollTo((ScreenUtil.dip2px(ThemeListActivity.this, 50f)) * arg2, 0);
                for (int j = 0; j < themelists.size(); j++) {
                    themelists.get(j).setTextSize(14);
                    themelists.get(j).setTextColor(getResources().getColor(R.color.white));
                }
                // The same selection path as a tab click: the theme id is rewritten, the list
                // reloads from page 0, and that tab gets the selected style.
                String themeid = deThemeList.get(arg2).getThemeId();
                getNewdesctiationListdate(themeid);
                themelists.get(arg2).setTextSize(15);
                themelists.get(arg2).setTextColor(getResources().getColor(R.color.main_color));
                // Dismissing also runs the dismiss listener, which restores the header.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.break_iv_id:
                finish();
                break;
            case R.id.de_tab_btn_dropdowm_iv_id:
                // Opens the grid anchored at the header layout, then hides the tab strip, swaps
                // the arrows and shows the divider with the "切换主题" label until the popup closes.
                showWindow(relativeLayout);
                pop_up_show.setVisibility(View.GONE);
                linearlayout.setVisibility(View.GONE);
                pop_dowm_show.setVisibility(View.VISIBLE);
                lineview.setVisibility(View.VISIBLE);
                theme_biaoji.setText("切换主题");
                break;
            case R.id.de_tab_btn_updowm_iv_id:
                // Goes through dismiss so the dismiss listener restores the header; before the
                // first open there is no popup and nothing happens.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * acivity主页背景
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A message with what 1 is taken to carry a Bitmap in obj; it is blurred with radius 5
            // and set as the header background, and a null bitmap leaves the image unchanged.
            if (msg.what == 1) {

                Bitmap bm = (Bitmap) msg.obj;
                if (bm != null) {
                    total_image_iv.setImageBitmap(BlurBitmapUtil.blurBitmap(getApplication(), bm, 5f));
                }

            }
            // Returning false leaves the message unhandled here, so Handler's own handleMessage
            // still runs for it.
            return false;
        }
    });

}
