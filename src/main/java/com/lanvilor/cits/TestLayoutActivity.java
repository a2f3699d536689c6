/*
 * Displays the activity_scenic_spot layout in a plain Activity with no other behaviour.
 */
package com.lanvilor.cits;

import android.app.Activity;
import android.os.Bundle;

public class TestLayoutActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_spot);
		
	}

}
