/*
 * Shows the detail page for one scenic spot. onCreate reads the spot code from the launching
 * intent, wires the click handlers and starts two loads that run side by side. queryDetail posts
 * for the spot's details and fills in the picture, address, favourite state, guide, ticket
 * products and a recommended spot. getCommentLists fetches the first comment page on a worker
 * thread and hands results to MyHandler on the main thread. CommentReceiver patches the shared
 * tuCaoComments list when comments arrive from other screens, and scrolling fades the title bar
 * and slides the comment-input bar using a position that a global-layout listener keeps in loc.
 */
package com.lanvilor.cits;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.HxMainActivity;
import com.easemob.chatuidemo.activity.ProductContactlistFragment;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.MyAdapter;
import com.weltavo.view.XListView;
import com.weltavo.vo.Product;
import com.weltavo.vo.SubProduct;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.KindinApi;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.base.KindinRestClient;
import com.lanvilor.cits.guide.activity.GuideInfoActivity;
import com.lanvilor.cits.guide.entity.GuideEntity;
import com.lanvilor.cits.view.MyScrollView;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives vertical scroll offsets from MyScrollView through onScrollChanged once onCreate
 * registers it as the scroll listener.
 */
public class ScenicDetailActivity extends BaseActivity implements OnClickListener, 
	MyScrollView.ScrollListener{
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage runs there even though getCommentLists sends from
	 * a worker thread.
	 */
	private MyHandler myHandler = new MyHandler();
	
	private String productType;//产品类型
	private Product product;//产品model
	/**
	 * Filled from product_description when the detail reply arrives; it stays null until then, and
	 * a tap on scenic_info before that passes null on.
	 */
	private String ticket_simple;//景区的门票简介
	  private MyAdapter mAdapter;
	/**
	 * Address text under the picture: set first from the detail's address, then overwritten by
	 * every ticket product that carries its own address, so the last such product wins.
	 */
	String address_info;
	/**
	 * Scroll distance in pixels, converted from 180dp, over which the title bar goes from
	 * transparent to fully opaque.
	 */
	int max ;
	/**
	 * Display height in pixels, compared with the comment title's top in loc to decide whether the
	 * comment-input bar is shown.
	 */
	int screenHeight;
	/**
	 * Booking requirement of the last ticket product that has one; the requireDesc toggle shows
	 * it.
	 */
	String booking_requirement;
	private String productId;
	
	 private XListView disscussLV;
	 private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	 /**
	  * Shared comment list: getCommentLists fills it, CommentReceiver and praiseSuccess edit it,
	  * and tuCaoCommentsAdapter is built over this same instance, so notifyDataSetChanged picks up
	  * edits without a new adapter.
	  */
	 private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>();
	 
	 private MyScrollView detailScrollView;
	 private View inputCommentContainer,commentContainerTitle;
	 
	 	/**
	 	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 	 * because unregistering a receiver that was never registered throws
	 	 * IllegalArgumentException.
	 	 */
	 	private CommentReceiver commentReceiver = new CommentReceiver();

	    @Override
		public void onCreate(Bundle savedInstanceState) {		
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_scenic_detail);

			
			WindowManager winManager  = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			screenHeight  = winManager.getDefaultDisplay().getHeight();
			Log.e("screenHeight", screenHeight+"");
            max = (int) dip2px(180);
			
			//得到Intent对象
			intent = this.getIntent();
			// productId and productType are only forwarded by the rb_ticket_jj case in onClick.
			productId = intent.getStringExtra("productId");
			productType = intent.getStringExtra("productType");
			
		
			
			setTopTitle("");
			
			Intent intent =this.getIntent();//获取已有的intent对象
	        Bundle bundle=intent.getExtras();
	        // spotCode is set and the detail request sent only when the intent carries extras.
	        if (bundle!=null) {  
	        	
	        	Log.e("3333eeee", bundle.getString("spotCode")+"======="+user.getMemberId());
	        	  spotCode = bundle.getString("spotCode");
		            // Sends the spot code with the current member's id; every view filled in
		            // queryDetail comes from this single reply.
		            queryDetail(bundle.getString("spotCode"), user.getMemberId());
		           
	        }
	     
	        
			findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
			
			 detailScrollView  = (MyScrollView) findViewById(R.id.detailScrollView);
			detailScrollView.setScrollListener(this);
			
			detailScrollView.setOnHierarchyChangeListener(new  ViewGroup.OnHierarchyChangeListener() {
				
				@Override
				public void onChildViewRemoved(View parent, View child) {
					
				}
				
				@Override
				public void onChildViewAdded(View parent, View child) {
				}
			});
			
			
			// Both views are read by the global-layout listener and onScrollChanged, so they must
			// be looked up before those callbacks can fire.
			commentContainerTitle  = findViewById(R.id.commentContainerTitle);
			inputCommentContainer = findViewById(R.id.inputCommentContainer);
		  
		  
			findViewById(R.id.scenic_info).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				Intent	intent = new Intent();
					intent.setClass(context, TicketSimpleActivity.class);
				// Passes spotCode and the description text; ticket_simple is only set once
				// queryDetail's reply has been handled.
				intent.putExtra("scenicCode", ScenicDetailActivity.this.spotCode);
				intent.putExtra("product_describe", ScenicDetailActivity.this.ticket_simple);	
						startActivity(intent);
					
				}
			});
			
			findViewById(R.id.requireDesc).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips tv_prd_address between two texts. With the flag true, a tap shows
					// booking_requirement and hides addressImage; otherwise the address returns
					// with its icon. The flag flips on each tap and starts false.
					if(isShowingRequirement){
						((TextView)findViewById(R.id.tv_prd_address)).setText(	booking_requirement);
						findViewById(R.id.addressImage).setVisibility(View.GONE);
						isShowingRequirement = false;
					}else{
						findViewById(R.id.addressImage).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.tv_prd_address)).setText(	"位于"+address_info);
						isShowingRequirement = true;
					}
					
				}
			});
			
			findViewById(R.id.sugestContainer).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					Intent  	intent = new  Intent();
					// The spot code is read straight from the intent extras and the name from the
					// current title text, which stays empty until queryDetail sets it; type "2" is
					// passed as is.
					intent.putExtra("scenic_spot_code", ScenicDetailActivity.this.getIntent().getExtras().getString("spotCode"));
					intent.putExtra("scenic_spot_name", ((TextView)findViewById(R.id.tv_top_title)).getText().toString());
					intent.putExtra("type", "2");
					intent.setClass(context, SuggestScenicSpotActivity.class);
					startActivity(intent);
				}
			});
			findViewById(R.id.commentContainer).setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
			
					Intent  	intent = new  Intent();
					intent.putExtra("scenic_spot_code", ScenicDetailActivity.this.getIntent().getExtras().getString("spotCode"));
					intent.putExtra("scenic_spot_name", ((TextView)findViewById(R.id.tv_top_title)).getText().toString());
					startActivity(intent);
				}
			});
			
			findViewById(R.id.inputCommentContainer).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// loginStat comes from the base class. Signed-in members go to
					// EditInputActivity with message_type "9" and the spot code as message_id;
					// everyone else goes through loginFilterMethod.
					if(loginStat) {
			
					Intent  	intent = new  Intent();
					intent.putExtra("head_img", user.getPhoto());
					intent.putExtra("message_type", "9");
					intent.putExtra("message_id", ScenicDetailActivity.this.getIntent().getExtras().getString("spotCode"));
					intent.putExtra("message_content", "");
					intent.setClass(context, EditInputActivity.class);
					startActivity(intent);
					}else{
						Intent  intentLogon=new Intent();
						 loginFilterMethod("",intentLogon);
					}
				}
			});
			
			// Opens DetailCommentsActivity for the full comment list, with the same comment_type
			// "9" that getCommentLists uses.
			findViewById(R.id.commentContainer).setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
			
					Intent  	intent = new  Intent();
					intent.putExtra("scenicCode", spotCode);
					intent.putExtra("comment_type", "9");
					intent.setClass(context, DetailCommentsActivity.class);
					startActivity(intent);
				}
			});
			

			findViewById(R.id.ll_faoutry).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips is_favourite as soon as the request is sent, before any reply;
					// favouriteSuccess and cancelFavouriteSuccess set it again and swap the icon
					// when the base class reports success. "5" is passed as the favourite type on
					// both paths.
					if(is_favourite.equals("1")){
						deleFavouriteById(spotCode,"5");
						is_favourite = "0";
					}else{
						favourite("5",spotCode);
						is_favourite = "1";
					}
					
				}
			});
			
			
			disscussLV = (XListView) findViewById(R.id.listview);
			// Both pull gestures start off; initDisscussList may turn loading more back on. A tap
			// on any row opens DetailCommentsActivity for the whole list, whichever comment was
			// tapped.
			disscussLV.setPullRefreshEnable(false);
			disscussLV.setPullLoadEnable(false);
			disscussLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent  	intent = new  Intent();
				intent.putExtra("scenicCode", spotCode);
				intent.putExtra("comment_type", "9");
				intent.setClass(context, DetailCommentsActivity.class);
				startActivity(intent);
					
				}
				
			});
		  
			
			// Runs on its own thread alongside queryDetail; the two can finish in either order and
			// update different views.
			getCommentLists("9",getIntent().getExtras().getString("spotCode"),false);

			
			//注册广播接收器
			IntentFilter filter = new IntentFilter();
			// The action strings "1", "2" and "3" choose what CommentReceiver does: put a new
			// comment first, add a reply and raise its count, or add a reply without changing the
			// count.
			filter.addAction("1");
			filter.addAction("2");
			filter.addAction("3");
			// From API 33 the flag form is used; RECEIVER_NOT_EXPORTED stops broadcasts from other
			// apps from reaching this receiver.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(commentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(commentReceiver, filter);
			}
			    	((ViewGroup) findViewById(R.id.rootContainer)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    
			    		@Override
			    		public void onGlobalLayout() {
			    			// After every layout pass, stores the comment title's on-screen top in
			    			// loc[1] for onScrollChanged. The value 8 is View.GONE, so a hidden
			    			// input bar is shown once that top is above the screen bottom, e.g. a
			    			// top of 1500 with screenHeight 1920.
			    			Rect r = new Rect();
			    			commentContainerTitle.getGlobalVisibleRect(r);
			    			loc[1] = r.top;
			    			Log.e("loc", "" + loc[1]);
			    			if(loc[1] < screenHeight && 8 == inputCommentContainer.getVisibility()){
		                    	  inputCommentContainer.setVisibility(View.VISIBLE);
		                    	 
		                      }
			    		}
			    	});
	}
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	unregisterReceiver(commentReceiver);
	    }
	   

	/**
	 * Posts {scenic_spot_code, member_id} as JSON to NEW_PRODUCT_DETAIL and fills the page from
	 * the reply's data object; a failed request does nothing, so the layout keeps its defaults.
	 * Optional fields are checked with has(), but a JSONException from any required read, such as
	 * scenic_product_data or scenic_name, ends the whole update at that point.
	 */
	@SuppressWarnings("deprecation")
	private void queryDetail(String scenic_spot_code, String member_id) {
		   Map<String, String>paramsMap =new HashMap<String, String>();
		   paramsMap.put("scenic_spot_code", scenic_spot_code);
		   paramsMap.put("member_id", member_id);
		   JSONObject jsonMap = new JSONObject(paramsMap);
		  
			KindinRestClient.postUtils(MyConstant.NEW_PRODUCT_DETAIL, jsonMap
					.toString(), new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException e, String s) {
				}
				
				@SuppressLint("NewApi")
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					Log.e("21311123", responseInfo.result.toString());
					try{
					
				
					JSONObject jo = new JSONObject(responseInfo.result.toString());
					 JSONObject data = jo.getJSONObject("data");
					 	 
					 if(data.has("product_pic")){
					 String product_pic = data.get("product_pic").toString();
					
						 DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showImageForEmptyUri(R.drawable.bg_default_large_image)
									.showImageOnFail(R.drawable.bg_default_large_image).build();
							
							// An empty or failing picture URL falls back to the default large
							// image.
							ImageLoader.getInstance().displayImage(product_pic, (ImageView) findViewById(R.id.iv_product_img),
									options);  
					 }
					
					
					if(data.has("address")){
						 address_info = data.get("address").toString();
					 
					
						 ((TextView)findViewById(R.id.tv_prd_address)).setText("位于"+address_info);	
					}

					 // "0" shows the plain favourite icon and any other value shows the filled
					 // one; the string is also kept for the favourite tap.
					 if(data.has("is_favourite")){
						  is_favourite= data.get("is_favourite").toString();
						
							if("0".equals(is_favourite)){
								((ImageView)findViewById(R.id.iv_faoutry)).setImageDrawable(getResources().getDrawable(R.drawable.detail_shou));
							}else{
								((ImageView)findViewById(R.id.iv_faoutry)).setImageDrawable(getResources().getDrawable(R.drawable.detail_shou_p));
							}
						  
					 }
					 
					 
					 if(data.has("product_description")){
						 String product_description = data.get("product_description").toString();
						 ticket_simple = product_description;
						 // An empty description hides the scenic_info text and its label;
						 // Html.fromHtml still runs and sets the empty text.
						 if(StringUtils.isEmpty(product_description)){
							  ((TextView)findViewById(R.id.scenic_info)).setVisibility(View.GONE);
							  findViewById(R.id.suggestLabel1).setVisibility(View.GONE);
						 }
						 CharSequence html_description = Html.fromHtml(product_description);
						 ((TextView)findViewById(R.id.scenic_info)).setText(html_description);	
					 }
					 
					 // A missing key and a JSON null both reach the else branch below, which hides
					 // gonglueContainer; the inner NULL check repeats this test.
					 if(data.has("guides_data")&& !JSONObject.NULL.equals(data.get("guides_data"))){
							Object guidesData = data.get("guides_data");
							if(!JSONObject.NULL.equals(guidesData)){
								final String guidesId =  ((JSONObject)guidesData).getString("guides_id");
								final String guidesPic =  ((JSONObject)guidesData).getString("guides_pic");
								final  String guidesName =  ((JSONObject)guidesData).getString("guides_name");
								final String isCollect  = ((JSONObject)guidesData).getString("is_collect");
								final String tripDays  = ((JSONObject)guidesData).getString("trip_days");
								
								 // The same GuideEntity is captured by both click listeners, so
								 // tapping the guide list or its title opens GuideInfoActivity
								 // with identical data.
								 GuideEntity  guideEntity = new GuideEntity();
								 guideEntity.setGuides_id(guidesId);
								 guideEntity.setGuides_pic(guidesPic);
								 guideEntity.setGuides_name(guidesName);
								 guideEntity.setIs_collect(isCollect);
								 guideEntity.setTrip_days(tripDays);
								 DisplayImageOptions options2 = new DisplayImageOptions.Builder()
									.showImageForEmptyUri(R.drawable.bg_default_large_image)
									.showImageOnFail(R.drawable.bg_default_large_image).build();
							
							ImageLoader.getInstance().displayImage(guidesPic, (ImageView) findViewById(R.id.guidePic),
									options2);  
							 
							 ((TextView)findViewById(R.id.guideName)).setText(Html.fromHtml(guidesName));
							 
							 findViewById(R.id.gonglueList).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent	intent = new Intent();
										intent.putExtra("guideEntity",guideEntity);
										intent.setClass(context, GuideInfoActivity.class);
										startActivity(intent);
									
								}
							});
							
							findViewById(R.id.gonglueTitle).setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent	intent = new Intent();
										intent.putExtra("guideEntity",guideEntity);
										intent.setClass(context, GuideInfoActivity.class);
										startActivity(intent);
									
								}
							});
						
				}
							
								}
					 else{
								findViewById(R.id.gonglueContainer).setVisibility(View.GONE);
								
					}  
					
					 
					 // Counts are shown exactly as the server sends them, wrapped in the label and
					 // passed through Html.fromHtml.
					 if(data.has("arrived_amount")){
						  String arrived_amount= data.get("arrived_amount").toString();
						  ((TextView)findViewById(R.id.arrivedCount)).setText(Html.fromHtml(String.format("去过(%s)", arrived_amount)));	
					 }
					 
					 if(data.has("wanting_amount")){
						  String wanting_amount = data.get("wanting_amount").toString();
						  ((TextView)findViewById(R.id.wantgoCount)).setText(Html.fromHtml(String.format("想去(%s)", wanting_amount)));	
					 }
					 
					
					 ((TextView)findViewById(R.id.arrivedCount)).setOnClickListener(new android.view.View.OnClickListener() {
								
									@Override
									public void onClick(View v) {
										// Signed-out users go to loginFilterMethod with the
										// activity's intent field. Signed-in users post action "1"
										// with act_type "1" for the arrived counter; the
										// want-to-go handler below sends act_type "0".
										if(!loginStat) {
												loginFilterMethod("",intent);
											}else{
											Map<String , String> jsonParam = new HashMap<String , String>();
											jsonParam.put("member_id",user.getMemberId());
											jsonParam.put("action", "1");
											jsonParam.put("act_type", "1");
											jsonParam.put("scenic_spot_code", spotCode);
											KindinApi.addWantGoAndArived(jsonParam, new RequestCallBack<String>() {
								
												@Override
												public void onFailure(
														HttpException e, String s) {
													toast(s);
												}
								
												@Override
												public void onSuccess(
														ResponseInfo<String> responseInfo) {
													
													try {
														JSONObject jo = new JSONObject(responseInfo.result.toString());
														
														// On resultStatus "0" the label is rebuilt from the
														// count in the original detail reply plus one, e.g.
														// an arrived_amount of 12 shows 去过(13); errMsg is
														// toasted whatever the status.
														if("0".equals(jo.getString("resultStatus"))){
															
														((TextView)findViewById(R.id.arrivedCount)).setText(Html.fromHtml(String.format("去过(%s)", Integer.parseInt(data.get("arrived_amount").toString())+1)));
														}
														
														toast(jo.getString("errMsg"));
													
														
													} catch (JSONException e) {
														e.printStackTrace();
													}
													
												}
											});
											
										}
									}
								});
					 
					 
					 ((TextView)findViewById(R.id.wantgoCount)).setOnClickListener(new android.view.View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												if(!loginStat) {
													loginFilterMethod("",intent);
												}else{
												Map<String , String> jsonParam = new HashMap<String , String>();
												jsonParam.put("member_id",user.getMemberId());
												jsonParam.put("action", "1");
												jsonParam.put("act_type", "0");
												jsonParam.put("scenic_spot_code", spotCode);
												KindinApi.addWantGoAndArived(jsonParam, new RequestCallBack<String>() {
									
													@Override
													public void onFailure(
															HttpException e, String s) {
														toast(s);
													}
									
													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														
														try {
															JSONObject jo = new JSONObject(responseInfo.result.toString());
															
															// Same rule for the want-to-go counter:
															// wanting_amount from the detail reply plus one,
															// e.g. 40 becomes 41.
															if("0".equals(jo.getString("resultStatus"))){
																((TextView)findViewById(R.id.wantgoCount)).setText(Html.fromHtml(String.format("想去(%s)", Integer.parseInt(data.get("wanting_amount").toString())+1)));
															}
															toast(jo.getString("errMsg"));
														} catch (JSONException e) {
															e.printStackTrace();
														}
														
													}
												});
												
											}
										}
									});
					 
					// getJSONArray throws JSONException when the key is missing, which stops the
					// handling of this reply before the products, the recommendation and the title
					// are filled.
					JSONArray scenic_product_data = data.getJSONArray("scenic_product_data");
					
					final LinearLayout hideContainer = (LinearLayout) findViewById(R.id.hideContainer);
					    
        			 LayoutInflater inflater = getLayoutInflater();
					// The travel section is shown only when at least one ticket product exists.
					if(scenic_product_data.length() == 0){
						findViewById(R.id.lvyouContainer).setVisibility(View.GONE);
					}else{
						findViewById(R.id.lvyouContainer).setVisibility(View.VISIBLE);
					}
					if(scenic_product_data != null){ 
						Log.e("length()", scenic_product_data.length()+"");
						// The toggle is wired only for two or more products, because the first
						// product uses fixed views and only the rest go into hideContainer; with
						// one product the toggle is hidden.
						if(scenic_product_data.length() > 1){
							TextView toggleMore = (TextView) findViewById(R.id.toggleMore);
							   toggleMore.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(hideContainer.getVisibility() == View.VISIBLE){
										hideContainer.setVisibility(View.GONE);
										((TextView)findViewById(R.id.toggleMore)).setText("查看更多");
									}else{
										hideContainer.setVisibility(View.VISIBLE);	
										((TextView)findViewById(R.id.toggleMore)).setText("收起");
									}
								}
							});

						}else{
							findViewById(R.id.toggleMore).setVisibility(View.GONE);
						}
						// Each entry becomes its own Product holding one SubProduct. They are
						// captured by final locals, so each row's click listeners keep that
						// entry's data after the loop moves on.
						for (int i = 0; i < scenic_product_data.length(); i++) {
							
							 
							final Product tmpProduct = new Product();
							final List<SubProduct> subs = new ArrayList<SubProduct>();
							tmpProduct.setChildProduct(subs);
							final String marketPrice = scenic_product_data.getJSONObject(i).getString("market_price");
							final String giveIntegral = scenic_product_data.getJSONObject(i).getString("give_integral");
							final String salePrice = scenic_product_data.getJSONObject(i).getString("sales_price");
							final String name = scenic_product_data.getJSONObject(i).getString("sub_product_name");
							// booking_requirement and address_info are overwritten by each entry
							// that has them, so after the loop they hold the values of the last
							// such entry.
							if(scenic_product_data.getJSONObject(i).has("booking_requirement")){
								booking_requirement = scenic_product_data.getJSONObject(i).getString("booking_requirement");
							}
							
							if(scenic_product_data.getJSONObject(i).has("address")){
								address_info = scenic_product_data.getJSONObject(i).getString("address");
							}
							final SubProduct sub  = new  SubProduct();
							// The stored sale price is cut to a whole number: "128.50" parses to
							// 128.5f, the (int) cast gives 128, and "128" is stored. The shown
							// price uses the raw string instead.
							sub.setSalesPrice(String.valueOf((int)Float.parseFloat(scenic_product_data.getJSONObject(i).getString("sales_price"))));
							sub.setEffectStartDate(scenic_product_data.getJSONObject(i).getString("effect_start_date"));
							sub.setEffectEndDate(scenic_product_data.getJSONObject(i).getString("effect_end_date"));
								sub.setGiveIntegral(scenic_product_data.getJSONObject(i).getString("give_integral"));
							sub.setSubProductId(scenic_product_data.getJSONObject(i).getString("sub_product_id"));
							sub.setSubProductName(scenic_product_data.getJSONObject(i).getString("sub_product_name"));
							sub.setMarketPrice(scenic_product_data.getJSONObject(i).getString("market_price"));
							sub.setPaymentType(scenic_product_data.getJSONObject(i).getString("payment_type"));
							sub.setIntroductionInfo(scenic_product_data.getJSONObject(i).getString("product_info"));
							sub.setProductCost(scenic_product_data.getJSONObject(i).getString("productCost"));
							
							sub.setQuantity("1");
							
							tmpProduct.setAdvanceBookingDays(scenic_product_data.getJSONObject(i).getString("advance_booking_days"));
							tmpProduct.setProductDescription((scenic_product_data.getJSONObject(i).getString("product_info")));
							
							tmpProduct.setProductRealNameType(scenic_product_data.getJSONObject(i).getString("real_name_type"));					
							tmpProduct.setProductType(scenic_product_data.getJSONObject(i).getString("product_type"));
							tmpProduct.setProductId(scenic_product_data.getJSONObject(i).getString("product_id"));		
							// The product name comes from the spot's scenic_name, not from the
							// sub-product name.
							tmpProduct.setProductName(data.get("scenic_name").toString());
							tmpProduct.getChildProduct().add(sub);
							
							final String bussinessHour = scenic_product_data.getJSONObject(i).getString("business_hours");
							final String preference_policy = scenic_product_data.getJSONObject(i).getString("preference_policy");
							final String enter_mode = scenic_product_data.getJSONObject(i).getString("enter_mode");
							final String backTo_rule = scenic_product_data.getJSONObject(i).getString("backTo_rule");
						    final String kindly_reminder = scenic_product_data.getJSONObject(i).getString("kindly_reminder");
							final String product_cost = scenic_product_data.getJSONObject(i).getString("productCost");
							// The first product fills the fixed firstTicket views in the layout.
							// Later ones are inflated from layout_travel_item and added to
							// hideContainer, which toggleMore shows or hides.
							if(i == 0){
								((TextView)findViewById(R.id.travelName)).setText(name);
								((TextView)findViewById(R.id.tv_product_pay_new)).setText(salePrice);		
							 	((TextView)findViewById(R.id.tv_product_pay)).setText(String.format("￥%s",marketPrice));
								// A rebate of "0" makes tv_fanquan INVISIBLE, so it keeps its
								// space; its text is still set.
								if("0".equals(giveIntegral)){
									((TextView)findViewById(R.id.tv_fanquan)).setVisibility(View.INVISIBLE);
								}
							 	((TextView)findViewById(R.id.tv_fanquan)).setText(String.format("返券￥%s",giveIntegral));
							 	((TextView)findViewById(R.id.tv_product_pay)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
							 	
								findViewById(R.id.firstTicket).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// orderList, a base-class field, is replaced with just
										// this entry's SubProduct before OrderNextActivity opens
										// with tmpProduct.
										orderList = new ArrayList<SubProduct>();
										orderList.add(sub);
										Intent i = new Intent();
										i.setClass(context, OrderNextActivity.class);
										i.putExtra("product", tmpProduct);
										context.startActivity(i);
										
									}
								});
								
								
								
								findViewById(R.id.firstTicket).findViewById(R.id.travelIssue).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The notice screen gets a new Product that carries only
										// this entry's six notice fields.
										intent=new Intent();
										Product tmp = new Product();
											tmp.setBusinessHours(bussinessHour);
											tmp.setPreferencePolicy(preference_policy);
											tmp.setEnterMode(enter_mode);
											tmp.setBackToRule(backTo_rule);
											tmp.setKindlyReminder(kindly_reminder);
											tmp.setProductCost(product_cost);
										intent.setClass(context, TicketYdxzActivity.class);
										intent.putExtra("product", tmp);
										startActivity(intent);
									}
								});
							}else{
								View v =  inflater.inflate(R.layout.layout_travel_item, null);
								((TextView)v.findViewById(R.id.travelName)).setText(name);
								((TextView)v.findViewById(R.id.tv_product_pay_new)).setText(salePrice);		
							 	((TextView)v.findViewById(R.id.tv_product_pay)).setText(String.format("￥%s",marketPrice));
								if("0".equals(giveIntegral)){
									((TextView)v.findViewById(R.id.tv_fanquan)).setVisibility(View.INVISIBLE);
								}
							 	((TextView)v.findViewById(R.id.tv_fanquan)).setText(String.format("返券￥%s",giveIntegral));
							 	((TextView)v.findViewById(R.id.tv_product_pay)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								v.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										orderList = new ArrayList<SubProduct>();
										orderList.add(sub);
										Intent i = new Intent();
										i.setClass(context, OrderNextActivity.class);
										i.putExtra("product", tmpProduct);
										context.startActivity(i);
										
									}
								});
								
								
								
								v.findViewById(R.id.travelIssue).setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										intent=new Intent();
										Product tmp = new Product();
									
											tmp.setBusinessHours(bussinessHour);
											tmp.setPreferencePolicy(preference_policy);
											tmp.setEnterMode(enter_mode);
											tmp.setBackToRule(backTo_rule);
											tmp.setKindlyReminder(kindly_reminder);
											tmp.setProductCost(product_cost);
										intent.setClass(context, TicketYdxzActivity.class);
										intent.putExtra("product", tmp);
										startActivity(intent);
									}
								});
								
								// Rows are added in array order, so hideContainer lists entries 1
								// to n-1 below the first product.
								hideContainer.addView(v);
							}
						}
					}
					
						
						// A missing key leaves the suggestion section as it is in the layout; a
						// JSON null hides sugestContainer.
						if(data.has("recommend_scenic_data")){
							 Object recommend_scenic_data = data.get("recommend_scenic_data");
							 if(!JSONObject.NULL.equals(recommend_scenic_data)){
								
								 DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showImageForEmptyUri(R.drawable.ic_default_icon)
									.showImageOnFail(R.drawable.ic_default_icon).build();
							
							ImageLoader.getInstance().displayImage(((JSONObject)recommend_scenic_data).getString("product_pic"),
									(ImageView)findViewById(R.id.suggestScenicImage), options);  
							
							// pay_area is shown only for a non-empty sales_price; the price text
							// is set again below in both cases.
							if(StringUtils.isNotEmpty(((JSONObject)recommend_scenic_data).getString("sales_price"))){
								findViewById(R.id.pay_area).setVisibility(View.VISIBLE);
								
								((TextView)findViewById(R.id.suggest_tv_product_pay_new)).setText(((JSONObject)recommend_scenic_data).getString("sales_price"));
							}else{
								findViewById(R.id.pay_area).setVisibility(View.GONE);
							}
							
							((TextView)findViewById(R.id.suggest_tv_product_pay_new)).setText(((JSONObject)recommend_scenic_data).getString("sales_price"));
							
							// distance is parsed as an integer, divided by 1000 and formatted with
							// two decimals, e.g. 2350 gives 2.35, shown as 距离2.35km.
							DecimalFormat    df = new     DecimalFormat("#.00");
							
							((TextView)findViewById(R.id.suggest_distance)).setText(new StringBuilder().append("距离").append(df.format(Integer.parseInt(((JSONObject)recommend_scenic_data).getString("distance"))/1000.0f)).append("km").toString());
							
							
							((TextView)findViewById(R.id.suggest_title)).setText(((JSONObject)recommend_scenic_data).getString("scenic_name"));
							 }else{
									findViewById(R.id.sugestContainer).setVisibility(View.GONE);
								
							}
						}
						
						Object comment_data = data.get("comment_data");
						// The title is set last, so it stays empty if any earlier required read
						// threw.
						final String scenic_name =data.get("scenic_name").toString();
						setTopTitle(scenic_name);
						
						} catch (JSONException e) {
					e.printStackTrace();
						}
					}
				
				
			});
	}


	/**
	 * Holds "0", "1" or whatever the reply's is_favourite string was; the favourite tap compares
	 * it with "1".
	 */
	private String is_favourite = "0";


	/**
	 * Set in onCreate from the intent extras; the comment, favourite, arrived and want-to-go
	 * requests read it.
	 */
	private String spotCode;


	/**
	 * Runs on the main thread and turns getCommentLists results into view changes.
	 * GET_DISSCUSS_DATA_SUCCESS, GET_DISSCUSS_DATA_Fail, GET_MORE_DISSCUSS_DATA_Fail and
	 * NO_DISSCUSS_DATA are handled; every other code falls to default.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		public static final int GET_DISSCUSS_DATA_Fail = 2;
		public static final int GET_DISSCUSS_DATA_SUCCESS = 1;
		public static final int GET_MORE_DISSCUSS_DATA_Fail = 3;
		public static final int GET_JOINED_MEMBER_SUCCESS = 4;
		public static final int GET_JOINED_MEMBER_FAIL = 5;
		public static final int JOIN_SUCCESS = 6;
		public static final int JOIN_FAIL = 7;
		public static final int GET_INFO_SUCCESS = 8;
		public static final int NO_DISSCUSS_DATA = 9;
		public static final int DISPLAY_BLUR_IMAGE = 10;


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Whatever the result, every message first dismisses progressDialog if it is showing
			// and stops the list's load-more indicator.
			if(null != progressDialog && progressDialog.isShowing()){progressDialog.dismiss();}
			if(null != disscussLV){disscussLV.stopLoadMore();}
			
			switch (msg.what) {
			case GET_DISSCUSS_DATA_SUCCESS:
				// The first success builds the adapter through initDisscussList. Later ones only
				// refresh the adapter and recompute the list height with
				// setListViewHeightBasedOnChildren.
				if(null != tuCaoCommentsAdapter){
					tuCaoCommentsAdapter.notifyDataSetChanged();
					setListViewHeightBasedOnChildren(disscussLV);
					}else{
					findViewById(R.id.empty).setVisibility(View.GONE);
					findViewById(R.id.again_load_area).setVisibility(View.GONE);
					initDisscussList();
				}
				break;			
			case GET_MORE_DISSCUSS_DATA_Fail:
				Toast.makeText(ScenicDetailActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_DISSCUSS_DATA_Fail:
				// A failed load hides the list and shows the retry area. Its taps go to this
				// activity's onClick, whose again_load_area case reloads the first page.
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				findViewById(R.id.again_load_area).setOnClickListener(ScenicDetailActivity.this);
				Toast.makeText(ScenicDetailActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();		
				break;
			case NO_DISSCUSS_DATA:
				// With no comments, the retry area shows an image and placeholder text; no click
				// listener is set in this branch.
				disscussLV.setVisibility(View.GONE);
				findViewById(R.id.empty).setVisibility(View.GONE);
				findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("还没评论，人家好寂寞～～");
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Fetches one page of comments off the main thread through the base class's jsonTools and
	 * reports the result by message. With page_size "5" and an empty current_comment_id the
	 * request asks for the first page. A non-zero code sends the server's text as a failure and
	 * any exception sends a network-error text; isLoadMore decides which failure kind is used.
	 */
	private void getCommentLists(final String type,final String messageId,final boolean isLoadMore){
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("comment_type", type);
					map.put("object_id", messageId);
					map.put("page_size", "5");
					map.put("current_comment_id", "");
					JsonModel jsonModel = jsonTools.getJsonModelForJson(YUEYOU_TUCAO_COMMENT_LIST, map, new TypeToken<List<TuCaoCommentEntity>>() { }.getType());
					if (jsonModel.getCode() == 0) {
						List<TuCaoCommentEntity> tempList = (List<TuCaoCommentEntity>) jsonModel.getExt();
						Log.e("tempList", tempList.toString());
						// Caps the page at five items; subList(0, 5) is a view over the returned
						// list, e.g. 7 items keep indices 0–4.
						if(tempList.size() >= 5){
							tempList =  tempList.subList(0, 5);
						}
						if(isLoadMore){
							if(tempList.size() == 0){
								Message msg = new Message();
								msg.obj = getResources().getString(R.string.no_more_data_str);
								msg.what=MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
								myHandler.sendMessage(msg);
							}else{
								// Appended from the worker thread; the success message then
								// refreshes the adapter on the main thread.
								tuCaoComments.addAll(tempList);
								myHandler.sendEmptyMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS);
							}
						}else{
							if(tempList.size() == 0){
								myHandler.sendEmptyMessage(MyHandler.NO_DISSCUSS_DATA);
							}else{
								// clear followed by addAll keeps the same list instance that the
								// adapter holds.
								tuCaoComments.clear();
								tuCaoComments.addAll(tempList);
								myHandler.sendEmptyMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS);
							}
						}
						
					} else {
						Message msg = new Message();
						msg.obj = jsonModel.getText();
						if(isLoadMore){
							msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
						}else {
							msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
						}
						myHandler.sendMessage(msg);
					}				
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.obj = "网络异常，请稍后再试！";
					if(isLoadMore){
						msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
					}else {
						msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
					}
					myHandler.sendMessage(msg);
				}				
			}
		}.start();
	}

	/**
	 * Builds the adapter over tuCaoComments and sizes the list. Load-more is off for 1–9 items and
	 * on for 0 or 10 and more, so a first page capped at five lands in the off range.
	 */
	private void initDisscussList() {
			 disscussLV.setVisibility(View.VISIBLE);
			 if(tuCaoComments.size() >0 && tuCaoComments.size() <10){
					disscussLV.setPullLoadEnable(false);
				
				}else{
					disscussLV.setPullLoadEnable(true);
				}
			tuCaoCommentsAdapter = new TuCaoCommentsAdapter(this, tuCaoComments);
			disscussLV.setAdapter(tuCaoCommentsAdapter);
			setListViewHeightBasedOnChildren(disscussLV);	
	}
	
	 /**
	  * Only loc[1] is used: the comment title's top in screen pixels, written by the global-layout
	  * listener and read in onScrollChanged.
	  */
	 int[] loc = new int[2];
	 /**
	  * Flipped by each requireDesc tap; starts false.
	  */
	 boolean isShowingRequirement = false;
	

	/**
	 * t is the vertical scroll offset. At t of 0 or less the title image is transparent; up to max
	 * its alpha rises in a straight line, e.g. max 540 and t 270 give 0.5 and alpha 127; past max
	 * it is fully opaque.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		if(t <= 0){
			((ImageView) findViewById(R.id.iv_product_img_title)).setImageDrawable(getResources().getDrawable(R.color.trans_color));
			((ImageView) findViewById(R.id.iv_product_img_title)).setAlpha(0);
	} else if(t <= max) {
			((ImageView) findViewById(R.id.iv_product_img_title)).setImageDrawable(getResources().getDrawable(R.color.topbar_color));
			//根据滚动距离与最大高度的比值计算透明度
			float alfa = (float) t / max;
			int alphaValue = (int)(255 * alfa);
			((ImageView) findViewById(R.id.iv_product_img_title)).setAlpha(alphaValue);
		} else {
			((ImageView) findViewById(R.id.iv_product_img_title)).setImageDrawable(getResources().getDrawable(R.color.topbar_color));
			((ImageView) findViewById(R.id.iv_product_img_title)).setAlpha(255);
		}
		
		
		//召唤评论
		if(screenHeight +t  <= loc[1] && loc[1] >= screenHeight ){
			// The bar slides out when screenHeight + t <= loc[1] and the title starts below the
			// screen. E.g. screenHeight 1920 and loc[1] 2500: t 300 gives 2220, so the bar hides;
			// t 600 gives 2520, so it slides back in. The visibility checks keep each animation
			// from replaying on every scroll event.
			if(inputCommentContainer.getVisibility() == View.VISIBLE){
        		  Animation outanim = AnimationUtils.loadAnimation(this,R.anim.slide_out_to_right);
					inputCommentContainer.startAnimation(outanim);
					inputCommentContainer.setVisibility(View.GONE);
	             }
		}else {
			// Shows the bar again with the slide-in animation only if it is currently GONE.
			if(inputCommentContainer.getVisibility() == View.GONE){
			  Animation inanim = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_from_right);
				inputCommentContainer.startAnimation(inanim);
				inputCommentContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void threadRun() throws Exception {
		super.threadRun();
	}

	@Override
	protected void success() {
		super.success();
	}
	
	private void dataChanged() {
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * MyHandler registers this activity for again_load_area, and that case reloads the first
	 * comment page for spotCode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_tjyd:
			intent=new Intent();
			intent.setClass(context, TourTicketActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_more_tjly:
			intent=new Intent();
			intent.setClass(context, TourActivity.class);
			startActivity(intent);	
			break;
		case R.id.again_load_area:
			getCommentLists("9", spotCode, false);
			break;
		case R.id.btn_td_yj:
			next();
			break;
		case R.id.rl_ticket_jj:
			intent=new Intent();
			intent.setClass(context, TicketSimpleActivity.class);
			intent.putExtra("scenicCode", product.getScenicCode());
			startActivity(intent);
			break;
		case R.id.rb_ticket_jj:
			intent=new Intent();
			intent.setClass(context, TicketSimpleActivity.class);
			intent.putExtra("ticket_simple", ticket_simple);
			intent.putExtra("scenicCode", product.getScenicCode());
			intent.putExtra("productId", productId);
			intent.putExtra("productType", productType);
			startActivity(intent);
			break;
		case R.id.rb_ticket_gl:
			intent=new Intent();
			intent.putExtra("scenicCode", product.getScenicCode());
			intent.putExtra("cityName", product.getCityName());
			intent.setClass(context, TourActivity.class);
			startActivity(intent);
			break;
		case R.id.rb_ticket_zx:
			intent=new Intent();
			// Stores the product's id, name and type in static fields and resets the two SB
			// strings before opening HxMainActivity.
			HOApplication.SB="0";
			ProductContactlistFragment.SB="";
			HOApplication.yy_productid=product.getProductId();
			HOApplication.yy_productname=product.getProductName();
			HOApplication.yy_productType=product.getProductType();
			

			intent.setClass(context, HxMainActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_ticket_ckxz:
			intent=new Intent();
			intent.setClass(context, TicketYdxzActivity.class);
			intent.putExtra("product", product);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
		
	/**
	 * Copies each sub-product marked selected at the same index in MyAdapter's shared selection
	 * map into orderList, with quantity "1"; str only records whether anything was chosen. If
	 * nothing was selected it shows a toast; otherwise OrderNextActivity opens with product and
	 * this screen finishes.
	 */
	private void next() {
		List<SubProduct> list = product.getChildProduct();
		orderList = new ArrayList<SubProduct>();
		
		String str = "";
		for (int i=0;i < list.size();i++) {
			boolean selected = MyAdapter.getIsSelected().get(i);
			if(selected){
				SubProduct subp = list.get(i);
				str+="\n"+subp.getSubProductName();
				subp.setQuantity("1");
				orderList.add(subp);
			}
		}
		
		if (StringUtils.isEmpty(str)) {
			toast("请选择产品");
		}else {
			intent=new Intent();
			intent.setClass(context, OrderNextActivity.class);
			intent.putExtra("product", product);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Called by the base class after a favourite request succeeds; shows the filled icon and sets
	 * the flag to "1".
	 */
	@Override
	public void favouriteSuccess() {
		((ImageView)findViewById(R.id.iv_faoutry)).setImageResource(R.drawable.detail_shou_p);
		is_favourite = "1";
	}

	@Override
	public void cancelFavouriteSuccess() {
		((ImageView)findViewById(R.id.iv_faoutry)).setImageResource(R.drawable.detail_shou);
		is_favourite = "0";
	}

	@Override
	public void praiseSuccess(int position) {
		super.praiseSuccess(position);
		if(position != -1){
			int loveCount = Integer.parseInt(tuCaoComments.get(position).getPraise_amount());
	    	tuCaoComments.get(position).setPraise_amount((String.valueOf(loveCount+1)));
			tuCaoCommentsAdapter.notifyDataSetChanged();
		}		
	    Toast.makeText(this, "点赞成功！", Toast.LENGTH_LONG).show();
	}
	/**
	 * Applies comments posted on other screens without fetching the list again. For actions "2"
	 * and "3", a position outside tuCaoComments ends handling early; action "1" ignores the
	 * position.
	 */
	class CommentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int parent_comment_position = intent.getIntExtra("parent_comment_position", -1);
			String messageType= intent.getStringExtra("message_type");
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			
			
			if(intent.getAction().equals("1")){
				// Puts a new comment from the current user first. It goes into a temporary list
				// ahead of the existing comments and is copied back, so the adapter keeps the same
				// list instance. Its counts start at "0".
				TuCaoCommentEntity childComment = new TuCaoCommentEntity();
				childComment.setData(new ArrayList<TuCaoChildCommentEntity>());
				childComment.setMember_id(user.getMemberId());
				childComment.setMember_name(user.getMemberName());
				childComment.setMessage_content(message_content);
				childComment.setMessage_date("刚刚");
				childComment.setMessage_id(message_id);
				childComment.setPhoto(user.getPhoto());
				childComment.setPraise_amount("0");
				childComment.setReply_amount("0");
				childComment.setIs_praise("0");
		 		
				List<TuCaoCommentEntity>  tempList = new ArrayList<TuCaoCommentEntity>();
				tempList.add(childComment);
				tempList.addAll(tuCaoComments);
				tuCaoComments.clear();
				tuCaoComments.addAll(tempList);
			}else if(intent.getAction().equals("2")){
				if(parent_comment_position < 0 || parent_comment_position >= tuCaoComments.size()){
					return;
				}
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(user.getMemberId(), user.getMemberName(), message_id, message_content, "刚刚");
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
				// reply_amount is raised by one as a string, e.g. "3" becomes "4".
				int tempCount  = Integer.parseInt(tuCaoComments.get(parent_comment_position).getReply_amount());
				tuCaoComments.get(parent_comment_position).setReply_amount(String.valueOf(tempCount+1));
				
			}else if(intent.getAction().equals("3")){
				if(parent_comment_position < 0 || parent_comment_position >= tuCaoComments.size()){
					return;
				}
				TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(user.getMemberId(), user.getMemberName(), message_id, message_content, "刚刚");
				// Action "3" adds the reply but leaves reply_amount unchanged.
				tuCaoComments.get(parent_comment_position).getData().add(childComment);
			}
			// After any action the list is shown and the empty and retry areas hidden. An adapter
			// is created here if no comments had loaded yet, so a first comment on an empty page
			// still appears.
			findViewById(R.id.empty).setVisibility(View.GONE);
			findViewById(R.id.again_load_area).setVisibility(View.GONE);
			 disscussLV.setVisibility(View.VISIBLE);
			if(null != tuCaoCommentsAdapter){
				setListViewHeightBasedOnChildren(disscussLV);
				tuCaoCommentsAdapter.notifyDataSetChanged();
				}else{
					tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context,tuCaoComments);
					disscussLV.setAdapter(tuCaoCommentsAdapter);
					setListViewHeightBasedOnChildren(disscussLV);
			}
			
		}
		
	}

}
