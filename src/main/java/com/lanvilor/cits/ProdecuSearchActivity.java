/*
 * Lets the user pick scenic-spot search filters in five groups (region, theme, payment type,
 * level, price), each an expandable list of checkbox options. The options for the first two groups
 * and the current filter values arrive as intent extras, and the adapter's initializer turns those
 * values into ticked entries in statusHashMap and headers showing the chosen option. Child clicks
 * keep at most one option ticked in the clicked group and update its header, reset unticks
 * everything, and confirm encodes the ticked options back into extras and returns them with result
 * code 2.
 */
package com.lanvilor.cits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilor.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ProdecuSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Group headers as shown, including the chosen option in parentheses; generalsTypes1 keeps the
	 * bare names these are rebuilt from.
	 */
	private String[] generalsTypes = new String[] { "行政地区",
			"景点主题", "景点支付方式", "景点级别", "景点价格" };
	private String[] generalsTypes1 = new String[] { "行政地区",
			"景点主题", "景点支付方式", "景点级别", "景点价格" };
	/**
	 * Extra key for each group, by the same index, used both to read the incoming filters and to
	 * write the chosen ones.
	 */
	private String[] prame = new String[] { "administrativeDistricts",
			"theme", "scenicPaymentType", "level", "scenicPrice" };
	ExpandableListAdapter adapter;
	// 保存各子项的选中状态，键为“组序号,子项序号”
	private Map<String, Boolean> statusHashMap;
	// 用二维数组存储组内数据
	private String[][] generals = new String[5][];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_prodecu_search);
		intent = getIntent();
		// Both extras must be present, since the adapter initializer and the click handlers read
		// the length of every group.
		generals[0] = intent.getStringArrayExtra("generals");
		generals[1] = intent.getStringArrayExtra("themlist");
		findViewById(R.id.tv_prd_qd).setOnClickListener(this);
		findViewById(R.id.tv_prd_cz).setOnClickListener(this);
		setAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// Child 0 of groups 2 to 4 is "全部" (all), which is why their saved values are offset:
		// payment type and level store the index minus one, price stores the index itself.
		generals[2] = new String[] { "全部", "在线支付", "景区现付" };
		generals[3] = new String[] { "全部", "4A", "5A", "其他" };
		generals[4] = new String[] { "全部", "0-50", "50-100", "100-200", "200以上" };
		adapter = new BaseExpandableListAdapter() {
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			{
				// 根据传入的筛选条件初始化各子项的选中状态
				statusHashMap = new HashMap<String, Boolean>();
				for (int i = 0; i < generalsTypes.length; i++) {
					// A missing or empty extra ticks child 0 of the group, and a value equal to an
					// option's text ticks that option; for groups 0 and 1 a value matching no
					// option leaves every child unticked.
					String str = intent.getStringExtra(prame[i]);
					for (int a = 0; a < generals[i].length; a++) {

						if (generals[i][a].equals(str)) {
							statusHashMap.put(i + "," + a, true);
							generalsTypes[i] = generalsTypes1[i]
									+ "(" + generals[i][a] + ")";
						} else {
							statusHashMap.put(i + "," + a, false);
							if (StringUtils.isNotEmpty(str)) {
								if (i == 2 || i == 3 || i == 4) {
									// Groups 2 to 4 expect a number here, so any non-empty value
									// that isn't numeric throws; e.g. a level of "1" ticks child 2
									// ("5A"), a payment type of "0" ticks child 1, and a price of
									// "2" ticks child 2 ("50-100").
									int selected = Integer.valueOf(str);
									if (i == 2 || i == 3) {
										if (selected + 1 == a) {
											statusHashMap.put(i + "," + a, true);
											generalsTypes[i] = generalsTypes1[i]
													+ "(" + generals[i][a] + ")";
										}
									}
									if (i == 4) {
										if (selected == a) {
											statusHashMap.put(i + "," + a, true);
											generalsTypes[i] = generalsTypes1[i]
													+ "(" + generals[i][a] + ")";
										}
									}

								}
							} else {
								if (a == 0) {
									statusHashMap.put(i + "," + a, true);
									generalsTypes[i] = generalsTypes1[i]
											+ "(" + generals[i][a] + ")";
								}
							}
						}
					}
				}
			}

			// 定义获取组名的方法
			public Object getGroup(int groupPosition) {
				return generalsTypes[groupPosition];
			}

			// 定义获取组数的方法
			public int getGroupCount() {
				return generalsTypes.length;
			}

			// 定义获取该组Id的方法
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			// 定义获取子项数据的方法
			public Object getChild(int groupPosition, int childPosition) {
				return generals[groupPosition][childPosition];
			}

			// 获取子项数的方法
			public int getChildrenCount(int groupPosition) {
				return generals[groupPosition].length;
			}

			// 获取子项id的方法
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			// Ids are group and child positions, which stay fixed because the option arrays are
			// not reassigned after setup.
			public boolean hasStableIds() {
				return true;
			}

			/**
			 * 定义父项的视图
			 */
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// A new view is inflated on each call; the open icon is the default and is swapped
				// for the collapsed one when the group is closed.
				convertView = inflate.inflate(
						R.layout.activity_product_choose_father, null);
				TextView textView = (TextView) convertView
						.findViewById(R.id.group);
				ImageView group_img = (ImageView) convertView
						.findViewById(R.id.group_img);
				textView.setText(getGroup(groupPosition).toString());
				group_img.setImageResource(R.drawable.it_open2);
				// 收起时显示收起图标
				if (!isExpanded) {
					group_img.setImageResource(R.drawable.t_norml2);
				}

				return convertView;
			}

			/**
			 * 定义子项的视图
			 */
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				convertView = inflate.inflate(
						R.layout.activity_product_choose_child, null);
				TextView textView = (TextView) convertView
						.findViewById(R.id.textview);
				textView.setText(getChild(groupPosition, childPosition)
						.toString());
				CheckBox childBox = (CheckBox) convertView
						.findViewById(R.id.ck_choose);
				// The initializer fills every "group,child" key and reset sets them to false
				// rather than removing them, so this Boolean unboxes without a null.
				Boolean nowStatus = statusHashMap.get(groupPosition + ","
						+ childPosition);
				childBox.setChecked(nowStatus);
				return convertView;
			}

			@Override
			public boolean isChildSelectable(int arg0, int arg1) {
				return true;
			}
		};

		ExpandableListView expandableListView = (ExpandableListView) this
				.findViewById(R.id.filterlist);
		expandableListView.setAdapter(adapter);
		expandableListView.setOnChildClickListener(new OnChildClickListenerImpl());
		expandableListView.setOnGroupClickListener(new OnGroupClickListenerImpl());
		expandableListView.setOnGroupCollapseListener(new OnGroupCollapseListenerImpl());
		expandableListView.setOnGroupExpandListener(new OnGroupExpandListenerImpl());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_prd_cz:
			// Unticks every option, child 0 included, and restores the bare group names;
			// confirming right after sends no extra for any group.
			for (int i = 0; i < generalsTypes.length; i++) {
				for (int a = 0; a < generals[i].length; a++) {
						statusHashMap.put(i + "," + a, false);
				}
			}
			generalsTypes = new String[] { "行政地区",
					"景点主题", "景点支付方式", "景点级别", "景点价格" };
			((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
			break;
		case R.id.tv_prd_qd:
			Intent intent = new Intent();
			// Only ticked entries are written, and each "group,child" key is split back into its
			// two indexes.
			for (Map.Entry<String, Boolean> et : statusHashMap.entrySet()) {
				if (et.getValue().equals(true)) {
					String[] ch = et.getKey().split(",");
					int i = Integer.valueOf(ch[0]);
					int j = Integer.valueOf(ch[1]);
					// Groups 0 and 1 send the option text, 2 and 3 the child index minus one, and
					// 4 the index; e.g. level child 2 ("5A") sends "1", price child 4 sends "4".
					if (i < 2) {
						intent.putExtra(prame[i], generals[i][j]);
					} else if (i < 4) {
						intent.putExtra(prame[i], j - 1 + "");
					} else {
						intent.putExtra(prame[i], j + "");
					}
					// Child 0 is always overridden to an empty value, so choosing "全部" means no
					// filter for that group.
					if (j == 0) {
						intent.putExtra(prame[i], "");
					}

				}
			}
			// Result code 2 carries the chosen filters back to the screen that started this one.
			setResult(2, intent);
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 子项点击：切换所点子项的选中状态，同组其他子项取消选中
	 */
	private class OnChildClickListenerImpl implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			inintProgressDialog();
			// A fresh view is built for each child of the clicked group just to read its current
			// state from statusHashMap through the checkbox.
			int childSum = adapter.getChildrenCount(groupPosition);
			for (int childIndex = 0; childIndex < childSum; childIndex++) {
				boolean isLast = false;
				if (childIndex == childSum - 1) {
					isLast = true;
				}
				// 得到子项
				CheckBox cBox = (CheckBox) adapter
						.getChildView(groupPosition, childIndex, isLast, null,
								null).findViewById(R.id.ck_choose);
				// 若子项原始状态为勾上，则去掉勾，否则相反
				cBox.toggle();
				// 获取当前状态
				boolean itemIsCheck = cBox.isChecked();
				TextView tView = (TextView) adapter.getChildView(groupPosition,
						childIndex, isLast, null, null).findViewById(
						R.id.textview);
				tView.getText().toString();
				// Only the clicked child keeps its toggled state, so clicking a ticked option
				// unticks it and restores the bare header, while every other child of the group is
				// set to false.
				if (childIndex == childPosition) {
					if (itemIsCheck) {
						generalsTypes[groupPosition] = generalsTypes1[groupPosition] + "("
								+ generals[groupPosition][childIndex] + ")";
					} else {
						generalsTypes[groupPosition] = generalsTypes1[groupPosition];
					}
					statusHashMap
							.put(groupPosition + "," + childIndex, itemIsCheck);
				} else {
					statusHashMap.put(groupPosition + "," + childIndex, false);
				}

				((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
			}
			// The progress dialog shown at the start is closed once the group is updated;
			// returning true marks the click as handled.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return true;
		}
	}

	/**
	 * 监听组的展开状态
	 */
	private class OnGroupExpandListenerImpl implements ExpandableListView.OnGroupExpandListener {
		/**
		 * 展开组
		 */
		@Override
		public void onGroupExpand(int groupPosition) {

		}
	}

	/**
	 * 监听组的折叠状态
	 */
	private class OnGroupCollapseListenerImpl implements ExpandableListView.OnGroupCollapseListener {

		/**
		 * 折叠组
		 */
		@Override
		public void onGroupCollapse(int groupPosition) {
		}
	}

	/**
	 * 设置组的点击响应
	 */
	private class OnGroupClickListenerImpl implements ExpandableListView.OnGroupClickListener {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			// Returning false leaves expanding and collapsing the group to the list itself.
			return false;
		}
	}

}
