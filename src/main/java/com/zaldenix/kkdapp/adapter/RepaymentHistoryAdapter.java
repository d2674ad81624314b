/*
 * Binds a mixed list of repayment-history entries to a ListView, where each entry's own type makes
 * it either a month header (type 0) or a repayment row (type 1). getViewTypeCount and
 * getItemViewType make the ListView recycle a view only for an entry of the same kind, so getView
 * can cast a reused view's tag to the matching holder. Rows show a title, a status badge, a summed
 * amount with a caption, a date and a split term. Tapping a row's detail area opens one of three
 * detail screens, chosen from the row's flags.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.BidDetailsActivity;
import com.zaldenix.kkdapp.activity.MyDebtDetailActivity;
import com.zaldenix.kkdapp.activity.MyPlanDetailsActivity;
import com.zaldenix.kkdapp.http.entity.CalendarListDataItem;
import com.zaldenix.kkdapp.http.entity.RepaymentHistoryDataBean;
import com.zaldenix.kkdapp.http.entity.RepaymentHistoryHeadData;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RepaymentHistoryAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<RepaymentHistoryDataBean> list; 
	private Context mContext;

	public RepaymentHistoryAdapter(Context mContext, List<RepaymentHistoryDataBean> list){
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		// Two decimals with thousands grouping, so 1012.5 is shown as "1,012.50".
		df_point2=new DecimalFormat("###,##0.00");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getType returns (0 and 1), since the ListView expects each item's
		// view type to lie below this count.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		HeadViewHolder headViewHolder = null;
		ItemViewHolder itemViewHolder = null;
		// A fresh view is inflated with the layout for its type, and its child views are cached in
		// a holder stored as the tag, so later binds skip findViewById.
		if (convertView == null) {
			switch (type) {
			case 0:
				headViewHolder = new HeadViewHolder();
				convertView = inflater.inflate(R.layout.head_repaymenthistory_listview, parent, false);
				headViewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(headViewHolder);
				break;

			case 1:
				itemViewHolder = new ItemViewHolder();
				convertView = inflater.inflate(R.layout.item_curday_calendar_listview, parent, false);
				itemViewHolder.head_title = convertView.findViewById(R.id.head_title);
				itemViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				itemViewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				itemViewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				itemViewHolder.tv_num_title = (TextView) convertView.findViewById(R.id.tv_num_title);
				itemViewHolder.tv_poidate =  (TextView) convertView.findViewById(R.id.tv_poidate);
				itemViewHolder.tv_poiterm =  (TextView) convertView.findViewById(R.id.tv_poiterm);
				itemViewHolder.tv_poiterm_company =  (TextView) convertView.findViewById(R.id.tv_poiterm_company);
				itemViewHolder.toDetail = convertView.findViewById(R.id.toDetail);
				itemViewHolder.line_bottom = convertView.findViewById(R.id.line_bottom);
				itemViewHolder.tv_invest = (TextView) convertView.findViewById(R.id.tv_invest);
				convertView.setTag(itemViewHolder);
				break;

			default:
				break;
			}

		} else {
			// A reused view only comes from an entry of the same view type, so its tag is the
			// holder created for that type.
			switch (type) {
			case 0:
				headViewHolder = (HeadViewHolder) convertView.getTag();
				break;

			case 1:
				itemViewHolder = (ItemViewHolder) convertView.getTag();
				break;

			default:
				break;
			}
		}

		switch (type) {
			case 0:
				RepaymentHistoryHeadData headData = list.get(position).getHeadData();
				if (headData != null) {
					headViewHolder.tv_desc.setText(headData.getMonthStat());
				}
				break;

			case 1:
				// The bottom divider is hidden only on the list's last entry. It is set both ways
				// because a recycled view may carry the other state.
				if (position == list.size() - 1) {
					itemViewHolder.line_bottom.setVisibility(View.GONE);
				}else{
					itemViewHolder.line_bottom.setVisibility(View.VISIBLE);
				}
				
				final CalendarListDataItem itemData = list.get(position).getItemData();
				if (itemData != null) {
					// The text is also stored as the view's tag when it is non-empty. Otherwise
					// the label is cleared so a recycled row does not keep old text.
					if (!TextUtils.isEmpty(itemData.getInvestText())) {
						itemViewHolder.tv_invest.setTag(itemData.getInvestText());
						itemViewHolder.tv_invest.setText(itemData.getInvestText());
					} else {
						itemViewHolder.tv_invest.setText("");
					}
					itemViewHolder.tv_title.setText(itemData.getFinanceTitle());
					 final String billStatusDesc = itemData.getBillStatusDesc();
					 itemViewHolder.tv_status.setText(billStatusDesc);
					 // The badge background follows the status label. "招标中" and "已满标" share one
					 // drawable, and any label not listed gets the same drawable as "还款中".
					 if ("招标中".equals(billStatusDesc)) {
						 itemViewHolder.tv_status.setBackgroundResource(R.drawable.bidding_bgcheng);
					}else if ("已满标".equals(billStatusDesc)) {
						itemViewHolder.tv_status.setBackgroundResource(R.drawable.bidding_bgcheng);
					}else if ("还款中".equals(billStatusDesc)) {
						itemViewHolder.tv_status.setBackgroundResource(R.drawable.repaymentin_bglv);
					}else if ("已还清".equals(billStatusDesc)) {
						itemViewHolder.tv_status.setBackgroundResource(R.drawable.haspaidoff_bghui);
					}else{
						itemViewHolder.tv_status.setBackgroundResource(R.drawable.repaymentin_bglv);
					 }
					 long expectedPrincipal = itemData.getExpectedPrincipal();;
					 // The interest shown is the sum of the regular, extra and coupon interest
					 // parts.
					 long expectedInterest = itemData.getExpectedInterest()+itemData.getExpectedExtraInterest()+itemData.getExpectedCouponInterest();
					 
					 // The caption says whether the sum is principal, interest or both. When both
					 // parts are 0, no branch matches and the caption is cleared.
					 if (expectedPrincipal >0 && expectedInterest == 0) {
						 itemViewHolder.tv_num_title.setText("本金还款(元)");
					}else if (expectedPrincipal ==0 && expectedInterest > 0){
						itemViewHolder.tv_num_title.setText("利息还款(元)");
					}else if (expectedPrincipal > 0 && expectedInterest > 0){
						itemViewHolder.tv_num_title.setText("本、息还款(元)");
					}else{
						itemViewHolder.tv_num_title.setText("");
					}
					// Amounts are kept in hundredths and scaled by 0.01 for display. Principal
					// 100000 plus interest 1250 gives 101250, which is shown as "1,012.50".
					itemViewHolder.tv_num.setText(df_point2.format(0.01 * (expectedPrincipal + expectedInterest)));
					
                    itemViewHolder.tv_poidate.setText(itemData.getApplyTimeDesc());
                    
                    // The term is split at the first "个" or, if there is none, at the first "天".
                    // The number goes into tv_poiterm and the rest, unit included, into
                    // tv_poiterm_company, so "3个月" becomes "3" and "个月". A term with neither
                    // character is shown whole with an empty unit.
                    final String termDesc = itemData.getTermDesc();
                    if (!TextUtils.isEmpty(termDesc)) {
                    	if (termDesc.contains("个")) {
                    		itemViewHolder.tv_poiterm.setText(termDesc.substring(0, termDesc.indexOf("个")));
                    		itemViewHolder.tv_poiterm_company.setText(termDesc.substring(termDesc.indexOf("个")));
						}else if (termDesc.contains("天")) {
							itemViewHolder.tv_poiterm.setText(termDesc.substring(0, termDesc.indexOf("天")));
							itemViewHolder.tv_poiterm_company.setText(termDesc.substring(termDesc.indexOf("天")));
						}else{
							itemViewHolder.tv_poiterm.setText(termDesc);
							itemViewHolder.tv_poiterm_company.setText("");
						}
					} else {
						itemViewHolder.tv_poiterm.setText("");
						itemViewHolder.tv_poiterm_company.setText("");
					}
					// The listener is replaced on every bind so that a recycled row opens the item
					// it now shows. It captures itemData and billStatusDesc as they were at bind
					// time.
					itemViewHolder.toDetail.setOnClickListener(new OnSingleClickListener() {
						@Override
						public void onSingleClick(View v) {
							String orderId = itemData.getOrderId();
							Intent intent = null;
							// isFinance == 1 is checked before isVirtualBid. The extra's key
							// differs by screen: "poiId" for the plan and bid screens, and
							// "poi_id" for the debt screen.
							if (itemData.getIsFinance() == 1) {
								intent = new Intent(mContext,MyPlanDetailsActivity.class);
								intent.putExtra("poiId",orderId);
							}else {
								if(itemData.getIsVirtualBid() == 1){
									intent = new Intent(mContext,BidDetailsActivity.class);
									intent.putExtra("poiId",orderId);
									intent.putExtra("isTiyan",true);
								}else {
									intent = new Intent(mContext, MyDebtDetailActivity.class);
									intent.putExtra("poi_id",orderId);
									// The debt screen gets type 4 for a "已还清" row and 1 for any
									// other status.
									intent.putExtra("type","已还清".equals(billStatusDesc) ? 4 : 1);
								}
							}
							mContext.startActivity(intent);
						}
					});
				}
				break;

			default:
				break;
		}
		return convertView;
	}

	class HeadViewHolder {
		TextView tv_desc;
	}
	
	class ItemViewHolder {
		View head_title;
		TextView tv_title;
		TextView tv_status;
		TextView tv_num_title;
		TextView tv_num;
		TextView tv_poidate;
		TextView tv_poiterm;
		TextView tv_poiterm_company;
		View toDetail;
		View line_bottom;
		TextView tv_invest;
	}

	private DecimalFormat df_point2;

}
