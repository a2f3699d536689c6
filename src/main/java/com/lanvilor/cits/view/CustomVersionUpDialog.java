/*
 * Progress dialog whose content is replaced by a caller-supplied view and which the user cannot
 * dismiss by outside touch, cancel or back key, so code must dismiss it.
 */
package com.lanvilor.cits.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class CustomVersionUpDialog extends ProgressDialog {
    private View view;

    public CustomVersionUpDialog(Context context,int theme, String content,View view) {
        super(context, theme);
        this.setCanceledOnTouchOutside(false);
        this.view = view;
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键，对话框不随返回键关闭
                    if (event.getRepeatCount() == 0) {
                        // Consuming the first back press stops the default cancel; held-key
                        // repeats fall through, but setCancelable(false) still keeps the dialog
                        // open.
                        return true;
                    }
                }

                return false;
            }
        };
        this.setOnKeyListener(keylistener);
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        // Runs after super.onCreate, replacing the progress layout ProgressDialog installed with
        // the given view.
        setContentView(view);
    }
}
