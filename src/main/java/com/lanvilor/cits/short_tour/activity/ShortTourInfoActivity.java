/*
 * Shows the detail page for one nearby destination, fetched by its id, and keeps a short comment
 * list under it up to date. onCreate reads the id and starts the detail request; only a successful
 * reply (code 0) stores destinationEntity and runs init, which builds the picture pager, the
 * description, and the package, ticket and one-day-tour lists, then requests the first comments.
 * Scrolling fades the top bar in and slides the comment input bar in or out. A receiver registered
 * in onResume merges comments and replies posted elsewhere into the shared tuCaoComments list that
 * the comment adapter displays.
 */
package com.lanvilor.cits.short_tour.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.XListView;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.DetailCommentsActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.TicketSimpleActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.adapter.ViewPagerAdapter;
import com.lanvilor.cits.short_tour.adapter.ComboListAdapter;
import com.lanvilor.cits.short_tour.adapter.ScenicListAdapter;
import com.lanvilor.cits.short_tour.adapter.ShortTourProductListAdapter;
import com.lanvilor.cits.short_tour.entity.DestinationEntity;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.view.MyScrollView;
import com.lanvilor.cits.view.NoScrollViewPager;
import com.lanvilor.cits.yueyou.tucao.activity.EditInputActivity;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 近郊游详情
 * 
 */
