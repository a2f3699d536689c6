/*
 * Serves the home-page special-offer ViewPager as an endlessly repeating set of banner pages built
 * from a list of SpecialEntity records. instantiateItem folds each position onto the list with a
 * modulo and loads the theme picture. It also sets a click listener that passes the record's id,
 * action_type, action, name, content and picture to goWebpage. goWebpage picks the target screen
 * from action_type and starts it with mContext, which must be a BaseActivity for the logged-out
 * case.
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
import com.lanvilor.cits.guide.activity.GuideInfoActivity;
import com.lanvilor.cits.guide.entity.GuideEntity;
import com.lanvilor.cits.home.entity.SpecialEntity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.yueyou.chat.activity.FindPeopleToChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 *@describe 优惠秒杀的Adapter
 */
public class SpecialOfferAdapter extends PagerAdapter {
	private Context mContext;
	private DisplayImageOptions options;
	private List<SpecialEntity> mList;
	public SpecialOfferAdapter(List<SpecialEntity> list, Context context){
		this.mContext = context;
		this.mList = list;
		// Display options are built once and shared by every banner page.
		options = ImageUtils.config(mContext, 0);
		
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages make the pager appear endless; positions are folded back by the
		// modulo in instantiateItem.
		return Integer.MAX_VALUE;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(mContext, R.layout.homepage_banner, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.bannerImage);
		// With 4 records, position 10 gives index 10 % 4 = 2; an empty list throws
		// ArithmeticException here.
		final SpecialEntity specialEntity = mList.get(position % mList.size());
		// Unlike the carousel adapter, the picture request is issued before the click listener is
		// attached; ImageLoader fills the view asynchronously.
		ImageLoader.getInstance().displayImage(specialEntity.getTheme_pic(), imageView, options);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goWebpage(specialEntity.getAdv_id(), specialEntity.getAction_type(), specialEntity.getAction(), specialEntity.getTheme_name(), specialEntity.getTheme_content(), specialEntity.getTheme_pic());
			}
		});
		container.addView(view);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the View that instantiateItem returned as the page key.
		container.removeView((View) object);
	}
	
	
	/**
	 * 根据获取的Id来跳转相应的页面
	 * @param id
	 */
	private void goWebpage(String id, String type, String acion, String title, String content, String pic){
			// Follows the same routing as the carousel click handler, plus a guidesDetail case;
			// the umeng event with the offer id is logged only for the two url types.
			Intent intent = new Intent();
			// Here and in every later branch except url_islogin, type is the receiver of equals,
			// so a null action_type throws NullPointerException; an unmatched type starts nothing.
			if(type.equals("url")){
				MobclickAgent.onEvent(mContext, id);	
				intent.setClass(mContext, AboutusActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("adcontent", content);
				intent.putExtra("picurl", pic);
				intent.putExtra("url", acion);
				mContext.startActivity(intent);
			}else if ("url_islogin".equals(type)) {
				MobclickAgent.onEvent(mContext, id);
				// Logged-out users are handed to BaseActivity.loginFilterMethod with the
				// still-empty Intent instead of the page being started.
				if(BaseActivity.loginStat){
					intent.setClass(mContext, AboutusActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("adcontent", content);
					intent.putExtra("picurl", pic);
					intent.putExtra("url", acion);
					mContext.startActivity(intent);
				}else{
					//没有登录
					((BaseActivity)mContext).loginFilterMethod("", intent);
				}
			}else if (type.equals("scenicInland")) {
				intent.setClass(mContext, VacationLandListActivity.class);
				// The type extra is 1 for inland, 0 for nearby and 2 for abroad; unlike the
				// carousel, no theme_code extra is sent.
				intent.putExtra("type", 1);
				mContext.startActivity(intent);
			}else if (type.equals("scenicNearby")) {
				intent.setClass(mContext, VacationLandListActivity.class);
				intent.putExtra("type", 0);
				mContext.startActivity(intent);
			}else if (type.equals("scenicAbroad")) {
				intent.setClass(mContext, VacationLandListActivity.class);
				intent.putExtra("type", 2);
				mContext.startActivity(intent);
			}else if(type.equals("scenicDetail")){
				intent.setClass(mContext, VacationLandDetailActivity.class);
				intent.putExtra("spotCode", acion);
				mContext.startActivity(intent);
			}else if (type.equals("guidesDetail")) {
				intent.setClass(mContext, GuideInfoActivity.class);
				// The guide screen receives a GuideEntity rebuilt from the offer: action as the
				// guide id, picture as the guide picture, title as the guide name.
				GuideEntity guideEntity = new GuideEntity();
				guideEntity.setGuides_id(acion);
				guideEntity.setGuides_pic(pic);
				guideEntity.setGuides_name(title);
				intent.putExtra("guideEntity", guideEntity);
				mContext.startActivity(intent);
			}
			else if(type.equals("rendezvousIndex")){
				intent.setClass(mContext, FindTourActivity.class);
				mContext.startActivity(intent);
			}else if(type.equals("rendezvousYou")){
				intent.setClass(mContext, FindTourActivity.class);
				mContext.startActivity(intent);
			}else if(type.equals("rendezvousOnway")){
				// yueyou_tab values 1 and 2 select FindTourActivity tabs for rendezvousOnway and
				// rendezvousTuCao.
				intent.putExtra("yueyou_tab", 1);
				intent.setClass(mContext, FindTourActivity.class);
				mContext.startActivity(intent);
			}else if(type.equals("rendezvousChat")){
				intent.setClass(mContext, FindPeopleToChat.class);
				mContext.startActivity(intent);
			}else if(type.equals("rendezvousTuCao")){
				intent.putExtra("yueyou_tab", 2);
				intent.setClass(mContext, FindTourActivity.class);
				mContext.startActivity(intent);
			}
	}
}
