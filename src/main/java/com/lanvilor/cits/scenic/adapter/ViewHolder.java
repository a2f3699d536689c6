/*
 * Holds view references for a row with images, five images fen1 to fen5, and name, address,
 * distance and price texts. The two adapters here use their own inner holders instead.
 */
package com.lanvilor.cits.scenic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//创建一个ViewHolder类
class ViewHolder {

    ImageView iv_ticket_img;
    ImageView imageView_scenic_draw;
    ImageView fen1;
    ImageView fen2;
    ImageView fen3;
    ImageView fen4;
    ImageView fen5;
    TextView textView_fanquan;
    ImageView imageView_car_service;
    TextView tv_product_pay;
    TextView textView_distance;
    TextView tv_name;
    TextView tv_address;
    TextView tour_title_city;

}
