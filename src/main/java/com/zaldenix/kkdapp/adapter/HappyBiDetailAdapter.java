/*
 * Binds coin detail items to the shared everyday_listview_item layout: a description, the creation
 * time as given, and a coin count string colored by whether it contains a plus sign. The adapter
 * reads the caller's list by reference, and getCount returns its current size.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.HappyBiDetailDataItem;

import java.util.List;

public class HappyBiDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<HappyBiDetailDataItem> list;

    public HappyBiDetailAdapter(final Context mContext,
                                List<HappyBiDetailDataItem> list) {
        this.mContext = mContext;
        LayoutInflater.from(mContext);
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler = null;
        // Inflation fills a ViewHodler and stores it as the tag; recycled views reuse it without
        // new lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext,
                    R.layout.everyday_listview_item, null);
            mViewHodler = new ViewHodler();
            convertView.setTag(mViewHodler);
            mViewHodler.deal_title = (TextView) convertView
                    .findViewById(R.id.deal_title);
            mViewHodler.deal_timer = (TextView) convertView
                    .findViewById(R.id.deal_timer);
            mViewHodler.deal_money = (TextView) convertView
                    .findViewById(R.id.deal_money);
            mViewHodler.line = convertView.findViewById(R.id.line);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // Visibility is set in both branches so that a recycled first-row view does not carry its
        // hidden divider to later rows.
        if (position == 0) {
            mViewHodler.line.setVisibility(View.GONE);
        } else {
            mViewHodler.line.setVisibility(View.VISIBLE);
        }

        mViewHodler.deal_title.setText(list.get(position).getDesc());
        mViewHodler.deal_timer.setText(list.get(position).getCreateTime());
        // Any coin count text containing + gets one color; all other text, such as negative or
        // unsigned counts, gets the other.
        if (list.get(position).getCoinCount().contains("+")) {
            mViewHodler.deal_money.setTextColor(Color.parseColor("#FF7301"));
        } else {
            mViewHodler.deal_money.setTextColor(Color.parseColor("#38BCA4"));
        }
        mViewHodler.deal_money.setText(list.get(position).getCoinCount());
        return convertView;
    }

    /**
     * Holder for the three text views and the divider, looked up once per inflated row.
     */
    class ViewHodler {
        TextView deal_title, deal_timer, deal_money;
        View line;
    }
}
