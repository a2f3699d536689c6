/*
 * Asks whether to keep paying or give up. Continue only closes the dialog. Cancel closes it and
 * broadcasts action "11012", which ComboPayActivity's receiver answers by finishing.
 */
package com.lanvilor.cits.scenic.combo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

public class PaymentFailedDialogActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymentfailed_dialog);
		findViewById(R.id.textView_continue).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.textView_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish only schedules the close, so the broadcast below still goes out from this
				// click.
				finish();
				Intent intent = new Intent();
				intent.setAction("11012");
				sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * 物理键返回
	 */
	@Override
	public void onBackPressed() {}
}
