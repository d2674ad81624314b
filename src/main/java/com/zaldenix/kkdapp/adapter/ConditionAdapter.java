/*
 * Shows PoiList entries as condition_listview_item rows with the customer name, an amount in yuan,
 * the creation date, an avatar loaded through Universal Image Loader, and one of two divider
 * images chosen by whether the row is last.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.PoiList;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConditionAdapter extends BaseAdapter {

    private List<PoiList> poilist;
    private Context context;

    public ConditionAdapter(Context context, List<PoiList> poilist) {
        super();
        this.context = context;
        this.poilist = poilist;
    }

    @Override
    public int getCount() {
        return poilist.size();
    }

    @Override
    public Object getItem(int position) {
        return poilist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewhodler;
        if (null == convertView) {
            // Inflated with no parent, and only the empty holder is attached as the tag here.
            convertView = View.inflate(context, R.layout.condition_listview_item, null);

            viewhodler = new ViewHodler();
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (ViewHodler) convertView.getTag();
        }
        // The holder's views are looked up again on every bind, so they always come from the
        // current convertView.
        viewhodler.phone = (TextView) convertView.findViewById(R.id.phone); // 人电话
        viewhodler.date = (TextView) convertView.findViewById(R.id.date); // 邀请时间
        viewhodler.count = (TextView) convertView.findViewById(R.id.count);// 业绩数目
        viewhodler.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head); // 推荐人头像
        viewhodler.line_1 = (ImageView) convertView.findViewById(R.id.line_1);
        viewhodler.line = (ImageView) convertView.findViewById(R.id.line);
        viewhodler.phone.setText(poilist.get(position).getCustomerName());
        // The amount is divided by 100 before "元" is appended.
        viewhodler.count.setText(poilist.get(position).getAmount() / 100 + "元");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The creation time is taken as epoch milliseconds and formatted as year-month-day, with a
        // new formatter on every bind.
        viewhodler.date.setText(sdf.format(new Date(poilist.get(position).getCreateTime())));
        LogUtil.e("imgurl", poilist.get(position).getImageUrl());
        // Uses the ImageLoader singleton, which needs its init call to have run before rows bind.
        // The options come from ImageUtils.defaultImage with the default avatar drawable.
        ImageLoader.getInstance().displayImage(poilist.get(position).getImageUrl(), viewhodler.iv_head, ImageUtils.defaultImage(R.drawable.myrecommendfriend_head));

        // The last row swaps its dividers. With 4 items, position 3 shows line_1 and hides line.
        if (position == poilist.size() - 1) {
            viewhodler.line_1.setVisibility(View.VISIBLE);
            viewhodler.line.setVisibility(View.GONE);
        } else {
            viewhodler.line_1.setVisibility(View.GONE);
            viewhodler.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    static class ViewHodler {
        TextView phone, date, count;
        RoundImageView iv_head;
        ImageView line, line_1;

    }
}
