/*
 * Shows the booking notes of one ticket, taken from the TicketEntity passed in the "ticketEntity"
 * extra. Each of seven note fields fills its TextView when non-empty; otherwise the row that holds
 * it, whose id is "ll_" plus the same name, is hidden. Only the reminder text is converted from
 * HTML before display, and the close button ends the screen with a custom exit animation.
 */
package com.lanvilor.cits.scenic.combo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltavo.utils.StringTool;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.bean.TicketEntity;

import org.apache.commons.lang.StringUtils;

public class AttentionDetailDialogActivity extends BaseActivity {

	
	/**
	 * Each view has a matching container row, so hiding the row removes both the label and the
	 * empty value.
	 */
	private TextView ydxzydyq,ydxzfybh,ydxzryfs,ydxzwxts,ydxztggz,ydxzkfsj,ydxzthzc;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_dialog);
		this.findViewById(R.id.imageView_detail_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish() so the closing transition uses R.anim.activity_close; the
				// 0 means the screen revealed underneath gets no enter animation.
				overridePendingTransition(0, R.anim.activity_close);
			}
		});
		
		ydxzkfsj = (TextView) findViewById(R.id.ydxzkfsj);
		ydxzryfs = (TextView) findViewById(R.id.ydxzryfs);
		ydxztggz = (TextView) findViewById(R.id.ydxztggz);
		ydxzthzc = (TextView) findViewById(R.id.ydxzthzc);
		ydxzwxts = (TextView) findViewById(R.id.ydxzwxts);
		ydxzfybh = (TextView) findViewById(R.id.ydxzfybh);
		ydxzydyq = (TextView) findViewById(R.id.ydxzydyq);
		intent = getIntent();
		TicketEntity ticketEntity = (TicketEntity) intent
				.getSerializableExtra("ticketEntity");
		// isNotEmpty is false for both null and "", so a field missing from the entity hides its
		// row instead of leaving a blank line.
		if (StringUtils.isNotEmpty(ticketEntity.getBooking_requirement())) {
			ydxzydyq.setText((ticketEntity.getBooking_requirement()));
		} else {
			this.findViewById(R.id.ll_ydxzydyq).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ticketEntity.getBusiness_hours())) {
			ydxzkfsj.setText((ticketEntity.getBusiness_hours()));
		} else {
			this.findViewById(R.id.ll_ydxzkfsj).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ticketEntity.getProductCost())) {
			ydxzfybh.setText((ticketEntity.getProductCost()));
		} else {
			this.findViewById(R.id.ll_ydxzfybh).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ticketEntity.getPreference_policy())) {
			ydxzthzc.setText((ticketEntity.getPreference_policy()));
		} else {
			this.findViewById(R.id.ll_ydxzthzc).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ticketEntity.getEnter_mode())) {
			ydxzryfs.setText(ticketEntity.getEnter_mode());
		} else {
			this.findViewById(R.id.ll_ydxzryfs).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ticketEntity.getBackTo_rule())) {
			ydxztggz.setText( ticketEntity.getBackTo_rule());
		} else {
			this.findViewById(R.id.ll_ydxztggz).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ticketEntity.getKindly_reminder())) {
			// This is the only field passed through htmlToText; the other six are shown as stored.
			ydxzwxts.setText(StringTool.htmlToText(ticketEntity
					.getKindly_reminder()));
		} else {
			this.findViewById(R.id.ll_ydxzwxts).setVisibility(View.GONE);
		}
		
	}
}
