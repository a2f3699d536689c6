/*
 * Builds request bodies for the app's server calls and hands them to KindinRestClient. Each method
 * first turns its inputs into a JSONObject. The JsonHttpResponseHandler variants wrap that JSON
 * text in RequestParams under the single form key RequestJson and call post. The Callback and
 * RequestCallBack variants send the raw JSON string through okPost or postUtils instead. Callers
 * pick a variant by the callback type they hold, results arrive only through that callback, and
 * nothing is kept between calls.
 */
package com.lanvilor.base;

import com.lanvilor.cits.util.MyConstant;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.okhttp.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KindinApi {
	private final static String TAG = "KindinApi";
	
	/**
	 * 首页加载
	 */
	public static void indexJson(Map<String, String> param, JsonHttpResponseHandler responseHandler) {
		
		 // The whole parameter map becomes one JSON object, so every key in param is sent as a
		 // string field inside the text of the RequestJson form field, not as separate form
		 // fields.
		 JSONObject jo = new JSONObject(param);
	        RequestParams params = new RequestParams();
	        params.put("RequestJson", jo.toString());
		KindinRestClient.post(MyConstant.NEW_HOME, params, responseHandler);
		
	}
	
	public static void prodcutListByType(Map<String, String> param, JsonHttpResponseHandler responseHandler) {
		
		 JSONObject jo = new JSONObject(param);
	        RequestParams params = new RequestParams();
	        params.put("RequestJson", jo.toString());
	        
		KindinRestClient.post(MyConstant.NEW_PRODUCT_LIST, params, responseHandler);
		
	}
	
	/**
	 * Uses the same endpoint as prodcutListByType, but the JSON text goes straight to okPost
	 * instead of into a RequestJson form field, so the request body differs between the two
	 * variants.
	 */
	public static void prodcutListByTypeOkHttp(Map<String, String> param, Callback responseCallback) {
		
		JSONObject jo = new JSONObject(param);	       
		KindinRestClient.okPost(MyConstant.NEW_PRODUCT_LIST, jo.toString(), responseCallback);
		
	}
	
	
	/**
	 * This is a third variant for the same product-list endpoint, sending the raw JSON through
	 * postUtils with a RequestCallBack.
	 */
	public static void prodcutListByTypeUtils(Map<String, String> param, RequestCallBack responseCallback) {
		
		 JSONObject jo = new JSONObject(param);	        
		KindinRestClient.postUtils(MyConstant.NEW_PRODUCT_LIST,jo .toString(), responseCallback);
		
	}
	
	public static void searchUtils(Map<String, String> param, RequestCallBack responseCallback) {
		
		 JSONObject jo = new JSONObject(param);	        
		KindinRestClient.postUtils(MyConstant.SCENIC_SEARCH,jo .toString(), responseCallback);
		
	}
	
	public static void addWantGoAndArived(Map<String, String> param, RequestCallBack responseCallback) {
		
		 JSONObject jo = new JSONObject(param);	        
		KindinRestClient.postUtils(MyConstant.ADD_WANT_GO_AND_ARIVED,jo .toString(), responseCallback);
		
	}

	public static void suggestProdcutList(Map<String, String> param, RequestCallBack responseCallback) {
		
		 JSONObject jo = new JSONObject(param);	        
		KindinRestClient.postUtils(MyConstant.SUGGEST_PRODUCTS,jo .toString(), responseCallback);
		
	}
	
	public static void adList(Map<String, String> param, JsonHttpResponseHandler responseHandler) {
		
		 JSONObject jo = new JSONObject(param);
	        RequestParams params = new RequestParams();
	        params.put("RequestJson", jo.toString());
	        
		KindinRestClient.post(MyConstant.NEW_PRODUCT_ADS, params, responseHandler);
		
	}

	public static void chargeCoupon(String coupon_code, String exchange_account,
			String exchange_cell,JsonHttpResponseHandler responseHandler) {

		// The map is built from the three arguments so callers need not know the field names; a
		// null argument is still put into the map under its key.
		Map<String, String> param = new HashMap<String, String>();
		param.put("coupon_code", coupon_code);
		param.put("exchange_account", exchange_account);
		param.put("exchange_cell", exchange_cell);
		JSONObject jo = new JSONObject(param);
		RequestParams params = new RequestParams();
		params.put("RequestJson", jo.toString());
		KindinRestClient.post(MyConstant.CHARGE_COUPON, params, responseHandler);

	}

	public static void queryGoldList(String sizeTypeWidth,String sizeTypeHeight,	JsonHttpResponseHandler responseHandler) {

		Map<String, String> param = new HashMap<String, String>();
		param.put("sizeTypeWidth",sizeTypeWidth);
		param.put("sizeTypeHeight",sizeTypeHeight);
		
		// advType is always set here to a fixed value, so callers supply only the two size fields.
		param.put("advType", "2");
		JSONObject jo = new JSONObject(param);
		RequestParams params = new RequestParams();
		params.put("RequestJson", jo.toString());
		KindinRestClient.post(MyConstant.QUERY_GOLD_LIST, params, responseHandler);
	}
	/**
	 * 查询价格列表
	 * @param productId
	 * @param subProductId
	 * @param selectedDate
	 * @param responseHandler
	 */
	public static void  querPriceList(String productId,String subProductId,String selectedDate,JsonHttpResponseHandler responseHandler) {
		
		

		// The three identifiers travel together in one RequestJson object to the price-list
		// endpoint.
		Map<String, String> param = new HashMap<String, String>();
		param.put("productId",productId);
		param.put("subProductId",subProductId);
		param.put("selectedDate",selectedDate);
		
		
		JSONObject jo = new JSONObject(param);
		RequestParams params = new RequestParams();
		params.put("RequestJson", jo.toString());
		KindinRestClient.post(MyConstant.PRODUCT_PRICE_LIST, params, responseHandler);
	}
}
