/*
 * Shows a row of liker avatars in a RecyclerView, loading each string as an image URI. getMax
 * works out how many avatars fit across the screen. When there are more, one extra item shows an
 * ellipsis image in their place.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveLikerHeadAdapter extends RecyclerView.Adapter<LiveLikerHeadAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mData;


    public LiveLikerHeadAdapter(Context context, ArrayList<String> list, int like_count) {
        mContext = context;
        mData = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * For example, with getMax at 5, 8 URLs give 6 items: positions 0 to 4 load avatars and
     * position 5 shows the ellipsis. 3 URLs give 3 items.
     */
    @Override
    public int getItemCount() {

        //超出可显示的头像数时，多留一项显示省略图
        return mData.size() > getMax() ? (getMax() + 1) : mData.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(LiveLikerHeadAdapter.MyViewHolder nViewHolder, int i) {

        // Positions below getMax index straight into mData, which always holds more than getMax
        // entries whenever the ellipsis item exists.
        if (i < getMax())
            ImageLoader.getInstance().displayImage(mData.get(i), nViewHolder.head_img);
        else if (i == getMax())
            nViewHolder.head_img.setImageResource(R.drawable.live_ellipsis);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        return new MyViewHolder(mInflater.inflate(R.layout.live_liker_head_item, viewGroup, false));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView head_img;

        public MyViewHolder(View view) {
            super(view);
            head_img = (RoundImageView) view.findViewById(R.id.head_img);
        }
    }

    private int getMax() {
        // Takes screen width minus 95 dp, divides by 38 dp with integer division, then subtracts
        // one. A 720 px screen where the dp values come to 190 and 76 px gives 530 / 76 = 6, then
        // 5. The value is worked out again on every call.
        return (SystemUtils.getScreenWidth(mContext) - SystemUtils.dip2px(mContext, 95)) / SystemUtils.dip2px(mContext, 38) - 1;
    }




}
