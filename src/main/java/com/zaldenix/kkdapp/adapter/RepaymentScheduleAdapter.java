/*
 * Shows one row per scheduled repayment date, with the bill count, amount due, amount paid and a
 * status image. Rows are reused through a ViewHodler kept in each view's tag. The inflater and
 * list are set up once in the constructor, and getMyView reads each position's data and formats
 * its date and amounts on every bind.
 */
package com.zaldenix.kkdapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.RepaymentScheduleData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RepaymentScheduleAdapter extends MyBaseAdapter<RepaymentScheduleData> {

    private List<RepaymentScheduleData> mList;
    public RepaymentScheduleAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.mList = getAdapterData();
        // Plain two-decimal format without grouping, so 123456 hundredths scaled to 1234.56 is
        // shown as "1234.56".
        df= new DecimalFormat("0.00");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
            ViewHodler mViewHodler;
                if (convertView == null) {
                    mViewHodler = new ViewHodler();
                    // Inflated without a parent, so the row layout's root layout parameters are
                    // not resolved against the list.
                    convertView = mInflater.inflate(R.layout.repayment_list_item, null);
                    mViewHodler.repayTime = (TextView) convertView
                            .findViewById(R.id.repay_time);
                    mViewHodler.repayCount = (TextView) convertView
                            .findViewById(R.id.repay_count);
                    mViewHodler.value1 = (TextView) convertView
                            .findViewById(R.id.value1);
                    mViewHodler.value2 = (TextView) convertView
                            .findViewById(R.id.value2);
                    mViewHodler.repayment_img=(ImageView)convertView.findViewById(R.id.repayment_img);
                    convertView.setTag(mViewHodler);
                } else {
                    mViewHodler = (ViewHodler) convertView.getTag();
                }
                 //还款时间
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                   // The due date is treated as epoch milliseconds and formatted in the device's
                   // default time zone as year-month-day.
                   String ShouldpayDate = sdf.format(new Date(myList.get(position).getShouldpayDate()));
                   mViewHodler.repayTime.setTag(position);
                   mViewHodler.repayTime.setText(ShouldpayDate);
                 //还款笔数
	               mViewHodler.repayCount .setTag(position);
	               // The bill count is turned into text by string concatenation, so 3 shows as
	               // "3".
	               mViewHodler.repayCount.setText(""+mList.get(position).getBillNum());
	             // 应还本息
	             String mTotal = df.format(mList.get(position).getTotal()*0.01);
	             mViewHodler.value1.setTag(position);
	             mViewHodler.value1.setText(mTotal);
	             // 已还本息
	             mViewHodler.value2.setTag(position);
	             mViewHodler.value2.setText(df.format(mList.get(position).getPaymentMoney()*0.01));
                  // 还款状态
	            if(201==mList.get(position).getPaymentStatus()){
	            	mViewHodler.repayment_img.setVisibility(View.INVISIBLE);
	            }else{
	            	mViewHodler.repayment_img.setVisibility(View.VISIBLE);
	            } 
        return convertView;
    }

    class ViewHodler {
        TextView repayTime;
        TextView repayCount;
        TextView value1;
        TextView value2;
        ImageView repayment_img;

    }
    LayoutInflater mInflater;
    private DecimalFormat df;
}
