/*
 * Dialog whose whole content is a View supplied to its constructor and set in onCreate; the
 * four-argument form also passes a theme resource to Dialog.
 */
package com.lanvilor.cits.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class CustomDialog1 extends Dialog {
    Context context;
    int layoutRes;// 布局文件 
    View mView;

    public CustomDialog1(Context context) {
        super(context);
        this.context = context;
    }

    /** 
     * 自定义布局的构造方法
     */
    public CustomDialog1(Context context, int resLayout, View view) {
        super(context);
        this.context = context;
        layoutRes = resLayout;
        this.mView = view;
    }

    public CustomDialog1(Context context, int theme, int resLayout, View view) {
        super(context, theme);
        this.context = context;
        layoutRes = resLayout;
        this.mView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the single-argument constructor mView is still null at this point.
        setContentView(mView);
    }
}
