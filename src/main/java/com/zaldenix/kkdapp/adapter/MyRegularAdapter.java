/*
 * Binds a user's bids to reusable rows, caching each row's child views in an OtherViewHolder
 * stored as the row tag. Each bind sets the title, amount, period with its unit, bid date and a
 * progress percentage derived from the total and free amounts. It then shows the circular
 * progress, a status image or neither, depending on the bid status code. Tapping the top area
 * opens BidDetailsActivity with that row's poiId.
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
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.util.List;

public class MyRegularAdapter extends BaseAdapter{

    private Context context;

    /**
     * Kept by reference and indexed by position in getView, so positions must stay within its
     * size.
     */
    private List<TenderDetailMapList> mList;

    public MyRegularAdapter(Context context,List<TenderDetailMapList> list){
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OtherViewHolder mOtherViewHolder ;
        // A recycled view is reused only when its tag holds an OtherViewHolder. Otherwise a new
        // row is inflated and its child views are looked up once.
        if (convertView != null && convertView.getTag() instanceof OtherViewHolder) {
            mOtherViewHolder = (OtherViewHolder) convertView.getTag();
        } else {
            mOtherViewHolder = new OtherViewHolder();
            convertView = View.inflate(context, R.layout.myregular_other_item, null);
            mOtherViewHolder.refund_name = (TextView) convertView.findViewById(R.id.refund_name);
            mOtherViewHolder.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
            mOtherViewHolder.deadline_company_tv = (TextView) convertView.findViewById(R.id.deadline_company_tv);
            mOtherViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);
            mOtherViewHolder.title = (RelativeLayout) convertView.findViewById(R.id.title);
            mOtherViewHolder.centre = (LinearLayout) convertView.findViewById(R.id.centre);
            mOtherViewHolder.progressBar1 = (RoundProgressBar) convertView.findViewById(R.id.progressBar1);
            mOtherViewHolder.top = (RelativeLayout) convertView.findViewById(R.id.top);
            mOtherViewHolder.term = (TextView) convertView.findViewById(R.id.term);
            mOtherViewHolder.company_tv = (TextView) convertView.findViewById(R.id.company_tv);
            mOtherViewHolder.company_tv1 = (TextView) convertView.findViewById(R.id.company_tv1);
            convertView.setTag(mOtherViewHolder);
        }
        mOtherViewHolder.refund_name.setText(mList.get(position).getBidTitle());
        mOtherViewHolder.interest_tv.setText(mList.get(position).getPoiAmount());
        // The period number is turned into text by concatenation, because a number passed to
        // setText would be read as a resource id.
        mOtherViewHolder.term.setText(mList.get(position).getBidPeriod()+"");
        // "天" is shown as is and "月" gets the "个" prefix. Any other unit is shown as is.
        if("天".equals(mList.get(position).getBidPeriodName2())) {
            mOtherViewHolder.company_tv.setText(mList.get(position).getBidPeriodName2());
        }else if("月".equals(mList.get(position).getBidPeriodName2())){
            mOtherViewHolder.company_tv.setText("个"+mList.get(position).getBidPeriodName2());
        }else {
            mOtherViewHolder.company_tv.setText(mList.get(position).getBidPeriodName2());
        }
        // getBidPeriodName must not be null. With a "+", the text after the first "+" is shown
        // with a leading "+", e.g. "12+3" splits into "12" and "3" and shows "+3". Without one,
        // the field is cleared so a recycled row keeps no old text.
        if(mList.get(position).getBidPeriodName().indexOf("+") == -1){
            mOtherViewHolder.company_tv1.setText("");
        }else {
            String[] bidperiodName = mList.get(position).getBidPeriodName().split("\\+");
            mOtherViewHolder.company_tv1.setText("+" + bidperiodName[1]);
        }
        mOtherViewHolder.deadline_company_tv.setText("投标时间 "+mList.get(position).getPoiDate());
        String bidAmount = mList.get(position).getBidAmount();
        String bidFreeAmount = mList.get(position).getBidFreeAmount();
        // Both amounts must be numeric strings, since parseDouble throws otherwise. A total and
        // free of 0 give 0/0, which is NaN, and the int cast turns that into 0.
        Double total = Double.parseDouble(bidAmount);
        Double free = Double.parseDouble(bidFreeAmount);
        // This is the fraction already bid, truncated to a whole percent. For example, amount
        // 10000 with 2500 free gives 0.75, so progress is 75.
        Double soldRatio = ((total - free) / total);
        int progress = (int) (soldRatio * 100);
        // Text size and ring width are converted from dp to pixels on every bind, so they scale
        // with screen density.
        mOtherViewHolder.progressBar1.setTextSize(SystemUtils.dip2px(context, 13));
        mOtherViewHolder.progressBar1.setRoundWidth(SystemUtils.dip2px(context, 3));
        mOtherViewHolder.progressBar1.setCricleProgressColor(Color.parseColor("#ff841f"));
        mOtherViewHolder.progressBar1.setCricleColor(Color.parseColor("#eeeeee"));
        mOtherViewHolder.progressBar1.setTextColor(Color.parseColor("#ff841f"));
        // The label text comes from getBidProgress, while the arc uses the computed progress, so the two
        // can differ.
        mOtherViewHolder.progressBar1.setPropress(mList.get(position).getBidProgress()+"%");
        mOtherViewHolder.progressBar1.setProgress(progress);
        String bidStatusCode = mList.get(position).getBidStatusCode();
        // Resets visibility and background before the status checks, because rows are recycled and
        // would otherwise keep the previous bid's state.
        mOtherViewHolder.bid.setVisibility(View.GONE);
        mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
        mOtherViewHolder.progressBar1.setVisibility(View.GONE);
        // Only "5002" shows the progress ring, and "5003" and "5004" show the bid image with
        // different backgrounds. Any other code shows neither.
        if("5002".equals(bidStatusCode)){
            mOtherViewHolder.progressBar1.setVisibility(View.VISIBLE);
        }else if("5003".equals(bidStatusCode)){
            mOtherViewHolder.bid.setVisibility(View.VISIBLE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
        }else if("5004".equals(bidStatusCode)) {
            mOtherViewHolder.bid.setVisibility(View.VISIBLE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
        }

        // A new listener replaces the old one on each bind, with poiId captured for this position
        // at bind time.
        mOtherViewHolder.top.setOnClickListener(new View.OnClickListener() {
            String poiId = mList.get(position).getPoiId();
            @Override
            public void onClick(View v) {
                // The listener is set only on top, so the top case is the one that runs.
                switch (v.getId()){
                    case R.id.top:
                        Intent intent = new Intent(context, BidDetailsActivity.class);
                        intent.putExtra("poiId",poiId);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        return  convertView;
    }

    /**
     * Holds the child views of one row, stored as its tag so a recycled row skips findViewById.
     */
    class OtherViewHolder{
        LinearLayout centre;
        TextView refund_name;
        TextView term;
        TextView interest_tv;
        TextView company_tv;
        TextView company_tv1;
        TextView deadline_company_tv;
        TextView bid;
        RoundProgressBar progressBar1;
        RelativeLayout title;
        RelativeLayout top;
    }
}
