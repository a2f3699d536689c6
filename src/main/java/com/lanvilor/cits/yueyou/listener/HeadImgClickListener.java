/*
 * Routes a tap on a commenter's avatar to a profile screen. If the tapped member is the logged-in
 * user, it opens the viewer's own page; otherwise it opens another member's info page carrying the
 * id, avatar URL, nickname and sex captured at construction.
 */
package com.lanvilor.cits.yueyou.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.me.activity.AboutMeYueYouActivity;
import com.lanvilor.cits.me.activity.OtherInfoActivity;

public class HeadImgClickListener
		implements View.OnClickListener {

	// 上下文环境
	private Context context;
	// 当前评论人的ID
	private String memberId;
	// 当前评论人的头像
	private String headUrl;
	// 当前评论人的昵称
	private String name;
	// 当前评论人的性别
	private String sex;
	
	// 点击头像统一监听器
	public HeadImgClickListener(Context context, String memberId, String sex, String headUrl, String name) {
		super();
		this.context = context;
		this.memberId = memberId;
		this.sex = sex;
		this.headUrl = headUrl;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		// loginStat is tested first, so user is only read when someone is logged in. The
		// own-profile screen is started with no extras.
		if (BaseActivity.loginStat
				&& BaseActivity.user.getMemberId().equals(memberId)) {
			Intent intent = new Intent();
			intent.setClass(context, AboutMeYueYouActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("memberId", memberId);
			intent.putExtra("head_url", headUrl);
			intent.putExtra("name", name);
			intent.putExtra("sex", sex);
			intent.setClass(context,
					OtherInfoActivity.class);
			context.startActivity(intent);
		}
	}

}
