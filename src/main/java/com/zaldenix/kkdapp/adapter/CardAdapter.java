/*
 * Builds the rows of a home-screen ListView from four lists: a two-card banner row, section label
 * rows, one recommended-product row and a run of image rows for activities. getCount and getView
 * share one row layout: when bannerTwo has entries, the banner row takes position 0 and every
 * later row moves down by one. Each row type has its own builder that reuses a convertView only
 * when its tag holds that builder's holder type. The recommended row stores recommendType in a
 * field, and TenderOnclick reads that field, together with the balance pushed in through
 * updateBalance, at click time to choose which activity to open.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.CreditParticularsActivity;
import com.zaldenix.kkdapp.activity.EveryDayParticularsActivity;
import com.zaldenix.kkdapp.activity.EveryDayTenderActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.ParticularsActivity;
import com.zaldenix.kkdapp.activity.TenderAffirmActivity;
import com.zaldenix.kkdapp.http.entity.BannerTwoItem;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.http.entity.HomeRecommendList;
import com.zaldenix.kkdapp.http.entity.HomeTender;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.PolygonView;
import com.zaldenix.kkdapp.view.RoundTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for the home list; getItem and getItemId just echo the position, so callers get no data
 * objects back from it.
 */
public class CardAdapter extends BaseAdapter{

    /**
     * Values for the sectionType argument of getLableItemView; 0 picks the recommend label view, 1
     * the notice label view.
     */
    private final static int LABLE_ITEM_TYPE_RECOMMEND = 0;
    private final static int LABLE_ITEM_TYPE_NOTICE = 1;

    /**
     * Number of product rows in the recommend section; getCount adds one more row for that
     * section's label.
     */
    public final static int  RECOMMEND_LIST_ITEM_SIZE = 1;

    public final static int LABLE_ITEM_POSITION_RECOMMEND = 0;
    /**
     * Evaluates to 0 + 1 + 1 = 2, the index of the notice label row when there is no banner row.
     */
    public final static int RECOMMEND_POSITION_NOTICE = LABLE_ITEM_POSITION_RECOMMEND + RECOMMEND_LIST_ITEM_SIZE + 1;
    public final static int LABLE_ITEM_POSITION_NOTICE = 4;

    /**
     * Refreshed from recommendList in getRecommendItemView and read again by TenderOnclick when a
     * click arrives, so a click follows the type of the most recently bound recommend row; 2 is
     * the ordinary bid branch.
     */
    private int recommendType;//1 天天赚
    /**
     * Only set through updateBalance; TenderOnclick compares it with 0 when the user has no bound
     * card to choose between the top-up entry screen and the direct tender screen.
     */
    private double balance;
    /**
     * Formats amounts with exactly two decimals after they are scaled by 0.01, so 123456 becomes
     * "1234.56".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Shared by the banner click listeners and overwritten on every such click; TenderOnclick
     * keeps its own intent field.
     */
    private Intent intent;
    private Context mContext;
    LayoutInflater mLayoutInflater;

    private TranslateAnimation animation;
    /**
     * The four lists are kept by reference, and getCount and getView read their current sizes on
     * every call, so none may be null and changes show up once the list is notified.
     */
    private List<HomeRecommend> activities;
    private List<HomeTender> bidList;
    private List<HomeRecommendList> recommendList;
    private List<BannerTwoItem> bannerTwo;


