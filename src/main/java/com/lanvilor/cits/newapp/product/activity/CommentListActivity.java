/*
 * Shows all comments for the product whose id arrives in the "productId" extra, with an average
 * score and a count in the header. On every resume two posts go to the same listComment endpoint.
 * initData loads one page of 10 into comments, which CommentListAdapter displays; initcommentData
 * fills comments2 only to derive the header values. The field index tracks the page: pull-down
 * resets it to 0 and replaces the rows, and pull-up increments it and appends. Publishing a
 * comment needs login_stat from BaseActivity and opens PubCommentActivity.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.product.adapter.CommentListAdapter;
import com.lanvilor.cits.newapp.product.bean.Com;
import com.lanvilor.cits.newapp.product.bean.CommentEntity;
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

public class CommentListActivity extends BaseActivity implements View.OnClickListener{


    private VolleyUtils mVolleyUtils;
    private TextView tv_comment_list_fen;
    private TextView tv_comment_list_num;
    private CommentListAdapter adapter;
    /**
     * Rows shown by the adapter; this same list object is handed to CommentListAdapter, so it is
     * only cleared and refilled, never replaced.
     */
    private  List<CommentEntity> comments;
    /**
     * Records from the summary request, used only for the header count and average.
     */
    private List<CommentEntity> comments2;
    private PullToRefreshListView lv_comment_list;
    private RelativeLayout comment_empty;
    private String productId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        // Null if the extra is missing; it is copied into every request as is.
        productId = getIntent().getStringExtra("productId");

        mVolleyUtils = new VolleyUtils();
        // Both lists must exist before initView, which hands comments to the adapter.
        comments = new ArrayList<CommentEntity>();
        comments2 = new ArrayList<CommentEntity>();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from PubCommentActivity fetches again.
        // The list restarts from page 0 on every resume.
        showAniLoading();
        index = 0;
        initData(index);
        initcommentData();
    }

    /**
     * Sorts by createTime descending with pageIndex 0, pageSize 10 and paging "0", unlike
     * initData's "1"; the header is derived from whatever records come back.
     */
    private void initcommentData() {
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("property","createTime");
        map.put("direction","desc");
        List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
        list.add(map);

        Com com = new Com();
        com.setPageIndex("0");
        com.setPageSize("10");
        com.setPaging("0");
        com.setProductId(productId);
        com.setSort(list);

        mVolleyUtils.postStringRequestByObject(this, Constants.SERVER_IP + "/communicateAPI/listComment.html", com, new ResultCallBack() {
            @Override
            public void getStringData(String result) {

                // Cleared on each response so repeated resumes do not accumulate records.
                comments2.clear();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.toString();
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        CommentEntity comment = new CommentEntity();

                        // Each record needs a member object with nickname and headPic, plus
                        // comment, createTime and grade. A missing key throws JSONException,
                        // caught below, which stops the loop and leaves the header as it was.
                        comment.setName(jsonObject2.getJSONObject("member").getString("nickname"));
                        comment.setComment(jsonObject2.getString("comment"));
                        comment.setCreateTime(jsonObject2.getString("createTime"));
                        comment.setGrade(jsonObject2.getString("grade"));
                        comment.setHeadPic(jsonObject2.getJSONObject("member").getString("headPic"));
                        comments2.add(comment);
                    }

                    // With no records the score shows 5.0 and the count 0条.
                    if(comments2.size()==0) {
                        tv_comment_list_fen.setText("5.0");

                        tv_comment_list_num.setText(comments2.size()+"条");

                    }

                    if(comments2.size()>0) {
                        // The count is the number of records this one response returned.
                        tv_comment_list_num.setText(comments2.size()+"条");

                        double fen_count = 0;

                        for(int i=0;i<comments2.size();i++) {
                            fen_count = fen_count + Double.parseDouble(comments2.get(i).getGrade());
                        }

                        // The mean is rounded up, then shown as a float. Grades 4, 5 and 5 give 14
                        // / 3 = 4.67, ceil 5, shown as "5.0"; grades 3 and 4 give 3.5, shown as
                        // "4.0".
                        double fen_av2 = fen_count / comments2.size();

                        // 平均分向上取整
                        int ye = (int) Math.ceil(fen_av2);
                        float ave = ye;

                        tv_comment_list_fen.setText(ave+"");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures leave both header views as they were, with no message.
            @Override
            public void getErrorData(VolleyError error) {

            }
        });


    }

    /**
     * Current page, shared by onResume and the pull listeners; it is set or advanced before each
     * request is made.
     */
    private int index = 0;
    /**
     * The index parameter shadows the field, and the callback reads this parameter, so the page
     * number the request was sent with decides below whether the list is cleared.
     */
    private void initData(int index) {
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("property","createTime");
        map.put("direction","desc");
        List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
        list.add(map);

        Com com = new Com();
        com.setPageIndex(index+"");
        com.setPageSize("10");
        com.setPaging("1");
        com.setProductId(productId);
        com.setSort(list);

        mVolleyUtils.postStringRequestByObject(this, Constants.SERVER_IP + "/communicateAPI/listComment.html", com, new ResultCallBack() {
            @Override
            public void getStringData(String result) {

                // A page-0 response replaces the rows, and any later page is appended. Pull-down
                // sends page 0 and drops the old rows; pull-up with index 2 adds up to 10 rows
                // after the existing ones.
                if(index == 0) comments.clear();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.toString();
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    if (jsonArray.length() != 0) {
                        lv_comment_list.setVisibility(View.VISIBLE);
                        comment_empty.setVisibility(View.GONE);
                        for (int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        CommentEntity comment = new CommentEntity();

                        comment.setName(jsonObject2.getJSONObject("member").getString("nickname"));
                        comment.setComment(jsonObject2.getString("comment"));
                        comment.setCreateTime(jsonObject2.getString("createTime"));
                        comment.setGrade(jsonObject2.getString("grade"));
                        comment.setHeadPic(jsonObject2.getJSONObject("member").getString("headPic"));
                        comments.add(comment);
                    }} else {
                        // An empty page 0 means there are no comments at all, so the empty view
                        // shows. An empty later page only shows a toast, and the field index stays
                        // at that empty page, so the next pull-up asks for the one after it.
                        if(index == 0) {
                            lv_comment_list.setVisibility(View.GONE);
                            comment_empty.setVisibility(View.VISIBLE);

                        }else {
                            ToastUtil.show(CommentListActivity.this,"没有更多数据");
                        }

                    }

                    // Closes the pull indicator, redraws from comments and hides the loading
                    // animation; these steps run only when parsing succeeds.
                    lv_comment_list.onRefreshComplete();
                    adapter.notifyDataSetChanged();

                    cancelAniLoading();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void getErrorData(VolleyError error) {
                // On a network error the rows are kept; the field index is not rolled back after a
                // failed pull-up.
                lv_comment_list.onRefreshComplete();
                cancelAniLoading();
                ToastUtil.show(CommentListActivity.this,"加载失败");
            }
        });

    }


    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText("全部评论");
        findViewById(R.id.rl_right).setVisibility(View.GONE);
        findViewById(R.id.pub_comment).setOnClickListener(this);

        comment_empty = (RelativeLayout)findViewById(R.id.comment_empty);
        lv_comment_list = (PullToRefreshListView) findViewById(R.id.lv_comment_list);
        adapter = new CommentListAdapter(this,comments);
        lv_comment_list.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up load-more, handled by the two callbacks
        // below.
        lv_comment_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_comment_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Without a network no request is sent and index is unchanged; after 500 ms the
                // indicator closes and a toast asks the user to check network settings.
                if(!NetworkUtil.isNetworkAvailable(CommentListActivity.this)) {
                    lv_comment_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_comment_list.onRefreshComplete();
                            Toast.makeText(CommentListActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }, 500);
                }else{
                    index = 0;
                    initData(index);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if(!NetworkUtil.isNetworkAvailable(CommentListActivity.this)) {
                    lv_comment_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_comment_list.onRefreshComplete();
                            Toast.makeText(CommentListActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                        }
                    }, 500);
                }else{
                    // Advanced before the request, so the next page is asked for and its response
                    // is appended.
                    index ++;
                    initData(index);
                }

            }
        });

        tv_comment_list_num = (TextView) findViewById(R.id.tv_comment_list_num);
        tv_comment_list_fen = (TextView) findViewById(R.id.tv_comment_list_fen);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.pub_comment:
                // login_stat comes from BaseActivity; when it is false, the still empty intent
                // goes to logonFailed instead.
                if (login_stat) {
                    intent.putExtra("productId",productId);
                    intent.setClass(this, PubCommentActivity.class);
                    startActivity(intent);
                } else {
                    logonFailed(intent);
                }
                break;
            default:
                break;
        }
    }

}
