/*
 * Shows a ticket's purchase notes, read from the TicketEntity passed in the "ticketEntity" extra.
 * onCreate fills seven text views from the entity's getters and hides the row around each one
 * whose value is empty, so only sections with content appear.
 */
package com.lanvilor.cits.scenic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltavo.utils.StringTool;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.bean.TicketEntity;

import org.apache.commons.lang.StringUtils;

/**
 * 购买须知
 * 
 */
public class NewTicketYdxzActivity extends BaseActivity {
    /**
     * One text view per notice section; each sits inside a row with the id ll_ plus the same name,
     * and that row is what gets hidden.
     */
    private TextView ydxzkfsj,ydxzryfs,ydxztggz,ydxzthzc,ydxzwxts,ydxzydyq,ydxzfybh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_ydxz);
		HOApplication.getInstance().addActivity(this);
		setTopTitle(getString(R.string.title_activity_ticket_ydxz));
		
		ydxzkfsj = (TextView) findViewById(R.id.ydxzkfsj);
		ydxzryfs = (TextView) findViewById(R.id.ydxzryfs);
		ydxztggz = (TextView) findViewById(R.id.ydxztggz);
		ydxzthzc = (TextView) findViewById(R.id.ydxzthzc);
		ydxzwxts = (TextView) findViewById(R.id.ydxzwxts);
		ydxzfybh = (TextView) findViewById(R.id.ydxzfybh);
		ydxzydyq = (TextView) findViewById(R.id.ydxzydyq);
		

		// The extra must hold a TicketEntity; each getter below supplies one section.
		intent = getIntent();
		TicketEntity ticketEntity = (TicketEntity) intent.getSerializableExtra("ticketEntity");
		
		// isNotEmpty is false only for null or "", so a value made only of spaces still keeps its
		// row visible.
		if(StringUtils.isNotEmpty(ticketEntity.getBooking_requirement())){
			ydxzydyq.setText(ticketEntity.getBooking_requirement());
		}else{
			findViewById(R.id.ll_ydxzydyq).setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(ticketEntity.getBusiness_hours())){
			ydxzkfsj.setText(ticketEntity.getBusiness_hours());
		}else{
			findViewById(R.id.ll_ydxzkfsj).setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(ticketEntity.getProductCost())){
			ydxzfybh.setText(ticketEntity.getProductCost());
		}else{
			findViewById(R.id.ll_ydxzfybh).setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(ticketEntity.getPreference_policy())){
			ydxzthzc.setText(ticketEntity.getPreference_policy());
		}else{
			findViewById(R.id.ll_ydxzthzc).setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(ticketEntity.getEnter_mode())){
			ydxzryfs.setText(ticketEntity.getEnter_mode());
		}else{
			findViewById(R.id.ll_ydxzryfs).setVisibility(View.GONE);
		}
		
		if(StringUtils.isNotEmpty(ticketEntity.getBackTo_rule())){
			ydxztggz.setText(ticketEntity.getBackTo_rule());
		}else{
			findViewById(R.id.ll_ydxztggz).setVisibility(View.GONE);
		}
		
		
		if(StringUtils.isNotEmpty(ticketEntity.getKindly_reminder())){
			// Only the reminder goes through StringTool.htmlToText before display; the other six
			// values are set as given.
			ydxzwxts.setText(StringTool.htmlToText(ticketEntity.getKindly_reminder()));
		}else{
			findViewById(R.id.ll_ydxzwxts).setVisibility(View.GONE);
		}
	}
	
}
