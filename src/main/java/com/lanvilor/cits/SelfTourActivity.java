/*
 * Shows the self-guided tour screen titled "自导游" and calls OnClickUtils.bottomOnClick with 0.
 */
package com.lanvilor.cits;

import android.os.Bundle;

import com.weltavo.utils.OnClickUtils;
import com.lanvilor.base.BaseActivity;

public class SelfTourActivity extends BaseActivity {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_tour);
		setTopTitle("自导游");
		new OnClickUtils(context).bottomOnClick(0);
		
	}

}
