package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.SmileUtils;
import com.lanvilor.cits.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：与 userId 的消息记录，发送文字消息
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	// 正在显示的聊天界面，新消息广播据此判断是否留给本界面
	public static ChatActivity activityInstance;

	// 对方的环信用户名
	private String toChatUsername;
	private ListView listView;
	private EditText mEditTextContent;
	private MessageAdapter adapter;
	private List<EMMessage> messageList = new ArrayList<EMMessage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		toChatUsername = getIntent().getStringExtra("userId");
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("realname"));
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.btn_send:
			sendText(mEditTextContent.getText().toString());
			break;
		}
	}

	/**
	 * 发送文字消息，发出后刷新列表
	 */
	private void sendText(String content) {
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						mEditTextContent.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败：" + message, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	// 重新读取会话并滚到最后一条
	private void refresh() {
		messageList.clear();
		messageList.addAll(EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages());
		adapter.notifyDataSetChanged();
		listView.setSelection(messageList.size() - 1);
	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_chat_message, null);
			}
			EMMessage message = messageList.get(position);
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			content.setText(SmileUtils.getSmiledText(ChatActivity.this, message.getText()));
			// 对方的消息靠左，自己的靠右
			if (toChatUsername.equals(message.getFrom())) {
				((LinearLayout) convertView).setGravity(Gravity.LEFT);
				content.setBackgroundResource(R.drawable.chatfrom_bg);
			} else {
				((LinearLayout) convertView).setGravity(Gravity.RIGHT);
				content.setBackgroundResource(R.drawable.chatto_bg);
			}
			return convertView;
		}
	}
}
