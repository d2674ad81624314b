/*
 * Binds a list of RegularDebtDetailDataItem rows into myregulardebt_item views for a ListView. The
 * int type given at construction picks one of two ways to fill the same row. getView reuses a
 * tagged OtherViewHolder and fills the title. For type 1 it then shows the remaining term, held
 * parts, a ring progress built from the total and free amounts, and a status badge. For type 4 it
 * shows the investment term and a fixed badge. Each bind sets a new click listener on the top area
 * that opens MyDebtDetailActivity for that row, and one shared Handler runs a delayed width check
 * on the transfer flag after layout.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.MyDebtDetailActivity;
import com.zaldenix.kkdapp.http.entity.RegularDebtDetailDataItem;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class MyRegularDebtAdapter extends BaseAdapter {

    private Context context;
    private List<RegularDebtDetailDataItem> mList;
    /**
     * Selects the binding branch in getView. Values 1 and 4 each get their own branch, and any
     * other value binds only the title and the click target. It is also passed on as the "type"
     * extra when a row is tapped.
     */
    private int type;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructed
     * the adapter. Every delayed flag check from getView runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Minimum pixel width, 38dp converted once here by dip2px, that the left transfer flag must
     * reach for the delayed check to keep it. A narrower flag is swapped for the right-hand one.
     */
    private int width_should;
    /**
     * Gives the percentage text two fixed decimals, so 75.5 becomes "75.50".
     */
    private DecimalFormat df_point2 = new DecimalFormat("0.00");

    public MyRegularDebtAdapter(Context context,
                                List<RegularDebtDetailDataItem> mList, int type) {
        super();
        this.mList = mList;
        this.context = context;
        this.type = type;
        width_should = SystemUtils.dip2px(context, 38);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the position itself rather than the list element, so a caller of getItem gets an
     * Integer.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OtherViewHolder mOtherViewHolder;
        // A fresh view is inflated when there is nothing to recycle or the recycled view carries
        // some other tag. The cast in the else branch therefore only runs on views this method
        // built.
        if (convertView == null || !(convertView.getTag() instanceof OtherViewHolder)) {
            mOtherViewHolder = new OtherViewHolder();
            convertView = View.inflate(context, R.layout.myregulardebt_item,
                    null);
            mOtherViewHolder.refund_name = (TextView) convertView
                    .findViewById(R.id.refund_name);

            mOtherViewHolder.interest_tv = (TextView) convertView
                    .findViewById(R.id.interest_tv);

            mOtherViewHolder.deadline_company_tv = (TextView) convertView
                    .findViewById(R.id.deadline_company_tv);
            mOtherViewHolder.bid = (TextView) convertView.findViewById(R.id.bid);
            mOtherViewHolder.title = (RelativeLayout) convertView
                    .findViewById(R.id.title);
            mOtherViewHolder.centre = (LinearLayout) convertView
                    .findViewById(R.id.centre);

            mOtherViewHolder.progressBar1 = (RoundProgressBar) convertView
                    .findViewById(R.id.progressBar1);
            mOtherViewHolder.term = (TextView) convertView.findViewById(R.id.term);
            mOtherViewHolder.company_tv = (TextView) convertView
                    .findViewById(R.id.company_tv);
            mOtherViewHolder.top = (RelativeLayout) convertView
                    .findViewById(R.id.top);
            mOtherViewHolder.company_tv1 = (TextView) convertView
                    .findViewById(R.id.company_tv1);
            mOtherViewHolder.flag_cantrans = convertView.findViewById(R.id.flag_cantrans);
            mOtherViewHolder.flag_cantrans_right = convertView.findViewById(R.id.flag_cantrans_right);

            mOtherViewHolder.ll_xishu = convertView.findViewById(R.id.ll_xishu);
            mOtherViewHolder.tv_title_left = (TextView) convertView.findViewById(R.id.tv_title_left);
            mOtherViewHolder.tv_title_mid = (TextView) convertView.findViewById(R.id.tv_title_mid);
            // Stores the label the layout was inflated with as the tag. The type 4 branch can then
            // put it back after an earlier bind replaced it with investText.
            mOtherViewHolder.tv_title_mid.setTag(mOtherViewHolder.tv_title_mid.getText());
            mOtherViewHolder.tv_xishu = (TextView) convertView.findViewById(R.id.tv_xishu);

            convertView.setTag(mOtherViewHolder);
        } else {
            mOtherViewHolder = (OtherViewHolder) convertView.getTag();
        }
        mOtherViewHolder.refund_name.setText(mList.get(position).getBidTitle());

        if (type == 1) {
            mOtherViewHolder.tv_title_left.setText("投标金额(元)");
            mOtherViewHolder.tv_title_mid.setText("剩余期限");
            // Visibilities are set on both paths of each check, since a recycled row may still
            // carry the state of another position.
            mOtherViewHolder.ll_xishu.setVisibility(View.GONE);
            if (mList.get(position).getIsTrans() == 1) {
                mOtherViewHolder.flag_cantrans.setVisibility(View.VISIBLE); // 可转让
                mOtherViewHolder.flag_cantrans_right.setVisibility(View.GONE);
                final OtherViewHolder holder = mOtherViewHolder;
                // 布局完成后若标记宽度不足，改用右侧标记
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getWidth returns 0 until the view has been measured and laid out, which
                        // is why this check is posted with a delay instead of running inside
                        // getView. A flag laid out narrower than width_should is replaced by the
                        // right-hand flag.
                        int width = holder.flag_cantrans.getWidth();
                        if (holder.flag_cantrans.getVisibility() == View.VISIBLE && width < width_should) {
                            holder.flag_cantrans.setVisibility(View.GONE);
                            holder.flag_cantrans_right.setVisibility(View.VISIBLE);
                        }
                    }
                }, 60);
            } else {
                mOtherViewHolder.flag_cantrans.setVisibility(View.GONE);
                mOtherViewHolder.flag_cantrans_right.setVisibility(View.GONE);
            }
            mOtherViewHolder.interest_tv.setText(mList.get(position).getPoiAmount());
            // The term is cut at the first "个" or "天". The part before goes to term, and the unit
            // text from that character on goes to company_tv, so "3个月" gives "3" and "个月". Text
            // with neither character goes whole to term with an empty unit, and empty or null text
            // clears both.
            String remainTerm = mList.get(position).getRemainTerm();
            if (!TextUtils.isEmpty(remainTerm)) {
                if (remainTerm.contains("个")) {
                    mOtherViewHolder.term.setText(remainTerm.substring(0, remainTerm.indexOf("个")));
                    mOtherViewHolder.company_tv.setText(remainTerm.substring(remainTerm.indexOf("个")));
                } else if (remainTerm.contains("天")) {
                    mOtherViewHolder.term.setText(remainTerm.substring(0, remainTerm.indexOf("天")));
                    mOtherViewHolder.company_tv.setText(remainTerm.substring(remainTerm.indexOf("天")));
                } else {
                    mOtherViewHolder.term.setText(remainTerm);
                    mOtherViewHolder.company_tv.setText("");
                }
            } else {
                mOtherViewHolder.term.setText("");
                mOtherViewHolder.company_tv.setText("");
            }
            mOtherViewHolder.deadline_company_tv.setText("持有份数: " + mList.get(position).getParts() + "份");
            String bidAmount = mList.get(position).getBidAmount(); // 总投标金额
            String bidFreeAmount = mList.get(position).getBidFreeAmount(); // 剩余可投标金额
            // The sold share is (total − free) / total, and both strings must parse as numbers or
            // parseDouble throws NumberFormatException. For example, total "10000" and free "2500"
            // give 0.75.
            double soldRatio = (Double.parseDouble(bidAmount) - Double.parseDouble(bidFreeAmount))
                    / Double.parseDouble(bidAmount);
            // The cast truncates, so a ratio of 0.7569 gives a fill of 75 while the text reads
            // "75.69".
            final int progress = (int) (soldRatio * 100);// 百分比小数取哪一部分
            String progressText = df_point2.format(soldRatio*100);

            mOtherViewHolder.progressBar1.setTextSize(SystemUtils.dip2px(context, 13));
            mOtherViewHolder.progressBar1.setRoundWidth(SystemUtils.dip2px(context, 3));
            mOtherViewHolder.progressBar1.setCricleProgressColor(Color
                    .parseColor("#ff841f"));// 进度颜色赋值
            mOtherViewHolder.progressBar1.setCricleColor(Color.parseColor("#eeeeee"));// 环形的颜色赋值
            mOtherViewHolder.progressBar1.setTextColor(Color.parseColor("#ff841f"));// 文子颜色赋值
            // setPropress receives the label string and setProgress the integer fill, and both
            // come from the same ratio here.
            mOtherViewHolder.progressBar1.setPropress(progressText + "%");
            mOtherViewHolder.progressBar1.setProgress(progress);

            String bidStatusCode = mList.get(position).getStatus();
            // Badge and ring are hidden and reset first, then at most one is shown according to
            // the status. "5002" shows the ring, "5003" the tender_img_man badge and "5004" the
            // tender_img_returning badge. Any other code leaves both hidden.
            mOtherViewHolder.bid.setVisibility(View.GONE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
            mOtherViewHolder.progressBar1.setVisibility(View.GONE);
            if ("5002".equals(bidStatusCode)) {
                mOtherViewHolder.progressBar1.setVisibility(View.VISIBLE);
            } else if ("5003".equals(bidStatusCode)) {
                mOtherViewHolder.bid.setVisibility(View.VISIBLE);
                mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_man);
            } else if ("5004".equals(bidStatusCode)) {
                mOtherViewHolder.bid.setVisibility(View.VISIBLE);
                mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returning);
            }
        } else if (type == 4) {
            mOtherViewHolder.tv_title_left.setText("投标金额(元)");
            String st_invest = mList.get(position).getInvestText();
            // The mid title is replaced only when investText is non-empty; otherwise the layout's label is restored.
            if (!TextUtils.isEmpty(st_invest)) {
                mOtherViewHolder.tv_title_mid.setText(st_invest);
            } else {
                // The tag holds the CharSequence saved at inflation, so this cast matches what was
                // stored there.
                mOtherViewHolder.tv_title_mid.setText((CharSequence) mOtherViewHolder.tv_title_mid.getTag());
            }
            mOtherViewHolder.ll_xishu.setVisibility(View.GONE);
            // Only the left transfer flag is hidden here. The ring is hidden further down, and the
            // badge always uses tender_img_returnd in this branch.
            mOtherViewHolder.flag_cantrans.setVisibility(View.GONE);
            mOtherViewHolder.interest_tv.setText(mList.get(position).getPoiAmount());
            // Same split as for remainTerm in the type 1 branch, applied to poiTerm.
            String poiTerm = mList.get(position).getPoiTerm();
            if (!TextUtils.isEmpty(poiTerm)) {
                if (poiTerm.contains("个")) {
                    mOtherViewHolder.term.setText(poiTerm.substring(0, poiTerm.indexOf("个")));
                    mOtherViewHolder.company_tv.setText(poiTerm.substring(poiTerm.indexOf("个")));
                } else if (poiTerm.contains("天")) {
                    mOtherViewHolder.term.setText(poiTerm.substring(0, poiTerm.indexOf("天")));
                    mOtherViewHolder.company_tv.setText(poiTerm.substring(poiTerm.indexOf("天")));
                } else {
                    mOtherViewHolder.term.setText(poiTerm);
                    mOtherViewHolder.company_tv.setText("");
                }
            } else {
                mOtherViewHolder.term.setText("");
                mOtherViewHolder.company_tv.setText("");
            }
            mOtherViewHolder.deadline_company_tv.setText("持有份数: " + mList.get(position).getParts() + "份");
            mOtherViewHolder.progressBar1.setVisibility(View.GONE);
            mOtherViewHolder.bid.setVisibility(View.VISIBLE);
            mOtherViewHolder.bid.setBackgroundResource(R.drawable.tender_img_returnd);
        }

        // A new listener is set on every bind, so the captured position matches the item this
        // recycled view now shows. The detail screen receives that item's poiId, bidId and transId
        // under the keys poi_id, bidId and transId, plus the adapter's type.
        mOtherViewHolder.top.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(context, MyDebtDetailActivity.class);
                intent.putExtra("poi_id", mList.get(position).getPoiId());
                intent.putExtra("bidId", mList.get(position).getBidId());
                intent.putExtra("transId", mList.get(position).getTransId());
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds child views looked up once when a row is inflated and reused each time that row is
     * recycled.
     */
    class OtherViewHolder {

        TextView refund_name; // 标题

        TextView interest_tv;

        TextView deadline_company_tv;

        LinearLayout centre; // 中部线性布局

        TextView term; // 投资期限数字

        TextView bid; // 满标，已返还生息图片

        TextView company_tv; // 投资期限 月或天

        RelativeLayout top;

        RelativeLayout title;

        TextView company_tv1;
        RoundProgressBar progressBar1;

        View flag_cantrans;
        View flag_cantrans_right;

        View ll_xishu;
        TextView tv_xishu;
        TextView tv_title_left;
        TextView tv_title_mid;
    }
}
