/*
 * Shows recorded live videos in a grid. Each cell has a cover loaded through ImageLoader, a title,
 * a play count and a logo, and a tap opens LivePlayerActivity with that item. The logo and play
 * count stay hidden until the cover finishes loading, at which point the load callback shows them
 * on the same holder, while a placeholder covers the wait. The tap listener is set again on every
 * bind and carries the bound position; the item travels as a Serializable extra under the key
 * "LiveHomeDataLive".
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.LivePlayerActivity;
import com.zaldenix.kkdapp.http.entity.LiveHomeDataLive;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.List;

/**
 * 直播首页 精彩回顾 gridview，点击打开该视频的回放
 */
public class LiveHomeGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Held by reference, not copied; getCount reads it directly, so it must not be null.
     */
    private List<LiveHomeDataLive> mList;

    public LiveHomeGridAdapter(Context context, List<LiveHomeDataLive> list) {
        mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gridview_livehome, viewGroup, false);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.tv_num_played = (TextView) convertView.findViewById(R.id.tv_num_played);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.toDetail = convertView.findViewById(R.id.toDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Logo and play count show only once this cell's cover has loaded; reset for recycled
        // cells.
        holder.iv_logo.setVisibility(View.GONE);
        holder.tv_num_played.setVisibility(View.GONE);
        // The placeholder replaces a recycled cell's previous cover until the new one arrives.
        holder.iv_content.setImageResource(R.drawable.live_loading);

        // The listener closes over this bind's holder. Only onLoadingComplete acts, so a failed or
        // cancelled load leaves the logo and play count hidden.
        ImageLoader.getInstance().displayImage(mList.get(position).getCoverUrl(), holder.iv_content, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.tv_num_played.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        holder.tv_title.setText(mList.get(position).getVideoName());
        // e.g. 12 plays show "回放12次"
        holder.tv_num_played.setText("回放" + mList.get(position).getPlayCount() + "次");

        // A new listener on each bind replaces the one left from the row's previous position.
        holder.toDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The list may have shrunk since this cell was bound.
                if (mList != null && position < mList.size()) {
                    Intent intent = new Intent(mContext, LivePlayerActivity.class);
                    // The item must be Serializable or this cast fails at run time; the same key
                    // must be used to read it back.
                    intent.putExtra("LiveHomeDataLive", (Serializable) mList.get(position));
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the cell's views; toDetail is the tap target.
     */
    class ViewHolder {
        ImageView iv_logo;
        ImageView iv_content;
        TextView tv_num_played;
        TextView tv_title;
        View toDetail;
    }
}
