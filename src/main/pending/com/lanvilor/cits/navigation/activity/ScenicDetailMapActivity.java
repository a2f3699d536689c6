package com.lanvilor.cits.navigation.activity;

/**
 * 景点地图：与酒店地图是同一个界面（同一布局 activity_scenic_detail_map，同样的附加数据）
 */
public class ScenicDetailMapActivity extends HotelDetailMapActivity {
}
