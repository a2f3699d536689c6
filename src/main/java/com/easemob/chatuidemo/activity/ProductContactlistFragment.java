/*
 * Shows the users who booked the currently selected product, loaded page by page from the server,
 * and opens a chat with the user the maintainer taps. A pull-to-refresh or load-more starts
 * `runnable` on a background thread. `threadRun` fetches one page, keeps only entries dated today
 * or later, stores them in `pageHolder` and posts `SUCCESS`, `FAIL` or `ERROR` to `handler`. On
 * the main thread `handler` closes the loading dialog, and `success` appends the page to
 * `conversationList`, which `ProductContactAdapter` renders directly. The static `SB`/`DSB`
 * strings, together with `HOApplication.SB`, decide whether a fetch starts when the view is
 * created.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.ProUserDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.reflect.TypeToken;
import com.weltavo.db.DbHelper;
import com.weltavo.utils.BitmapManager;
import com.weltavo.utils.DownloadStrategy;
import com.weltavo.utils.ErrorCode;
import com.weltavo.utils.RegexUtils;
import com.weltavo.view.XListView;
import com.weltavo.vo.ProductUser;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.base.PageHolder;
import com.lanvilor.cits.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ProductContactlistFragment  extends Fragment implements XListView.IXListViewListener{
	private InputMethodManager inputMethodManager;
	public static final int SUCCESS = 100;// 加载成功
	public static final int FAIL = 101;// 加载失败
	public static final int ERROR = -1;
	/**
	 * Replaced on every refresh so paging restarts from the first page, while `onLoadMore`
	 * advances its page number; the background thread writes each filtered page into it before
	 * posting `SUCCESS`.
	 */
	private PageHolder pageHolder = new PageHolder();
	private XListView listView;
	/**
	 * Static flags that outlive this fragment instance. `SB` is set to "2" whenever a load ends
	 * with an empty list or no product id is chosen, and `setDate` reads both flags to decide
	 * whether to fetch at startup.
	 */
	public static String SB = "";
	public static String DSB = "";
	public RelativeLayout errorItem;
	public TextView errorText;
	public Context context;
	public Dialog progressDialog;
	private boolean hidden;
	private ProductContactAdapter productContactAdapter;
	private EditText query;
	private ImageButton clearSearch;
	public void toast(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// `toast`, the adapter and the loading dialog all use this context, so they only work
		// after `onCreateView` has run.
		context = getActivity();
		return inflater.inflate(R.layout.fragment_product_contact, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	    errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		listView = (XListView) getView().findViewById(R.id.list);
		// Pull-to-load starts off; `getItem` switches it on once a full page has arrived.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Must run after `listView` is bound above, because it installs the adapter and may start
		// the first fetch.
		setDate();
	}

	private void setDate()
	{
		TextView tv = (TextView) getView().findViewById(R.id.tv_top_title);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// The header shows this fixed label followed by four spaces and the selected product name,
		// if any; `onRefresh` rebuilds the same title.
		String title = "约你";
		if(org.apache.commons.lang.StringUtils.isNotEmpty(HOApplication.yy_productname))
		{
			title += "    "+HOApplication.yy_productname;
		}
		tv.setText(title);
		getView().findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HxMainActivity)getActivity()).finish();
			}
		  });
		productContactAdapter = new ProductContactAdapter(getActivity());
		listView.setAdapter(productContactAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 ProductUser conversation = productContactAdapter.getItem(position);;
				String username = conversation.getMemberId();
				 // Tapping one's own entry only shows a toast; any other entry is saved as a
				 // contact locally and opens `ChatActivity` with the lowercased id.
				 if (username.equals(HOApplication.getInstance().getUserName()))
					   Toast.makeText(getActivity(), "不能和自己聊天", 0).show();
				 else {
					 try{
						 // A failure to add the contact is only logged, and the chat still opens.
						 EMContactManager.getInstance().addContact(username, "");
					 }catch(EaseMobException e)
					 {
						 e.printStackTrace();
					 }
					 // The entry is tagged with the current product name before being stored, so
					 // the saved contact records which product it came from.
					 conversation.setProductname(HOApplication.yy_productname);
					 User user = new User();
					 user.setUsername(username.toLowerCase());
					 new UserDao(context).saveContact(user);
					 new ProUserDao(HOApplication.getContext()).saveContact(conversation);
					 Intent intent = new Intent(getActivity(), ChatActivity.class);
					 intent.putExtra("userId", username.toLowerCase());
					 intent.putExtra("realname", conversation.getMemberName().toLowerCase());
					 startActivity(intent);
				 }
			}
		});
		// Startup decision: a non-empty `HOApplication.SB` always fetches. Otherwise, with `DSB`
		// empty, the fragment fetches when a product id is set and `SB` is empty; with `DSB` set
		// and a product id present, `DSB` is cleared and it fetches. In every other case `SB` only
		// becomes "2" if it was empty.
		if(org.apache.commons.lang.StringUtils.isEmpty(HOApplication.SB)){
			if(org.apache.commons.lang.StringUtils.isEmpty(DSB)){
				if(!org.apache.commons.lang.StringUtils.isEmpty(HOApplication.yy_productid) && !org.apache.commons.lang.StringUtils.isNotEmpty(SB))
				{
					onRefresh();
				}else if(org.apache.commons.lang.StringUtils.isEmpty(SB))
				{
					SB = "2";
				}
			}else{
				if(org.apache.commons.lang.StringUtils.isEmpty(HOApplication.yy_productid))
				{
					if(org.apache.commons.lang.StringUtils.isEmpty(SB))
					{
						SB = "2";
					}					
				}else{
					DSB = "";
					onRefresh();
				}
			}
		}else{
			onRefresh();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data reloads the list from page one, but only while a product is
		// selected.
		if(data != null)
		{
			if(org.apache.commons.lang.StringUtils.isNotEmpty(HOApplication.yy_productid))
			{
				onRefresh();
			}	
		}
	}

	void hideSoftKeyboard() {
		// Hides the keyboard only when the window does not already keep it hidden and some view
		// has focus.
		if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if(getActivity().getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	
	/**
	 * 新用户列表
	 */
	private List<ProductUser> conversationList = new ArrayList<ProductUser>();
	// Entries the server returned for the last fetched page, before date filtering.
	private int lastPageCount = 0;

	private void getItem()
	{
		if (pageHolder.getDataList() != null
		    		&& pageHolder.getDataList().size() > 0) {
			  // Pages accumulate here; `onRefresh` clears this list and replaces `pageHolder`, so
			  // page one starts from empty.
			  conversationList.addAll((List<ProductUser>)pageHolder.getDataList());// 初始化数据
		    }
		// Pull-to-load is switched on once the list across all loaded pages, or the last page as
		// returned by the server, reaches the page size, and this method never switches it off.
		if(conversationList.size() >= pageHolder.getPageSize() || lastPageCount >= pageHolder.getPageSize())
		{
			listView.setPullLoadEnable(true);
		}
		// What counts here is an empty server page, not an empty filtered one: a page whose
		// entries were all dropped by the date filter still leaves `lastPageCount` above 0.
		if (lastPageCount == 0) {
			listView.setState();
		}
	}
	protected void success() {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
			getItem();
		    // The first page re-sets the adapter; later pages only notify, so rows already shown
		    // stay in place.
		    if (pageHolder.getPageNumber() == 1) {
		       listView.setAdapter(productContactAdapter);
		    } else {
		    	productContactAdapter.notifyDataSetChanged();
		    }
		    // The toast and the "2" flag both depend on the whole accumulated list being empty,
		    // not just the latest page.
		    if(conversationList.size() == 0)
		    {
		    	toast("暂时无人预订此使用日期的产品");
		    }
			if(conversationList.size() == 0)
			{
				SB = "2";
			}
	}
	/**
	 * Net effect: when attached to an activity, `SB` becomes "2" only if it is empty and no
	 * product id is set.
	 */
	public void ss()
	{
		if(getActivity() !=null)
		{
			if((org.apache.commons.lang.StringUtils.isEmpty(HOApplication.yy_productid) || org.apache.commons.lang.StringUtils.isNotEmpty(SB)))
			{
				if(org.apache.commons.lang.StringUtils.isEmpty(SB))
				{
					SB = "2";
				}					
			}
		}
	}
	@Override
	public void onRefresh() {
		TextView tv = (TextView) getView().findViewById(R.id.tv_top_title);
		String title = "约你";
		if(org.apache.commons.lang.StringUtils.isNotEmpty(HOApplication.yy_productname))
		{
			title += "    "+HOApplication.yy_productname;
		}
		tv.setText(title);
		// Stale rows are cleared before the fetch starts, and the new `PageHolder` makes
		// `threadRun` request page one.
		conversationList.clear();
		productContactAdapter.notifyDataSetChanged();
		pageHolder = new PageHolder();
		inintProgressDialog();
		// The loading dialog shown just above is closed by `handler` when this thread posts its
		// single result message.
		new Thread(runnable).start();
	}
	@Override
	public void onLoadMore() {
		// When the last server page was empty, no request is made; after 100 ms `getItem` runs
		// again, adding nothing because the stored page is empty, and the load-more footer is
		// stopped.
		if (lastPageCount > 0) {
			pageHolder.setPageNumber(pageHolder.getPageNumber() + 1);
			new Thread(runnable).start();
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getItem();
					productContactAdapter.notifyDataSetChanged();
					listView.stopLoadMore();
					listView.setState();
				}
			}, 100L);
		}
	}


	class ProductContactAdapter extends BaseAdapter {
		
		private Context context;
		  
		  public ProductContactAdapter(Context context) {
			  this.context = context;
		  }
		  
		@Override
		public int getCount() {
			// The adapter reads the fragment's list directly, so every change to
			// `conversationList` must be followed by `notifyDataSetChanged` on the main thread.
			return conversationList.size();
		 }

		@Override
		public ProductUser getItem(int position) {
			 return conversationList.get(position);
		 }

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.frag_row_product, null);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
		    if (holder == null) {
		      holder = new ViewHolder();
		      holder.name = (TextView) convertView.findViewById(R.id.name);
		      holder.message = (TextView) convertView.findViewById(R.id.message);
		      holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		      holder.list_item_layout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
		      convertView.setTag(holder);
		    }
		    ProductUser u = conversationList.get(position);
		    String username = u.getMemberName();
		    // Mobile-number names are masked to their first 3 and last 4 digits, e.g. 13812345678
		    // becomes 138****5678.
		    if(RegexUtils.checkMobile(username))
		    {
		    	username = username.substring(0,3)+"****"+username.substring(7,11);
		    }
		    holder.name.setText(username);
		    String usedate = u.getUserdate();
		    if(org.apache.commons.lang.StringUtils.isNotEmpty(usedate))
		    {
		    	// Keeps the leading `yyyy-MM-dd` part of the booking date.
		    	usedate = usedate.substring(0,10);
		    }
		    holder.message.setText(usedate);
		    BitmapManager.INSTANCE.loadBitmapRound(u.getPhoto(),holder.avatar,R.drawable.default_avatar,true);
		    return convertView;
		}
		
		private class ViewHolder {
			    TextView name;
			    TextView message;
			    TextView time;
			    View msgState;
			    LinearLayout list_item_layout;
			    TextView unreadLabel;
			    ImageView avatar;
		 }
	}
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed first, for every message type, so a failed load never leaves
			// the non-cancelable dialog on screen.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				success();
				break;
			case FAIL:
				listView.stopRefresh();
				listView.stopLoadMore();
				if(conversationList.size() == 0)
				{
					SB = "2";
				}
				productContactAdapter.notifyDataSetChanged();
				break;
			case ERROR:
				// An exception during loading shows its message and closes the hosting activity.
				toast(msg.obj.toString());
				((Activity)context).finish();
				break;
			}
		}

	};

	public Runnable runnable = new Runnable() {
		public void run() {
			try {
				threadRun();
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = ERROR;
				msg.obj = new ErrorCode(getActivity()).getErrorString(e);
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}

	};
	public void threadRun() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", pageHolder.getPageSize());
		// A page number of 0 is sent as 1 and stored back, so the next load-more requests page 2.
		if (pageHolder.getPageNumber() == 0) {
			pageHolder.setPageNumber(1);
		}
		map.put("pageIndex", pageHolder.getPageNumber());
		if(org.apache.commons.lang.StringUtils.isNotEmpty(HOApplication.yy_productid))
		{
			map.put("productid", HOApplication.yy_productid);
		}
		map.put("memberId", com.lanvilor.base.BaseActivity.user.getMemberId());
		JsonModel jsonModel = new DownloadStrategy().getJsonModelForJson(com.lanvilor.base.BaseActivity.PRODUCTUSERLIST,
				map,
				new TypeToken<List<ProductUser>>() {
		}.getType());
		if (jsonModel.getCode() == 0) {
			Message msg = new Message();
			List list = (List)jsonModel.getExt();
			Date currentDate = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and re-parsing drops the time of day, leaving today at midnight for the
			// comparison below.
			currentDate = sdf.parse(sdf.format(currentDate));
			List listUsers = new ArrayList();
			for(Object obj : list)
			{
				String userdate = ((ProductUser)obj).getUserdate();
				if(StringUtils.isEmpty(userdate))
				{
					listUsers.add(obj);
					continue;
				}
				// Only the `yyyy-MM-dd` prefix is read; entries dated today or later are kept, and
				// earlier ones are dropped.
				Date d = sdf.parse(userdate);
				if(d.after(currentDate) || d.equals(currentDate))
				{
					listUsers.add(obj);
				}
			}
			// This is the unfiltered count: if the server returns 10 entries and 3 are in the
			// past, `lastPageCount` is 10 while only 7 are shown.
			lastPageCount = list.size();
			pageHolder.setDataList(listUsers);
			msg.what = SUCCESS;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what =  FAIL;
			msg.obj = jsonModel.getText();
			handler.sendMessage(msg);
		}
	}

	public void inintProgressDialog() {
		// The plain `ProgressDialog` is immediately replaced by the custom full-screen loading
		// dialog, which is the one shown and later dismissed.
		progressDialog = new ProgressDialog(context, 0);
		progressDialog = createLoadingDialog(context, "");
		progressDialog.show();
	}

	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		hyperspaceJumpAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
		spaceshipImage.setAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.Dialog_Fullscreen);
		// The dialog cannot be dismissed by the user, so it closes only through `handler`. Each
		// run of `runnable` posts exactly one message, on success, failure or exception.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}
	private DbHelper db = new DbHelper();
}
