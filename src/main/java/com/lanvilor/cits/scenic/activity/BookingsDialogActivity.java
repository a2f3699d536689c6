package com.lanvilor.cits.scenic.activity;

import com.lanvilor.base.BaseActivity;

/**
 * 预约弹出框
 */
public class BookingsDialogActivity extends BaseActivity{
}
