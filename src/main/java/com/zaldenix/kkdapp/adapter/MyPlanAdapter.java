/*
 * Fills ListView rows from a list of MyPlanDataItem records, one row per element, using the
 * myregular_other_item layout. getView reuses a row whose tag holds an OtherViewHolder, or else
 * inflates a new row and caches its child views in a holder. It then writes the title, amount,
 * term, period unit, extra period suffix and date. A status code picks either a progress ring or a
 * badge image. Tapping a row's top area starts MyPlanDetailsActivity with that item's order id,
 * and mList is read on every call, so rows follow the list's current contents.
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
import com.zaldenix.kkdapp.activity.MyPlanDetailsActivity;
import com.zaldenix.kkdapp.http.entity.MyPlanDataItem;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class MyPlanAdapter extends BaseAdapter {
    private Context context;
    private List<MyPlanDataItem> mList;
    /**
     * The pattern groups thousands and prints no fraction digits, so 12500 shows as 12,500.
     */
    private DecimalFormat df = new DecimalFormat("#,###");
    public MyPlanAdapter (Context context,List<MyPlanDataItem> mList) {
        this.mList = mList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OtherViewHolder mOtherViewHolder = null;

        // A reused row is taken only when its tag is an OtherViewHolder. A null view, or a view
        // tagged with anything else, gets a fresh inflation, so the holder fields used below
        // always point into this layout.
        if (convertView != null && convertView.getTag() instanceof OtherViewHolder) {
            mOtherViewHolder = (OtherViewHolder) convertView.getTag();
        }else{
            mOtherViewHolder = new OtherViewHolder();
            convertView = View.inflate(context, R.layout.myregular_other_item, null);
            mOtherViewHolder.refund_name = (TextView)convertView.findViewById(R.id.refund_name);
            mOtherViewHolder.interest_tv = (TextView)convertView.findViewById(R.id.interest_tv);
            mOtherViewHolder.deadline_company_tv = (TextView)convertView.findViewById(R.id.deadline_company_tv);
            mOtherViewHolder.bid = (TextView)convertView.findViewById(R.id.bid);
            mOtherViewHolder.title = (RelativeLayout)convertView.findViewById(R.id.title);
            mOtherViewHolder.centre = (LinearLayout)convertView.findViewById(R.id.centre);
            mOtherViewHolder.progressBar1 =(RoundProgressBar)convertView.findViewById(R.id.progressBar1);
            mOtherViewHolder.term = (TextView)convertView.findViewById(R.id.term);
            mOtherViewHolder.company_tv = (TextView)convertView.findViewById(R.id.company_tv);
            mOtherViewHolder.top = (RelativeLayout)convertView.findViewById(R.id.top);
            mOtherViewHolder.company_tv1 = (TextView)convertView.findViewById(R.id.company_tv1);

            // Storing the holder as the tag lets later binds of this row skip every findViewById
            // lookup.
            convertView.setTag(mOtherViewHolder);
        }
        mOtherViewHolder.refund_name.setText(mList.get(position).getTitle());
        // The amount is divided by 100 before formatting, so 1250000 is shown as 12,500.
        mOtherViewHolder.interest_tv.setText(df.format(mList.get(position).getFinanceAmount()/100));
        mOtherViewHolder.term.setText(""+mList.get(position).getClosedTerm());
        // The unit text is shown as given, except that a 月 unit gets 个 in front so it reads 个月.
        // Any other value, including null, goes through the last branch unchanged.
        if("天".equals(mList.get(position).getFinancePeriodType())){
            mOtherViewHolder.company_tv.setText(mList.get(position).getFinancePeriodType());
        }else if("月".equals(mList.get(position).getFinancePeriodType())){
            mOtherViewHolder.company_tv.setText("个"+mList.get(position).getFinancePeriodType());
        }else{
            mOtherViewHolder.company_tv.setText(mList.get(position).getFinancePeriodType());
        }
        // With no "+" in financePeriodWeb, the suffix label is cleared so a recycled row drops its
        // old text. Otherwise the part after the first "+" is shown with the sign put back, so
        // "12+3" gives "+3".
        if(mList.get(position).getFinancePeriodWeb().indexOf("+")==-1){
            mOtherViewHolder.company_tv1.setText("");
        }else{
            String[] bidperiodName = mList.get(position).getFinancePeriodWeb().split("\\+");
            mOtherViewHolder.company_tv1.setText("+"+bidperiodName[1]);
        }

        mOtherViewHolder.deadline_company_tv.setText("投资时间 " + mList.get(position).getFinanceDateString());
        // The ring's sizes and colours are set again on every bind. The text size of 13 and ring
        // width of 3 pass through SystemUtils.dip2px before use.
        mOtherViewHolder.progressBar1.setTextSize(SystemUtils.dip2px(context, 13));// 设置中间圆内的百分比字体大小
        mOtherViewHolder.progressBar1.setRoundWidth(SystemUtils.dip2px(context, 3));// 设置圆环的宽度
        mOtherViewHolder.progressBar1.setCricleProgressColor(Color.parseColor("#ff841f"));// 设置进度已顺时针方式从圆环开始显示的进度颜色
        mOtherViewHolder.progressBar1.setCricleColor(Color.parseColor("#eeeeee"));// 设置圆环背景颜色
        mOtherViewHolder.progressBar1.setTextColor(Color.parseColor("#ff841f"));// 设置中间百分比字体的颜色
        // financeProgress is a string used twice: as centre text with "%" added, and parsed for
        // the bar value with the fraction cut off. So "37.5" shows 37.5% and sets progress 37. A
        // non-numeric string makes parseDouble throw.
        mOtherViewHolder.progressBar1.setPropress(mList.get(position).getFinanceProgress() + "%");//设置中间显示百分比的文字
        mOtherViewHolder.progressBar1.setProgress((int) Double.parseDouble(mList.get(position).getFinanceProgress()));
        int financeStatus =mList.get(position).getFinanceStatus();
        // Both the badge and the ring are hidden first, because the row may be recycled from
        // another status. A status outside the four handled below leaves both hidden.
        mOtherViewHolder.bid.setVisibility(View.GONE);
        mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
        mOtherViewHolder.progressBar1.setVisibility(View.GONE);
        // Status 40 shows only the ring. Statuses 50, 60 and 70 show only the badge, each with its
        // own drawable.
        if(financeStatus==40){
            mOtherViewHolder.progressBar1.setVisibility(View.VISIBLE);
        }else if(financeStatus==50){
            mOtherViewHolder.bid.setVisibility(View.VISIBLE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.icon_yitouman);
        }else if(financeStatus==60){
            mOtherViewHolder.bid.setVisibility(View.VISIBLE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
        }else if(financeStatus==70){
            mOtherViewHolder.bid.setVisibility(View.VISIBLE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
        }



        // A new listener replaces the old one on every bind, and its poiId field is read when the
        // listener is built. A recycled row therefore opens the order it currently shows, passed
        // under the "poiId" extra.
        mOtherViewHolder.top.setOnClickListener(new View.OnClickListener() {
            String poiId = mList.get(position).getOrderId();
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPlanDetailsActivity.class);
                intent.putExtra("poiId",poiId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Caches the row's child views so a reused row skips the lookups. centre and title are looked
     * up but never written to here.
     */
    class OtherViewHolder{
        TextView interest_tv;
        TextView term;//期数
        TextView refund_name;
        TextView deadline_company_tv;
        TextView bid;
        TextView company_tv;
        TextView company_tv1;
        LinearLayout centre;
        RelativeLayout title;
        RelativeLayout top;
        RoundProgressBar progressBar1;
    }
}
