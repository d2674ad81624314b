/*
 * Lists contracts by name, wrapped in 《》. A tap opens KkdPdfWebActivity with the contract's view
 * URL, its download URL and a file name to save it under. Each bind installs a new click listener
 * that holds that row's position, and the listener reads the item from the live list at click
 * time, so it acts on whatever is at that position then. Rows without a view URL do nothing when
 * tapped.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KkdPdfWebActivity;
import com.zaldenix.kkdapp.http.entity.FinancingArgeementEntityItem;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

import java.util.List;

/**
 * 委托协议列表：每行一份合同，点击在PDF页面查看并可下载
 */
public class MyPlanAgreementAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference and read both at bind time and again inside click listeners; it must not
     * be null.
     */
    private List<FinancingArgeementEntityItem> mList;

    public MyPlanAgreementAdapter(Context context, List<FinancingArgeementEntityItem> list) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myagreement_listview, parent, false);
            holder = new ViewHolder();
            holder.toDetail = convertView.findViewById(R.id.toDetail);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, a contract named A shows as 《A》.
        holder.tv_name.setText("《" + mList.get(position).getName() + "》");
        holder.toDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The list may have changed since this row was bound.
                if (position >= mList.size()) {
                    return;
                }
                // Read at click time, not captured at bind time.
                FinancingArgeementEntityItem item = mList.get(position);
                // Opens only when there is a page to show, like the other contract links.
                if (!TextUtils.isEmpty(item.getViewUrl())) {
                    Intent intent = new Intent(mContext, KkdPdfWebActivity.class);
                    intent.putExtra("url", item.getViewUrl());
                    // Put even when it is null; the file name below then gets no hash suffix.
                    intent.putExtra("pdfUrl", item.getDownloadUrl());
                    // The download URL's hash keeps same-named contracts of different plans apart.
                    String key = item.getDownloadUrl() == null ? "" : "_" + Integer.toHexString(item.getDownloadUrl().hashCode());
                    // For example, name A with a download-URL hash of 255 gives "【KKD】A_ff.pdf".
                    intent.putExtra("fileName", "【KKD】" + item.getName() + key + ".pdf");
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        View toDetail;
        TextView tv_name;
    }
}
