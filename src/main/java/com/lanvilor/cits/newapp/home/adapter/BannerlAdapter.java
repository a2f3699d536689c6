/*
 * Pages through banner entries with no end: getCount reports Integer.MAX_VALUE and instantiateItem
 * maps each position back into the list by modulo. Each page inflates homepage_banner, loads the
 * entry's listPic, adds itself to the container and is returned as the page key that
 * isViewFromObject and destroyItem rely on. A tap opens EventActivity with the entry's URL, name,
 * description and picture only when the network is available and activityType is "0".
 */
package com.lanvilor.cits.newapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltavo.utils.NetworkUtil;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.event.activity.EventActivity;
import com.lanvilor.cits.newapp.home.bean.AvdEntity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerlAdapter extends PagerAdapter {
	private Context mContext;
	private List<AvdEntity> avdEntitys;
	private DisplayImageOptions options;

	public BannerlAdapter(List<AvdEntity> avdEntitys, Context context) {
		mContext = context;
		this.avdEntitys = avdEntitys;
		options = ImageUtils.config(mContext, 0);
	}

	@Override
	public int getCount() {

		// Effectively endless so the user can keep swiping; the real entries repeat through the
		// modulo in instantiateItem.
		return Integer.MAX_VALUE;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.homepage_banner, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.bannerImage);
		// The list must be non-empty, since the index divides by its size; with 3 entries,
		// position 7 shows entry 7 % 3 = 1.
		final AvdEntity avdEntity = avdEntitys.get(position
				% avdEntitys.size());
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					Intent intent = new Intent();
					
					// Other activity types fall through, so the tap does nothing while online.
					if ("0".equals(avdEntity.getActivityType())) {
						intent.putExtra("url", avdEntity.getActivityURL());
						intent.putExtra("title", avdEntity.getActivityName());
						intent.putExtra("dec", avdEntity.getActivityDesc());
						intent.putExtra("pic", avdEntity.getListPic());
					
						intent.setClass(mContext, EventActivity.class);
						mContext.startActivity(intent);

					} 
					

				} else {
					// Offline, a toast is shown instead of navigating.
					ToastUtil.show(mContext, "请检查网络设置");
				}
			}
		});

		ImageLoader.getInstance().displayImage(avdEntity.getListPic(),
				imageView, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so the cast holds.
		container.removeView((View) object);
	}

}
