/*
 * Builds the first home page: a horizontal pager of two navigation fragments with dot indicators,
 * two vertical pagers (a carousel and a special-offer column) that advance by themselves, an
 * animated three-arrow guide, and four image tiles that open targets chosen by each entry's action
 * type. The lists arrive through the argument Bundle built by newInstence, are read back in
 * onCreate, and drive the views set up in onCreateView. Two Timers post messages to mMyHandler on
 * the main thread, and mMyHandler swaps in a fixed-speed scroller by reflection before each page
 * step. onDestroy stops the timers, the arrow loop and any queued messages.
 */
package com.lanvilor.cits.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.cits.AboutusActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.activity.FindTourActivity;
import com.lanvilor.cits.activity.VacationLandListActivity;
import com.lanvilor.cits.home.adapter.CarrouselAdapter;
import com.lanvilor.cits.home.adapter.DummyAdapter;
import com.lanvilor.cits.home.adapter.SpecialOfferAdapter;
import com.lanvilor.cits.home.animation.FixedSpeedScroller;
import com.lanvilor.cits.home.customview.VerticalViewPager;
import com.lanvilor.cits.home.entity.CarrouseEntivity;
import com.lanvilor.cits.home.entity.SpecialEntity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.util.ACache;
import com.lanvilor.cits.util.ImageUtils;
import com.lanvilor.cits.yueyou.chat.activity.FindPeopleToChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragmentFirst extends BaseFragment {
    private View view;
    private ViewPager mViewPager;
    private List<Fragment> listNavigation = new ArrayList<>();
    private HomeFragmentNavigationF homeFragmentNavigationF;
    private HomeFragmentNavigationS homeFragmentNavigationS;
    /**
     * Holds the instance most recently created by newInstence; it is overwritten on each call.
     */
    private static HomeFragmentFirst homeFragmentFirst;
    private ImageView iv1, iv2, iv3;
    /**
     * Geometry of iv1 captured on its first layout; iv1Temp is the moving top edge that the arrow
     * loop steps upward.
     */
    private int iv1Left, iv1Top, iv1Height, iv1Right, iv1Temp;
    private ArrowRunable arrowRunable;
    private RadioButton radioButton_dot1, radioButton_dot2;
    //获取fragmwnt所在的activity对象
    private Activity mActivity;
    private VerticalViewPager verticalviewpager_right;
    private VerticalViewPager carrousel_viewPager;
    private CarrouselAdapter carrouselAdapter;
    private List<CarrouseEntivity> carrouselList = new ArrayList<>();
    private List<SpecialEntity> specialOfferList = new ArrayList<>();
    private List<SpecialEntity> whereGoList = new ArrayList<>();
    private List<SpecialEntity> threePicList = new ArrayList<>();
    private List<SpecialEntity> fourPicList = new ArrayList<>();

    private SpecialOfferAdapter specialOfferAdapter;
    //缓存
    private ACache mCache;
    private ImageView imageView_home_first_bg;
    private DisplayImageOptions options, optionsHomeBg;
    //创建一个定时器
    private Timer mTimer1, mTimer2;
    private Handler handler = new Handler();
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; the
     * Timer threads only send it a what code, and the views are moved here. Code 0 steps the
     * carousel and code 1 steps the right-hand pager, each one page forward with a 1000 ms scroll.
     */
    private Handler mMyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setScrollerTime(1000, 0);
                    carrousel_viewPager.setCurrentItem(carrousel_viewPager.getCurrentItem() + 1);

                    break;
                case 1:
                    setScrollerTime(1000, 1);
                    verticalviewpager_right.setCurrentItem(verticalviewpager_right.getCurrentItem() + 1);
                    break;
            }
        }
    };
    /**
     * Replaced by setScrollerTime before every automatic page step.
     */
    private FixedSpeedScroller scroller;

    public HomeFragmentFirst() {
    }

    /**
     * Each list is cast to Serializable, so a List implementation that is not Serializable throws
     * ClassCastException here. Arguments are stored by key, so the parameter order (fourPicList
     * before threePicList) does not matter to onCreate.
     */
    public static HomeFragmentFirst newInstence(List<CarrouseEntivity> carrouselList, List<SpecialEntity> specialOfferList,
                                                List<SpecialEntity> whereGoList, List<SpecialEntity> fourPicList,
                                                List<SpecialEntity> threePicList) {
        Bundle args = new Bundle();
        args.putSerializable("carrouselList", (Serializable) carrouselList);
        args.putSerializable("specialOfferList", (Serializable) specialOfferList);
        args.putSerializable("whereGoList", (Serializable) whereGoList);
        args.putSerializable("threePicList", (Serializable) threePicList);
        args.putSerializable("fourPicList", (Serializable) fourPicList);
        homeFragmentFirst = new HomeFragmentFirst();
        homeFragmentFirst.setArguments(args);
        return homeFragmentFirst;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = ACache.get(mActivity);
        options = ImageUtils.config(mActivity,0);
        optionsHomeBg = ImageUtils.configHomeBg(mActivity,0);
        //homeFragmentNavigation
        homeFragmentNavigationF = new HomeFragmentNavigationF();
        homeFragmentNavigationS = new HomeFragmentNavigationS();
        listNavigation.add(homeFragmentNavigationF);
        listNavigation.add(homeFragmentNavigationS);
        // Replaces the empty initial lists with the ones stored by newInstence; every later use
        // reads these.
        carrouselList = (List<CarrouseEntivity>) getArguments().getSerializable("carrouselList");
        specialOfferList = (List<SpecialEntity>) getArguments().getSerializable("specialOfferList");
        whereGoList = (List<SpecialEntity>) getArguments().getSerializable("whereGoList");
        threePicList = (List<SpecialEntity>) getArguments().getSerializable("threePicList");
        fourPicList = (List<SpecialEntity>) getArguments().getSerializable("fourPicList");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept. When the fragment's view is re-created, the same view is
        // returned and none of the setup below (timers, listeners, adapters) runs a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fargment_main_first, container, false);
            imageView_home_first_bg = (ImageView) view.findViewById(R.id.imageView_home_first_bg);
            // The background image comes from the first threePicList entry; an empty list leaves
            // the layout's default.
            if(threePicList.size()!=0){
                ImageLoader.getInstance().displayImage(threePicList.get(0).getTheme_pic(),imageView_home_first_bg,optionsHomeBg);
            }
            radioButton_dot1 = (RadioButton) view.findViewById(R.id.radioButton_dot1);
            radioButton_dot2 = (RadioButton) view.findViewById(R.id.radioButton_dot2);
            mViewPager = (ViewPager) view.findViewById(R.id.viewPager_first);
            verticalviewpager_right = (VerticalViewPager) view.findViewById(R.id.verticalviewpager_right);
            carrousel_viewPager = (VerticalViewPager) view.findViewById(R.id.carrousel_viewPager);
            mViewPager.setAdapter(new DummyAdapter(getChildFragmentManager(), listNavigation));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only pages 0 and 1 exist, one per navigation fragment; checking a dot keeps
                    // the indicator in step with swipes.
                    if (position == 0) {
                        radioButton_dot1.setChecked(true);
                    }
                    if (position == 1) {
                        radioButton_dot2.setChecked(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Marks page 0 before any swipe, so the indicator matches the starting page.
            radioButton_dot1.setChecked(true);

            //定时器切换 1
            mTimer1 = new Timer();
            // The first run is at 0 ms, then every 3000 ms; the right-hand pager below uses 4000
            // ms, so the two columns step at different times (0, 3, 6 s against 0, 4, 8 s).
            mTimer1.schedule(new TimerTask() {
                @Override
                public void run() {
                    mMyHandler.sendEmptyMessage(0);
                }
            }, 0, 3000);
            //定时器切换 2
            mTimer2 = new Timer();
            mTimer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    mMyHandler.sendEmptyMessage(1);
                }
            }, 0, 4000);
            iv1 = (ImageView) view.findViewById(R.id.guide_arrow_1);
            iv2 = (ImageView) view.findViewById(R.id.guide_arrow_2);
            iv3 = (ImageView) view.findViewById(R.id.guide_arrow_3);

            arrowRunable = new ArrowRunable();
            //获取iv1的宽高和位置
            iv1.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Positions and height are only valid after layout, which is
                                    // why they are read inside a global-layout listener. The
                                    // listener removes itself after the first pass, so the arrow
                                    // loop is started once.
                                    iv1Left = iv1.getLeft();
                                    iv1Height = iv1.getHeight();
                                    iv1Right = iv1.getRight();
                                    iv1Top = iv1.getTop();
                                    iv1Temp = iv1Top;
                                    //只创建一次，然后重复进行刷新，创建完成后注销该监听
                                    iv1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    //开始刷新
                                    handler.post(arrowRunable);
                                }
                            });
            // The start page is computed with 50 % size, and an empty list would throw
            // ArithmeticException there, so the carousel is only set up when it has entries.
            if (carrouselList.size() != 0) {
                initCarrouselData();
            }
            // Guarded for the same modulo reason: no special offers leaves that pager empty.
            if (specialOfferList.size() != 0) {
                initSpecialOffer();
            }
            // No size check here: initNaLi reads whereGoList entries 0 to 2 directly.
            initNaLi();
        }
        return view;
    }

    /**
     * Fills the four picture tiles. The first three come from whereGoList, which must hold at
     * least three entries; the fourth comes from the first fourPicList entry when one exists.
     */
    private void initNaLi() {
        ImageView imageView_home_first1 = (ImageView) view.findViewById(R.id.imageView_home_first1);
        ImageLoader.getInstance().displayImage(whereGoList.get(0).getTheme_pic(), imageView_home_first1, options);
        ImageView imageView_home_first2 = (ImageView) view.findViewById(R.id.imageView_home_first2);
        ImageLoader.getInstance().displayImage(whereGoList.get(1).getTheme_pic(), imageView_home_first2, options);
        ImageView imageView_home_first3 = (ImageView) view.findViewById(R.id.imageView_home_first3);
        ImageLoader.getInstance().displayImage(whereGoList.get(2).getTheme_pic(), imageView_home_first3, options);
        ImageView imageView_home_first4 = (ImageView) view.findViewById(R.id.imageView_home_first4);
        if(fourPicList.size()!=0){
            ImageLoader.getInstance().displayImage(fourPicList.get(0).getTheme_pic(), imageView_home_first4, options);
        }
        // Each tap passes that entry's id, action type, action, name, content and picture to
        // goWebpage, which decides where to go.
        imageView_home_first1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goWebpage(whereGoList.get(0).getAdv_id(),whereGoList.get(0).getAction_type(),
                        whereGoList.get(0).getAction(),whereGoList.get(0).getTheme_name(),whereGoList.get(0).getTheme_content(),
                        whereGoList.get(0).getTheme_pic());

            }
        });
        imageView_home_first2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goWebpage(whereGoList.get(1).getAdv_id(),whereGoList.get(1).getAction_type(),
                        whereGoList.get(1).getAction(),whereGoList.get(1).getTheme_name(),whereGoList.get(1).getTheme_content(),
                        whereGoList.get(1).getTheme_pic());
            }
        });
        imageView_home_first3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goWebpage(whereGoList.get(2).getAdv_id(),whereGoList.get(2).getAction_type(),
                        whereGoList.get(2).getAction(),whereGoList.get(2).getTheme_name(),whereGoList.get(2).getTheme_content(),
                        whereGoList.get(2).getTheme_pic());
            }
        });
        imageView_home_first4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a four-picture entry the slot stays blank and a tap on it does nothing.
                if (fourPicList.size() == 0) {
                    return;
                }
                goWebpage(fourPicList.get(0).getAdv_id(),fourPicList.get(0).getAction_type(),
                        fourPicList.get(0).getAction(),fourPicList.get(0).getTheme_name(),fourPicList.get(0).getTheme_content(),
                        fourPicList.get(0).getTheme_pic());
            }
        });
    }

    /**
     * 无限滚动
     */
    private void initCarrouselData() {
        carrouselAdapter = new CarrouselAdapter(carrouselList, mActivity);
        carrousel_viewPager.setAdapter(carrouselAdapter);
        // Start page = largest multiple of the list size not above 50: with 3 items, 50 % 3 = 2,
        // so the pager starts at 48; with 7 items, 50 % 7 = 1, giving 49.
        carrousel_viewPager.setCurrentItem(1);
        carrousel_viewPager.setCurrentItem(50 - (50 % carrouselList.size()));
    }

    /**
     * 特惠旅行 • 无限滚动
     */
    private void initSpecialOffer() {
        // Same setup as initCarrouselData, for the right-hand vertical pager; with 4 offers the
        // start page is 50 − 2 = 48.
        specialOfferAdapter = new SpecialOfferAdapter(specialOfferList, mActivity);
        verticalviewpager_right.setAdapter(specialOfferAdapter);
        verticalviewpager_right.setCurrentItem(1);
        verticalviewpager_right.setCurrentItem(50 - (50 % specialOfferList.size()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container, so the next onCreateView can return it
        // for a new parent.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable ends the postDelayed chain in ArrowRunable. Cancelling the timers
        // stops new messages, and removeCallbacksAndMessages(null) drops any step messages already
        // queued.
        if (handler != null && arrowRunable != null) {
            handler.removeCallbacks(arrowRunable);
        }
        if (mTimer1 != null) {
            mTimer1.cancel();
        }
        if (mTimer2 != null) {
            mTimer2.cancel();
        }
        mMyHandler.removeCallbacksAndMessages(null);
    }

    /**
     * position 0 targets the carousel and 1 the right-hand pager. Reflection replaces the pager's
     * private mScroller with a FixedSpeedScroller lasting scrollerTime ms, so the next
     * setCurrentItem animates at that speed.
     */
    public void setScrollerTime(int scrollerTime, int position) {
        try {
            Field mScroller = null;
            // The field is looked up on VerticalViewPager itself, so it must be declared in that
            // class. Any failure is swallowed, and the page step still happens with whatever
            // scroller is in place.
            mScroller = VerticalViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            if (position == 0) {
                scroller = new FixedSpeedScroller(carrousel_viewPager
                        .getContext(), new AccelerateInterpolator());

            } else if (position == 1) {
                scroller = new FixedSpeedScroller(verticalviewpager_right
                        .getContext(), new AccelerateInterpolator());

            }
            scroller.setTime(scrollerTime);
            if (position == 0) {
                mScroller.set(carrousel_viewPager, scroller);
            } else if (position == 1) {
                mScroller.set(verticalviewpager_right, scroller);
            }
        } catch (Exception e) {

        }
    }

    //定义一个箭头滚动任务类
    public class ArrowRunable implements Runnable {
        /**
         * Draws the three arrows stacked one height apart around iv1Temp, moves them up by one
         * height and reposts itself every 200 ms. Example: top 100 and height 20 give iv1 at
         * 79–99, iv2 at 100–120 and iv3 at 121–141, then iv1Temp becomes 80.
         */
        @Override
        public void run() {
            //重新给iv1赋值
            iv1.layout(iv1Left, iv1Temp - iv1Height - 1, iv1Right, iv1Temp - 1);
            iv2.layout(iv1Left, iv1Temp, iv1Right, iv1Temp + iv1Height);
            iv3.layout(iv1Left, iv1Temp + iv1Height + 1, iv1Right, iv1Temp + iv1Height * 2 + 1);
            iv1Temp = iv1Temp - iv1Height;
            // The loop resets once the whole stack has left the top. With height 20 this happens
            // when iv1Temp + 60 < 0: the steps are 100, 80 … −60, and at −80 it goes back to 100.
            if (iv1Temp + iv1Height * 3 < 0) {
                iv1Temp = iv1Top;
            }
            handler.postDelayed(this, 200);
        }
    }

    /**
     * Chooses the target by exact match on actionType; a null or unmatched type starts nothing.
     * Only the two url types log an analytics event keyed by the entry's id.
     */
    private void goWebpage(String id,String actionType, String acion, String title, String content,String picUrl) {
        Intent intent = new Intent();
        if ("url".equals(actionType)) {
            MobclickAgent.onEvent(mActivity, id);
            intent.setClass(mActivity, AboutusActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("adcontent", content);
            intent.putExtra("picurl", picUrl);
            intent.putExtra("url", acion);
            mActivity.startActivity(intent);
        } else if ("url_islogin".equals(actionType)) {
            MobclickAgent.onEvent(mActivity, id);
            // A signed-in user opens the page directly; otherwise loginFilterMethod receives the
            // intent, which has no target class set yet.
            if (BaseActivity.loginStat) {
                intent.setClass(mActivity, AboutusActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("adcontent", content);
                intent.putExtra("picurl", picUrl);
                intent.putExtra("url", acion);
                mActivity.startActivity(intent);
            } else {
                ((BaseActivity) mActivity).loginFilterMethod("", intent);
            }
        } else if ("scenicNearby".equals(actionType)) {
            // Types 0, 1 and 2 match the values the navigation tiles send for the same three list
            // screens.
            intent.setClass(mActivity, VacationLandListActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("theme_code", "0");
            mActivity.startActivity(intent);
        } else if ("scenicInland".equals(actionType)) {
            intent.setClass(mActivity, VacationLandListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("theme_code", "0");
            mActivity.startActivity(intent);
        } else if ("scenicAbroad".equals(actionType)) {
            intent.setClass(mActivity, VacationLandListActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("theme_code", "0");
            mActivity.startActivity(intent);
        } else if ("scenicDetail".equals(actionType)) {
            //景区详情
            intent.setClass(mActivity, VacationLandDetailActivity.class);
            intent.putExtra("spotCode", acion);
            mActivity.startActivity(intent);
        } else if ("rendezvousIndex".equals(actionType)) {
            intent.setClass(mActivity, FindTourActivity.class);
            mActivity.startActivity(intent);
        } else if ("rendezvousYou".equals(actionType)) {
            intent.setClass(mActivity, FindTourActivity.class);
            mActivity.startActivity(intent);
        } else if ("rendezvousOnway".equals(actionType)) {
            // yueyou_tab picks the tab opened in FindTourActivity (1 here, 2 for rendezvousTuCao);
            // rendezvousIndex and rendezvousYou send no tab extra.
            intent.putExtra("yueyou_tab", 1);
            intent.setClass(mActivity, FindTourActivity.class);
            mActivity.startActivity(intent);
        } else if ("rendezvousChat".equals(actionType)) {
            intent.setClass(mActivity, FindPeopleToChat.class);
            mActivity.startActivity(intent);
        } else if ("rendezvousTuCao".equals(actionType)) {
            intent.putExtra("yueyou_tab", 2);
            intent.setClass(mActivity, FindTourActivity.class);
            mActivity.startActivity(intent);
        }
    }
}
