/*
 * Lists the sub-products of one product, each row showing its name, struck-through market price,
 * sales price, bonus points and payment type. Checkbox states live in a static map keyed by row
 * position, which is created empty and filled with false by each new adapter. Rows open an
 * introduction dialog, a resource-detail screen or, in the booking layout only, the order flow.
 * The order flow passes the chosen sub-product through the static BaseActivity.orderList.
 * setListViewHeightBasedOnChildren sizes a ListView to fit every row at once.
 */
package com.weltavo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavo.db.DbHelper;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.DilogActivity;
import com.lanvilor.cits.OrderNextActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.ResourceAddActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MyAdapter extends BaseAdapter {

	private List<SubProduct> list;
	private Context context;
	private LayoutInflater inflater = null;

	private DbHelper db = new DbHelper<>();
	private Product product;
	/**
	 * Static, so every MyAdapter instance shares one map, and each constructor replaces it;
	 * getIsSelected and setIsSelected expose it to other classes.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	private String path;
	private ListView lv_prd_child;
	/**
	 * Row layout resource; it decides which optional views exist in a row and whether the booking
	 * button is wired.
	 */
	private int layout;

	public MyAdapter(List<SubProduct> list, Context context, Product product, ListView lv_prd_child, int layout) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.product = product;
		this.isSelected = new HashMap<Integer, Boolean>();
		this.path = path;
		this.lv_prd_child = lv_prd_child;
		this.layout = layout;

		// Runs after list is assigned, because it sizes the selection map from list.size().
		initDate();

	}

	/**
	 * Marks every position 0..size-1 as unchecked; with 3 sub-products the map becomes
	 * {0=false,1=false,2=false}.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflates and caches child views only for new rows; recycled rows reuse the cached
		// ViewHolder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layout, null);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.tvsiz = (TextView) convertView.findViewById(R.id.item_tv_size);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.tv_product_pay = (TextView) convertView.findViewById(R.id.tv_product_pay);
			holder.tv_product_pay_new = (TextView) convertView.findViewById(R.id.tv_product_pay_new);
			holder.item_tv_yd = (LinearLayout) convertView.findViewById(R.id.item_tv_yd);
			holder.tv_zxzf = (TextView) convertView.findViewById(R.id.tv_zxzf);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.introductionInfo_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SubProduct subProduct = list.get(position);
		// The introduction container only exists in some row layouts, so it is null-checked before
		// wiring the dialog.
		if (holder != null && holder.layout != null) {
			holder.layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(MyAdapter.this.context, DilogActivity.class);
					intent.putExtra("content", subProduct.getIntroductionInfo());
					context.startActivity(intent);

				}
			});
		}
		// 根据isSelected来设置checkbox的选中状况
		if (getIsSelected() != null && holder != null) {
			if (holder.cb != null) {
				// The null check guards against unboxing a missing entry, such as a position added
				// to list after the map was filled.
				if (getIsSelected().get(position) != null) {
					holder.cb.setChecked(getIsSelected().get(position));
				}
			}
		}

		// The row's SubProduct is stored on the checkbox so that code handling the checkbox can
		// tell which item it belongs to.
		holder.cb.setTag(subProduct);
		holder.tv.setText(subProduct.getSubProductName());

		// An empty price or a price of "0" clears the text, so a recycled row never shows the
		// previous item's price.
		if (StringUtils.isNotEmpty(subProduct.getMarketPrice()) && !"0".equals(subProduct.getMarketPrice())) {
			holder.tv_product_pay.setText(Html.fromHtml("￥" + subProduct.getMarketPrice()));
			// setFlags replaces all paint flags with strike-through only, and the flag stays on
			// the recycled TextView.
			holder.tv_product_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		} else {
			holder.tv_product_pay.setText("");
		}

		if (StringUtils.isNotEmpty(subProduct.getSalesPrice()) && !"0".equals(subProduct.getSalesPrice())) {
			holder.tv_product_pay_new.setText("￥" + subProduct.getSalesPrice());

		} else {
			holder.tv_product_pay_new.setText("");
		}

		// Bonus points are inserted into the subproduct_items format string and rendered as HTML;
		// an empty value or "0" hides the view.
		String str = subProduct.getGiveIntegral();
		if (StringUtils.isNotEmpty(str) && !"0".equals(str)) {
			str = String.format(context.getString(R.string.subproduct_items), str);
			holder.tvsiz.setText(Html.fromHtml(str));
			holder.tvsiz.setVisibility(View.VISIBLE);
		} else {
			holder.tvsiz.setVisibility(View.GONE);
		}

		if (holder.tv_zxzf != null) {
			// A paymentType of "0" means online payment; any other value, including null, shows
			// on-site payment.
			if ("0".equals(subProduct.getPaymentType())) {
				holder.tv_zxzf.setText("在线支付");
			} else {
				holder.tv_zxzf.setText("景区现付");
			}
		}

		// Looked up on each call instead of through the holder; the listener captures this row's
		// subProduct.
		TextView tv_product_desc = (TextView) convertView.findViewById(R.id.tv_product_desc);
		tv_product_desc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null or empty resource list shows a toast instead of opening
				// ResourceAddActivity.
				if (null == subProduct.getResourceAddInfoList() || subProduct.getResourceAddInfoList().size() == 0) {
					Toast.makeText(MyAdapter.this.context, "暂无详细信息", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(MyAdapter.this.context, ResourceAddActivity.class);
					// The list is cast to Serializable so it can travel as an intent extra.
					intent.putExtra("ResourceAddInfoList", (Serializable) subProduct.getResourceAddInfoList());
					context.startActivity(intent);
				}

			}
		});

		TextView tvsx = (TextView) convertView.findViewById(R.id.detail_yd);
		if (tvsx != null) {
			tvsx.setText("预订");
		}
		// The booking button is wired only for the activity_page_set_file_items row layout; in
		// other layouts it keeps no listener.
		if (R.layout.activity_page_set_file_items == layout) {
			holder.item_tv_yd.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					next(subProduct);
				}
			});
		}
		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyAdapter.isSelected = isSelected;
	}

	/**
	 * Books exactly one unit of the chosen sub-product. It sets quantity "1" on the SubProduct
	 * itself, so the list item changes too.
	 */
	private void next(SubProduct prd) {
		List<SubProduct> orderList = new ArrayList<SubProduct>();
		if (prd == null) {
			Toast.makeText(context, "请选项产品", 1).show();
			return;
		}

		prd.setQuantity("1");
		orderList.add(prd);

		// The order is handed to OrderNextActivity through this static field rather than an extra,
		// so it must be set before startActivity.
		BaseActivity.orderList = orderList;

		Intent intent = new Intent();
		intent.setClass(context, OrderNextActivity.class);
		intent.putExtra("product", product);
		context.startActivity(intent);
	}

	public static class ViewHolder {
		public TextView tv;
		public TextView tvsiz;
		public CheckBox cb;
		public TextView tv_product_pay_new;
		public LinearLayout item_tv_yd;
		public TextView tv_product_pay;
		public TextView tv_zxzf; // 在线支付
		public LinearLayout layout;
	}

	/**
	 * 根据listview的子项个数来设置listview的高度，防止有scrollview时出现listview滚动问题
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();

		if (adapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built with no recycled view so that it can be measured separately.
			View listItem = adapter.getView(i, null, listView);
			// measure(0,0) uses an UNSPECIFIED spec, so each row reports its natural height.
			listItem.measure(0, 0);
			/* 计算子项view 的宽高 */
			totalHeight += listItem.getMeasuredHeight();
			/* 统计所有子项的总高度 */
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows; 3 rows of 100px with a 2px divider give 300
		// + 2*2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
