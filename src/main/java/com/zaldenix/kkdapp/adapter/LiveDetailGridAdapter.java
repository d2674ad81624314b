/*
 * Binds live-video entries into grid cells showing a cover image, title and replay count. A tapped
 * cell's entry goes to the OnLiveHomeDataLiveClick passed to the constructor. Each bind hides the
 * logo and count and shows a loading drawable, and the image loader's completion callback shows
 * both again. As a result, the overlays appear only over a cover that loaded. The holder is
 * captured as a final copy so the anonymous listeners can reach its views.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.http.entity.LiveHomeDataLive;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 直播视频列表gridview
 */
public class LiveDetailGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * The adapter keeps the caller's list rather than a copy, so outside changes show after the
     * next notifyDataSetChanged.
     */
    private List<LiveHomeDataLive> mList;
    private OnLiveHomeDataLiveClick mOnLiveHomeDataLiveClick;

    public LiveDetailGridAdapter(Context context, List<LiveHomeDataLive> list, OnLiveHomeDataLiveClick onLiveHomeDataLiveClick) {
        mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
        mOnLiveHomeDataLiveClick = onLiveHomeDataLiveClick;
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
            // The cell is inflated against the grid with attachToRoot false, so it takes the
            // grid's layout params without being added twice.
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

        // These views are reset on every bind because a reused cell may still show the overlays
        // from another entry's loaded cover.
        holder.iv_logo.setVisibility(View.GONE);
        holder.tv_num_played.setVisibility(View.GONE);

        // The placeholder covers any earlier image left in a reused cell until the new cover
        // arrives.
        holder.iv_content.setImageResource(R.drawable.live_loading);

        final ViewHolder itemHolder = holder;
        ImageLoader.getInstance().displayImage(mList.get(position).getCoverUrl(), holder.iv_content, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a successful load shows the overlays; after a failure or a cancel they stay
                // hidden over the placeholder.
                itemHolder.iv_logo.setVisibility(View.VISIBLE);
                itemHolder.tv_num_played.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        holder.tv_title.setText(mList.get(position).getVideoName());

        // For example, a play count of 12 gives "回放12次" (replayed 12 times).
        holder.tv_num_played.setText("回放" + mList.get(position).getPlayCount() + "次");

        holder.toDetail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The position is fixed at bind time, so it is checked against the current size in
                // case the list shrank before the tap.
                if (mList != null && position < mList.size())
                    mOnLiveHomeDataLiveClick.OnLiveHomeDataLiveClick(mList.get(position));
            }
        });
        return convertView;
    }

    public interface OnLiveHomeDataLiveClick {
        void OnLiveHomeDataLiveClick(LiveHomeDataLive liveData);
    }

    class ViewHolder {
        ImageView iv_logo;
        ImageView iv_content;
        TextView tv_num_played;
        TextView tv_title;
        View toDetail;
    }

}
