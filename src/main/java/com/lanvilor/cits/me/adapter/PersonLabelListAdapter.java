/*
 * Binds LabelEntity items to the wrapping CustomAdapter view, one text item each. An entry whose
 * label_id is the empty string is shown as the add-label prompt instead of its name. The list is
 * read by reference, and this adapter does not insert that placeholder itself. Recycled item views
 * are reused and only their text is reset.
 */
package com.lanvilor.cits.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.lanvilor.cits.R;
import com.lanvilor.cits.yueyou.tucao.entity.LabelEntity;

import java.util.List;

/**
 * 个人资料中的已选标签（自动换行排列）；id 为空的占位项显示“添加标签”
 */
public class PersonLabelListAdapter extends CustomAdapter {

	private List<LabelEntity> labels;
	private LayoutInflater inflater;

	public PersonLabelListAdapter(Context context, List<LabelEntity> labels) {
		this.labels = labels;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_label_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.label_name);
		LabelEntity label = labels.get(position);
		// Only an exact empty-string id shows the prompt; any other id, including null, shows
		// label_name.
		name.setText("".equals(label.getLabel_id()) ? "添加标签" : label.getLabel_name());
		return convertView;
	}
}
