/*
 * Lists the child products of the Product passed in the "product" extra, leaving out any whose id
 * is already in orderList, with one checkbox per row. Tapping a row toggles its box and records
 * the state by position in MyAdapter's selection map. The confirm button reads that map back,
 * appends each checked child to orderList with quantity "1", and finishes with result code 2. If
 * nothing is checked, it shows a toast and the screen stays open.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltavo.view.MyAdapter;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class MoreTicketChooseActivity extends BaseActivity implements android.view.View.OnClickListener {
	@InjectView(R.id.lv_prd_child)
	private ListView lv_prd_child;
	private MyAdapter mAdapter;
	private Product product;
	private int checkNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more_ticket_choose);
		setTopTitle("选择产品");
		this.intent = getIntent();
		product = (Product) intent.getSerializableExtra("product");
		findViewById(R.id.btn_td_yj).setOnClickListener(this);

		success();
	}

	public void threadRun() throws Exception {
		super.threadRun();
	}

	protected void success() {
		List<SubProduct> list = product.getChildProduct();
		// Walks backwards so that removing the element at i does not shift the items still to be
		// checked. A child is dropped when its id matches any entry in orderList, so items already
		// ordered are not offered again.
		for (int i = list.size() - 1; i >= 0; i--) {
			SubProduct sb = list.get(i);
			for (int j = 0; j < orderList.size(); j++) {
				SubProduct ssb = (SubProduct) orderList.get(j);
				if (sb.getSubProductId().equals(ssb.getSubProductId())) {
					list.remove(sb);
				}
			}

		}
		mAdapter = new MyAdapter(list, this, product, lv_prd_child,
				R.layout.activity_page_set_file_items2);
		lv_prd_child.setAdapter(mAdapter);
		lv_prd_child
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, // The
																	// AdapterView
																	// where the
																	// click
																	// happened
							View arg1, // The view within the AdapterView that
										// was clicked
							int arg2, // The position of the view in the
										// adapter
							long arg3 // The row id of the item that was clicked
					) {
						// The row's tag is the holder with its checkbox. Toggling the box and
						// writing the result under the row position keeps the selection map in
						// step with what is shown.
						MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) arg1
								.getTag();
						holder.cb.toggle();

						MyAdapter.getIsSelected().put(arg2, holder.cb.isChecked());
						if(holder.cb.isChecked()){
							checkNum ++;
						}else{
							checkNum --;
						}
					}
				});
		super.success();
	}

	private void next() {
		List<SubProduct> list = product.getChildProduct();
		if (orderList == null) {
			orderList = new ArrayList<>();
		}
		String str = "";
		// Checks every position against the selection map. str only records whether anything was
		// picked: with children A and B checked it becomes "\nA\nB", and with none checked it
		// stays empty, so the toast is shown.
		for (int i = 0; i < list.size(); i++) {
			boolean b = (Boolean) MyAdapter.getIsSelected().get(i);
			if (b) {
				SubProduct subp = list.get(i);
				str += "\n" + subp.getSubProductName();
				subp.setQuantity("1");
				orderList.add(subp);
			}
		}

		if (StringUtils.isEmpty(str)) {
			toast("请选择产品");
		} else {
			intent = new Intent();
			// The intent carries no data; the picks are passed through orderList.
			setResult(2, intent);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_td_yj:
			next();
			break;
		}

	}
}
