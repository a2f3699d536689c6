/*
 * Shows the booking notes of a Product passed in as the Serializable "product" extra. For each of
 * six fields it fills the matching TextView when the value is non-empty, and otherwise hides that
 * field's whole row, so only notes with content appear. The reminder is converted from HTML to
 * plain text before it is shown.
 */
package com.lanvilor.cits;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltavo.utils.StringTool;
import com.weltavo.vo.Product;
import com.lanvilor.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class TicketYdxzActivity extends BaseActivity {
	@InjectView(R.id.ydxzkfsj) private TextView ydxzkfsj;//开放时间
	@InjectView(R.id.ydxzfybh) private TextView ydxzfybh;//费用包含
	@InjectView(R.id.ydxzthzc) private TextView ydxzthzc;//特惠政策
	@InjectView(R.id.ydxzryfs) private TextView ydxzryfs;//入园方式
	@InjectView(R.id.ydxztggz) private TextView ydxztggz;//退改规则
	@InjectView(R.id.ydxzwxts) private TextView ydxzwxts;//温馨提示
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_ydxz);
		setTopTitle(getString(R.string.title_activity_ticket_ydxz));
		this.intent = getIntent();
		// The extra must be present; its values are shown directly, with no reload.
		Product product = (Product) this.intent.getSerializableExtra("product");
		// Hiding the ll_ container instead of the TextView removes the row's label along with its
		// value.
		if (StringUtils.isNotEmpty(product.getBusinessHours())) {
			ydxzkfsj.setText(product.getBusinessHours());
		}else {
			findViewById(R.id.ll_ydxzkfsj).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(product.getProductCost())) {
			ydxzfybh.setText(product.getProductCost());
		}else {
			findViewById(R.id.ll_ydxzfybh).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(product.getPreferencePolicy())) {
			ydxzthzc.setText(product.getPreferencePolicy());
		}else {
			findViewById(R.id.ll_ydxzthzc).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(product.getEnterMode())) {
			ydxzryfs.setText(product.getEnterMode());
		}else {
			findViewById(R.id.ll_ydxzryfs).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(product.getBackToRule())) {
			ydxztggz.setText(product.getBackToRule());
		}else {
			findViewById(R.id.ll_ydxztggz).setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(product.getKindlyReminder())) {
			// Only the reminder goes through htmlToText; the other fields are shown as raw text.
			ydxzwxts.setText(StringTool.htmlToText(product.getKindlyReminder()));
		}else {
			findViewById(R.id.ll_ydxzwxts).setVisibility(View.GONE);
		}
	}
	
}
