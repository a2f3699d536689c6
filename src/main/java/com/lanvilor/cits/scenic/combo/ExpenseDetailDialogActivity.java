/*
 * Shows a combo order's cost breakdown from intent extras: the order total, the cash coupon and
 * the online-paid sum as yuan labels, plus the online and offline line items in two lists. Before
 * the lists are bound, every line item gets the order number, because ComboLineAdapter shows that
 * field in each row.
 */
package com.lanvilor.cits.scenic.combo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltavo.view.MyListView;
import com.lanvilor.cits.R;
import com.lanvilor.cits.scenic.combo.adapter.ComboLineAdapter;
import com.lanvilor.cits.scenic.combo.entity.ComboHotelEntity;
import com.lanvilor.cits.scenic.combo.entity.ComboOnlineEntity;
import com.lanvilor.cits.scenic.combo.entity.ComboTicketEntity;

import java.util.List;

public class ExpenseDetailDialogActivity extends Activity {

	private String receivable_amount,cashCouponValue,total_paid_in_amount_count/*网上支付合计*/,orderNum;
	
	private MyListView listView_combo_offline,listView_combo_online;
	
	private ComboLineAdapter comboLineAdapterOn,comboLineAdapterOff;

	private List<ComboTicketEntity> ticketList;

	private List<ComboHotelEntity> hotelList;

	private List<ComboOnlineEntity> onLineList;

	private List<ComboOnlineEntity> offLineList;



	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_detail_dialog);
		// String concatenation turns any missing amount extra into the text ￥null on its label.
		receivable_amount = getIntent().getStringExtra("receivable_amount");//订单总金额
		total_paid_in_amount_count = getIntent().getStringExtra("total_paid_in_amount_count");//网上支付总金额
		orderNum = getIntent().getStringExtra("orderNum");
		cashCouponValue = getIntent().getStringExtra("cashCouponValue");//现金券
		TextView textView_order_total = (TextView) findViewById(R.id.textView_order_total);
		textView_order_total.setText("￥" + receivable_amount);
		//现金券--折扣
		TextView textView_xianjingquan = (TextView) findViewById(R.id.textView_xianjingquan);
		textView_xianjingquan.setText("￥"+cashCouponValue);
		TextView textView_online = (TextView) findViewById(R.id.textView_online);
		textView_online.setText("￥"+total_paid_in_amount_count);
		ticketList = (List<ComboTicketEntity>) getIntent().getSerializableExtra("ticketList");
		hotelList = (List<ComboHotelEntity>) getIntent().getSerializableExtra("hotelList");
		// onLineList and offLineList must both be present, because the loops below call size() on
		// them and a missing extra throws NullPointerException. The unchecked casts assume the
		// sender put lists of ComboOnlineEntity.
		onLineList = (List<ComboOnlineEntity>) getIntent().getSerializableExtra("onLineList");
		offLineList = (List<ComboOnlineEntity>) getIntent().getSerializableExtra("offLineList");
		
		
		findViewById(R.id.imageView_expensedetail_dialog_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.activity_close);
			}
		});
		
		//线上支付
		for (int i = 0; i < onLineList.size(); i++) {
			// The adapters below are built on these same list objects, so the number column of
			// every row, online and offline, shows this order number.
			onLineList.get(i).setOrderNum(orderNum);
		}
		//线下支付
		for (int i = 0; i < offLineList.size(); i++) {
			offLineList.get(i).setOrderNum(orderNum);
		}
		
		
		listView_combo_offline = (MyListView) findViewById(R.id.listView_combo_offline);
		listView_combo_online = (MyListView) findViewById(R.id.listView_combo_online);
		
		comboLineAdapterOn = new ComboLineAdapter(ExpenseDetailDialogActivity.this, onLineList);
		comboLineAdapterOff = new ComboLineAdapter(ExpenseDetailDialogActivity.this, offLineList);
		listView_combo_offline.setAdapter(comboLineAdapterOff);
		listView_combo_online.setAdapter(comboLineAdapterOn);
		
	}
	
}
