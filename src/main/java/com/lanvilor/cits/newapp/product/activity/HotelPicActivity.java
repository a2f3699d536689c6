/*
 * Pages through hotel pictures in a ViewPager backed by HotelPicAdapter. onCreate builds a fixed
 * list of three BannerEntivity items, the first two using the advert_pic address. It then attaches
 * the adapter and registers a page listener. Last, it selects the page given by the "poision"
 * extra.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.home.bean.BannerEntivity;
import com.lanvilor.cits.newapp.product.adapter.HotelPicAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelPicActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<BannerEntivity> carrouselTopList;
    private HotelPicAdapter mHotelPicAdapter;
    /**
     * Page index read from the intent; the listener's local variable of the same name does not
     * change it.
     */
    private int i;

    /**
     * Image address assigned to the first two entries.
     */
    private String advert_pic = "http://images.example/uploadFile/B-images/tour/20161101131607261_l.jpg";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_pic);

        // Defaults to 0 when the extra is absent; HotelInfoActivity sends 2.
        i = getIntent().getIntExtra("poision",0);

        mViewPager = (ViewPager) findViewById(R.id.carrousel_viewPager_hotel);
        carrouselTopList = new ArrayList<BannerEntivity>();

        BannerEntivity bannerEntivity1 = new BannerEntivity();
        bannerEntivity1.setAdvert_pic(advert_pic);

        BannerEntivity bannerEntivity2 = new BannerEntivity();
        bannerEntivity2.setAdvert_pic(advert_pic);

        BannerEntivity bannerEntivity3 = new BannerEntivity();
        bannerEntivity3.setAdvert_pic("");

        carrouselTopList.add(bannerEntivity1);
        carrouselTopList.add(bannerEntivity2);
        carrouselTopList.add(bannerEntivity3);

        initData1(carrouselTopList);
        setLinstener(carrouselTopList);

        // Runs after setAdapter, so the pager knows its page count; ViewPager clamps out-of-range
        // values, so 5 would select the last page, index 2.
        mViewPager.setCurrentItem(i);
    }

    private void initData1(List<BannerEntivity> carrouselList) {
        // All three items are added before this, so the pager starts with three pages.
        mHotelPicAdapter = new HotelPicAdapter(carrouselList,this);
        mViewPager.setAdapter(mHotelPicAdapter);
    }

    /**
     * 设置监听
     * @param carrouselList
     */
    private void setLinstener(final List<BannerEntivity> carrouselList) {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int i = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



}
