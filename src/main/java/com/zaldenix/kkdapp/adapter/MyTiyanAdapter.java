/*
 * Binds TenderDetailMapList items into myregular_other_item rows. Each row shows a title, a period
 * with its unit, an amount, a bid date, a ring progress and a status badge. getView reuses a
 * ViewHolder stored as the view's tag, computes a fill from the total and free amounts, and picks
 * between ring and badge by status code. Tapping a row's top area opens BidDetailsActivity for
 * that item with isTiyan set to true.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.BidDetailsActivity;
import com.zaldenix.kkdapp.http.entity.TenderDetailMapList;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class MyTiyanAdapter extends BaseAdapter {

    private List<TenderDetailMapList> mList;
    private Context context;

    public MyTiyanAdapter(Context context, List<TenderDetailMapList> mList) {
        super();
        this.mList = mList;
        this.context = context;
        DecimalFormat df_point2 = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Only a null convertView leads to inflation. A non-null one is cast on the assumption
        // that it carries the ViewHolder tag set below.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.myregular_other_item,
                    null);
            mViewHolder.refund_name = (TextView) convertView
                    .findViewById(R.id.refund_name);

            mViewHolder.interest_tv = (TextView) convertView
                    .findViewById(R.id.interest_tv);

            mViewHolder.deadline_company_tv = (TextView) convertView
                    .findViewById(R.id.deadline_company_tv);
            mViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);
            mViewHolder.title = (RelativeLayout) convertView
                    .findViewById(R.id.title);
            mViewHolder.top = (RelativeLayout) convertView
                    .findViewById(R.id.top);
            mViewHolder.centre = (LinearLayout) convertView
                    .findViewById(R.id.centre);

            mViewHolder.progressBar1 = (RoundProgressBar) convertView
                    .findViewById(R.id.progressBar1);
            mViewHolder.term = (TextView) convertView.findViewById(R.id.term);
            mViewHolder.company_tv = (TextView) convertView
                    .findViewById(R.id.company_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.refund_name.setText(mList.get(position).getBidTitle());

        // Concatenating with an empty string makes the argument a String, so setText never treats
        // a numeric period as a resource id.
        mViewHolder.term.setText("" + mList.get(position).getBidPeriod());

        // For the unit, "天" is shown as it is and "月" gets "个" in front to read "个月". Any other
        // value leaves company_tv untouched.
        if ("天".equals(mList.get(position).getBidPeriodName2())) {
            mViewHolder.company_tv.setText(mList.get(position).getBidPeriodName2());
        } else if ("月".equals(mList.get(position).getBidPeriodName2())) {
            mViewHolder.company_tv.setText("个" + mList.get(position).getBidPeriodName2());
        }

        mViewHolder.interest_tv.setText(mList.get(position).getPoiAmount());
        mViewHolder.deadline_company_tv.setText("投标时间 " + mList.get(position).getPoiDate());
        // Both amounts must be numeric strings, because parseDouble throws NumberFormatException
        // otherwise.
        String bidAmount = mList.get(position).getBidAmount(); // 总投标金额
        String bidFreeAmount = mList.get(position).getBidFreeAmount(); // 剩余可投标金额
        // Share already taken is (total − free) / total. For example, total "5000" and free "1000"
        // give 0.8, so progress is 80.
        double soldRatio = (Double.parseDouble(bidAmount) - Double.parseDouble(bidFreeAmount))
                / Double.parseDouble(bidAmount);
        int progress = (int) (soldRatio * 100);// 百分比小数取哪一部分

        mViewHolder.progressBar1.setTextSize(SystemUtils.dip2px(context, 13));
        mViewHolder.progressBar1.setRoundWidth(SystemUtils.dip2px(context, 3));
        mViewHolder.progressBar1.setCricleProgressColor(Color
                .parseColor("#ff841f"));// 进度颜色赋值
        mViewHolder.progressBar1.setCricleColor(Color.parseColor("#eeeeee"));// 环形的颜色赋值
        mViewHolder.progressBar1.setTextColor(Color.parseColor("#ff841f"));// 文子颜色赋值
        // The ring label is the raw bidProgress string with "%" appended, not the computed
        // progress, so the label and the fill can differ.
        mViewHolder.progressBar1.setPropress(mList.get(position)
                .getBidProgress() + "%");
        // The fill is first set from bidProgress truncated. Below 1 it is raised to 1, and above 1
        // it is replaced by progress. Exactly 1 keeps 1. For example, "0.4" fills to 1, and
        // "37.9" with amounts giving 0.37 fills to 37.
        mViewHolder.progressBar1.setProgress((int) (Double
                .parseDouble(mList.get(position).getBidProgress())));
        if (Double.parseDouble(mList.get(position).getBidProgress()) < 1) {
            mViewHolder.progressBar1.setProgress(1);
        } else if (Double.parseDouble(mList.get(position).getBidProgress()) > 1) {
            mViewHolder.progressBar1.setProgress(progress);
        }
        // Each known code sets both the badge and the ring. "5002" shows only the ring, while
        // "5003", "5004" and "5005" show the badge with tender_img_man, tender_img_returning and
        // tender_img_returnd. Other codes keep whatever visibility the recycled row already had.
        String bidStatusCode = mList.get(position).getBidStatusCode();
        if ("5002".equals(bidStatusCode)) {
            mViewHolder.bid.setVisibility(View.GONE);
            mViewHolder.progressBar1.setVisibility(View.VISIBLE);
        } else if ("5003".equals(bidStatusCode)) {
            mViewHolder.bid.setVisibility(View.VISIBLE);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
            mViewHolder.progressBar1.setVisibility(View.GONE);
        } else if ("5004".equals(bidStatusCode)) {
            mViewHolder.bid.setVisibility(View.VISIBLE);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
            mViewHolder.progressBar1.setVisibility(View.GONE);
        } else if ("5005".equals(bidStatusCode)) {
            mViewHolder.bid.setVisibility(View.VISIBLE);
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
            mViewHolder.progressBar1.setVisibility(View.GONE);
        }

        // Set again on every bind so the captured position belongs to the item now shown. Only
        // poiId and the isTiyan flag are passed to the detail screen.
        mViewHolder.top.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(context, BidDetailsActivity.class);
                intent.putExtra("poiId", mList.get(position).getPoiId());
                intent.putExtra("isTiyan", true);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Child views found once at inflation and reused while the row is recycled.
     */
    class ViewHolder {
        LinearLayout centre; // 中部线性布局

        TextView refund_name; // 标题

        TextView interest_tv;

        TextView deadline_company_tv;

        TextView term; // 投资期限数字

        TextView bid; // 满标，已返还生息图片

        TextView company_tv; // 投资期限 月或天

        RelativeLayout top;

        RelativeLayout title;

        RoundProgressBar progressBar1;

    }
}
