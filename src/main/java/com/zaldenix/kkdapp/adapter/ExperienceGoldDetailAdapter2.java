/*
 * Binds experience gold detail items to the everyday_listview_item layout, the same row layout the
 * everyday deal adapter uses. Each row shows a trade description, a creation time rewritten with
 * hyphens, and an amount string colored by whether it carries a plus sign. The list is read by
 * reference, and item ids are the positions.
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
import com.zaldenix.kkdapp.http.entity.ExperienceGoldDetailDataItem;

import java.util.List;

public class ExperienceGoldDetailAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<ExperienceGoldDetailDataItem> list;

    public ExperienceGoldDetailAdapter2(final Context mContext,
                                        List<ExperienceGoldDetailDataItem> list) {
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
        // Fresh rows cache their child views in a ViewHodler tag; reused rows read the holder
        // back.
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
        // The first row hides its top divider, and other rows restore it, because recycled views
        // keep their old visibility.
        if (position == 0) {
            mViewHodler.line.setVisibility(View.GONE);
        } else {
            mViewHodler.line.setVisibility(View.VISIBLE);
        }

        mViewHodler.deal_title.setText(list.get(position).getTradeDesc());
        // Slashes become hyphens, so a time written as a/b/c shows as a-b-c; times without slashes
        // pass through unchanged.
        if (list.get(position).getCreateTime().contains("/")) {
            mViewHodler.deal_timer.setText(list.get(position).getCreateTime().replace("/", "-"));
        } else {
            mViewHodler.deal_timer.setText(list.get(position).getCreateTime());
        }
        // Color follows the amount text: any string containing a plus sign gets one color, and
        // everything else, including negative or unsigned values, gets the other.
        if (list.get(position).getAmount().contains("+")) {
            mViewHodler.deal_money.setTextColor(Color.parseColor("#FF7301"));
        } else {
            mViewHodler.deal_money.setTextColor(Color.parseColor("#38BCA4"));
        }
        mViewHodler.deal_money.setText(list.get(position).getAmount());

        return convertView;
    }

    class ViewHodler {
        TextView deal_title, deal_timer, deal_money;
        View line;
    }
}
