/*
 * Lists the steps of an activation task, each with a title, a description and a status label. A
 * step whose status equals STATUS_DONE shows the finished label in grey, and every other status
 * shows the unfinished label in orange. Rows are recycled through a ViewHolder, and both the text
 * and the color are set on every bind, so a reused row never keeps its old state. A null list
 * shows an empty list.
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
import com.zaldenix.kkdapp.http.entity.MyExperienceGoldActiveItem;

import java.util.List;

/**
 * 我的体验金 激活列表：获得体验金的各个步骤(标题、说明)及其完成状态
 */
public class MyExperienceActiviteAdapter extends BaseAdapter {
    /**
     * Status value of a finished step; any other value is still open.
     */
    public static final int STATUS_DONE = 1;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * May be null; getCount treats that as empty, and the other methods are reached only for
     * positions below that count.
     */
    private List<MyExperienceGoldActiveItem> list;

    public MyExperienceActiviteAdapter(Context context, List<MyExperienceGoldActiveItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The server may leave the list out.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, which ListView does itself.
            convertView = inflater.inflate(R.layout.experiencr_list_item, parent, false);
            holder.title_active_item = (TextView) convertView.findViewById(R.id.title_active_item);
            holder.desc_active_item = (TextView) convertView.findViewById(R.id.desc_active_item);
            holder.status_active_item = (TextView) convertView.findViewById(R.id.status_active_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyExperienceGoldActiveItem item = list.get(position);
        holder.title_active_item.setText(item.getTitle());
        holder.desc_active_item.setText(item.getDesc());
        // The comparison is exact, so status 0 and status 2 both fall into the unfinished branch.
        if (item.getStatus() == STATUS_DONE) {
            holder.status_active_item.setText("已完成");
            holder.status_active_item.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.status_active_item.setText("未完成");
            holder.status_active_item.setTextColor(Color.parseColor("#ff7301"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView title_active_item;
        TextView desc_active_item;
        TextView status_active_item;
    }
}
