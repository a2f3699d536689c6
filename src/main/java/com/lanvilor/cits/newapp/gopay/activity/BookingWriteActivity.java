/*
 * Collects the booking details for one package product and submits them as an order. On creation
 * it starts two network requests. One loads the per-date price list into dateMap and takes its
 * first sale date as the default trip date and price. The other loads product detail: name, hotel
 * and ticket child products, travellers per ticket and the booking notice. Ticket-count, date and
 * coupon changes all end in message 400 on myHandler, which recomputes the discount and payable
 * total from the current date price, ticket count and coupon fields. The calendar, tourist and
 * coupon screens reply through onActivityResult, and submitting validates the form, posts an
 * OrderToAddEntity and opens a success or payment screen depending on the amount the server
 * returns.
 */
package com.lanvilor.cits.newapp.gopay.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weltavo.utils.NetworkUtil;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.newapp.calender.CalenderNewActivity;
import com.lanvilor.cits.newapp.destination.entity.SerializableMap;
import com.lanvilor.cits.newapp.gopay.adapter.HotelRoomAdapter;
import com.lanvilor.cits.newapp.gopay.adapter.ScenicTicketsAdapter;
import com.lanvilor.cits.newapp.gopay.adapter.ToursListAdapter;
import com.lanvilor.cits.newapp.gopay.entity.HotelRoomEntity;
import com.lanvilor.cits.newapp.gopay.entity.Member;
import com.lanvilor.cits.newapp.gopay.entity.OrderToAddEntity;
import com.lanvilor.cits.newapp.gopay.entity.ProductId;
import com.lanvilor.cits.newapp.gopay.entity.ProductInfoOrderEntity;
import com.lanvilor.cits.newapp.gopay.entity.ScenicTicketEntity;
import com.lanvilor.cits.newapp.gopay.entity.TouristEntity;
import com.lanvilor.cits.newapp.gopay.interfaces.NumhotelJiaAndjianCallback;
import com.lanvilor.cits.newapp.gopay.interfaces.RemoveToursCallback;
import com.lanvilor.cits.newapp.personal.activity.TouristListActivity;
import com.lanvilor.cits.newapp.personal.bean.Tourist;
import com.lanvilor.cits.newapp.ticket.NewTicketListEntity;
import com.lanvilor.cits.newapp.ticket.TicketActivity;
import com.lanvilor.cits.util.ActivityCollector;
import com.lanvilor.cits.util.Constants;
import com.lanvilor.cits.util.DateUtils;
import com.lanvilor.cits.util.OrderWriteUtil;
import com.lanvilor.cits.util.ResultCallBack;
import com.lanvilor.cits.util.ToastUtil;
import com.lanvilor.cits.util.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view wired in initview. It also implements the
 * tourist-removal and room-count callbacks; the tourist and room adapters are constructed with
 * this activity, so any of those callbacks they invoke land in removeTourist, JiaRoomNum or
 * JianRoomNum.
 */