    /**
     * Inflates the two label rows once here; getLableItemView always returns these same views
     * instead of building new ones.
     */
    public CardAdapter(Context context, List<HomeRecommend> activities, List<HomeTender> bidList, List<HomeRecommendList> recommendList, List<BannerTwoItem> bannerTwo) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        this.activities = activities;
        this.bidList = bidList;
        this.recommendList = recommendList;
        this.bannerTwo = bannerTwo;
        //动画效果
        animation = new TranslateAnimation(0, SystemUtils.dip2px(mContext, 15), 0, 0);
        animation.setInterpolator(new OvershootInterpolator(8f));
        animation.setDuration(1000);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);

        // Inflated without a parent, so the layout's root layout parameters are not applied until
        // the ListView attaches the view.
        view1 = LayoutInflater.from(mContext).inflate(R.layout.list_item_lable, null);
        view2 = LayoutInflater.from(mContext).inflate(R.layout.list_item_lable, null);
    }

    /**
     * Counts one banner row if bannerTwo is non-empty, one label plus one row per activity, and
     * one label plus RECOMMEND_LIST_ITEM_SIZE rows for recommendations; with 2 banner items, 3
     * activities and 1 recommendation that is 1 + 4 + 2 = 7.
     */
    @Override
    public int getCount() {
        int size = 0  ;
        if( bannerTwo.size() > 0 ){
            size += 1;
        }
        if(activities.size()>0){
            size += activities.size() +1;
        }
        if(recommendList.size() > 0){
            size += RECOMMEND_LIST_ITEM_SIZE + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps each position to a row builder: with a banner the order is banner 0, recommend label 1,
     * recommend row 2, notice label 3, activities from 4; without one, every index drops by one
     * and activities start at 3.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if( bannerTwo.size() > 0){
            if( position == 0 ){
                return getPromptItemView(position, convertView, parent);
            }else if( position == 1 ){
                return getLableItemView(LABLE_ITEM_TYPE_RECOMMEND, position, convertView, parent);
            }else if (position == 2){
                return getRecommendItemView(position, convertView, parent);
            }else if( position == 3 ){
                return getLableItemView(LABLE_ITEM_TYPE_NOTICE, position, convertView, parent);
            }else{
                return getNoticeItemView(position, convertView, parent);
            }

        }else{
            if (position == 0) {
                return getLableItemView(LABLE_ITEM_TYPE_RECOMMEND, position, convertView, parent);
            }else if (position == 1) {
                return getRecommendItemView(position, convertView, parent);
            }else if (position == 2) {
                return getLableItemView(LABLE_ITEM_TYPE_NOTICE, position, convertView, parent);
            }else{
                return getNoticeItemView(position, convertView, parent);
            }
        }

    }

    /**
     * Fills both banner cards from bannerTwo entries 0 and 1 on every bind, so bannerTwo needs at
     * least two elements whenever this row is shown.
     */
    private View getPromptItemView(final int position, View convertView, ViewGroup parent){
        PromptViewHolder holder;
        // The tag check keeps a recycled row of another type from being cast to the wrong holder;
        // in that case a fresh banner layout is inflated.
        if(convertView != null && convertView.getTag() instanceof PromptViewHolder){
            holder = (PromptViewHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.homefragment_one_item,null);
            holder = new PromptViewHolder();
            holder.sign_type = (RoundTextView) convertView.findViewById(R.id.sign_type);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.interest_tv = (TextView) convertView.findViewById(R.id.interest_tv);
            holder.term_tv = (TextView) convertView.findViewById(R.id.term_tv);
            holder.term_company = (TextView) convertView.findViewById(R.id.term_company);
            holder.tiyan_sign_type = (RoundTextView) convertView.findViewById(R.id.tiyan_sign_type);
            holder.tiyan_content = (TextView) convertView.findViewById(R.id.tiyan_content);
            holder.tiyan_interest_tv = (TextView) convertView.findViewById(R.id.tiyan_interest_tv);
            holder.tiyan_term_tv = (TextView) convertView.findViewById(R.id.tiyan_term_tv);
            holder.tiyan_term_company = (TextView) convertView.findViewById(R.id.tiyan_term_company);

            holder.novice_ll = (LinearLayout) convertView.findViewById(R.id.novice_ll);
            holder.tiyan_ll = (LinearLayout) convertView.findViewById(R.id.tiyan_ll);

            holder.interest_company = (TextView) convertView.findViewById(R.id.interest_company);

            holder.up_img1 = (ImageView) convertView.findViewById(R.id.up_img1);
            holder.up_img = (ImageView) convertView.findViewById(R.id.up_img);

            convertView.setTag(holder);
        }
        // Every colour string goes through Color.parseColor, which throws IllegalArgumentException
        // for a value it cannot parse, so a bad colour from the server fails the whole row.
        holder.sign_type.setRoundBackground(Color.parseColor(bannerTwo.get(0).getColor()));
        holder.sign_type.setText(bannerTwo.get(0).getTitle());
        holder.content_tv.setText(bannerTwo.get(0).getContent());
        holder.interest_tv.setText(bannerTwo.get(0).getInterest());
        LogUtil.e("Color", "" + bannerTwo.get(0).getColor());
        LogUtil.e("Color", "" + Color.parseColor(bannerTwo.get(0).getColor()));
        holder.interest_tv.setTextColor(Color.parseColor(bannerTwo.get(0).getColor()));
        holder.interest_company.setTextColor(Color.parseColor(bannerTwo.get(0).getColor()));
        holder.term_tv.setTextColor(Color.parseColor(bannerTwo.get(0).getColor()));
        holder.term_tv.setText("" + bannerTwo.get(0).getPeriod());
        holder.term_company.setTextColor(Color.parseColor(bannerTwo.get(0).getColor()));
        holder.term_company.setText(bannerTwo.get(0).getPeriodType());
        // Opening the first card reads bannerTwo at click time, not bind time; product type 3
        // leads to the credit details screen and any other type to the ordinary details screen,
        // both with the bidId extra.
        holder.novice_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bidId = bannerTwo.get(0).getBidId();
                if (bannerTwo.get(0).getProductType() == 3) {
                    intent = new Intent(mContext, CreditParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, ParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    mContext.startActivity(intent);
                }

            }
        });
        // Shows up_img1 while the first card is pressed; the listener returns false, so the click
        // listener above still fires.
        holder.novice_ll.setOnTouchListener(new MyOnTouch(holder.up_img1));
        // The second card mirrors the first using entry 1, but it only sets the period text and
        // its colour on the term fields.
        holder.tiyan_sign_type.setRoundBackground(Color.parseColor(bannerTwo.get(1).getColor()));
        holder.tiyan_sign_type.setText(bannerTwo.get(1).getTitle());
        holder.tiyan_content.setText(bannerTwo.get(1).getContent());
        holder.tiyan_interest_tv.setText(bannerTwo.get(1).getInterest());
        holder.tiyan_interest_tv.setTextColor(Color.parseColor(bannerTwo.get(1).getColor()));
        holder.tiyan_term_tv.setTextColor(Color.parseColor(bannerTwo.get(1).getColor()));
        holder.tiyan_term_tv.setText("" + bannerTwo.get(1).getPeriod());
        holder.tiyan_term_company.setText("" + bannerTwo.get(1).getPeriod());
        holder.tiyan_term_company.setText(bannerTwo.get(1).getPeriodType());
        // Same routing as the first card: product type 3 opens CreditParticularsActivity, anything
        // else ParticularsActivity.
        holder.tiyan_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bidId = bannerTwo.get(1).getBidId();
                if (bannerTwo.get(1).getProductType() == 3) {
                    intent = new Intent(mContext, CreditParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    mContext.startActivity(intent);
                } else {
                    intent = new Intent(mContext, ParticularsActivity.class);
                    intent.putExtra("bidId", bidId);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.tiyan_ll.setOnTouchListener(new MyOnTouch(holder.up_img));
        return convertView;
    }
    /**
     * Holds the views of both banner cards: the unprefixed fields belong to the first card
     * (novice_ll) and the tiyan_ fields to the second (tiyan_ll).
     */
    private class PromptViewHolder{
        RoundTextView sign_type ;//标的类型
        TextView content_tv;//标的名称
        TextView interest_tv;//标的信息
        TextView term_tv;//标的期限信息
        TextView term_company;
        TextView interest_company;
        RoundTextView tiyan_sign_type ;//标的类型
        TextView tiyan_content;//标的名称
        TextView tiyan_interest_tv;//标的信息
        TextView tiyan_term_tv;//标的期限信息
        TextView tiyan_term_company;

        LinearLayout novice_ll;
        LinearLayout tiyan_ll;

        ImageView up_img1;
        ImageView up_img;
    }


    /**
     * Ignores convertView and returns the shared view1 or view2, setting the icon and text and
     * restarting the slide animation on each bind; both views are shared by the same animation
     * object.
     */
    private View getLableItemView(int sectionType, int position, View convertView, ViewGroup parent) {
        if (sectionType == LABLE_ITEM_TYPE_RECOMMEND) {
            ImageView mLableIcon = (ImageView) view1.findViewById(R.id.lable_icon);
            TextView mLableText = (TextView) view1.findViewById(R.id.lable_text);
            mLableIcon.setImageResource(R.drawable.home_icon_recommend);
            mLableText.setText(mContext.getString(R.string.lable_recommend));
            view1.startAnimation(animation);
            return view1;
        } else if (sectionType == LABLE_ITEM_TYPE_NOTICE) {
            ImageView   mLableIcon = (ImageView) view2.findViewById(R.id.lable_icon);
            TextView     mLableText = (TextView) view2.findViewById(R.id.lable_text);
            mLableIcon.setImageResource(R.drawable.home_icon_notice);
            mLableText.setText(mContext.getString(R.string.lable_notice));
            view2.startAnimation(animation);
            return view2;
        }

        // Reached only for a sectionType other than the two label constants, which getView never
        // passes.
        return null;
    }
    private class LableItemViewHolder{
        public ImageView mLableIcon;
        public TextView     mLableText;
    }
    /**
     * Created in the constructor and reused for the life of the adapter; view1 is the recommend
     * label, view2 the notice label.
     */
    private View view1;
    private View view2;

    /**
     * Fills the single recommended-product row from recommendList for type 1 or from
     * bidList.get(0) for type 2, and wires the same row-click and buy-button listeners for both.
     */
    private View getRecommendItemView(int position, View convertView, ViewGroup parent) {
        final RecommendItemViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof RecommendItemViewHolder) {
            holder = (RecommendItemViewHolder) convertView.getTag();
        } else {
            holder = new RecommendItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_recommend, null);
            holder.notice_top = (LinearLayout) convertView.findViewById(R.id.notice_top);
            holder.bid = (TextView) convertView.findViewById(R.id.bid);
            holder.down_img = (ImageView) convertView.findViewById(R.id.down_img);

            convertView.setTag(holder);
        }
        // When recommendList is empty the field keeps whatever type it held before, so the branch
        // below follows the last known type.
        if (recommendList.size() > 0) {
            recommendType = recommendList.get(0).getRecommendType();
        }

        // Type 1 reads quota figures from recommendList.get(0).getData(), yet its listeners still
        // read bidList.get(0), so bidList must hold an element in this branch as well.
        if (recommendType == 1) {
            holder.recommend_title = (TextView) convertView.findViewById(R.id.recommend_title);
            holder.recommend_title.setText(recommendList.get(0).getData().getTitle());
            holder.tender_ico = (PolygonView) convertView.findViewById(R.id.pv);
            holder.tender_ico.setText("天天赚");
            holder.tender_ico.setBackgroundResource(R.drawable.home_y);
            holder.recommend_interest_price = (TextView) convertView.findViewById(R.id.recommend_interest_price);
            holder.recommend_interest_price.setText(recommendList.get(0).getData().getInterestDisplay());
            holder.recommend_rental = (TextView) convertView.findViewById(R.id.recommend_rental);
            holder.recommend_rental.setText("开放额度（元）");
            // Scales the raw amount by 0.01 before formatting, for example 500000 becomes
            // "5000.00".
            String bidAmount = df.format(recommendList.get(0).getData().getAmount() * 0.01);

            holder.recommend_rental_price = (TextView) convertView.findViewById(R.id.recommend_rental_price);
            holder.recommend_rental_price.setText(bidAmount);
            holder.recommend_deadline = (TextView) convertView.findViewById(R.id.recommend_deadline);
            holder.recommend_deadline.setText("剩余额度（元）");
            holder.recommend_deadline_price = (TextView) convertView.findViewById(R.id.recommend_deadline_price);
            //剩余额度=封顶额度-已投额度
            final String freeAmount = df.format((recommendList.get(0).getData().getAmount() - recommendList.get(0).getData().getBuyFreeAmountSum()) * 0.01);
            holder.recommend_deadline_price.setText(freeAmount);
            // Passes freeAmount as the bidPeriod argument; the type-1 click paths only forward it
            // as the "surplus" string and never parse it, so the decimal text is safe there.
            holder.notice_top.setOnClickListener(new TenderOnclick(recommendList.get(0).getData().getYuebaoId(), recommendList.get(0).getData().getTitle(), freeAmount, bidList.get(0).getLowestAmount(), bidList.get(0).getAmountMultiple(), bidList.get(0).getBidPeriodType(), bidList.get(0).getInterestDisplay(), bidList.get(0).getBidFreeAmount(), bidList.get(0).getMaxAmountDisplay(), bidList.get(0).getBidAmount(), bidList.get(0).getTotalLixi(), 0));
            holder.bid.setText("认购");
            LogUtil.e("YuebaoId", recommendList.get(0).getData().getYuebaoId());
            holder.bid.setOnClickListener(new TenderOnclick(recommendList.get(0).getData().getYuebaoId(), recommendList.get(0).getData().getTitle(), freeAmount, bidList.get(0).getLowestAmount(), bidList.get(0).getAmountMultiple(), bidList.get(0).getBidPeriodType(), bidList.get(0).getInterestDisplay(), bidList.get(0).getBidFreeAmount(), bidList.get(0).getMaxAmountDisplay(), bidList.get(0).getBidAmount(), bidList.get(0).getTotalLixi(), 0));
        }else{
            // Any type other than 1 or 2 binds nothing here, so a recycled row keeps the texts and
            // listeners from its earlier bind.
            if (recommendType == 2) {
                holder.recommend_title = (TextView) convertView.findViewById(R.id.recommend_title);
                holder.recommend_title.setText(bidList.get(0).getBidTitle());
                holder.tender_ico = (PolygonView) convertView.findViewById(R.id.pv);


                // Sizes the badge in pixels from dp: w is its width, ts its text size, h the
                // height of the rectangular part (1.5 × ts), and tx centres a name of ts-wide
                // characters horizontally.
                int w = SystemUtils.dip2px(mContext,53);
                int ts  = SystemUtils.dip2px(mContext,10);
                float verticalOffset = 1.5f;
                int h = (int) (ts*verticalOffset);
                int tx = (w - ts * bidList.get(0).getBidTypeName2().length())/2;
                // With w = 53, ts = 10 and a two-character name this gives h = 15, tx = (53 - 20)
                // / 2 = 16 and ty = (int) 12.5 = 12.
                int ty = (int)(ts* verticalOffset*5/6);
                // Five outline points: top-left, top-right, the two lower side corners at height h
                // and a point at (w/2, 2·ts) between them, giving a pentagon with a pointed
                // bottom; with the numbers above the tip sits at (26, 20).
                holder.tender_ico.setXY(0, 0, w, 0, w, h, w / 2, ts * 2, 0, h);
                holder.tender_ico.setTextSize(ts);
                holder.tender_ico.setTextXY(tx, ty);
                holder.tender_ico.setText(bidList.get(0).getBidTypeName2());
                holder.tender_ico.setBackground(Color.parseColor(bidList.get(0).getBidTypeColor2()));

                holder.recommend_interest_price = (TextView) convertView.findViewById(R.id.recommend_interest_price);
                holder.recommend_interest_tv = (TextView) convertView.findViewById(R.id.recommend_interest_tv);

                // An interest text longer than five characters gets the smaller 22sp size and
                // extra top padding so it fits; shorter text uses 34sp with the padding cleared,
                // which also undoes padding left on a recycled row.
                if (bidList.get(0).getInterestDisplay().length() > 5) {
                    holder.recommend_interest_tv.setPadding(0, 20, 0, 0);
                    holder.recommend_interest_price.setPadding(0, 18, 0, 0);
                    holder.recommend_interest_price.setTextSize(22);
                } else {
                    holder.recommend_interest_tv.setPadding(0, 0, 0, 0);
                    holder.recommend_interest_price.setPadding(0, 0, 0, 0);
                    holder.recommend_interest_price.setTextSize(34);
                }
                holder.recommend_interest_price.setText(bidList.get(0).getInterestDisplay());

                holder.recommend_rental_price = (TextView) convertView.findViewById(R.id.recommend_rental_price);
                // Integer division, so the amount is truncated rather than rounded, for example
                // 1234599 / 100 shows 12345.
                holder.recommend_rental_price.setText(bidList.get(0).getBidAmount() / 100 + "");

                holder.recommend_deadline_price = (TextView) convertView.findViewById(R.id.recommend_deadline_price);
                holder.recommend_deadline_price.setText(bidList.get(0).getBidPeriod() + "");

                holder.recommend_deadline = (TextView) convertView.findViewById(R.id.recommend_deadline);
                holder.recommend_deadline.setText("还款期限（" + bidList.get(0).getBidPeriodType() + "）");
                // Here the period is passed as a plain integer string, which Integer.parseInt in
                // TenderOnclick needs; the last argument carries the product type that chooses the
                // detail screen and business type.
                holder.notice_top.setOnClickListener(new TenderOnclick(bidList.get(0).getBidId(), bidList.get(0).getBidTitle(), bidList.get(0).getBidPeriod() + "", bidList.get(0).getAmountMultiple(), bidList.get(0).getLowestAmount(), bidList.get(0).getBidPeriodType(), bidList.get(0).getInterestDisplay(), bidList.get(0).getBidFreeAmount(), bidList.get(0).getMaxAmountDisplay(), bidList.get(0).getBidAmount(), bidList.get(0).getTotalLixi(), bidList.get(0).getProductType()));
                holder.bid.setOnClickListener(new TenderOnclick(bidList.get(0).getBidId(), bidList.get(0).getBidTitle(), bidList.get(0).getBidPeriod() + "", bidList.get(0).getAmountMultiple(), bidList.get(0).getLowestAmount(), bidList.get(0).getBidPeriodType(), bidList.get(0).getInterestDisplay(), bidList.get(0).getBidFreeAmount(), bidList.get(0).getMaxAmountDisplay(), bidList.get(0).getBidAmount(), bidList.get(0).getTotalLixi(), bidList.get(0).getProductType()));
            }
        }
        // Attached for every type so the down_img highlight shows while the row is pressed.
        holder.notice_top.setOnTouchListener(new MyOnTouch(holder.down_img));
        return convertView;
    }
    /**
     * Fields other than notice_top, bid and down_img are only looked up inside the branch that
     * uses them.
     */
    private class RecommendItemViewHolder {
        public RelativeLayout recom_rl;
        public TextView recommend_title;
        public PolygonView tender_ico;
        public TextView recommend_interest_price;
        public TextView recommend_rental;
        public TextView recommend_rental_price;
        public TextView recommend_deadline;
        public TextView recommend_deadline_price;
        public TextView bid;
        public TextView recommend_interest_tv;
        public LinearLayout notice_top;

        ImageView down_img;
    }

    /**
     * Shows one activity image per row, choosing the activity by subtracting the number of header
     * rows above it (4 with a banner, 3 without).
     */
    private View getNoticeItemView(int position, View convertView, ViewGroup parent) {
        NoticeItemViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof NoticeItemViewHolder) {
            holder = (NoticeItemViewHolder) convertView.getTag();
            // Resetting to the placeholder on reuse keeps the image from the row's earlier
            // activity off screen while the new image loads.
            holder.mImageView.setImageResource(R.drawable.home_ad);
        }else {
            holder = new NoticeItemViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.home_list_item, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.image);
            holder.down_image = (ImageView) convertView.findViewById(R.id.down_img);

            convertView.setTag(holder);
        }
        // The offsets match getView: with a banner, position 4 maps to activities.get(0), and
        // without one position 3 does.
        if (bannerTwo != null && bannerTwo.size() > 0) {
            ImageLoader.getInstance().displayImage(activities.get(position-4).getImage(),holder.mImageView,ImageUtils.defaultImage(R.drawable.home_ad));
        } else {
            ImageLoader.getInstance().displayImage(activities.get(position-3).getImage(),holder.mImageView,ImageUtils.defaultImage(R.drawable.home_ad));
        }
        // The position checks keep the same header offsets, so a click on position 5 with a banner
        // opens activities.get(1); only the banner branch also passes the "desc" extra.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerTwo != null) {
                    if (bannerTwo.size() > 0) {
                        if (position > 3) {
                            Intent intent = new Intent(mContext, KKDWebActivity.class);
                            intent.putExtra("titleName", activities.get(position - 4).getTitle());
                            intent.putExtra("desc", activities.get(position-4).getDesc());
                            String linkUrl = activities.get(position - 4).getUrl();
                            intent.putExtra("url", activities.get(position - 4).getUrl());
                            intent.putExtra("shareUrl", activities.get(position - 4).getShareUrl());
                            mContext.startActivity(intent);
                        }
                    } else if (bannerTwo.size() == 0) {
                        if (position > 2) {
                            Intent intent = new Intent(mContext, KKDWebActivity.class);
                            intent.putExtra("titleName", activities.get(position - 3).getTitle());
                            String linkUrl = activities.get(position - 3).getUrl();
                            intent.putExtra("url", activities.get(position - 3).getUrl());
                            intent.putExtra("shareUrl", activities.get(position - 3).getShareUrl());
                            mContext.startActivity(intent);
                        }
                    }
                } else if (position > 2) {
                    Intent intent = new Intent(mContext, KKDWebActivity.class);
                    intent.putExtra("titleName", activities.get(position-3).getTitle());
                    String linkUrl = activities.get(position-3).getUrl();
                    intent.putExtra("url", activities.get(position-3).getUrl());
                    intent.putExtra("shareUrl", activities.get(position-3).getShareUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        // Shows down_image while the image is pressed; returning false lets the click listener
        // above still run.
        holder.mImageView.setOnTouchListener(new MyOnTouch(holder.down_image));

        return convertView;
    }
    private class NoticeItemViewHolder{
        public ImageView mImageView;
        public ImageView down_image;
    }
    /**
     * Holds the tender values captured at bind time and serves two views: the buy button
     * (R.id.bid) and the whole row (R.id.notice_top), told apart by view id; recommendType and,
     * for row clicks, the recommendList figures are read at click time.
     */
    private class TenderOnclick implements View.OnClickListener{
        private Intent intent;
        private String bidId;
        private String bidTitle;
        private String bidPeriod;
        private long amountMultiple;
        private long lowestAmount;
        private String bidPeriodType;
        private String bidInterest;
        private long bidFreeAmount;
        private String maxAmount;
        private long bidAmount;
        private long totalLixi;
        private int productType;
        public TenderOnclick(String bidId, String bidTitle, String bidPeriod, long amountMultiple, long lowestAmount, String bidPeriodType, String bidInterest, long bidFreeAmount, String maxAmount, long bidAmount,long totalLixi,int productType) {
            this.bidId = bidId;
            this.bidTitle = bidTitle;
            this.bidPeriod = bidPeriod;
            this.amountMultiple = amountMultiple;
            this.lowestAmount = lowestAmount;
            this.bidPeriodType = bidPeriodType;
            this.bidInterest = bidInterest;
            this.bidFreeAmount = bidFreeAmount;
            this.maxAmount = maxAmount;
            this.bidAmount = bidAmount;
            this.totalLixi = totalLixi;
            this.productType = productType;
        }

        @Override
        public void onClick(View v) {
            // Clicks from views with any other id fall through the switch and do nothing.
            switch (v.getId()){
                case R.id.bid:
                    LogUtil.e("YuebaoId",bidId);
                    // Checks login first, then real-name status, then bound card; a failed check
                    // sends the user to login or to ForTenderActivity, and only a user with a
                    // bound card, or with a nonzero balance, goes straight to the tender screen.
                    if (PreferenceUtils.getInstance().getLogin(mContext) == 0){//已登录
                        if (PreferenceUtils.getInstance().getAutonym(mContext) == 1){//已实名
                            if ( PreferenceUtils.getInstance().getBoundBankCard(mContext)==1){//已绑卡
                                // Type 1 needs only the title, the remaining quota string and the
                                // id; type 2 sends the full bid values to TenderAffirmActivity.
                                if (recommendType == 1) {
                                    intent = new Intent(mContext, EveryDayTenderActivity.class);
                                    intent.putExtra("title",bidTitle);
                                    intent.putExtra("surplus", bidPeriod);
                                    intent.putExtra("yuebaoid", bidId);
                                    mContext.startActivity(intent);
                                } else if(recommendType == 2){
                                    // The two branches send the same extras and differ only in
                                    // businessType: "3" for product type 3, "1" for the rest.
                                    if (productType == 3) {
                                        intent = new Intent(mContext, TenderAffirmActivity.class);
                                        intent.putExtra("bidId", bidId);
                                        intent.putExtra("bidTitle", bidTitle);
                                        // Integer.parseInt throws NumberFormatException unless
                                        // bidPeriod is a plain integer string, which is why the
                                        // type-2 bind passes getBidPeriod() + "" here.
                                        intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                        intent.putExtra("amountMultiple", amountMultiple);
                                        intent.putExtra("lowestAmount", lowestAmount);
                                        intent.putExtra("bidPeriodType", bidPeriodType);
                                        intent.putExtra("bidInterest", bidInterest);
                                        intent.putExtra("bidFreeAmount", bidFreeAmount);
                                        intent.putExtra("maxAmount", maxAmount);
                                        intent.putExtra("bidAmount", bidAmount);
                                        intent.putExtra("totalLixi", totalLixi);
                                        intent.putExtra("businessType", "3");
                                        mContext.startActivity(intent);
                                    } else {
                                        intent = new Intent(mContext, TenderAffirmActivity.class);
                                        intent.putExtra("bidId", bidId);
                                        intent.putExtra("bidTitle", bidTitle);
                                        intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                        intent.putExtra("amountMultiple", amountMultiple);
                                        intent.putExtra("lowestAmount", lowestAmount);
                                        intent.putExtra("bidPeriodType", bidPeriodType);
                                        intent.putExtra("bidInterest", bidInterest);
                                        intent.putExtra("bidFreeAmount", bidFreeAmount);
                                        intent.putExtra("maxAmount", maxAmount);
                                        intent.putExtra("bidAmount", bidAmount);
                                        intent.putExtra("totalLixi", totalLixi);
                                        intent.putExtra("businessType", "1");
                                        mContext.startActivity(intent);
                                    }
                                }
                            }else{//未绑卡
                                // With no bound card and a zero balance, the user goes to
                                // ForTenderActivity with enterTypeFlag 4 for type 1 or 5 for type
                                // 2; a nonzero balance takes the same route as a bound card.
                                if(balance == 0){//余额为零
                                    if (recommendType == 1) {
                                        intent = new Intent(mContext, ForTenderActivity.class);
                                        intent.putExtra("enterTypeFlag", 4);
                                        intent.putExtra("title", bidTitle);
                                        intent.putExtra("surplus", bidPeriod);
                                        intent.putExtra("yuebaoid", bidId);
                                        mContext.startActivity(intent);
                                    } else if(recommendType == 2){
                                        if (productType == 3) {
                                            intent = new Intent(mContext, ForTenderActivity.class);
                                            intent.putExtra("enterTypeFlag", 5);
                                            intent.putExtra("bidId", bidId);
                                            intent.putExtra("bidTitle", bidTitle);
                                            intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                            intent.putExtra("amountMultiple", amountMultiple);
                                            intent.putExtra("lowestAmount", lowestAmount);
                                            intent.putExtra("bidPeriodType", bidPeriodType);
                                            intent.putExtra("bidInterest", bidInterest);

                                            intent.putExtra("bidFreeAmount", bidFreeAmount);
                                            intent.putExtra("maxAmount", maxAmount);
                                            intent.putExtra("bidAmount", bidAmount);
                                            intent.putExtra("totalLixi", totalLixi);
                                            intent.putExtra("businessType", "3");
                                            mContext.startActivity(intent);
                                        } else {
                                            intent = new Intent(mContext, ForTenderActivity.class);
                                            intent.putExtra("enterTypeFlag", 5);
                                            intent.putExtra("bidId", bidId);
                                            intent.putExtra("bidTitle", bidTitle);
                                            intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                            intent.putExtra("amountMultiple", amountMultiple);
                                            intent.putExtra("lowestAmount", lowestAmount);
                                            intent.putExtra("bidPeriodType", bidPeriodType);
                                            intent.putExtra("bidInterest", bidInterest);
                                            intent.putExtra("bidFreeAmount", bidFreeAmount);
                                            intent.putExtra("maxAmount", maxAmount);
                                            intent.putExtra("bidAmount", bidAmount);
                                            intent.putExtra("totalLixi", totalLixi);
                                            intent.putExtra("businessType", "1");
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }else {//余额不为零
                                    // Same destinations and extras as the bound-card case above.
                                    if (recommendType == 1) {
                                        intent = new Intent(mContext, EveryDayTenderActivity.class);
                                        intent.putExtra("title",bidTitle);
                                        intent.putExtra("surplus", bidPeriod);
                                        intent.putExtra("yuebaoid", bidId);
                                        mContext.startActivity(intent);
                                    } else if(recommendType == 2){
                                        if (productType == 3) {
                                            intent = new Intent(mContext, TenderAffirmActivity.class);
                                            intent.putExtra("bidId", bidId);
                                            intent.putExtra("bidTitle", bidTitle);
                                            intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                            intent.putExtra("amountMultiple", amountMultiple);
                                            intent.putExtra("lowestAmount", lowestAmount);
                                            intent.putExtra("bidPeriodType", bidPeriodType);
                                            intent.putExtra("bidInterest", bidInterest);
                                            intent.putExtra("bidFreeAmount", bidFreeAmount);
                                            intent.putExtra("maxAmount", maxAmount);
                                            intent.putExtra("bidAmount", bidAmount);
                                            intent.putExtra("totalLixi", totalLixi);
                                            intent.putExtra("businessType", "3");
                                            mContext.startActivity(intent);
                                        } else {
                                            intent = new Intent(mContext, TenderAffirmActivity.class);
                                            intent.putExtra("bidId", bidId);
                                            intent.putExtra("bidTitle", bidTitle);
                                            intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                            intent.putExtra("amountMultiple", amountMultiple);
                                            intent.putExtra("lowestAmount", lowestAmount);
                                            intent.putExtra("bidPeriodType", bidPeriodType);
                                            intent.putExtra("bidInterest", bidInterest);
                                            intent.putExtra("bidFreeAmount", bidFreeAmount);
                                            intent.putExtra("maxAmount", maxAmount);
                                            intent.putExtra("bidAmount", bidAmount);
                                            intent.putExtra("totalLixi", totalLixi);
                                            intent.putExtra("businessType", "1");
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }else{//未实名
                            // Users without real-name status always go through ForTenderActivity,
                            // using the same flags 4 and 5 as the zero-balance case.
                            if (recommendType == 1) {
                                intent = new Intent(mContext, ForTenderActivity.class);
                                intent.putExtra("enterTypeFlag", 4);
                                intent.putExtra("title", bidTitle);
                                intent.putExtra("surplus", bidPeriod);
                                intent.putExtra("yuebaoid", bidId);
                                mContext.startActivity(intent);
                            } else if (recommendType == 2) {
                                if (productType == 3) {
                                    intent = new Intent(mContext, ForTenderActivity.class);
                                    intent.putExtra("enterTypeFlag", 5);
                                    intent.putExtra("bidId", bidId);
                                    intent.putExtra("bidTitle", bidTitle);
                                    intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                    intent.putExtra("amountMultiple", amountMultiple);
                                    intent.putExtra("lowestAmount", lowestAmount);
                                    intent.putExtra("bidPeriodType", bidPeriodType);
                                    intent.putExtra("bidFreeAmount", bidFreeAmount);
                                    intent.putExtra("bidInterest", bidInterest);
                                    intent.putExtra("maxAmount", maxAmount);
                                    intent.putExtra("bidAmount", bidAmount);
                                    intent.putExtra("totalLixi", totalLixi);
                                    intent.putExtra("businessType", "3");
                                    mContext.startActivity(intent);
                                } else {
                                    intent = new Intent(mContext, ForTenderActivity.class);
                                    intent.putExtra("enterTypeFlag", 5);
                                    intent.putExtra("bidId", bidId);
                                    intent.putExtra("bidTitle", bidTitle);
                                    intent.putExtra("bidPeriod", Integer.parseInt(bidPeriod));
                                    intent.putExtra("amountMultiple", amountMultiple);
                                    intent.putExtra("lowestAmount", lowestAmount);
                                    intent.putExtra("bidPeriodType", bidPeriodType);
                                    intent.putExtra("bidFreeAmount", bidFreeAmount);
                                    intent.putExtra("bidInterest", bidInterest);
                                    intent.putExtra("maxAmount", maxAmount);
                                    intent.putExtra("bidAmount", bidAmount);
                                    intent.putExtra("totalLixi", totalLixi);
                                    intent.putExtra("businessType", "1");
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }else {
                        // Any login value other than 0 opens the login screen without tender
                        // extras.
                        intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                // A row click opens a details screen instead of starting a purchase, and it skips
                // the login checks.
                case R.id.notice_top:
                    if (recommendType == 1) {
                        intent = new Intent(mContext, EveryDayParticularsActivity.class);
                        // Recomputes the remaining quota from the current recommendList rather
                        // than the value captured at bind time, using the same (amount -
                        // buyFreeAmountSum) * 0.01 formula.
                        String surplus = df.format((recommendList.get(0).getData().getAmount() - recommendList.get(0).getData().getBuyFreeAmountSum()) * 0.01);
                        intent.putExtra("surplus", surplus);
                        intent.putExtra("title", recommendList.get(0).getData().getTitle());
                        intent.putExtra("amount", df.format(recommendList.get(0).getData().getAmount() * 0.01));
                        intent.putExtra("interests", df.format(recommendList.get(0).getData().getInterest() * 0.01));
                        intent.putExtra("bmout", recommendList.get(0).getData().getBidProgress());
                        // Percentage sold, truncated: 120000 / 500000 × 100 gives 24; when amount
                        // is 0 the double division gives NaN for a zero sum (cast to 0) or
                        // Infinity otherwise (cast to Integer.MAX_VALUE).
                        int Progressbmout = (int) (((double) recommendList.get(0).getData().getBuyFreeAmountSum() / (double) recommendList.get(0).getData().getAmount()) * 100);
                        intent.putExtra("Progressbmout", Progressbmout);
                        intent.putExtra("buyNumSum", recommendList.get(0).getData().getBuyNumSum());
                        intent.putExtra("yuebaoid", bidId);
                        mContext.startActivity(intent);
                    } else if (recommendType == 2) {
                        // Product type 3 opens the credit details screen and the others the
                        // ordinary one, both keyed only by bidId.
                        if (productType == 3) {
                            intent = new Intent(mContext, CreditParticularsActivity.class);
                            intent.putExtra("bidId", bidId);
                            mContext.startActivity(intent);
                        } else {
                            intent = new Intent(mContext, ParticularsActivity.class);
                            intent.putExtra("bidId", bidId);
                            mContext.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Pressed-state helper: keeps a reference to an overlay image and toggles it on touch events
     * from the view it is attached to.
     */
    class MyOnTouch implements View.OnTouchListener{
        ImageView img;
        public MyOnTouch(ImageView img) {
            this.img = img;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing shows the overlay; lifting, cancelling or touching outside hides it again,
            // so a scroll that cancels the touch does not leave it visible.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    img.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    img.setVisibility(View.GONE);
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    }
    /**
     * Only stores the value; no rows are rebound, since balance is read only when a buy button is
     * clicked.
     */
    public void updateBalance(double balance) {
        this.balance = balance;
    }
}
