/*
 * Sets up the page from two intent extras: the destination name and the parcelable list of joined
 * members. After a 3 s pause, the prompt and content areas slide up by their own height over 1.5
 * s. The prompt area is then hidden. The member avatar grid opens either the user's own page or
 * another member's profile, and the "more" button passes the full list on to JoinedMemberActivity.
 * Recommended scenery is fetched on a background thread that fills sceneryLVList and posts a code
 * to MyHandler. MyHandler runs on the main thread, where it shows the list, hides the
 * recommendation area, or shows a retry area.
 */
package com.lanvilor.cits.yueyou.yueni.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.me.activity.AboutMeYueYouActivity;
import com.lanvilor.cits.me.activity.OtherInfoActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.near.adapter.NearSceneryListAdapter;
import com.lanvilor.cits.yueyou.near.entity.NearSceneryEntity;
import com.lanvilor.cits.yueyou.yueni.adapter.CirclePhotoGridViewAdapter;
import com.lanvilor.cits.yueyou.yueni.entity.JoinedMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名成功后展示的页面
 */
public class JoinSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The initial empty list is replaced in init by the intent extra. The avatar grid, its click
	 * handler and the "more" button all read that replaced list.
	 */
	private List<JoinedMember> joinedMembers = new ArrayList<JoinedMember>();// 已报名人员列表数据容器
	private MyHandler myHandler;
	/**
	 * Written by the fetch thread and read on the UI thread by the adapter and by item clicks.
	 * Each successful, non-empty fetch clears the list and refills it, so a retry replaces the
	 * data instead of adding to it.
	 */
	private List<NearSceneryEntity> sceneryLVList = new ArrayList<NearSceneryEntity>();
	private NearSceneryListAdapter sceneryLVAdapter;
	private XListView listView;
	/**
	 * Read once from the intent. It is sent as the scenic name on the first load and on every
	 * retry.
	 */
	private String destination;
	private GridView photosView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joinsuccessactivity);
		HOApplication.getInstance().addActivity(JoinSuccessActivity.this);
		init();
	}

	private void init() {
		// MyHandler is created here, during onCreate on the main thread, so it binds to the main
		// looper. Its handleMessage can therefore touch views, even though messages are sent from
		// the worker thread.
		myHandler = new MyHandler();
		destination = getIntent().getStringExtra("destination");
		joinedMembers = getIntent().getParcelableArrayListExtra("joinedMembers");

		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("报名完成");

		// 返回动画做准备
		final LinearLayout promptArea = (LinearLayout) findViewById(R.id.prompt_area);
		final LinearLayout contentArea = (LinearLayout) findViewById(R.id.content_area);
		// 这是个非常奇怪的用法，在这里-1f代表1个自身Y位置。
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);

		// 动画持续的时间，单位为毫秒。
		ta.setDuration(1500);

		// 设定此参数后，在动画结束后停止在动态显示的位置。
		ta.setFillAfter(true);
		// The view holds still for 3000 ms and then moves for 1500 ms, so onAnimationEnd fires
		// about 4.5 s after the animation starts.
		ta.setStartOffset(3000);
		ta.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation removes the translation that setFillAfter kept. The
				// prompt area is hidden after that, so it is dropped from the layout instead of
				// being left shifted.
				promptArea.clearAnimation();
				promptArea.setVisibility(View.GONE);
				contentArea.clearAnimation();
			}
		});

		// 播放动画
		promptArea.startAnimation(ta);
		// Both areas share the one animation object, so they move together and a single end
		// callback handles both.
		contentArea.startAnimation(ta);

		photosView = (GridView) findViewById(R.id.joined_people_photo_gridView);
		// The adapter and the "more" button are set up only when there are members. Otherwise the
		// grid is hidden.
		if (joinedMembers.size() > 0) {
			CirclePhotoGridViewAdapter cpgAdapter = new CirclePhotoGridViewAdapter(
					JoinSuccessActivity.this, joinedMembers);
			photosView.setAdapter(cpgAdapter);

			LinearLayout more = (LinearLayout) findViewById(R.id.more);
			more.setOnClickListener(this);

			// The "more" button appears only when there are more than five members. For example,
			// six members show it and five hide it.
			if (joinedMembers.size() > 5) {
				more.setVisibility(View.VISIBLE);
			} else {
				more.setVisibility(View.GONE);
			}

		} else {
			photosView.setVisibility(View.GONE);
		}

		// The logged-in user's member id is compared with the member that was tapped. If they
		// match, the user's own page opens. Otherwise the member's id, photo, name and sex are
		// passed to OtherInfoActivity.
		photosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (user.getMemberId().equals(
						joinedMembers.get(position).getMember_id())) {
					Intent intent = new Intent();
					intent.setClass(JoinSuccessActivity.this.context,
							AboutMeYueYouActivity.class);
					JoinSuccessActivity.this.context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("memberId", joinedMembers.get(position)
							.getMember_id());
					intent.putExtra("head_url", joinedMembers.get(position)
							.getPhoto());
					intent.putExtra("name", joinedMembers.get(position)
							.getMember_name());
					intent.putExtra("sex", joinedMembers.get(position).getSex());
					intent.setClass(JoinSuccessActivity.this.context,
							OtherInfoActivity.class);
					JoinSuccessActivity.this.context.startActivity(intent);
				}
			}
		});

		listView = (XListView) findViewById(R.id.listview);
		// Pull-to-refresh and load-more are both off. The list shows only the single page of up to
		// 20 items that getProductList fetches.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		getProductList(destination);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		public static final int GET_NEAR_SCENERY_SUCCESS = 1;
		public static final int GET_NEAR_SCENERY_Fail = 2;
		public static final int NO_NEAR_SCENERY_DATA = 3;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The list and the empty view are hidden and the retry area is shown. Clicking the
			// retry area goes to onClick, which calls getProductList again. The toast shows
			// msg.obj, which is either the server's text or the network error message.
			case GET_NEAR_SCENERY_Fail:
				listView.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(
						JoinSuccessActivity.this);
				Toast.makeText(JoinSuccessActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;

			case GET_NEAR_SCENERY_SUCCESS:
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.GONE);
				initListView();
				break;
			// An empty result hides the whole recommendation area instead of showing an empty
			// list.
			case NO_NEAR_SCENERY_DATA:
				findViewById(R.id.recommend_area).setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		case R.id.again_load_area:
			getProductList(destination);
			break;

		case R.id.more:
			Intent intent4 = new Intent();
			// 已报名用户页面从 joinedMembers 读取列表
			intent4.putParcelableArrayListExtra("joinedMembers",
					new ArrayList<JoinedMember>(joinedMembers));
			intent4.setClass(JoinSuccessActivity.this,
					JoinedMemberActivity.class);
			startActivity(intent4);
			break;
		}
	}

	private void getProductList(final String produntName) {
		// The request runs on a new thread so that the network call stays off the main thread. The
		// query sends the destination field as secenic_name and "20" as page_size.
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				super.run();
				try {
					Map<String, Object> selectParams = new HashMap<String, Object>();
					selectParams.put("secenic_name",
							JoinSuccessActivity.this.destination);
					selectParams.put("page_size", 20 + "");
					JsonModel jsonModel = jsonTools.getJsonModelForJson(
							MyConstant.YUEYOU_YUENI_RECOMMENDED_SECENIC,
							selectParams,
							new TypeToken<List<NearSceneryEntity>>() {
							}.getType());
					// A code of 0 means success, and getExt then holds the list parsed with the
					// TypeToken type. Any other code sends a failure message that carries the
					// server's text.
					if (jsonModel.getCode() == 0) {

						List<NearSceneryEntity> tempList = (List<NearSceneryEntity>) jsonModel
								.getExt();
						if (tempList.size() == 0) {
							myHandler
									.sendEmptyMessage(MyHandler.NO_NEAR_SCENERY_DATA);
						} else {
							// The shared list is updated before the message is sent, so it is
							// already full when initListView runs on the main thread.
							sceneryLVList.clear();
							sceneryLVList.addAll(tempList);
							myHandler
									.sendEmptyMessage(MyHandler.GET_NEAR_SCENERY_SUCCESS);
						}
					} else {
						Message msg = new Message();
						msg.what = MyHandler.GET_NEAR_SCENERY_Fail;
						msg.obj = jsonModel.getText();
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					msg.what = MyHandler.GET_NEAR_SCENERY_Fail;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * A new adapter is built on each successful fetch over the same sceneryLVList.
	 */
	private void initListView() {
		listView.setVisibility(View.VISIBLE);

		sceneryLVAdapter = new NearSceneryListAdapter(JoinSuccessActivity.this,
				sceneryLVList, false);
		listView.setAdapter(sceneryLVAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Opens the scenic detail page with the tapped item's scenic_spot_code.
				intent.putExtra("spotCode",
						sceneryLVList.get(position).getScenic_spot_code());
				intent.setClass(JoinSuccessActivity.this,
						VacationLandDetailActivity.class);
				startActivity(intent);
			}
		});
	}
}
