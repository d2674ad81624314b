/*
 * Shows friend rows with an account name, real name, registration time, an amount and a round
 * avatar loaded from its URL by Universal Image Loader. Tapping the avatar opens
 * CheckMainUrlActivity on the avatar URL with a zoom transition. That step casts the adapter's
 * context to Activity, so the adapter must be built with an Activity.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.CheckMainUrlActivity;
import com.zaldenix.kkdapp.base.MyBaseAdapter;
import com.zaldenix.kkdapp.http.entity.TwoFriendsDataList;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TwoFriendsAdapter extends MyBaseAdapter<TwoFriendsDataList> {

    private List<TwoFriendsDataList> dataList;

    public TwoFriendsAdapter(Context context) {
        super(context);
        this.dataList = getAdapterData();
    }

    @Override
    public View getMyView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.two_friends_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.userphone = (TextView) convertView.findViewById(R.id.userphone);
            mViewHolder.username = (TextView) convertView.findViewById(R.id.username);
            mViewHolder.time=(TextView) convertView.findViewById(R.id.time);
            mViewHolder.friend=(TextView) convertView.findViewById(R.id.friend);
            mViewHolder.head=(RoundImageView) convertView.findViewById(R.id.head);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Each child view is tagged with the row's position as it is bound. The avatar click reads
        // the captured position parameter, not this tag.
        mViewHolder.userphone .setTag(position);
        mViewHolder.userphone.setText(dataList.get(position).getCustomerName());
              //姓名
        mViewHolder.username.setTag(position);
        mViewHolder.username.setText(dataList.get(position).getCustomerRealname());
              //时间
        mViewHolder.time.setTag(position);
        // The registration date is shown as returned, after a fixed "注册时间：" label.
        mViewHolder.time.setText("注册时间："+dataList.get(position).getAddDate());
               //好友返利
        mViewHolder.friend .setTag(position);
        mViewHolder.friend.setText(dataList.get(position).getAmount());
              // 用户头像
        mViewHolder.head.setTag(position);
        // The listener is replaced on each bind. It captures position and reads the list entry
        // only when the avatar is tapped.
        mViewHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckMainUrlActivity.class);
                // CheckMainUrlActivity receives mode "1" and the avatar URL as its extras.
                intent.putExtra("mode", "1");
                intent.putExtra("url",dataList.get(position).getUserHeadUrl());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
        // The loader fills the avatar from its URL into the RoundImageView of this row, whether
        // the view is new or recycled.
        ImageLoader.getInstance().displayImage(dataList.get(position).getUserHeadUrl(),mViewHolder.head);
        return convertView;
    }

    class ViewHolder{
        TextView userphone;
        TextView username;
        TextView time;
        TextView friend;
        RoundImageView head;
    }
}
