/*
 * Lists every member passed in the "joinedMembers" extra, the same key that JoinSuccessActivity
 * writes when its "more" button is pressed. The data comes only from the intent, so no network
 * load or paging takes place. Tapping a member opens a chat with that member when the user is
 * logged in, or goes to the login filter otherwise.
 */
package com.lanvilor.cits.yueyou.yueni.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.yueni.adapter.JoinedPeopleListAdapter;
import com.lanvilor.cits.yueyou.yueni.entity.JoinedMember;

import java.util.List;

public class JoinedMemberActivity extends BaseActivity implements
		View.OnClickListener {
	private int page = 1;
	private List<JoinedMember> joinedMembers;
	private JoinedPeopleListAdapter peopleLVAdapter;
	private XListView peopleLV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joinedmemberactivity);
		HOApplication.getInstance().addActivity(JoinedMemberActivity.this);
		init();
	}

	private void init() {
		joinedMembers = getIntent().getParcelableArrayListExtra(
				"joinedMembers");

		LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBackBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("已报名用户");

		// The empty view is hidden and the list is shown without any check, because the list is
		// built straight from the intent data.
		findViewById(R.id.empty).setVisibility(View.GONE);
		peopleLV = (XListView) findViewById(R.id.joined_member_list);
		peopleLV.setVisibility(View.VISIBLE);
		peopleLV.setPullRefreshEnable(false);
		peopleLV.setPullLoadEnable(false);

		peopleLVAdapter = new JoinedPeopleListAdapter(
				JoinedMemberActivity.this, joinedMembers);
		peopleLV.setAdapter(peopleLVAdapter);
		peopleLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// loginStat, toChatActivity, loginFilterMethod and intent come from BaseActivity.
				// The chat is given the tapped member's id, photo and name.
				if (loginStat) {
					toChatActivity(joinedMembers.get(position).getMember_id(),
							joinedMembers.get(position).getPhoto(),
							joinedMembers.get(position).getMember_name());
				} else {
					loginFilterMethod("", intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so every other id does nothing.
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
