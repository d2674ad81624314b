/*
 * Lists the user's privilege cards, loaded once when the screen is created. initView binds the
 * adapter to datalist, and initDate then asks the server for the cards, parsed as a List of
 * CardItem. The callback stores either the result in cardList or the error in desc, then posts a
 * message to mHandle. handleMessage then either appends the cards to datalist and refreshes the
 * list, or shows a toast with the placeholder views. The title area closes the screen.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.MyprivilegeAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的特权页
 */
public class MyPrivilegeActivity extends BaseActivity {
    private MyprivilegeAdapter adapter;
    private RelativeLayout deal_top_img;
    private ImageView image_no;
    private TextView text_no;
    private ListView myprivilege_list;

    /**
     * Owned by the adapter from initView onward; the success message appends cardList into it.
     */
    private ArrayList<CardItem> datalist = new ArrayList<>();
    /**
     * Holds the last successful response until handleMessage copies it into datalist.
     */
    private List<CardItem> cardList;
    private static final int DATA_OK = 1;
    private static final int DATA_NO = 2;
    /**
     * Static, so it is shared by every instance; it holds the failure text that the DATA_NO branch
     * shows in a toast.
     */
    private static String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprivilege);
        initView();
        initDate();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        deal_top_img = (RelativeLayout) findViewById(R.id.deal_top_img);
        image_no = (ImageView) findViewById(R.id.image_no);
        text_no = (TextView) findViewById(R.id.text_no);
        myprivilege_list = (ListView) findViewById(R.id.myprivilege_list);
        myprivilege_list.setDividerHeight(0);
        adapter = new MyprivilegeAdapter(this, datalist);
        myprivilege_list.setAdapter(adapter);
        deal_top_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDate() {

        // The anonymous TypeToken subclass keeps the generic type, so the response can be parsed
        // as a List of CardItem rather than an untyped list.
        Type type = new TypeToken<List<CardItem>>() {
        }.getType();

        KkdHttpMagager.getInstance().postCard(this, type, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                cardList = (List<CardItem>) responseBody;
                // The list is updated in handleMessage rather than in the callback; cardList
                // passes the data across.
                mHandle.sendEmptyMessage(DATA_OK);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                MyPrivilegeActivity.desc = desc;
                mHandle.sendEmptyMessage(DATA_NO);
            }
        });
    }


    private Handler mHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DATA_OK:
                    // Each success appends to datalist, and the placeholder views are shown only
                    // on failure, so an empty successful list leaves them as laid out.
                    datalist.addAll(cardList);
                    adapter.notifyDataSetChanged();
                    break;
                case DATA_NO:
                    showToast(desc);
                    text_no.setVisibility(View.VISIBLE);
                    image_no.setVisibility(View.VISIBLE);
                    break;
            }
        }

        ;
    };


}
