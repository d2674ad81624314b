/*
 * Shows the bill list of the attaching RegularParticularsActivity with summed totals, or an
 * empty-state layout when there are no entries. onAttach keeps the activity. onCreateView inflates
 * the layout, and initView reads the list from the activity's particulars data. initView then
 * posts message 2 (data) or 1 (empty) to the handler, which fills the three total fields and the
 * list adapter on the main thread. onDestroy drops any pending messages.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.adapter.BillListAdapter;
import com.zaldenix.kkdapp.http.entity.BillListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 标的列表界面
 */
public class BillListFragment extends Fragment {

	/**
	 * Uses two decimals and thousands grouping, so 1234567.8 formats as "1,234,567.80".
	 */
	public static DecimalFormat df1 = new DecimalFormat("###,##0.00");
	private TextView totle;
	private TextView benjin;
	private TextView lixi;
	private ListView mList;
	/** 字段总计 */
	private long totalPayMoney, totalPrincipal, totalInterest;
	private RegularParticularsActivity mActivity;
	private List<BillListBean> list;
	private RelativeLayout rel_no_content;
	private LinearLayout linear_out;

	/** 消息处理机制 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			
			case 1: //无数据
				
				linear_out.setVisibility(View.GONE);
				rel_no_content.setVisibility(View.VISIBLE);
				
				break;

				
			case 2: // 列表数据加载成功

				// Totals are reset before summing so that a repeated message 2 does not add the
				// list twice.
				totalPayMoney = 0;
				totalPrincipal = 0;
				totalInterest = 0;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						totalPayMoney += list.get(i).getTotal();
						totalPrincipal += list.get(i).getPrincipal();
						totalInterest += list.get(i).getInterest();
					}
					// Sums are in hundredths and are scaled by 0.01 for display, so a total of
					// 12345 shows as "123.45元".
					totle.setText(df1.format(totalPayMoney * 0.01) + "元");
					benjin.setText(df1.format(totalPrincipal * 0.01) + "元");
					lixi.setText(df1.format(totalInterest * 0.01) + "元");
					mList.setAdapter(new BillListAdapter(mActivity,
							list));
				}

				break;
			
			}

		};
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a RegularParticularsActivity; any other activity throws
		// ClassCastException.
		mActivity = (RegularParticularsActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_billlist, null);
		initView(view);

		return view;
	}

	public void initView(View view) {
		totle = (TextView) view.findViewById(R.id.totle);
		benjin = (TextView) view.findViewById(R.id.benjin);
		lixi = (TextView) view.findViewById(R.id.lixi);
		mList = (ListView) view.findViewById(R.id.bidlist);
		rel_no_content = (RelativeLayout) view.findViewById(R.id.rel_no_content);
		linear_out = (LinearLayout) view.findViewById(R.id.linear_out);
		//获取标的列表
		if(mActivity.getParticularsData().getBillList() != null&&
				mActivity.getParticularsData().getBillList().size() > 0){
			list=mActivity.getParticularsData().getBillList();
			mHandler.sendEmptyMessage(2);
		}else{
			mHandler.sendEmptyMessage(1);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mHandler!=null){
			// Drops queued messages so that handleMessage does not run against the views after the
			// fragment is destroyed.
			mHandler.removeCallbacksAndMessages(null);
			mHandler= null;
		}
	}

}
