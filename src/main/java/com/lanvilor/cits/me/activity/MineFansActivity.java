/*
 * Shows a member's fans in an XListView, fetched ten at a time from MINE_FANS_LIST. init reads the
 * intent extras, sets the title and starts the first load. getMineFansList runs the request on a
 * background thread and reports the result to MyHandler by message code, and MyHandler updates the
 * views on the main thread. The worker thread and the handler share page and tempList: the worker
 * stores each fetched batch in tempList and advances page, then the handler shows or appends that
 * batch. Loading more from the list footer calls the same method with isLoadMore set.
 */
package com.lanvilor.cits.me.activity;

import android.annotation.SuppressLint;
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
 * 我的粉丝列表
 * 
 */
public class MineFansActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * fansLVList backs the adapter, while tempList holds only the most recently fetched batch.
	 */
	private List<NearPeopleEntity> fansLVList = new ArrayList<NearPeopleEntity>();
	private List<NearPeopleEntity> tempList = new ArrayList<NearPeopleEntity>();
	private XListView fansLV;
	/**
	 * Next 1-based page index to request. It advances only after a non-empty batch, so once the
	 * first ten rows load it is 2 and the next footer pull asks for page 2.
	 */
	private int page = 1;
	private MyHandler myHandler;
	private String who;
	private NearPeopleListAdapter fansAdapter;
	private String memberId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.minefansactivity);
		HOApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.again_load_area:
			// Retry after a failed or empty first load. page is still 1 here because failures
			// never advance it, and isLoadMore false makes the result replace the list.
			getMineFansList("10", page + "", false);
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
			title.setText("我的粉丝");
		} else
		{
			if ("0".equals(sex))
			{
				title.setText("她的粉丝");
			} else
			{
				title.setText("他的粉丝");
			}
		}

		fansLV = (XListView) findViewById(R.id.listview);
		// onRefresh below is empty, so data is fetched only by the first load, load-more and
		// retry.
		fansLV.setPullRefreshEnable(false);
		fansLV.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{

			}

			@Override
			public void onLoadMore()
			{
				getMineFansList("10", page + "", true);
			}
		});
		getMineFansList("10", page + "", false);
	}

	/**
	 * 获取粉丝列表
	 */
	private void getMineFansList(final String pageSize,
			final String pageIndex, final boolean isLoadMore)
	{

		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				try
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("page_size", pageSize);
					map.put("page_index", pageIndex);
					map.put("member_id", memberId);
					// The request sends page_size, page_index and member_id, and the TypeToken
					// makes the ext payload parse as a list of NearPeopleEntity.
					JsonModel jsonModel = jsonTools
							.getJsonModelForJson(
									MyConstant.MINE_FANS_LIST,
									map,
									new TypeToken<List<NearPeopleEntity>>()
									{
									}.getType());
					if (jsonModel.getCode() == 0)
					{
						tempList = (List<NearPeopleEntity>) jsonModel.getExt();
						if (isLoadMore)
						{
							// An empty load-more batch means there are no further rows; the
							// message carries the no_more_data_str text for the toast.
							if (tempList.size() == 0)
							{
								// 没有更多数据
								Message msg = new Message();
								msg.what = MyHandler.GET_MORE_DATA_FAIL;
								msg.obj = getResources().getString(
										R.string.no_more_data_str);
								myHandler.sendMessage(msg);
							} else
							{
								// page advances before the handler appends the batch, so the next
								// pull requests the following page.
								page++;
								myHandler.sendEmptyMessage(MyHandler.GET_FANS_SUCCESS);
							}
						} else
						{
							if (tempList.size() == 0)
							{
								myHandler.sendEmptyMessage(MyHandler.NO_FANS_DATA);
							} else
							{
								page++;
								// For a first load the shown list is replaced here, before the
								// handler builds the adapter in initFansList.
								fansLVList.clear();
								fansLVList.addAll(tempList);
								myHandler.sendEmptyMessage(MyHandler.INIT_FANS_SUCCESS);
							}
						}
					} else
					{
						Message msg = new Message();
						// The failure code depends on isLoadMore: a load-more failure only shows a
						// toast, while a first-load failure swaps the list for the retry area.
						if (isLoadMore)
						{
							msg.what = MyHandler.GET_MORE_DATA_FAIL;
						} else
						{
							msg.what = MyHandler.GET_FANS_FAIL;
						}
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					Message msg = new Message();
					if (isLoadMore)
					{
						msg.what = MyHandler.GET_MORE_DATA_FAIL;
					} else
					{
						msg.what = MyHandler.GET_FANS_FAIL;
					}
					// Any exception, including network, parsing or the cast, is reported with this
					// fixed message.
					msg.obj = "网络异常，请稍后再试！";
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 初始化粉丝列表
	 */
	private void initFansList()
	{
		fansLV.setVisibility(View.VISIBLE);
		// Ten is the page size, so a shorter first batch means there is no next page. For example,
		// 7 rows turn the footer off and 10 rows turn it on.
		if (fansLVList.size() >= 10)
		{
			fansLV.setPullLoadEnable(true);
		} else
		{
			fansLV.setPullLoadEnable(false);
		}
		// A new adapter is created each time initFansList runs.
		fansAdapter = new NearPeopleListAdapter(this, fansLVList, false);
		fansLV.setAdapter(fansAdapter);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler
	{
		public static final int GET_FANS_SUCCESS = 1;
		public static final int GET_FANS_FAIL = 2;
		public static final int GET_MORE_DATA_FAIL = 3;
		public static final int NO_FANS_DATA = 4;
		public static final int INIT_FANS_SUCCESS = 5;

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Every message ends the footer's loading state, whatever the outcome.
			fansLV.setRefreshTime();
			fansLV.stopLoadMore();
			switch (msg.what)
			{
			case GET_FANS_SUCCESS:
				// Appends the batch the worker left in tempList; this relies on fansAdapter having
				// been created by initFansList.
				fansLVList.addAll(tempList);
				fansAdapter.notifyDataSetChanged();
				break;
			case GET_FANS_FAIL:
				fansLV.setVisibility(View.GONE);
				// Failure hides the list and the empty view and shows the retry area, whose click
				// is routed to onClick.
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(
						MineFansActivity.this);
				Toast.makeText(MineFansActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case GET_MORE_DATA_FAIL:
				Toast.makeText(MineFansActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case NO_FANS_DATA:
				// The retry area doubles as the empty state here; no click listener is set in this
				// branch.
				fansLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("暂无粉丝信息");
				break;
			case INIT_FANS_SUCCESS:
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				initFansList();
				break;
			default:
				break;
			}
		}
	}
}
