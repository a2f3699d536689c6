/*
 * Collects free-text feedback of up to 500 characters and an optional e-mail address, then posts
 * both to the server's addFAQ endpoint. initView wires a live remaining-character counter to the
 * content field. The submit button's click handler trims and validates the inputs into the content
 * and email fields, and commit reads those fields to build the request. A resultStatus of "0"
 * shows a success toast and closes the screen; any other status shows a failure toast.
 */
package com.lanvilor.cits.newapp.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_feed_content;
    private TextView tv_count;
    private EditText et_feed_email;
    /**
     * Set by onClick just before commit is called; commit relies on these fields rather than
     * reading the views again.
     */
    private String content;
    private String email;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    private void initView() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        et_feed_content = (EditText) findViewById(R.id.et_feed_content);
        et_feed_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows the number of characters left; for example, 120 typed shows 380. Past 500
                // characters the counter is not updated and keeps its last value.
                if (s.length() <= 500 && 500 - s.length() >= 0) {
                    tv_count.setText(500 - s.length() + "");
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

        et_feed_email = (EditText) findViewById(R.id.et_feed_email);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText("问题反馈");

        findViewById(R.id.rl_right).setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.btn_login:

                content = et_feed_content.getText().toString().trim();
                email = et_feed_email.getText().toString().trim();
                // Checks run in order: empty content, then content over 500 characters, then
                // e-mail format only if an e-mail was entered. An empty e-mail goes straight to
                // commit.
                if (StringUtils.isEmpty(content)) {
                    toast("建议内容不能为空");
                } else if (content.length() > 500) {
                    toast("建议内容不能超过500字");
                } else if (!"".equals(email)) {//正则表达式，判断邮箱是否正确
                    String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                    Pattern regex = Pattern.compile(check);
                    Matcher matcher = regex.matcher(email);
                    if (matcher.matches()) {
                        commit();
                    } else {
                        toast("请输入正确的邮箱！");
                    }
                } else {

                    commit();
                }

                break;

            default:
                break;
        }
    }


    /**
     * 提交反馈
     */
    private void commit() {
        HashMap<String, String> map = new HashMap<String, String>();
        // memberId is always sent as an empty string.
        map.put("memberId", "");
        map.put("faqEmail", email);
        map.put("faqComment", content);

        // A new VolleyUtils is created for each submission.
        VolleyUtils utils = new VolleyUtils();

        utils.postStringRequest(FeedbackActivity.this, Constants.SERVER_IP + "/communicateAPI/addFAQ.html", map, new ResultCallBack() {
            @Override
            public void getStringData(String data) {

                try {
                    JSONObject jsObj = new JSONObject(data);
                    String resultStatus = jsObj
                            .getString("resultStatus");
                    // Only "0" counts as success. A parse error or network error shows no message
                    // and keeps the screen open.
                    if ("0".equals(resultStatus)) {

                        ToastUtil.show(FeedbackActivity.this, "反馈成功");
                        finish();
                    } else {
                        ToastUtil.show(FeedbackActivity.this, "反馈失败");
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
