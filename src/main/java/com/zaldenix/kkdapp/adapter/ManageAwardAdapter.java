/*
 * Shows each ManageAwardDataList entry as one manage_award_item row, copying six text values from
 * the entry's getters into TextViews. The constructor stores the list returned by MyBaseAdapter's
 * getAdapterData. getMyView, which overrides a MyBaseAdapter method, reads the entry at the given
 * position from that list.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.ManageAwardDataList;

import java.util.List;

public class ManageAwardAdapter extends MyBaseAdapter<ManageAwardDataList> {
    /**
     * Read by position in getMyView, so every position passed there must be a valid index into
     * this list.
     */
    private List<ManageAwardDataList> dataList;

    public ManageAwardAdapter(Context context) {
        super(context);
        dataList = getAdapterData();
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        // The lookups run only for a new row. A recycled row gets its holder back from the tag,
        // and only its texts are overwritten.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.manage_award_item, null);
            mViewHodler = new ViewHodler();
            mViewHodler.title = (TextView) convertView.findViewById(R.id.title);
            mViewHodler.loansTime = (TextView) convertView.findViewById(R.id.credit_tv);
            mViewHodler.bidPeriod = (TextView) convertView.findViewById(R.id.deadline);
            mViewHodler.bidPeriodDesc = (TextView) convertView.findViewById(R.id.deadline_t);
            mViewHodler.bidAmount = (TextView) convertView.findViewById(R.id.tender);
            mViewHodler.amount = (TextView) convertView.findViewById(R.id.friend);

            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // Each TextView is tagged with the current row position, which replaces any position left
        // by the row it showed before.
        mViewHodler.title.setTag(position);
        mViewHodler.title.setText(dataList.get(position).getBidTitle());

        mViewHodler.loansTime.setTag(position);
        mViewHodler.loansTime.setText(dataList.get(position).getLoansTime());

        mViewHodler.bidPeriod.setTag(position);
        mViewHodler.bidPeriod.setText(dataList.get(position).getBidPeriod());

        mViewHodler.bidPeriodDesc.setTag(position);
        mViewHodler.bidPeriodDesc.setText(dataList.get(position).getBidPeriodDesc());

        mViewHodler.bidAmount.setTag(position);
        mViewHodler.bidAmount.setText(dataList.get(position).getBidAmount());

        mViewHodler.amount.setTag(position);
        mViewHodler.amount.setText(dataList.get(position).getAmount());

        return convertView;
    }

    /**
     * Keeps the row's six TextViews in the row's tag so recycled rows skip findViewById.
     */
    class ViewHodler {
        TextView title, loansTime, bidPeriod, bidPeriodDesc, bidAmount, amount;
    }

}
