/*
 * Shows CardItem entries in cardtype_item rows, each with a bank logo, the bank name, two limit
 * strings and a right-hand mark. A Myprivilegeholder built from the inflated view is stored as the
 * view's tag and reused whenever the row is recycled, so the child views are looked up only once
 * per row.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.CardItem;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyprivilegeAdapter extends BaseAdapter {

    private Context context;
    private List<CardItem> mList;

    public MyprivilegeAdapter(Context context, List<CardItem> mList) {
        super();
        this.mList = mList;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Myprivilegeholder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cardtype_item, null);
            holder = new Myprivilegeholder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Myprivilegeholder) convertView.getTag();
        }
        // ImageLoader loads the item's image URL into bank_img, using display options from
        // ImageUtils.defaultImage that refer to mybank_default.
        ImageLoader.getInstance().displayImage(mList.get(position).getImageUrl(), holder.bank_img, ImageUtils.defaultImage(R.drawable.mybank_default));
        holder.bank_tv.setText(mList.get(position).getBankName());
        // The per-transaction and per-day limit strings are joined with two spaces into one line.
        holder.tv_desc.setText(mList.get(position).getLimitEach() + "  " + mList.get(position).getLimitDay());
        // The mark's visibility is set on every bind, so a recycled row never keeps the mark of
        // another item. Only items whose isClick is true show it.
        holder.iv_right.setVisibility(mList.get(position).isClick() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class Myprivilegeholder {
        ImageView bank_img, iv_right;
        TextView bank_tv, tv_desc;

        /**
         * Looks up the four child views once for each inflated row.
         */
        public Myprivilegeholder(View view) {
            bank_img = (ImageView) view.findViewById(R.id.bank_img);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
            bank_tv = (TextView) view.findViewById(R.id.bank_tv);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        }
    }
}
