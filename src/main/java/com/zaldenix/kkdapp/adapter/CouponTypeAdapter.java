/*
 * Lists CouponTypeEntity names for a coupon-type filter popup and styles each one by its check
 * flag: white text on a selected background, or dark text on a plain one. The selection state
 * lives in the entities, so the adapter only reflects it.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.CouponTypeEntity;

import java.util.List;

/**
 * @Description : 优惠券使用类型筛选
 */
public class CouponTypeAdapter extends BaseAdapter {
    /**
     * Both fields stay null when the constructor is given a null context, and getView uses both.
     */
    private Context context;
    private LayoutInflater mInflater;
    private List<CouponTypeEntity> mList;

    public CouponTypeAdapter(Context context, List<CouponTypeEntity> mList) {
        this.mList = mList;
        if (context != null) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so callers have to read the
        // entity list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.popupwindow_coupon_type_item, null);
            holder.coupon_type_name = (TextView) convertView.findViewById(R.id.coupon_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponTypeEntity tyep = mList.get(position);
        holder.coupon_type_name.setText(tyep.getName());
        // Text colour and background are set in both branches because recycled rows may carry the
        // other state.
        if (tyep.isCheck()) {
            holder.coupon_type_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.coupon_type_name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_coupon_type_se));
        } else {
            holder.coupon_type_name.setTextColor(ContextCompat.getColor(context, R.color.A333333));
            holder.coupon_type_name.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_coupon_type_nose));
        }
        return convertView;
    }

    class ViewHolder {
        TextView coupon_type_name;
    }
}
