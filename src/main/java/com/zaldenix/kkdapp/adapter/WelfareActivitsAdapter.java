/*
 * Shows activity cards in a RecyclerView, each with an image loaded through Universal Image Loader
 * and a title, and opens the card's URL in the web activity on tap. Card width is fixed at a
 * quarter of the screen when the holder is created, and binding only fills content and the click
 * handler.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 福利-活动列表
 */

public class WelfareActivitsAdapter extends RecyclerView.Adapter<WelfareActivitsAdapter.MyViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference; changes to it need a notify call on this adapter.
     */
    private List<HomeRecommend> mData;
    private Context mContext;

    public WelfareActivitsAdapter(Context context, List<HomeRecommend> mHomeRecommend) {
        this.mContext = context;
        this.mData = mHomeRecommend;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int pos) {
        final HomeRecommend data = mData.get(pos);
        // A null entry leaves a recycled holder's old image, title and click listener in place.
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.getImage(), viewHolder.activity_image, ImageUtils.defaultImage(R.drawable.welfram_defult));
            viewHolder.activity_title.setText(data.getTitle());
            viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    String url = data.getUrl();
                    // Taps on a card with an empty URL do nothing and log no event; otherwise the
                    // event name carries the position, e.g. the third card logs
                    // "Welfare_Banner_2".
                    if (!TextUtils.isEmpty(url)) {
                        //活动点击统计
                        SystemUtils.onEvent("Welfare_Banner_"+pos,1);
                        Intent intent = new Intent(mContext, KKDWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("shareUrl", data.getShareUrl());
                        mContext.startActivity(intent);
                    }
                }
            });
        }


    }

    @Override
    public WelfareActivitsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.walfare_activity_item, parent, false));
        android.view.ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Integer quarter of the screen width, e.g. 1080 px gives 270 px, so four cards span the
        // screen.
        int width = SystemUtils.getScreenWidth(mContext) / 4;
        lp.width = width;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView activity_image;
        TextView activity_title;

        public MyViewHolder(View view) {
            super(view);
            activity_image = (ImageView) view.findViewById(R.id.activity_image);
            activity_title = (TextView) view.findViewById(R.id.activity_title);

        }
    }
}
