/*
 * Lets the user edit and publish a travel invitation. The form is prefilled from the YueNiEntity
 * passed in the intent: places, start date and text. Places can be added as free text or picked
 * from a server search popup. Typing in the destination field starts a background search, and
 * MyHandler applies the result on the UI thread by filling a drop-down PopupWindow. Picking a
 * result or pressing the confirm view appends to checkedScenicList, which feeds the place chips,
 * the release request and the share title. Releasing checks the form and posts it on a worker
 * thread; on success it broadcasts, closes the screen and shares to the checked platforms.
 */
package com.lanvilor.cits.yueyou.yueni.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltavo.utils.DownloadStrategy;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.HOApplication;
import com.lanvilor.base.JsonModel;
import com.lanvilor.cits.R;
import com.lanvilor.cits.share.UmengShare;
import com.lanvilor.cits.util.DateTimePickDialogUtil;
import com.lanvilor.cits.util.MyConstant;
import com.lanvilor.cits.yueyou.adapter.ScenicCheckedListAdapter;
import com.lanvilor.cits.yueyou.adapter.ScenicSearchListAdapter;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiEntity;
import com.lanvilor.cits.yueyou.yueni.entity.YueNiReleaseSuccessEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布约你的活动界面
 *
 */
public class YueNiEditeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Confirm control beside the destination field. The destination watcher enables it when the
     * trimmed text is non-empty and at most 15 characters, and disables it when the text is blank.
     * Pressing it adds the typed text as a free-text place.
     */
    private TextView sureTV;
    private EditText destination;
    /**
     * Share targets that share() reads after a successful release. init() pre-checks one of them
     * according to the user's login type.
     */
    private CheckBox isWXCircleShareCB, isQZoneShareCB, isSinaShareCB;

    /**
     * Created in init() on the UI thread, so messages from the search and release threads are
     * handled on the main looper.
     */
    private MyHandler myHandler;
    private CustomListView scenicLV;
    private TextView txtCount, time;
    private EditText content;
    /**
     * Suggestion drop-down, built on the first successful search and reused afterwards. It is
     * dismissed on destroy and whenever the destination field becomes blank.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until showSearchResult() first runs, which is why the handler checks it before
     * notifying.
     */
    private ScenicSearchListAdapter scenicSearchListAdapter;
    /**
     * Set in onDestroy so that a search reply arriving afterwards does not try to show the popup.
     */
    private boolean destroyed;

    /**
     * Current suggestions behind the popup adapter. The list is replaced in place so the adapter
     * keeps holding the same list.
     */
    private List<ScenicSearchResult> scenicList = new ArrayList<ScenicSearchResult>();
    /**
     * Places chosen for the invitation, at most 15. Index 0 supplies the destination name sent on
     * release and used in the share title. An entry with an empty name at index 0 counts as no
     * destination and is dropped before another place is added.
     */
    private List<ScenicSearchResult> checkedScenicList = new ArrayList<ScenicSearchResult>();
    private ScenicCheckedListAdapter checkedScenicListAdapter;

    /**
     * Invitation being edited, read from the intent extra. Its rendezvous id is sent back on
     * release.
     */
    private YueNiEntity yueNiEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuenireleaseactivity);
        HOApplication.getInstance().addActivity(this);
        // init() looks up views, so it must run after setContentView.
        init();
    }

    @Override
    public void onDestroy() {
        // The flag is set first so that a SEARCH_SUCCESS still in the queue sees it. The popup is
        // dismissed before the window goes away.
        destroyed = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void init() {
        myHandler = new MyHandler();

        // Everything below assumes the caller passed this extra. Its scenic list, start date and
        // content prefill the form.
        yueNiEntity = (YueNiEntity) getIntent().getSerializableExtra("yueNiEntity");

        LinearLayout titleBackBtn = (LinearLayout) findViewById(R.id.title_back_btn);
        titleBackBtn.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("发布约游");

        LinearLayout titleRightBtn = (LinearLayout) findViewById(R.id.title_right_btn);
        titleRightBtn.setVisibility(View.VISIBLE);
        titleRightBtn.setOnClickListener(this);

        TextView titleRightTV = (TextView) findViewById(R.id.title_right_btn_txt);
        titleRightTV.setVisibility(View.VISIBLE);
        titleRightTV.setText("发布");

        sureTV = (TextView) findViewById(R.id.tv_sure);
        sureTV.setOnClickListener(this);
        // Starts disabled; only the destination watcher enables it.
        sureTV.setClickable(false);

        destination = (EditText) findViewById(R.id.destination);
        destination.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides the state. Seven characters enable sureTV and start a
                // search. Sixteen characters only show a warning, leaving sureTV and the popup as
                // they were. Blank text disables sureTV and hides the popup.
                if (!"".equals(destination.getText().toString().trim())) {
                    if (destination.getText().toString().trim().length() > 15) {
                        toast("亲，目的地不能超过15个字符");
                    } else {
                        sureTV.setTextColor(0xFF18D0AC);
                        sureTV.setClickable(true);
                        // Each accepted change starts its own search thread, and the replies are
                        // applied in the order they arrive.
                        search(destination.getText().toString().trim());
                    }
                } else {
                    sureTV.setTextColor(0xffcccccc);
                    sureTV.setClickable(false);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }

            }
        });

        // Copies the prefilled places into this activity's own list, so removals here leave the
        // entity's list as it was.
        checkedScenicList.clear();
        checkedScenicList.addAll(yueNiEntity.getScenicList());
        // The label area is shown only when at least one place is chosen.
        if (checkedScenicList.size() > 0) {
            findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.checked_label_area).setVisibility(View.GONE);
        }
        scenicLV = (CustomListView) findViewById(R.id.lv_senic);
        scenicLV.setDividerHeight(15);
        scenicLV.setDividerWidth(15);
        checkedScenicListAdapter = new ScenicCheckedListAdapter(this, checkedScenicList);
        scenicLV.setAdapter(checkedScenicListAdapter);
        scenicLV.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int positon, long arg3) {
                // Clearing the field fires its watcher, which disables sureTV and hides any open
                // suggestions.
                destination.setText("");
                // Tapping a chip removes that place, and the label area's visibility is then
                // rechecked.
                checkedScenicList.remove(positon);
                checkedScenicListAdapter.notifyDataSetChanged();
                if (checkedScenicList.size() > 0) {
                    findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.checked_label_area).setVisibility(View.GONE);
                }
            }
        });

        time = (TextView) findViewById(R.id.start_time);
        time.setOnClickListener(this);
        // Prefilled from the entity; the picker opened in onClick overwrites it, and release()
        // reads it back from here.
        time.setText(yueNiEntity.getStart_date());

        content = (EditText) findViewById(R.id.content);
        content.setText(yueNiEntity.getRendezvous_content());
        txtCount = (TextView) findViewById(R.id.tv_text_count);
        // The remaining count is 500 minus the current length. For example, 120 characters of
        // prefilled content show 380.
        txtCount.setText("还可以输入" + (500 - content.length()) + "字");
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning uses the trimmed length but the counter uses the raw length, so 500
                // characters give both the toast and 0 left.
                if (content.getText().toString().trim().length() >= 500) {
                    toast("最多不能超过500个字符！");
                }
                int num = 500 - s.length();
                txtCount.setText("还可以输入" + num + "字");
            }
        });

        isWXCircleShareCB = (CheckBox) findViewById(R.id.cb_share_circle);
        isQZoneShareCB = (CheckBox) findViewById(R.id.cb_share_qq_zone);
        isSinaShareCB = (CheckBox) findViewById(R.id.cb_share_sina);

        // 设置登录的分享图标为选中状态
        if (!"".equals(user.getLogin_type())) {
            // Login type "1" checks the QZone box, "3" checks Sina and "4" checks WeChat Moments.
            // Any other value leaves all three unchecked.
            if ("1".equals(user.getLogin_type())) {
                isQZoneShareCB.setChecked(true);
            } else if ("3".equals(user.getLogin_type())) {
                isSinaShareCB.setChecked(true);
            } else if ("4".equals(user.getLogin_type())) {
                isWXCircleShareCB.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_btn:
                // loginStat and intent are inherited from BaseActivity. When not logged in, the
                // request goes to loginFilterMethod instead of release().
                if (loginStat) {
                    release();
                } else {
                    loginFilterMethod("", intent);
                }
                break;
            case R.id.tv_sure:

                // Free-text add. The size check runs before the add, so the list tops out at 15. A
                // leading empty-name entry is replaced, and the new entry is built from the typed
                // text and an empty string.
                if (checkedScenicList.size() < 15) {
                    String destinationStr = destination.getText().toString().trim();
                    if (!"".equals(destinationStr)) {
                        if (checkedScenicList.size() > 0 && "".equals(checkedScenicList.get(0).getScenic_spot_name())) {
                            checkedScenicList.remove(0);
                        }
                        checkedScenicList.add(new ScenicSearchResult(destinationStr, ""));
                        findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
                        checkedScenicListAdapter.notifyDataSetChanged();
                        // Clearing the field runs the watcher's blank branch, which disables this
                        // control again and hides suggestions.
                        destination.setText("");
                    }
                } else {
                    toast("亲，最多可以选择15个景点！");
                }
                break;
            case R.id.start_time:
                // Today's date as yyyy-MM-dd seeds the picker. The picker is given the time view
                // along with 0 and the current milliseconds, and writes the chosen value into that
                // view.
                Date d = new Date(System.currentTimeMillis());
                String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(d);
                DateTimePickDialogUtil startTime = new DateTimePickDialogUtil(this,
                        currentTime);
                startTime.dateTimePicKDialog(time, 0, System
                        .currentTimeMillis());
                break;
        }
    }

    /**
     * Runs on the UI thread and receives every background result. Codes 2 and 3 come from
     * release(), 5 means release success, and 6 and 7 come from search().
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        public static final int FAIL = 2;
        public static final int DISMISS_DIALOG = 3;
        public static final int RELEASE_SUCCESS = 5;
        public static final int SEARCH_SUCCESS = 6;
        public static final int SEARCH_FAIL = 7;

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            // Every message, search replies included, closes the progress dialog if one is
            // showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                // Sent when the release thread throws; it shows a generic network error.
                case DISMISS_DIALOG:

                    Toast.makeText(YueNiEditeActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
                case FAIL:

                    // msg.obj carries the server's text from jsonModel.getText().
                    Toast.makeText(YueNiEditeActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case RELEASE_SUCCESS:
                    // Broadcasts an intent with action "12" and finishes. It then shares using the
                    // new rendezvous id in msg.obj; share() still reads this activity's checkboxes
                    // and content after finish().
                    Intent intent = new Intent();
                    intent.setAction("12");
                    sendBroadcast(intent);
                    finish();
                    share((String) msg.obj);
                    Toast.makeText(YueNiEditeActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                    break;

                case SEARCH_SUCCESS:
                    if (destroyed) {
                        break;
                    }
                    // obj is null when the server returned an empty list, so the previous
                    // suggestions stay. The popup is still shown if the field has text.
                    if (msg.obj != null) {
                        scenicList.clear();
                        scenicList.addAll((List<ScenicSearchResult>) msg.obj);
                        if (scenicSearchListAdapter != null) {
                            scenicSearchListAdapter.notifyDataSetChanged();
                        }
                    }
                    // Skips the popup when the field was cleared while the request was running.
                    if (!"".equals(destination.getText().toString().trim())) {
                        showSearchResult();
                    }
                    break;
                case SEARCH_FAIL:
                    // A non-zero result code clears the suggestions and hides the popup.
                    scenicList.clear();
                    if (scenicSearchListAdapter != null) {
                        scenicSearchListAdapter.notifyDataSetChanged();
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    break;
            }
        }
    }

    private void share(String msgId) {
        // Adds one entry per checked box. WeChat Moments is added only when the client is
        // installed; otherwise a toast asks the user to install it, and the other targets still go
        // ahead.
        List<SHARE_MEDIA> platform = new ArrayList<SHARE_MEDIA>();
        if (isSinaShareCB.isChecked()) {
            platform.add(SHARE_MEDIA.SINA);
        }
        if (isWXCircleShareCB.isChecked()) {
            if (UmengShare.isWeixinAvilible(this)) {
                platform.add(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                toast("请先安装微信客户端！");
            }
        }
        if (isQZoneShareCB.isChecked()) {
            platform.add(SHARE_MEDIA.QZONE);
        }

        shareToPlatform(platform, msgId);
    }

    private void shareToPlatform(List<SHARE_MEDIA> platform, String msgId) {
        // The title names checkedScenicList.get(0), which release() required to have a non-empty
        // name. The link carries the member id and the rendezvous id from the server.
        UmengShare share = new UmengShare(
                this,
                "我发起了一个到" + checkedScenicList.get(0).getScenic_spot_name() + "的活动，小伙伴们，约起吧！",
                content.getText().toString().trim(),
                R.drawable.aboutlogo,
                "http://h5.travel.example/yueyouba/home/Detail?source=1&type=1&member_id=" + user.getMemberId()
                        + "&object_id=" + msgId);
        share.postShare(platform);
    }

    // 搜索
    private void search(final String key) {
        // Runs the network call off the UI thread and reports back only through myHandler.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("search_key", key);
                    DownloadStrategy downloadStrategy = new DownloadStrategy();
                    JsonModel jsonModel = downloadStrategy.getJsonModelForJson(MyConstant.SEARCH_SCENIC_BY_KEY, map,
                            new TypeToken<List<ScenicSearchResult>>() {
                            }.getType());
                    // Code 0 is success, and any other code sends SEARCH_FAIL. An exception is
                    // only logged, so the popup keeps its last state.
                    if (jsonModel.getCode() == 0) {
                        List<ScenicSearchResult> tempList = (List<ScenicSearchResult>) jsonModel.getExt();
                        Message message = myHandler.obtainMessage(MyHandler.SEARCH_SUCCESS);
                        // An empty result leaves message.obj null, which the handler reads as
                        // "keep the old suggestions".
                        if (tempList.size() > 0) {
                            message.obj = tempList;
                        }
                        message.sendToTarget();

                    } else {
                        myHandler.sendEmptyMessage(MyHandler.SEARCH_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void showSearchResult() {
        // The popup, its list and its adapter are built once. The adapter wraps scenicList itself,
        // so later clear and addAll calls appear after notifyDataSetChanged.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.search_result_pop, null);
            ListView listView = (ListView) v.findViewById(R.id.listView);
            listView.setClickable(true);
            scenicSearchListAdapter = new ScenicSearchListAdapter(this, scenicList);
            listView.setAdapter(scenicSearchListAdapter);
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // Applies the same 15-place limit and empty-first-entry replacement as the
                    // free-text path.
                    if (checkedScenicList.size() < 15) {
                        if (checkedScenicList.size() > 0 && "".equals(checkedScenicList.get(0).getScenic_spot_name())) {
                            checkedScenicList.remove(0);
                        }
                        boolean isExist = false;
                        // Duplicates are detected by scenic spot code. On a match a toast is shown
                        // and nothing is added.
                        for (int i = 0; i < checkedScenicList.size(); i++) {
                            if (checkedScenicList.get(i).getScenic_spot_code()
                                    .equals(scenicList.get(position).getScenic_spot_code())) {
                                toast("已有相同景点");
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            checkedScenicList.add(scenicList.get(position));
                            findViewById(R.id.checked_label_area).setVisibility(View.VISIBLE);
                            checkedScenicListAdapter.notifyDataSetChanged();
                            // Dismisses before clearing the field; the cleared field then also
                            // disables sureTV through the watcher.
                            popupWindow.dismiss();
                            destination.setText("");
                        }
                    } else {
                        toast("亲，最多可以选择15个景点！");
                    }
                }
            });

            // Width is taken from the destination field's measured size when the popup is first
            // built.
            popupWindow = new PopupWindow(v, destination.getMeasuredWidth(),
                    LayoutParams.WRAP_CONTENT);
            // make the popup window dismiss when a touch happens outside
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Shown directly under the field, with no offset, on every successful search while the
        // field has text.
        popupWindow.showAsDropDown(destination, 0, 0);
    }

    private void release() {
        // Checks run in order: destination, then date, then content. Each failure shows one toast
        // and returns before the progress dialog opens.
        if (checkedScenicList.size() == 0 || "".equals(checkedScenicList.get(0).getScenic_spot_name())) {
            toast("请输入要发布的目的地！");
            return;
        }
        if (time.getText().toString().trim().equals("")) {
            toast("请选择发布时间！");
            return;
        }
        if (content.getText().toString().trim().equals("")) {
            toast("请输入要发布的内容！");
            return;
        }

        // The progress dialog is closed by whichever message the worker sends back.
        inintProgressDialog();

        new Thread() {
            Message msg;

            public void run() {
                super.run();
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("member_id", user.getMemberId());
                    // Only the first place becomes "destination"; the full list goes as JSON in
                    // scenic_list.
                    map.put("destination", checkedScenicList.get(0).getScenic_spot_name());
                    map.put("start_date", time.getText().toString().trim());
                    map.put("rendezvous_content", content.getText().toString().trim());
                    String scenicListStr = new Gson().toJson(checkedScenicList);
                    map.put("scenic_list", scenicListStr);
                    // The existing rendezvous id from the entity is sent along with the form.
                    map.put("rendezvous_id", yueNiEntity.getRendezvous_id());
                    DownloadStrategy downloadStrategy = new DownloadStrategy();
                    JsonModel jsonModel = downloadStrategy.getJsonModelForJson(MyConstant.YUEYOU_YUENI_RELEASE, map,
                            new TypeToken<YueNiReleaseSuccessEntity>() {
                            }.getType());
                    if (jsonModel.getCode() == 0) {
                        // On success the server's rendezvous id travels in msg.obj to
                        // RELEASE_SUCCESS, where it forms the share link.
                        YueNiReleaseSuccessEntity yueNiReleaseSuccessEntity = (YueNiReleaseSuccessEntity) jsonModel.getExt();
                        msg = new Message();
                        msg.obj = yueNiReleaseSuccessEntity.getRendezvous_id();
                        msg.what = MyHandler.RELEASE_SUCCESS;
                        myHandler.sendMessage(msg);
                    } else {
                        msg = new Message();
                        msg.what = MyHandler.FAIL;
                        msg.obj = jsonModel.getText();
                        myHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends as DISMISS_DIALOG, so the dialog closes and a network
                    // error toast appears.
                    myHandler.sendEmptyMessage(MyHandler.DISMISS_DIALOG);
                }
            }
        }.start();
    }
}
