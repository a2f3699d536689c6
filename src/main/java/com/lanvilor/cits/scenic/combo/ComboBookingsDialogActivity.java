/*
 * Shows a fixed dialog-style layout whose only behaviour is a close button that finishes the
 * screen with no custom animation.
 */
package com.lanvilor.cits.scenic.combo;

import android.os.Bundle;
import android.view.View;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

public class ComboBookingsDialogActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_bookings_dialog);
		this.findViewById(R.id.imageView_combo_detail_dialog_close).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
		});
	}
}
