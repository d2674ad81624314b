/*
 * Shows a single group of tenders from one tenderWelfare request. Its title, colour and
 * description go in a top bar, and its bids go in a list. onCreate builds the adapter and sends
 * the request. onSuccess takes only the first group, refills datalist and fills the top bar. It
 * then sends REFRESH, and the handler shows the list or the empty placeholder depending on
 * datalist's size. Pull-to-refresh repeats the request, while load-more does nothing.
 */
package com.zaldenix.kkdapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.RegularAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.http.entity.selectedGroup;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.view.KkdXlistView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资福利
 *
 */
public class WelfareActivity extends BaseActivity implements View.OnClickListener,KkdXlistView.KKDScrollListener{

    private RelativeLayout title_img;
    private TextView title_tv;
    private KkdXlistView xlistview;
    private ListView mListView;
    private ImageView img_null;
    private TextView tv_null;
    private RegularAdapter adapter;

    private final int REFRESH = 0x02;
    private final int REQUEST_WAS_ABORTED = 0x03;

    /**
     * Owned by the adapter created in setMyAdater; onSuccess clears and refills it, and the
     * handler reads its size.
     */
    private ArrayList<HomeTender> datalist = new ArrayList<HomeTender>();

    private boolean REFRESHFLAG = true;

    /*******************控件start*****************************************/
    private TextView group_name , discrip;
    private View tip_top;
    /*******************控件end*****************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        initView();
        setListener();
        whetherNetWork();
    }

    public void initView(){
        title_tv = (TextView)findViewById(R.id.title_tv);
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        img_null = (ImageView) findViewById(R.id.img_null);
        tv_null = (TextView) findViewById(R.id.tv_null);
        xlistview = (KkdXlistView)findViewById(R.id.xlistview);

        mListView = xlistview.mListView;
        mListView.setDividerHeight(0);
        mListView.setPadding(0, 0,0 ,0);

        tip_top = findViewById(R.id.tip_top);
        group_name = (TextView)findViewById(R.id.group_name);
        discrip = (TextView)findViewById(R.id.discrip);
    }

    public void setListener(){
        title_img.setOnClickListener(this);
        xlistview.setKKDScrollListener(this);
    }

    public void whetherNetWork(){
        // The request is sent even when offline. In that case the indicator is stopped and the
        // placeholder shown at once, and the failure path stops the indicators again later.
        xlistview.startRefresh();
        setMyAdater();
        if(!AppUtil.isConnect(WelfareActivity.this)) {
            xlistview.stopRefresh();
            img_null.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.VISIBLE);
            return;
        }
    }

    public void setMyAdater(){
        // Creating the adapter triggers the first request, so the list is bound before any
        // response can arrive.
        adapter = new RegularAdapter(this, datalist);
        mListView.setAdapter(adapter);
        requestAllBid();
    }

    public void requestAllBid() {
        KkdHttpMagager.getInstance().tenderWelfare(WelfareActivity.this, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // Disables paging, since the whole list arrives in one response.
                xlistview.setNoMore(true);
                // Cleared before the empty check, so an empty response empties the list and the
                // handler shows the "暂无投资福利" placeholder.
                datalist.clear();
                List<selectedGroup> lst = (List<selectedGroup>) responseBody;
                if (lst.isEmpty()) {
                    mHandler.sendEmptyMessage(REFRESH);
                    return;
                }
                // Only the first group is used; any further groups in the response are ignored.
                selectedGroup grp = lst.get(0);
                datalist.addAll(grp.getBidGrounp());

                group_name.setText(grp.getBidTitle());
                try {
                    group_name.setBackgroundColor(Color.parseColor(grp.getGroupColor()));
                } catch (RuntimeException e) {
                    // Missing or unreadable colour: the background stays as it is.
                }
                discrip.setText(grp.getBidDesc());

                // The top bar is made visible only when a group arrives.
                tip_top.setVisibility(View.VISIBLE);

                mHandler.sendEmptyMessage(REFRESH);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Failure only stops the indicators; no message is shown and the earlier list
                // stays.
                mHandler.sendEmptyMessage(REQUEST_WAS_ABORTED);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_img:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The adapter's first-animation flag is set back to true before the data is requested
        // again.
        adapter.mIsFirstAnimation = true;
        requestAllBid();
        REFRESHFLAG = true;
    }

    @Override
    public void onLoadMore() {

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    // Decides between list and placeholder by size, e.g. a group with 3 bids shows
                    // the list and hides the placeholder, while 0 bids hides the list.
                    if (datalist.size() > 0) {
                        adapter.notifyKkdDataSetChanged();
                        xlistview.stopLoadMore(1);
                        xlistview.stopRefresh();
                        xlistview.setVisibility(View.VISIBLE);
                        tv_null.setVisibility(View.GONE);
                        img_null.setVisibility(View.GONE);
                    } else {
                        img_null.setImageResource(R.drawable.img_null);
                        img_null.setVisibility(View.VISIBLE);
                        tv_null.setText("暂无投资福利");
                        tv_null.setVisibility(View.VISIBLE);
                        xlistview.stopLoadMore(1);
                        xlistview.stopRefresh();
                        xlistview.setVisibility(View.GONE);
                    }
                    break;
                case REQUEST_WAS_ABORTED:
                    xlistview.stopLoadMore(1);
                    xlistview.stopRefresh();
                    break;
            }
        }
    };
}
