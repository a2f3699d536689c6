/*
 * Shows a scenic spot's detail page: an HTML introduction in a WebView, a list of recommended
 * spots, and a short preview of user comments. newInstence packs all inputs into the arguments
 * bundle, and onCreateView reads them back before it starts both POST requests. The comment
 * response fills tuCaoComments and posts a code to MyHandler on the fragment's thread, which shows
 * the empty state, a toast, or the bound list. CommentReceiver is registered in onResume and
 * unregistered in onDestroy. It edits the same tuCaoComments list in place when actions "1", "2"
 * or "3" are broadcast, then refreshes the list view.
 */
package com.lanvilor.cits.scenic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.weltavo.view.MyListView;
import com.weltavo.view.XListView;
import com.weltavo.vo.Product;
import com.weltavo.vo.ScenicInfo;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.BaseFragment;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.DetailCommentsActivity;
import com.lanvilor.cits.R;
import com.lanvilor.cits.SuggestScenicSpotActivity;
import com.lanvilor.cits.scenic.activity.VacationLandDetailActivity;
import com.lanvilor.cits.scenic.adapter.NewScenicListAdapter;
import com.lanvilor.cits.util.CallBackData;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.util.VolleyUtils;
import com.lanvilor.cits.yueyou.tucao.adapter.TuCaoCommentsAdapter;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoChildCommentEntity;
import com.lanvilor.cits.yueyou.tucao.entity.TuCaoCommentEntity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VacationDetailFragment extends BaseFragment {

	/**
	 * Holds the last instance built by newInstence; the shown code only writes it.
	 */
	private static VacationDetailFragment vacationLandDetailFragment = null;
	/**
	 * The empty list is replaced in onCreateView by the argument value, which may be null.
	 */
	private List<Product> recommendList = new ArrayList<Product>();
	private View view;
	private Activity mActivity;
	private WebView mWebView;
	private VolleyUtils mVolleyUtils;
	/**
	 * The spot description after charset re-decoding; it becomes the HTML loaded into the WebView.
	 */
	private String result;
	private ScenicInfo productInfo;
	private MyListView listView_recommend_scenic;
	private String scenicCode, memberId, memberName, sex, photo, longitude,
			latitude;

	// 评论模块
	private XListView disscussLV;
	/**
	 * Stays null until onResume first registers it, so a non-null value means registration already
	 * happened.
	 */
	private CommentReceiver commentReceiver;
	/**
	 * Shared by the network callback and the receiver. The adapter is built over this same list
	 * object, so changes go through clear and addAll rather than reassignment, keeping the
	 * adapter's data in sync.
	 */
	private List<TuCaoCommentEntity> tuCaoComments = new ArrayList<TuCaoCommentEntity>();
	private TuCaoCommentsAdapter tuCaoCommentsAdapter;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * messages are handled there.
	 */
	private MyHandler myHandler = new MyHandler();

	/**
	 * Every value goes into the arguments bundle rather than into fields, so onCreateView can read
	 * it back. The list is cast to Serializable, so the caller must pass a serializable list such
	 * as an ArrayList, or the cast throws.
	 */
	public static VacationDetailFragment newInstence(List<Product> recommendList, String scenicCode,
			String memberId, String memberName, String sex, String photo, String longitude, String latitude) {
		vacationLandDetailFragment = new VacationDetailFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("recommendList", (Serializable) recommendList);

		bd.putString("scenicCode", scenicCode);
		bd.putString("memberId", memberId);
		bd.putString("memberName", memberName);
		bd.putString("sex", sex);
		bd.putString("photo", photo);
		bd.putString("longitude", longitude);
		bd.putString("latitude", latitude);

		vacationLandDetailFragment.setArguments(bd);
		return vacationLandDetailFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used for intents, receiver registration and adapters; later code also casts it to
		// BaseActivity, so the host must be one.
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreateView runs after onCreate and needs it for both requests.
		mVolleyUtils = new VolleyUtils();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmenrt_vacationland_detail, container, false);

		mWebView = (WebView) view.findViewById(R.id.webView_vacationLand);
		// 设置焦点不可用的
		mWebView.setFocusable(false);
		// 设置非触摸模式下的焦点模式
		mWebView.setFocusableInTouchMode(false);
		// 允许JS弹出alert对话框，也可设置支持JS其它功能
		mWebView.getSettings().setJavaScriptEnabled(true);
		// 设置WebChromeClient类
		mWebView.setWebChromeClient(new WebChromeClient() {
			// 处理Javascript的对话框，可以不设置，设置时也可根据url参数定制需要的对话框
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		// 设置支持编码格式
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");

		WebSettings webSettings = mWebView.getSettings();
		// 设置成自适应屏幕来显示
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置页面的缩放，int值是百分值，默认是100
		webSettings.setTextZoom(90);

		// Unchecked cast; the value is null if the key is absent. Arguments must be read before
		// initData and initRecommendScenicView, which use scenicCode, the coordinates and
		// recommendList.
		recommendList = (List<Product>) getArguments().getSerializable("recommendList");
		scenicCode = getArguments().getString("scenicCode");
		memberId = getArguments().getString("memberId");
		memberName = getArguments().getString("memberName");
		sex = getArguments().getString("sex");
		photo = getArguments().getString("photo");
		latitude = getArguments().getString("latitude");
		longitude = getArguments().getString("longitude");

		// Starts the description request; the WebView is filled later in the callback.
		initData();
		initRecommendScenicView();
		// 若无推荐列表，隐藏
		if (recommendList != null) {
			// Both the null case and the empty case hide the recommendation container. For
			// example, an empty list hides it, while one item keeps it visible.
			if (recommendList.size() == 0)
				view.findViewById(R.id.recommend_container).setVisibility(View.GONE);
		} else
			view.findViewById(R.id.recommend_container).setVisibility(View.GONE);

		// 初始化评论
		view.findViewById(R.id.commentContainer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header click and a comment item click both open the same comments screen,
				// with scenicCode and comment type "9".
				Intent intent = new Intent();
				intent.putExtra("scenicCode", scenicCode);
				intent.putExtra("comment_type", "9");
				intent.setClass(mActivity, DetailCommentsActivity.class);
				startActivity(intent);
			}
		});
		
		// The preview list disables pull-to-refresh and pull-to-load and starts with the empty
		// view hidden; MyHandler later decides what is shown.
		view.findViewById(R.id.empty).setVisibility(View.GONE);
		disscussLV = (XListView) view.findViewById(R.id.listview);
		disscussLV.setPullRefreshEnable(false);
		disscussLV.setPullLoadEnable(false);
		disscussLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("scenicCode", scenicCode);
				intent.putExtra("comment_type", "9");
				intent.setClass(mActivity, DetailCommentsActivity.class);
				startActivity(intent);
			}
		});
		// First page load with isLoadMore false; the outcome reaches MyHandler as
		// NO_DISSCUSS_DATA, GET_DISSCUSS_DATA_SUCCESS or GET_DISSCUSS_DATA_Fail.
		getCommentLists("9", scenicCode, false);
		return view;
	}

	// 接收广播 +++++++++++++++++++++++++++++++++++++++++
	@Override
	public void onResume() {
		super.onResume();
		// 只注册一次：页面在后台时也要收到别的页面发来的广播
		if (commentReceiver != null) {
			return;
		}
		commentReceiver = new CommentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("1");
		filter.addAction("2");
		filter.addAction("3");
		// From API 33 up, the flag form of registerReceiver is used; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(commentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(commentReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onResume.
		mActivity.unregisterReceiver(commentReceiver);
	}

	private void initRecommendScenicView() {
		// Any list of one or more items gets the same adapter in both branches. A null or empty
		// list leaves the adapter null, and onCreateView has already hidden that container.
		NewScenicListAdapter adapter = null;
		listView_recommend_scenic = (MyListView) view.findViewById(R.id.listView_recommend_scenic);
		if (recommendList != null) {
			if (recommendList.size() == 1) {
				adapter = new NewScenicListAdapter(mActivity, recommendList);
			} else if (recommendList.size() >= 2) {
				adapter = new NewScenicListAdapter(mActivity, recommendList);
			}
		}
		listView_recommend_scenic.setAdapter(adapter);
		listView_recommend_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(mActivity, VacationLandDetailActivity.class);
				Bundle bundle = new Bundle();
				// The clicked position indexes recommendList directly, so the list order must
				// match the adapter rows.
				bundle.putString("spotCode", recommendList.get(position).getScenicCode());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The "more" button passes the spot code, the coordinates and type "2" to the suggestions
		// screen.
		view.findViewById(R.id.imageView_recommend_scenic_more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("scenic_spot_code", scenicCode);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				intent.putExtra("type", "2");
				intent.setClass(mActivity, SuggestScenicSpotActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// The request body carries only the spot code; the response is parsed into a ScenicInfo
		// through the TypeToken.
		Map<String, Object> map = new HashMap<>();
		map.put("scenic_spot_code", scenicCode);
		mVolleyUtils.postHttp(mActivity, MyConstant.PRODUCT_INTRODUCE_INFO, map,
				new TypeToken<ScenicInfo>() {
				}.getType(), new CallBackData() {
					// The error callbacks do nothing, so on failure the WebView simply stays
					// blank.
					@Override
					public void internetError(String str) {
					}

					@Override
					public void getStringData(String str) {
					}

					@Override
					public void getObjectData(JsonModel jsonModel) {
						productInfo = (ScenicInfo) jsonModel.getExt();
						try {
							// Takes each character as one ISO-8859-1 byte, then decodes those
							// bytes as UTF-8. For example, the two characters "Ã©" become bytes C3
							// A9, which decode to "é". If this throws, result keeps its earlier
							// value.
							result = new String(productInfo.getScenicDescription().getBytes("iso8859-1"), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Empty base URL; the page data is declared as UTF-8 HTML.
						mWebView.loadDataWithBaseURL("", result, "text/html", "utf-8", null);
					}

					@Override
					public void getErrorData(VolleyError error) {
					}
				});
	}

	private void getCommentLists(String type, String messageId, final boolean isLoadMore) {
		Map<String, Object> map = new HashMap<>();
		map.put("comment_type", type);
		map.put("object_id", messageId);
		// Requests up to 5 comments with an empty cursor field; isLoadMore changes only how the
		// response is handled, not the request.
		map.put("page_size", "5");
		map.put("current_comment_id", "");
		mVolleyUtils.postHttp(mActivity, MyConstant.YUEYOU_TUCAO_COMMENT_LIST, map,
				new TypeToken<List<TuCaoCommentEntity>>() {
				}.getType(), new CallBackData() {
					@Override
					public void internetError(String str) {
					}

					@Override
					public void getStringData(String str) {
					}

					@Override
					public void getObjectData(JsonModel jsonModel) {
						// Code 0 counts as success. Any other code sends the server text to the
						// handler, with the failure code chosen by isLoadMore.
						if (jsonModel.getCode() == 0) {
							List<TuCaoCommentEntity> tempList = (List<TuCaoCommentEntity>) jsonModel.getExt();
							Log.e("tempList", tempList.toString());
							// Caps the page at 5 items; for example, 8 returned items keep the
							// first 5. addAll later copies the elements out of the subList view.
							if (tempList.size() >= 5)
								tempList = tempList.subList(0, 5);
							// Load-more appends to the existing list. An empty page sends code 3,
							// which equals GET_MORE_DISSCUSS_DATA_Fail, so the "no more data" text
							// appears as a toast.
							if (isLoadMore) {
								if (tempList.size() == 0) {
									Message msg = new Message();
									msg.obj = getResources().getString(R.string.no_more_data_str);
									msg.what = 3;
									myHandler.sendMessage(msg);
								} else {
									tuCaoComments.addAll(tempList);
									myHandler.sendEmptyMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS);
								}
							} else {
								// On a first load, an empty page shows the empty state; otherwise
								// the contents are replaced, not appended.
								if (tempList.size() == 0) {
									myHandler.sendEmptyMessage(MyHandler.NO_DISSCUSS_DATA);
								} else {
									tuCaoComments.clear();
									tuCaoComments.addAll(tempList);
									myHandler.sendEmptyMessage(MyHandler.GET_DISSCUSS_DATA_SUCCESS);
								}
							}
						} else {
							Message msg = new Message();
							msg.obj = jsonModel.getText();
							if (isLoadMore)
								msg.what = MyHandler.GET_MORE_DISSCUSS_DATA_Fail;
							else
								msg.what = MyHandler.GET_DISSCUSS_DATA_Fail;
							myHandler.sendMessage(msg);
						}
					}

					// Network errors are ignored, leaving the list as it was.
					@Override
					public void getErrorData(VolleyError error) {
					}
				});
	}

	private void initDisscussList() {
		disscussLV.setVisibility(View.VISIBLE);
		// Pull-load is disabled for 1 to 9 items and enabled for 0 or 10 or more. A 5-item first
		// page therefore disables it.
		if (tuCaoComments.size() > 0 && tuCaoComments.size() < 10) {
			disscussLV.setPullLoadEnable(false);
		} else {
			disscussLV.setPullLoadEnable(true);
		}
		// Runs only while no adapter exists; the adapter wraps the shared list, and the host
		// BaseActivity then resizes the list view.
		tuCaoCommentsAdapter = new TuCaoCommentsAdapter(mActivity, tuCaoComments);
		disscussLV.setAdapter(tuCaoCommentsAdapter);
		((BaseActivity) mActivity).setListViewHeightBasedOnChildren(disscussLV);
	}

	// 广播接收器
	public class CommentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the extra is missing; the message id and content come from the
			// sender.
			int parent_comment_position = intent.getIntExtra("parent_comment_position", -1);
			String message_id = intent.getStringExtra("message_id");
			String message_content = intent.getStringExtra("message_content");
			// Action "1" builds a new top-level comment from this fragment's member fields, with
			// the literal date text and zeroed counters. It is placed ahead of the existing ones
			// by copying into a temporary list, then clearing and refilling the shared list so the
			// adapter's reference stays valid.
			if (intent.getAction().equals("1")) {
				TuCaoCommentEntity childComment = new TuCaoCommentEntity();
				childComment.setData(new ArrayList<TuCaoChildCommentEntity>());
				childComment.setMember_id(memberId);
				childComment.setMember_name(memberName);
				childComment.setMember_sex(sex);
				childComment.setMessage_content(message_content);
				childComment.setMessage_date("刚刚");
				childComment.setMessage_id(message_id);
				childComment.setPhoto(photo);
				childComment.setPraise_amount("0");
				childComment.setReply_amount("0");
				childComment.setIs_praise("0");
				List<TuCaoCommentEntity> tempList = new ArrayList<TuCaoCommentEntity>();
				tempList.add(childComment);
				tempList.addAll(tuCaoComments);
				tuCaoComments.clear();
				tuCaoComments.addAll(tempList);
			} else if (intent.getAction().equals("2")) {
				// 增加回复数量
				if (tuCaoComments.size() > parent_comment_position) {
					TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(memberId, memberName,
							message_id, message_content, "刚刚", sex);
					tuCaoComments.get(parent_comment_position).getData().add(childComment);
					int tempCount = Integer.parseInt(tuCaoComments.get(parent_comment_position).getReply_amount());
					tuCaoComments.get(parent_comment_position).setReply_amount((tempCount + 1) + "");
				}
			} else if (intent.getAction().equals("3")) {// 回复
				// Action "3" appends the child reply without touching reply_amount.
				if (tuCaoComments.size() > parent_comment_position) {
					TuCaoChildCommentEntity childComment = new TuCaoChildCommentEntity(memberId, memberName,
							message_id, message_content, "刚刚", sex);
					tuCaoComments.get(parent_comment_position).getData().add(childComment);
				}
			}
			// Refreshes the view: an existing adapter is resized and notified, otherwise one is
			// created with the receiver's context.
			disscussLV.setVisibility(View.VISIBLE);
			if (tuCaoCommentsAdapter != null) {
				((BaseActivity) mActivity).setListViewHeightBasedOnChildren(disscussLV);
				tuCaoCommentsAdapter.notifyDataSetChanged();
			} else {
				tuCaoCommentsAdapter = new TuCaoCommentsAdapter(context, tuCaoComments);
				disscussLV.setAdapter(tuCaoCommentsAdapter);
				((BaseActivity) mActivity).setListViewHeightBasedOnChildren(disscussLV);
			}
		}
	}

	// 处理异步消息机制
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * The switch below handles only codes 1, 2, 3 and 9.
		 */
		public static final int GET_DISSCUSS_DATA_SUCCESS = 1;
		public static final int GET_DISSCUSS_DATA_Fail = 2;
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
			// The load-more indicator is stopped for every message before it is dispatched.
			super.handleMessage(msg);
			// 关闭分页提示状态
			if (disscussLV != null)
				disscussLV.stopLoadMore();
			// 处理异步消息
			switch (msg.what) {
			// Empty state: hides the list, shows the retry area with its image and text, and hides
			// the comment arrow.
			case NO_DISSCUSS_DATA:// 暂无评论
				disscussLV.setVisibility(View.GONE);
				view.findViewById(R.id.again_load_area).setVisibility(View.VISIBLE);
				ImageView againIV = (ImageView) view.findViewById(R.id.again_load_iv);
				againIV.setVisibility(View.VISIBLE);
				againIV.setImageResource(R.drawable.monkey);
				TextView againTV = (TextView) view.findViewById(R.id.again_load_tv);
				againTV.setVisibility(View.VISIBLE);
				againTV.setText("还没评论，人家好寂寞～～");
				view.findViewById(R.id.commentArrow).setVisibility(View.GONE);
				break;
			case GET_DISSCUSS_DATA_SUCCESS:// 加载评论成功
				// The first success builds the adapter through initDisscussList; later ones notify
				// the existing adapter and resize the list.
				if (tuCaoCommentsAdapter != null) {
					tuCaoCommentsAdapter.notifyDataSetChanged();
					((BaseActivity) mActivity).setListViewHeightBasedOnChildren(disscussLV);
				} else {
					initDisscussList();
				}
				break;
			case GET_MORE_DISSCUSS_DATA_Fail:// 加载更多评论失败
				Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			case GET_DISSCUSS_DATA_Fail:// 加载评论失败
				// A failed first load hides the list and shows the server's message text.
				disscussLV.setVisibility(View.GONE);
				Toast.makeText(mActivity, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
