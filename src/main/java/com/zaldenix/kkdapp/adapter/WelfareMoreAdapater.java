/*
 * Supplies ListView rows of LendData, each showing a title and an image. A tap on a row with a
 * non-empty URL opens one of two targets: a URL not containing "http" names an activity class in
 * the app package, and any other URL opens KKDWebActivity. Both paths log an analytics event keyed
 * by row position. Afterwards the row's image id is reported to the server, and the callbacks
 * ignore the result.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.http.entity.LendData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WelfareMoreAdapater extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced by the constructor argument, so the adapter shares the caller's list.
     */
    private List<LendData> mData = new ArrayList<LendData>();

    public WelfareMoreAdapater(Context mContext, List<LendData> list) {
        super();
        this.mContext = mContext;
        this.mData = list;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches a holder in the view's tag only for new rows; recycled rows reuse
        // the cached holder, so title and image must be reset on every call.
        if (convertView == null) {
            // With a null parent, the root layout params from the item XML are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (XCRoundRectImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(mData.get(position).getLendTitle());
        ImageLoader.getInstance().displayImage(mData.get(position).getLendImageUrl(), holder.image);
        // The listener reads mData at click time through the captured position, so it reflects
        // whatever item is at that index then.
        convertView.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                String url = mData.get(position).getLendUrl();
                if (!TextUtils.isEmpty(url)) {
                    // without "http" the url is treated as an activity class name in this app
                    if (url.indexOf("http") < 0) {
                        try {
                            // The event name includes the row index, e.g. "Welfare_Other_2" for
                            // the third row.
                            SystemUtils.onEvent("Welfare_Other_" + position, 1);
                            // The URL string is used as the activity class name inside package
                            // com.zaldenix.kkdapp. If the start fails, the exception is only printed.
                            ComponentName componet = new ComponentName("com.zaldenix.kkdapp", url);
                            Intent intent = new Intent();
                            intent.setComponent(componet);
                            // NEW_TASK allows the start to work even when mContext is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        SystemUtils.onEvent("Welfare_Other_" + position, 1);

                        Intent intent = new Intent(mContext, KKDWebActivity.class);
                        intent.putExtra("url", url);
                        // Passes the row title and a true noStartActivity flag to the web screen
                        // along with the URL.
                        intent.putExtra("noStartActivity", true);
                        intent.putExtra("titleName", mData.get(position).getLendTitle());
                        mContext.startActivity(intent);
                    }
                    // Runs after either branch, including when the activity start threw, because
                    // that exception is caught above.
                    KkdHttpMagager.getInstance().reportNewImg(mContext, mData.get(position).getImgId(), "findList",
                            new HttpCallBack() {

                        @Override
                        public void onSuccess(int statusCode, Object responseBody) {
                        }

                        @Override
                        public void onFailure(int statusCode, String desc) {
                        }
                    });
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        XCRoundRectImageView image;
    }
}
