/*
 * Shows one advertising image per HomeRecommend and opens KKDWebActivity for the tapped one.
 * getBannerView reuses a BannerHolder when the recycled row carries one. It loads the image
 * through the shared ImageLoader, with options from ImageUtils.defaultImage, and attaches a fresh
 * click listener on every bind.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * title：首页列表广告图
 */
public class IndexFooterListListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HomeRecommend> mBanners;

    public IndexFooterListListAdapter(Context context, ArrayList<HomeRecommend> banners) {
        this.mContext = context;
        this.mBanners = banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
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
        return getBannerView(position, convertView, parent);
    }

    private View getBannerView(final int position, View convertView, ViewGroup parent) {
        BannerHolder nBannerHolder = null;
        if (convertView != null && convertView.getTag() instanceof BannerHolder) {
            nBannerHolder = (BannerHolder) convertView.getTag();
        } else {
            nBannerHolder = new BannerHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.index_activity_img, null);
            nBannerHolder.img = (ImageView) convertView.findViewById(R.id.image_banner);
            convertView.setTag(nBannerHolder);
        }

        // ImageLoader loads the URL asynchronously into the ImageView held by this row, so a
        // recycled row is retargeted to the new image.
        ImageLoader.getInstance().displayImage(mBanners.get(position).getImage(), nBannerHolder.img, ImageUtils.defaultImage(R.drawable.home_ad));
        // A new listener replaces the previous one on each bind, so a recycled row always opens
        // the banner at its current position.
        nBannerHolder.img.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    // The event name uses a one-based index, so the first banner logs
                    // "Regular_Banner_1".
                    SystemUtils.onEvent("Regular_Banner_" + (position + 1), 1);
                    Intent intent = new Intent(mContext, KKDWebActivity.class);
                    // titleName, desc, url and shareUrl are read from mBanners at click time, not
                    // at bind time.
                    intent.putExtra("useTitleName", true);
                    intent.putExtra("titleName", mBanners.get(position).getTitle());
                    intent.putExtra("desc", mBanners.get(position).getDesc());
                    String url = mBanners.get(position).getUrl();
                    intent.putExtra("url", mBanners.get(position).getUrl());
                    intent.putExtra("shareUrl", mBanners.get(position).getShareUrl());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        return convertView;
    }

    private class BannerHolder {
        public ImageView img;

    }

}
