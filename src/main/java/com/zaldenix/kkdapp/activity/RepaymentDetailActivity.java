/*
 * Shows a list of bill entries for the poiId passed in the intent. requestData() fetches the
 * response as a String, and the success callback parses it into data as a JSON array and posts
 * message 1. The handler then copies each element into a list and hands it to ListAdapter, which
 * renders one row per object. Failures post message 2 with the description, which is shown as a
 * toast. onDestroy clears and nulls mHandler so late callbacks are dropped.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单详情
 *
 */
public class RepaymentDetailActivity extends BaseActivity implements View.OnClickListener {
    ListView mListView;
    ListAdapter mAdapter;
    private RelativeLayout td_top_img;
    /**
     * Parsed response, written by the HTTP callback and read by mHandler on message 1.
     */
    private JSONArray data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_detail);
        initView();
        setListener();
    }

    public void initView() {
        td_top_img = (RelativeLayout) findViewById(R.id.td_top_img);
        mListView = (ListView) findViewById(R.id.repayment_detail_list);
        mAdapter = new ListAdapter(this);
        mListView.setAdapter(mAdapter);

        // The caller must supply "poiId"; the request is made once, at creation.
        String poiId = getIntent().getStringExtra("poiId");
        requestData(poiId);

    }

    public void setListener() {
        td_top_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.td_top_img:
                finish();
                break;

            default:
                break;
        }
    }

    public void requestData(String poiId) {
        LogUtil.e("poiId", poiId);
        KkdHttpMagager.getInstance().getRepaymentDetailManager(this, poiId, String.class,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {

                        String responseString = responseBody.toString();
                        try {
                            // A body that is not a JSON array only logs the exception, so no
                            // message is posted and the list stays empty.
                            data = new org.json.JSONArray(responseString);
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        LogUtil.e("desc", desc);
                        // Message 2 carries the failure description in obj for the toast.
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = desc;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the null checks in the callbacks drop any response still in flight.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Renders each JSONObject of the fetched array as one row.
     */
    private class ListAdapter extends MyBaseAdapter<JSONObject> {
        LayoutInflater mInflater;

        public ListAdapter(Context context) {
            super(context);
            mInflater = LayoutInflater.from(context);
        }

        class ViewHodler {
            TextView repayTime, repayCount, value1, value2;
            ImageView repayment_img;
        }

        @Override
        public View getMyView(int position, View convertView, ViewGroup parent) {
            ViewHodler mViewHodler;
            // View-holder pattern: child views are looked up once per inflated row and reused
            // through the tag when the list recycles convertView.
            if (convertView == null) {
                mViewHodler = new ViewHodler();
                convertView = mInflater.inflate(R.layout.repayment_list_item, null);
                mViewHodler.repayTime = (TextView) convertView.findViewById(R.id.repay_time);
                mViewHodler.repayCount = (TextView) convertView.findViewById(R.id.repay_count);
                mViewHodler.value1 = (TextView) convertView.findViewById(R.id.value1);
                mViewHodler.value2 = (TextView) convertView.findViewById(R.id.value2);
                mViewHodler.repayment_img = (ImageView) convertView.findViewById(R.id.repayment_img);
                convertView.setTag(mViewHodler);
            } else {
                mViewHodler = (ViewHodler) convertView.getTag();
            }
            JSONObject data = myList.get(position);
            try {
                // A payment_status of 0 hides the row's status image; any other value shows it.
                if (data.getInt("payment_status") == 0) {
                    mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
                } else {
                    mViewHodler.repayment_img.setVisibility(View.VISIBLE);
                }

                // The pattern "0.00" always prints two decimals with no grouping; e.g. total
                // "1234.5" shows as 1234.50 and "3" as 3.00. Total and income must be numeric
                // strings for parseDouble.
                DecimalFormat df = new DecimalFormat("0.00");
                LogUtil.e("date", data.getString("date"));
                mViewHodler.repayTime.setText(data.getString("date"));
                mViewHodler.repayCount.setText(data.getString("bill_num"));
                String total = df.format(Double.parseDouble(data.getString("total")));
                String income = df.format(Double.parseDouble(data.getString("income")));
                mViewHodler.value1.setText(total);
                mViewHodler.value2.setText(income);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * The field initializer runs at construction, so mHandler exists before onCreate starts the
     * request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    List<JSONObject> dataList = new ArrayList<JSONObject>();
                    try {
                        // A null or empty array leaves the adapter untouched; otherwise every
                        // element is copied in order before the adapter is refreshed.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                dataList.add(data.getJSONObject(i));
                            }
                            mAdapter.appendData(dataList, true);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    String desc = (String) msg.obj;
                    showToast(desc);
                    break;
                default:
                    break;
            }
        }
    };

}
