/*
 * Renders a list of discount coupons as cards. Colors, icons, card height, padding and the amount
 * text are chosen from each coupon's status string and numeric type. The coupon whose id equals
 * the one given at construction can optionally be marked. getView binds a new or recycled row
 * through ViewHolder and defers the decision on the detail link until the description has been
 * laid out. It also wires three click targets: the detail link opens a dialog built by showDetail,
 * the use link opens HomeActivity, and the whole row reports its position to the registered
 * OnTenderItemtListener.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.http.entity.MyDiscountCouponDataList;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.KKdDialog;

import java.util.List;

public class MyCouponNewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<MyDiscountCouponDataList> mList;
    /**
     * When true the adapter is in selection mode: the selected marker is shown, the use link is
     * hidden, and a row click resets mPosition and rebinds.
     */
    private boolean mflag;
    /**
     * Compared with each coupon's id to pick the marker image, and read only when mflag is true.
     */
    private String mCouponId;
    /**
     * Value that mPosition takes when a row is clicked in selection mode.
     */
    public static final int NOT_UESE = -1;
    /**
     * Starts as the position passed to the constructor. It is public so callers can read it after
     * a click.
     */
    public int mPosition;
    OnTenderItemtListener mOnTenderItemtListener;

    public MyCouponNewAdapter(Context context, List<MyDiscountCouponDataList> list, boolean flag, int position,
                              String couponId) {
        mList = list;
        // With a null context neither the context nor the inflater is set, so getView and the
        // click handlers need a non-null context.
        if (context != null) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }
        mflag = flag;
        mPosition = position;
        mCouponId = couponId;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_coupon_new, null);
            holder.rl_coupon_bg = (RelativeLayout) convertView.findViewById(R.id.rl_coupon_bg);
            holder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name_new);
            holder.coupon_money = (TextView) convertView.findViewById(R.id.coupon_money);
            holder.coupon_channel = (TextView) convertView.findViewById(R.id.coupon_channel);
            holder.coupon_desc = (TextView) convertView.findViewById(R.id.coupon_desc);
            holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.coupon_limit = (TextView) convertView.findViewById(R.id.coupon_limit);
            holder.coupon_go_use = (TextView) convertView.findViewById(R.id.coupon_go_use);
            holder.tv_vaild = (TextView) convertView.findViewById(R.id.tv_vaild);
            holder.tv_down = (TextView) convertView.findViewById(R.id.tv_down);
            holder.state_icon = (ImageView) convertView.findViewById(R.id.state_icon);
            holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
            holder.selected = (ImageView) convertView.findViewById(R.id.selected);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Most views are reset below because a recycled holder keeps the visibilities, colors and
        // padding of whatever row it showed last.
        final MyDiscountCouponDataList item = mList.get(position);
        if (mflag) {
            holder.selected.setVisibility(View.VISIBLE);
            if (mCouponId.equals(item.getCouponId())) {
                holder.selected.setImageResource(R.drawable.wirthwradselected);
            } else {
                holder.selected.setImageResource(R.drawable.wirthwrad_noselected);
            }

        } else {
            holder.selected.setVisibility(View.GONE);
        }
        final String source = item.getSource();
        holder.coupon_name.setText(item.getTypeDesc());
        // Long sources are cut: an 8-character source "ABCDEFGH" becomes "( ABCDE...)", while a
        // source of exactly 6 characters is shown whole inside "( ... )".
        if (!TextUtils.isEmpty(source)) {
            if (source.length() > 6) {
                holder.coupon_channel.setText("( " + source.substring(0, 5) + "...)");
            } else {
                holder.coupon_channel.setText("( " + source + " )");
            }
        } else {
            holder.coupon_channel.setText("");
        }
        final String status = item.getStatus();
        int type = item.getType();
        holder.coupon_limit.setText(item.getLowestAmountDesc());
        final ViewHolder boundHolder = holder;
        // getLineCount is only meaningful after layout, so the tv_detail decision waits for the
        // next pre-draw pass. The listener is added before setText so that it measures the new
        // description, and it removes itself on its first call, so each bind triggers one check.
        holder.coupon_desc.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boundHolder.coupon_desc.getViewTreeObserver().removeOnPreDrawListener(this);
                // A wrapping description gets the detail link only for unused (未使用) coupons. For
                // any other status the link is hidden and 8dp of right padding is added instead.
                if (boundHolder.coupon_desc.getLineCount() > 1) {
                    if ("未使用".equals(status)) {
                        boundHolder.tv_detail.setVisibility(View.VISIBLE);
                    } else {
                        boundHolder.tv_detail.setVisibility(View.GONE);
                        boundHolder.coupon_desc.setPadding(0, 0, SystemUtils.dip2px(context, 8), 0);

                    }
                } else {
                    boundHolder.tv_detail.setVisibility(View.GONE);
                }

                // Returning true lets the current draw proceed.
                return true;
            }
        });

        holder.coupon_desc.setText(item.getUseProduct());
        // Unused coupons get dark text and a red amount with no stamp, while used (已使用) and
        // expired (已过期) coupons get grey text and their own stamp icon. Any other status leaves
        // these views as the recycled row had them.
        if ("未使用".equals(status)) {
            holder.state_icon.setVisibility(View.GONE);
            holder.coupon_name.setTextColor(ContextCompat.getColor(context, R.color.A333333));
            holder.coupon_money.setTextColor(ContextCompat.getColor(context, R.color.color_F84E4E));
            holder.coupon_desc.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.coupon_limit.setTextColor(ContextCompat.getColor(context, R.color.A333333));
        } else if ("已使用".equals(status)) {
            holder.state_icon.setVisibility(View.VISIBLE);
            holder.state_icon.setBackgroundResource(R.drawable.icon_coupon_apply);
            holder.coupon_name.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            holder.coupon_money.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            holder.coupon_desc.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            holder.coupon_limit.setTextColor(ContextCompat.getColor(context, R.color.A666666));
        } else if ("已过期".equals(status)) {
            holder.state_icon.setVisibility(View.VISIBLE);
            holder.state_icon.setBackgroundResource(R.drawable.icon_coupon_overdue);
            holder.coupon_name.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            holder.coupon_money.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            holder.coupon_desc.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            holder.coupon_limit.setTextColor(ContextCompat.getColor(context, R.color.A666666));
        }
        // The height is set on this object in both branches below and applied to the card once,
        // after the branches.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rl_coupon_bg.getLayoutParams();
        // Type 4 uses the shorter 143dp card, hides the use link and the minimum-amount line, and
        // moves the source into tv_vaild and the validity dates into tv_down. Other types use a
        // 178dp card with the dates in tv_vaild.
        if (type == 4) {
            holder.coupon_go_use.setVisibility(View.GONE);
            holder.ll_left.setPadding(SystemUtils.dip2px(context, 40), SystemUtils.dip2px(context, 2), 0, 0);
            holder.coupon_channel.setVisibility(View.GONE);
            holder.coupon_limit.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(source)) {
                if (source.length() > 6) {
                    holder.tv_vaild.setText("( " + source.substring(0, 5) + "...)");
                } else {
                    holder.tv_vaild.setText("( " + source + " )");
                }
            } else {
                holder.tv_vaild.setText("");
            }
            holder.tv_down.setVisibility(View.VISIBLE);
            holder.tv_down.setText("有效期:" + item.getBeginDate() + "至" + item.getEndDate());
            holder.tv_down.setTextColor(ContextCompat.getColor(context, R.color.A666666));
            if ("未使用".equals(status)) {
                holder.rl_coupon_bg.setBackgroundResource(R.drawable.icon_coupon_withdraw_highlight);
            } else {
                holder.rl_coupon_bg.setBackgroundResource(R.drawable.icon_coupon_withdraw);
            }
            lp.height = SystemUtils.dip2px(context, 143);
            // The first character of the amount text is replaced by ¥; for example, "x50" becomes
            // "¥50", which is then passed to Tools.changeTextLast with 18, 36 and 1.
            String money = "¥" + item.getAmountDesc().substring(1);
            holder.coupon_money.setText(Tools.changeTextLast(money, 18, 36, 1));
        } else {
            holder.ll_left.setPadding(SystemUtils.dip2px(context, 20), SystemUtils.dip2px(context, 10), 0, 0);
            holder.coupon_channel.setVisibility(View.VISIBLE);
            holder.coupon_limit.setVisibility(View.VISIBLE);
            holder.tv_vaild.setText("有效期:" + item.getBeginDate() + "至" + item.getEndDate());
            lp.height = SystemUtils.dip2px(context, 178);
            if ("未使用".equals(status)) {
                holder.tv_down.setVisibility(View.VISIBLE);
                // The use link appears only outside selection mode, for an unused coupon whose
                // isUse is 1.
                if (!mflag && item.getIsUse() == 1) {
                    holder.coupon_go_use.setVisibility(View.VISIBLE);
                } else {
                    holder.coupon_go_use.setVisibility(View.GONE);
                }
                holder.tv_down.setText(item.getDaysPeriodDesc());
                holder.tv_down.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.rl_coupon_bg.setBackgroundResource(R.drawable.icon_coupon_type_highlight);

            } else {
                holder.tv_down.setVisibility(View.GONE);
                holder.coupon_go_use.setVisibility(View.GONE);
                holder.rl_coupon_bg.setBackgroundResource(R.drawable.icon_coupon_type_bg);
            }
            // Type 2 drops the first character and passes an index. For "x8.5" the text is "8.5"
            // and the index is 2, taken from the full string; for "x10" the text is "10" and the
            // index is 1, its length minus one. An empty desc leaves coupon_money as it was.
            if (type == 2) {
                String desc = item.getAmountDesc();
                if (!TextUtils.isEmpty(desc)) {
                    if (desc.contains(".")) {
                        holder.coupon_money.setText(Tools.changeTextLast(desc.substring(1), 36, 18, desc.indexOf(".")));
                    } else {
                        holder.coupon_money.setText(Tools.changeTextLast(desc.substring(1), 36, 18, desc.substring(1).length() - 1));
                    }
                }
            } else {
                holder.coupon_money.setText(Tools.changeTextLast("¥" + item.getAmountDesc().substring(1), 18, 36, 1));
            }
        }
        holder.coupon_money.setTypeface(AppUtil.getTypeface("SF-UI-Display-Semibold.otf"));
        holder.rl_coupon_bg.setLayoutParams(lp);
        // Listeners are replaced on every bind, so the captured item and position always belong to
        // the row now shown.
        holder.tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail(item);
            }
        });
        holder.coupon_go_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context. With
                // CLEAR_TOP, an existing HomeActivity is brought forward and the activities above
                // it are closed, and toActivity = 2 is passed as an extra.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("toActivity", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode the position is reset to NOT_UESE and the visible rows are
                // rebound, before the listener, if one is set, is told which row was clicked.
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
     * Builds a new dialog from mydiscountcoupon_dialog on each call and fills it from the item.
     * The dialog closes through the close button, the back key or a touch outside it.
     */
    private void showDetail(MyDiscountCouponDataList item) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.mydiscountcoupon_dialog, null);
        ImageView close_bt = (ImageView) view.findViewById(R.id.close_bt);
        TextView nominal = (TextView) view.findViewById(R.id.nominal);
        TextView text_rmb = (TextView) view.findViewById(R.id.text_reb);
        TextView type_tv = (TextView) view.findViewById(R.id.type_tv);
        TextView come_tv = (TextView) view.findViewById(R.id.come_tv);
        TextView use_limit = (TextView) view.findViewById(R.id.use_limit);
        TextView invest_money_limit = (TextView) view.findViewById(R.id.invest_money_limit);
        TextView expire_tv = (TextView) view.findViewById(R.id.expire_tv);
        String amountDesc = item.getAmountDesc();
        type_tv.setText(item.getTypeDesc());
        invest_money_limit.setText(item.getLowestAmountDesc());
        // Type 4 shows ¥ plus the amount after its first character and hides the minimum-amount
        // line. Type 2 keeps its first character as the symbol but hides it, and passes the
        // remaining text with an index of that text's length minus one. Other types show ¥ with
        // the rest of the amount.
        if (item.getType() == 4) {
            text_rmb.setText("¥");
            nominal.setText(amountDesc.substring(1));
            invest_money_limit.setVisibility(View.INVISIBLE);
        } else if (item.getType() == 2) {
            text_rmb.setText(amountDesc.substring(0, 1));
            nominal.setText(Tools.changeTextLast(amountDesc.substring(1), 36, 18, amountDesc.substring(1).length() - 1));
            text_rmb.setVisibility(View.INVISIBLE);
        } else {
            text_rmb.setText("¥");
            nominal.setText(amountDesc.substring(1));
        }
        use_limit.setText(item.getUseProduct());
        come_tv.setText(item.getSource());
        expire_tv.setText(item.getBeginDate() + " 至 " + item.getEndDate());
        final Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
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
    /**
     * Only one listener is kept: a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnTenderItemtListener(OnTenderItemtListener callback) {
        mOnTenderItemtListener = callback;
    }
    /**
     * Receives the adapter position of a clicked row.
     */
    public interface OnTenderItemtListener {
        void onPosition(int position);
    }

    /**
     * Keeps the row's views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout rl_coupon_bg;
        TextView coupon_name;
        TextView coupon_money;
        TextView coupon_desc;
        TextView tv_detail;
        TextView coupon_limit;
        TextView coupon_channel;
        TextView coupon_go_use;
        ImageView state_icon;
        TextView tv_vaild;
        TextView tv_down;
        LinearLayout ll_left;
        ImageView selected;
    }
}
