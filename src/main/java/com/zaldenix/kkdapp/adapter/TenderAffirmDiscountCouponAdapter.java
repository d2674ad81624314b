/*
 * Shows discount coupons in a grid and tracks one highlighted cell in mPosition, which starts at
 * 0. Each bind paints the selected cell violet and every other cell white, and greys out the "期待中"
 * entry. It also wires a MyOnclick to each cell except positions 4 and 5. A click notifies the
 * registered callback, highlights the tapped cell and moves mPosition, but only when a callback is
 * set.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.DiscountCoupon;

import java.util.List;

public class TenderAffirmDiscountCouponAdapter extends MyBaseAdapter<DiscountCoupon> {

    private List<DiscountCoupon> sList;
    private int mPosition=0;
    public TenderAffirmDiscountCouponAdapter(Context context) {
        super(context);
        this.sList = getAdapterData();
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.coupongridview_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.icon_tv = (TextView) convertView.findViewById(R.id.icon_tv);
            mViewHolder.bg_tv = (TextView) convertView.findViewById(R.id.bg_tv);
            // The text colours from the freshly inflated layout are saved once, so a recycled cell
            // that was greyed can be restored to them.
            mViewHolder.defaultTextColors = mViewHolder.icon_tv.getTextColors();
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.icon_tv.setText(sList.get(position).getCouponName());
        if("期待中".equals(sList.get(position).getCouponName())){
            mViewHolder.icon_tv.setTextColor(context.getResources().getColor(R.color.gray_999999));
        }else{
            mViewHolder.icon_tv.setTextColor(mViewHolder.defaultTextColors);
        }
        // Violet is applied first, then overwritten with white for any cell that is not mPosition.
        mViewHolder.bg_tv.setBackgroundResource(R.color.violet_ddd8ec);
        if(mPosition!=position){
            mViewHolder.bg_tv.setBackgroundResource(R.color.white);
        }
        // Cells at positions 4 and 5 get no listener. Setting null also clears a listener left on
        // a recycled view.
        if(position!=4&&position!=5){
            convertView.setOnClickListener(new MyOnclick(position,mViewHolder.bg_tv));
        }else{
            convertView.setOnClickListener(null);
        }
        return convertView;
    }

    class MyOnclick implements View.OnClickListener{
        private TextView tv;
        private int position;
        public MyOnclick(int position,TextView tv){
            this.position=position;
            this.tv=tv;
        }
        @Override
        public void onClick(View v) {
            // Without a registered callback, a click neither highlights the cell nor changes the
            // selection.
            if (mOnItemCliclistener  !=  null)
            {
                mOnItemCliclistener.onPosition(position);
                tv.setBackgroundResource(R.color.violet_ddd8ec);
                mPosition   =   position;
            }
        }
    }
    class ViewHolder{
        TextView icon_tv;
        TextView bg_tv;
        ColorStateList defaultTextColors;
    }

    public interface OnItemCliclistener {
        void onPosition(int position);
    }

    public OnItemCliclistener mOnItemCliclistener;

    public void setonItemClickListener(OnItemCliclistener callback){
        mOnItemCliclistener =callback;
    }

}
