/*
 * Empty subclass; WXCallbackActivity supplies all behaviour unchanged.
 */
package com.lanvilor.cits.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
