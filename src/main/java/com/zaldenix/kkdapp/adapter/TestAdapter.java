/*
 * Lists groups of asset-detail entries. Each row shows the group's name, an optional value and a
 * nested ListView filled by a TestAdapter2 over the group's item list. Whether the name and value
 * lines are visible depends on whether the group has items and a non-empty value. Each bind builds
 * a new inner adapter for the row's list.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.AssetDetailItemListBean;
import com.zaldenix.kkdapp.http.entity.ItemListBeanX;

import java.util.List;

public class TestAdapter extends BaseAdapter{
    private Context mContext;
    private List<AssetDetailItemListBean> mList;


    public TestAdapter(Context context, List<AssetDetailItemListBean> list){
        this.mContext=context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position)==null?null:mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.test_fragment_xml, null);
            holder = new ViewHolder();
            holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
            holder.message_name = (TextView) convertView.findViewById(R.id.message_name);
            holder.lv_test = (ListView) convertView.findViewById(R.id.listview_test);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The value line is hidden when the value is empty and shown otherwise. It is set both
        // ways because the row may be recycled.
        if(TextUtils.isEmpty(mList.get(position).getValue())){
            holder.message_name.setVisibility(View.GONE);
        }else{
            holder.message_name.setVisibility(View.VISIBLE);
            holder.message_name.setText(mList.get(position).getValue());
        }
        // The group title is hidden when the item list is null or empty. Its text is still set
        // below, so the title is ready when it is shown.
        if(mList.get(position).getItemList()==null || mList.get(position).getItemList().isEmpty()){
            holder.message_title.setVisibility(View.GONE);
        }else{
            holder.message_title.setVisibility(View.VISIBLE);
        }
        holder.message_title.setText(mList.get(position).getGroupName());
        List<ItemListBeanX> list = mList.get(position).getItemList();
        // A new inner adapter is built on each bind, so a recycled row's nested list shows the
        // current group's items.
        holder.lv_test.setAdapter(new TestAdapter2(mContext,list));
        return convertView;
    }

    class ViewHolder{
        ListView lv_test;
        TextView message_title;
        TextView message_name;
    }
}
