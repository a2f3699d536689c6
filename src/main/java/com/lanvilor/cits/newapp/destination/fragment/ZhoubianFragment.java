/*
 * Shows a paged list of products near the location stored in the "location" preferences, and
 * switches to a non-paged recommendation list when the first nearby page comes back empty.
 * onAttach keeps the activity, onCreate builds the cache, request helper, preferences and the two
 * product lists, and onCreateView has initView hand those lists to the adapters before any request
 * is sent. Both lists share the page counter index: pull-down and recommend refresh reset it to 0,
 * pull-up increments it, and a failed request steps it back. The first nearby page and each
 * recommend response are stored in ACache so that offline starts can redraw from them.
 */
package com.lanvilor.cits.newapp.destination.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.destination.adapter.DesAroundAdapter;
import com.lanvilor.cits.newapp.destination.adapter.DesAroundRecommendAdapter;
import com.lanvilor.cits.newapp.home.bean.ProductEntity;
import com.lanvilor.cits.newapp.product.activity.ProductInfo;
import com.lanvilor.cits.refresh.PullToRefreshBase;
import com.lanvilor.cits.refresh.PullToRefreshListView;
import com.lanvilor.cits.util.ACache;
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
 * 周边的fragment
 */
public class ZhoubianFragment extends BaseFragment {

    private DesAroundAdapter desAroundAdapter;
    /**
     * Nearby entries, appended page by page; cleared only when a page-0 response arrives or before
     * nothing else, so pull-up pages accumulate here.
     */
    private List<ProductEntity> products;
    private PullToRefreshListView mListView;
    private Activity mActivity;
    private VolleyUtils mVolleyUtils;
    /**
     * Page number sent as pageIndex; 0 is the first page, and it is only moved by the refresh
     * listeners and rolled back in getErrorData.
     */
    private int index = 0;
    private WindowManager wm;
    private DesAroundRecommendAdapter desAroundRecommendAdapter;
    private PullToRefreshListView mRecommendListView;
    /**
     * Recommendation entries shown in mRecommendListView; replaced whole by each online recommend
     * response.
     */
    private List<ProductEntity> recommendProducts;

    /**
     * Source of the latitude and longitude sent with each nearby request.
     */
    private SharedPreferences sp ;
    private View view;
    /**
     * Holds the last page-0 nearby JSON under "aroundDataJO" and the last recommend JSON under
     * "aroundRecommendDataJO", read back when there is no network.
     */
    private ACache mCache;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(mActivity);
        wm = mActivity.getWindowManager();
        mVolleyUtils = new VolleyUtils();
        sp = mActivity.getSharedPreferences("location",mActivity.MODE_PRIVATE);
        products = new ArrayList<ProductEntity>();
        recommendProducts = new ArrayList<ProductEntity>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be assigned before initView, which looks up both list views inside it.
        view = inflater.inflate(R.layout.fragment_des_around, container, false);
        initView();
        ((BaseActivity)getActivity()).showAniLoading();
        // The recommend request is posted whatever the network state; its error callback does
        // nothing, so the recommend list keeps its current contents on failure.
        initRecommendData();

