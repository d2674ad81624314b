/*
 * Binds a list of QuickIn entries to tiles showing an image, a title and a small badge dot, and
 * handles taps on them for QuickInAllActivity. getView reuses rows through ViewHolder. It decides
 * the badge from the entry's isNew flag, its number, the login state and
 * IndexFragment.mQuickEntryShow, a static collection of titles the user has already tapped. The
 * click handler adds the title to that collection and then picks one action: a version-message
 * toast, a share flow that needs login, an in-app activity launched by class name, or a web page.
 * onItemChange then clears the entry's count, reports a cleared new flag to the server and redraws
 * the list.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.QuickInAllActivity;
import com.zaldenix.kkdapp.fragment.IndexFragment;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
import com.zaldenix.kkdapp.http.entity.QuickIn;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QucikInAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list without copying it, so
     * outside changes to that list show here only after notifyDataSetChanged.
     */
    private ArrayList<QuickIn> mData = new ArrayList<QuickIn>();
    private QuickInAllActivity mContext;

    public QucikInAdapter(QuickInAllActivity context, ArrayList<QuickIn> quickIn) {
        mContext = context;
        mData = quickIn;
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
        // The id is only the position, so it is not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh view gets a ViewHolder stored as its tag, so recycled views skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.all_quick_in_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.new_tv = (TextView) convertView.findViewById(R.id.new_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image view's own tag holds the URL it last loaded. A recycled view already showing
        // the same URL is not reloaded, and a fresh view has a null tag, so it always loads.
        if (viewHolder.image.getTag() == null || !viewHolder.image.getTag().toString().equals(mData.get(position).getImageUrl())) {
            ImageLoader.getInstance().displayImage(mData.get(position).getImageUrl(), viewHolder.image);
            viewHolder.image.setTag(mData.get(position).getImageUrl());
        }
        final String title = mData.get(position).getTitle();
        if (TextUtils.isEmpty(title)) {
            viewHolder.title.setVisibility(View.GONE);
        } else {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(title);
        }
        boolean isShow = IndexFragment.mQuickEntryShow.contains(title);
        // 8 dp is converted to pixels and used to shrink new_tv into a small dot wherever the
        // badge is shown.
        int dotSize = SystemUtils.dip2px(mContext, 8.0F);

        //是否有new标志
        if (mData.get(position).getIsNew() == 1) {
            // isNew == 1 shows the dot whatever the number is and even if the title was tapped
            // before.
            viewHolder.new_tv.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams param = viewHolder.new_tv.getLayoutParams();
            param.width = dotSize;
            param.height = dotSize;
            viewHolder.new_tv.setLayoutParams(param);
        } else {
            //取得消息数
            if (!isShow) {
                // A negative number hides the dot, and onItemChange sets it to -1. Any count of 0
                // or more only shows the plain dot, so a count of 0 still shows it.
                if (mData.get(position).getNumber() < 0) {
                    viewHolder.new_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.new_tv.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams param = viewHolder.new_tv.getLayoutParams();
                    param.width = dotSize;
                    param.height = dotSize;
                    viewHolder.new_tv.setLayoutParams(param);
                }
            } else {
                viewHolder.new_tv.setVisibility(View.GONE);
            }
            //是任务中心
            if ("任务中心".equals(title)) {
                // For the task-center title this overrides the result above. The dot shows only if
                // the user has logged in before and getLogin returns 0. Otherwise it is hidden,
                // whatever the number or the tapped state.
                if (PreferenceUtils.getInstance().getExists(mContext)) {// 之前登录过
                    if (PreferenceUtils.getInstance().getLogin(mContext) == 0) { // 已经登录了
                        ViewGroup.LayoutParams param = viewHolder.new_tv.getLayoutParams();
                        param.width = dotSize;
                        param.height = dotSize;
                        viewHolder.new_tv.setLayoutParams(param);
                        viewHolder.new_tv.setVisibility(View.VISIBLE);
                    } else { // 已经登出或登录过期
                        viewHolder.new_tv.setVisibility(View.GONE);
                    }
                } else {// 未登录过
                    viewHolder.new_tv.setVisibility(View.GONE);
                }
            }
        }

        // The listener is replaced on each bind and reads mData at click time through the captured
        // position.
        convertView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String jumpto = mData.get(position).getJumpTo();
                LogUtil.e("jumpto", jumpto);
                String title = mData.get(position).getTitle();
                // marked records whether this click added the title, so the catch block below can
                // undo only its own change. The task center is never added, so its dot depends
                // only on login.
                boolean marked = !IndexFragment.mQuickEntryShow.contains(title) && !title.equals("任务中心");
                if (marked) {
                    IndexFragment.mQuickEntryShow.add(title);
                }
                // Priority order: a non-empty versionMsg wins, then a shareUrl, and only then
                // jumpTo.
                if (!TextUtils.isEmpty(mData.get(position).getVersionMsg())) {
                    mContext.showToast(mData.get(position).getVersionMsg());
                } else if (!TextUtils.isEmpty(mData.get(position).getShareUrl())) {
                    // Sharing needs login (getLogin == 0). A non-empty jumpTo opens it in
                    // KKDWebActivity. Otherwise the share runs only when cached invite-friend data
                    // exists, and if it is missing the network toast appears.
                    if (PreferenceUtils.getInstance().getLogin(mContext) == 0) {
                        if (!TextUtils.isEmpty(jumpto)) {
                            Intent intent = new Intent(mContext, KKDWebActivity.class);
                            intent.putExtra("url", jumpto);
                            mContext.startActivity(intent);
                        } else {
                            InviteFriendShare inviteFriendShare = PreferenceUtils.getInstance().getInviteFriend(mContext);
                            if (inviteFriendShare != null) {
                                mContext.toShareURL(mContext, mData.get(position).getShareUrl(), mData.get(position).getShareTitle(), mData.get(position).getShareFuTitle(), mData.get(position).getShareLogo());
                            } else {
                                mContext.showToast("请检查您的网络设置");
                            }
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                } else {
                    // A jumpTo without "http" is taken as an activity class name inside
                    // com.zaldenix.kkdapp and opened by component.
                    if (jumpto.indexOf("http") < 0) {
                        try {
                            // The three sign-in titles go to the activity's SignIn with the tapped
                            // title once the user is logged in.
                            if (title.equals("签到") || title.equals("补签") || title.equals("已签到")) {
                                if (PreferenceUtils.getInstance().getLogin(mContext) != 0) {
                                    //没有登录
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    mContext.SignIn(title);
                                }
                            } else if (title.equals("任务中心")) {
                                if (PreferenceUtils.getInstance().getLogin(mContext) != 0) {
                                    //没有登录
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    jump(jumpto);
                                }
                            } else {

                                jump(jumpto);
                            }
                        } catch (Exception e) {
                            // If launching fails, for example startActivity throwing because no
                            // activity matches the class name, the title is removed again. The
                            // early return skips onItemChange, so the count and the new flag stay
                            // as they were.
                            e.printStackTrace();
                            if (marked) {
                                IndexFragment.mQuickEntryShow.remove(title);
                            }
                            return;
                        }
                    } else {
                        if (!TextUtils.isEmpty(jumpto)) {
                            Intent intent = new Intent(mContext, KKDWebActivity.class);
                            intent.putExtra("url", jumpto);
                            mContext.startActivity(intent);
                        }
                    }
                }
                // Reached on every path except the caught exception, including the toast and
                // login-redirect paths. So even a tap that only opened login clears the badge
                // data.
                onItemChange(position);
            }
        });
        return convertView;
    }

    private void jump(String jumpto) {
        // jumpTo must be a fully qualified class name, resolved inside the com.zaldenix.kkdapp
        // package. For example, a jumpTo naming an activity class under that package opens that
        // activity directly. FLAG_ACTIVITY_NEW_TASK is added to the intent.
        ComponentName componet = new ComponentName("com.zaldenix.kkdapp", jumpto);
        Intent intent = new Intent();
        intent.setComponent(componet);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void onItemChange(final int position) {
        // Setting the number to -1 hides the dot on the next bind, unless isNew is set or the
        // title is the task center. notifyDataSetChanged asks the list to rebind.
        mData.get(position).setNumber(-1);
        notifyDataSetChanged();
        if (mData.get(position).getIsNew() == 1) {
            mData.get(position).setIsNew(0);
            // isNew is cleared locally before the report. Both callbacks are empty, so a failed
            // report is ignored and the flag is not restored.
            KkdHttpMagager.getInstance().reportNewImg(mContext, mData.get(position).getImgId(), "index", new HttpCallBack() {
                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                }

                @Override
                public void onFailure(int statusCode, String desc) {

                }
            });
        }
    }

    /**
     * Holds the image, title and badge views of one row, cached in the row view's tag.
     */
    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView new_tv;
    }

}
