/*
 * Renders each BankMessage from MyBaseAdapter's data as a bank card. Each card shows a background
 * picked by bank name, an icon loaded from a URL, the bank name, the last four characters of the
 * card number and a recharge-limit hint. getMyView inflates a row only when no view is recycled,
 * and keeps its ViewHodler in the view's tag.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.BankMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人中心银行卡IconAdapter
 */
public class MyBlockAdapter extends MyBaseAdapter<BankMessage> {

    private boolean flag = false;

    public MyBlockAdapter(Context _context) {
        super(_context);
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewhodler = null;
        if (convertView == null) {
            viewhodler = new ViewHodler();
            convertView = View.inflate(context, R.layout.myblock_listview_item, null);
            viewhodler.bank_icon = (ImageView) convertView.findViewById(R.id.bank_icon);
            viewhodler.block_name = (TextView) convertView.findViewById(R.id.block_name);
            viewhodler.card_number = (TextView) convertView.findViewById(R.id.card_number);
            viewhodler.card_numbertv = (TextView) convertView.findViewById(R.id.card_numbertv);
            viewhodler.block_top = (RelativeLayout) convertView.findViewById(R.id.block_top);
            // The layout's own background is captured before any bank-specific one is set, so the
            // else branch below can restore it on a recycled row.
            viewhodler.default_bg = viewhodler.block_top.getBackground();
            viewhodler.hint_tv = (TextView) convertView.findViewById(R.id.hint_tv);
            convertView.setTag(viewhodler);
        } else {
            viewhodler = (ViewHodler) convertView.getTag();
        }
        //根据银行名称设置卡片背景
        List<BankMessage> mList = getAdapterData();
        // The background is picked by exact bank-name match; a name outside these four gets the
        // layout's original background.
        if ("农业银行".equals(mList.get(position).getBankName())) {
            viewhodler.block_top.setBackgroundResource(R.drawable.bank_agriculture);
        } else if ("建设银行".equals(mList.get(position).getBankName())) {
            viewhodler.block_top.setBackgroundResource(R.drawable.bank_construction);
        } else if ("浙商银行".equals(mList.get(position).getBankName())) {
            viewhodler.block_top.setBackgroundResource(R.drawable.bank_business);
        } else if ("招商银行".equals(mList.get(position).getBankName())) {
            viewhodler.block_top.setBackgroundResource(R.drawable.bankcard_bg_cmb);
        } else {
            viewhodler.block_top.setBackgroundDrawable(viewhodler.default_bg);
        }

        // The icon URL from getAppImageUrl is loaded by ImageLoader into the reused ImageView.
        ImageLoader.getInstance().displayImage(mList.get(position).getAppImageUrl(), viewhodler.bank_icon);
        viewhodler.block_name.setTag(position);
        viewhodler.block_name.setText(mList.get(position).getBankName());
        viewhodler.card_number.setTag(position);
        // The masked prefix is fixed text; only the last four characters of getCardNo come from
        // the data, so "1234567890123456" shows "3456".
        viewhodler.card_numbertv.setText("**** **** **** ");
        viewhodler.card_number.setText(mList.get(position).getCardNo().substring(mList.get(position).getCardNo().length() - 4));

        viewhodler.hint_tv.setTag(position);
        // getLimit is read as "single/daily@rest": only the part before the first "@" is used,
        // split on "/". "5000/20000@x" gives 5000 per transaction and 20000 per day; both pieces
        // must be present or quota[1] is out of range.
        String[] limits = mList.get(position).getLimit().split("@");
        String[] quota = limits[0].split("/");
        viewhodler.hint_tv.setText("*本卡充值限额：单笔最多" + quota[0] + "元/每日最多" + quota[1] + "元");

        return convertView;
    }

    /**
     * Static, so each holder keeps no reference to the adapter; one is created per inflated row
     * and stored in its tag.
     */
    static class ViewHodler {
        public TextView hint_tv;
        public RelativeLayout block_top;
        Drawable default_bg;
        public TextView card_numbertv;
        CheckBox bank_cb;
        ImageView bank_icon;
        TextView block_name, card_number;

    }

}