public class ShortTourInfoActivity extends BaseActivity implements
		View.OnClickListener, MyScrollView.ScrollListener {
	/**
	 * Set only by a successful detail request; init and the click handlers read it, so none of
	 * them may run before that reply.
	 */
	private DestinationEntity destinationEntity;
	private ImageView topBar;
	private MyScrollView myScrollView;
	/**
	 * Picture URLs taken from the comma-separated picture field in init, in order; the pager
	 * adapter and the dots both read this same list.
	 */
	private List<String> imgList = new ArrayList<String>();
	/** 目的地id */
	private String productId;
	/** 轮播圆点容器 */
	private LinearLayout mDotLayout;
	private NoScrollViewPager mViewPager;

	/**
	 * Scroll distance in pixels over which the top bar fades from transparent to opaque; set in
	 * init to dip2px(130).
	 */
	private int max;

	/**
	 * Display height in pixels, read in init; onScrollChanged compares scroll offsets against it.
	 */
	private int screenHeight = 0;
	private LinearLayout commentTopArea;
	/** 录入评论区域 */
	private LinearLayout inputCommentContainer;

	private RelativeLayout commentContainerTitle;
	/** 评论列表 */
	private XListView disscussLV;
	/**
	 * The one list instance held by the comment adapter; the request callback and the receiver
	 * change its contents in place rather than replacing it, so the adapter sees every change.
	 */
	private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>();
	private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	private VolleyUtils mVolleyUtils = new VolleyUtils();
	private CommentReceiver commentReceiver = new CommentReceiver();
	/**
	 * Set on the first onResume so the receiver is registered once, however often the page
	 * resumes.
	 */
	private boolean registered;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short_tour_info);
		HOApplication.getInstance().addActivity(this);
		// The id is used as destination_id for the detail request, as object_id for comments, and
		// is passed on to the list and comment pages.
		productId = getIntent().getStringExtra("product_id");
		getCityProductInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 只注册一次：再次回到本页不重复加评论
		if (registered) {
			return;
		}
		registered = true;
		// Actions "1", "2" and "3" are the three cases CommentReceiver handles: a new top-level
		// comment, a counted reply and an uncounted reply.
		IntentFilter filter = new IntentFilter();
		filter.addAction("1");
		filter.addAction("2");
		filter.addAction("3");
		// From API level 33 a receiver flag is given; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(commentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(commentReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(commentReceiver);
	}

	private void init() {
		topBar = (ImageView) findViewById(R.id.top_bar);
		LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back_btn);
		titleBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(destinationEntity.getDesInfoVO().getDestination_name());
		findViewById(R.id.iv_share).setVisibility(View.GONE);
		findViewById(R.id.iv_favourite).setVisibility(View.GONE);
		myScrollView = (MyScrollView) findViewById(R.id.my_ScrollView);
		// The scroll listener is attached here, so onScrollChanged cannot run before init has
		// finished on the main thread and set topBar, commentTopArea and inputCommentContainer.
		myScrollView.setScrollListener(this);
		myScrollView.setVisibility(View.VISIBLE);
		mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
		mDotLayout = (LinearLayout) findViewById(R.id.dot_layout);

		String pics = destinationEntity.getDesInfoVO()
				.getDestination_info_pics();
		// Each comma-separated piece becomes one page, e.g. "a.jpg,b.jpg,c.jpg" gives three pages
		// and three dots.
		for (int i = 0; i < pics.split(",").length; i++) {
			imgList.add(pics.split(",")[i]);
		}
		initDots(imgList);
		// With a single picture the pager is locked and initDots adds no dots.
		if (imgList.size() == 1) {
			mViewPager.setNoScroll(true);
		} else {
			mViewPager.setNoScroll(false);
		}
		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(imgList, this);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				updateIntroAndDot(imgList);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		max = dip2px(130);

		LinearLayout abstractArea = (LinearLayout) findViewById(R.id.ll_abstract_container);
		abstractArea.setOnClickListener(this);
		TextView abstractTV = (TextView) findViewById(R.id.tv_abstract);

		abstractTV.setText(Html.fromHtml(destinationEntity.getDesInfoVO()
				.getDestination_description()));

		LinearLayout comboArea = (LinearLayout) findViewById(R.id.ll_combo_container);
		// Each section below is shown only when its list has items; the "more" icons for tickets
		// and one-day tours appear only from two items up.
		if (destinationEntity.getPakages_info_list().size() > 0) {
			comboArea.setVisibility(View.VISIBLE);
			ListView comboLV = (ListView) findViewById(R.id.lv_combo);
			comboLV.setAdapter(new ComboListAdapter(this, destinationEntity
					.getPakages_info_list()));
			setListViewHeightBasedOnChildren(comboLV);
		} else {
			comboArea.setVisibility(View.GONE);
		}

		LinearLayout ticketArea = (LinearLayout) findViewById(R.id.ll_ticket_container);
		if (destinationEntity.getScenicInfo_list().size() > 0) {
			ticketArea.setVisibility(View.VISIBLE);
			ImageView moreTicketIV = (ImageView) findViewById(R.id.iv_more_ticket);
			if (destinationEntity.getScenicInfo_list().size() >= 2) {
				moreTicketIV.setVisibility(View.VISIBLE);
				moreTicketIV.setOnClickListener(this);
			} else {
				moreTicketIV.setVisibility(View.GONE);
			}
			ListView ticketLV = (ListView) findViewById(R.id.lv_ticket);
			ticketLV.setAdapter(new ScenicListAdapter(this, destinationEntity
					.getScenicInfo_list()));
			setListViewHeightBasedOnChildren(ticketLV);
			ticketLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The tapped row position indexes the same scenic list the adapter was built
					// from, so its spot code is the one shown in that row.
					Intent intent = new Intent();
					intent.putExtra("spotCode", destinationEntity
							.getScenicInfo_list().get(position)
							.getScenic_spot_code());
					intent.setClass(ShortTourInfoActivity.this,
							VacationLandDetailActivity.class);
					startActivity(intent);
				}
			});
		} else {
			ticketArea.setVisibility(View.GONE);
		}

		LinearLayout oneDayTourArea = (LinearLayout) findViewById(R.id.ll_one_day_tour_container);
		if (destinationEntity.getOne_day_travel().size() > 0) {
			oneDayTourArea.setVisibility(View.VISIBLE);
			ImageView moreOneDayTourIV = (ImageView) findViewById(R.id.iv_more_one_day_tour);
			if (destinationEntity.getOne_day_travel().size() >= 2) {
				moreOneDayTourIV.setVisibility(View.VISIBLE);
				moreOneDayTourIV.setOnClickListener(this);
			} else {
				moreOneDayTourIV.setVisibility(View.GONE);
			}
			ListView oneDayTourLV = (ListView) findViewById(R.id.lv_one_day_tour);
			oneDayTourLV.setAdapter(new ShortTourProductListAdapter(this,
					destinationEntity.getOne_day_travel()));
			setListViewHeightBasedOnChildren(oneDayTourLV);
			oneDayTourLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent();
					intent.putExtra("product_id", destinationEntity
                            .getOne_day_travel().get(position).getProduct_id());
					intent.setClass(ShortTourInfoActivity.this,
							ShortTourProductInfoActivity.class);
					startActivity(intent);
				}
			});
		} else {
			oneDayTourArea.setVisibility(View.GONE);
		}

		commentTopArea = (LinearLayout) findViewById(R.id.comment_top_area);
		commentContainerTitle = (RelativeLayout) findViewById(R.id.commentContainerTitle);
		commentContainerTitle.setOnClickListener(this);

		inputCommentContainer = (LinearLayout) findViewById(R.id.input_area);
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// Shows the input bar at once when the comment area's measured height is below the screen
		// height; otherwise it waits for onScrollChanged.
		if (commentTopArea.getHeight() < screenHeight) {
			inputCommentContainer.setVisibility(View.VISIBLE);
		}
		inputCommentContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// loginStat and user come from the base activity; a logged-in user opens the
				// editor with comment type "11" and this id, anyone else goes through
				// loginFilterMethod.
				if (loginStat) {
					Intent intent3 = new Intent();
					intent3.putExtra("head_img", user.getPhoto());
					intent3.putExtra("message_type", "11");
					intent3.putExtra("message_id", productId);
					intent3.putExtra("message_content", "");
					intent3.setClass(context, EditInputActivity.class);
					startActivity(intent3);
				} else {
					Intent intentLogon = new Intent();
					loginFilterMethod("", intentLogon);
				}
			}
		});

		// 初始化评论区域
		disscussLV = (XListView) findViewById(R.id.listview);
		// The comment list is not focusable and has pull refresh and pull load off; comments
		// arrive through getCommentLists and the receiver.
		disscussLV.setFocusable(false);
		disscussLV.setPullRefreshEnable(false);
		disscussLV.setPullLoadEnable(false);

		// Type "11" is the comment type this page uses throughout: for the editor, the comment
		// page and this request.
		getCommentLists("11", productId, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.ll_abstract_container:
			Intent i = new Intent();
			// Passes the raw HTML description, not the text shown after Html.fromHtml.
			i.putExtra("product_describe", destinationEntity.getDesInfoVO()
					.getDestination_description());
			i.setClass(context, TicketSimpleActivity.class);
			context.startActivity(i);
			break;
		case R.id.iv_more_ticket:
			Intent intent = new Intent();
			intent.putExtra("product_id", productId);
			intent.setClass(ShortTourInfoActivity.this,
					CityScenicListActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_more_one_day_tour:
			Intent intent2 = new Intent();
			intent2.putExtra("product_id", productId);
			intent2.setClass(ShortTourInfoActivity.this,
					ShortTourProductListActivity.class);
			startActivity(intent2);
			break;
		case R.id.commentContainerTitle:
			Intent intent3 = new Intent();
			// The comment page gets this id under the key scenicCode together with comment type
			// "11".
			intent3.putExtra("scenicCode", productId);
			intent3.putExtra("comment_type", "11");
			intent3.setClass(context, DetailCommentsActivity.class);
			startActivity(intent3);
			break;
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Offsets at or above zero and up to max map linearly to alpha; e.g. with max 390, t 195
		// gives 195/390 = 0.5 and alpha 127; at or past max the bar is fully opaque white.
		if (t <= 0) {
			// 顶部图处于最顶部，标题栏透明
			topBar.setImageDrawable(getResources()
					.getDrawable(R.color.trans_color));
			topBar.setAlpha(0);
		} else if (t > 0 && t <= max) {
			// 滚动时
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			if (t < max) {
				float alfa = (float) t / max;
				int a = (int) (alfa * 255);
				topBar.setAlpha(a);
			} else {
				topBar.setAlpha(255);
			}
		} else {
			// 滚动到下面时，标题栏显示成白色背景
			topBar.setImageDrawable(getResources().getDrawable(R.color.white));
			topBar.setAlpha(255);
		}
		System.out.println("t=====================" + t);
		System.out.println("t2====================" + commentTopArea.getHeight());
		// The input bar slides in once the offset reaches content height minus screen height, e.g.
		// 3000 - 1920 = 1080; the visibility checks keep each animation from restarting on every
		// scroll event.
		if (t >= commentTopArea.getHeight() - screenHeight) {
			if (inputCommentContainer.getVisibility() == View.GONE) {
				// 从右侧滑入
				Animation inanim = AnimationUtils.loadAnimation(this,
						R.anim.slide_in_from_right);
				inputCommentContainer.startAnimation(inanim);
				inputCommentContainer.setVisibility(View.VISIBLE);
			}
		} else {
			if (inputCommentContainer.getVisibility() == View.VISIBLE) {
				// 向右侧滑出
				Animation outanim = AnimationUtils.loadAnimation(this,
						R.anim.slide_out_to_right);
				inputCommentContainer.startAnimation(outanim);
				inputCommentContainer.setVisibility(View.GONE);
			}
		}
	}

	private void updateIntroAndDot(List<String> imgList) {
		// The modulo maps the pager item to a picture index, e.g. item 4 with 3 pictures gives dot
		// 1; only that dot is left enabled so its selector_dot state differs.
		int currentPage = mViewPager.getCurrentItem() % imgList.size();

		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setEnabled(i == currentPage);
		}
	}

	/**
	 * 初始化dot
	 * 
	 * @param imgList
	 */
	private void initDots(List<String> imgList) {
		// No dots for zero or one picture; the first dot has no left margin, the others 8 pixels
		// (not dp), all sized 5 dp square.
		if (imgList.size() > 1) {
			for (int i = 0; i < imgList.size(); i++) {
				View view = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(5), dip2px(5));
				if (i == 0) {
				} else {
					params.leftMargin = 8;
				}
				view.setLayoutParams(params);
				view.setBackgroundResource(R.drawable.selector_dot);
				mDotLayout.addView(view);
			}
		}
	}

	/** 请求目的地详情数据 */
	private void getCityProductInfo() {
		inintProgressDialog();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("destination_id", productId);
		// member_id is sent only when the base activity's user has one.
		map.put("product_type", 3);
		if (user.getMemberId() != null) {
			map.put("member_id", user.getMemberId());
		}
		mVolleyUtils.postHttp(this, MyConstant.CITY_PRODUCT_DETAIL, map,
				new TypeToken<DestinationEntity>() {
				}.getType(), new CallBackData() {

					@Override
					public void getStringData(String str) {
					}

					@Override
					public void getErrorData(VolleyError error) {
					}

					@Override
					public void getObjectData(JsonModel jsonModel) {
						// The progress dialog opened by inintProgressDialog is dismissed on both
						// the reply and the network-error path.
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// On a non-zero code only a toast appears; init never runs and the page
						// stays unbuilt.
						if (jsonModel.getCode() == 0) {
							destinationEntity = (DestinationEntity) jsonModel
									.getExt();
							init();
						} else {
							toast(jsonModel.getText());
						}
					}

					@Override
					public void internetError(String error) {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						toast(error);
					}
				});
	}

	/**
	 * 获取评论列表
	 * 
	 * @param type
	 *            评论类型
	 * @param messageId
	 * @param isLoadMore
	 */
	private void getCommentLists(String type, String messageId,
			final boolean isLoadMore) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("comment_type", type);
		// object_id comes from the productId field, not from the messageId argument.
		map.put("object_id", productId);
		map.put("page_size", "5");
		map.put("current_comment_id", "");
		mVolleyUtils.postHttp(this, MyConstant.YUEYOU_TUCAO_COMMENT_LIST, map,
				new TypeToken<List<TuCaoCommentEntity>>() {
				}.getType(), new CallBackData() {

					@Override
					public void getStringData(String str) {

					}

					@Override
					public void getErrorData(VolleyError error) {

					}

					@SuppressWarnings("unchecked")
					@Override
					public void getObjectData(JsonModel jsonModel) {

						if (jsonModel.getCode() == 0) {
							List<TuCaoCommentEntity> tempList = (List<TuCaoCommentEntity>) jsonModel
									.getExt();
							if (tempList.size() >= 5) {
								tempList = tempList.subList(0, 5);
							}
							// The load-more branch appends and redraws; it toasts "no more data"
							// on an empty page.
							if (isLoadMore) {
								if (tempList.size() == 0) {
									toast(getResources().getString(
											R.string.no_more_data_str));
								} else {
									tuCaoComments.addAll(tempList);
									tuCaoCommentsAdapter
											.notifyDataSetChanged();
									setListViewHeightBasedOnChildren(disscussLV);
								}
							} else {

								// No comments: the placeholder area is shown with the monkey
								// picture and text instead of the list.
								if (tempList.size() == 0) { // 没有评论信息
									findViewById(R.id.empty).setVisibility(
											View.GONE);
									findViewById(R.id.again_load_area)
											.setVisibility(View.VISIBLE);

									ImageView againIV = (ImageView) findViewById(R.id.again_load_iv);
									againIV.setVisibility(View.VISIBLE);
									againIV.setImageResource(R.drawable.monkey);

									TextView againTV = (TextView) findViewById(R.id.again_load_tv);
									againTV.setVisibility(View.VISIBLE);
									againTV.setText("还没评论，人家好寂寞～～");

								} else {
									// Cleared and refilled rather than reassigned, keeping the
									// list instance shared with the adapter and the receiver.
									tuCaoComments.clear();
									tuCaoComments.addAll(tempList);
									findViewById(R.id.empty).setVisibility(
											View.GONE);
									findViewById(R.id.again_load_area)
											.setVisibility(View.GONE);
									initDisscussList();
								}
							}
						} else {
							// A failed first load hides the list and shows the placeholder; a
							// failed load-more only toasts.
							if (isLoadMore) {
								toast(jsonModel.getText());
							} else {
								disscussLV.setVisibility(View.GONE);
								findViewById(R.id.empty).setVisibility(
										View.GONE);
								findViewById(R.id.again_load_area)
										.setVisibility(View.VISIBLE);
								toast(jsonModel.getText());
							}
						}
					}

					@Override
					public void internetError(String error) {
						toast(error);
					}
				});
	}

	/**
	 * 初始化评论列表
	 */
	private void initDisscussList() {
		disscussLV.setVisibility(View.VISIBLE);
		// Pull load is off for 1 to 9 comments and on for none or for 10 or more; the first load
		// gives at most five, so it starts off.
		if (tuCaoComments.size() > 0 && tuCaoComments.size() < 10) {
			disscussLV.setPullLoadEnable(false);
		} else {
			disscussLV.setPullLoadEnable(true);
		}
		// A new adapter is built over tuCaoComments each time the first page loads successfully.
		tuCaoCommentsAdapter = new TuCaoCommentsAdapter(this, tuCaoComments);
		disscussLV.setAdapter(tuCaoCommentsAdapter);
		setListViewHeightBasedOnChildren(disscussLV);

	}

	/**
	 * Applies comments posted elsewhere to the visible list without a new request; all data except
	 * the message id and text comes from the logged-in user.
	 */
	private class CommentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the sender gives no parent position.
			int parent_comment_position = intent.getIntExtra(
					"parent_comment_position", -1);
			String message_type = intent.getStringExtra("message_type");
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			// Builds a new top-level comment dated "刚刚" with zero praise and reply counts and an
			// empty reply list, and puts it first by copying the old list behind it.
			if (intent.getAction().equals("1")) {
				TuCaoCommentEntity childComment = new TuCaoCommentEntity();
				childComment.setData(new ArrayList<TuCaoChildCommentEntity>());
				childComment.setMember_id(user.getMemberId());
				childComment.setMember_name(user.getMemberName());
				childComment.setMember_sex(user.getSex());
				childComment.setMessage_content(message_content);
				childComment.setMessage_date("刚刚");
				childComment.setMessage_id(message_id);
				childComment.setPhoto(user.getPhoto());
				childComment.setPraise_amount("0");
				childComment.setReply_amount("0");
				childComment.setIs_praise("0");
				List<TuCaoCommentEntity> tempList = new ArrayList<TuCaoCommentEntity>();
				tempList.add(childComment);
				tempList.addAll(tuCaoComments);
				tuCaoComments.clear();
				tuCaoComments.addAll(tempList);
			} else if (intent.getAction().equals("2")) {
				// Only positions below the list size are used; the reply is appended to that
				// comment's replies and its reply_amount text is parsed, increased by one and
				// stored back, e.g. "3" becomes "4".
				if (tuCaoComments.size() > parent_comment_position) {
					TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(
							user.getMemberId(), user.getMemberName(),
							message_id, message_content, "刚刚", user.getSex());
					tuCaoComments.get(parent_comment_position).getData()
							.add(childComment);
					int tempCount = Integer.parseInt(tuCaoComments.get(
							parent_comment_position).getReply_amount());
					tuCaoComments.get(parent_comment_position).setReply_amount(
							tempCount + 1 + "");
				}
			} else if (intent.getAction().equals("3")) {
				// Same as action "2" but leaves reply_amount unchanged.
				if (tuCaoComments.size() > parent_comment_position) {
					TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(
							user.getMemberId(), user.getMemberName(),
							message_id, message_content, "刚刚", user.getSex());
					tuCaoComments.get(parent_comment_position).getData()
							.add(childComment);
				}
			}
			// Any handled broadcast hides the empty and placeholder areas and shows the list, so a
			// first comment replaces the placeholder.
			findViewById(R.id.empty).setVisibility(View.GONE);
			findViewById(R.id.again_load_area).setVisibility(View.GONE);
			disscussLV.setVisibility(View.VISIBLE);
			if (tuCaoCommentsAdapter != null) {
				setListViewHeightBasedOnChildren(disscussLV);
				tuCaoCommentsAdapter.notifyDataSetChanged();
			} else {
				// When no comment page has loaded yet, the adapter is created here over the shared
				// list so later broadcasts can use notifyDataSetChanged.
				tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context,
						tuCaoComments);
				disscussLV.setAdapter(tuCaoCommentsAdapter);
				setListViewHeightBasedOnChildren(disscussLV);
			}
		}
	}

}
