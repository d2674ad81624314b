/*
 * Shows the signed-in user's invited friends in a paged, pull-to-refresh list, with a search box
 * in the list header and buttons to share an invite link, open the invite guide, show a QR code or
 * build a poster. Refresh, load-more, Enter, the search button and clearing the box all go through
 * searchFriend, which reads the box and calls questFriend. The response callback merges each page
 * into dateList, the list the adapter was built on, and then posts NO_MORE_FRIEND,
 * GET_FRIENDS_SUCCESS or GET_FRIENDS_FAILURE to the handler. The handler then sets the empty-state
 * views, the load-more footer and the ad image. pageNO, REFRESHFLAG and seekflag are shared
 * between the listeners, the callback and the handler, and decide how each response is shown.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyRecommendFriendAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
import com.zaldenix.kkdapp.http.entity.MyRecommendFriendData;
import com.zaldenix.kkdapp.http.entity.MyRecommendFriendDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Time_Date;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.KkdXlistView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendFriendActivity extends BaseActivity implements View.OnClickListener, KkdXlistView.KKDScrollListener {

    private KkdXlistView mXListView;
    /**
     * The adapter holds this same list object, so items merged in place become visible once
     * notifyDataSetChanged runs.
     */
    private List<MyRecommendFriendDataList> dateList = new ArrayList<MyRecommendFriendDataList>();
    private LinearLayout share_ll, regulation_ll, mytwocode_ll;
    private RelativeLayout tip, advocate_rl, ed_clean;
    private MyRecommendFriendAdapter mAdapter;
    /**
     * One-based page to request next; reset to 1 by refresh and by a new search, and raised by
     * load-more.
     */
    private int pageNO = 1;
    private int pageSize = 10;
    private InviteFriendShare inviteFriendShare;
    /**
     * Last successful response; the handler reads its page size and ad image URL, so it must be
     * set before any success or no-more message is handled.
     */
    private MyRecommendFriendData data;
    private TextView tv_null;
    private ImageView img_null;
    /**
     * True while the list is refreshing from page 1, false after a load-more on a connected
     * network; the handler uses it to decide whether an empty result shows the empty-state views.
     */
    private boolean REFRESHFLAG = true;
    private LinearLayout ll_invite, ll_bottom;
    private ImageView retreat, iv_ad;
    private RelativeLayout seek;
    private Dialog pDialog;

    // 搜索好友
    private EditText seek_friend;
    private View seek_friend_rl;
    private ImageView seek_img;

    private String inviteStrategyUrl = null;
    /**
     * True when the last request had an empty query (plain friend list), false in search mode.
     */
    private boolean seekflag = true;
    // 没有更多好友的标识
    private static final int NO_MORE_FRIEND = 1;
    private static final int GET_FRIENDS_SUCCESS = 2;
    private static final int GET_FRIENDS_FAILURE = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; every share click checks it and does nothing when it is null.
        inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(this);
        setContentView(R.layout.activity_my_recommend_friend);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not return, so searchFriend below still runs in the same call.
        if(PreferenceUtils.getInstance().getLogin(this)!=0){
            finish();
        }
        // Reloads with whatever text is in the search box, so returning to the screen repeats the
        // current search or plain listing.
        searchFriend();//列表更新
    }

    public void initUI() {
        // The header holds the search box, the tip banner and the ad image, so it scrolls with the
        // list.
        View view = LayoutInflater.from(this).inflate(R.layout.head_myfriends, null);
        iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        seek_friend_rl = view.findViewById(R.id.seek_friend_rl);
        seek_friend = (EditText) view.findViewById(R.id.seek_friend);
        ed_clean = (RelativeLayout) view.findViewById(R.id.ed_clean);
        view.findViewById(R.id.line_seek);
        seek = (RelativeLayout) view.findViewById(R.id.seek);
        seek_img = (ImageView) view.findViewById(R.id.seek_img);
        tip = (RelativeLayout) view.findViewById(R.id.tip);


        ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        retreat = (ImageView) findViewById(R.id.retreat);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);
        regulation_ll = (LinearLayout) findViewById(R.id.regulation_ll);
        mXListView = (KkdXlistView) findViewById(R.id.myrecommendfriend_lv);
        img_null = (ImageView) findViewById(R.id.img_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mytwocode_ll = (LinearLayout) findViewById(R.id.mytwocode_ll);
        advocate_rl = (RelativeLayout) findViewById(R.id.advocate_rl);

        iv_ad.setOnClickListener(this);
        mXListView.mListView.setDividerHeight(0);
        mXListView.mListView.setPadding(0, 0, 0, 0);
        mXListView.setKKDScrollListener(this);

        mAdapter = new MyRecommendFriendAdapter(this, dateList);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        mXListView.mListView.addHeaderView(view);
        mXListView.setAdapter(mAdapter);

        mXListView.startRefresh();

        retreat.setOnClickListener(this);
        regulation_ll.setOnClickListener(this);
        share_ll.setOnClickListener(this);
        mytwocode_ll.setOnClickListener(this);
        seek_friend.setOnClickListener(this);
        ed_clean.setOnClickListener(this);
        advocate_rl.setOnClickListener(this);
        seek.setOnClickListener(this);
        ll_invite.setOnClickListener(this);
        ll_bottom.setOnClickListener(this);
        // 搜索框输入值的监听
        seek_friend.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty box highlights the search icon and shows the clear button.
                if (!s.toString().equals("")) {
                    seek_img.setImageResource(R.drawable.selector_seek);
                    ed_clean.setVisibility(View.VISIBLE);
                } else {
                    if ("".equals(getSeekText())) {
                        seek_img.setImageResource(R.drawable.unselector_seek);
                        ed_clean.setVisibility(View.INVISIBLE);
                        // Only when the box empties while a search result is showing does the full
                        // list reload from page 1, so clearing an already empty box sends no
                        // request.
                        if (!seekflag) {
                            pageNO = 1;
                            searchFriend();
                            mXListView.setNoMore(false);

                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        RelativeLayout share_bt = (RelativeLayout) findViewById(R.id.share_bt);
        share_bt.setOnClickListener(this);
    }

    /**
     * Built lazily and nulled on every dismiss, so each call after a dismiss creates a fresh
     * dialog.
     */
    private void showPromptDialog() {
        if (pDialog == null) {
            pDialog = DialogUtils.normalDialog(this, "还未实名，无法生成个人邀请海报", "去实名", new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_normal:// 点击空白
                            pDialog.dismiss();
                            pDialog = null;
                            break;
                        case R.id.click_tv:// 去实名
                            pDialog.dismiss();
                            pDialog = null;
                            // The dialog is dismissed and dropped before leaving, so returning
                            // here does not show the stale dialog again.
                            Tools.goOpenAccount(MyRecommendFriendActivity.this,false,2);
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        pDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bottom:
            case R.id.share_ll:
            case R.id.share_bt:// 分享按钮
                // If no share data was stored, the share buttons do nothing.
                if (inviteFriendShare != null) {
                    PreferenceUtils.getInstance().setH5Entrance(this, "邀请好友攻略");
                    SystemUtils.onEvent("Discovery_InviteFrinds_Deatil_Invite", 1);
                    toShareURL(MyRecommendFriendActivity.this, inviteFriendShare.getInviteFriendUrl(),
                            inviteFriendShare.getTitle(), inviteFriendShare.getDesc(), inviteFriendShare.getImageUrl());
                    // Most actions drop focus from the search box; tapping the box again restores
                    // it through seekFrame.
                    seek_friend.setFocusable(false);
                }
                break;
            case R.id.advocate_rl:
                seek_friend.setFocusable(false);
                break;
            case R.id.retreat:
                // Clears this stored preference before closing the screen.
                PreferenceUtils.getInstance().setMyproperty(MyRecommendFriendActivity.this,"");
                finish();
                seek_friend.setFocusable(false);
                break;
            case R.id.mytwocode_ll:
                startActivity(new Intent(MyRecommendFriendActivity.this, MyQrcodeActivity.class));
                seek_friend.setFocusable(false);
                break;
            case R.id.iv_ad:
            case R.id.regulation_ll:// 邀请攻略
                SystemUtils.onEvent("Discovery_InviteFrinds_Strategy", 1);
                // The URL comes from the first successful response, so a tap before that only logs
                // the event.
                if (inviteStrategyUrl != null) {
                    Intent intent2 = new Intent(MyRecommendFriendActivity.this, KKDWebActivity.class);
                    intent2.putExtra("titleName", "邀请攻略");
                    intent2.putExtra("url", inviteStrategyUrl);
                    startActivity(intent2);
                }
                seek_friend.setFocusable(false);
                break;
            case R.id.ll_invite:// 生成海报
                // Any open-account value other than 1 shows the real-name prompt instead of
                // opening the poster screen.
                if(PreferenceUtils.getInstance().getOpenAccount(this)!=1){
                    showPromptDialog();
                }else{
                    startActivity(new Intent(this,MyInvitePosterActivity.class));
                }

                break;
            case R.id.seek_friend:
                seekFrame();
                mXListView.setNoMore(false);
                break;
            case R.id.ed_clean:// 清空搜索框
                seek_friend.setText("");
                break;
            case R.id.seek:// 点击搜索
                // The tip banner stays visible until the handler hides it for a success, failure
                // or no-more message.
                tip.setVisibility(View.VISIBLE);
                pageNO = 1;
                searchFriend();
                break;
        }
    }

    public void seekFrame() {
        // Making the box focusable in touch mode and requesting focus lets the soft keyboard open
        // after it was made non-focusable by other clicks.
        seek_friend.setFocusable(true);
        seek_friend.setFocusableInTouchMode(true);
        seek_friend.requestFocus();
    }


    /**
     * Created on the main thread, so all view updates from the HTTP callback run here on the main
     * looper; onDestroy nulls it so late callbacks are dropped.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case NO_MORE_FRIEND://没有更多好友
                    tip.setVisibility(View.GONE);
                    // The load-more footer first gets state -1, then for a refresh or search the
                    // posted runnable runs after this message finishes and replaces it with state
                    // 0.
                    mXListView.stopLoadMore(-1);
                    if (REFRESHFLAG || !seekflag) {//刷新或者搜索
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mXListView.stopLoadMore(0);
                            }
                        }, 0);
                    }
                    mXListView.stopRefresh();
                    mAdapter.notifyDataSetChanged();
                    // In plain-list mode a refresh always shows the empty views here; the block
                    // after the switch hides them again if the list has items.
                    if (REFRESHFLAG || (!seekflag && dateList.isEmpty())) {
                        img_null.setVisibility(View.VISIBLE);
                        tv_null.setVisibility(View.VISIBLE);
                    }
                    if (!seekflag && dateList.isEmpty()) {
                        tv_null.setText("抱歉，暂无该好友的相关信息");
                        seek_friend_rl.setVisibility(View.VISIBLE);
                        // In search mode the "no such friend" text is shown only when no matches
                        // are listed, so matches already shown are kept.
                        dateList.clear();
                        mAdapter.notifyDataSetChanged();
                    } else if (dateList == null || dateList.size() == 0) {
                        tv_null.setText("暂无好友，赶紧邀请好友吧~");
                        seek_friend_rl.setVisibility(View.GONE);
                    }
                    // The ad image comes from the latest response and falls back to the bundled ad
                    // drawable.
                    ImageLoader.getInstance().displayImage( data.getInviteFriendImageUrl(),
                           iv_ad, ImageUtils.defaultImage(R.drawable.home_ad));
                    break;
                case GET_FRIENDS_SUCCESS://获取好友列表成功
                    if (!seekflag) {//搜索好友
                        if (dateList == null) {
                            img_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                            tv_null.setText("为搜索到结果");
                            seek_friend_rl.setVisibility(View.VISIBLE);
                        } else {
                            if (dateList.size() > 0) {
                                mXListView.setNoMore(false);
                                mXListView.setVisibility(View.VISIBLE);
                                img_null.setVisibility(View.GONE);
                                tv_null.setVisibility(View.GONE);
                                seek_friend_rl.setVisibility(View.VISIBLE);
                                // Example with pageSize 10: 4 merged matches give state 1, 10 give
                                // state 0; the page-size check below sets the footer again for
                                // every success.
                                if (dateList.size() < pageSize) {
                                    mXListView.stopLoadMore(1);
                                } else {
                                    mXListView.stopLoadMore(0);
                                }
                            } else {
                                mXListView.setVisibility(View.GONE);
                                img_null.setVisibility(View.VISIBLE);
                                tv_null.setVisibility(View.VISIBLE);
                                tv_null.setText("为搜索到结果");
                                seek_friend_rl.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//获取好友
                        if (dateList == null) {
                            img_null.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.VISIBLE);
                            tv_null.setText("为搜索到结果");
                            seek_friend_rl.setVisibility(View.GONE);
                        } else {
                            if (dateList.size() > 0) {
                                LogUtil.e("qqqqqqq1", "");
                                mXListView.setVisibility(View.VISIBLE);
                                img_null.setVisibility(View.GONE);
                                tv_null.setVisibility(View.GONE);
                                seek_friend_rl.setVisibility(View.VISIBLE);
                            } else {
                                LogUtil.e("qqqqqqq2", "");
                                mXListView.setVisibility(View.GONE);
                                img_null.setVisibility(View.VISIBLE);
                                tv_null.setVisibility(View.VISIBLE);
                                tv_null.setText("为搜索到结果");
                                seek_friend_rl.setVisibility(View.GONE);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Uses the size of the raw page, not the merged list: a page of 7 gives state
                    // 1, a full page of 10 gives state 0.
                    if (data.getDataList().size() < pageSize) {
                        mXListView.stopLoadMore(1);
                    } else {
                        mXListView.stopLoadMore(0);
                    }
                    mXListView.stopRefresh();
                    // Records the refresh time shown in the pull-to-refresh header.
                    mXListView.setRefreshTime(new Time_Date().get_Year_Day());
                    tip.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage( data.getInviteFriendImageUrl(),
                            iv_ad, ImageUtils.defaultImage(R.drawable.home_ad));
                    break;
                case GET_FRIENDS_FAILURE://获取好友失败
                    // The boxed status code put in msg.obj by onFailure; unboxing needs that
                    // Integer to be present.
                    int statusCode = (Integer) msg.obj;
                    img_null.setVisibility(View.VISIBLE);
                    tv_null.setVisibility(View.VISIBLE);
                    seek_friend_rl.setVisibility(View.VISIBLE);
                    img_null.setImageResource(R.drawable.img_null_net);
                    // Codes other than -1001 and -1000 keep whatever message text was shown
                    // before.
                    if (statusCode == -1001) {// 网络错误
                        tv_null.setText("网络错误，请稍后重试");
                    } else if (statusCode == -1000) {// 服务异常
                        tv_null.setText("服务异常，请稍后重试");
                    }
                    mXListView.stopLoadMore(1);
                    mXListView.stopRefresh();
                    tip.setVisibility(View.GONE);
                    break;
            }
            // Runs after every message type: in plain-list mode during a refresh, the empty views
            // follow the final list size and the search bar hides when the list is empty.
            if (seekflag && REFRESHFLAG) {
                LogUtil.e("dateList", dateList + "");
                if (dateList == null || dateList.size() <= 0) {
                    img_null.setVisibility(View.VISIBLE);
                    tv_null.setVisibility(View.VISIBLE);
                    seek_friend_rl.setVisibility(View.GONE);
                } else {
                    img_null.setVisibility(View.GONE);
                    tv_null.setVisibility(View.GONE);

                }
            }
        }
    };

    /**
     * 请求网络加载数据
     */
    public void questFriend(final String search) {
        // The query decides the mode before the request starts, so responses to an earlier request
        // are drawn using the new mode.
        seekflag = TextUtils.isEmpty(search);
        // 搜索内容不为空时seekflag为false，表示搜索好友模式。
        String[] cat = PreferenceUtils.getInstance().getcustomerId(this).split("&");
        if (null != cat && cat.length >= 2) {
            KkdHttpMagager.getInstance().getMyRecommendFriendManager(this, search, pageNO, pageSize, MyRecommendFriendData.class,
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(int statusCode, Object responseBody) {
                            if (handler == null) {
                                return;
                            }
                            // The page number is taken from the response, not from pageNO, so
                            // page-1 detection follows the server.
                            data = ((MyRecommendFriendData) responseBody);
                            inviteStrategyUrl = data.getInviteStrategyUrl();
                            int pageCount = data.getPageCount();
                            int pageNo = data.getPageNO();
                            // Page 1 replaces the list; later pages append to it.
                            if (pageNo == 1) {
                                dateList.clear();
                            }
                            // A page past the last page adds nothing and leaves earlier items in
                            // place. Example: with pageCount 3, a response for page 4 goes
                            // straight to NO_MORE_FRIEND.
                            if (pageNo > pageCount) {
                                handler.sendEmptyMessage(NO_MORE_FRIEND);
                                return;
                            }
                            // Items whose customer id is already listed are skipped. Example: if
                            // the list holds A and B and the page returns B and C, only C is
                            // added, so overlapping pages do not show duplicates.
                            for (MyRecommendFriendDataList i : data.getDataList()) {
                                boolean isContain = false;
                                for (MyRecommendFriendDataList j : dateList) {
                                    if (j.getCustomerId().equals(i.getCustomerId())) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if (!isContain) {
                                    dateList.add(i);
                                }
                            }
                            handler.sendEmptyMessage(GET_FRIENDS_SUCCESS);
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            Message msg = new Message();
                            msg.obj = statusCode;
                            msg.what=GET_FRIENDS_FAILURE;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    });
        }


    }

    /**
     * 键盘按键回车进行搜索好友
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any Enter key event is consumed and starts a search, so the search box never receives
        // the key, and Enter's down and up events each send a request.
        boolean isSearch = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                searchFriend();
                isSearch = true;
                break;
        }
        if (isSearch) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 获取搜索框的值
     *
     * @return 搜索框内的字符串
     */
    public String getSeekText() {
        // Returns null if reading the box throws, so callers must handle null; the text watcher's
        // empty check then fails.
        String search = null;
        try {
            search = seek_friend.getText().toString();
        } catch (Exception e) {
        }
        return search;
    }


    /**
     * 搜索好友
     */
    public void searchFriend() {
        // Hides the keyboard before every request, including refresh and load-more.
        SystemUtils.hideKeyBoard(this);
        String str = getSeekText();
        // A null or empty box sends an empty query, which requests the full friend list.
        if (!TextUtils.isEmpty(str)) {
            questFriend(str);
        } else {
            questFriend("");
        }
    }

    @Override
    public void onRefresh() {

        // A refresh restarts from page 1 and clears the adapter's second friend data before the
        // new request.
        pageNO = 1;
        mAdapter.clearTwoFriendData();
        searchFriend();
        // Set after the request call but before its result is handled on the main looper, so the
        // handler treats the reply as a refresh.
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {
        // When offline, the page number and REFRESHFLAG stay unchanged, so the same page is
        // requested again.
        if (AppUtil.isConnect(this)) {
            pageNO++;
            REFRESHFLAG = false;
        }
        searchFriend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Removes pending messages and the zero-delay runnable, then nulls the handler so
            // callbacks that arrive later return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
