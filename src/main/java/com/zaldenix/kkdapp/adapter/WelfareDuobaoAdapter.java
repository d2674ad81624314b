/*
 * Shows snatch items from a WelfareSnatch in a RecyclerView, each card holding an image, a title
 * and a coin cost, and opens the item's detail page in the web activity on tap. The count and each
 * entry are read from getRaidList on every call, so changes to that list need a notify call. Card
 * width is set once per holder in onCreateViewHolder, and binding keeps that width while adjusting
 * only the left margin.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.SnatchDetail;
import com.zaldenix.kkdapp.http.entity.WelfareSnatch;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 福利模块夺宝
 */

public class WelfareDuobaoAdapter extends RecyclerView.Adapter<WelfareDuobaoAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Detail base URL, built once per adapter from the H5 base plus a fixed path and query; each
     * tap appends "&id=" and the goods id.
     */
    private String SHOPDETAIL_ROOTURL = Environment.getH5UrlSHS() + "spread/snatch/detail.php?isPost=1&class=1";
    private WelfareSnatch snatchdata;

    public WelfareDuobaoAdapter(Context context, WelfareSnatch data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        snatchdata = data;
    }

    @Override
    public int getItemCount() {
        return snatchdata.getRaidList().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int pos) {
        //首项留出左边距
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewHolder.itemView.getLayoutParams().width, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        if (pos == 0) {
            lp.leftMargin = SystemUtils.dip2px(mContext, 10);
        } else {
            lp.leftMargin = 0;
        }

        viewHolder.itemView.setLayoutParams(lp);
        final SnatchDetail data = snatchdata.getRaidList().get(pos);
        viewHolder.duobao_desc.setText(data.getGoods_title());
        viewHolder.duobao_happycoin.setText(data.getCoin_use() + " ");
        // Corner radius 8 is applied on every bind.
        viewHolder.duobao_img.setRoundRadius(8);
        ImageLoader.getInstance().displayImage(data.getImage_url(), viewHolder.duobao_img, ImageUtils.defaultImage(R.drawable.quickin_error));
        viewHolder.itemView.setLayoutParams(lp);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty goods id makes the tap do nothing; an id of "42" opens the base URL
                // followed by "&id=42".
                if (!TextUtils.isEmpty(data.getGoods_id())) {
                    Intent intent = new Intent(mContext, KKDWebActivity.class);
                    intent.putExtra("url", SHOPDETAIL_ROOTURL + "&id=" + data.getGoods_id());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.walfare_duobao_item, parent, false));
        android.view.ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Screen width divided by 2.5 and truncated, e.g. 1080 px gives 432 px, so about two and a
        // half cards fit across.
        int width = (int) (SystemUtils.getScreenWidth(mContext) / 2.5);
        lp.width = width;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        XCRoundRectImageView duobao_img;
        TextView duobao_desc, duobao_happycoin;

        public MyViewHolder(View view) {
            super(view);
            duobao_img = (XCRoundRectImageView) view.findViewById(R.id.duobao_img);
            duobao_desc = (TextView) view.findViewById(R.id.duobao_desc);
            duobao_happycoin = (TextView) view.findViewById(R.id.duobao_happycoin);
        }
    }
}
