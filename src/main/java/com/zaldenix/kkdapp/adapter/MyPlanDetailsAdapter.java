/*
 * Fills rows of the myplandetailsitem layout from a list of MyPlanDetailDataItem bills, showing
 * bill number, bill date, expected and actual repayment, and a repayment image. getView inflates
 * the row and caches its child views in a ViewHodler on first use, then reads the holder back from
 * the tag on reuse. Every bind first restores the default white and dark-grey styling. It then
 * applies the greyed styling only when mPosition marks a row and the current position lies after
 * it. Unlike the two plan-list adapters, getItem returns the list element itself.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.MyPlanDetailDataItem;

import java.text.DecimalFormat;
import java.util.List;

public class MyPlanDetailsAdapter extends BaseAdapter{
    private Context context;
    private List<MyPlanDetailDataItem> billList;
    /**
     * The value -1 means no row is marked, so no row is greyed. The check at the end of getView
     * tests for this before comparing positions.
     */
    private int mPosition = -1;
    private DecimalFormat df;

    public MyPlanDetailsAdapter(Context context, List<MyPlanDetailDataItem> billList ) {
        this.context = context;
        this.billList = billList;
        // The pattern always prints two decimals and at least one integer digit, so zero shows as
        // 0.00 and 1234567.8 as 1,234,567.80.
        df = new DecimalFormat("###,##0.00");
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        // Any non-null convertView is assumed to be a row made here, because its tag is cast to
        // ViewHodler without a type check.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.myplandetailsitem, null);
            mViewHodler = new ViewHodler();

            mViewHodler.term = (TextView) convertView.findViewById(R.id.term);
            mViewHodler.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            mViewHodler.expected_return=(TextView) convertView.findViewById(R.id.expected_return);
            mViewHodler.actual_recovery=(TextView) convertView.findViewById(R.id.actual_recovery);
            mViewHodler.repayment_img = (ImageView) convertView.findViewById(R.id.repayment_img);
            mViewHodler.makeup=(TextView) convertView.findViewById(R.id.makeup);
            mViewHodler.top_ll=(LinearLayout) convertView.findViewById(R.id.top_ll);
            mViewHodler.bottom_rl=(RelativeLayout) convertView.findViewById(R.id.bottom_rl);
            mViewHodler.Payment_tv=(TextView) convertView.findViewById(R.id.Payment_tv);
            mViewHodler.actual_recovery_tv=(TextView) convertView.findViewById(R.id.actual_recovery_tv);
            mViewHodler.expected_return_tv=(TextView) convertView.findViewById(R.id.expected_return_tv);



            convertView.setTag(mViewHodler);

        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        MyPlanDetailDataItem mItem = billList.get(position);
        // The bill number gets 期 appended, so bill 3 reads 3期.
        mViewHodler.term.setText(mItem.getBillNo()+"期");
        mViewHodler.term.setBackgroundResource(R.drawable.term_bg);
        mViewHodler.date_tv.setText(mItem.getBillDateStr());
        // Both repayment amounts are scaled by 0.01 before formatting, so 123456 prints as
        // 1,234.56.
        mViewHodler.expected_return.setText(df.format(mItem.getExpectRepay()*0.01));
        mViewHodler.actual_recovery.setText(df.format(mItem.getActualRepay()*0.01));
        // Status 1 hides the repayment image and status 2 shows it. Any other status leaves the
        // visibility the reused row already had.
        if(mItem.getStatus()==1){
            mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
        }else if(mItem.getStatus()==2){
            mViewHodler.repayment_img.setVisibility(View.VISIBLE);
        }
        // These defaults are written on every bind so that a row recycled from a greyed position
        // does not keep the grey colours or the term_bg_up background.
        mViewHodler.top_ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mViewHodler.bottom_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mViewHodler.Payment_tv.setTextColor(Color.parseColor("#505050"));
        mViewHodler.date_tv.setTextColor(Color.parseColor("#505050"));
        mViewHodler.term.setBackgroundResource(R.drawable.term_bg);

        mViewHodler.expected_return.setTextColor(Color.parseColor("#666666"));
        mViewHodler.actual_recovery.setTextColor(Color.parseColor("#666666"));
        mViewHodler.actual_recovery_tv.setTextColor(Color.parseColor("#979797"));
        mViewHodler.expected_return_tv.setTextColor(Color.parseColor("#979797"));
        // Rows after the marked position are shown greyed out
        if (mPosition != -1&&position>mPosition) {
            mViewHodler.bottom_rl.setBackgroundColor(Color.parseColor("#88EEEEEE"));
            mViewHodler.top_ll.setBackgroundColor(Color.parseColor("#88EEEEEE"));
            mViewHodler.Payment_tv.setTextColor(Color.parseColor("#C0C0C0"));
            mViewHodler.date_tv.setTextColor(Color.parseColor("#C0C0C0"));
            mViewHodler.term.setBackgroundResource(R.drawable.term_bg_up);
            mViewHodler.expected_return.setTextColor(Color.parseColor("#C0C0C0"));
            mViewHodler.actual_recovery.setTextColor(Color.parseColor("#C0C0C0"));
            mViewHodler.actual_recovery_tv.setTextColor(Color.parseColor("#C0C0C0"));
            mViewHodler.expected_return_tv.setTextColor(Color.parseColor("#C0C0C0"));
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row. The tag keeps it for reuse, and makeup is looked
     * up but never written to here.
     */
    class ViewHodler{
        TextView term;//期数
        TextView date_tv;//时间
        TextView makeup;
        TextView expected_return;//预计回款
        TextView actual_recovery;//实际回款
        ImageView repayment_img;
        LinearLayout top_ll;
        RelativeLayout bottom_rl;
        TextView Payment_tv;
        TextView actual_recovery_tv;
        TextView expected_return_tv;

    }
}
