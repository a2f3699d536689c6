/*
 * Lists the frequent travellers for the current user's memberId, and either opens them for editing
 * or returns one to the caller. Each onResume shows a progress dialog and starts a fetch, so
 * records added or edited in CommUserAddActivity appear on return. threadRun stores the fetched
 * list in fetchedItems and posts what 100, or what 101 with the server text. success() then swaps
 * the list into simpleItems and refreshes the adapter. With choose set to "1", a row tap hands
 * that CommUser back with result code 1; otherwise the tap opens the editor.
 */
package com.lanvilor.cits.contact.activity;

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
import com.lanvilor.cits.R;
import com.lanvilor.cits.util.MyConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 常用旅客
 */
public class CommonUserActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * success() replaces this list wholesale with the one threadRun fetched. The adapter reads whichever list is current.
	 */
	private List simpleItems = new ArrayList();
	/**
	 * Written by the fetch thread and cleared in success(), so simpleItems, which the adapter
	 * reads, is only replaced just before notifyDataSetChanged.
	 */
	private volatile List fetchedItems;
	private ListView lv_commuser;
	private CommonUserAdapter commonUserAdapter;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_user);
		setTopTitle(getString(R.string.title_activity_common_user));
		findViewById(R.id.ll_commomuser_add).setOnClickListener(this);
		
		commonUserAdapter = new CommonUserAdapter(this);
		lv_commuser = (ListView) findViewById(R.id.lv_commuser);
		lv_commuser.setAdapter(commonUserAdapter);
		intent = getIntent();
		String choose = intent.getStringExtra("choose");
		// Comparing from the literal side keeps a missing choose extra from throwing; the screen
		// then falls to the edit branch.
		if("1".equals(choose)) {
			lv_commuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					CommUser commUser = (CommUser) simpleItems.get(arg2);
					intent = new Intent();
					intent.putExtra("commUser", commUser);
					setResult(1, intent);
					finish();
				}
			});
		} else {
			lv_commuser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					final CommUser commUser = (CommUser) simpleItems.get(arg2);
					intent = new Intent(context, CommUserAddActivity.class);
					intent.putExtra("commUser", commUser);
					startActivity(intent);
				}
			});
		}
		
		
	}
	@Override
	protected void onResume() {
		// Runs on first show too, so the initial load comes from here rather than from onCreate.
		inintProgressDialog();
		new Thread(runnable).start();
		super.onResume();
	}
	@Override
	public void threadRun() throws Exception {
		map = new HashMap();
		map.put("memberId",user.getMemberId());
		JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.COMMONTOUTISTLIST, map,
				new TypeToken<List<CommUser>>() {
		        }.getType());
		// On code 0 the reply's ext is taken as the list, typed as List<CommUser> by the TypeToken
		// above.
		if(jsonModel.getCode()==0){
			Message msg = new Message();
 			fetchedItems = (List) jsonModel.getExt();
			msg.what = 100;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 101;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
		super.threadRun();
	}
	@Override
	protected void success() {
		// A null here means no new list arrived since the last swap, so the current rows are kept
		// and only redrawn.
		if (fetchedItems != null) {
			simpleItems = fetchedItems;
			fetchedItems = null;
		}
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
	
	class CommonUserAdapter extends BaseAdapter{
		private Context mContext;
		public CommonUserAdapter(Context context) {
			this.mContext = context;
		}
		@Override
		public int getCount() {
			// Before the first fetch finishes, simpleItems is the empty list, so no rows show.
			return simpleItems.size();
		}
		@Override
		public Object getItem(int position) {
			return simpleItems.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view = LayoutInflater.from(mContext).inflate(R.layout.activity_commuser_items, null);
			final CommUser tg = (CommUser) simpleItems.get(position);
			TextView comme_items_name = (TextView) view.findViewById(R.id.comme_items_name);
			TextView comme_items_phone = (TextView)view.findViewById(R.id.comme_items_phone);
			ImageView iv_comm_edit = (ImageView) view.findViewById(R.id.iv_comm_edit);
			// The edit icon always opens the editor, even in choose mode, where tapping the row
			// itself returns the traveller.
			iv_comm_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent = new Intent(context, CommUserAddActivity.class);
					intent.putExtra("commUser", tg);
					startActivity(intent);
				}
			});
			comme_items_name.setText(tg.getTouristName());
			// isEmpty is true for null as well as "", so either one shows the 信息待完善 placeholder.
			if(StringUtils.isEmpty(tg.getTelephoneNo())){
				comme_items_phone.setText("信息待完善");
			}else{
				comme_items_phone.setText(tg.getTelephoneNo());
			}
			return view;
		}
	}
}
