/*
 * Lists one calendar day's CalendarListDataItem entries as item_curday_calendar_listview rows.
 * Each row shows a header divider on the first row, the title, a status tag with a background
 * matched to its text, the repayment kind and sum, the date and the term split into number and
 * unit. A detail area opens one of three activities chosen by the item's flags. Rows are reused
 * through a ViewHolder kept as the tag.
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
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class CalendarCurdayAdapter extends BaseAdapter {

    private List<CalendarListDataItem> mList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Groups thousands and keeps two decimals, e.g. 1234567 * 0.01 becomes "12,345.67".
     */
    private DecimalFormat df_point2;

    public CalendarCurdayAdapter(Context context, List<CalendarListDataItem> list) {
        super();
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        df_point2 = new DecimalFormat("###,##0.00");
    }

    @Override
    public int getCount() {
        // Has no null check, so the list must be non-null before the view asks for a count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Passing the parent without attaching it lets the root's layout parameters apply to
            // the row.
            convertView = inflater.inflate(R.layout.item_curday_calendar_listview, parent, false);
            holder = new ViewHolder();
            // 头部分割线
            holder.head_title = convertView.findViewById(R.id.head_title);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_num_title = (TextView) convertView.findViewById(R.id.tv_num_title);
            holder.tv_poidate = (TextView) convertView.findViewById(R.id.tv_poidate);
            holder.tv_poiterm = (TextView) convertView.findViewById(R.id.tv_poiterm);
            holder.tv_poiterm_company = (TextView) convertView.findViewById(R.id.tv_poiterm_company);
            holder.toDetail = convertView.findViewById(R.id.toDetail);
            holder.tv_invest = (TextView) convertView.findViewById(R.id.tv_invest);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // head
        if (position == 0) {
            // Set in both branches because a recycled first row may later be bound at another
            // position.
            holder.head_title.setVisibility(View.VISIBLE);
        } else {
            holder.head_title.setVisibility(View.GONE);
        }

        final CalendarListDataItem item = mList.get(position);
        if (item == null) {
            // A null item skips all binding and the detail listener below.
            return convertView;
        }

        // Invest text is written only when present. An empty value clears the view.
        if (!TextUtils.isEmpty(item.getInvestText())) {
            holder.tv_invest.setText(item.getInvestText());
        } else {
            holder.tv_invest.setText("");
        }
        // 标题
        holder.tv_title.setText(item.getFinanceTitle());
        // 标的状态描述
        final String billStatusDesc = item.getBillStatusDesc();
        holder.tv_status.setText(billStatusDesc);
        // "招标中" and "已满标" share one drawable. Any unrecognised text falls back to the repayment
        // drawable.
        if ("招标中".equals(billStatusDesc)) {
            holder.tv_status.setBackgroundResource(R.drawable.bidding_bgcheng); // 招标中
        } else if ("已满标".equals(billStatusDesc)) {
            holder.tv_status.setBackgroundResource(R.drawable.bidding_bgcheng); // 已满标
        } else if ("还款中".equals(billStatusDesc)) {
            holder.tv_status.setBackgroundResource(R.drawable.repaymentin_bglv); // 还款中
        } else if ("已还清".equals(billStatusDesc)) {
            holder.tv_status.setBackgroundResource(R.drawable.haspaidoff_bghui); // 已还清
        } else {
            holder.tv_status.setBackgroundResource(R.drawable.repaymentin_bglv); // 还款
        }

        long expectedPrincipal = item.getExpectedPrincipal(); // 期望本金 单位分
        // Interest is the sum of base, extra and coupon interest, in the same unit as the
        // principal.
        long expectedInterest = item.getExpectedInterest() + item.getExpectedExtraInterest() + item.getExpectedCouponInterest(); // 期望利息

        // When both amounts are 0 none of these match, and the title is cleared.
        if (expectedPrincipal > 0 && expectedInterest == 0) { // 本金
            holder.tv_num_title.setText("本金还款(元)");
        } else if (expectedPrincipal == 0 && expectedInterest > 0) { // 利息
            holder.tv_num_title.setText("利息还款(元)");
        } else if (expectedPrincipal > 0 && expectedInterest > 0) { // 本金 、利息
            holder.tv_num_title.setText("本、息还款(元)");
        } else {
            holder.tv_num_title.setText("");
        }
        // 金额
        holder.tv_num.setText(df_point2.format((expectedPrincipal + expectedInterest) * 0.01));
        // 日期
        holder.tv_poidate.setText(item.getApplyTimeDesc());
        // 期限
        String duration = item.getTermDesc();
        // Splits at the first "个" or else the first "天", e.g. "3个月" gives "3" and "个月" and "30天"
        // gives "30" and "天". Any other text goes whole into the number view.
        if (!TextUtils.isEmpty(duration)) {
            if (duration.contains("个")) {
                holder.tv_poiterm.setText(duration.substring(0, duration.indexOf("个")));
                holder.tv_poiterm_company.setText(duration.substring(duration.indexOf("个")));
            } else if (duration.contains("天")) {
                holder.tv_poiterm.setText(duration.substring(0, duration.indexOf("天")));
                holder.tv_poiterm_company.setText(duration.substring(duration.indexOf("天")));
            } else {
                holder.tv_poiterm.setText(duration);
                holder.tv_poiterm_company.setText("");
            }
        } else {
            holder.tv_poiterm.setText("");
            holder.tv_poiterm_company.setText("");
        }
        // The listener captures the final item and status text, and it is replaced on each rebind.
        holder.toDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                String poiid = item.getOrderId(); // 订单id
                Intent intent_visit_detail;
                // A plan flag wins over the trial flag, and everything else opens the debt detail.
                // The debt page reads the id under "poi_id" rather than "poiId".
                if (item.getIsFinance() == 1) { // 计划
                    intent_visit_detail = new Intent(mContext, MyPlanDetailsActivity.class);
                    intent_visit_detail.putExtra("poiId", poiid);
                } else if (item.getIsVirtualBid() == 1) { // 体验标
                    intent_visit_detail = new Intent(mContext, BidDetailsActivity.class);
                    intent_visit_detail.putExtra("poiId", poiid);
                    intent_visit_detail.putExtra("isTiyan", true);
                } else { // 债权
                    intent_visit_detail = new Intent(mContext, MyDebtDetailActivity.class);
                    intent_visit_detail.putExtra("poi_id", poiid);
                    // The type extra is 1 by default and 4 when the status text is "已还清".
                    int debtType = 1; // 债权列表类型
                    if ("已还清".equals(billStatusDesc)) { // 已还清
                        debtType = 4;
                    }
                    intent_visit_detail.putExtra("type", debtType);
                }
                mContext.startActivity(intent_visit_detail);
            }
        });
        return convertView;
    }

    class ViewHolder {
        View head_title;
        TextView tv_title, tv_status, tv_num, tv_num_title, tv_poidate, tv_poiterm, tv_poiterm_company, tv_invest;
        View toDetail;
    }
}
