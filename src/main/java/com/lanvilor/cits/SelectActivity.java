/*
 * Shows a list of Theme choices and returns the tapped one as the "theme" extra with result code
 * 1. The list always starts with a "不限" entry. When the "requestcode" extra is 1, threadRun
 * fetches THEMELIST on a background thread. Otherwise the entries "1A级别" to "5A级别" are built
 * locally and success() binds them right away.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.MyArrayAdapter;
import com.weltavo.vo.Theme;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class SelectActivity extends BaseActivity {
	
	@InjectView(R.id.xListView)
	private ListView listView;
	
	
	/**
	 * Theme entries whose positions match the ListView rows.
	 */
	private List list;
	private int requestcode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		
		intent=getIntent();
		requestcode=intent.getIntExtra("requestcode", 0);
		String title=intent.getStringExtra("title");
		setTopTitle(title);
		
		list=new ArrayList();
		Theme them=new Theme();
		them.setThemeCode("不限");
		them.setThemeName("不限");
		list.add(them);
		
		// Only request code 1 loads themes from the network and shows a progress dialog meanwhile.
		if(requestcode==1){
			
			this.inintProgressDialog();
			new Thread(runnable).start();
			
		}else{
			
			for (int i = 0; i < 5; i++) {
				Theme theme=new Theme();
				theme.setThemeCode((i+1)+"");
				theme.setThemeName((i+1)+"A级别");
				list.add(theme);
			}

			success();
		}
	}

	@Override
	public void threadRun() throws Exception {
		map=new HashMap<>();
		
		JsonModel jsonModel=jsonTools.getJsonModelForJson(THEMELIST, map, new TypeToken<List<Theme>>() {}.getType());
		// Code 0 appends the returned themes after "不限" and sends message 100. Any other code
		// sends 101 with the server text.
		if(jsonModel.getCode()==0){
			Message msg=new Message();
			if(jsonModel.getExt()!=null){
				list.addAll((List)jsonModel.getExt());
			}
			msg.what=100;
			handler.sendMessage(msg);
		}else{
			Message msg=new Message();
			msg.what=101;
			msg.obj=jsonModel.getText();
			handler.sendMessage(msg);
		}
		
		super.threadRun();
	}
	
	@Override
	protected void success() {

		final MyArrayAdapter adapter=new MyArrayAdapter(context, list);
		
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(getResources().getColor(R.color.write));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				// The clicked position indexes list, so the returned Theme is the one shown on
				// that row.
				Theme obj=(Theme)list.get(position);
				intent=new Intent();
				intent.putExtra("theme",obj);
				setResult(1,intent);
				finish();
			}
		});
		
		super.success();
		
		
	}
	
}
