/*
 * Shows a menu screen for the user's outings. Four rows each open the same list activity with a
 * different "type" extra. The title bar's right button opens the release screen, and the back
 * button finishes this activity. One onClick handles all six views, so init must run after
 * setContentView because it looks up those views in this layout.
 */
package com.lanvilor.cits.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.yueni.activity.YueNiReleaseActivity;

public class AboutMeYueYouActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutmeyueyouactivity);
		init();
	}

	/**
	 * Registers this activity as the click listener on every tappable view and makes the right
	 * title button and its text visible, since they are hidden otherwise.
	 */
	private void init() {
		LinearLayout titleBackBtn = (LinearLayout)findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView titleTV = (TextView)findViewById(R.id.title);
		titleTV.setText("我的约游");
		LinearLayout titleRightBtn = (LinearLayout)findViewById(R.id.title_right_btn);
		titleRightBtn.setVisibility(View.VISIBLE);
		titleRightBtn.setOnClickListener(this);
		TextView titleRightTV = (TextView)findViewById(R.id.title_right_btn_txt);
		titleRightTV.setVisibility(View.VISIBLE);
		titleRightTV.setText("发起");
		LinearLayout joinedYY = (LinearLayout)findViewById(R.id.joined_yy_ll);
		joinedYY.setOnClickListener(this);
		LinearLayout releasedYY = (LinearLayout)findViewById(R.id.released_yy_ll);
		releasedYY.setOnClickListener(this);
		LinearLayout commentedYY = (LinearLayout)findViewById(R.id.commented_yy_ll);
		commentedYY.setOnClickListener(this);
		LinearLayout praisedYY = (LinearLayout)findViewById(R.id.praised_yy_ll);
		praisedYY.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The type strings sent here ("1" joined, "0" released, "2" commented, "3" praised) must
		// match the codes AboutMeYueYouListActivity uses to pick its title and its show_type query
		// value.
		switch(v.getId()){
		case R.id.joined_yy_ll://已参与的约游
			Intent intent1 = new Intent(this,AboutMeYueYouListActivity.class);
			intent1.putExtra("type", "1");
			startActivity(intent1);
			break;
		case R.id.released_yy_ll://已发布的约游
			Intent intent2 = new Intent(this,AboutMeYueYouListActivity.class);
			intent2.putExtra("type", "0");
			startActivity(intent2);
			break;
		case R.id.commented_yy_ll://评论过的约游
			Intent intent3 = new Intent(this,AboutMeYueYouListActivity.class);
			intent3.putExtra("type", "2");
			startActivity(intent3);
			break;
		case R.id.praised_yy_ll://赞过的约游
			Intent intent4 = new Intent(this,AboutMeYueYouListActivity.class);
			intent4.putExtra("type", "3");
			startActivity(intent4);
			break;
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn://发起
			// Sends a true boolean extra, from_mine_yueyou_list, so the release screen is told it
			// was started from this menu.
			Intent intent = new Intent(AboutMeYueYouActivity.this, YueNiReleaseActivity.class);
			intent.putExtra("from_mine_yueyou_list", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}



}