public class BookingWriteActivity extends BaseActivity implements
        View.OnClickListener, RemoveToursCallback, NumhotelJiaAndjianCallback {
    private ListView listView;
    private TextView title_tv, product_name, start_tavel_time, room_num,
            ticket_num, start_room_time, end_room_time, ticket_user_time,
            totle_monery, favorable_monery, ticket_num_tv, Maker_order,
            play_tipe_time;
    private EditText Linkman_name;
    private EditText Linkman_phone;
    private ImageView addTourist_iv, ticket_jia, ticket_jian, room_jia,
            room_jian,calender_into_iv;
    private RelativeLayout break_lv;
    private ListView room_listview, ticket_listview;
    private LinearLayout ticket_linelayout, room_linelayout;
    private HotelRoomAdapter hotelRoomAdapter;
    private ScenicTicketsAdapter scenicTicketsAdapter;
    private CheckBox YouKnow;
    /**
     * Shared by reference with hotelRoomAdapter; getOrderDateMakeView clears and refills this same
     * list instead of replacing it, so the adapter keeps seeing the current rooms.
     */
    private List<HotelRoomEntity> hotelRoomEntities = new ArrayList<HotelRoomEntity>();
    /**
     * Shared by reference with scenicTicketsAdapter and refilled in place by getOrderDateMakeView,
     * like the room list.
     */
    private List<ScenicTicketEntity> scenicTicketEntities = new ArrayList<ScenicTicketEntity>();
    /**
     * Backs ToursListAdapter and is handed as-is to the order entity as its visitor list, so the
     * adapter rows and the submitted visitors are the same objects.
     */
    private List<TouristEntity> touristlist = new ArrayList<TouristEntity>();
    private ToursListAdapter toursListAdapter;
    /**
     * Tracks the agreement checkbox only from its first change on; starting at true, it lets
     * submission through until the box is unchecked.
     */
    private Boolean isYoukow = true;
    private VolleyUtils myUtils;
    private String productId, packetType, End_room_date, Start_room_date;
    /**
     * tickets is the ticket count mirrored into the ticket_num label; it starts at 1 and the minus
     * button never takes it below 1.
     */
    private int tickets = 1, Nightdays, TripDays;
    /**
     * orderResultknows holds the booking notice shown in the agreement dialog (empty until product
     * detail arrives); status holds the product region, and "0" makes the tourist screen allow
     * card editing.
     */
    private String orderResultknows = "", status;
    /**
     * Maps each sale date string to its price string, filled from the price-list response and
     * later wrapped in serializableMap for the calendar screen.
     */
    private Map<String, String> dateMap = new HashMap<String, String>();
    private SerializableMap serializableMap = new SerializableMap();
    /**
     * Current trip price as text; handler 400 and CountTotalMonery parse it with Double.valueOf,
     * which throws on null, so it must be set (by the price list or calendar) before any
     * repricing.
     */
    private String Morder_start_price;
    /**
     * Current trip date: the first sale date from the price list, then whatever date the calendar
     * returns; it is sent as both start and end date of the order.
     */
    private String Morder_start_date;
    /**
     * peopleCount is travellers per ticket, so the required tourist count is peopleCount times the
     * ticket count; it stays 0 until product detail supplies a value.
     */
    private int peopleCount = 0, Order_ticket_num = 1,order_alone_preice=0;
    /**
     * First sale date of the price list, passed to the calendar screen as its starting date.
     */
    private String dateTiemStart;
    private String couponId = "";//订单优惠卷ID
    /**
     * Discount percentage of the chosen percentage coupon; CountTotalMonery takes (100 - value)
     * percent off, so the initial 100 means no discount.
     */
    private int Myzhekou = 100;
    /**
     * Set true only by a type-1 coupon; tells handler 400 to recompute the percentage discount
     * against the current ticket count.
     */
    private boolean isZhekou = false;
    private NewTicketListEntity.ResultBean manjianTicket;//满减优惠卷
    private TextView ticket_monery_num;
    /**
     * My_ticket_monery is the current discount amount; Order_total_num is the payable total after
     * handler 400 runs, though CountTotalMonery briefly overwrites it with the undiscounted total.
     */
    private double My_ticket_monery = 0, Order_total_num = 0;//总价
    /**
     * Undiscounted total from the latest message 400, sent to the coupon screen as totalAmount so
     * it can judge coupon eligibility.
     */
    private double my_total_orderMonery=0;//原价
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingwrite_layout);
        // Registered here and removed in onDestroy, keeping ActivityCollector's list in step with
        // this screen's lifetime.
        ActivityCollector.addActivity(this);
        myUtils = new VolleyUtils();
        productId = getIntent().getStringExtra("productId");
        packetType = getIntent().getStringExtra("packetType");
        // The loading animation stays up until the product detail request either succeeds, fails
        // to parse or errors.
        showAniLoading();
        // Both requests start before initview binds the views their callbacks write to, so those
        // callbacks must not run before onCreate returns.
        GetDateMapData();
        getProductInfo(productId);
        initview();
    }

    private void initview() {
        ticket_jia = (ImageView) findViewById(R.id.jia_ticket_num_id);
        ticket_jian = (ImageView) findViewById(R.id.jian_ticket_num_id);
        break_lv = (RelativeLayout) findViewById(R.id.rl_back);
        title_tv = (TextView) findViewById(R.id.title_name);
        listView = (ListView) findViewById(R.id.lv_tourist);
        product_name = (TextView) findViewById(R.id.product_name_tv_id);
        Linkman_name = (EditText) findViewById(R.id.et_contact_name);
        Linkman_phone = (EditText) findViewById(R.id.et_contact_phone);
        ticket_num = (TextView) findViewById(R.id.text_jia_jian_ticket_id);
        // Greys out and disables the minus button when the count reads "1"; any other value only
        // swaps the icons back, and clickability is restored by the plus-button handler.
        ticket_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                Log.v("s", str);
                if ("1".equals(str)) {
                    ticket_jian.setClickable(false);
                    ticket_jian.setImageResource(R.drawable.booking_icon_cut_back);
                } else {
                    ticket_jia.setImageResource(R.drawable.booking_icon_increase);
                    ticket_jian.setImageResource(R.drawable.booking_icon_cut_back1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        totle_monery = (TextView) findViewById(R.id.tv_total2_price);
        favorable_monery = (TextView) findViewById(R.id.tv_youhui_price);
        Maker_order = (TextView) findViewById(R.id.tv_make_orders);
        ticket_monery_num = (TextView) findViewById(R.id.ticket_number_id);
        calender_into_iv = (ImageView) findViewById(R.id.break_date_id);
        play_tipe_time = (TextView) findViewById(R.id.order_start_time_id);
        addTourist_iv = (ImageView) findViewById(R.id.iv_add_tourist);
        room_listview = (ListView) findViewById(R.id.listview_room_jia_jian_lv);
        ticket_listview = (ListView) findViewById(R.id.listview_ticket_jia_jian_lv);
        // The adapters wrap the field lists that the network callbacks later refill and notify, so
        // they have to exist before those callbacks run.
        hotelRoomAdapter = new HotelRoomAdapter(hotelRoomEntities, this);
        scenicTicketsAdapter = new ScenicTicketsAdapter(this,
                scenicTicketEntities);
        room_listview.setAdapter(hotelRoomAdapter);
        ticket_listview.setAdapter(scenicTicketsAdapter);
        ticket_num_tv = (TextView) findViewById(R.id.ticket_num_id);
        ticket_linelayout = (LinearLayout) findViewById(R.id.jia_jian_ticket_layout_id);
        room_linelayout = (LinearLayout) findViewById(R.id.jia_jian_room_layout_id);
        YouKnow = (CheckBox) findViewById(R.id.cb_agree);
        // The agreement text, the coupon row and the coupon amount label (ticket_monery_num) all
        // route to onClick; the coupon row and label open the same coupon screen.
        findViewById(R.id.tv_agreement_content).setOnClickListener(this);
        findViewById(R.id.relative_ticket_layout_id).setOnClickListener(this);
        addTourist_iv.setOnClickListener(this);
        toursListAdapter = new ToursListAdapter(this, touristlist);
        listView.setAdapter(toursListAdapter);
        break_lv.setVisibility(View.VISIBLE);
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText("预订填写");
        calender_into_iv.setOnClickListener(this);
        play_tipe_time.setOnClickListener(this);
        break_lv.setOnClickListener(this);
        ticket_jia.setOnClickListener(this);
        ticket_jian.setOnClickListener(this);
        Maker_order.setOnClickListener(this);
        ticket_monery_num.setOnClickListener(this);
        // Copies the checkbox state into isYoukow, which the submit branch of onClick checks
        // before posting the order.
        YouKnow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isYoukow = true;
                } else {
                    isYoukow = false;
                }
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler uses the
     * main looper and every message runs on the UI thread after its sender returns. Message 200
     * applies the default date and price, and message 400 is the single place where the payable
     * total and discount labels are recomputed.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int ticketNum, oloneprice = 0;
            double tot_monery = 0;
            switch ((msg.what)) {
                // Applies the first sale date and its raw price text to the labels and gives both
                // adapters the date, then refreshes them.
                case 200://初始化
                    DateUtils.stringToDate(Morder_start_date);
                    play_tipe_time.setText(Morder_start_date);
                    totle_monery.setText(Morder_start_price);
                    if (Morder_start_price != null && Morder_start_price.length() > 0) {
                        Double.valueOf(Morder_start_price);
                    }
                    hotelRoomAdapter.setRoomDate(Morder_start_date);
                    scenicTicketsAdapter.setRoomDate(Morder_start_date);
                    hotelRoomAdapter.notifyDataSetChanged();
                    scenicTicketsAdapter.notifyDataSetChanged();
                    break;
                // Multiplies the label's ticket count by the price truncated to int; for example 3
                // tickets at "199.5" gives 3 × 199 = 597.
                case 300://门票数量
                    ticketNum = Integer.valueOf(ticket_num.getText()
                            .toString());
                    tot_monery = Double.valueOf(Morder_start_price);
                    oloneprice = ((int) tot_monery);
                    Order_total_num = ticketNum * oloneprice;
                    totle_monery.setText(Order_total_num+"");
                    break;
                // Example: tickets 2, price "300" gives total and my_total_orderMonery 600; a
                // 90-percent coupon gives CountTotalMonery(90) = 600 × 10 / 100 = 60, capped to
                // 50, so the payable total becomes 550. The labels then read "已优惠￥50", "-￥50" and
                // "550".
                case 400:
                    tot_monery = Double.valueOf(Morder_start_price);
                    // Uses the tickets field while CountTotalMonery reads the ticket_num label;
                    // the plus and minus handlers keep the two equal.
                    Order_total_num =  tickets* tot_monery;
                    my_total_orderMonery=  Order_total_num;
                    // A percentage coupon is recomputed on every change so it follows the ticket
                    // count; the cap of 50 matches the one applied when the coupon is chosen.
                    if (isZhekou) {
                        My_ticket_monery = CountTotalMonery(Myzhekou);
                        if (My_ticket_monery > 50) {
                            My_ticket_monery = 50;
                        }
                    }
                    // A threshold coupon is checked again against the new total, as when it is
                    // chosen.
                    if (manjianTicket != null) {
                        My_ticket_monery = Order_total_num > manjianTicket.getReachAmount() ? manjianTicket.getCouponAmount() : 0;
                    }

                    double shownMonery = My_ticket_monery;
                    if (Order_total_num > My_ticket_monery) {//让总价减去优惠价格，如果总价比优惠价小，优惠价=总价
                        // Both values are truncated: a total of 600.9 with a discount of 50.7
                        // becomes (int)(600.9 - 50) = 550.
                        Order_total_num = (int) (Order_total_num - ((int) My_ticket_monery));
                        totle_monery.setText(Order_total_num+"");
                        favorable_monery.setText("已优惠￥" + ((int) My_ticket_monery));
                    } else {
                        // If the discount equals or exceeds the total, the shown discount shrinks to
                        // the total and the payable amount becomes 0.
                        shownMonery = Order_total_num;
                        Order_total_num = 0;
                        favorable_monery.setText("");
                    }
                    // Example for the else branch: a discount of 60 on a total of 40 shows "-￥40",
                    // clears the saved-amount label and makes the payable total 0.
                    if (shownMonery > 0) {
                        ticket_monery_num.setText("-￥" + (int) shownMonery);
                    } else {
                        ticket_monery_num.setText("");
                    }
                    totle_monery.setText(((int) Order_total_num)+"");
                    break;
            }

        }
    };

    /**
     * Branches on resultCode rather than requestCode because the tourist list and the calendar are
     * both started with request code 100; the returning screens tell themselves apart with result
     * codes 0 (tourist), 100 (date) and 400 (coupon).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // Converts the picked Tourist into a TouristEntity carrying name, phone and
            // certificate number and type.
            case 0:
                if (data != null) {
                    Tourist tourist = (Tourist) data
                            .getSerializableExtra("tourist");
                    TouristEntity touristEntity = new TouristEntity();
                    touristEntity.setVisitorName(tourist.getTouristName());
                    touristEntity.setPhoneNo(tourist.getTouristPhone());
                    touristEntity.setCertificateNo(tourist.getIdCardNo());
                    touristEntity.setCertificateType(tourist.getIdCardType());
                    // The first tourist is added without limit or duplicate checks. Later ones
                    // need the list to be below peopleCount times the ticket count and need a
                    // certificate number not already present; with 2 travellers per ticket and 1
                    // ticket, at most 2 fit.
                    if (touristlist.size() > 0) {
                        if (touristlist.size() < peopleCount * Integer.valueOf(ticket_num.getText().toString()).intValue()) {
                            if (isCheckMore(touristlist, tourist)) {
                                touristlist.add(touristEntity);
                                toursListAdapter.notifyDataSetChanged();
                                setListViewHeightBasedOnChildren(listView);
                            } else {
                                toast("该游客已添加");
                            }
                        } else {
                            toast("无法添加更多出游人");
                        }

                    } else {
                        touristlist.add(touristEntity);
                        toursListAdapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(listView);
                    }
                }
                break;
            // Adopts the returned date. The price switches only when dateMap has an entry for that
            // date, otherwise the previous price stays, then message 400 reprices the order.
            case 100:
                String date = data.getStringExtra("tripDate");
                DateUtils.stringToDate(date);
                if (data != null) {
                    Morder_start_date = date;
                    if (dateMap.get(Morder_start_date) != null) {
                        Morder_start_price = dateMap.get(Morder_start_date);
                    }
                    play_tipe_time.setText(date);
                    hotelRoomAdapter.setRoomDate(date);
                    scenicTicketsAdapter.setRoomDate(date);
                    hotelRoomAdapter.notifyDataSetChanged();
                    scenicTicketsAdapter.notifyDataSetChanged();

                    myHandler.sendEmptyMessage(400);

                }
                break;
            // Applies a chosen coupon. When no "tickets" extra comes back, the previous coupon
            // state is kept and the totals are simply recomputed.
            case 400:
                if (data.getSerializableExtra("tickets") != null) {
                    NewTicketListEntity.ResultBean bean = (NewTicketListEntity.ResultBean) data
                            .getSerializableExtra("tickets");
                    // A coupon with a type other than 0, 1 or 2 still replaces couponId but leaves
                    // the discount fields untouched.
                    couponId = bean.getCouponId() + "";
                    // Only a threshold coupon is remembered here, so picking any other type clears
                    // the one handler 400 would otherwise re-check.
                    manjianTicket = bean.getCouponType() == 2 ? bean : null;
                    double Tk_Monery = bean.getCouponAmount();
                    double manjian = 0;
                    if ((bean.getReachAmount() + "").length() > 0)
                        manjian = bean.getReachAmount();
                    // Fixed-amount coupon capped at 50: an amount of 80 yields a discount of 50.
                    if (bean.getCouponType() == 0) {//订单金额优惠卷
                            if (Tk_Monery <= 50) {
                                isZhekou = false;
                                My_ticket_monery = Tk_Monery;
                            } else {
                                isZhekou = false;
                                My_ticket_monery = 50;
                            }
                    }
                    // Percentage coupon: with 400 as the total and a discount value of 85,
                    // CountTotalMonery gives 400 × 15 / 100 = 60, which is capped to 50. The call
                    // also resets Order_total_num to the undiscounted total.
                    if (bean.getCouponType() == 1) {//折扣金额优惠卷
                        if (CountTotalMonery(bean.getCouponDiscount()) < 50) {
                            isZhekou = true;
                            My_ticket_monery = CountTotalMonery(bean.getCouponDiscount());
                            Myzhekou = bean.getCouponDiscount();
                        } else {
                            isZhekou = true;
                            My_ticket_monery = 50;
                            Myzhekou = bean.getCouponDiscount();
                        }
                    }
                    // The threshold is compared with Order_total_num as the last calculation left
                    // it; handler 400 then compares it again with the fresh undiscounted total.
                    if (bean.getCouponType() == 2) {//满减优惠卷
                            if (Order_total_num > manjian) {
                                My_ticket_monery = Tk_Monery;
                                isZhekou = false;
                            } else {
                                isZhekou = false;
                                My_ticket_monery = 0;
                            }

                    }
                }

                // Shows the raw double (e.g. "-￥50.0"); the message 400 sent next replaces it with
                // the truncated whole-number form.
                if (My_ticket_monery > 0) {
                    ticket_monery_num.setText("-￥" + My_ticket_monery);
                } else {
                    ticket_monery_num.setText("");
                }
                myHandler.sendEmptyMessage(400);
                break;
        }

    }

    private double CountTotalMonery(double zhekou) {
        // Reads the count from the ticket_num label, which must hold a whole number or
        // Integer.valueOf throws NumberFormatException.
        int ticketNum = Integer.valueOf(ticket_num.getText()
                .toString());
        double tot_monery = Double.valueOf(Morder_start_price);
        // Side effect: Order_total_num is overwritten with the undiscounted total, which handler
        // 400 and the type-2 branch read afterwards.
        Order_total_num = ( ticketNum * tot_monery);
        // Example: 3 tickets at 120 with a discount value of 80 gives 360 × 20 / 100 = 72; a value
        // of 100 gives 0.
        double My_ticket_monerys = ((ticketNum * tot_monery) * (100 - zhekou)) / 100;

        return (My_ticket_monerys);
    }

    public boolean isTrueManJian(int ManjianMonery) {
        boolean istrue = false;
        // Strictly greater: a price equal to the threshold does not qualify.
        if (order_alone_preice > ManjianMonery) {
            istrue = true;
        }
        return istrue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // The date label and the calendar icon open the same calendar, passing the product,
            // the first sale date and the price map already loaded; the chosen date returns under
            // result code 100.
            case R.id.order_start_time_id:
                Intent intent2 = new Intent(this, CalenderNewActivity.class);
                intent2.putExtra("productId", productId);
                intent2.putExtra("dateTiemStart", dateTiemStart);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serializableMap);
                intent2.putExtras(bundle);
                startActivityForResult(intent2, 100);
                break;
            case R.id.break_date_id:
                // 查询每一天的日历价格
                Intent intent3 = new Intent(this, CalenderNewActivity.class);
                intent3.putExtra("productId", productId);
                intent3.putExtra("dateTiemStart", dateTiemStart);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("map", serializableMap);
                intent3.putExtras(bundle2);
                startActivityForResult(intent3, 100);
                break;
            // Stops at 1, yet still sends message 400; setting the label also fires its
            // TextWatcher, which greys the minus button at "1".
            case R.id.jian_ticket_num_id:
                if (tickets > 1) {
                    tickets--;
                    ticket_num.setText(tickets+"");
                }
                myHandler.sendEmptyMessage(400);
                break;
            // No upper bound; makes the minus button clickable again because the watcher's non-"1"
            // branch only changes icons.
            case R.id.jia_ticket_num_id:
                tickets++;
                ticket_jian.setClickable(true);
                ticket_num.setText(tickets+"");
                ticket_jian.setImageResource(R.drawable.booking_icon_cut_back1);
                myHandler.sendEmptyMessage(400);
                break;
            // Updates the add button's look from the current capacity but opens the tourist list
            // regardless; the capacity limit is actually enforced when a tourist comes back in
            // onActivityResult.
            case R.id.iv_add_tourist:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(BookingWriteActivity.this, "无网络连接");
                    return;
                }
                // ticket_num must always hold a whole number, since this and every other reader
                // parse it with Integer.valueOf.
                if (!(touristlist.size() >= peopleCount
                        * Integer.valueOf(ticket_num.getText().toString())
                        .intValue())) {
                    addTourist_iv.setClickable(true);
                    addTourist_iv.setImageDrawable(getResources().getDrawable(
                            R.drawable.reservation_pic_add));
                } else {
                    addTourist_iv.setImageDrawable(getResources().getDrawable(
                            R.drawable.reservation_pic_hui));
                    addTourist_iv.setClickable(false);
                }
                Intent intent = new Intent(this, TouristListActivity.class);
                if (status != null && status.equals("0")) {
                    intent.putExtra("cardIsEdit", true);
                } else {
                    intent.putExtra("cardIsEdit", false);
                }
                intent.putExtra("jump", "1");
                startActivityForResult(intent, 100);

                break;
            // Opens the coupon list with the undiscounted total; the selected coupon comes back
            // under result code 400.
            case R.id.relative_ticket_layout_id:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(BookingWriteActivity.this, "无网络连接");
                    return;
                }
                Intent intent6 = new Intent(BookingWriteActivity.this,
                        TicketActivity.class);
                intent6.putExtra("productId", productId);
                intent6.putExtra("type", "1");
                intent6.putExtra("totalAmount", my_total_orderMonery+"");
                startActivityForResult(intent6, 300);
                break;
            case R.id.ticket_number_id:
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(BookingWriteActivity.this, "无网络连接");
                    return;
                }
                Intent intent5 = new Intent(BookingWriteActivity.this,
                        TicketActivity.class);
                intent5.putExtra("productId", productId);
                intent5.putExtra("type", "1");
                intent5.putExtra("totalAmount", my_total_orderMonery+"");
                startActivityForResult(intent5, 300);
                break;
            // Submission needs a network connection, a valid form from isCanAddOrder and the
            // agreement flag, checked in that order.
            case R.id.tv_make_orders://提交订单
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(BookingWriteActivity.this, "无网络连接");
                    return;
                }
                boolean isCanAddOrder = isCanAddOrder();
                if (isCanAddOrder) {
                    if (isYoukow) {
                        AddOrderDetailsData();
                    } else {
                        toast("请阅读预订须知");
                    }
                }
                break;
            // Shows the booking notice from product detail, which is empty until that request has
            // succeeded.
            case R.id.tv_agreement_content:
                aboutDialog(findViewById(R.id.tv_agreement_content),
                        orderResultknows, "预订须知");
                break;
        }
    }

    /**
     * Posts the order built from the current form state; the loading dialog opened here is closed
     * in every outcome of the callback.
     */
    public void AddOrderDetailsData() {
        showComLoading();
        OrderToAddEntity orderEntity = GetOrderDelitesEntity();
        myUtils.postStringRequestByObject(this, Constants.SERVER_IP + "/tradeAPI/addOrder.html", orderEntity,
                new ResultCallBack() {

                    @Override
                    public void getStringData(String result) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            // resultStatus 0 means the order was created; any other status shows
                            // the response's "result" text as the message.
                            if (jsonObject1.getInt("resultStatus") == 0) {
                                JSONObject jsonObject2 = jsonObject1
                                        .getJSONObject("result");
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("productBase");
                                String orderNum = jsonObject2.getString("orderNo");
                                // A receivable amount of zero or less means nothing is left to
                                // pay, so the success screen opens directly; otherwise the
                                // confirmation screen receives the amount as paySum.
                                if(jsonObject2.getInt("receivableAmount")<=0){
                                    Intent intent = new Intent(BookingWriteActivity.this, PayOrderSuccessActivity.class);
                                    intent.putExtra("orderNo", orderNum);
                                    intent.putExtra("orderTime", jsonObject2.getString("createTime"));
                                    intent.putExtra("orderName", jsonObject3.getString("productName"));
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(BookingWriteActivity.this, BeSureOrderDetailsActivity.class);
                                    intent.putExtra("ordersNo", orderNum);
                                    intent.putExtra("paySum", jsonObject2.getString("receivableAmount"));
                                    intent.putExtra("ordersName", jsonObject3.getString("productName"));
                                    startActivity(intent);
                                }
                            } else {
                                toast(jsonObject1.getString("result"));
                            }
                            cancelComLoading();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            cancelComLoading();
                            toast("订单提交失败");
                        }
                    }

                    @Override
                    public void getErrorData(VolleyError error) {
                        Log.i("error>>>>>>>>>>>>>>>", ">>>>>>>>"
                                + error.getMessage());
                        cancelComLoading();
                        toast("订单提交失败");
                    }
                });
    }

    // 清除所有的视图数据
    public void SetviewData() {
        title_tv.setText("预订填写");
        title_tv.setVisibility(View.VISIBLE);
        start_tavel_time.setText("");
        room_num.setText("");
        // Leaving ticket_num empty makes every Integer.valueOf reader of it throw until a number
        // is set again.
        ticket_num.setText("");
        start_room_time.setText("");
        end_room_time.setText("");
        ticket_user_time.setText("");
        totle_monery.setText("");
        favorable_monery.setText("");
    }

    /**
     * Builds the order from the current fields; it reads what the form holds at call time and
     * performs no validation, which isCanAddOrder supplies beforehand.
     */
    public OrderToAddEntity GetOrderDelitesEntity() {
        OrderToAddEntity orderEntity = new OrderToAddEntity();
        Member member = new Member();
        ProductId productIds = new ProductId();
        productIds.setProductId(productId+"");
        // The member id comes from the "SpecialLogin" preferences and is an empty string when no
        // user_id is stored.
        SharedPreferences sp = getSharedPreferences("SpecialLogin", 0);
        String memberid = sp.getString("user_id", "");

        orderEntity.setProductBase(productIds);
        member.setMemberId(memberid);
        orderEntity.setMember(member);
        orderEntity.setCouponId(couponId);
        orderEntity.setContactsName(Linkman_name.getText().toString());
        orderEntity.setContactsPhone(Linkman_phone.getText().toString());
        // The buy count is sent as the label's text, not the tickets field; the click handlers
        // keep the two equal.
        orderEntity.setBuyCount(ticket_num.getText().toString());
        // The single trip date is used as both start and end date.
        orderEntity.setTravelStartDate(Morder_start_date);
        orderEntity.setTravelEndDate(Morder_start_date);
        orderEntity.setOrderVisitors(touristlist);
        return orderEntity;

    }

    /**
     * Fetches product detail for the logged-in member; the response fills a ProductInfoOrderEntity
     * that getOrderDateMakeView pushes into the views.
     */
    public void getProductInfo(String ProductId) {
        HashMap<String, String> map = new HashMap<String, String>();
        SharedPreferences sp = getSharedPreferences("SpecialLogin", 0);
        String user_id = sp.getString("user_id", "");
        map.put("memberId", user_id);
        map.put("productId", productId);
        myUtils.postStringRequest(this, Constants.SERVER_IP + "/productAPI/getProductDetail.html", map, new ResultCallBack() {

            @Override
            public void getStringData(String result) {
                // Any key that is missing throws JSONException, which is logged and ends the
                // loading animation, so getOrderDateMakeView is never reached.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    jsonObject.toString();
                    ProductInfoOrderEntity proInfoBean = new ProductInfoOrderEntity();
                    proInfoBean.setProductName(jsonObject2
                            .getString("productName"));
                    proInfoBean.setProductSubName(jsonObject2
                            .getString("productSubName"));
                    proInfoBean
                            .setTripDays(jsonObject2.getString("tripDays"));
                    proInfoBean.setTripNights(jsonObject2
                            .getString("tripNights"));
                    proInfoBean.setLowPrice(jsonObject2.getString("lowPrice"));
                    proInfoBean.setBookingRequirement(jsonObject2.getString("bookingRequirement"));// 预订须知
                    proInfoBean.setPacketType(jsonObject2.getString("packetType"));
                    proInfoBean.setPeopleCount(jsonObject2.getString("peopleCount"));// 出游人数
                    proInfoBean.setProductType(jsonObject2.getString("productType"));
                    proInfoBean.setRegion(jsonObject2.getString("region"));
                    // 开始解析 酒店房型
                    JSONArray jsonArray = jsonObject2
                            .getJSONArray("hotelProducts");
                    // Each hotel and ticket child product becomes one entity carrying its trip
                    // day, count and child product id; a missing key in any element aborts the
                    // whole parse.
                    List<HotelRoomEntity> roomlist = new ArrayList<HotelRoomEntity>();
                    List<ScenicTicketEntity> ticketlist = new ArrayList<ScenicTicketEntity>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HotelRoomEntity entity = new HotelRoomEntity();
                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        entity.setNights(jsonObject3.getInt("nights"));
                        entity.setTripDay(jsonObject3.getInt("tripDay"));
                        entity.setProductCount(jsonObject3
                                .getInt("productCount"));
                        entity.setChildProductId(jsonObject3
                                .getString("childProductId"));
                        JSONObject jsonObject4 = jsonObject3
                                .getJSONObject("productHotel");
                        entity.setProductName(jsonObject4.getString("productId"));
                        roomlist.add(entity);
                    }
                    // 开始解析 景点门票
                    JSONArray jsonArray2 = jsonObject2
                            .getJSONArray("ticketProducts");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        ScenicTicketEntity entity = new ScenicTicketEntity();
                        JSONObject jsonObject5 = jsonArray2.getJSONObject(i);
                        entity.setTripDay(jsonObject5.getInt("tripDay"));
                        entity.setProductCount(jsonObject5
                                .getInt("productCount"));
                        entity.setChildProductId(jsonObject5
                                .getString("childProductId"));// id
                        JSONObject jsonObject6 = jsonObject5
                                .getJSONObject("productTicket");
                        entity.setProductName(jsonObject6.getString("productId"));
                        ticketlist.add(entity);
                    }
                    proInfoBean.setHotelProducts(roomlist);
                    proInfoBean.setTicketProducts(ticketlist);
                    // The views are filled before the loading animation is dismissed.
                    getOrderDateMakeView(proInfoBean);
                    cancelAniLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    cancelAniLoading();
                }
            }

            @Override
            public void getErrorData(VolleyError error) {
                cancelAniLoading();
            }
        });
    }

    /**
     * Morder_start_date may still be null if the price list has not answered yet; message 200 sets
     * the date label and adapters again once it does.
     */
    public void getOrderDateMakeView(ProductInfoOrderEntity proInfoBean) {
        product_name.setText(proInfoBean.getProductName());
        play_tipe_time.setText(Morder_start_date);
        hotelRoomEntities.clear();
        scenicTicketEntities.clear();
        status = proInfoBean.getRegion();
        hotelRoomAdapter.setRoomDate(Morder_start_date);
        scenicTicketsAdapter.setRoomDate(Morder_start_date);
        hotelRoomEntities.addAll(proInfoBean.getHotelProducts());
        scenicTicketEntities.addAll(proInfoBean.getTicketProducts());
        hotelRoomAdapter.notifyDataSetChanged();
        scenicTicketsAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(room_listview);
        setListViewHeightBasedOnChildren(ticket_listview);
        if (proInfoBean.getRegion() != null
                && proInfoBean.getRegion().length() > 0) {
            status = proInfoBean.getRegion();
        }
        // 出游人数
        if (proInfoBean.getPeopleCount() != null
                && proInfoBean.getPeopleCount().length() > 0)
            peopleCount = Integer.valueOf(proInfoBean.getPeopleCount());
        orderResultknows = proInfoBean.getBookingRequirement();
        if (proInfoBean.getTripDays() != null
                && proInfoBean.getTripDays().length() > 0)
            TripDays = Integer.valueOf(proInfoBean.getTripDays());
        if (proInfoBean.getTripNights() != null
                && proInfoBean.getTripNights().length() > 0)
            Nightdays = Integer.valueOf(proInfoBean.getTripNights());
    }

    /**
     * Loads the price calendar; on a request error nothing is set, so the trip date and price stay
     * null.
     */
    public void GetDateMapData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", productId);
        myUtils.postStringRequest(this, Constants.SERVER_IP + "/productAPI/getProductPricList.html", map, new ResultCallBack() {
            @Override
            public void getStringData(String result) {
                try {
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            dateMap.put(jsonObject2.getString("saleDate"),
                                    jsonObject2.getString("price"));
                            // Only the first entry becomes the default date and price. Messages
                            // 200 and 400 are queued here but run only after the loop, so dateMap
                            // is already complete when they execute.
                            if (i == 0) {
                                Morder_start_date = jsonObject2
                                        .getString("saleDate");
                                dateTiemStart = Morder_start_date;
                                Morder_start_price = jsonObject2
                                        .getString("price");
                                Message message = myHandler.obtainMessage();
                                message.what = 200;
                                myHandler.sendMessage(message);
                                myHandler.sendEmptyMessage(400);
                            }

                        }
                        // An empty result array leaves the map empty and queues no messages, so no
                        // default date is chosen.
                        serializableMap.setMap(dateMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getErrorData(VolleyError error) {

            }
        });
    }

    /**
     * Returns true when no listed tourist has the same certificate number; the match is an exact,
     * case-sensitive string comparison.
     */
    public boolean isCheckMore(List<TouristEntity> list, Tourist tou) {
        boolean canAdded = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCertificateNo().equals(tou.getIdCardNo())) {
                canAdded = false;
                break;
            }
        }
        return canAdded;
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. Names and phones made
     * only of spaces pass the emptiness checks. The tourist count must equal peopleCount times the
     * ticket count exactly, e.g. 2 per ticket with 2 tickets needs 4.
     */
    public boolean isCanAddOrder() {
        boolean isCan = false;
        if (Linkman_name.getText().toString().equals("")
                && Linkman_name.getText().toString().length() <= 0) {
            toast("请填写联系人姓名");
        } else if (Linkman_phone.getText().toString().equals("")
                && Linkman_phone.getText().toString().length() <= 0) {
            toast("请填写联系人电话");
        } else if (touristlist.size() <= 0) {
            toast("请填写出游人信息");
        } else if (!OrderWriteUtil.isMobileNO(Linkman_phone.getText()
                .toString())) {
            toast("请填写出正确的手机号");
        } else if (!(touristlist.size() == peopleCount
                * Integer.valueOf(ticket_num.getText().toString()).intValue())) {
            toast("请完善出游人信息");
        } else {
            isCan = true;
        }
        return isCan;
    }

    /**
     * Only the room start and end dates are kept; position and RoomNum are not stored.
     */
    @Override
    public void JiaRoomNum(int position, int RoomNum, String Start_time,
                           String End_time) {
        Start_room_date = Start_time;
        End_room_date = End_time;
    }

    @Override
    public void JianRoomNum(int position, int RoomNum, String Start_time,
                            String End_time) {
        Start_room_date = Start_time;
        End_room_date = End_time;

    }

    // 删除游客后，重新启用添加游客按钮
    @Override
    public void removeTourist(int position) {
        // Removes by adapter position, and since a slot is now free the add button is re-enabled
        // unconditionally.
        touristlist.remove(position);
        addTourist_iv.setClickable(true);
        addTourist_iv.setImageDrawable(getResources().getDrawable(
                R.drawable.reservation_pic_add));
        toursListAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(listView);
    }

    /**
     * Shows Order_ticket_num times order_alone_preice, and only when the count is positive.
     */
    public void GetTotalNum() {
        if (Order_ticket_num > 0) {
            totle_monery.setText((Order_ticket_num * order_alone_preice) + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deregisters from ActivityCollector, matching the registration in onCreate.
        ActivityCollector.removeActivity(this);
        finish();
    }
}
