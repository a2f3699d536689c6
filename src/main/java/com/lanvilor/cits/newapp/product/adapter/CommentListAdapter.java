/*
 * Binds a list of CommentEntity records to rows of the comment_list_item layout. getView inflates
 * a row only when the list offers no recycled view, and caches its five child views in a
 * ViewHolder stored as the row's tag. On every call it then fills the avatar, name, time, comment
 * text and rating from the entry at that position.
 */
package com.lanvilor.cits.newapp.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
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
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CommentEntity> commentList;
	private ImageLoader imageLoad;

	class ViewHolder {
		RoundImageView riv_comment_list_item;
		TextView tv_comment_list_title;
		TextView tv_comment_list_time;
		TextView tv_comment_list_comment;
		RatingBar rb_comment_list;
		
		
	}

	public CommentListAdapter(Context context, List<CommentEntity> commentList) {
		this.context = context;
		this.commentList = commentList;
		// Resolving the inflater once here lets getView inflate rows without looking up the system
		// service on each call.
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
		// The id is just the position, so an id names a slot, not a particular comment, and it
		// shifts when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the root element's XML layout attributes are not turned into
			// layout params, so the list gives the row default parameters.
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			viewHolder.riv_comment_list_item = (RoundImageView) convertView.findViewById(R.id.riv_comment_list_item);
			viewHolder.tv_comment_list_title = (TextView) convertView.findViewById(R.id.tv_comment_list_title);
			viewHolder.tv_comment_list_time = (TextView) convertView.findViewById(R.id.tv_comment_list_time);
			viewHolder.tv_comment_list_comment = (TextView) convertView.findViewById(R.id.tv_comment_list_comment);
			viewHolder.rb_comment_list = (RatingBar) convertView.findViewById(R.id.rb_comment_list);
			
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder created when it was first inflated, so the
			// findViewById lookups are not repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new ImageLoader is constructed on each call and given the head picture URL, the round
		// avatar view and head_def_pic.
		new ImageLoader(context).displayImage(commentList.get(position).getHeadPic(), viewHolder.riv_comment_list_item,
				R.drawable.head_def_pic);
		viewHolder.tv_comment_list_title.setText(commentList.get(position).getName());
		viewHolder.tv_comment_list_time.setText(commentList.get(position).getCreateTime());
		viewHolder.tv_comment_list_comment.setText(commentList.get(position).getComment());
		// getGrade must hold a whole-number string: "4" gives four stars, while null, "" or "4.5"
		// make Integer.parseInt throw and the row is not built.
		viewHolder.rb_comment_list.setRating(Integer.parseInt(commentList.get(position).getGrade()));
		
		return convertView;
	}

}
