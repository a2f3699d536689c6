package com.lanvilor.cits.navigation.activity;

/**
 * 度假地地图：与酒店地图是同一个页面（地图上的一个点、导航、周边酒店与景点），由度假地详情和导览页打开
 */
public class ScenicDetailMapActivity extends HotelDetailMapActivity {
}
