package com.lanvilor.cits;

/**
 * 选择城市：即城市选择页（CityChooseActivity），返回 cityName
 */
public class CitySortChooseActivity extends CityChooseActivity {
}
