/*
 * Binds a list of discount coupons to list rows and shows a detail dialog for one coupon. getView
 * reuses row views through a ViewHolder. It sets the row's look from the coupon's status string
 * and numeric type, and marks the row whose index equals mPosition. It also wires three clicks:
 * the restriction link opens showDetail, the go-use button launches HomeActivity, and the whole
 * row reports its position to the registered OnTenderItemtListener. mflag changes two things:
 * whether unused coupons offer the go-use button, and whether tapping a row clears the current
 * selection.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.KKdDialog;

import java.util.List;

public class MyDiscountCouponAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Index of the row drawn with the selected mark, compared against every position in getView;
	 * public so callers can move it, and a row click resets it to NOT_UESE when mflag is true.
	 */
	public int mPosition;
	/**
	 * When true, the go-use button stays hidden for every row and a row tap clears the selection
	 * before notifying the listener.
	 */
	private boolean mflag;
	/**
	 * Positions start at 0, so -1 never matches a row and no selected mark is shown.
	 */
	public static final int NOT_UESE = -1;
    List<MyDiscountCouponDataList> mList;

    public void setOnTenderItemtListener(OnTenderItemtListener onTenderItemtListener) {
        mOnTenderItemtListener = onTenderItemtListener;
    }

    OnTenderItemtListener mOnTenderItemtListener;

    /**
     * The list is kept by reference, so getCount and getView see later changes to it once
     * notifyDataSetChanged is called.
     */
    public MyDiscountCouponAdapter(Context context, boolean flag, List<MyDiscountCouponDataList> dataList, int position, String mCouponId) {
        mContext = context;
        mList = dataList;
        mflag = flag;
        mPosition = position;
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
        // A null convertView means a fresh row: inflate it, look up every child once and park them
        // in the tag; otherwise reuse the holder stored on the recycled view.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.mydiscountcoupon_item1, null);
            holder = new ViewHolder();
            holder.text_rmb = (TextView) convertView.findViewById(R.id.text_reb);
            holder.nominal = (TextView) convertView.findViewById(R.id.nominal);
            holder.typeDesc = (TextView) convertView.findViewById(R.id.typeDesc);
            holder.expire_tv = (TextView) convertView.findViewById(R.id.expire_tv);
            holder.restricted_scene_tv = (TextView) convertView.findViewById(R.id.restricted_scene_tv);
            holder.investment_tv = (TextView) convertView.findViewById(R.id.investment_tv);
            holder.relativelayout_left = (RelativeLayout) convertView.findViewById(R.id.relativelayout_left);
            holder.relativelayout_right = (RelativeLayout) convertView.findViewById(R.id.relativelayout_right);
            holder.state_icon = (ImageView) convertView.findViewById(R.id.state_icon);
            holder.selected = (ImageView) convertView.findViewById(R.id.selected);
            holder.comeFrom = (TextView) convertView.findViewById(R.id.comeFrom);
            holder.invest_money_limit = (TextView) convertView.findViewById(R.id.invest_money_limit);
            holder.go_use = (TextView) convertView.findViewById(R.id.go_use);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nominal.setTag(Integer.valueOf(position));
        holder.typeDesc.setTag(Integer.valueOf(position));
        holder.expire_tv.setTag(Integer.valueOf(position));

        // A recycled view may still carry the pre-draw listener from its previous binding; it must
        // be removed, or that stale callback would fire and set investment_tv from another
        // coupon's text layout.
        if (holder.preDrawListener != null) {
            holder.restricted_scene_tv.getViewTreeObserver().removeOnPreDrawListener(holder.preDrawListener);
            holder.preDrawListener = null;
        }
        final MyDiscountCouponDataList item = mList.get(position);
        holder.comeFrom.setText(item.getSource());
        // Reset on every bind because recycled views keep whatever background they had before.
        holder.relativelayout_right.setBackgroundResource(R.drawable.white_stroke_shape2);
        if ("未使用".equals(item.getStatus())) {
            // The go-use button appears only for an unused coupon when mflag is false and isUse
            // equals 1.
            if (mflag == false && item.getIsUse() == 1)
                holder.go_use.setVisibility(View.VISIBLE);
            else
                holder.go_use.setVisibility(View.GONE);
            // Types 1 to 4 each pick a left background; any other type leaves the left background
            // as the recycled view had it.
            if (1 == item.getType()) {//抵现券
                holder.invest_money_limit.setVisibility(View.VISIBLE);
                holder.relativelayout_left.setBackgroundResource(R.drawable.dixian_discountcoupon);
            } else if (4 == item.getType()) {//提现券
                holder.invest_money_limit.setVisibility(View.GONE);
                holder.relativelayout_left.setBackgroundResource(R.drawable.tixian_discountcoupon);
            } else if (3 == item.getType()) {//返现券
                holder.invest_money_limit.setVisibility(View.VISIBLE);
                holder.relativelayout_left.setBackgroundResource(R.drawable.fanxian_discountcoupon);
            } else if (2 == item.getType()) {//加息券
                holder.invest_money_limit.setVisibility(View.VISIBLE);
                holder.relativelayout_left.setBackgroundResource(R.drawable.jiaxi_discountcoupon);
            }
            final ViewHolder holder2=holder;
            ViewTreeObserver vto = holder2.restricted_scene_tv.getViewTreeObserver();
            // Line count and ellipsis are only known after the text has been laid out, so the
            // check is deferred to just before drawing. The listener is also stored in the holder
            // so a later rebind can cancel it.
            vto.addOnPreDrawListener(holder2.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Unregisters itself so the check runs once per binding rather than on every
                    // frame.
                    holder2.restricted_scene_tv.getViewTreeObserver().removeOnPreDrawListener(this);
                    holder2.preDrawListener = null;

                    //获取行数
                    int linecount = holder2.restricted_scene_tv.getLineCount();
                    Layout l = holder2.restricted_scene_tv.getLayout();
                    //获取布局的行数
                    int lines = l.getLineCount();
                    if (linecount > 1 && l.getEllipsisCount(lines-1) > 0){
                        holder2.investment_tv.setVisibility(View.VISIBLE);
                    }else {
                        holder2.investment_tv.setVisibility(View.GONE);
                    }

                    LogUtil.e("当前TextView的行数-->", linecount + "");
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
            holder.state_icon.setVisibility(View.GONE);
        } else if ("已使用".equals(item.getStatus())) {
            // Used and expired coupons get no pre-draw check, so the detail link is hidden
            // directly here; a status matching none of the three strings leaves these views as
            // recycled.
            holder.investment_tv.setVisibility(View.GONE);
            holder.go_use.setVisibility(View.GONE);
            holder.relativelayout_left.setBackgroundResource(R.drawable.bukeyongquan);
            holder.state_icon.setVisibility(View.VISIBLE);
            holder.state_icon.setBackgroundResource(R.drawable.has_been_used_img);
        } else if ("已过期".equals(item.getStatus())) {
            holder.go_use.setVisibility(View.GONE);
            holder.relativelayout_left.setBackgroundResource(R.drawable.bukeyongquan);
            holder.state_icon.setVisibility(View.VISIBLE);
            holder.investment_tv.setVisibility(View.GONE);
            holder.state_icon.setBackgroundResource(R.drawable.past_due_img);
        }
        if (position == mPosition) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }

        holder.typeDesc.setText(item.getTypeDesc());

        // isGeneral 1 gives 20 sp text, anything else 14 sp; the size is set before the text so
        // the deferred line check measures the final layout.
        if (item.getIsGeneral() == 1) {
            holder.restricted_scene_tv.setTextSize(20f);
        } else {
            holder.restricted_scene_tv.setTextSize(14f);
        }
        holder.restricted_scene_tv.setText(item.getUseProduct());


        // amountDesc must be at least one character long: its first character goes to text_rmb and
        // the rest to nominal, e.g. "X100" gives "X" and "100". These visibility calls run after
        // the status block, so they override it; for an unused type 4 coupon, invest_money_limit
        // ends INVISIBLE, not GONE.
        if (item.getType() == 4) {
            holder.text_rmb.setText(item.getAmountDesc().substring(0, 1));
            holder.nominal.setText(item.getAmountDesc().substring(1));
            holder.invest_money_limit.setVisibility(View.INVISIBLE);
            holder.text_rmb.setVisibility(View.VISIBLE);


        } else if (item.getType() == 2) {
            holder.text_rmb.setText(item.getAmountDesc().substring(0, 1));
            // Type 2 hides the prefix while INVISIBLE keeps its space, and passes the remainder to
            // Tools.changeTextLast with 36, 18 and the index of its last character.
            holder.nominal.setText(Tools.changeTextLast(item.getAmountDesc().substring(1), 36, 18, item.getAmountDesc().substring(1).length() - 1));
            holder.text_rmb.setVisibility(View.INVISIBLE);
            holder.invest_money_limit.setVisibility(View.VISIBLE);
        } else {
            holder.text_rmb.setText(item.getAmountDesc().substring(0, 1));
            holder.nominal.setText(item.getAmountDesc().substring(1));
            holder.invest_money_limit.setVisibility(View.VISIBLE);
            holder.text_rmb.setVisibility(View.VISIBLE);
        }


        holder.expire_tv.setText(item.getBeginDate() + " 至 " + item.getEndDate());
        holder.invest_money_limit.setText(item.getLowestAmountDesc());
        // Listeners are replaced on every bind so they capture this row's item and position
        // instead of those of the view's previous owner.
        holder.investment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(item);
            }
        });
        holder.go_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity with toActivity 2. NEW_TASK allows starting from a
                // non-Activity context, and CLEAR_TOP drops activities stacked above an existing
                // HomeActivity.
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("toActivity", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mflag set, the selection is cleared and all rows redrawn; the listener is
                // told the tapped position either way.
                if (mflag) {
                    mPosition = NOT_UESE;
                    notifyDataSetChanged();
                }
                if (mOnTenderItemtListener != null) {
                    mOnTenderItemtListener.onPosition(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the position of a tapped row.
     */
    public interface OnTenderItemtListener {
        void onPosition(int position);
    }

    /**
     * Holds a row's child views plus the pre-draw listener still pending for it, if any.
     */
    class ViewHolder {
        TextView nominal;
        TextView comeFrom;
        TextView investment_tv;
        TextView text_rmb;
        TextView restricted_scene_tv;
        RelativeLayout relativelayout_left;
        RelativeLayout relativelayout_right;
        ImageView state_icon;
        ImageView selected;
        TextView invest_money_limit;
        TextView typeDesc;
        TextView expire_tv;
        TextView go_use;
        ViewTreeObserver.OnPreDrawListener preDrawListener;
    }

    /**
     * Builds a fresh dialog on each call, fills it from the coupon with the same prefix/remainder
     * split as the rows, and closes it on the close button, an outside touch or back.
     */
    private void showDetail(MyDiscountCouponDataList item) {

        //自定义布局
        View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mydiscountcoupon_dialog, null);
        ImageView close_bt = (ImageView) layout.findViewById(R.id.close_bt);
        TextView nominal = (TextView) layout.findViewById(R.id.nominal);
        TextView text_rmb = (TextView) layout.findViewById(R.id.text_reb);
        TextView type_tv = (TextView) layout.findViewById(R.id.type_tv);
        TextView come_tv = (TextView) layout.findViewById(R.id.come_tv);
        TextView use_limit = (TextView) layout.findViewById(R.id.use_limit);
        TextView invest_money_limit = (TextView) layout.findViewById(R.id.invest_money_limit);
        TextView expire_tv = (TextView) layout.findViewById(R.id.expire_tv);
        String amountDesc = item.getAmountDesc();

        type_tv.setText(item.getTypeDesc());
        invest_money_limit.setText(item.getLowestAmountDesc());

        // Mirrors the row logic: type 4 hides the minimum-investment text, type 2 hides the prefix
        // and formats the remainder through Tools.changeTextLast.
        if (item.getType() == 4) {
            text_rmb.setText(amountDesc.substring(0, 1));
            nominal.setText(amountDesc.substring(1));
            invest_money_limit.setVisibility(View.INVISIBLE);
        } else if (item.getType() == 2) {
            text_rmb.setText(amountDesc.substring(0, 1));
            nominal.setText(Tools.changeTextLast(amountDesc.substring(1), 36, 18, amountDesc.substring(1).length() - 1));
            text_rmb.setVisibility(View.INVISIBLE);
        } else {
            text_rmb.setText(amountDesc.substring(0, 1));
            nominal.setText(amountDesc.substring(1));

        }
        use_limit.setText(item.getUseProduct());
        come_tv.setText(item.getSource());
        expire_tv.setText(item.getBeginDate() + " 至 " + item.getEndDate());
        final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

}
