/*
 * Binds name/value items to two-text rows, recycling rows through a ViewHolder stored in the tag.
 * The list is read by reference, and a null list shows no rows. Both texts are set on every bind,
 * so a reused row shows only its current item.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.ItemListBeanX;

import java.util.List;

/**
 * The inner list of one asset-detail group (see TestAdapter): one "name  value" line per item.
 */
public class TestAdapter2 extends BaseAdapter {
    private Context mContext;
    /**
     * May be null; getCount reports that as zero rows.
     */
    private List<ItemListBeanX> mList;

    public TestAdapter2(Context context, List<ItemListBeanX> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A group without items shows no lines.
        return mList == null ? 0 : mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only for a new row; recycled rows reuse their cached views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.testadapter2_item, parent, false);
            holder = new ViewHolder();
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.item_value = (TextView) convertView.findViewById(R.id.item_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_name.setText(mList.get(position).getName());
        holder.item_value.setText(mList.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView item_name;
        TextView item_value;
    }
}
