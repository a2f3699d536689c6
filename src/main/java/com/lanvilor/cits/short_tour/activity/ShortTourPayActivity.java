/*
 * Shows a short-tour order summary taken from the launching intent and lets the user pay by
 * UnionPay, Alipay or WeChat, with the payment calls themselves made in BasePayActivity. On
 * success the page opens ShortTourOrderResultActivity with the order number and closes itself.
 * WeChat success arrives as a broadcast, so the receiver is registered in onResume and
 * unregistered in onDestroy. Leaving before paying shows a dialog with the last day to pay, which
 * is the departure date minus the advance-sign-up days.
 */
package com.lanvilor.cits.short_tour.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilor.base.BasePayActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.short_tour.calendar.DateTimeUtils;
import com.lanvilor.cits.util.MyConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShortTourPayActivity extends BasePayActivity implements View.OnClickListener {

    /**
     * Both values are filled in by init from intent extras; advanceDay must be a numeric string
     * because showDialog parses it with Integer.parseInt.
     */
    private String goDate;
    private String advanceDay; // 提前多少天报名
    /**
     * The same instance is registered in onResume and unregistered in onDestroy.
     */
    private WeixinPaySuccessReceiver receiver = new WeixinPaySuccessReceiver();
    /**
     * Set on the first onResume, so the receiver is registered at most once per activity instance.
     */
    private boolean registered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_short_tour_pay);
        init();
    }

    @Override
    public void onBackPressed() {
        // While the base class's progress dialog is up, Back only closes that dialog instead of
        // offering to leave.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        } else if (isLeaveDialog == null) {
            showDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 只注册一次：再次回到本页不重复收到广播
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyConstant.WEIXIN_PAY_SUCCESS);
        // On API 33 (TIRAMISU) and later, RECEIVER_NOT_EXPORTED stops broadcasts from other apps
        // from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the single registration made in onResume.
        this.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // These ids are the views given this listener in init.
        switch (v.getId()) {
        case R.id.title_back_btn:
            showDialog();
            break;

        case R.id.zhifb_pay:
            zhiFBaoPay();
            break;

        case R.id.weixin_pay:
            weiXinPay();
            break;

        case R.id.yinlian_pay:
            yinLianPay();
            break;

        default:
            break;
        }
    }

    @Override
    protected void yinLianPaySuccess() {
        super.yinLianPaySuccess();
        // The result page gets the base class's ordersNo and online_pay=true; after this page
        // finishes, a broadcast with action "24" is sent.
        Intent intent = new Intent();
        intent.setClass(this, ShortTourOrderResultActivity.class);
        intent.putExtra("ordersNo", ordersNo);
        intent.putExtra("online_pay", true);
        this.startActivity(intent);
        this.finish();
        Intent i = new Intent();
        i.setAction("24");
        this.sendBroadcast(i);
    } 

    @Override
    protected void aliPaySuccess() {
        // Takes the same handoff as yinLianPaySuccess, including the base yinLianPaySuccess call
        // and the "24" broadcast.
        super.yinLianPaySuccess();
        Intent intent = new Intent();
        intent.setClass(this, ShortTourOrderResultActivity.class);
        intent.putExtra("ordersNo", ordersNo);
        intent.putExtra("online_pay", true);
        this.startActivity(intent);
        this.finish();
        Intent i = new Intent();
        i.setAction("24");
        this.sendBroadcast(i);
    }

    /**
     * 展示离开本页的提示信息
     */
    private void showDialog() {
        // 订单保留到出发日期前n天
        Calendar calendar = DateTimeUtils.getCalendar(goDate);
        // Goes back advanceDay days from the departure date. For example, advanceDay "3" and a
        // departure on the 10th give the 7th, and Calendar moves into the previous month when
        // needed.
        calendar.add(Calendar.DATE, -Integer.parseInt(advanceDay));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate = format.format(calendar.getTime());
        AlertDialog.Builder builder = new AlertDialog.Builder(ShortTourPayActivity.this);
        builder.setMessage("订单将为您保留到" + lastDate + "，过后将自动取消，请您在" + lastDate + "前完成支付。");
        builder.setTitle("支付未完成");
        // The positive button is labelled cancel and closes the page without paying, while the
        // negative "continue paying" button only closes the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShortTourPayActivity.this.finish();
            }
        });
        builder.setNegativeButton("继续支付", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog isLeaveDialog = builder.create();
        isLeaveDialog.show();
    }

    private Dialog isLeaveDialog; // 是否离开此页面的对话框

    private void init() {
        // All values are shown as strings; an absent extra comes back as null.
        String orderName = getIntent().getStringExtra("ordersName");
        String paySum = getIntent().getStringExtra("paySum");
        String touristCount = getIntent().getStringExtra("tourist_count");
        goDate = getIntent().getStringExtra("go_date");
        advanceDay = getIntent().getStringExtra("advance_day");
        LinearLayout titleBack = (LinearLayout) this.findViewById(R.id.title_back_btn);
        titleBack.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.title)).setText("支付方式");

        TextView productName = (TextView)this.findViewById(R.id.tv_product_name);
        productName.setText(orderName);
        TextView goDateTV = (TextView)this.findViewById(R.id.tv_go_date);
        goDateTV.setText(goDate);
        TextView peopleCountTV = (TextView)this.findViewById(R.id.tv_people_count);
        peopleCountTV.setText(touristCount);
        TextView paySumTV = (TextView)this.findViewById(R.id.tv_pay_sum);
        // The sum is shown as received, prefixed with the yuan sign and not reformatted.
        paySumTV.setText("￥" + paySum);

        this.findViewById(R.id.yinlian_pay).setOnClickListener(this);
        this.findViewById(R.id.zhifb_pay).setOnClickListener(this);
        this.findViewById(R.id.weixin_pay).setOnClickListener(this);
    }

    /**
     * Handles the WeChat success broadcast that onResume registers.
     */
    private class WeixinPaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the UnionPay and Alipay paths, this opens the result page without sending the
            // "24" broadcast.
            if (intent.getAction().equals(MyConstant.WEIXIN_PAY_SUCCESS)) {
                Intent intent2 = new Intent();
                intent2.setClass(ShortTourPayActivity.this, ShortTourOrderResultActivity.class);
                intent2.putExtra("ordersNo", ordersNo);
                intent2.putExtra("online_pay", true);
                ShortTourPayActivity.this.startActivity(intent2);
                ShortTourPayActivity.this.finish();
            }
        }
    }
}
