/*
 * Binds each MyExperienceGoldItem to a row showing the title, type label, rate, period, remaining
 * amount and sold progress. getView inflates rows against the parent without attaching them and
 * keeps their views in a ViewHolder tag. It formats money amounts by dividing the stored values by
 * 100.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.MyExperienceGoldItem;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的体验金列表适配器
 */
public class MyExperienceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MyExperienceGoldItem> list;
    /**
     * Thousands are grouped and there are always two decimals, so 2500.0 is formatted as
     * "2,500.00".
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");

    public MyExperienceAdapter(Context context, List<MyExperienceGoldItem> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with false gives the row its layout params from the list without
            // adding it; the list adds the returned view itself.
            convertView = inflater.inflate(R.layout.item_myexperiencegold, parent, false);

            //标名
            holder.title_item_myExperienceGold = (TextView) convertView.findViewById(R.id.title_item_myExperienceGold);
            //	标的类型	体验金标名后的新标签

            holder.bidType_item_myExperienceGold = (TextView) convertView.findViewById(R.id.bidType_item_myExperienceGold);
            //	业绩基准
            holder.rate_item_myExperienceGold = (TextView) convertView.findViewById(R.id.rate_item_myExperienceGold);
            //	投资期限
            holder.limit_item_myExperienceGold = (TextView) convertView.findViewById(R.id.limit_item_myExperienceGold);
            //	剩余可投金额
            holder.numCanBuy_item_myExperienceGold = (TextView) convertView.findViewById(R.id.numCanBuy_item_myExperienceGold);
            //	百分比
            holder.percent_item_myExperienceGold = (TextView) convertView.findViewById(R.id.percent_item_myExperienceGold);
            //	进度条
            holder.progressBar_item_myExperienceGold = (ProgressBar) convertView.findViewById(R.id.progressBar_item_myExperienceGold);
            //	立即抢购按钮
            holder.tender_item_myExperienceGold = (TextView) convertView.findViewById(R.id.tender_item_myExperienceGold);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title_item_myExperienceGold.setText(list.get(position).getBidTitle());
        holder.bidType_item_myExperienceGold.setText(list.get(position).getBidTypeName());
        // getBidTypeColor must be a color string Color.parseColor accepts, otherwise
        // IllegalArgumentException is thrown out of getView.
        holder.bidType_item_myExperienceGold.setTextColor(Color.parseColor(list.get(position).getBidTypeColor()));
        holder.rate_item_myExperienceGold.setText(list.get(position).getInterestDisplay() + "");
        holder.limit_item_myExperienceGold.setText(list.get(position).getBidPeriodValue());
        // The remaining amount is divided by 100 before formatting, so 250000 is shown as
        // "2,500.00".
        holder.numCanBuy_item_myExperienceGold.setText(df.format(list.get(position).getBidFreeAmount() / 100f) + "");
        // 按已售比例计算进度
        int bidAmout = (int) (list.get(position).getBidAmount() / 100);
        double bidFreeAmount = (list.get(position).getBidFreeAmount() * 0.01);
        int progress = (int) (Math.ceil(100 * (1d - (bidFreeAmount / bidAmout))));

        holder.progressBar_item_myExperienceGold.setProgress(progress);
        // The percent label shows getBidProgress from the item, not the computed progress, so the
        // label and the bar are derived separately.
        holder.percent_item_myExperienceGold.setText(list.get(position).getBidProgress() + "%");

        holder.tender_item_myExperienceGold.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * One holder per inflated row, filled once in getView and reused from the view's tag
     * afterwards.
     */
    class ViewHolder {
        //标名
        public TextView title_item_myExperienceGold;
        //	标的类型	体验金标名后的新标签
        public TextView bidType_item_myExperienceGold;
        //	业绩基准
        public TextView rate_item_myExperienceGold;
        //	投资期限
        public TextView limit_item_myExperienceGold;
        //	剩余可投金额
        public TextView numCanBuy_item_myExperienceGold;
        //	百分比	TextView
        public TextView percent_item_myExperienceGold;
        //	进度条	ProgressBar
        public ProgressBar progressBar_item_myExperienceGold;
        //	立即抢购按钮	TextView
        public TextView tender_item_myExperienceGold;
    }
}
