/*
 * Shows one FindEntity as a card. newInstence packs the entity and its list position into the
 * fragment arguments, and onCreate reads them back. onCreateView then fills in the title and
 * description, loads the recommend picture through Volley, and on a tap opens FindInfoActivity
 * after logging an analytics event named by find_id. onCreateView depends on fields that only
 * onCreate sets.
 */
package com.lanvilor.cits.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.lanvilor.base.HOApplication;
import com.lanvilor.cits.R;
import com.lanvilor.cits.guide.activity.FindInfoActivity;
import com.lanvilor.cits.guide.entity.FindEntity;
import com.umeng.analytics.MobclickAgent;

public class DummyFragment extends Fragment {
    private Activity mActivity;
    /**
     * Reassigned by every newInstence call, so it refers only to the most recently created
     * instance.
     */
    private static DummyFragment dummyFragment;
    private FindEntity findEntity;
    private View view;
    private ImageView guide_imageView;
    private TextView textView_suggest_title,textView_suggest_content;
    private int position;

    /**
     * Arguments are kept when the system recreates the fragment, unlike plain fields set on an
     * instance.
     */
    public static DummyFragment newInstence(FindEntity findEntity,int position) {
        Bundle args = new Bundle();
        args.putSerializable("findEntity", findEntity);
        args.putInt("position",position);
        dummyFragment = new DummyFragment();
        dummyFragment.setArguments(args);
        return dummyFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstence; a fragment built any other way has null
        // arguments and throws here.
        findEntity = (FindEntity) getArguments().getSerializable("findEntity");
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_dummy, container, false);
        guide_imageView = (ImageView) view.findViewById(R.id.guide_imageView);
        textView_suggest_title = (TextView) view.findViewById(R.id.textView_suggest_title);
        textView_suggest_content = (TextView) view.findViewById(R.id.textView_suggest_content);
        textView_suggest_title.setText(findEntity.getFind_title());
        textView_suggest_content.setText(findEntity.getFind_description());
        RequestQueue mQueue = HOApplication.getRequestQueue();
        // A new loader and cache are built on each onCreateView, so cached bitmaps are not shared
        // with other fragments or with later views of this one.
        ImageLoader imageLoader = new ImageLoader(mQueue, new BitmapCache());
        // The same drawable is the placeholder while loading and the image shown on error.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(guide_imageView, R.drawable.home_find_bg, R.drawable.home_find_bg);
        imageLoader.get(findEntity.getRecommend_pic(), listener);
        guide_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mActivity, findEntity.getFind_id());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("list_position",position);
                bundle.putSerializable("guideEntity",findEntity);
                intent.setClass(mActivity, FindInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    public class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> cache;

        public BitmapCache() {
            // The limit is in bytes, because sizeOf counts bytes: 8*1024*1024 = 8,388,608.
            int maxSize = 8*1024*1024;
            cache = new LruCache<String, Bitmap>(maxSize){
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Size is row bytes times height. A 100x200 ARGB_8888 bitmap has 400 row
                    // bytes, so it counts 80,000, and 104 such bitmaps fit before the least
                    // recently used one is evicted.
                    return bitmap.getRowBytes()*bitmap.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
