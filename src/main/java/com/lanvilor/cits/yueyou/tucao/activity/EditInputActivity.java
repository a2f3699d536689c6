/*
 * Collects a comment or a reply, posts it, and on success broadcasts the new comment and closes.
 * onCreate reads the target from the intent, and send checks the text, builds the request and
 * posts it through VolleyUtils. The callback picks the broadcast action from
 * parent_comment_position and message_content.
 */
package com.lanvilor.cits.yueyou.tucao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 评论输入框：发表评论（广播 "1"）、回复评论（"2"）、回复某条回复（"3"）。
 * message_type 为评论对象的类型，"4" 表示回复评论；message_id 为评论对象或被回复评论的 id；
 * message_content 为空时是评论或回复评论，否则是回复某人的前缀（如 "回复张三"）。
 */
public class EditInputActivity extends BaseActivity {

	private EditText et_comment;
	private String message_type, message_id, message_content;
	private int parent_comment_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_input_layout);
		message_type = getIntent().getStringExtra("message_type");
		message_id = getIntent().getStringExtra("message_id");
		message_content = getIntent().getStringExtra("message_content");
		// The default -1 marks a top-level comment; a position of zero or more means a reply under
		// that comment.
		parent_comment_position = getIntent().getIntExtra("parent_comment_position", -1);
		et_comment = (EditText) findViewById(R.id.et_comment);
		// The reply prefix only becomes the hint; the text the member types is sent after it.
		if (StringUtils.isNotEmpty(message_content)) {
			et_comment.setHint(message_content);
		}
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		final String content = et_comment.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			toast("请输入评论内容");
			return;
		}
		// For a reply, a trailing ":" on the prefix is dropped before ": " is added, so "Re X:"
		// and "Re X" both send "Re X: text".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("comment_type", message_type);
		map.put("object_id", message_id);
		map.put("member_id", user.getMemberId());
		// 回复某人时带上 "回复张三: " 前缀
		map.put("message_content", StringUtils.isEmpty(message_content) ? content
				: StringUtils.removeEnd(message_content.trim(), ":") + ": " + content);
		// progressDialog is dismissed on the object, error and network-error callback paths.
		inintProgressDialog();
		new VolleyUtils().postHttp(this, MyConstant.YUEYOU_TUCAO_COMMENT, map, null, new CallBackData() {
			@Override
			public void getObjectData(JsonModel jsonModel) {
				progressDialog.dismiss();
				if (jsonModel.getCode() != 0) {
					toast(jsonModel.getText());
					return;
				}
				// A failing code returns before this cast, so ext is read only from successful
				// replies.
				Map<?, ?> ext = (Map<?, ?>) jsonModel.getExt();
				Intent intent = new Intent();
				// A position below 0 gives "1", a reply with no prefix gives "2", and a reply with
				// a prefix gives "3".
				if (parent_comment_position < 0) {
					intent.setAction("1");
				} else if (StringUtils.isEmpty(message_content)) {
					intent.setAction("2");
				} else {
					intent.setAction("3");
				}
				intent.putExtra("parent_comment_position", parent_comment_position);
				intent.putExtra("message_type", message_type);
				// String.valueOf turns a missing key into the text "null" instead of throwing.
				intent.putExtra("message_id", String.valueOf(ext.get("message_id")));
				intent.putExtra("message_content", String.valueOf(ext.get("message_content")));
				sendBroadcast(intent);
				finish();
			}

			@Override
			public void getStringData(String data) {
			}

			@Override
			public void getErrorData(VolleyError error) {
				progressDialog.dismiss();
				toast(getString(R.string.generic_error));
			}

			@Override
			public void internetError(String error) {
				progressDialog.dismiss();
				toast(error);
			}
		});
	}
}