        if (NetworkUtil.isNetworkAvailable(mActivity)) {
            // The loading animation shown above is cancelled from initData's callbacks, on
            // success, parse failure or request error.
            initData(index);
        }else {
            ((BaseActivity)getActivity()).cancelAniLoading();
            if (mCache.getAsJSONObject("aroundDataJO")!=null) {
                JSONObject jsonObject = mCache.getAsJSONObject("aroundDataJO");
                try {
                    parseAroundData(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }
    /**
     * Offline counterpart of the nearby success path: a non-empty result fills products and shows
     * the nearby list, an empty one shows the recommend list filled from the cached recommend
     * JSON. It appends without clearing and lets JSON exceptions reach onCreateView, which prints
     * them.
     */
    private void parseAroundData(JSONObject jsonObject) throws Exception{
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        if (jsonArray.length() != 0) {
            mListView.setVisibility(View.VISIBLE);
            mRecommendListView.setVisibility(View.GONE);
        for (int i = 0; i < jsonArray.length() ; i++) {
            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
            ProductEntity productEntity = new ProductEntity();
            productEntity.setIntroPic(jsonObject2.getString("introPic"));
            productEntity.setListPic(jsonObject2.getString("listPic"));
            productEntity.setProductId(jsonObject2.getString("productId"));
            productEntity.setProductName(jsonObject2.getString("productName"));
            productEntity.setProductSubName(jsonObject2.getString("productSubName"));
            productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
            products.add(productEntity);
        }
        }else {
            mListView.setVisibility(View.GONE);
            mRecommendListView.setVisibility(View.VISIBLE);
            // With no cached recommend JSON the recommend list is shown with whatever
            // recommendProducts already holds.
            if (mCache.getAsJSONObject("aroundRecommendDataJO") !=null) {
                JSONObject jsonObject2 = mCache.getAsJSONObject
                        ("aroundRecommendDataJO");
                parseAroundRecommendData(jsonObject2);
            }
        }
        desAroundAdapter.notifyDataSetChanged();
    }
    /**
     * Reads fewer fields than the online recommend path: peopleCount, tripDays and tripNights are
     * not set here. A missing key throws to the caller, leaving the entries added so far in
     * recommendProducts.
     */
    private void parseAroundRecommendData(JSONObject jsonObject) throws Exception{
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        if (jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length() ; i++) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                ProductEntity productEntity = new ProductEntity();
                productEntity.setIntroPic(jsonObject2.getString("introPic"));
                productEntity.setListPic(jsonObject2.getString("listPic"));
                productEntity.setProductId(jsonObject2.getString("productId"));
                productEntity.setProductName(jsonObject2.getString("productName"));
                productEntity.setProductSubName(jsonObject2.getString("productSubName"));
                productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
                productEntity.setSaleCount(jsonObject2.getString("saleCount"));
                productEntity.setCommendCount(jsonObject2.getString("commendCount"));
                recommendProducts.add(productEntity);
            }
        }
        desAroundRecommendAdapter.notifyDataSetChanged();
    }
    /**
     * Requests recommendations with searchType 5, empty search words, full fields and no paging;
     * there is no location in this request.
     */
    private void initRecommendData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchType", "5");
        map.put("searchWords", "");
        //返回字段类型 1：精简型 2:一般型 3:全字段查询
        map.put("returnType", "3");
        //是否分页 0 不分页 1 分页 默认不分页
        map.put("paging", "0");
        mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP + "/productAPI/getList.html", map, new
                ResultCallBack() {
                    @Override
                    public void getStringData(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The old cached entry is removed before the new one is stored, so the
                            // cache holds only the latest response.
                            mCache.remove("aroundRecommendDataJO");
                            mCache.put("aroundRecommendDataJO",jsonObject);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // Clearing before refilling keeps repeated requests from duplicating
                            // entries; an empty result leaves the list empty.
                            recommendProducts.clear();
                            if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length() ; i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                ProductEntity productEntity = new ProductEntity();
                                productEntity.setIntroPic(jsonObject2.getString("introPic"));
                                productEntity.setListPic(jsonObject2.getString("listPic"));
                                productEntity.setProductId(jsonObject2.getString("productId"));
                                productEntity.setProductName(jsonObject2.getString("productName"));
                                productEntity.setProductSubName(jsonObject2.getString("productSubName"));
                                productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
                                productEntity.setSaleCount(jsonObject2.getString("saleCount"));
                                productEntity.setCommendCount(jsonObject2.getString("commendCount"));
                                productEntity.setPeopleCount(jsonObject2.getString("peopleCount"));
                                productEntity.setTripDays(jsonObject2.getString("tripDays"));
                                productEntity.setTripNights(jsonObject2.getString("tripNights"));
                                recommendProducts.add(productEntity);
                            }
                            }
                            desAroundRecommendAdapter.notifyDataSetChanged();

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
     * The page number is captured as a final parameter, so the callbacks test the page that was
     * requested, not the field, which a later pull may already have changed.
     */
    private void initData(final int index) {
        HashMap<String, String> map = new HashMap<>();
        map.put("searchType", "3");
        //返回字段类型 1：精简型 2:一般型 3:全字段查询
        map.put("returnType", "3");
        //是否分页 0 不分页 1 分页 默认不分页
        map.put("paging", "1");
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(index));
        // When no location is stored, the fallback strings given here are sent as coordinates.
        map.put("latitude",sp.getString("latitude","21"));
        map.put("longitude",sp.getString("longitude","213"));
        mVolleyUtils.postStringRequest(mActivity, Constants.SERVER_IP + "/productAPI/getList.html", map, new
                ResultCallBack() {
                    @Override
                    public void getStringData(String result) {
                        // Only a page-0 response resets the list, so later pages append; clearing
                        // happens before parsing, so a failed page-0 parse still leaves only the
                        // entries read before the failure.
                        if (index == 0) {
                            products.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject.toString();
                            // Only the first page is cached, so an offline start shows at most one
                            // page of 10 entries.
                            if (index == 0) {
                                mCache.remove("aroundDataJO");
                                mCache.put("aroundDataJO",jsonObject);
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // An empty page 0 switches to the recommend list; an empty later page
                            // only shows a toast and leaves the nearby list as it is.
                            if (jsonArray.length() != 0) {
                                mListView.setVisibility(View.VISIBLE);
                                mRecommendListView.setVisibility(View.GONE);
                                // Any missing key throws JSONException. Entries added before it
                                // stay in products, and the catch below ends the loading and the
                                // refresh.
                                for (int i = 0; i < jsonArray.length() ; i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    ProductEntity productEntity = new ProductEntity();
                                    productEntity.setIntroPic(jsonObject2.getString("introPic"));
                                    productEntity.setListPic(jsonObject2.getString("listPic"));
                                    productEntity.setProductId(jsonObject2.getString("productId"));
                                    productEntity.setProductName(jsonObject2.getString("productName"));
                                    productEntity.setProductSubName(jsonObject2.getString("productSubName"));
                                    productEntity.setLowPrice(jsonObject2.getString("lowPrice"));
                                    products.add(productEntity);
                                }
                            }else {
                                if (index == 0) {
                                    mListView.setVisibility(View.GONE);
                                    mRecommendListView.setVisibility(View.VISIBLE);
                                }else {
                                    ToastUtil.show(mActivity,"没有更多数据");
                                }
                            }
                            // getActivity returns null once the fragment is detached, which can
                            // happen before the response arrives.
                            if (getActivity() != null) {
                                ((BaseActivity)getActivity()).cancelAniLoading();
                            }
                            desAroundAdapter.notifyDataSetChanged();
                            // Both lists end their refresh because either one may have started
                            // this request.
                            mListView.onRefreshComplete();
                            mRecommendListView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getActivity() != null) {
                                ((BaseActivity)getActivity()).cancelAniLoading();
                            }
                            desAroundAdapter.notifyDataSetChanged();
                            mListView.onRefreshComplete();
                            mRecommendListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void getErrorData(VolleyError error) {
                        // Steps the shared counter back so the failed page is asked for again.
                        // Example: index is 1, pull-up makes it 2, the request fails, index
                        // returns to 1 and the next pull-up requests page 2 again.
                        if (index > 0) {
                            ZhoubianFragment.this.index = index - 1;
                        }
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).cancelAniLoading();
                        }
                        // Unlike the success path, the adapter is not notified, since products has
                        // not changed here.
                        mListView.onRefreshComplete();
                        mRecommendListView.onRefreshComplete();
                    }
                });
    }

