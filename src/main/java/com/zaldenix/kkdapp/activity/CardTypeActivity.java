/*
 * Lets the user pick a bank card entry from a list fetched from the server, then returns that
 * entry's details to the calling screen. onCreate reads the previously chosen bank name, binds the
 * adapter to an empty list and starts the request. The HTTP callback stores the response in
 * cardList and posts a message, so mHandler copies it into datalist and marks the entry whose bank
 * name matches. A tap puts the chosen entry's details into the result intent and finishes.
 * onDestroy clears and nulls the handler so that late callbacks post nothing.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.CardTypeAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡类型
 * 
 */
public class CardTypeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	/**
	 * Raw response list: written by the HTTP callback, then read by the handler and by
	 * onItemClick.
	 */
	private List<CardItem> cardList;

	private CardTypeAdapter mAdapternew;

	private RelativeLayout mReturn;
	private final static int SUCCESS = 1;
	private final static int FAILURE = 2;
	private String desc;
	/**
	 * Same instance the adapter holds, so it is only appended to and then notified, never
	 * replaced.
	 */
	private ArrayList<CardItem> datalist = new ArrayList<CardItem>();
	private String bankname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_type);
		// May be null when the caller passes no name; in that case the handler marks no entry.
		bankname = getIntent().getStringExtra("bankname");
		initView();
		setListener();
		questCardList();
	}

	public void initView() {
		mReturn = (RelativeLayout) findViewById(R.id.add_title_img);
		mListView = (ListView) findViewById(R.id.type_list);
		mListView.setDividerHeight(0);

		mAdapternew = new CardTypeAdapter(this, datalist);
		mListView.setAdapter(mAdapternew);
	}

	public void setListener() {
		mReturn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Created without an explicit looper while the activity is constructed, so its messages run on
	 * the UI thread, where the adapter may be touched.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				datalist.addAll(cardList);
				for (int i = 0; i < datalist.size(); i++) {
					// With bankname "X", every entry named "X" gets click=true and all others
					// false; a null or empty bankname clears every flag.
					if (!TextUtils.isEmpty(bankname)
							&& bankname.equals(datalist.get(i).getBankName()))
						datalist.get(i).setClick(true);
					else
						datalist.get(i).setClick(false);
				}

				mAdapternew.notifyDataSetChanged();
				break;
			case FAILURE:
				showToast(desc);
				break;
			}
		}
	};

	public void questCardList() {
		// The TypeToken carries the generic List<CardItem> type, so the manager can parse a JSON
		// array; onSuccess then casts the result back.
		KkdHttpMagager.getInstance().postCard(this, new TypeToken<List<CardItem>>(){}.getType(),
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						cardList = (List<CardItem>) responseBody;
						// Copied to a local so that a concurrent onDestroy nulling the field
						// between the check and the send cannot cause a NullPointerException.
						Handler handler = mHandler;
						if (handler != null)
							handler.sendEmptyMessage(SUCCESS);
					}

					@Override
					public void onFailure(int statusCode, String desc) {
						// Stored in a field because the empty message carries no payload; the
						// FAILURE branch reads it.
						CardTypeActivity.this.desc = desc;
						Handler handler = mHandler;
						if (handler != null)
							handler.sendEmptyMessage(FAILURE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_title_img:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing every flag first leaves exactly one entry marked after the next line.
		for (int i = 0; i < cardList.size(); i++) {
			cardList.get(i).setClick(false);
		}
		CardItem item=cardList.get(position);
		item.setClick(true);
		mAdapternew.notifyDataSetChanged();
		// Reuses the launching intent, so its extras travel back, with bankname overwritten by the
		// new choice.
		Intent intent = this.getIntent();
		intent.putExtra("bankname", item.getBankName());
		intent.putExtra("bankimg", item.getImageUrl());
		intent.putExtra("banktLimitEach", item.getLimitEach());
		intent.putExtra("bankLimitDay", item.getLimitDay());
		intent.putExtra("dStatus", cardList.get(position).getdStatus());
		// Result code 1 together with the five extras above is what the caller receives.
		this.setResult(1, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

}
