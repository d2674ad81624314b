/*
 * Binds a list of BidForListDetailBean entries to rows of index_recommend_item. getView inflates a
 * row once, stores its child views in a ViewHolder kept as the view's tag, and on every call
 * rewrites the progress, rates, term, minimum amount, buy button, click targets and divider from
 * the bean at that position. A tap on the buy button passes the bean to Tools.gotoTenderActivity.
 * A tap elsewhere on the row opens RegularParticularsActivity with the bid id. setHideLine changes
 * only rows that are bound after it is called.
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
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.http.entity.BidForListDetailBean;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.MyProgressbar;

import java.text.DecimalFormat;
import java.util.List;

public class BidListAdapter extends BaseAdapter {

    private Context mContext;
    private List<BidForListDetailBean> datalist;
    /**
     * Shared by all instances and rows, and always gives two decimals, e.g. 850 / 100.0 becomes
     * "8.50".
     */
    private static final DecimalFormat dFormat = new DecimalFormat("0.00");
    /**
     * When true, the divider of the last row is hidden. Every other row keeps its divider either
     * way.
     */
    private boolean isHideLine = false;


    /**
     * The list reference is stored as given, so the adapter reads whatever the caller later puts
     * in it.
     */
    public BidListAdapter(Context c, List<BidForListDetailBean> listBeans) {
        datalist = listBeans;
        mContext = c;
    }

    public void setHideLine(boolean hideLine) {
        isHideLine = hideLine;
    }

    public void setIndex(boolean isIndex) {
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked to index into it.
        return datalist != null ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so a caller that needs the data has to
        // index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_recommend_item, null);
            viewHoder = new ViewHolder();
            viewHoder.progressbar = (MyProgressbar) convertView.findViewById(R.id.progressbar); //进度条整体
            viewHoder.bidProgress = (TextView) convertView.findViewById(R.id.bidProgress); //进度
            viewHoder.bidTitle = (TextView) convertView.findViewById(R.id.bidTitle); //债权
            viewHoder.bidNumber = (TextView) convertView.findViewById(R.id.bidNumber); //债权编号
            viewHoder.interest = (TextView) convertView.findViewById(R.id.interest); //收益率
            viewHoder.addInterest_tv = (TextView) convertView.findViewById(R.id.addInterest_tv); // 加息
            viewHoder.tv_limit_time = (TextView) convertView.findViewById(R.id.tv_limit_time); // 加息限制时间
            viewHoder.extraInterest = (TextView) convertView.findViewById(R.id.extraInterest); // 加息数值
            viewHoder.bidPeriod = (TextView) convertView.findViewById(R.id.bidPeriod); //项目期限
            viewHoder.lowestAmount = (TextView) convertView.findViewById(R.id.lowestAmount); //最低投资
            viewHoder.buyBid_btn = (TextView) convertView.findViewById(R.id.buyBid_btn); // 立即投标
            viewHoder.index_bid_line = convertView.findViewById(R.id.index_bid_line); // 底部分割线
            // Kept as the tag so recycled rows skip the findViewById lookups in the else branch.
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        final BidForListDetailBean data = datalist.get(position);
        // A maximum of 100 lets the clamped percentage below be passed straight in as progress.
        viewHoder.progressbar.setMax(100);
        if (data != null) {
            //设置百分比
            double pro;
            // The progress string is parsed twice and capped at 100, e.g. "102.5" becomes 100 and
            // "56.7" shows as 56 after the int cast; a null or non-numeric string throws here.
            if (Double.parseDouble(data.getBidProgress()) > 100) {
                pro = 100;
            } else {
                pro = Double.parseDouble(data.getBidProgress());
            }
            viewHoder.progressbar.setProgress((int) pro);
            viewHoder.bidProgress.setText((int) pro + "%");
            viewHoder.bidTitle.setText(data.getBidTitle());
            viewHoder.bidNumber.setText(data.getBidNumber());
            // The rate is divided by 100 before formatting, e.g. 1250 gives "12.50%". The last
            // argument to changeTextLast is the index of the trailing "%".
            String st = dFormat.format(data.getInterest() / 100.0) + "%";
            viewHoder.interest.setText(Tools.changeTextLast(st, 32, 24, st.length() - 1));
            viewHoder.interest.setTypeface(AppUtil.getIndexTypePath());
            //设置加息
            if (data.getIsJiaXi() == 1) {
                viewHoder.addInterest_tv.setVisibility(View.VISIBLE);
                // The limit-time tag shows only when the activity tag text is non-empty, even when
                // extra interest applies.
                viewHoder.tv_limit_time.setVisibility((TextUtils.isEmpty(data.getFinanceActivityTag()) ? View.GONE : View.VISIBLE));
                viewHoder.extraInterest.setVisibility(View.VISIBLE);
                viewHoder.tv_limit_time.setText(data.getFinanceActivityTag());
                // The extra rate uses the same scaling as the base rate, e.g. 50 gives "0.50%".
                viewHoder.extraInterest.setText(dFormat.format(data.getExtraInterest() / 100.0) + "%");
                viewHoder.extraInterest.setTypeface(AppUtil.getIndexTypePath());
            } else {
                // All three views are set in both branches because a recycled row may still show
                // the other state.
                viewHoder.addInterest_tv.setVisibility(View.GONE);
                viewHoder.tv_limit_time.setVisibility(View.GONE);
                viewHoder.extraInterest.setVisibility(View.GONE);
            }
            //以下设置项目期限
            String st_0;
            String timeLimitUnit;
            // "月" gets a "个" prefix and any other unit is appended as is. For "3" the text is
            // "3个月", and the split index 3 - 2 = 1 is where the unit starts. A null period type
            // throws on equals.
            if (data.getBidPeriodType().equals("月")) {
                timeLimitUnit = "个" + data.getBidPeriodType();
            } else {
                timeLimitUnit = data.getBidPeriodType();
            }
            st_0 = data.getBidPeriod() + timeLimitUnit;
            viewHoder.bidPeriod.setText(Tools.changeTextLast(st_0, 16, 14, st_0.length() - timeLimitUnit.length()));
            viewHoder.bidPeriod.setTypeface(AppUtil.getIndexTypePath());
            // The split index passed below is the position of "元", where the suffix begins.
            String st_3 = (data.getLowestAmount() / 100) + "元起投";

            viewHoder.lowestAmount.setText(Tools.changeTextLast(st_3, 14, 12, st_3.indexOf("元")));
            viewHoder.lowestAmount.setTypeface(AppUtil.getIndexTypePath());

            // Only status "5002" gives an enabled buy button. Every other status shows the
            // disabled sold-out style.
            if (data.getBidStatus().equals("5002")) {
                viewHoder.buyBid_btn.setVisibility(View.VISIBLE);
                viewHoder.buyBid_btn.setText("立即投标");
                viewHoder.buyBid_btn.setEnabled(true);
                viewHoder.buyBid_btn.setTextColor(mContext.getResources().getColor(R.color.white));
                viewHoder.buyBid_btn.setBackgroundDrawable(
                        mContext.getResources().getDrawable(R.drawable.bg_round_index_bid_trans));
                // The listener captures the final bean of this binding, and it is replaced when
                // the row is rebound.
                viewHoder.buyBid_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 跳转投标界面

                        Tools.gotoTenderActivity(mContext, data);
                    }
                });
            } else {
                viewHoder.buyBid_btn.setVisibility(View.VISIBLE);
                viewHoder.buyBid_btn.setText("已售罄");
                viewHoder.buyBid_btn.setEnabled(false);
                viewHoder.buyBid_btn.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));
                viewHoder.buyBid_btn.setBackgroundDrawable(
                        mContext.getResources().getDrawable(R.drawable.bg_round_index_bid_white2));
            }
        }
        // A new listener is set on every bind, so a recycled row opens the bid id of its current
        // bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegularParticularsActivity.class);
                intent.putExtra("bidId", data.getBidId());
                mContext.startActivity(intent);
            }
        });
        // The divider hides only for the last index. With 5 items, only position 4 hides it.
        if (isHideLine) {
            int count = 0;
            if (null != datalist) {
                count = datalist.size();
            }
            if (position == count - 1) {
                viewHoder.index_bid_line.setVisibility(View.GONE);
            } else {
                viewHoder.index_bid_line.setVisibility(View.VISIBLE);
            }
        } else {
            viewHoder.index_bid_line.setVisibility(View.VISIBLE);
        }


        return convertView;
    }


    /**
     * Child views of one row, filled once at inflation and reused through the view tag.
     */
    class ViewHolder {
        MyProgressbar progressbar;
        TextView bidProgress;
        TextView bidTitle;
        TextView bidNumber;
        TextView interest;
        TextView addInterest_tv;
        TextView tv_limit_time;
        TextView extraInterest;
        TextView bidPeriod;
        TextView lowestAmount;
        TextView buyBid_btn;
        View index_bid_line;
    }


}
