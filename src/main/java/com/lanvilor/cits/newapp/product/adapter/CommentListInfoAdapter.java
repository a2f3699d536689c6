/*
 * Feeds CommentEntity records into rows of the comment_list_info_item layout, which holds an
 * avatar, a title and the comment text. Rows are inflated only when the list offers no recycled
 * view, and the looked-up children are kept in a ViewHolder tagged on the row for reuse. Each bind
 * loads the head picture and sets the comment text for that position.
 */
package com.lanvilor.cits.newapp.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvilor.cits.R;
import com.lanvilor.cits.imageload.ImageLoader;
import com.lanvilor.cits.newapp.product.bean.CommentEntity;
import com.lanvilor.cits.view.RoundImageView;

import java.util.List;

/**
 * 
 * 评论列表的适配器
 */
public class CommentListInfoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CommentEntity> commentList;
	private ImageLoader imageLoad;

	class ViewHolder {
		RoundImageView riv_comment_list_item;
		TextView tv_comment_list_title;
		TextView tv_comment_list_comment;
	}

	public CommentListInfoAdapter(Context context, List<CommentEntity> commentList) {
		this.context = context;
		this.commentList = commentList;
		// Fetching the inflater once in the constructor keeps the service lookup out of getView.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot rather than a particular comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root element's XML layout attributes are not applied, and
			// the list gives the row default parameters.
			convertView = inflater.inflate(R.layout.comment_list_info_item, null);
			viewHolder.riv_comment_list_item = (RoundImageView) convertView.findViewById(R.id.riv_comment_list_item);
			viewHolder.tv_comment_list_title = (TextView) convertView.findViewById(R.id.tv_comment_list_title);
			viewHolder.tv_comment_list_comment = (TextView) convertView.findViewById(R.id.tv_comment_list_comment);
			
			convertView.setTag(viewHolder);
		} else {
			// Reusing the tagged holder skips the three findViewById calls on recycled rows.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every bind constructs a new ImageLoader and passes it the URL, the avatar view and
		// head_def_pic.
		new ImageLoader(context).displayImage(commentList.get(position).getHeadPic(), viewHolder.riv_comment_list_item,
				R.drawable.head_def_pic);
		viewHolder.tv_comment_list_comment.setText(commentList.get(position).getComment());
		
		return convertView;
	}

}
