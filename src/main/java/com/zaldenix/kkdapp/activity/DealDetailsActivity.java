/*
 * Shows a user's transaction-detail screen built from one pre-built list fragment per trade-type
 * code, each in its own FrameLayout, with at most one container visible at a time.
 * initFragmentView fills every container once at start-up. After that, a filter choice never
 * rebuilds a fragment. It calls setDefaultFragment, which flips container visibility and, through
 * setTextcolorAndBackground, highlights the matching label in the filter panel. The filter panel
 * (rel_selectSort) and the backdrop below it (view_bottom) slide in and out with 300 ms
 * translation animations. The parity of integerFlag records whether they are open, and click
 * handlers and the back key check it before hiding the panel or closing the activity.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.fragment.DealDetailFragment;
import com.zaldenix.kkdapp.fragment.DealDetailPinnerFragment;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易明细 界面
 */
public class DealDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One container per trade type, each filled with its own fragment in initFragmentView;
     * setDefaultFragment keeps at most one VISIBLE. Adding a type takes a container here, a
     * replace call in initFragmentView, a branch in setDefaultFragment and in
     * setTextcolorAndBackground, and a filter row with its onClick case.
     */
    private FrameLayout frame_zhaiquanzhuanrang, frame_goumaizhaiquan, frame_withdraw, frame_withdrawExtra, frame_tenderkoukuan,
            frame_all, frame_recharge, frame_Invitation_to_return, frame_lixihuankuan, frame_cunqianguan, frame_history, frame_liubiaojiedong
            , frame_jiekuanxiangguan, frame_fuwufei, frame_coupon_return, frame_benjinhuankuan_sort, frame_jianglixianjin;/*定义页面框架*/

    /**
     * Page title; each filter-row click rewrites it to name the chosen list, so it matches the
     * visible container.
     */
    private TextView deal_top_tv;
    /**
     * Labels inside the filter rows. setTextcolorAndBackground restyles all of them on every
     * selection, so one label looks selected, or none if the code matches no branch.
     */
    private TextView
            tv_toRecharge_sort,//充值
            tv_toLixihuankuan_sort,//利息还款
            tv_toBenjinhuankuan_sort,//本金还款
            tv_toYaoqinghaoyou_sort,//邀请好友
            tv_toWithdraw_sort,//提现
            tv_toWithdrawExtra_sort,//提现手续费
            tv_toTenderkoukuan_sort,//投标扣款
            tv_toYouhuiquan_sort,//优惠券返现
            tv_toJianglixianjin_sort,//奖励现金
            tv_toGoumaizhaiquan_sort,//购买债权
            tv_toZhaiquanzhuanrang_sort,//债权转让
            tv_toLiubiaojiedong_sort,//流标解冻
            tv_toJiekuanxiangguan_sort,//借款相关
            tv_toFuwufei_sort,//服务费
            tv_toCunqianguan_sort,//存管
            tv_toAll_sort,
            tv_toHistory_sort;

    /**
     * view_bottom is the backdrop that slides with the filter panel and closes it when tapped;
     * tip_top opens the help page.
     */
    private View view_bottom, tip_top;

    /**
     * myticket toggles the filter panel, deal_top_img hides it or leaves the screen, deal_top
     * closes it, rel_selectSort is the panel itself, and each rel_to*_sort row picks one trade
     * type when tapped.
     */
    private RelativeLayout myticket, deal_top_img, deal_top,
            rel_selectSort,
            rel_toRecharge_sort,
            rel_toLixihuankuan_sort,
            rel_toBenjinhuankuan_sort,
            rel_toYaoqinghaoyou_sort,
            rel_toAll_sort,
            rel_toWithdraw_sort,
            rel_toWithdrawExtra_sort,
            rel_toTenderkoukuan_sort,
            rel_toYouhuiquan_sort,
            rel_toJianglixianjin_sort,//奖励现金
            rel_toZhaiquanzhuanrang_sort,
            rel_toGoumaizhaiquan_sort,
            rel_toCunqianguan_sort,
            rel_toLiubiaojiedong_sort,
            rel_toJiekuanxiangguan_sort,
            rel_toFuwufei_sort,
            rel_toHistory_sort;

    /**
     * Set only by createWindow to a fresh list of fixed labels; null until that method runs.
     */
    private List<String> list;
    /**
     * Panel state by parity: even means hidden, odd means shown. It starts at 0 (hidden) and each
     * open or close adds 1, e.g. 0, tap myticket, 1 (shown), tap a filter row, 2 (hidden). The
     * tests use % 2 != 0 rather than == 1, so parity stays right after the counter wraps negative:
     * MAX_VALUE (odd, shown) plus 1 is MIN_VALUE, whose remainder is 0 (hidden), and MIN_VALUE
     * plus 1 gives remainder -1 (shown).
     */
    private int integerFlag = 0;

    /**
     * Order matters here. initView must look up every view before setListener registers clicks on
     * them and before setDefaultFragment touches the containers and labels. The last call opens
     * the screen on the unfiltered list with the all label highlighted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that every findViewById call in initView depends on; without it
        // those lookups return null.
        setContentView(R.layout.activity_deal_details);
        initView();
        setListener();
        setDefaultFragment(DealDetailsActivity.this, "", -1);

    }

    /**
     * 页面控件初始化
     */
    public void initView() {
        // Each cast must match the view type used for that id in activity_deal_details; a mismatch
        // fails here with ClassCastException at start-up.
        myticket = (RelativeLayout) findViewById(R.id.myticket);
        deal_top_img = (RelativeLayout) findViewById(R.id.deal_top_img);
        deal_top = (RelativeLayout) findViewById(R.id.deal_top);
        frame_all = (FrameLayout) findViewById(R.id.frame_all);
        frame_recharge = (FrameLayout) findViewById(R.id.frame_recharge);
        frame_lixihuankuan = (FrameLayout) findViewById(R.id.frame_lixihuankuan);
        frame_benjinhuankuan_sort = (FrameLayout) findViewById(R.id.frame_benjinhuankuan_sort);
        frame_Invitation_to_return = (FrameLayout) findViewById(R.id.frame_Invitation_to_return);
        frame_cunqianguan = (FrameLayout) findViewById(R.id.frame_cunqianguan);
        frame_coupon_return = (FrameLayout) findViewById(R.id.frame_coupon_return);
        frame_jianglixianjin = (FrameLayout) findViewById(R.id.frame_jianglixianjin);
        frame_zhaiquanzhuanrang = (FrameLayout) findViewById(R.id.frame_zhaiquanzhuanrang);
        frame_withdraw = (FrameLayout) findViewById(R.id.frame_withdraw);
        frame_withdrawExtra = (FrameLayout) findViewById(R.id.frame_withdrawExtra);
        frame_tenderkoukuan = (FrameLayout) findViewById(R.id.frame_tenderkoukuan);
        frame_goumaizhaiquan = (FrameLayout) findViewById(R.id.frame_goumaizhaiquan);
        frame_history = (FrameLayout) findViewById(R.id.frame_history);
        frame_liubiaojiedong = (FrameLayout) findViewById(R.id.frame_liubiaojiedong);
        frame_jiekuanxiangguan = (FrameLayout) findViewById(R.id.frame_jiekuanxiangguan);
        frame_fuwufei = (FrameLayout) findViewById(R.id.frame_fuwufei);
        rel_selectSort = (RelativeLayout) findViewById(R.id.rel_selectSort);
        view_bottom = findViewById(R.id.view_bottom);
        deal_top_tv = (TextView) findViewById(R.id.deal_top_tv);
        tip_top = findViewById(R.id.tip_top);

        // Filter rows are looked up next, then the fragments are attached into the frame_*
        // containers found above; both steps need only the inflated layout.
        initSelectSortView();
        initFragmentView();

    }

    /**
     * 初始化筛选功能视图控件
     */
    private void initSelectSortView() {
        // The close button gets its listener here and is not kept in a field; its click arrives in
        // onClick's rel_close_sort case.
        findViewById(R.id.rel_close_sort).setOnClickListener(this);//关闭
        tv_toAll_sort = (TextView) findViewById(R.id.tv_toAll_sort);//全部
        rel_toAll_sort = (RelativeLayout) findViewById(R.id.rel_toAll_sort);

        tv_toRecharge_sort = (TextView) findViewById(R.id.tv_toRecharge_sort);//充值
        rel_toRecharge_sort = (RelativeLayout) findViewById(R.id.rel_toRecharge_sort);

        tv_toLixihuankuan_sort = (TextView) findViewById(R.id.tv_toLixihuankuan_sort);//利息还款
        rel_toLixihuankuan_sort = (RelativeLayout) findViewById(R.id.rel_toLixihuankuan_sort);

        tv_toBenjinhuankuan_sort = (TextView) findViewById(R.id.tv_toBenjinhuankuan_sort);//本金还款
        rel_toBenjinhuankuan_sort = (RelativeLayout) findViewById(R.id.rel_toBenjinhuankuan_sort);

        tv_toYaoqinghaoyou_sort = (TextView) findViewById(R.id.tv_toYaoqinghaoyou_sort);//邀请好友
        rel_toYaoqinghaoyou_sort = (RelativeLayout) findViewById(R.id.rel_toYaoqinghaoyou_sort);

        tv_toCunqianguan_sort = (TextView) findViewById(R.id.tv_toCunqianguan_sort);//存钱罐
        rel_toCunqianguan_sort = (RelativeLayout) findViewById(R.id.rel_toCunqianguan_sort);

        tv_toYouhuiquan_sort = (TextView) findViewById(R.id.tv_toYouhuiquan_sort);//优惠券返现
        rel_toYouhuiquan_sort = (RelativeLayout) findViewById(R.id.rel_toYouhuiquan_sort);
        tv_toJianglixianjin_sort = (TextView) findViewById(R.id.tv_toJianglixianjin_sort);//奖励现金
        rel_toJianglixianjin_sort = (RelativeLayout) findViewById(R.id.rel_toJianglixianjin_sort);

        rel_toZhaiquanzhuanrang_sort = (RelativeLayout) findViewById(R.id.rel_toZhaiquanzhuanrang_sort);//债权转让
        tv_toZhaiquanzhuanrang_sort = (TextView) findViewById(R.id.tv_toZhaiquanzhuanrang_sort);

        tv_toWithdraw_sort = (TextView) findViewById(R.id.tv_toWithdraw_sort);//提现
        rel_toWithdraw_sort = (RelativeLayout) findViewById(R.id.rel_toWithdraw_sort);

        tv_toWithdrawExtra_sort = (TextView) findViewById(R.id.tv_toWithdrawExtra_sort);//提现手续费
        rel_toWithdrawExtra_sort = (RelativeLayout) findViewById(R.id.rel_toWithdrawExtra_sort);

        tv_toTenderkoukuan_sort = (TextView) findViewById(R.id.tv_toTenderkoukuan_sort);//投标扣款
        rel_toTenderkoukuan_sort = (RelativeLayout) findViewById(R.id.rel_toTenderkoukuan_sort);

        tv_toGoumaizhaiquan_sort = (TextView) findViewById(R.id.tv_toGoumaizhaiquan_sort);//购买债权
        rel_toGoumaizhaiquan_sort = (RelativeLayout) findViewById(R.id.rel_toGoumaizhaiquan_sort);

        // The history, liubiaojiedong, jiekuanxiangguan and fuwufei rows follow the same
        // label-plus-row pairing. Each id must exist in the layout, or the later
        // setOnClickListener or setTextColor call on the null field throws NullPointerException.
        tv_toHistory_sort = (TextView) findViewById(R.id.tv_toHistory_sort);
        rel_toHistory_sort = (RelativeLayout) findViewById(R.id.rel_toHistory_sort);

        tv_toLiubiaojiedong_sort = (TextView) findViewById(R.id.tv_toLiubiaojiedong_sort);
        rel_toLiubiaojiedong_sort = (RelativeLayout) findViewById(R.id.rel_toLiubiaojiedong_sort);

        tv_toJiekuanxiangguan_sort = (TextView) findViewById(R.id.tv_toJiekuanxiangguan_sort);
        rel_toJiekuanxiangguan_sort = (RelativeLayout) findViewById(R.id.rel_toJiekuanxiangguan_sort);

        tv_toFuwufei_sort = (TextView) findViewById(R.id.tv_toFuwufei_sort);
        rel_toFuwufei_sort = (RelativeLayout) findViewById(R.id.rel_toFuwufei_sort);
    }

    /**
     * 筛选类型列表点击事件
     */
    private void setListenerForSelectSort() {
        // Every row uses this activity as its listener, so one switch in onClick dispatches by
        // view id. A row in the layout that is not registered here does nothing when tapped.
        rel_toAll_sort.setOnClickListener(this);
        rel_toRecharge_sort.setOnClickListener(this);
        rel_toLixihuankuan_sort.setOnClickListener(this);
        rel_toBenjinhuankuan_sort.setOnClickListener(this);
        rel_toYaoqinghaoyou_sort.setOnClickListener(this);
        rel_toCunqianguan_sort.setOnClickListener(this);
        rel_toYouhuiquan_sort.setOnClickListener(this);
        rel_toJianglixianjin_sort.setOnClickListener(this);
        rel_toZhaiquanzhuanrang_sort.setOnClickListener(this);
        rel_toWithdraw_sort.setOnClickListener(this);
        rel_toWithdrawExtra_sort.setOnClickListener(this);
        rel_toTenderkoukuan_sort.setOnClickListener(this);
        rel_toGoumaizhaiquan_sort.setOnClickListener(this);
        rel_toHistory_sort.setOnClickListener(this);
        rel_toLiubiaojiedong_sort.setOnClickListener(this);
        rel_toJiekuanxiangguan_sort.setOnClickListener(this);
        rel_toFuwufei_sort.setOnClickListener(this);

    }

    /**
     * 初始化交易明细类型列表 fragment
     */
    private void initFragmentView() {
        // Builds all seventeen list fragments in one transaction: the unfiltered
        // DealDetailPinnerFragment with an empty code, plus sixteen DealDetailFragment lists, each
        // keyed by the code string that setDefaultFragment later compares against. All of them get
        // status -1.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in that container before adding the new one, so
        // each container holds one list fragment.
        ft.replace(R.id.frame_all, DealDetailPinnerFragment.newInstance("", -1));
        ft.replace(R.id.frame_recharge, DealDetailFragment.newInstance("3004", -1));
        ft.replace(R.id.frame_lixihuankuan, DealDetailFragment.newInstance("3032", -1));
        ft.replace(R.id.frame_benjinhuankuan_sort, DealDetailFragment.newInstance("3036", -1));
        ft.replace(R.id.frame_Invitation_to_return, DealDetailFragment.newInstance("3018", -1));
        ft.replace(R.id.frame_cunqianguan, DealDetailFragment.newInstance("3065", -1));

        ft.replace(R.id.frame_coupon_return, DealDetailFragment.newInstance("3051", -1));//优惠券返现
        ft.replace(R.id.frame_jianglixianjin, DealDetailFragment.newInstance("3041", -1));

        ft.replace(R.id.frame_zhaiquanzhuanrang, DealDetailFragment.newInstance("3059", -1));
        ft.replace(R.id.frame_withdraw, DealDetailFragment.newInstance("3005", -1));
        ft.replace(R.id.frame_withdrawExtra, DealDetailFragment.newInstance("3010", -1));
        ft.replace(R.id.frame_tenderkoukuan, DealDetailFragment.newInstance("3001", -1));
        ft.replace(R.id.frame_goumaizhaiquan, DealDetailFragment.newInstance("3060", -1));

        // The 4xxx codes are handled exactly like the 3xxx ones; a code string is only ever
        // matched by equality in setDefaultFragment and setTextcolorAndBackground.
        ft.replace(R.id.frame_history, DealDetailFragment.newInstance("4007", -1));
        ft.replace(R.id.frame_liubiaojiedong, DealDetailFragment.newInstance("3011", -1));
        ft.replace(R.id.frame_jiekuanxiangguan, DealDetailFragment.newInstance("4006", -1));
        ft.replace(R.id.frame_fuwufei, DealDetailFragment.newInstance("4008", -1));

        // commit schedules the transaction rather than running it at once, so the fragments attach
        // after this method returns. setDefaultFragment only toggles container visibility, so it
        // works even before they attach.
        ft.commit();
    }

    /**
     * 按钮监听注册
     */
    public void setListener() {
        // Relies on initView having filled these fields; calling this first would throw
        // NullPointerException on the null views.
        myticket.setOnClickListener(this);
        deal_top_img.setOnClickListener(this);
        deal_top.setOnClickListener(this);
        view_bottom.setOnClickListener(this);
        tip_top.setOnClickListener(this);
        setListenerForSelectSort();
    }

    /**
     * Each branch that can close the panel checks integerFlag first and increments it only when it
     * actually hides the panel, so the counter moves once per real open or close. Only the
     * myticket case can open the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_top://顶部筛选区域
                // Tapping the title bar passes the filter event name and 1 to SystemUtils.onEvent,
                // then closes the panel if it is open; with the panel hidden nothing else happens.
                SystemUtils.onEvent("Account_TradeDetails_Filter", 1);
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;

            // Filter rows share one pattern: show the matching container, retitle the page, then
            // close the panel if it is open. The code passed must equal the one given in
            // initFragmentView, or no container becomes visible. This row sends no event; of the
            // rows, only recharge, invite and coupon call SystemUtils.onEvent.
            case R.id.rel_toAll_sort://筛选 全部
                setDefaultFragment(DealDetailsActivity.this, "", -1);
                deal_top_tv.setText("交易明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toRecharge_sort://筛选 充值
                SystemUtils.onEvent("Account_TradeDetails_Recharge", 1);
                // For example, "3004" makes frame_recharge the only visible container and
                // highlights tv_toRecharge_sort, while every other label turns gray.
                setDefaultFragment(DealDetailsActivity.this, "3004", -1);
                deal_top_tv.setText("充值明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toLixihuankuan_sort://筛选 利息还款
                setDefaultFragment(DealDetailsActivity.this, "3032", -1);
                deal_top_tv.setText("利息还款明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toBenjinhuankuan_sort://筛选 本金还款
                setDefaultFragment(DealDetailsActivity.this, "3036", -1);
                deal_top_tv.setText("本金还款明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toYaoqinghaoyou_sort://筛选 邀请好友
                SystemUtils.onEvent("Account_TradeDetails_InvitProfit", 1);
                setDefaultFragment(DealDetailsActivity.this, "3018", -1);
                deal_top_tv.setText("邀请好友返利明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toCunqianguan_sort://筛选 存钱罐
                setDefaultFragment(DealDetailsActivity.this, "3065", -1);
                deal_top_tv.setText("银行存管收益明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toYouhuiquan_sort://筛选 优惠券返现
                SystemUtils.onEvent("Account_TradeDetails_CouponCrashBack", 1);
                setDefaultFragment(DealDetailsActivity.this, "3051", -1);
                deal_top_tv.setText("优惠券返现明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toJianglixianjin_sort://筛选 奖励现金
                setDefaultFragment(DealDetailsActivity.this, "3041", -1);
                deal_top_tv.setText("奖励现金明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toZhaiquanzhuanrang_sort://筛选 债权转让
                setDefaultFragment(DealDetailsActivity.this, "3059", -1);
                deal_top_tv.setText("债权转让明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toWithdraw_sort://筛选 提现
                setDefaultFragment(DealDetailsActivity.this, "3005", -1);
                deal_top_tv.setText("提现明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toWithdrawExtra_sort://筛选 提现手续费
                setDefaultFragment(DealDetailsActivity.this, "3010", -1);
                deal_top_tv.setText("提现手续费明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toTenderkoukuan_sort://筛选 投标扣款
                setDefaultFragment(DealDetailsActivity.this, "3001", -1);
                deal_top_tv.setText("投标扣款明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toGoumaizhaiquan_sort://筛选 购买债权
                setDefaultFragment(DealDetailsActivity.this, "3060", -1);
                deal_top_tv.setText("购买债权明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toHistory_sort://筛选 历史业务
                setDefaultFragment(DealDetailsActivity.this, "4007", -1);
                deal_top_tv.setText("历史业务明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toLiubiaojiedong_sort://筛选 流标解冻
                setDefaultFragment(DealDetailsActivity.this, "3011", -1);
                deal_top_tv.setText("流标解冻明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toJiekuanxiangguan_sort://筛选 借款相关
                setDefaultFragment(DealDetailsActivity.this, "4006", -1);
                deal_top_tv.setText("借款相关明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.rel_toFuwufei_sort://筛选 服务费
                setDefaultFragment(DealDetailsActivity.this, "4008", -1);
                deal_top_tv.setText("服务费明细");
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;

            /*****筛选功能完*****/
            case R.id.rel_close_sort://关闭筛选区域
                // A no-op when the panel is already hidden (even flag), so a stray second tap
                // cannot knock the parity out of step.
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.view_bottom://透明区域，点击消失
                // Tapping the backdrop closes the panel the same way as the close button, and also
                // sends the filter event.
                SystemUtils.onEvent("Account_TradeDetails_Filter", 1);
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                }
                break;
            case R.id.deal_top_img://标题icon 返回上一层
                // The back icon behaves like the back key in onKeyDown. With the panel open (flag
                // 1) it only hides it (flag 2); the next tap, at an even flag, finishes the
                // activity.
                if (integerFlag % 2 != 0) {
                    noshowWindow();
                    integerFlag++;
                } else {
                    finish();
                }
                break;

            case R.id.myticket://栏目选择
                SystemUtils.onEvent("Account_TradeDetails_Filter", 1);
                // Toggle. The increment sits outside the if, so both opening and closing move the
                // parity: flag 2 shows the panel and becomes 3; flag 3 hides it and becomes 4.
                if (integerFlag % 2 == 0) {
                    showWindow();
                } else {
                    noshowWindow();
                }
                integerFlag++;

                break;

            case R.id.tip_top://常见问题
                // Opens KKDWebActivity with a "url" extra built from Environment.getMyUrl() plus a
                // fixed path. integerFlag and the panel are left as they are, so the panel looks
                // the same on return.
                Intent intent = new Intent(this, KKDWebActivity.class);
                intent.putExtra("url", Environment.getMyUrl() + "spread/0/question/appUsualQuestion.html");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    public void showWindow() {
        // Slides the panel down from above and the backdrop up from below at the same time.
        // Neither this method nor noshowWindow touches integerFlag, so callers must keep the
        // parity in step themselves.
        showAnimTranslate(rel_selectSort);
        showAnimTranslateup(view_bottom);
    }

    public void noshowWindow() { //顶部筛选隐藏
        // Mirror of showWindow: the panel moves back up and the backdrop back down, and each
        // becomes GONE when its animation ends.
        noshowAnimTranslate(rel_selectSort);
        noshowAnimTranslateup(view_bottom);
    }

    public void createWindow() {
        // Each call replaces list with a new list of nine fixed labels, dropping any earlier
        // contents.
        list = new ArrayList<>();
        list.add("全部");
        list.add("定期");
        list.add("天天赚");
        list.add("充值");
        list.add("提现");
        list.add("优惠券返现");
        list.add("利息");
        list.add("邀请收益");
        list.add("其他");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel instead of leaving; only with the panel hidden does it finish.
        // It returns true for back so the superclass's default back handling is skipped. Other
        // keys go to the superclass, and its result is returned.
        boolean handled = true;
        if (keyCode == event.KEYCODE_BACK) {
            if (integerFlag % 2 != 0) {
                noshowWindow();
                integerFlag++;
            } else {
                finish();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /*动画效果--start*/
    public void showAnimTranslate(final View view) {
        // Animates translationY from 1000 px above the laid-out position to 0 over 300 ms.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", -1000f, 0);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made VISIBLE as the animation starts, so a GONE panel appears already offset
                // upward and slides into place instead of popping in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animation.start();
    }

    public void noshowAnimTranslate(final View view) {
        // Reverse of showAnimTranslate: 0 to -1000 px over 300 ms.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, -1000f);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is kept until the end, so the panel is seen sliding away before it
                // leaves the layout. As GONE it also stops receiving taps.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animation.start();
    }

    public void showAnimTranslateup(final View view) {
        // Same as showAnimTranslate but starting 10000 px below, ten times the panel's distance.
        // In the same 300 ms the backdrop moves about 33 px per ms against the panel's 3.3.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 10000f, 0);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shown at the start for the same reason as the panel: it must be visible while it
                // slides up.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animation.start();
    }

    public void noshowAnimTranslateup(final View view) {
        // Reverse of showAnimTranslateup: 0 to 10000 px downward over 300 ms.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, 10000f);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed only after moving off, so taps on the old backdrop area reach the views
                // beneath again.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animation.start();
    }
    /**
     * fragment筛选
     */
    public void setDefaultFragment(DealDetailsActivity dealDetailsActivity, String tradeType, int status) {
        // Every container is set on each call, VISIBLE only if its code equals tradeType and
        // status is -1, so no previous selection needs tracking. Any status other than -1 hides
        // all seventeen; every call in this class passes -1. An unknown code, null included, hides
        // them all too, since each constant-first equals returns false on null instead of
        // throwing.
        setTextcolorAndBackground(tradeType);

        if ("".equals(tradeType) && status == -1) {
            // An empty code selects the unfiltered DealDetailPinnerFragment container filled in
            // initFragmentView.
            frame_all.setVisibility(View.VISIBLE);
        } else {
            frame_all.setVisibility(View.GONE);
        }

        if ("3004".equals(tradeType) && status == -1) {
            frame_recharge.setVisibility(View.VISIBLE);
        } else {
            frame_recharge.setVisibility(View.GONE);
        }

        if ("3032".equals(tradeType) && status == -1) {
            frame_lixihuankuan.setVisibility(View.VISIBLE);
        } else {
            frame_lixihuankuan.setVisibility(View.GONE);
        }

        if ("3036".equals(tradeType) && status == -1) {
            frame_benjinhuankuan_sort.setVisibility(View.VISIBLE);
        } else {
            frame_benjinhuankuan_sort.setVisibility(View.GONE);
        }

        if ("3018".equals(tradeType) && status == -1) {
            frame_Invitation_to_return.setVisibility(View.VISIBLE);
        } else {
            frame_Invitation_to_return.setVisibility(View.GONE);
        }

        if ("3065".equals(tradeType) && status == -1) {
            frame_cunqianguan.setVisibility(View.VISIBLE);
        } else {
            frame_cunqianguan.setVisibility(View.GONE);
        }

        if ("3051".equals(tradeType) && status == -1) {
            frame_coupon_return.setVisibility(View.VISIBLE);
        } else {
            frame_coupon_return.setVisibility(View.GONE);
        }

        if ("3041".equals(tradeType) && status == -1) {
            frame_jianglixianjin.setVisibility(View.VISIBLE);
        } else {
            frame_jianglixianjin.setVisibility(View.GONE);
        }

        if ("3059".equals(tradeType) && status == -1) {
            frame_zhaiquanzhuanrang.setVisibility(View.VISIBLE);
        } else {
            frame_zhaiquanzhuanrang.setVisibility(View.GONE);
        }

        if ("3005".equals(tradeType) && status == -1) {
            frame_withdraw.setVisibility(View.VISIBLE);
        } else {
            frame_withdraw.setVisibility(View.GONE);
        }

        if ("3010".equals(tradeType) && status == -1) {
            frame_withdrawExtra.setVisibility(View.VISIBLE);
        } else {
            frame_withdrawExtra.setVisibility(View.GONE);
        }

        if ("3001".equals(tradeType) && status == -1) {
            frame_tenderkoukuan.setVisibility(View.VISIBLE);
        } else {
            frame_tenderkoukuan.setVisibility(View.GONE);
        }
        if ("3060".equals(tradeType) && status == -1) {
            frame_goumaizhaiquan.setVisibility(View.VISIBLE);
        } else {
            frame_goumaizhaiquan.setVisibility(View.GONE);
        }
        if ("4007".equals(tradeType) && status == -1) {
            frame_history.setVisibility(View.VISIBLE);
        } else {
            frame_history.setVisibility(View.GONE);
        }
        if ("3011".equals(tradeType) && status == -1) {
            frame_liubiaojiedong.setVisibility(View.VISIBLE);
        } else {
            frame_liubiaojiedong.setVisibility(View.GONE);
        }
        if ("4006".equals(tradeType) && status == -1) {
            frame_jiekuanxiangguan.setVisibility(View.VISIBLE);
        } else {
            frame_jiekuanxiangguan.setVisibility(View.GONE);
        }
        if ("4008".equals(tradeType) && status == -1) {
            frame_fuwufei.setVisibility(View.VISIBLE);
        } else {
            frame_fuwufei.setVisibility(View.GONE);
        }
    }

    /**
     * 根据选项设置文本颜色和背景，只用于设置 框线框的字
     */
    private void setTextcolorAndBackground(String type) {

        // A selected label gets white text on the selectall_exchange_shape drawable; every other
        // label gets gray #a9a9a9 text on plain white. Both branches set text color and
        // background, so a label highlighted before is fully reset. Exactly one label is
        // highlighted for a known code, since every code string here is distinct.
        if ("".equals(type)) {
            tv_toAll_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toAll_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toAll_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toAll_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3004".equals(type)) {
            tv_toRecharge_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toRecharge_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toRecharge_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toRecharge_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3032".equals(type)) {
            tv_toLixihuankuan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toLixihuankuan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toLixihuankuan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toLixihuankuan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3036".equals(type)) {
            tv_toBenjinhuankuan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toBenjinhuankuan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toBenjinhuankuan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toBenjinhuankuan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3018".equals(type)) {
            tv_toYaoqinghaoyou_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toYaoqinghaoyou_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toYaoqinghaoyou_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toYaoqinghaoyou_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3065".equals(type)) {
            tv_toCunqianguan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toCunqianguan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toCunqianguan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toCunqianguan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3051".equals(type)) {
            tv_toYouhuiquan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toYouhuiquan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toYouhuiquan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toYouhuiquan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3041".equals(type)) {
            tv_toJianglixianjin_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toJianglixianjin_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toJianglixianjin_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toJianglixianjin_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3059".equals(type)) {
            tv_toZhaiquanzhuanrang_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toZhaiquanzhuanrang_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toZhaiquanzhuanrang_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toZhaiquanzhuanrang_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3005".equals(type)) {
            tv_toWithdraw_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toWithdraw_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toWithdraw_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toWithdraw_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3010".equals(type)) {
            tv_toWithdrawExtra_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toWithdrawExtra_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toWithdrawExtra_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toWithdrawExtra_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if ("3001".equals(type)) {
            tv_toTenderkoukuan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toTenderkoukuan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toTenderkoukuan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toTenderkoukuan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if ("3060".equals(type)) {
            tv_toGoumaizhaiquan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toGoumaizhaiquan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toGoumaizhaiquan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toGoumaizhaiquan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if ("4007".equals(type)) {
            tv_toHistory_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toHistory_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toHistory_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toHistory_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if ("3011".equals(type)) {
            tv_toLiubiaojiedong_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toLiubiaojiedong_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toLiubiaojiedong_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toLiubiaojiedong_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if ("4006".equals(type)) {
            tv_toJiekuanxiangguan_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toJiekuanxiangguan_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toJiekuanxiangguan_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toJiekuanxiangguan_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if ("4008".equals(type)) {
            // A new trade type needs a branch here as well as in setDefaultFragment; otherwise its
            // list shows but its label is never highlighted.
            tv_toFuwufei_sort.setTextColor(Color.parseColor("#ffffff"));
            tv_toFuwufei_sort.setBackgroundResource(R.drawable.selectall_exchange_shape);
        } else {
            tv_toFuwufei_sort.setTextColor(Color.parseColor("#a9a9a9"));
            tv_toFuwufei_sort.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
