/*
 * Shows each DiscountCoupon's name in a grid cell and highlights one cell as selected. mPosition
 * holds the selected index, and getMyView paints that cell violet and every other cell white. Each
 * cell's click listener reports its position through OnGridViewItemCliclistener and then moves the
 * highlight.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.MyDiscountCouponActivity;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.DiscountCoupon;
import com.zaldenix.kkdapp.utils.LogUtil;

import java.util.List;

/**
 * 我的优惠券Gridview
 */
public class MyDiscountCouponGridAdapter extends MyBaseAdapter<DiscountCoupon> {

    OnGridViewItemCliclistener mOnGridViewItemCliclistener;
    MyDiscountCouponActivity myDiscountCouponActivity;
    private int mPosition = 0;
    /**
     * Read once, when the adapter is built, from MyBaseAdapter's getAdapterData; getMyView indexes
     * into this reference.
     */
    private List<DiscountCoupon> sList = getAdapterData();

    public MyDiscountCouponGridAdapter(Context _context) {
        super(_context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mycoupongridview_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.icon_tv = (TextView) convertView.findViewById(R.id.icon_tv);
            mViewHolder.bg_tv = (TextView) convertView.findViewById(R.id.bg_tv);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Painting violet first and then white for every other position leaves only the cell at
        // mPosition highlighted, starting with cell 0.
        mViewHolder.bg_tv.setBackgroundResource(R.color.violet_ddd8ec);
        if (mPosition != position) {
            mViewHolder.bg_tv.setBackgroundResource(R.color.white);
        }

        mViewHolder.icon_tv.setText(sList.get(position).getCouponName());
        // A new listener per bind captures this position and this row's bg_tv, so a recycled cell
        // reports its current position.
        convertView.setOnClickListener(new GridViewOnClickListener(position, mViewHolder.bg_tv));
        return convertView;
    }


    public void setOnGridViewItemCliclistener(OnGridViewItemCliclistener callback) {

        this.mOnGridViewItemCliclistener = callback;
    }

    public interface OnGridViewItemCliclistener {

        public void onPosition(int position);
    }


    class GridViewOnClickListener implements View.OnClickListener {
        private int position;
        TextView tv;

        public GridViewOnClickListener(int position, TextView tv) {
            this.position = position;
            this.tv = tv;

        }

        public void onClick(View v) {
            LogUtil.e("position", position + "");
            // Without a registered callback a tap does nothing, not even a change of highlight.
            if (null != mOnGridViewItemCliclistener) {
                mOnGridViewItemCliclistener.onPosition(position);
                // Only the tapped cell is recolored here; the cell highlighted before turns white
                // the next time getMyView binds it.
                tv.setBackgroundResource(R.color.violet_ddd8ec);
                mPosition = position;
            }
        }
    }

    class ViewHolder {
        ImageView icon_img;
        TextView icon_tv, bg_tv;
    }

}
