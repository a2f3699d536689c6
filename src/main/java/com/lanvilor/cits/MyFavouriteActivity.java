/*
 * Shows the member's favourites of the type given in the "favouriteType" extra as a paged,
 * pull-to-refresh list. threadRun requests one page with the current page number and size and
 * stores the result in pageHolder. It then sends what 100 on success, or what 101 with the server
 * text. success() appends that page to simpleItems, which backs both FavAdapter and the row-click
 * handler. onRefresh clears everything and restarts from page 1, while onLoadMore advances the
 * page number. Tapping a row opens a detail screen chosen by the favourite's type. Tapping a row's
 * arrow icon sends a favourite operation, and a refresh follows when it succeeds.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.StringTool;
import com.weltavo.view.XListView;
import com.weltavo.vo.Favourites;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavouriteActivity extends BaseActivity implements XListView.IXListViewListener, android.view.View.OnClickListener {
	private XListView mListView;
	private FavAdapter simpleAdapter;
	private String favouriteType;
	private boolean del;
	/**
	 * Accumulates every page loaded since the last refresh; row positions index straight into it.
	 */
	ArrayList simpleItems = new ArrayList();
	private PageHolder pageHolder = new PageHolder();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_favourite);
		this.intent = getIntent();
		del = intent.getBooleanExtra("del", false);
		favouriteType = intent.getStringExtra("favouriteType");

		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		// This runs before simpleAdapter is created, which is why onRefresh null-checks the
		// adapter.
		onRefresh();

		simpleAdapter = new FavAdapter(this);
		mListView.setAdapter(simpleAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Type "1" opens the tour detail with the id as guidesId. Any other type opens the
				// ticket detail with the id as productId and productType "1".
				final Favourites tg = (Favourites) simpleItems.get(arg2);
				MyFavouriteActivity.this.intent = new Intent();
				if ("1".equals(tg.getFavouriteType())) {
					MyFavouriteActivity.this.intent.putExtra("guidesId", tg.getFavouriteConId());
					MyFavouriteActivity.this.intent.setClass(MyFavouriteActivity.this.context, TourDetailActivity.class);
				} else {
					MyFavouriteActivity.this.intent.putExtra("productId", tg.getFavouriteConId());
					MyFavouriteActivity.this.intent.putExtra("productType", "1");
					MyFavouriteActivity.this.intent.setClass(MyFavouriteActivity.this.context, TicketDetailActivity.class);
				}
				startActivity(MyFavouriteActivity.this.intent);
			}
		});
		mListView.setEmptyView(getListEmptView("无收藏记录"));

	}

	private void getItem() {
		// A null or empty page adds nothing, so repeated calls after the last page leave
		// simpleItems unchanged.
		if (pageHolder.getDataList() != null && pageHolder.getDataList().size() > 0) {
			simpleItems.addAll(pageHolder.getDataList());
		}

		// Example: with a page size of 10, loading 10 items turns pull-to-load on; 7 items leave
		// it off. The check uses the total loaded, not the last page alone.
		if (simpleItems.size() >= pageHolder.getPageSize()) {
			mListView.setPullLoadEnable(true);
		}

	}

	public void threadRun() throws Exception {
		map = new HashMap<String, Object>();
		map.put("pageSize", pageHolder.getPageSize());
		// A fresh PageHolder starts at page 0, so the first request goes out as pageIndex 1.
		if (pageHolder.getPageNumber() == 0) {
			pageHolder.setPageNumber(1);
		}
		map.put("pageIndex", pageHolder.getPageNumber());
		map.put("favouriteType", favouriteType);
		map.put("memberId", user.getMemberId());

		JsonModel jsonModel = jsonTools.getJsonModelForJson(FAVOURITELIST, map, new TypeToken<List<Favourites>>() {
		}.getType());
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			List list = (List) jsonModel.getExt();
			// The page is kept in pageHolder until success() copies it into simpleItems.
			pageHolder.setDataList(list);
			msg.what = 100;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 101;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
	}

	protected void success() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
		getItem();
		// Page 1 follows a refresh, so the adapter is attached again. Later pages only notify,
		// because their rows were appended to the same list.
		if (pageHolder.getPageNumber() == 1) {
			mListView.setAdapter(simpleAdapter);
		} else {
			simpleAdapter.notifyDataSetChanged();
		}
		super.success();
	}

	public void onRefresh() {
		simpleItems.clear();
		if (simpleAdapter != null) {
			simpleAdapter.notifyDataSetChanged();
		}
		// Replacing the holder resets both the page number and the last page's data before the new
		// load starts.
		pageHolder = new PageHolder();
		new Thread(runnable).start();
	}

	class FavAdapter extends BaseAdapter {

		private Context mContext;

		public FavAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return simpleItems.size();
		}

		public Object getItem(int i) {
			return simpleItems.get(i);
		}

		public long getItemId(int i) {
			// Every row reports id 0; clicks rely on the position instead.
			return 0;
		}

		public View getView(final int pPosition, View pConvertView, ViewGroup pParent) {
			// A new row is inflated on every call, and the recycled pConvertView is ignored.
			pConvertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_favourite_items, null);
			final Favourites tg = (Favourites) simpleItems.get(pPosition);
			TextView view1 = (TextView) pConvertView.findViewById(R.id.number);
			TextView tvName = (TextView) pConvertView.findViewById(R.id.tour_title);
			tvName.setText(StringTool.ToDBC("【" + tg.getCity() + "】" + tg.getFavouriteName()));
			ImageView view2 = (ImageView) pConvertView.findViewById(R.id.imageView);

			ImageView dv = (ImageView) pConvertView.findViewById(R.id.iv_jt);
			dv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Marks the favourite with opFlag "1" and the current member id before passing
					// it to opeFavourite; favsuccess then reloads from page 1.
					tg.setOpFlag("1");
					tg.setMemberId(user.getMemberId());
					opeFavourite(tg);
				}
			});

			return pConvertView;
		}

	}

	@Override
	public void faild() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		super.faild();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tour_select:
			intent = new Intent();
			intent.setClass(context, CityChooseActivity.class);
			// Request code 1; this activity does not override onActivityResult.
			startActivityForResult(intent, 1);
			break;
		}

	}

	@Override
	public void favsuccess(JsonModel jsonModel) {
		super.favsuccess(jsonModel);
		onRefresh();
	}

	public void onLoadMore() {
		// A non-empty last page means more may exist, so the next page number is requested.
		// Otherwise no request is made. After 100 ms the list is redrawn and the load-more
		// indicator is stopped.
		if (pageHolder.getDataList() != null && pageHolder.getDataList().size() > 0) {
			pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
			new Thread(runnable).start();
		} else {
			handler.postDelayed(new Runnable() {
				public void run() {
					getItem();
					simpleAdapter.notifyDataSetChanged();
					mListView.stopLoadMore();
				}
			}, 100);
		}

	}

}
