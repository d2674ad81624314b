/*
 * Binds live-video entries into list rows. A live entry shows a viewer count, a share button and a
 * colored dot, and an upcoming entry shows its start time as HH:mm. A row tap opens
 * LivePlayerActivity only for a live entry whose video status is not 30, and status 30 also shows
 * the over flag. Sharing works only while the entry is live and its share setting is 10, building
 * a page URL from Environment.getH5Url(). The context must be a BaseActivity, because the share
 * handler casts it to call toShareURL.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.LivePlayerActivity;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.LiveHomeDataLive;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 直播首页，直播视频列表框，listview
 */
public class LiveHomeListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;

    private List<LiveHomeDataLive> mList;
    /**
     * One formatter serves all rows; "HH:mm" gives 24-hour time, such as 19:05.
     */
    private SimpleDateFormat sdf;

    public LiveHomeListAdapter(Context context, List<LiveHomeDataLive> list) {
        mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
        // Built with the default locale and time zone, so start times show in the device's zone.
        sdf = new SimpleDateFormat("HH:mm");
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

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_livehome, viewGroup, false);
            holder.tv_state_top = (TextView) convertView.findViewById(R.id.tv_state_top);
            holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
            holder.color_roundView = (ImageView) convertView.findViewById(R.id.color_roundView);
            holder.tv_state_content = (TextView) convertView.findViewById(R.id.tv_state_content);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.tv_num_seeing = (TextView) convertView.findViewById(R.id.tv_num_seeing);
            holder.toDetail = convertView.findViewById(R.id.toDetail);
            holder.share = convertView.findViewById(R.id.share);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            holder.over_flag = convertView.findViewById(R.id.over_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(mList.get(position).getCoverUrl(), holder.iv_content, ImageUtils.defaultImage(R.drawable.home_ad));

        holder.tv_title.setText(mList.get(position).getVideoName());

        // Program name and video code are joined with no separator, so "Talk" and "A12" give
        // "TalkA12".
        holder.tv_summary.setText(mList.get(position).getProgramName() + mList.get(position).getVideoCode());

        // Both branches set each visibility and text that differs between the two states, so a
        // reused row never keeps the other state.
        if (mList.get(position).isLiving()) {
            holder.tv_num_seeing.setVisibility(View.VISIBLE);
            holder.share.setVisibility(View.VISIBLE);
            holder.color_roundView.setVisibility(View.VISIBLE);
            holder.tv_state_top.setText("正在直播");
            holder.tv_state_content.setText("正在直播");
            holder.tv_num_seeing.setText("共" + mList.get(position).getPlayCount() + "人观看");
        } else {
            holder.tv_num_seeing.setVisibility(View.GONE);
            holder.share.setVisibility(View.GONE);
            holder.color_roundView.setVisibility(View.GONE);
            holder.tv_state_top.setText("即将开播");
            // getBeginTime is taken as epoch milliseconds by java.sql.Date; a begin time of 20:30
            // local shows "20:30开始" (starts at 20:30).
            holder.tv_state_content.setText(sdf.format(new Date(mList.get(position).getBeginTime())) + "开始");
            holder.tv_num_seeing.setText("");

        }

        // The flag is set in both branches so a reused row does not keep it.
        if (mList.get(position).getVideoStatus() == 30) {
            holder.over_flag.setVisibility(View.VISIBLE);
        } else {
            holder.over_flag.setVisibility(View.GONE);
        }

        holder.toDetail.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Live state and status are read again at tap time, so an entry that changed to
                // status 30 after binding no longer opens the player.
                if (mList.get(position).isLiving() && mList.get(position).getVideoStatus() != 30) {
                    Intent intent = new Intent(mContext, LivePlayerActivity.class);
                    // The entry travels under the "LiveHomeDataLive" extra, and the cast requires
                    // LiveHomeDataLive to be Serializable.
                    intent.putExtra("LiveHomeDataLive", (Serializable) mList.get(position));
                    mContext.startActivity(intent);
                }
            }
        });

        holder.share.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mList.get(position).isLiving()) {
                    // A share setting of 10 shares H5 base +
                    // "livedetail.html?vid=<vid>&avatarCnt=6" with the video name in the text and
                    // the cover URL as the image. Any other value shows a toast saying sharing is
                    // not supported.
                    if (mList.get(position).getShareAuth() == 10) {
                        // The label "视频分享" (video share) is passed to PreferenceUtils before the
                        // share call.
                        PreferenceUtils.getInstance().setH5Entrance(mContext, "视频分享");
                        ((BaseActivity) mContext).toShareURL((BaseActivity) mContext
                                , Environment.getH5Url() + "livedetail.html?vid=" + mList.get(position).getVid() + "&avatarCnt=6"
                                , "我正在快快贷直播间看“" + mList.get(position).getVideoName() + "”,一起来吧~"
                                , ""
                                , mList.get(position).getCoverUrl());
                    } else {
                        AppUtil.makeToastForCustomer(mContext, "该视频不支持分享");
                    }
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_state_top;
        ImageView iv_content;
        ImageView color_roundView;
        TextView tv_state_content;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_num_seeing;
        View toDetail;
        View share;
        View line_bottom;
        View over_flag;
    }

}
