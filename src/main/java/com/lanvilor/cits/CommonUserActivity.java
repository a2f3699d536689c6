/*
 * Shows the member's saved common users in a list loaded from the server, and either hands a
 * tapped entry back to the caller or opens it for editing. onResume shows a progress dialog and
 * starts runnable on a new thread. threadRun requests the list and posts code 100 or 101 to the
 * handler, and success() then swaps the loaded list into simpleItems and refreshes the adapter.
 * The adapter reads simpleItems directly, so what it shows changes only when that field is
 * reassigned. Because the list is reloaded in every onResume, entries added or edited in
 * CommUserAddActivity appear on return.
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.vo.CommUser;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class CommonUserActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.lv_commuser)
	private ListView lv_commuser;
	/**
	 * Starts as an empty list, so the adapter reports zero rows until the first successful load.
	 */
	private List simpleItems = new ArrayList();
	/**
	 * volatile so that the write in threadRun is visible to success(). It starts as the same empty
	 * list, so a success() before any load keeps the list empty.
	 */
	private volatile List loadedItems = simpleItems;
	private CommonUserAdapter commonUserAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_user);
		setTopTitle(getString(R.string.title_activity_common_user));
		findViewById(R.id.ll_commomuser_add).setOnClickListener(this);
		commonUserAdapter = new CommonUserAdapter(CommonUserActivity.this);
		lv_commuser.setAdapter(commonUserAdapter);
		intent=getIntent();
		// "1".equals avoids a null check: a missing extra, or any value other than "1", falls to
		// the edit mode below.
		String choose=intent.getStringExtra("choose");
		if ("1".equals(choose)) {
			lv_commuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes simpleItems, the same list the adapter draws from, so the
					// tapped row and the returned CommUser match.
					CommUser commUser = (CommUser) simpleItems.get(position);
					intent = new Intent();
					intent.putExtra("commUser", commUser);
					// The caller receives result code 1 with the CommUser under "commUser";
					// finish() closes the picker.
					setResult(1, intent);
					finish();
				}
			});
		} else {
			lv_commuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CommUser commUser = (CommUser) simpleItems.get(position);
					intent = new Intent(context, CommUserAddActivity.class);
					intent.putExtra("commUser", commUser);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		inintProgressDialog();
		new Thread(runnable).start();
		super.onResume();
	}

	@Override
	public void threadRun() throws Exception {
		map = new HashMap();
		// The request carries only the logged-in member's id, and the TypeToken makes the response
		// parse as a List of CommUser.
		map.put("memberId", user.getMemberId());
		JsonModel jsonModel = jsonTools.getJsonModelForJson(COMMONTOUTISTLIST, map,
				new TypeToken<List<CommUser>>() {
				}.getType());
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			// Replaces the list reference instead of filling the old list. The new list is held
			// here and swapped into simpleItems in success() on the UI thread, right before
			// notifyDataSetChanged.
			loadedItems = (List) jsonModel.getExt();
			msg.what = 100;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 101;
			// On failure the server's text rides along in msg.obj under code 101.
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
		super.threadRun();
	}

	@Override
	protected void success() {
		simpleItems = loadedItems;
		commonUserAdapter.notifyDataSetChanged();
		super.success();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_commomuser_add:
			intent = new Intent(context, CommUserAddActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	class CommonUserAdapter extends BaseAdapter {
		private Context mContext;

		public CommonUserAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return simpleItems.size();
		}

		@Override
		public Object getItem(int position) {
			return simpleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handlers rely on position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup arg2) {
			// A fresh row is inflated on every call and the passed-in view is not reused.
			v = LayoutInflater.from(mContext).inflate(
					R.layout.activity_commuser_items, null);
			final CommUser tg = (CommUser) simpleItems.get(position);
			TextView comme_items_name = (TextView) v
					.findViewById(R.id.comme_items_name);
			TextView comme_items_phone = (TextView) v
					.findViewById(R.id.comme_items_phone);
			ImageView iv_comm_edit = (ImageView) v
					.findViewById(R.id.iv_comm_edit);
			// The edit icon always opens the editor for this row's CommUser, whichever click mode
			// onCreate chose.
			iv_comm_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent = new Intent(context, CommUserAddActivity.class);
					intent.putExtra("commUser", tg);
					startActivity(intent);
				}
			});
			comme_items_name.setText(tg.getTouristName());
			// StringUtils.isEmpty treats null and "" alike, so both show the placeholder text.
			if (StringUtils.isEmpty(tg.getTelephoneNo())) {
				comme_items_phone.setText("信息待完善");
			} else {
				comme_items_phone.setText(tg.getTelephoneNo());
			}
			return v;
		}

	}

}
