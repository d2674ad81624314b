package com.zaldenix.kkdapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.http.entity.selectedGroup;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.view.iphoneTree.SelectedBidListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选标的：按分组列出可投标的(每组若干标的加一行“查看全部”)，列表顶部固定显示当前滚动到的分组名和说明。
 * Optional extra "group_name": the list opens scrolled to the group with that title.
 */
public class SelectedBidActivity extends BaseActivity implements View.OnClickListener {

	private static final int CODE_SUCCESS = 1;
	private static final int CODE_FAILURE = 2;

	private RelativeLayout title_img;
	private ListView mListView;
	private View head_view;
	private TextView group_name;
	private TextView discrip;
	private ImageView img_null;
	private TextView tv_null;

	private ArrayList<selectedGroup> mGroupList = new ArrayList<selectedGroup>();
	private SelectedBidListAdapter mAdapter;
	/**
	 * Group to scroll to once the first list arrives; cleared after use so later refreshes keep
	 * the user's scroll position.
	 */
	private String targetGroupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_bid);
		targetGroupName = getIntent().getStringExtra("group_name");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so amounts, countdowns and login-dependent buttons are current.
		requestSelectedBid();
	}

	private void initView() {
		title_img = (RelativeLayout) findViewById(R.id.title_img);
		mListView = (ListView) findViewById(R.id.selected_list);
		head_view = findViewById(R.id.head_view);
		group_name = (TextView) findViewById(R.id.group_name);
		discrip = (TextView) findViewById(R.id.discrip);
		img_null = (ImageView) findViewById(R.id.img_null);
		tv_null = (TextView) findViewById(R.id.tv_null);

		mListView.setDividerHeight(0);
		mAdapter = new SelectedBidListAdapter(this, mGroupList);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				showGroupHead(getGroupOfPosition(firstVisibleItem));
			}
		});
		title_img.setOnClickListener(this);
		head_view.setVisibility(View.GONE);
	}

	private void requestSelectedBid() {
		if (!AppUtil.isConnect(this)) {
			// Rows already shown stay; an empty screen shows the offline hint.
			if (mGroupList.isEmpty()) {
				showEmpty("网络连接失败，请检查网络！", R.drawable.img_null_net);
			} else {
				showToast("网络连接失败");
			}
			return;
		}
		KkdHttpMagager.getInstance().selectedBid(this, new TypeToken<ArrayList<selectedGroup>>() {
		}.getType(), new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				Message msg = Message.obtain();
				msg.what = CODE_SUCCESS;
				msg.obj = responseBody;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = Message.obtain();
				msg.what = CODE_FAILURE;
				msg.obj = desc;
				mHandler.sendMessage(msg);
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CODE_SUCCESS:
					mGroupList.clear();
					if (msg.obj instanceof List) {
						for (Object o : (List<?>) msg.obj) {
							selectedGroup group = (selectedGroup) o;
							// The adapter counts rows from every group's bid list, so none may
							// be null.
							if (group.getBidGrounp() == null) {
								group.setBidGrounp(new ArrayList<HomeTender>());
							}
							mGroupList.add(group);
						}
					}
					mAdapter.notifyDataSetChanged();
					if (mGroupList.isEmpty()) {
						showEmpty("暂无可投标的，请稍后再来", R.drawable.img_null);
						return;
					}
					img_null.setVisibility(View.GONE);
					tv_null.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					scrollToTargetGroup();
					showGroupHead(getGroupOfPosition(mListView.getFirstVisiblePosition()));
					break;
				case CODE_FAILURE:
					String desc = (String) msg.obj;
					if (mGroupList.isEmpty()) {
						showEmpty("服务异常，请稍候重试", R.drawable.img_null_net);
					}
					if (!TextUtils.isEmpty(desc)) {
						showToast(desc);
					}
					break;
			}
		}
	};

	private void showEmpty(String text, int imageRes) {
		mListView.setVisibility(View.GONE);
		head_view.setVisibility(View.GONE);
		img_null.setImageResource(imageRes);
		img_null.setVisibility(View.VISIBLE);
		tv_null.setText(text);
		tv_null.setVisibility(View.VISIBLE);
	}

	/**
	 * Scrolls once to the first row of the group named by the starter, when there is one.
	 */
	private void scrollToTargetGroup() {
		if (TextUtils.isEmpty(targetGroupName)) {
			return;
		}
		int start = 0;
		for (selectedGroup group : mGroupList) {
			if (targetGroupName.equals(group.getBidTitle())) {
				mListView.setSelection(start);
				break;
			}
			start += group.getBidGrounp().size() + 1;
		}
		targetGroupName = null;
	}

	/**
	 * Same row layout as the adapter: each group takes its bids plus one "look all" row; the
	 * spacer row after the last group belongs to the last group.
	 */
	private int getGroupOfPosition(int position) {
		int end = 0;
		for (int i = 0; i < mGroupList.size(); i++) {
			end += mGroupList.get(i).getBidGrounp().size() + 1;
			if (position < end) {
				return i;
			}
		}
		return mGroupList.size() - 1;
	}

	private void showGroupHead(int groupPosition) {
		if (groupPosition < 0 || groupPosition >= mGroupList.size()) {
			head_view.setVisibility(View.GONE);
			return;
		}
		selectedGroup group = mGroupList.get(groupPosition);
		head_view.setVisibility(View.VISIBLE);
		group_name.setText(group.getBidTitle());
		String groupColor = group.getGroupColor();
		if (!TextUtils.isEmpty(groupColor)) {
			try {
				group_name.setBackgroundColor(Color.parseColor(groupColor));
			} catch (IllegalArgumentException e) {
				// Unreadable colour value: the background stays as it is.
			}
		}
		discrip.setText(group.getBidDesc());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_img:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the adapter's countdown timer.
		mAdapter.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