    private void initView() {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_des_around);
        desAroundAdapter = new DesAroundAdapter(mActivity, products, wm);
        mListView.setAdapter(desAroundAdapter);
        // Pull-down reloads page 0 and pull-up loads the next page, both through the shared index.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    index = 0;
                    initData(index);
                }else {
                    // Offline, the refresh indicator is ended after 500 ms with a network warning;
                    // index is left unchanged.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                            Toast.makeText(mActivity,"请检查网络设置",Toast.LENGTH_SHORT).show();
                        }
                    },500);
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    // index is advanced before the request, and getErrorData undoes the step if
                    // the request fails.
                    index++;
                    initData(index);
                }else {
                    // Same offline handling as pull-down, so a failed pull-up offline never
                    // touches index.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                            Toast.makeText(mActivity,"请检查网络设置",Toast.LENGTH_SHORT).show();
                        }
                    },500);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    ToastUtil.show(mActivity,"请检查网络设置");
                }else {
                    Intent intent = new Intent(mActivity,ProductInfo.class);
                    // One header row precedes the items in this list, so row 1 maps to products
                    // entry 0.
                    intent.putExtra("productId",products.get(position-1).getProductId());
                    startActivity(intent);
                }

            }
        });
        mRecommendListView = (PullToRefreshListView) view.findViewById(R.id.lv_des_around_recommend);
        View header = mActivity.getLayoutInflater().inflate(R.layout
                .recommend_header_item, null);
        // The header is added as non-selectable, and it shifts item positions by one more row than
        // the nearby list.
        mRecommendListView.getRefreshableView().addHeaderView(header, null, false);
        desAroundRecommendAdapter = new DesAroundRecommendAdapter(mActivity, recommendProducts, wm);
        mRecommendListView.setAdapter(desAroundRecommendAdapter);
        // This list only refreshes in one direction, and its refresh reloads nearby page 0 rather
        // than the recommendations; a non-empty result switches the view back to the nearby list.
        mRecommendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    index = 0;
                    initData(index);
                }else {
                    // The runnable is posted on mListView but ends the refresh of
                    // mRecommendListView.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecommendListView.onRefreshComplete();
                            Toast.makeText(mActivity,"请检查网络设置",Toast.LENGTH_SHORT).show();
                        }
                    },500);
                }
            }
        });
        mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline, taps only show a warning and open nothing.
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    ToastUtil.show(mActivity,"请检查网络设置");
                }else {
                    Intent intent = new Intent(mActivity,ProductInfo.class);
                    // two header rows: the list's own and the recommend header
                    intent.putExtra("productId",recommendProducts.get(position-2).getProductId());
                    startActivity(intent);
                }

            }
        });
    }
}
