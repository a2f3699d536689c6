/*
 * Feeds the home-page banner ViewPager an endlessly repeating set of pages built from a list of
 * carousel entries. getCount reports Integer.MAX_VALUE, and instantiateItem folds each position
 * back onto the list with a modulo. For each page it inflates the banner layout, loads the entry's
 * picture and attaches a click handler. The handler switches on action_type to start
 * AboutusActivity with the entry's link, a scenic list or detail screen, a travel-partner screen
 * or a chat screen.
 */
package com.lanvilor.cits.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.AboutusActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.FindTourActivity;
import com.lanvilor.cits.activity.VacationLandListActivity;
import com.lanvilor.cits.home.entity.CarrouseEntivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.yueyou.chat.activity.FindPeopleToChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *@describe 轮播广告的Adapter
 */
public class CarrouselAdapter extends PagerAdapter {
	private Context mContext;
	private DisplayImageOptions options;
	private List<CarrouseEntivity> mList;
	public CarrouselAdapter(List<CarrouseEntivity> list, Context context){
		this.mContext = context;
		this.mList = list;
		// Image display options are built once here and reused for every page.
		options = ImageUtils.config(mContext, 0);
		
	}

	@Override
	public int getCount() {
		// Pages never run out, so swiping wraps round; the real list index comes from the modulo
		// in instantiateItem.
		return Integer.MAX_VALUE;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated View itself as the page key, so an identity
		// comparison is enough.
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.homepage_banner, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.bannerImage);
		// With 3 entries, position 7 maps to index 7 % 3 = 1; an empty list makes the modulo throw
		// ArithmeticException, so the list must hold at least one entry before paging starts.
		final CarrouseEntivity carrouseEntivity = mList.get(position % mList.size());
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A null or unmatched action_type matches no branch, since each comparison calls
				// equals on the literal, so the tap does nothing.
				String actionType = carrouseEntivity.getAction_type();
				if("url".equals(actionType)){
					MobclickAgent.onEvent(mContext, carrouseEntivity.getAdv_id());	
					intent.setClass(mContext, AboutusActivity.class);
					intent.putExtra("picurl", carrouseEntivity.getAdvert_pic());
					intent.putExtra("title", carrouseEntivity.getAdvert_title());
					intent.putExtra("adcontent", carrouseEntivity.getAdvert_content());
					intent.putExtra("url", carrouseEntivity.getAction());
					mContext.startActivity(intent);
				}else if ("url_islogin".equals(actionType)) {
					MobclickAgent.onEvent(mContext, carrouseEntivity.getAdv_id());
					// The static login flag decides the path; when not logged in, mContext is cast
					// to BaseActivity, so this adapter must be built with a BaseActivity Context.
					if(BaseActivity.loginStat){
						intent.setClass(mContext, AboutusActivity.class);
						intent.putExtra("picurl", carrouseEntivity.getAdvert_pic());
						intent.putExtra("title", carrouseEntivity.getAdvert_title());
						intent.putExtra("adcontent", carrouseEntivity.getAdvert_content());
						intent.putExtra("url", carrouseEntivity.getAction());
						mContext.startActivity(intent);
					}else{
						//没有登录
						((BaseActivity)mContext).loginFilterMethod("", intent);
					}
				}else if ("scenicNearby".equals(actionType)){
					intent.setClass(mContext, VacationLandListActivity.class);
					// The type extra selects the list: 0 for nearby, 1 for inland, 2 for abroad,
					// each sent with theme_code "0".
					intent.putExtra("type", 0);
					intent.putExtra("theme_code", "0");
					mContext.startActivity(intent);
				}else if ("scenicInland".equals(actionType)) {
					intent.setClass(mContext, VacationLandListActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("theme_code", "0");
					mContext.startActivity(intent);
				}else if ("scenicAbroad".equals(actionType)) {
					intent.setClass(mContext, VacationLandListActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("theme_code", "0");
					mContext.startActivity(intent);
				}else if ("scenicDetail".equals(actionType)) {
					intent.setClass(mContext, VacationLandDetailActivity.class);
					String action = carrouseEntivity.getAction();
					// For scenic details the action field carries the spot code rather than a
					// link.
					intent.putExtra("spotCode", action);
					mContext.startActivity(intent);
				}else if ("rendezvousIndex".equals(actionType)) {
					intent.setClass(mContext, FindTourActivity.class);
					mContext.startActivity(intent);
				}else if ("rendezvousYou".equals(actionType)) {
					intent.setClass(mContext, FindTourActivity.class);
					mContext.startActivity(intent);
				}else if ("rendezvousOnway".equals(actionType)) {
					// yueyou_tab picks the FindTourActivity tab: 1 here and 2 for rendezvousTuCao,
					// while rendezvousIndex and rendezvousYou pass no tab.
					intent.putExtra("yueyou_tab", 1);
					intent.setClass(mContext, FindTourActivity.class);
					mContext.startActivity(intent);
				}else if ("rendezvousChat".equals(actionType)) {
					intent.setClass(mContext, FindPeopleToChat.class);
					mContext.startActivity(intent);
				}else if ("rendezvousTuCao".equals(actionType)) {
					intent.putExtra("yueyou_tab", 2);
					intent.setClass(mContext, FindTourActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		// The picture is requested after the listener is set; ImageLoader fills the view
		// asynchronously.
		ImageLoader.getInstance().displayImage(carrouseEntivity.getAdvert_pic(), imageView, options);
		container.addView(view);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the page View that instantiateItem added, so off-screen pages do not pile up in
		// the container.
		container.removeView((View) object);
	}
	
}
