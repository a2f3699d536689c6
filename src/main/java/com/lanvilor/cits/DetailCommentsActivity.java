/*
 * Shows a paged list of comments for one object, identified by the scenicCode and comment_type
 * extras, and lets the user load more, praise comments and see newly posted replies.
 * getCommentLists fetches a page of up to ten on a background thread into tempList and posts a
 * MyHandler message. The handler runs on the main thread and either builds the adapter over
 * tuCaoComments or appends tempList and refreshes. A first load fills tuCaoComments on the worker
 * thread, while load-more appends on the main thread. CommentReceiver is registered in onResume
 * and adds reply entries to a comment in tuCaoComments when an action "2" or "3" broadcast
 * arrives.
 */
package com.lanvilor.cits;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailCommentsActivity extends BaseActivity implements
		View.OnClickListener {
	private String scenicCode;
	private XListView disscussLV;
	private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	/**
	 * Backing list shared with the adapter. Its last element's message id is the cursor for the
	 * next page, so it must be non-empty when load-more fires.
	 */
	private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>();
	/**
	 * Holds the most recent page parsed by the worker thread. It is replaced on each successful
	 * fetch and read by the handler on GET_DISSCUSS_DATA_SUCCESS.
	 */
	private List<TuCaoCommentEntity> tempList = new ArrayList<TuCaoCommentEntity>();
	private MyHandler myHandler;
	private String comment_type;
	private CommentReceiver commentReceiver = new CommentReceiver();
	/**
	 * Stops onResume from registering the receiver again on every resume.
	 */
	private boolean receiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_scenic_comments);
		myHandler = new MyHandler();

		ImageView titleBackBtn = (ImageView) findViewById(R.id.returnImage);
		titleBackBtn.setOnClickListener(this);

		// Both extras are required; getExtras() returns null when the activity was started without
		// extras, and this line then throws.
		scenicCode = getIntent().getExtras().getString("scenicCode");
		comment_type = getIntent().getExtras().getString("comment_type");

		init();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			// Only these two actions reach CommentReceiver, which branches on them.
			filter.addAction("3");
			filter.addAction("2");
			// On API 33 and above the call takes an export flag; RECEIVER_NOT_EXPORTED limits
			// delivery to broadcasts from this app.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(commentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(commentReceiver, filter);
			}
			receiverRegistered = true;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(commentReceiver);
	}

	private void init() {
		disscussLV = (XListView) findViewById(R.id.listview);
		// Both pull gestures start disabled; initDisscussList turns load-more on or off once the
		// first page size is known.
		disscussLV.setPullRefreshEnable(false);
		disscussLV.setPullLoadEnable(false);
		disscussLV.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Cursor paging: passes the id of the last loaded comment so the request returns
				// the page that follows it.
				getCommentLists(
						comment_type,
						scenicCode,
						tuCaoComments.get(tuCaoComments.size() - 1)
								.getMessage_id(), true);
			}
		});

		// An empty cursor requests the first page.
		getCommentLists(comment_type, scenicCode, "", false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnImage:
			finish();
			break;

		// Reloads the first page from scratch, as at startup.
		case R.id.again_load_area:
			getCommentLists(comment_type, scenicCode, "", false);
			break;
		}
	}

	/**
	 * 点赞
	 */
	@Override
	public void praiseSuccess(int position) {
		super.praiseSuccess(position);
		// The praise count is stored as a string, so it is parsed, incremented and stored back,
		// e.g. "4" becomes "5". A non-numeric value throws NumberFormatException. is_praise "1"
		// lets the adapter draw the praised state.
		int loveCount = Integer.parseInt(tuCaoComments.get(position)
				.getPraise_amount());
		tuCaoComments.get(position).setPraise_amount(
				(loveCount + 1) + "");
		tuCaoComments.get(position).setIs_praise("1");
		tuCaoCommentsAdapter.notifyDataSetChanged();
	}

	/**
	 * 取消赞
	 */
	@Override
	public void cancelPraiseSuccess(int position) {
		super.praiseSuccess(position);
		// Mirrors praiseSuccess: "5" becomes "4", and is_praise is set to "0".
		int loveCount = Integer.parseInt(tuCaoComments.get(position)
				.getPraise_amount());
		tuCaoComments.get(position).setPraise_amount(
				(loveCount - 1) + "");
		tuCaoComments.get(position).setIs_praise("0");
		tuCaoCommentsAdapter.notifyDataSetChanged();
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public final static int GET_DISSCUSS_DATA_SUCCESS = 0x001;
		public final static int GET_DISSCUSS_DATA_Fail = 0x002;
		public final static int GET_INFO_SUCCESS = 0x003;
		public final static int GET_MORE_DISSCUSS_DATA_Fail = 0x004;
		public final static int NO_DISSCUSS_DATA = 0x005;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (progressDialog != null && (progressDialog.isShowing())) {
				progressDialog.dismiss();
			}

			if (disscussLV != null) {
				disscussLV.stopLoadMore();
			}

			switch (msg.what) {
			case GET_DISSCUSS_DATA_SUCCESS:

				// If an adapter already exists, the page in tempList is appended. Otherwise the
				// worker has already filled tuCaoComments, so only the empty and retry views are
				// hidden and the adapter is built.
				if (tuCaoCommentsAdapter != null) {
					tuCaoComments.addAll(tempList);
					tuCaoCommentsAdapter.notifyDataSetChanged();
				} else {
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initDisscussList();
				}

				break;
			case GET_DISSCUSS_DATA_Fail:
				// A first-page failure hides the list and shows either the server's text or the
				// fixed network-error text.
				disscussLV.setVisibility(View.GONE);
				Toast.makeText(DetailCommentsActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			// Load-more failures, including an empty next page, keep the list as it is and only
			// show the text.
			case GET_MORE_DISSCUSS_DATA_Fail:
				Toast.makeText(DetailCommentsActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;

			case GET_INFO_SUCCESS:
				init();
				break;

			case NO_DISSCUSS_DATA:

				// An empty first page hides the list and shows the retry area with an image and an
				// empty-comments message.
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("还没评论，人家好寂寞～～");

				break;

			default:
				break;
			}
		}
	}

	/**
	 * Requests up to ten comments after current_comment_id on a new thread and reports the result
	 * to myHandler. isLoadMoreInfo decides whether an empty or failed result ends paging or counts
	 * as a first-load failure.
	 */
	private void getCommentLists(final String type, final String object_id,
			final String current_comment_id, final boolean isLoadMoreInfo) {

		new Thread() {

			public void run() {
				super.run();

				try {

					Map<String, Object> map = new HashMap<String, Object>();

					map.put("comment_type", type);
					map.put("object_id", object_id);
					map.put("page_size", "10");
					map.put("current_comment_id", current_comment_id);

					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.YUEYOU_TUCAO_COMMENT_LIST, map,
							new TypeToken<List<TuCaoCommentEntity>>() {
							}.getType());

					Message msg;

					// Code 0 means success; ext holds the list, parsed as TuCaoCommentEntity items
					// through the TypeToken.
					if (jsonModel.getCode() == 0) {
						tempList = (List<TuCaoCommentEntity>) jsonModel
								.getExt();

						if (isLoadMoreInfo) {
							// An empty next page is reported as a load-more failure carrying the
							// no-more-data string.
							if (tempList.size() == 0) {
								msg = new Message();
								msg.obj = getResources().getString(
										R.string.no_more_data_str);
								msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
								myHandler.sendMessage(msg);
							} else {
								myHandler
										.sendEmptyMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS);
							}
						} else {
							if (tempList.size() == 0) {
								myHandler.sendEmptyMessage(MyHandler.NO_DISSCUSS_DATA);
							} else {
								// A first load replaces the list contents here, before the handler
								// builds the adapter.
								tuCaoComments.clear();
								tuCaoComments.addAll(tempList);
								myHandler
										.sendEmptyMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS);
							}
						}
					} else {
						msg = new Message();
						msg.obj = jsonModel.getText();

						if (isLoadMoreInfo) {
							msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
						} else {
							msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
						}
						myHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					// Any exception from the request or parsing is reported with a fixed
					// network-error message, routed by isLoadMoreInfo just like a server error.
					e.printStackTrace();

					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if (isLoadMoreInfo) {
						msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
					} else {
						msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
					}
					myHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	/**
	 * Builds the adapter over tuCaoComments after the first page. A page of 1 to 9 items cannot
	 * have a successor, so load-more stays off, e.g. 7 comments disable it. A full page of 10
	 * enables it.
	 */
	private void initDisscussList() {
		disscussLV.setVisibility(View.VISIBLE);

		if (tuCaoComments.size() > 0 && tuCaoComments.size() < 10) {
			disscussLV.setPullLoadEnable(false);
		} else {
			disscussLV.setPullLoadEnable(true);
		}

		tuCaoCommentsAdapter = new TuCaoCommentsAdapter(this, tuCaoComments);
		disscussLV.setAdapter(tuCaoCommentsAdapter);
	}

	/**
	 * Adds a just-posted reply to the comment at parent_comment_position, built from the logged-in
	 * user, message_id, message_content and a fixed time label. Action "2" also increments that
	 * comment's reply_amount string, e.g. "2" to "3", while "3" only appends. The position extra
	 * defaults to -1, so senders must pass a valid index into tuCaoComments.
	 */
	class CommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int parent_comment_position = intent.getIntExtra(
					"parent_comment_position", -1);
			intent.getStringExtra("message_type");
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			if (intent.getAction().equals("2")) {
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(
						user.getMemberId(), user.getMemberName(),
						message_id, message_content, "刚刚",user.getSex());
				tuCaoComments.get(parent_comment_position).getData()
						.add(childComment);

				int tempCount = Integer.parseInt(tuCaoComments.get(
						parent_comment_position).getReply_amount());
				tuCaoComments.get(parent_comment_position).setReply_amount(
						(tempCount + 1) + "");
			} else if (intent.getAction().equals("3")) {

				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(
						user.getMemberId(), user.getMemberName(),
						message_id, message_content, "刚刚",user.getSex());
				tuCaoComments.get(parent_comment_position).getData()
						.add(childComment);
			}

			disscussLV.setVisibility(View.VISIBLE);

			// If a reply arrives before any page has loaded, the adapter is built here so the list
			// shows it.
			if (tuCaoCommentsAdapter != null) {
				tuCaoCommentsAdapter.notifyDataSetChanged();
			} else {
				tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context,
						tuCaoComments);
				disscussLV.setAdapter(tuCaoCommentsAdapter);
			}
		}

	}
}
