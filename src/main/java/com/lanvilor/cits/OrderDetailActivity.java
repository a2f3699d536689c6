/*
 * Loads one order's details by order number, renders them, and can re-submit the order for
 * payment. A single background runnable serves both requests. While method is empty, threadRun
 * fetches the details into orderInfo and hotelEntity; once the re-order button sets method to
 * "Pay", threadRun calls the ticket-check endpoint instead. success() branches on the same field:
 * it either fills the views or opens the payment screen from the orderInfo loaded earlier. When
 * hotel data was returned, initHotelViewData fills a hotel card whose two click areas open hotel
 * search or one hotel's details, each with default stay dates.
 */
package com.lanvilor.cits;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.vo.OrderInfo;
import com.weltavo.vo.OrderUser;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.hotel.activity.HotelInfoActivity;
import com.lanvilor.cits.hotel.activity.HotelRecomendActivity;
import com.lanvilor.cits.hotel.entity.HotelEntity;
import com.lanvilor.cits.util.MyConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 订单信息详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

	private OrderInfo orderInfo;
	private TextView order_detail_title,tv_order_detail_qprxx,tv_orderinfo_ddzt,tv_salesPrice;
	private ListView order_detail_dpx;
	private ImageView tv_paytype;
	private String ordersNo;
	/**
	 * An empty value means the next background run loads details. The re-order button sets it to
	 * "Pay", after which both threadRun and success take the payment path. It is never reset, so
	 * every later run stays on that path.
	 */
	private String method="";
	private HotelEntity hotelEntity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setTopTitle("订单详情");
		intent  = getIntent();
		ordersNo = intent.getStringExtra("ordersNo");
		tv_orderinfo_ddzt = (TextView) findViewById(R.id.tv_orderinfo_ddzt);
		tv_paytype = (ImageView) findViewById(R.id.tv_paytype);
		tv_order_detail_qprxx = (TextView) findViewById(R.id.tv_order_detail_qprxx);
		tv_salesPrice =(TextView)findViewById(R.id.tv_salesPrice);
		order_detail_title =(TextView) findViewById(R.id.order_detail_title);
		order_detail_dpx = (ListView) findViewById(R.id.order_detail_dpx);
		findViewById(R.id.btn_reorder).setOnClickListener(this);
		
		inintProgressDialog();
		// Details are requested straight away on creation, after the progress dialog is shown.
		new Thread(runnable).start();
	}
	@Override
	public void threadRun() throws Exception {
		if (StringUtils.isEmpty(method)) {
			map = new HashMap<String, Object>();
			map.put("ordersNo", ordersNo);
			// The TypeToken makes the JSON layer parse ext as an OrderInfo. Hotel data is read
			// separately through getHotelData and may be null.
			JsonModel jsonModel = jsonTools.getJsonModelForJson(MyConstant.ORDERSDETAIL, map,new TypeToken<OrderInfo>(){}.getType());			
			if(jsonModel.getCode()==0){
				Message msg = new Message();
				orderInfo =(OrderInfo) jsonModel.getExt();
				hotelEntity = jsonModel.getHotelData();
				msg.what=100;
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what=101;
				msg.obj=jsonModel.getText();
				handler.sendMessage(msg);
			}
			
		}else{
			// This local map shadows the inherited map field, so the detail request map is left
			// unchanged.
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("ordersNo", ordersNo);
			// A fresh DownloadStrategy with no result type is used here, so only the code and the
			// text of the reply are read.
			JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(MyConstant.CREATETICKETCHECK, map,null);			
			if(jsonModel.getCode()==0){
				Message msg = new Message();
				msg.what=100;
				msg.obj = jsonModel.getText();
				handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.what=101;
				msg.obj=jsonModel.getText();
				handler.sendMessage(msg);
			}
		}
		super.threadRun();
	}
	@Override
	protected void success() {
		if(StringUtils.isEmpty(method)){
			// The status string is used as an index into order_stat, so "2" shows statusArray[2].
			// An empty status falls back to index 3, "X" shows index 0 as in the order list, and
			// any other non-numeric or out-of-range value throws.
			String[] statusArray = getResources().getStringArray(R.array.order_stat);
			String status = statusArray[3];
			if(StringUtils.isEmpty(orderInfo.getStatus())){
				status = statusArray[3];
			}else if("X".equals(orderInfo.getStatus())){
				status = statusArray[0];
			}else{
				 status = statusArray[Integer.valueOf(orderInfo.getStatus())];
			}
			//订单状态为0或1时，隐藏再次预定按钮
			if ("1".equals(orderInfo.getStatus()) || "0".equals(orderInfo.getStatus())) {
				findViewById(R.id.btn_reorder).setVisibility(View.GONE);
				findViewById(R.id.btn_reorder_bg).setVisibility(View.GONE);
			}
			tv_orderinfo_ddzt.setText(String.format(getString(R.string.order_detail_ddzt), 
					status,orderInfo.getOrdersNo(),orderInfo.getBookingDate()));
			// With no real-name members, one line is built from the ticket collector's name, card
			// and phone. Otherwise each member gets its own line.
			String ouinfo="";
			String.valueOf(orderInfo.getRealNameMemberList().size());
			if (orderInfo.getRealNameMemberList().size()==0) {
				ouinfo +=String.format(getString(R.string.order_detail_qprxx), 
						orderInfo.getTakeTicketsMan(),
						orderInfo.getTakeTicketsManCard(),
						orderInfo.getTakeTicketsManTel())+"\n";
			}else{
				for (int i = 0; i < orderInfo.getRealNameMemberList().size(); i++) {
					OrderUser ou = (OrderUser) orderInfo.getRealNameMemberList().get(i);
					ouinfo += String.format(getString(R.string.order_detail_qprxx), 
							ou.getRealNameMemberName(),
							ou.getRealNameMemberCardNo(),
							ou.getRealNameMemberPhonoNo())+"\n";
				}
			}
		tv_order_detail_qprxx.setText(ouinfo);
        // Html.fromHtml renders the receivable amount inside an orange font tag after the 订单总额￥
        // label.
        tv_salesPrice.setText(Html.fromHtml("订单总额<font color=\"#FE4101\">￥"+orderInfo.getReceivableAmount()+"</font>"));
        List tjly = orderInfo.getChildProduct();
        if(tjly!=null&&tjly.size()>0){
        	// ArrayAdapter shows each child product through its toString in text1. An empty or
        	// null list leaves the ListView without an adapter.
        	ArrayAdapter adapter2 = new ArrayAdapter(context, R.layout.activity_order_detail_items,R.id.text1, tjly);
        	order_detail_dpx.setAdapter(adapter2);
        	setListViewHeightBasedOnChildren(order_detail_dpx);
        }
        
        // The payment-type icon is only made visible for type "1". Other types leave it as the
        // layout defines it.
        if ("1".equals(orderInfo.getPaymentType())) {
        	tv_paytype.setVisibility(View.VISIBLE);
        }
        if(hotelEntity!=null){
        	initHotelViewData();
        }else{
        	findViewById(R.id.ll_hotel_container).setVisibility(View.GONE);
        }
        super.success();
		}else{
			// The payment intent takes the order number, cash amount and product name from
			// orderInfo. It adds a Product that carries only the payment type and the scenic code.
			intent = new Intent();
			intent.setClass(context, OrderPayActivity.class);
			intent.putExtra("ordersNo", ordersNo); 
			intent.putExtra("paySum", orderInfo.getPaidInCash());
			intent.putExtra("ordersName", orderInfo.getProductName());
			Product product = new Product();
			product.setPaymentType(orderInfo.getPaymentType());
			product.setScenicCode(orderInfo.getScenic_spot_code());
			intent.putExtra("product", product);
			startActivity(intent);
			finish();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reorder:
			// Re-ordering needs the details loaded first, because the payment branch of success()
			// reads orderInfo.
			if (orderInfo == null) {
				break;
			}
			method ="Pay";
			inintProgressDialog();
			new Thread(runnable).start();

			break;
		default:
			break;
		}
	}

	private void initHotelViewData() {
		LinearLayout hotelArea = (LinearLayout) findViewById(R.id.ll_hotel_container);
		// success() only calls this method when hotelEntity is non-null, and the lines after this
		// check dereference it.
		if(hotelEntity==null){
			hotelArea.setVisibility(View.GONE);
		}else{
			hotelArea.setVisibility(View.VISIBLE);
		}
		
		// Star-level codes are replaced in place by labels: "0" to "2" become 经济型, "3" to "5"
		// become the star labels, and "A" becomes 公寓. Any other code is shown as it stands.
		String level=hotelEntity.getStar_level();
		//经济型
		if("0".equals(level) ||"1".equals(level)|| "2".equals(level)){
			hotelEntity.setStar_level("经济型");
		//三星级
		}else if("3".equals(level)){
			hotelEntity.setStar_level("三星级");
		//四星级
		}else if("4".equals(level)){
			hotelEntity.setStar_level("四星级");
		//五星级
		}else if("5".equals(level)){
			hotelEntity.setStar_level("五星级");
		}else if("A".equals(level)){
			hotelEntity.setStar_level("公寓");
		}
		hotelEntity.setHotel_cname(hotelEntity.getHotel_cname());
		hotelEntity.setHotel_type(hotelEntity.getHotel_type());
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.bg_default_large_image)
		.showImageOnFail(R.drawable.bg_default_large_image)
		.build();
		ImageLoader.getInstance().displayImage(hotelEntity.getHotel_picture(), (ImageView) findViewById(R.id.iv_hotel_img),options);
		((TextView)findViewById(R.id.tv_hotel_name)).setText(hotelEntity.getHotel_csname());
		((TextView)findViewById(R.id.tv_hotel_level)).setText(hotelEntity.getStar_level());
		
		// The distance must be an integer string in metres. For example, 1500 shows 距景点1.50km, 350
		// shows 距景点350m, and 0 shows 距景点10m. A negative value leaves the text empty.
		int tempDistance = Integer.parseInt(hotelEntity.getDistance());
		String distanceStr ="";
		if(tempDistance>=1000){
			distanceStr = "距景点"+new DecimalFormat("#.00").format(tempDistance/1000.0)+"km";
		}else if(tempDistance>0 && tempDistance<1000){
			distanceStr = "距景点"+tempDistance+"m";
		}else if(tempDistance==0){
			distanceStr = "距景点10m";
		}
		
		((TextView)findViewById(R.id.tv_distance)).setText(distanceStr);
		((TextView)findViewById(R.id.tv_price)).setText(hotelEntity.getPrice());
		
		// The price area is hidden only when the price is exactly "0".
		if(!"0".equals(hotelEntity.getPrice())){
			findViewById(R.id.ll_price_area).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_price_area).setVisibility(View.GONE);
		}

		
		/**
		 * 根据is_commision判断是否显示iv_fan图标
		 */
		if("0".equals(hotelEntity.getIs_commision())){
			findViewById(R.id.iv_fan).setVisibility(View.GONE);
		}else{
			findViewById(R.id.iv_fan).setVisibility(View.VISIBLE);
		}
		
		
		RelativeLayout hotelListArea = (RelativeLayout) findViewById(R.id.rl_to_hotel_list_area);
		hotelListArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Stay dates come from the first child product's use date, so the child list
					// must be non-empty.
					String useDate = ((SubProduct) orderInfo.getChildProduct().get(0)).getUseDate();
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					String intoTime = "";
					String outTime = "";
					
					//如果预定日期小于今日，则默认入离日期为今日和次日
					if(System.currentTimeMillis()-sf.parse(useDate).getTime()>0){
						Calendar c = Calendar.getInstance();
						intoTime = sf.format(c.getTime());
						c.add(Calendar.DATE, 1);
						outTime = sf.format(c.getTime());
					}else{
						Date date = sf.parse(useDate);
						intoTime = useDate;
						// 3600*24*1000 is 86,400,000 ms, one day, which still fits in an int.
						outTime = sf.format(new Date(date.getTime()+3600*24*1000));
					}
					
					Intent intent = new Intent();
					intent.putExtra("intoTime", intoTime);
					intent.putExtra("outTime", outTime);
					intent.putExtra("destination", hotelEntity.getCity_name());
					intent.putExtra("scenicId", hotelEntity.getScenic_spot_code());
					intent.setClass(context, HotelRecomendActivity.class);
					startActivity(intent);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		
		// Uses the same date rule as the list area, but opens details for this hotel and passes
		// the hotel id and city name.
		findViewById(R.id.scenic_info_hotel_area).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					String useDate = ((SubProduct) orderInfo.getChildProduct().get(0)).getUseDate();
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					String intoTime = "";
					String outTime = "";
					
					//如果预定日期小于今日，则默认入离日期为今日和次日
					if(System.currentTimeMillis()-sf.parse(useDate).getTime()>0){
						Calendar c = Calendar.getInstance();
						intoTime = sf.format(c.getTime());
						c.add(Calendar.DATE, 1);
						outTime = sf.format(c.getTime());
					}else{
						Date date = sf.parse(useDate);
						intoTime = useDate;
						outTime = sf.format(new Date(date.getTime()+3600*24*1000));
					}
					
					Intent intent = new Intent();
					intent.putExtra("intoTime", intoTime);
					intent.putExtra("outTime", outTime);
					intent.putExtra("hotelId",hotelEntity.getHotel_id());
					intent.putExtra("scenicId", hotelEntity.getScenic_spot_code());
					intent.putExtra("cityName", hotelEntity.getCity_name());
					intent.setClass(context, HotelInfoActivity.class);
					startActivity(intent); 
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}});
		
	}
	
}
