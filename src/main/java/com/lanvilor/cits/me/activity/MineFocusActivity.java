/*
 * Shows the accounts a member follows in an XListView, fetched twenty at a time from
 * MINE_FOCUS_LIST. init picks the attention type and title from the intent and starts the first
 * load. Pull-to-refresh, the retry area and a broadcast with action "17" all reload from page 1,
 * and load-more requests the current page. getMineFocusList shows a progress dialog, queries on a
 * background thread and posts a result code to MyHandler. MyHandler dismisses the dialog and
 * updates the views. page and tempList are shared between the worker thread and the handler in the
 * same way for every request.
 */
package com.lanvilor.cits.me.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.near.adapter.NearPeopleListAdapter;
import com.lanvilor.cits.yueyou.near.entity.NearPeopleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注列表
 * 
 */
public class MineFocusActivity extends BaseActivity implements View.OnClickListener
{
	private List<NearPeopleEntity> focusLVList = new ArrayList<NearPeopleEntity>();
	private List<NearPeopleEntity> tempList = new ArrayList<NearPeopleEntity>();
	private XListView focusLV;
	private int page = 1;
	private MyHandler myHandler;
	private String who;
	private NearPeopleListAdapter focusAdapter;
	/**
	 * Sent as attention_type with every request: "2" when who is "mine", otherwise "1".
	 */
	private String type;
	private String memberId;
	/**
	 * Created on the first onResume and unregistered in onDestroy.
	 */
	private RefreshFocusListReceiver refreshFocusListReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minefocusactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 只注册一次：再次回到本页时不重复注册
		if (refreshFocusListReceiver != null) {
			return;
		}
		refreshFocusListReceiver = new RefreshFocusListReceiver();
		IntentFilter filter = new IntentFilter();
		// Any broadcast with this action reloads the list from page 1 through
		// RefreshFocusListReceiver.
		filter.addAction("17");
		// From API 33 a receiver registered at runtime must state whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(refreshFocusListReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(refreshFocusListReceiver, filter);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the single registration made in onResume.
		unregisterReceiver(refreshFocusListReceiver);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void init()
	{
		myHandler = new MyHandler();
		String sex = getIntent().getStringExtra("sex");
		who = getIntent().getStringExtra("who");
		memberId = getIntent().getStringExtra("member_id");
		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		if ("mine".equals(who))
		{
			type = "2";
			title.setText("我的关注");
		} else
		{
			type = "1";
			if ("0".equals(sex))
			{
				title.setText("她的关注");
			} else
			{
				title.setText("他的关注");
			}
		}

		focusLV = (XListView) findViewById(R.id.listview);
		focusLV.setPullRefreshEnable(true);
		focusLV.setPullLoadEnable(false);
		focusLV.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				// Refresh restarts paging: page is reset and page "1" is requested, and a
				// successful result moves page to 2.
				page = 1;
				getMineFocusList(type, "20", "1", false);
			}

			@Override
			public void onLoadMore()
			{
				getMineFocusList(type, "20", page + "", true);
			}
		});
		getMineFocusList(type, "20", "1", false);
	}

	/**
	 * 获取关注列表
	 */
	private void getMineFocusList(final String type, final String pageSize,
			final String pageIndex, final boolean isLoadMore)
	{
		// The dialog is shown on the calling thread before the worker starts, and MyHandler
		// dismisses it on any message.
		inintProgressDialog();
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				try
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("attention_type", type);
					map.put("page_size", pageSize);
					map.put("page_index", pageIndex);
					map.put("member_id", memberId);
					JsonModel jsonModel = jsonTools
							.getJsonModelForJson(
									MyConstant.MINE_FOCUS_LIST,
									map,
									new TypeToken<List<NearPeopleEntity>>()
									{
									}.getType());
					if (jsonModel.getCode() == 0)
					{
						tempList = (List<NearPeopleEntity>) jsonModel.getExt();
						if (isLoadMore)
						{
							// An empty load-more batch ends paging and produces the no-more-data
							// toast.
							if (tempList.size() == 0)
							{
								// 没有更多数据
								myHandler
										.sendEmptyMessage(MyHandler.NO_MORE_DATA);
							} else
							{
								// Advancing page before messaging means the next load-more asks
								// for the following page.
								page++;
								myHandler
										.sendEmptyMessage(MyHandler.GET_MORE_FOCUS_SUCCESS);
							}
						} else
						{
							if (tempList.size() == 0)
							{
								// An empty first page switches the screen to the empty state
								// instead of the list.
								myHandler.sendEmptyMessage(MyHandler.NO_FOCUS_DATA);
							} else
							{
								page++;
								myHandler.sendEmptyMessage(MyHandler.INIT_FOCUS_SUCCESS);
							}
						}
					} else
					{
						Message msg = new Message();
						// The same failure code is used for first loads and load-more, so a failed
						// load-more also hides the list and shows the retry area.
						msg.what = MyHandler.GET_OCUS_FAIL;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.GET_OCUS_FAIL;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler
	{
		public static final int GET_MORE_FOCUS_SUCCESS = 1;
		public static final int GET_OCUS_FAIL = 2;
		public static final int GET_MORE_DATA_FAIL = 4;
		public static final int INIT_FOCUS_SUCCESS = 7;
		public static final int NO_FOCUS_DATA = 5;
		public static final int NO_MORE_DATA = 6;

		@Override
		public void handleMessage(Message msg)
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// Both the refresh and the load-more indicators are stopped for every result.
			focusLV.stopLoadMore();
			focusLV.stopRefresh();
			focusLV.setRefreshTime();
			super.handleMessage(msg);
			switch (msg.what)
			{
			case GET_MORE_FOCUS_SUCCESS:
				focusLV.setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// Relies on focusAdapter having been created by an earlier INIT_FOCUS_SUCCESS.
				focusLVList.addAll(tempList);
				focusAdapter.notifyDataSetChanged();
				break;
			case GET_OCUS_FAIL:
				focusLV.setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(
						new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								// Retry requests page "1" but leaves page as it was.
								getMineFocusList(type, "20", "1", false);
							}
						});
				toast((String) msg.obj);
				break;
			case GET_MORE_DATA_FAIL:
				Toast.makeText(MineFocusActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case NO_MORE_DATA:
				focusLV.setState();
				toast(getResources().getString(R.string.no_more_data_str));
				break;
			case NO_FOCUS_DATA:
				focusLV.setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无关注人信息");
				break;
			case INIT_FOCUS_SUCCESS:
				focusLV.setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				// 返回不足一页时关闭加载更多
				if (tempList.size() > 0 && tempList.size() < 20)
				{
					// For example, 12 rows turn the footer off, while exactly 20 rows leave it on,
					// so the next pull may return empty and end in NO_MORE_DATA.
					focusLV.setPullLoadEnable(false);
				} else
				{
					focusLV.setPullLoadEnable(true);
				}
				// The list is replaced here, not appended to, so a refresh or a broadcast reload
				// does not duplicate rows.
				focusLVList.clear();
				focusLVList.addAll(tempList);
				// After the first success the same adapter is kept and only notified of changes.
				if (focusAdapter != null)
				{
					focusAdapter.notifyDataSetChanged();
				} else
				{
					focusAdapter = new NearPeopleListAdapter(
							MineFocusActivity.this, focusLVList, false);
					focusLV.setAdapter(focusAdapter);
				}
				break;
			default:
				break;
			}
		}
	}

	class RefreshFocusListReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Repeats the filter's action check before reloading from page 1.
			if (intent.getAction().equals("17"))
			{
				page = 1;
				getMineFocusList(type, "20", "1", false);
			}
		}
	}
}
