/*
 * Binds each HomeTender in the list to one row of the in-bidding list. getView hands off to
 * getBidView. getBidView reuses the row's ViewHolder when the recycled view carries one, then
 * fills the title, tag label, interest, period and bid-status background. It also sets a click
 * listener that opens a detail screen chosen by bid type. notifyKkdDataSetChanged wraps
 * notifyDataSetChanged and, while mIsFirstAnimation is still true, posts a delayed message to
 * handler that clears the flag one second later.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.ExperienceParticularsActivity;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.shapeimageview.PorterShapeImageView;

import java.util.List;

/**
 * 竞标中
 */
public class InTheBiddingAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts true and is set false only by handler, one second after a notifyKkdDataSetChanged
     * call.
     */
    public boolean mIsFirstAnimation = true;//首次加载动画
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter. Every message, whatever its what value, just clears mIsFirstAnimation.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mIsFirstAnimation = false;
        }
    };
    /**
     * The caller's list is kept by reference, so after changing it callers must call
     * notifyKkdDataSetChanged or notifyDataSetChanged.
     */
    private List<HomeTender> mList;

    public InTheBiddingAdapter(Context context, List<HomeTender> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getBidView(position, convertView, parent);
    }

    public View getBidView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // The instanceof test also fails on a null tag, so a recycled view without a holder is
        // inflated afresh.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.inthebidding_list_item, null);
            mViewHolder = new ViewHolder();
            /** 顶部Layout  竞标详情 **/
            mViewHolder.top = (RelativeLayout) convertView.findViewById(R.id.top);
            /** 竞标名称 **/
            mViewHolder.refund_name = (TextView) convertView.findViewById(R.id.refund_name);
            /** 竞标新标签 **/
            mViewHolder.type_bg = (PorterShapeImageView) convertView.findViewById(R.id.type_bg);
            /** 竞标新标签内容 **/
            mViewHolder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            /** 竞标类型背景色 **/
            mViewHolder.bid_type_img = (ImageView) convertView.findViewById(R.id.bid_type_img);
            /** 竞标百分比 **/
            mViewHolder.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
            /** 百分比“+” **/
            mViewHolder.rise_tv1 = (TextView) convertView.findViewById(R.id.rise_tv1);
            /** 竞标期限延长部分 **/
            mViewHolder.zhanqi_count = (TextView) convertView.findViewById(R.id.zhanqi_count);
            /** 竞标时间 **/
            mViewHolder.deadline_tv = (TextView) convertView.findViewById(R.id.deadline_tv);
            /** 竞标时间单位 **/
            mViewHolder.deadline_company_tv = (TextView) convertView.findViewById(R.id.deadline_company_tv);
            /** 竞标状态背景图 **/
            mViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);
            // Storing the holder on the row lets the branch above skip findViewById when this view
            // is recycled.
            convertView.setTag(mViewHolder);
        }
        mViewHolder.refund_name.setTag(position);
        mViewHolder.refund_name.setText(mList.get(position).getBidTitle());//竞标标题
        mViewHolder.type_bg.setTag(position);
        mViewHolder.type_tv.setTag(position);
        // getBidTypeColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
        // value throws IllegalArgumentException out of getView.
        mViewHolder.bid_type_img.setBackgroundColor(Color.parseColor(mList.get(position).getBidTypeColor()));//竞标类型背景色
        /** 新标签 **/
        if (TextUtils.isEmpty(mList.get(position).getBidTypeName3())) {
            // Both views are hidden together on an empty or null label, so a recycled row does not
            // keep the previous item's tag.
            mViewHolder.type_tv.setVisibility(View.GONE);
            mViewHolder.type_bg.setVisibility(View.GONE);
        } else {
            mViewHolder.type_tv.setVisibility(View.VISIBLE);
            mViewHolder.type_bg.setVisibility(View.VISIBLE);
            mViewHolder.type_tv.setText(mList.get(position).getBidTypeName3());
            mViewHolder.type_tv.setTextColor(Color.parseColor(mList.get(position).getBidTypeColor3()));
            mViewHolder.type_bg.setImageColor(Color.parseColor(mList.get(position).getBidTypeColor3()));
            ViewGroup.LayoutParams params = mViewHolder.type_bg.getLayoutParams();
            // Width grows with the label length: a two-character label gives 2 * 11 + 12 = 34 dip,
            // which SystemUtils.dip2px converts to pixels.
            params.width = SystemUtils.dip2px(mContext, mList.get(position).getBidTypeName3().length() * 11 + 12);
            mViewHolder.type_bg.setLayoutParams(params);
        }

        mViewHolder.interest_tv.setTag(position);
        mViewHolder.rise_tv1.setTag(position);

        String[] idp;
        String interestDisplay = mList.get(position).getInterestDisplay();
        // With no "+", the whole string is parsed as one number and the rise text is blanked.
        // Otherwise it is split into base and bonus: "8+2" puts Tools.intOrDouble(8.0) in
        // interest_tv and "+", Tools.intOrDouble(2.0) and "%" in rise_tv1.
        if (interestDisplay.indexOf("+") == -1) {
            mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(interestDisplay)));
            mViewHolder.rise_tv1.setText("");
        } else {
            // split takes a regex, so "+" must be escaped; only idp[0] and idp[1] are read, and
            // each must parse as a double.
            idp = interestDisplay.split("\\+");

            mViewHolder.interest_tv.setText(Tools.intOrDouble(Double.parseDouble(idp[0])));
            mViewHolder.rise_tv1.setText("+" + Tools.intOrDouble(Double.parseDouble(idp[1])) + "%");
        }
        mViewHolder.deadline_tv.setTag(position);
        mViewHolder.deadline_tv.setText(mList.get(position).getBidPeriod() + "");
        String bidPeriodType = mList.get(position).getBidPeriodType();
        // "月" is shown as "个月" and "天" as is; any other value leaves the unit text the row already
        // had.
        if ("月".equals(bidPeriodType)) {
            mViewHolder.deadline_company_tv.setText("个" + bidPeriodType);
        } else if ("天".equals(bidPeriodType)) {
            mViewHolder.deadline_company_tv.setText(bidPeriodType);
        }
        String bidPeriodWeb = mList.get(position).getBidPeriodWeb();
        int p = bidPeriodWeb.indexOf("+");
        // p > 0 means a "+" after at least one character, and the text from the "+" onward is
        // shown, so "3+1" shows "+1". No "+", or a leading "+", hides the view.
        if (p > 0) {
            mViewHolder.zhanqi_count.setVisibility(View.VISIBLE);
            mViewHolder.zhanqi_count.setText(bidPeriodWeb.substring(p));
        } else {
            mViewHolder.zhanqi_count.setVisibility(View.GONE);
        }
        mViewHolder.bid.setTag(position);
        /** 投资按钮 **/
        String bidStatus = mList.get(position).getBidStatus();
        // Status codes are matched exactly. Branches using tender_bt_selector set enabled
        // explicitly, 5003 and 5004 only swap the background image, and an unlisted code leaves
        // the button as the recycled row had it.
        if ("5001".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setEnabled(false);
        } else if ("5002".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setEnabled(true);
        } else if ("5003".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_or);
        } else if ("5004".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
        } else if ("5005".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setEnabled(false);
        } else if ("5006".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setEnabled(false);
        } else if ("5007".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setEnabled(false);
        } else if ("4011".equals(bidStatus)) {
            mViewHolder.bid.setBackgroundResource(R.drawable.tender_bt_selector);
            mViewHolder.bid.setEnabled(false);
        }

        // The listener's fields are read from mList when getView runs, so a click uses the id,
        // type and detail values bound then, even if the list changes before the click.
        mViewHolder.top.setOnClickListener(new View.OnClickListener() {
            String bidId = mList.get(position).getBidId();
            String bidType = mList.get(position).getBidType();//体验金 or 普通 竞标
            String appbiddetail = mList.get(position).getAppbiddetail();

            @Override
            public void onClick(View v) {
                SystemUtils.onEvent("Past_Detail", 1);
                // Only bidType "501" opens ExperienceParticularsActivity; any other value,
                // including null, opens RegularParticularsActivity, and both get the same two
                // extras.
                if ("501".equals(bidType)) {//体验金
                    Intent intent = new Intent(mContext, ExperienceParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    intent.putExtra("appbiddetail", appbiddetail);
                    mContext.startActivity(intent);
                } else {//普通标的
                    Intent intent = new Intent(mContext, RegularParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    intent.putExtra("appbiddetail", appbiddetail);
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * 控制首次加载动画的显示与隐藏
     */
    public void notifyKkdDataSetChanged() {
        this.notifyDataSetChanged();
        // Once the flag is cleared, this only refreshes the list. Calls made within the first
        // second each post another message, and each message just sets the flag false again.
        if (mIsFirstAnimation) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    class ViewHolder {
        /** 顶部Layout  竞标详情 **/
        public RelativeLayout top;
        /** 竞标名称 **/
        public TextView refund_name;
        /** 新标签 **/
        public PorterShapeImageView type_bg;
        public TextView type_tv;
        /** 竞标类型背景色 **/
        public ImageView bid_type_img;
        /** 竞标百分比 **/
        public TextView interest_tv;
        /** 百分比“+” **/
        public TextView rise_tv1;
        /** 竞标期限延长部分 **/
        public TextView zhanqi_count;
        /** 竞标时间 **/
        public TextView deadline_tv;
        /** 竞标时间单位 **/
        public TextView deadline_company_tv;
        /** 竞标状态背景图 **/
        public TextView bid;

    }
}
