/*
 * Shows a list of MyPlanDataItem records as history rows, using the same myregular_other_item
 * layout as the plan list. getView reuses or inflates a row, then looks up all child views on
 * every call, not only at inflation. It writes title, amount, term, period unit, suffix and a date
 * labelled 投标时间. The progress ring is always hidden and the badge always shows tender_img_returnd,
 * since the item's status is never read. Tapping the top area opens MyPlanDetailsActivity with the
 * item's order id under the "poiId" extra.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.MyPlanDetailsActivity;
import com.zaldenix.kkdapp.http.entity.MyPlanDataItem;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class MyPlanHistoryAdapter extends BaseAdapter{
    private Context context;
    private List<MyPlanDataItem> mList;
    /**
     * The pattern groups thousands and prints no fraction digits, so 12500 shows as 12,500.
     */
    private DecimalFormat df = new DecimalFormat("#,###");
    public MyPlanHistoryAdapter (Context context,List<MyPlanDataItem> mList) {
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

        // Only a view tagged with an OtherViewHolder is reused. A null view, or one with any other
        // tag, is replaced by a new inflation carrying a fresh, still empty holder.
        if (convertView != null && convertView.getTag() instanceof OtherViewHolder) {
            mOtherViewHolder = (OtherViewHolder) convertView.getTag();
        }else{
            mOtherViewHolder = new OtherViewHolder();
            convertView = View.inflate(context, R.layout.myregular_other_item, null);
            convertView.setTag(mOtherViewHolder);
        }
        // The holder's fields are refilled from the current view on every bind, so they point into
        // this row whether it was just inflated or reused.
        mOtherViewHolder.refund_name = (TextView) convertView.findViewById(R.id.refund_name);
        mOtherViewHolder.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
        mOtherViewHolder.deadline_company_tv = (TextView) convertView.findViewById(R.id.deadline_company_tv);
        mOtherViewHolder.title = (RelativeLayout) convertView.findViewById(R.id.title);
        mOtherViewHolder.centre = (LinearLayout) convertView.findViewById(R.id.centre);
        mOtherViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);
        mOtherViewHolder.term = (TextView) convertView.findViewById(R.id.term);
        mOtherViewHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
        mOtherViewHolder.top = (RelativeLayout) convertView.findViewById(R.id.top);
        mOtherViewHolder.company_tv1 = (TextView) convertView.findViewById(R.id.company_tv1);
        mOtherViewHolder.progressBar1 =(RoundProgressBar)convertView.findViewById(R.id.progressBar1);

        mOtherViewHolder.progressBar1.setVisibility(View.GONE);
        mOtherViewHolder.refund_name.setText(mList.get(position).getTitle());
        // Dividing by 100 before formatting turns 1250000 into 12,500.
        mOtherViewHolder.interest_tv.setText(df.format(mList.get(position).getFinanceAmount()/100));
        mOtherViewHolder.term.setText(""+mList.get(position).getClosedTerm());
        // A 月 unit is shown as 个月, and every other unit text is shown as given.
        if("天".equals(mList.get(position).getFinancePeriodType())){
            mOtherViewHolder.company_tv.setText(mList.get(position).getFinancePeriodType());
        }else if("月".equals(mList.get(position).getFinancePeriodType())){
            mOtherViewHolder.company_tv.setText("个"+mList.get(position).getFinancePeriodType());
        }else{
            mOtherViewHolder.company_tv.setText(mList.get(position).getFinancePeriodType());
        }
        // Without a "+" the suffix is blanked for recycled rows. With one, the part after the
        // first "+" is shown with the sign restored, so "6+2" gives "+2".
        if(mList.get(position).getFinancePeriodWeb().indexOf("+")==-1){
            mOtherViewHolder.company_tv1.setText("");
        }else{
            String[] bidperiodName = mList.get(position).getFinancePeriodWeb().split("\\+");
            mOtherViewHolder.company_tv1.setText("+"+bidperiodName[1]);
        }
        mOtherViewHolder.deadline_company_tv.setText("投标时间 " + mList.get(position).getFinanceDateString());
        // The badge is shown with the same image for every row, because no status is consulted
        // here.
        mOtherViewHolder.bid.setVisibility(View.VISIBLE);
        mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);

        // Each bind installs a new listener whose poiId is taken from the current position, so a
        // reused row opens the order it now displays.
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
     * Caches the row's child views for reuse. full_logo is never assigned here, and centre and
     * title are looked up but not otherwise used.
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
        ImageView full_logo;
        RoundProgressBar progressBar1;

    }
}
