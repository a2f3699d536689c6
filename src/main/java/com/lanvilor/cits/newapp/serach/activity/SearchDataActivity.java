/*
 * Shows a search page with an input box, three grids of hot words fetched from the server, and a
 * list of past searches. onCreate builds views and listeners in initView, then requests the hot
 * words; the response fills the grids through getData. The search icon, the keyboard search
 * action, a grid tap and a history tap each start SearchLiatdataAcitvity with the query in the
 * extra "searchWords". Past queries are kept as one comma-joined string in preferences, written by
 * saveSearchHistory and wiped by CliearHistory, and the history adapter is rebuilt in onResume and
 * after clearing.
 */
package com.lanvilor.cits.newapp.serach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.serach.adapter.SearchAdapter;
import com.lanvilor.cits.newapp.serach.adapter.SearchCityAdapter;
import com.lanvilor.cits.newapp.serach.adapter.SearchHistoryAdapter;
import com.lanvilor.cits.newapp.serach.entity.SearchListBean;
import com.lanvilor.cits.newapp.serach.entity.SearchListBean.ResultBean;
import com.lanvilor.cits.newapp.serach.entity.SearchListBean.ResultBean.HotSearchWordsBean;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class SearchDataActivity extends BaseActivity implements OnClickListener {
    private EditText et_search_page;
    private TextView tv_search_page;
    private ImageView search_iv;
    private ImageView search_clear_iv;
    private VolleyUtils myUtils;
    private TextView clear_tv;
    /**
     * Used both as the preferences file name and as the key of the history string inside that
     * file.
     */
    public static final String SEARCH_HISTORY = "search_history";
    private SearchAdapter adapter;
    private SearchAdapter adapter1;
    private SearchCityAdapter cityAdapter;
    private List<SearchListBean.ResultBean> searchTypelist;//搜索数据。
    /**
     * Category 1 words for lab_listView; it stays empty if the response has no category 1, which
     * hides that section in getData.
     */
    private List<HotSearchWordsBean> lists = new ArrayList<HotSearchWordsBean>();
    /**
     * lists1 holds category 3 and feeds lab_listView2, while lists2 holds category 2 and feeds
     * lab_listView1.
     */
    private List<HotSearchWordsBean> lists1 = new ArrayList<HotSearchWordsBean>();
    private List<HotSearchWordsBean> lists2 = new ArrayList<HotSearchWordsBean>();

    private GridView lab_listView, lab_listView1, lab_listView2;
    private ListView lab_listView3;
    private String searchWords = "";

    private LinearLayout remen_layout;//热门搜索
    private LinearLayout tuijianTheme_layout;//推荐主题
    private LinearLayout goodDestivion_layout;//目的地
    /**
     * myUtils is created after initView, which does not use it, and before GetDetailsData, which
     * does.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_data);
        initView();
        myUtils = new VolleyUtils();

        et_search_page.setFocusable(true);
        et_search_page.setFocusableInTouchMode(true);
        et_search_page.requestFocus();
        // The soft keyboard is requested 500 ms later from a Timer task, after focus has been
        // requested above.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search_page
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search_page, 0);
            }
        }, 500L);

        GetDetailsData();
    }

    private void initView() {
        et_search_page = (EditText) findViewById(R.id.de_search_textkey_ev_id);
        tv_search_page = (TextView) findViewById(R.id.tv_search_page);
        search_iv = (ImageView) findViewById(R.id.search_key_iv_id);
        search_clear_iv = (ImageView) findViewById(R.id.search_clear_iv_id);
        clear_tv = (TextView) findViewById(R.id.clear_id);

        search_iv.setOnClickListener(this);
        clear_tv.setOnClickListener(this);
        search_clear_iv.setOnClickListener(this);

        remen_layout=(LinearLayout)findViewById(R.id.layout_view_title_one_id);
        tuijianTheme_layout=(LinearLayout)findViewById(R.id.layout_view_title_two_id);
        goodDestivion_layout=(LinearLayout)findViewById(R.id.layout_view_title_three_id);

        lab_listView = (GridView) findViewById(R.id.gv_search_lab1);
        lab_listView1 = (GridView) findViewById(R.id.gv_search_lab2);
        lab_listView2 = (GridView) findViewById(R.id.gv_search_lab3);
        lab_listView3 = (ListView) findViewById(R.id.search_lab4_listView);
        historyAdapter = new SearchHistoryAdapter(10, this);
        lab_listView3.setAdapter(historyAdapter);
        setListViewHeightBasedOnChildren(lab_listView3);

        // The clear link is shown only when the first history entry has non-empty content; this
        // reads mObjects.get(0), so the adapter is expected to hold at least one entry even with
        // nothing saved.
        if (!(historyAdapter.mObjects.get(0).getContent() == null)) {
            if (historyAdapter.mObjects.get(0).getContent().length() > 0) {
                findViewById(R.id.clear_id).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.clear_id).setVisibility(View.GONE);
            }
        }else{
            findViewById(R.id.clear_id).setVisibility(View.GONE);
        }

        // The search starts first, then the word is copied into the box, because saveSearchHistory
        // reads the box and would otherwise record the old text.
        lab_listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                SearchDataUse(lists.get(arg2).getWordsName());

                et_search_page.setText(lists.get(arg2).getWordsName());
                saveSearchHistory();
            }
        });

        lab_listView1.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                SearchDataUse(lists2.get(arg2).getWordsName());
                et_search_page.setText(lists2.get(arg2).getWordsName());
                saveSearchHistory();

            }
        });
        lab_listView2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                SearchDataUse(lists1.get(arg2).getWordsName());

                et_search_page.setText(lists1.get(arg2).getWordsName());
                saveSearchHistory();
            }
        });
        // History taps search and fill the box but do not call saveSearchHistory, so the entry
        // keeps its place in the stored order.
        lab_listView3.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                SearchDataUse(historyAdapter.mObjects.get(arg2).getContent());
                et_search_page.setText(historyAdapter.mObjects.get(arg2).getContent());

            }
        });


        findViewById(R.id.rel_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Two watchers toggle the clear icon: this one in onTextChanged (INVISIBLE when empty) and
        // mTextChangeListener in afterTextChanged (GONE when empty); afterTextChanged runs later,
        // so an empty box ends with the icon GONE.
        et_search_page.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keywords = et_search_page.getText().toString();
                if (StringUtils.isNotEmpty(keywords)) {
                    findViewById(R.id.search_clear_iv_id).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.search_clear_iv_id).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search_page.addTextChangedListener(mTextChangeListener);
        et_search_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keywords = et_search_page.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchHistory();
                    historyAdapter.notifyDataSetChanged();

                    // The untrimmed text is sent as the query while history stores the trimmed
                    // text, so "  a" is searched as "  a" but recorded as "a".
                    searchWords = keywords;
                    if (searchWords != null && searchWords.length() > 0) {
                        Intent intent = new Intent(
                                SearchDataActivity.this,
                                SearchLiatdataAcitvity.class);
                        intent.putExtra("searchWords", searchWords);
                        startActivity(intent);
                    }else{
                        ToastUtil.show(SearchDataActivity.this, "查询内容不能为空");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }


//搜索内容的修改情况
    private TextWatcher mTextChangeListener = new TextWatcher() {

        // historyAdapter is assigned in initView before this watcher is attached, so it is
        // non-null when each edit is passed to performFiltering.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 把改动通知给adapter
            historyAdapter.performFiltering(s);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if(length == 0){
                findViewById(R.id.search_clear_iv_id).setVisibility(View.GONE);
            }else{
                findViewById(R.id.search_clear_iv_id).setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Clears every key in the SEARCH_HISTORY file; commit writes synchronously, so the rebuilt
     * adapter in onClick runs after the data is gone.
     */
    public void CliearHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
                Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.clear();
        edit.commit();
    }


    /**
     * Replaced rather than notified whenever history must be reloaded: in initView, in onResume
     * and after clearing.
     */
    private SearchHistoryAdapter historyAdapter;

    /**
     * Reads the "search" key of a file named "history", which is not the file or key
     * saveSearchHistory writes.
     */
    public List<String> GetHistoryData() {
        //SharedPreferences文件名为history，内容存放在search键下
        SharedPreferences sp = getSharedPreferences("history", MODE_PRIVATE);
        List<String> list = new ArrayList<String>();
        //1.得到以“，”分割的字符
        String histo = sp.getString("search", "");
        // Splitting "" gives one empty string, so with nothing stored the list holds one "" entry;
        // trailing empties are dropped, so "a,b," gives [a, b].
        String[] str = histo.split(",");
        //2.得到逗号分割的字符串，将其存入ArrayList中
        for (int i = 0; i < str.length; i++) {
            list.add(str[i]);
        }
        return list;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saving runs before the empty check, but saveSearchHistory skips blank text itself,
            // so an empty query writes nothing.
            case R.id.search_key_iv_id:
                String keywords = et_search_page.getText().toString();
                searchWords = keywords;
                saveSearchHistory();
                historyAdapter.notifyDataSetChanged();
                if (searchWords != null && !searchWords.equals("")) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        Intent intent = new Intent(
                                SearchDataActivity.this,
                                SearchLiatdataAcitvity.class);
                        intent.putExtra("searchWords", searchWords);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(this, "请检查网络设置");
                    }
                } else {
                    ToastUtil.show(this, "查询内容不能为空");
                }
                break;
            case R.id.search_clear_iv_id:
                et_search_page.setText("");
                break;
            // A new adapter is set, the list height recomputed and the clear link re-tested with
            // the same first-entry rule as initView.
            case R.id.clear_id:
                CliearHistory();
                historyAdapter = new SearchHistoryAdapter(10, this);
                lab_listView3.setAdapter(historyAdapter);
                setListViewHeightBasedOnChildren(lab_listView3);
                if (!(historyAdapter.mObjects.get(0).getContent() == null)) {
                    if (historyAdapter.mObjects.get(0).getContent().length() > 0) {
                        findViewById(R.id.clear_id).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.clear_id).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.clear_id).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取热门搜索词汇
     */
    public void GetDetailsData() {
        // 网络参数设置
        HashMap<String, String> map = new HashMap<String, String>();
        //Volley框架的网络请求方式
        myUtils.postStringRequest(this, Constants.SERVER_IP
                        + "/productAPI/getHotSearchWords.html",
                map, new ResultCallBack() {
                    // The request posts an empty parameter map to the hot-words endpoint; a
                    // non-null response is parsed by Gson into SearchListBean and passed to
                    // getData.
                    @Override
                    public void getStringData(String result) {
                        if (null != result) {
                            // Any exception from parsing or from getData is printed and dropped,
                            // leaving the grids without adapters.
                            try {   //Json的解析类对象
                                Gson gson = new Gson();
                                SearchListBean searchList = gson.fromJson(result, SearchListBean.class);
                                searchTypelist = searchList.getResult();
                                getData(searchTypelist);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Errors are ignored, so getData never runs, the grids get no adapters and all
                    // three sections stay visible.
                    @Override
                    public void getErrorData(VolleyError error) {
                    }
                });
    }

    /**
     * Picks each category's words by id: 1 to lists, 2 to lists2, 3 to lists1; other ids are
     * ignored and a repeated id keeps the last match. Example: ids [2, 1] fill lists2 and lists,
     * leaving lists1 empty.
     */
    private void getData(List<ResultBean> searchTypelist) {
        for (int i = 0; i < searchTypelist.size(); i++) {
            if (searchTypelist.get(i).getCategoryId() == 1) {
                lists = searchTypelist.get(i).getHotSearchWords();
            }
            if (searchTypelist.get(i).getCategoryId() == 2) {
                lists2 = searchTypelist.get(i).getHotSearchWords();
            }
            if (searchTypelist.get(i).getCategoryId() == 3) {
                lists1 = searchTypelist.get(i).getHotSearchWords();
            }
        }


        // A category with no words hides its whole section; its grid still gets an adapter over
        // the empty list below.
        if(lists.size() <= 0){
            findViewById(R.id.ll_search_lab1).setVisibility(View.GONE);
        }
        if(lists2.size() <= 0){
            findViewById(R.id.ll_search_lab2).setVisibility(View.GONE);
        }
        if(lists1.size() <= 0){
            findViewById(R.id.ll_search_lab3).setVisibility(View.GONE);
        }

        // Adapters are built here, after the lists are chosen, because the loop above replaces the
        // list objects rather than filling them.
        adapter = new SearchAdapter(lists, this);
        adapter1 = new SearchAdapter(lists2, this);
        cityAdapter = new SearchCityAdapter(lists1, this);
        // 设置adapter
        lab_listView.setAdapter(adapter);
        lab_listView1.setAdapter(adapter1);
        lab_listView2.setAdapter(cityAdapter);
        calGridViewWidthAndHeigh(4, lab_listView);
        calGridViewWidthAndHeigh(4, lab_listView1);
        calGridViewWidthAndHeigh(4, lab_listView2);
    }

    /**
     * initView always assigns historyAdapter during onCreate, which comes before onResume, so the
     * history list is rebuilt on every resume, including on return from the results screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (historyAdapter != null) {
            historyAdapter = new SearchHistoryAdapter(10, this);
            lab_listView3.setAdapter(historyAdapter);
            setListViewHeightBasedOnChildren(lab_listView3);
            if (!(historyAdapter.mObjects.get(0).getContent() == null)) {
                if (historyAdapter.mObjects.get(0).getContent().length() > 0) {
                    findViewById(R.id.clear_id).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.clear_id).setVisibility(View.GONE);
                }
            }else{
                findViewById(R.id.clear_id).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts the results screen with no network or empty check and does not save history; callers
     * that want the word recorded call saveSearchHistory themselves.
     */
    public void SearchDataUse(String str) {
        searchWords = str;
        Intent intent = new Intent(this,
                SearchLiatdataAcitvity.class);
        intent.putExtra("searchWords", searchWords);
        startActivity(intent);
    }

    /**
     * toggleSoftInput flips the keyboard state, so the result depends on whether it is already
     * showing.
     */
    public void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Uses the same toggle, run only while the input method is active.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void goSearch() {
        String content = et_search_page.getText().toString().trim();
    }

    /**
     * Moves the trimmed text to the front of the stored list: stored "b,a," with text "a" splits
     * to [b, a], drops a, inserts it at 0 and writes "a,b,".
     */
    private void saveSearchHistory() {
        String text = et_search_page.getText().toString().trim();
        // Blank or all-space text is never saved.
        if (text.length() >= 1) {
            SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
                    Context.MODE_PRIVATE);
            String longhistory = sp.getString(SEARCH_HISTORY, "");
            // A query containing a comma is split into separate entries when read back, and no cap
            // on entries is applied here.
            String[] tmpHistory = longhistory
                    .split(",");
            ArrayList<String> history = new ArrayList<String>(
                    Arrays.asList(tmpHistory));
            // Only the first equal entry is removed. With nothing stored, split gives [""], so the
            // first save writes "a,,", which reads back as [a].
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    sb.append(history.get(i) + ",");
                }
                //commit:同步提交（synchronous submitting）
                sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
            } else {
                // Reached only when the stored value split into no elements, such as ",", which
                // skipped the insert above.
                sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
            }
        }
    }


}
