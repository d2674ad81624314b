/*
 * Binds a list of customers to inflated rows and, under each row, shows that customer's
 * second-level friends. getView fills the text fields. It then takes the friends response cached
 * in marray if marrayIds shows it belongs to the same customer id, and otherwise calls
 * quesetTwoFriends, whose success callback caches the response and calls twoImage. twoImage
 * switches between the empty and non-empty layouts and, for a non-empty list, adds one avatar per
 * entry to two_ll and makes bis_rl open TwoFriendsActivity. The caches are keyed by row position
 * and are emptied only by clearTwoFriendData, after which the next getView for each row requests
 * again.
 */
package com.zaldenix.kkdapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.CheckMainUrlActivity;
import com.zaldenix.kkdapp.activity.TwoFriendsActivity;
import com.zaldenix.kkdapp.http.entity.MyRecommendFriendDataList;
import com.zaldenix.kkdapp.http.entity.TwoFriendsData;
import com.zaldenix.kkdapp.http.entity.TwoFriendsDataList;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class MyRecommendFriendAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because the image click handlers cast it to call
     * overridePendingTransition.
     */
    private Context mContext;
    /**
     * Held by reference and read on every call, so each position passed to getView and twoImage
     * must index into it.
     */
    private List<MyRecommendFriendDataList> dataList;
    /**
     * Keyed by row position: true when the last friends list rendered for that row had entries,
     * false when it was empty.
     */
    private HashMap<Integer,Boolean> mHashMap =null;
    /**
     * Keyed by row position: the second-level response, stored on success and reused on later
     * getView calls while the row still shows the same customer.
     */
    public HashMap<Integer,TwoFriendsData> marray = null;
    /**
     * Keyed by row position: the customer id whose response is cached in marray.
     */
    private HashMap<Integer,String> marrayIds = null;
    /**
     * Holds the cached response looked up by the getView call in progress, and getView overwrites
     * it each time.
     */
    private TwoFriendsData mData = null;
    /**
     * Keyed by row position: set to true once twoImage has added avatars and the click listener
     * for that row.
     */
    private HashMap<Integer,Boolean> twoHashMap =null;
    /**
     * Last toast shown, kept so showToast can cancel it before showing the next one.
     */
    Toast mToast;

    /**
     * Creates the four position-keyed maps empty and keeps the given list reference itself, not a
     * copy.
     */
    @SuppressLint("UseSparseArrays")
    public MyRecommendFriendAdapter(Context context,List<MyRecommendFriendDataList> data){
        this.mContext = context;
        this.dataList = data;
        mHashMap = new HashMap<Integer, Boolean>();
        marray = new HashMap<Integer, TwoFriendsData>();
        marrayIds = new HashMap<Integer, String>();
        twoHashMap =new HashMap<Integer, Boolean>();
    }

    /**
     * Asks the server for the friends of friendCustomerId and renders them into the views handed
     * in, which are the ones the calling getView inflated for position. Nothing is drawn until the
     * callback runs.
     */
    public void quesetTwoFriends(final String friendCustomerId,final ImageView advance,final TextView headcount,final TextView two_null,final RoundImageView twohead, final ViewGroup two_ll, final RelativeLayout bis_rl, final int position){

        KkdHttpMagager.getInstance().getTwoFriendsManager(mContext, 1, 5,friendCustomerId, TwoFriendsData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The cast relies on TwoFriendsData.class being passed as the response type in the
                // request above.
                TwoFriendsData data = (TwoFriendsData) responseBody;
                marray.put(position,data);
                // Storing the id with the response lets getView check later whether position still
                // shows this customer before reusing the cached data.
                marrayIds.put(position,friendCustomerId);
                twoImage(data,two_ll,bis_rl,position,advance,headcount,two_null,twohead);
            }

            // A failure caches nothing, so the next getView for this position sends the request
            // again, and meanwhile the row keeps its inflated state.
            @Override
            public void onFailure(int statusCode, String desc) {
            }
        });

    }

    /**
     * Needs data.getDataList() to be non-null, since its size is read at once. An empty list shows
     * two_null and twohead, while a non-empty one shows advance and the total count, e.g. a total
     * count of 12 gives "12人".
     */
    public void twoImage(TwoFriendsData data,final ViewGroup two_ll, RelativeLayout bis_rl, int position,ImageView advance,TextView headcount,TextView two_null,RoundImageView twohead){

        final List<TwoFriendsDataList> tdataList = data.getDataList();
        LogUtil.e("position",""+position);
        LogUtil.e("tdataList.size()",""+tdataList.size());
        if (tdataList.size() <= 0) {
            LogUtil.e("测试1","aaaa");
            advance.setVisibility(View.GONE);
            headcount.setVisibility(View.GONE);
            two_null.setVisibility(View.VISIBLE);
            mHashMap.put(position,false);
            twohead.setVisibility(View.VISIBLE);
        }else if(tdataList.size() > 0){
            LogUtil.e("测试2","bbbbb");
            advance.setVisibility(View.VISIBLE);
            headcount.setVisibility(View.VISIBLE);
            two_null.setVisibility(View.GONE);
            twohead.setVisibility(View.GONE);
            headcount.setText(data.getTotalCount()+"人");
            mHashMap.put(position,true);
        }
        // Both branches above have just stored a value for position, so this block runs exactly
        // when tdataList has entries.
        if (mHashMap.size() > 0 && mHashMap.get(position) != null) {

            if(mHashMap.get(position)){
                if(tdataList.size() > 0) {

                    // Uses the customer id now in dataList at position, and FriendOnClickListener
                    // acts on the bis_rl id, so this opens TwoFriendsActivity for that customer.
                    bis_rl.setOnClickListener(new FriendOnClickListener(dataList.get(position).getCustomerId()));

                    twoHashMap.put(position,true);

                    for (int i = 0; i < tdataList.size(); i++) {
                        final RoundImageView mRoundImageView = new RoundImageView(mContext);

                        int mSize = SystemUtils.dip2px(mContext, 8);
                        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(mSize, mSize);
                        mRoundImageView.setLayoutParams(mLayoutParams);
                        // Captured as final so the click handler below opens the same url this
                        // avatar was built from.
                        final String url = tdataList.get(i).getUserHeadUrl();
                        // A null or empty url gets the local placeholder drawable instead of a
                        // network load.
                        if(TextUtils.isEmpty(url)){
                            mRoundImageView.setImageResource(R.drawable.myrecommendfriend_bis);
                        }else{
                            ImageLoader.getInstance().displayImage(tdataList.get(i).getUserHeadUrl(), mRoundImageView);
                        }
                        int imageSize = SystemUtils.dip2px(mContext, 24);
                        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
                        // Only the first avatar has no left margin, and each one has a 5dp right
                        // margin, so neighbours sit 10dp apart. For example, three avatars take
                        // 72dp of images plus 25dp of margins.
                        if (i == 0)
                            frameParams.leftMargin = 0;
                        else
                            frameParams.leftMargin = SystemUtils.dip2px(mContext, 5);
                        frameParams.rightMargin = SystemUtils.dip2px(mContext, 5);
                        // Appends to two_ll, and nothing in this method removes children that were
                        // added earlier.
                        two_ll.addView(mRoundImageView, frameParams);
                        mRoundImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the same extras as the head-image click in getView: mode
                                // "1" and the image url.
                                Intent intent = new Intent(mContext, CheckMainUrlActivity.class);
                                intent.putExtra("mode", "1");
                                intent.putExtra("url", url);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * 显示toast
     */
    public void showToast(String hintLanguage){
        // Cancelling first makes a new message replace the one on screen rather than queue behind
        // it.
        if(mToast != null){
            mToast.cancel();
            mToast= null;
        }
        mToast = Toast.makeText(mContext, hintLanguage, Toast.LENGTH_SHORT);
        mToast.show();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView, so every call rebuilds the
        // child views and renders the friends section again.
        final View view = View.inflate(mContext, R.layout.my_recommend_friend_item, null);
        TextView num_tiyanjin = (TextView) view.findViewById(R.id.num_tiyanjin);
        LinearLayout award = (LinearLayout) view.findViewById(R.id.award_ll);
        TextView userphone = (TextView) view.findViewById(R.id.userphone);
        TextView username = (TextView) view.findViewById(R.id.username);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView friend = (TextView) view.findViewById(R.id.friend);
        RelativeLayout bis_rl = (RelativeLayout) view.findViewById(R.id.bis_rl);
        ImageView advance = (ImageView) view.findViewById(R.id.advance);
        TextView headcount = (TextView) view.findViewById(R.id.headcount);
        TextView two_null = (TextView) view.findViewById(R.id.two_null);
        RoundImageView mHead = (RoundImageView) view.findViewById(R.id.head);
        RoundImageView twohead = (RoundImageView) view.findViewById(R.id.twohead);
        ViewGroup two_ll = (ViewGroup) view.findViewById(R.id.two_ll);

        userphone.setTag(position);
        userphone.setText(dataList.get(position).getCustomerName());
        username.setTag(position);
        username.setText(dataList.get(position).getCustomerRealname());
        time.setTag(position);
        time.setText("注册时间："+dataList.get(position).getAddDate());
        friend.setTag(position);

        num_tiyanjin.setTag(position);
        num_tiyanjin.setText(dataList.get(position).getInviteExperAmount()+"元");


        // Status 1 picks the first color, and every other value picks the second.
        if(dataList.get(position).getInviteExperStatus() == 1){
            num_tiyanjin.setTextColor(Color.parseColor("#ff5e34"));
        }else{
            num_tiyanjin.setTextColor(Color.parseColor("#a5a5a5"));
        }


        mHead.setTag(position);
        mHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CheckMainUrlActivity.class);
                intent.putExtra("mode", "1");
                // Read when tapped, so the url reflects dataList at that moment rather than at
                // bind time.
                intent.putExtra("url", dataList.get(position).getUserHeadUrl());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
        ImageLoader.getInstance().displayImage(dataList.get(position).getUserHeadUrl(),mHead);


        friend.setText(dataList.get(position).getAmount()+"元");
        award.setTag(position);
        award.setOnClickListener(new FriendOnClickListener(dataList.get(position).getCustomerId()));

        bis_rl.setTag(position);
        advance.setTag(position);
        headcount.setTag(position);
        two_null.setTag(position);
        twohead.setTag(position);
        two_ll.setTag(position);

        // The cached response counts only if it was stored for the customer now at this position.
        // For example, if a refresh moves another customer to position 3, the ids differ, mData
        // becomes null and a new request is sent.
        mData = marray.get(position);
        if(mData != null && !TextUtils.equals(marrayIds.get(position), dataList.get(position).getCustomerId())){
            mData = null;
        }
        LogUtil.e("position",""+position);
        LogUtil.e("dataList.get(position).getCustomerId()",dataList.get(position).getCustomerId());
        // A cache hit renders at once, while a miss renders later from the network callback.
        if(mData == null) {
            quesetTwoFriends(dataList.get(position).getCustomerId(),advance,headcount,two_null,twohead,two_ll,bis_rl,position);
        }else{
            twoImage(mData,two_ll,bis_rl,position,advance,headcount,two_null,twohead);
        }
        return view;
    }

    //好友点击跳转
    class FriendOnClickListener implements View.OnClickListener {

        /**
         * Reused and overwritten on each bis_rl click.
         */
        Intent intent;
        private String customerId;

        public FriendOnClickListener(String customerId){
            this.customerId = customerId;
        }

        @Override
        public void onClick(View v) {
            // Only clicks on a view with id bis_rl open a screen, and any other id does nothing.
            switch (v.getId()) {
                // 点击跳转到二级好友列表
                case R.id.bis_rl:
                    intent = new Intent(mContext, TwoFriendsActivity.class);
                    intent.putExtra("customerId", customerId);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This resets mData and the responses cached in marray.
     */
    public void clearTwoFriendData(){
        mData = null;
        marray.clear();
        // Clearing the ids together with the responses keeps both maps in step, while mHashMap and
        // twoHashMap are left as they are.
        marrayIds.clear();
    }
}
