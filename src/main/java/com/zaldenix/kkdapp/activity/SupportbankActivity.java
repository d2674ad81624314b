/*
 * Loads the list of supported cards once, in onCreate, and shows it through CardTypeAdapter. The
 * postCard callback stores its result or error text in a field and then signals mHandler. The
 * handler reads that field on the main thread, then appends to the adapter's list or shows a
 * toast.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.CardTypeAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持银行列表界面
 * 
 * 
 */
public class SupportbankActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The list object given to the adapter; the handler only appends to it, never clears it.
	 */
	private ArrayList<CardItem> datalist = new ArrayList<CardItem>();
	private static final int SUCCESS = 1, FAILURE = 2;
	private ListView mListView;
	private CardTypeAdapter mAdapternew;
	private RelativeLayout mReturn;
	/**
	 * Hand-off fields written by the callback before it sends the message, so the handler reads
	 * the value of that response.
	 */
	private List<CardItem> cardList;
	private String desc ;

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// Appends rather than replaces; with a single request per onCreate this holds one
				// response's cards.
				datalist.addAll(cardList);
				mAdapternew.notifyDataSetChanged();
				break;
			case FAILURE:
				showToast(desc);
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supportbank);
		initView();
		setListener();
		// Called after initView, so the adapter exists before any response can reach the handler.
		questCardList();
	}

	public void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.add_title_img);
		mListView = (ListView) findViewById(R.id.type_list);
		mAdapternew = new CardTypeAdapter(SupportbankActivity.this, datalist);
		mListView.setAdapter(mAdapternew);
	}

	public void setListener() {
		mReturn.setOnClickListener(this);
	}

	/**
	 * 查询支持银行卡列表
	 */
	public void questCardList() {
		// The TypeToken keeps the generic type List<CardItem> so the response can be parsed into a
		// typed list.
		Type type = new TypeToken<List<CardItem>>() {}.getType();
		KkdHttpMagager.getInstance().postCard(SupportbankActivity.this, type, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				cardList  = (List<CardItem>) responseBody;
				mHandler.sendEmptyMessage(SUCCESS);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				SupportbankActivity.this.desc = desc;
				mHandler.sendEmptyMessage(FAILURE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_title_img:
			// 返回
			finish();
			break;
		}

	}

}
