/*
 * Shows the hotel information layout; tapping the header row opens HotelPicActivity on its third
 * picture.
 */
package com.lanvilor.cits.newapp.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;

public class HotelInfoActivity extends BaseActivity {

    private LinearLayout ll_hotel_head;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_info);

        ll_hotel_head = (LinearLayout) findViewById(R.id.ll_hotel_head);

        ll_hotel_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The key "poision" must match what HotelPicActivity reads; it passes this value
                // to setCurrentItem, so 2 selects the third of its three entries.
                intent.putExtra("poision",2);
                intent.setClass(HotelInfoActivity.this,HotelPicActivity.class);
                startActivity(intent);
            }
        });
    }
}
