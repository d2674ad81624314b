/*
 * Builds the daily sign-in screen: it draws an empty seven-day track at once, then fills it from
 * the sign-in page request. Every HTTP callback (page data, reminder switch, repair-sign data,
 * repair-sign submit) sends a message code to mHandler, and the main-thread handler updates the
 * views, so no callback touches a view directly. The fields data, desc, signSwitch and signDays
 * carry values from a callback or listener into the handler. Repair signing runs as a chain:
 * beforeRepairSignIn, then retroactiveDialog, then repairSignIn, then a fresh signInPageInterface
 * call. onDestroy drops pending messages and nulls mHandler, which every callback checks before
 * posting.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.SignList;
import com.zaldenix.kkdapp.http.entity.SingInData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.AutoScrollTextView;
import com.zaldenix.kkdapp.view.SlipButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 签到主页
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by every branch of onClick; each branch assigns a new Intent here before starting an
     * activity.
     */
    Intent intent;// 界面跳转

    /**
     * Message codes for mHandler come in success/failure pairs, one pair per request method: 1/2
     * page data, 3/4 reminder switch, 5/6 repair-sign data, 7/8 repair-sign submit. Each value
     * must stay distinct because handleMessage switches on it.
     */
    private final int SIGN_CODE_ZREO = 1;// 获取签到页面信息成功
    private final int SIGN_CODE_ELSE = 2;// 获取签到页面信息失败
    private final int SIGN_SWITCH_ZREO = 3;// 修改签到消息提醒状态成功
    private final int SIGN_SWITCH_ELSE = 4;// 修改签到消息提醒状态失败
    private final int RETROACTIVE_DATA_OK = 5;// 补签数据回调成功
    private final int RETROACTIVE_DATA_NO = 6;// 补签数据回调失败
    private final int REPAIRSIGNIN_OK = 7;// 点击补签数据回调成功
    private final int REPAIRSIGNIN_NO = 8;// 点击补签数据回调失败

    private ImageView sign_img;
    private TextView sign_desc;
    private TextView tv_repair_sign;// 补签文字
    private TextView total_tv;// 累计获得快乐币
    private TextView gethappycoin_tv;// 快乐树可领取
    private TextView sign_switch;// 签到提醒文字
    private TextView giftday_tv1;
    private TextView giftday_tv2;
    private TextView giftday_tv3;
    private TextView giftday_tv4;
    private TextView open_gift_name1;
    private TextView open_gift_name2;
    private TextView open_gift_name3;
    private TextView open_gift_name4;
    private TextView open_gift_value1;
    private TextView open_gift_value2;
    private TextView open_gift_value3;
    private TextView open_gift_value4;
    private ImageView noopen_gift_img1;
    private ImageView noopen_gift_img2;
    private ImageView noopen_gift_img3;
    private ImageView noopen_gift_img4;
    private LinearLayout open_gift_img1;
    private LinearLayout open_gift_img2;
    private LinearLayout open_gift_img3;
    private LinearLayout open_gift_img4;

    private RelativeLayout exchange_gifts;// 兑换礼品
    private RelativeLayout shake_qian_shu;// 摇钱树

    private LinearLayout retroactive_bt;// 补签按钮
    private LinearLayout complete_sign_bt;// 完成签到
    private RelativeLayout title_img;// 返回
    private RelativeLayout regulations;// 签到规则
    private ImageView gift_he_img;// 礼盒
    private AutoScrollTextView signdays_tv1;
    private AutoScrollTextView signdays_tv2;
    private AutoScrollTextView signdays_tv3;
    private SlipButton switchbutton;// 开关
    private RelativeLayout signindesc_tv;// 签到活动描述

    /**
     * Read once in initView from the "isRepairSign" intent extra (false when absent); when true,
     * the repair-sign data request starts during creation.
     */
    private boolean isRepairSign;// 上个页面传来的值，用于判断是否补签
    /**
     * Total sign-in days; stays 0 until the page response arrives, so the first signPregressLogic
     * run from onCreate draws an empty track.
     */
    private int signDays = 0;// 签到进度
    /**
     * Value each of the three scrolling counters is reset to before it animates toward its target
     * digit.
     */
    private int startNumber = 0;// 设置动画起始值

    /**
     * Set by the switch listener before the request is sent, so the handler can redraw on success
     * or flip it back on failure.
     */
    private boolean signSwitch = true;// 签到提醒开关状态
    /**
     * Failure text for the page-data and reminder requests only; the two repair-sign flows pass
     * their text in Message.obj instead.
     */
    private String desc;// api接口回调信息
    /**
     * Written by the page-data callback just before it posts SIGN_CODE_ZREO; the handler reads it
     * from there, so the two must stay in that order.
     */
    private SingInData data;// 签到页面数据
    /**
     * Holds the '&'-separated pieces produced from signDays; the handler reads indexes 0, 1 and 2
     * as the three counter targets.
     */
    private String signDays_arr[];// 连续签到天数
    private String coinTaskUrl;// 完成更多任务
    private String convertUrl;// 兑换礼品（兑换中心）H5页面
    private String goHappyTree;// 摇钱树 H5页面
    /**
     * At most one repair-sign dialog is referenced at a time; each close path cancels it and sets
     * this back to null.
     */
    private Dialog retroactiveDialog;// 补签弹窗
    /**
     * Overwritten by every translateAnimation call, so it holds only the most recently started
     * animator, which is the one onDestroy cancels.
     */
    private ObjectAnimator animator;
    private ObjectAnimator signdays1RotationX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign);

        initView();// 控件初始化

        setListener();// 控件监听

        // Asynchronous: the request is only started here, and its result reaches mHandler later.
        signInPageInterface();// 获取签到页面信息

        // Runs at once with signDays still 0 to lay out the track; the handler calls it again with
        // the real count when the page data arrives.
        signPregressLogic();// 签到进度逻辑处理
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    public void initView() {
        tv_repair_sign = (TextView) findViewById(R.id.tv_repair_sign);
        title_img = (RelativeLayout) findViewById(R.id.title_img);

        regulations = (RelativeLayout) findViewById(R.id.regulations);
        // The rules entry is made visible here; its click opens SignRuleActivity.
        regulations.setVisibility(View.VISIBLE);
        exchange_gifts = (RelativeLayout) findViewById(R.id.exchange_gifts);
        shake_qian_shu = (RelativeLayout) findViewById(R.id.shake_qian_shu);

        switchbutton = (SlipButton) findViewById(R.id.switchbutton);// 签到消息提醒
        // Called before setListener attaches the change listener, so this initial state sends no
        // reminder request.
        switchbutton.setCheck(true);
        retroactive_bt = (LinearLayout) findViewById(R.id.retroactive_bt);
        complete_sign_bt = (LinearLayout) findViewById(R.id.complete_sign_bt);
        total_tv = (TextView) findViewById(R.id.total_tv);
        gethappycoin_tv = (TextView) findViewById(R.id.gethappycoin_tv);

        signindesc_tv = (RelativeLayout) findViewById(R.id.signindesc_tv);

        noopen_gift_img1 = (ImageView) findViewById(R.id.noopen_gift_img1);
        noopen_gift_img2 = (ImageView) findViewById(R.id.noopen_gift_img2);
        noopen_gift_img3 = (ImageView) findViewById(R.id.noopen_gift_img3);
        noopen_gift_img4 = (ImageView) findViewById(R.id.noopen_gift_img4);
        open_gift_img1 = (LinearLayout) findViewById(R.id.open_gift_img1);
        open_gift_img2 = (LinearLayout) findViewById(R.id.open_gift_img2);
        open_gift_img3 = (LinearLayout) findViewById(R.id.open_gift_img3);
        open_gift_img4 = (LinearLayout) findViewById(R.id.open_gift_img4);
        open_gift_name1 = (TextView) findViewById(R.id.open_gift_name1);
        open_gift_name2 = (TextView) findViewById(R.id.open_gift_name2);
        open_gift_name3 = (TextView) findViewById(R.id.open_gift_name3);
        open_gift_name4 = (TextView) findViewById(R.id.open_gift_name4);
        open_gift_value1 = (TextView) findViewById(R.id.open_gift_value1);
        open_gift_value2 = (TextView) findViewById(R.id.open_gift_value2);
        open_gift_value3 = (TextView) findViewById(R.id.open_gift_value3);
        open_gift_value4 = (TextView) findViewById(R.id.open_gift_value4);
        sign_desc = (TextView) findViewById(R.id.sign_desc);
        signdays_tv1 = (AutoScrollTextView) findViewById(R.id.signdays_tv1);
        signdays_tv2 = (AutoScrollTextView) findViewById(R.id.signdays_tv2);
        signdays_tv3 = (AutoScrollTextView) findViewById(R.id.signdays_tv3);

        // 设置字体大小
        signdays_tv1.setTextSize(18);
        signdays_tv2.setTextSize(18);
        signdays_tv3.setTextSize(18);

        // 字体颜色
        signdays_tv1.setTextColor(Color.parseColor("#FFFFFF"));
        signdays_tv2.setTextColor(Color.parseColor("#FFFFFF"));
        signdays_tv3.setTextColor(Color.parseColor("#FFFFFF"));

        // 设置动画模式
        signdays_tv1.setMode(AutoScrollTextView.Mode.DOWN_AND_UP);
        signdays_tv2.setMode(AutoScrollTextView.Mode.DOWN_AND_UP);
        signdays_tv3.setMode(AutoScrollTextView.Mode.DOWN_AND_UP);

        gift_he_img = (ImageView) findViewById(R.id.gift_he_img);

        // Starts the grow-in animation on the gift box image as soon as the view is found.
        scalAnimation(gift_he_img);

        sign_img = (ImageView) findViewById(R.id.sign_img);
        sign_switch = (TextView) findViewById(R.id.sign_switch);
        giftday_tv1 = (TextView) findViewById(R.id.giftday_tv1);
        giftday_tv2 = (TextView) findViewById(R.id.giftday_tv2);

        giftday_tv3 = (TextView) findViewById(R.id.giftday_tv3);
        giftday_tv4 = (TextView) findViewById(R.id.giftday_tv4);

        GifDrawable gifFromResource;
        try {
            // Loads the animated GIF from resources; if the resource is missing or unreadable, the
            // exception is printed and the image view keeps whatever the layout gave it.
            gifFromResource = new GifDrawable(getResources(), R.drawable.retroactive_img);
            ImageView view = (ImageView) this.findViewById(R.id.sign_gf);
            view.setImageDrawable(gifFromResource);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 条目跳过来的上个页面的值
        isRepairSign = getIntent().getBooleanExtra("isRepairSign", false);
        // When the previous screen asked for a repair sign, the repair-sign data is requested
        // straight away; the dialog appears only when that response reaches the handler.
        if (isRepairSign) {
            beforeRepairSignIn();// 获取补签数据
        }
    }

    /**
     * 控件监听事件
     */
    public void setListener() {
        title_img.setOnClickListener(this);// 返回

        exchange_gifts.setOnClickListener(this);// 兑换礼品

        shake_qian_shu.setOnClickListener(this);// 点击摇一摇

        tv_repair_sign.setOnClickListener(this);// 点击补签事件

        regulations.setOnClickListener(this);// 签到规则

        // Each toggle records the new state in signSwitch, logs an event, and sends 1 (on) or 0
        // (off) to the server; the label text is only changed once the result comes back.
        switchbutton.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                if (CheckState) {
                    SystemUtils.onEvent("Account_Sett_CheckIN_ON", 1);
                    signSwitch = CheckState;
                    updateRemindSatus(1);
                } else {
                    SystemUtils.onEvent("Account_Sett_CheckIN_OFF", 1);
                    signSwitch = CheckState;
                    updateRemindSatus(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the ids given this listener in setListener can arrive here.
        switch (v.getId()) {
        // 返回
            case R.id.title_img:
                finish();
                break;
            // 签到规则
            case R.id.regulations:
                intent = new Intent(SignActivity.this, SignRuleActivity.class);
                startActivity(intent);

                break;
            // 补签
            case R.id.tv_repair_sign:

                beforeRepairSignIn();
                break;

            // 完成签到
            case R.id.complete_sign_bt:
                // The three web links are empty until the page data has loaded, so a tap before
                // that does nothing; each opens KKDWebActivity with the link in the "url" extra.
                if (!TextUtils.isEmpty(coinTaskUrl)) {
                    intent = new Intent(SignActivity.this, KKDWebActivity.class);
                    intent.putExtra("url", coinTaskUrl);
                    startActivity(intent);
                }
                break;
            // 兑换礼品
            case R.id.exchange_gifts:
                if (!TextUtils.isEmpty(convertUrl)) {
                    intent = new Intent(SignActivity.this, KKDWebActivity.class);
                    intent.putExtra("url", convertUrl);
                    startActivity(intent);
                }
                break;
            // 点击摇一摇
            case R.id.shake_qian_shu:
                if (!TextUtils.isEmpty(goHappyTree)) {
                    intent = new Intent(SignActivity.this, KKDWebActivity.class);
                    intent.putExtra("url", goHappyTree);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 签到进度逻辑
     */
    public void signPregressLogic() {
        // 每个位置的天数文字
        List<Integer> day_list = SystemUtils.signDay(signDays);
        // Seven day labels are gathered into a list so day_list can fill them by index; day_list
        // must not have more than seven entries or get(i) throws IndexOutOfBoundsException.
        TextView one_day_tv = (TextView) findViewById(R.id.one_day_tv);
        TextView another_day_tv = (TextView) findViewById(R.id.another_day_tv);
        TextView three_day_tv = (TextView) findViewById(R.id.three_day_tv);
        TextView four_day_tv = (TextView) findViewById(R.id.four_day_tv);
        TextView five_day_tv = (TextView) findViewById(R.id.five_day_tv);
        TextView six_day_tv = (TextView) findViewById(R.id.six_day_tv);
        TextView seven_day_tv = (TextView) findViewById(R.id.seven_day_tv);

        List<TextView> daytv_list = new ArrayList<TextView>();
        daytv_list.add(one_day_tv);
        daytv_list.add(another_day_tv);
        daytv_list.add(three_day_tv);
        daytv_list.add(four_day_tv);
        daytv_list.add(five_day_tv);
        daytv_list.add(six_day_tv);
        daytv_list.add(seven_day_tv);

        // With no sign-ins yet the labels read 1天, 2天 and so on by position; otherwise they show
        // the day numbers returned for the current count.
        if (signDays != 0) {
            for (int i = 0; i < day_list.size(); i++) {
                daytv_list.get(i).setText(String.valueOf(day_list.get(i)) + "天");
            }
        } else {
            for (int i = 0; i < day_list.size(); i++) {
                daytv_list.get(i).setText(i + 1 + "天");
            }
        }

        // 七个当前签到位置
        ImageView position_img1 = (ImageView) findViewById(R.id.position_img1);
        ImageView position_img2 = (ImageView) findViewById(R.id.position_img2);
        ImageView position_img3 = (ImageView) findViewById(R.id.position_img3);
        ImageView position_img4 = (ImageView) findViewById(R.id.position_img4);
        ImageView position_img5 = (ImageView) findViewById(R.id.position_img5);
        ImageView position_img6 = (ImageView) findViewById(R.id.position_img6);
        ImageView position_img7 = (ImageView) findViewById(R.id.position_img7);
        // 放入集合
        List<ImageView> position_list = new ArrayList<ImageView>();
        position_list.add(position_img1);
        position_list.add(position_img2);
        position_list.add(position_img3);
        position_list.add(position_img4);
        position_list.add(position_img5);
        position_list.add(position_img6);
        position_list.add(position_img7);
        // 当前签到的位置
        LogUtil.e("TAG", "TB" + (signDays % 7 - 1));
        // All current-day markers are hidden first so exactly one (or none, at 0 days) stays
        // visible after a reload.
        for (int i = 0; i < position_list.size(); i++) {
            position_list.get(i).setVisibility(View.INVISIBLE);
        }
        // signDays % 7 picks the slot in the current week. Example: 10 days gives 10 % 7 = 3, so
        // marker index 2 (the third) is shown; 14 days gives 0, which means a full week, so the
        // seventh marker is shown; 0 days shows none.
        if (signDays % 7 == 0) {
            if (signDays != 0) {
                position_list.get(6).setVisibility(View.VISIBLE);
            }
        } else {
            position_list.get(signDays % 7 - 1).setVisibility(View.VISIBLE);
        }

        // 已经签到位置
        ImageView signed_positon_img1 = (ImageView) findViewById(R.id.signed_positon_img1);
        ImageView signed_positon_img2 = (ImageView) findViewById(R.id.signed_positon_img2);
        ImageView signed_positon_img3 = (ImageView) findViewById(R.id.signed_positon_img3);
        ImageView signed_positon_img4 = (ImageView) findViewById(R.id.signed_positon_img4);
        ImageView signed_positon_img5 = (ImageView) findViewById(R.id.signed_positon_img5);
        ImageView signed_positon_img6 = (ImageView) findViewById(R.id.signed_positon_img6);
        ImageView signed_positon_img7 = (ImageView) findViewById(R.id.signed_positon_img7);
        // 放入集合
        List<ImageView> signed_position_list = new ArrayList<ImageView>();
        signed_position_list.add(signed_positon_img1);
        signed_position_list.add(signed_positon_img2);
        signed_position_list.add(signed_positon_img3);
        signed_position_list.add(signed_positon_img4);
        signed_position_list.add(signed_positon_img5);
        signed_position_list.add(signed_positon_img6);
        signed_position_list.add(signed_positon_img7);

        // Signed markers for slots 1 through signDays % 7 are made visible, or all seven for a
        // completed week. This code only turns them visible and never hides them.
        if (signDays % 7 == 0) {
            if (signDays != 0) {
                for (int i = 0; i < 7; i++) {
                    signed_position_list.get(i).setVisibility(View.VISIBLE);
                }

            }
        } else {
            // Example: 10 days shows signed markers at indexes 0, 1 and 2.
            for (int i = 0; i < signDays % 7; i++) {
                signed_position_list.get(i).setVisibility(View.VISIBLE);
            }
        }

        // 进度条
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // 设置最大值
        progressbar.setMax(6);
        // The bar's maximum is 6 because it spans the six gaps between seven slots. Example: 10
        // days gives progress 3 - 1 = 2; 14 days gives 6 (full); 0 days gives 0.
        if (signDays % 7 == 0) {
            if (signDays == 0) {
                progressbar.setProgress(0);
            } else {
                progressbar.setProgress(6);
            }
        } else {
            progressbar.setProgress(signDays % 7 - 1);
        }

        // 默认七个位置
        ImageView defaultPsition_img1 = (ImageView) findViewById(R.id.defaultPsition_img1);
        ImageView defaultPsition_img2 = (ImageView) findViewById(R.id.defaultPsition_img2);
        ImageView defaultPsition_img3 = (ImageView) findViewById(R.id.defaultPsition_img3);
        ImageView defaultPsition_img4 = (ImageView) findViewById(R.id.defaultPsition_img4);
        ImageView defaultPsition_img5 = (ImageView) findViewById(R.id.defaultPsition_img5);
        ImageView defaultPsition_img6 = (ImageView) findViewById(R.id.defaultPsition_img6);
        ImageView defaultPsition_img7 = (ImageView) findViewById(R.id.defaultPsition_img7);
        // 放入集合
        List<ImageView> defaultList = new ArrayList<ImageView>();
        defaultList.add(defaultPsition_img1);
        defaultList.add(defaultPsition_img2);
        defaultList.add(defaultPsition_img3);
        defaultList.add(defaultPsition_img4);
        defaultList.add(defaultPsition_img5);
        defaultList.add(defaultPsition_img6);
        defaultList.add(defaultPsition_img7);

        // 屏幕宽度
        int screenWidth = SystemUtils.getScreenWidth(this);
        // Only the width is used for layout below; the height is only logged.
        int screenHeight = SystemUtils.getScreenHeight(this);
        LogUtil.e("TAG", "sing" + screenWidth);
        LogUtil.e("TAG", "sing" + screenHeight);

        // 屏幕宽度减去158dp后七个位置之间的平均间距
        int derta = (screenWidth - SystemUtils.dip2px(this, 158)) / 6;

        // 当前签到位置遍历布局
        for (int i = 0; i < position_list.size(); i++) {
            // 布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) position_list.get(i).getLayoutParams();
            // The first slot sits 5dp from the left and each later slot is spaced by derta, which
            // is (screen width - 158dp in pixels) / 6. Example: a 1080 px screen where dip2px(158)
            // returns 474 gives (1080 - 474) / 6 = 101 px between slots. The same spacing is used
            // for all three rows of seven so the markers line up.
            if (i == 0) {
                params.leftMargin = SystemUtils.dip2px(this, 5);
            } else {
                params.leftMargin = derta;
            }
            position_list.get(i).setLayoutParams(params);
        }

        // 已经签到集合遍历布局
        for (int i = 0; i < signed_position_list.size(); i++) {
            // 布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) signed_position_list.get(i).getLayoutParams();
            // Same spacing as the current-day row, so each signed marker sits over its slot.
            if (i == 0) {
                params.leftMargin = SystemUtils.dip2px(this, 5);
            } else {
                params.leftMargin = derta;
            }
            signed_position_list.get(i).setLayoutParams(params);
        }

        // 默认七个布局参数
        for (int i = 0; i < defaultList.size(); i++) {
            // 布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) defaultList.get(i).getLayoutParams();
            // Same spacing again for the default slot images that sit behind the markers.
            if (i == 0) {
                params.leftMargin = SystemUtils.dip2px(this, 5);
            } else {
                params.leftMargin = derta;
            }
            defaultList.get(i).setLayoutParams(params);
        }

        // 礼盒
        RelativeLayout gift_box_rl1 = (RelativeLayout) findViewById(R.id.gift_box_rl1);
        RelativeLayout gift_box_rl2 = (RelativeLayout) findViewById(R.id.gift_box_rl2);
        RelativeLayout gift_box_rl3 = (RelativeLayout) findViewById(R.id.gift_box_rl3);
        RelativeLayout gift_box_rl4 = (RelativeLayout) findViewById(R.id.gift_box_rl4);
        translateAnimation(gift_box_rl1);
        translateAnimation(gift_box_rl2);
        translateAnimation(gift_box_rl3);
        translateAnimation(gift_box_rl4);

        // 签到第几周
        double signWeek = Math.ceil(signDays / 7.0);
        // signWeek is the week number rounded up, for example 10 days gives ceil(10 / 7.0) = 2; it
        // is only logged.
        LogUtil.e("TAG", "signWeek * 7------>" + signWeek * 7);

    }

    /**
     * 补签弹窗
     */
    public void retroactiveDialog(int coinCount, List<String> dataList, String reSignExt) {
        // The dialog is shown only while the activity window has focus; a response that arrives
        // without focus is dropped and nothing appears.
        if (hasWindowFocus()) {
            // Cancels any dialog still open from an earlier request before a new one replaces the
            // field.
            if (retroactiveDialog != null) {
                retroactiveDialog.cancel();
                retroactiveDialog = null;
            }
            // DialogUtils builds the dialog from the coin count, date list and extra text, and
            // sends its button clicks to this listener.
            retroactiveDialog = DialogUtils.retroactiveDialog(this, coinCount, dataList, reSignExt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                    // 返回
                        case R.id.return_bt:
                            if (retroactiveDialog != null) {
                                retroactiveDialog.cancel();
                                retroactiveDialog = null;
                            }
                            break;
                        // Submits the repair sign and closes the dialog at once; the result
                        // arrives later as REPAIRSIGNIN_OK or REPAIRSIGNIN_NO.
                        case R.id.retroactive_bt:

                            repairSignIn();
                            if (retroactiveDialog != null) {
                                retroactiveDialog.cancel();
                                retroactiveDialog = null;
                            }
                            break;

                        case R.id.close_img:
                            if (retroactiveDialog != null) {
                                retroactiveDialog.cancel();
                                retroactiveDialog = null;
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            // Runs only inside the focus check, so the dialog is never created without being
            // shown.
            retroactiveDialog.show();
        }
    }

    /**
     * 获取签到页面信息
     */
    public void signInPageInterface() {
        KkdHttpMagager.getInstance().getSignInPageInterface(SignActivity.this, SingInData.class, new HttpCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The response is stored in the shared field rather than the message, and the
                // handler reads it back from there.
                data = (SingInData) responseBody;

                // Skipped after onDestroy has nulled the handler, so a late response updates
                // nothing.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(SIGN_CODE_ZREO);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // The text is stored in the outer field because the parameter shadows it; the
                // handler shows it as a toast.
                SignActivity.this.desc = desc;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(SIGN_CODE_ELSE);// 失败
                }
            }
        });
    }

    /**
     * 修改签到消息提醒状态
     */
    public void updateRemindSatus(int status) {
        // The response body type is String and its contents are ignored; success only confirms the
        // state already held in signSwitch.
        KkdHttpMagager.getInstance().updateRemindSatus(SignActivity.this, status, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(SIGN_SWITCH_ZREO);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Shares the desc field with the page request; the SIGN_SWITCH_ELSE branch toasts
                // it and reverts the switch.
                SignActivity.this.desc = desc;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(SIGN_SWITCH_ELSE);
                }
            }
        });
    }

    /**
     * 补签前获取补签数据（补签弹窗的上层入口）
     */
    public void beforeRepairSignIn() {
        // Parses the response as SingInData, the same type as the page data, but passes it in
        // Message.obj so the page's data field is not overwritten.
        KkdHttpMagager.getInstance().beforeRepairSignIn(SignActivity.this, SingInData.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                SingInData data = (SingInData) responseBody;
                // Carries the parsed object in obj; RETROACTIVE_DATA_OK reads coinCount, dataList
                // and reSignExt from it to build the dialog.
                Message msg = new Message();
                msg.obj = data;
                msg.what = RETROACTIVE_DATA_OK;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // The failure text travels in obj and is shown as a toast by RETROACTIVE_DATA_NO.
                Message msg = new Message();
                msg.obj = desc;
                msg.what = RETROACTIVE_DATA_NO;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * 点击补签按钮
     */
    public void repairSignIn() {

        // The success body is a JSON string that the REPAIRSIGNIN_OK branch parses for "signDays"
        // and "signCoupon".
        KkdHttpMagager.getInstance().repairSignIn(SignActivity.this, String.class, new HttpCallBack() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                Message msg = new Message();
                msg.what = REPAIRSIGNIN_OK;
                // Passes the raw string unparsed; parsing happens on the main thread in the
                // handler.
                msg.obj = responseBody;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }

            }

            @Override
            public void onFailure(int statusCode, String desc) {

                Message msg = new Message();
                msg.what = REPAIRSIGNIN_NO;
                msg.obj = desc;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created with no looper argument during activity construction, so it is tied to the main
     * thread and every view update below runs there whatever thread the callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 获取签到页面信息成功
                case SIGN_CODE_ZREO:
                    // Reads the field set by the page callback; this branch needs that field to be
                    // non-null.
                    signDays = data.getSignDays();
                    String sSignDays = SystemUtils.continuousAttendanceDays(signDays);
                    // The split needs at least three pieces, each a whole number: fewer throws
                    // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException
                    // in parseInt.
                    signDays_arr = sSignDays.split("&");
                    signdays_tv1.setNumber(startNumber);
                    // Each counter restarts from startNumber and scrolls to its target digit, so a
                    // reload after a repair sign replays the animation.
                    signdays_tv1.setTargetNumber(Integer.parseInt(signDays_arr[0]));

                    signdays_tv2.setNumber(startNumber);
                    signdays_tv2.setTargetNumber(Integer.parseInt(signDays_arr[1]));

                    signdays_tv3.setNumber(startNumber);
                    signdays_tv3.setTargetNumber(Integer.parseInt(signDays_arr[2]));

                    // Redraws the track now that signDays holds the real count.
                    signPregressLogic();// 签到进度逻辑
                    // 签到提醒
                    int noticeStatus = data.getNoticeStatus();
                    LogUtil.e("TAG", "AAF" + noticeStatus);
                    // Only 0 and 1 change the switch and label; any other value leaves both as
                    // they were.
                    if (noticeStatus == 0) {

                        switchbutton.setCheck(false);
                        sign_switch.setText("已关闭提醒");
                    } else if (noticeStatus == 1) {
                        switchbutton.setCheck(true);
                        sign_switch.setText("已开启提醒");
                    }
                    // 累计快乐币
                    total_tv.setText(data.getAllCoinCount() + "个快乐币");
                    // 快乐树
                    gethappycoin_tv.setText("" + data.getGetHappyCoin());
                    // 签到描述
                    String signInDesc = data.getSignInDesc();
                    // An empty description hides the whole description block, and the image is
                    // then not loaded either.
                    if (TextUtils.isEmpty(signInDesc)) {
                        signindesc_tv.setVisibility(View.GONE);
                    } else {
                        signindesc_tv.setVisibility(View.VISIBLE);
                        sign_desc.setText(data.getSignInDesc());
                        // 签到图片
                        ImageLoader.getInstance().displayImage(data.getSignInImage(), sign_img);
                    }

                    // 完成更多任务
                    coinTaskUrl = data.getCoinTaskUrl();

                    // The finish-more-tasks entry is hidden on every load even though its link is
                    // stored.
                    complete_sign_bt.setVisibility(View.GONE);
                    // 兑换中心
                    convertUrl = data.getConvertUrl();

                    // 快乐树
                    goHappyTree = data.getGoHappyTree();

                    // The four boxes are read from indexes 0 to 3, so the list must hold at least
                    // four entries. Status 0 shows the closed box, status 1 shows the open box
                    // with name and value; any other status leaves that box unchanged.
                    List<SignList> giftList = data.getGiftArray();
                    // 未打开礼盒
                    if (giftList.get(0).getStatus() == 0) {
                        noopen_gift_img1.setVisibility(View.VISIBLE);
                        open_gift_img1.setVisibility(View.INVISIBLE);
                        open_gift_name1.setText(giftList.get(0).getName());
                        open_gift_value1.setText("" + giftList.get(0).getValue());
                        // 打开礼盒
                    } else if (giftList.get(0).getStatus() == 1) {
                        noopen_gift_img1.setVisibility(View.INVISIBLE);
                        open_gift_img1.setVisibility(View.VISIBLE);
                        open_gift_name1.setText(giftList.get(0).getName());
                        open_gift_value1.setText("" + giftList.get(0).getValue());

                    }
                    // 未打开礼盒
                    if (giftList.get(1).getStatus() == 0) {
                        noopen_gift_img2.setVisibility(View.VISIBLE);
                        open_gift_img2.setVisibility(View.INVISIBLE);
                        open_gift_name2.setText(giftList.get(1).getName());
                        open_gift_value2.setText("" + giftList.get(1).getValue());
                    } else if (giftList.get(1).getStatus() == 1) {
                        noopen_gift_img2.setVisibility(View.INVISIBLE);
                        open_gift_img2.setVisibility(View.VISIBLE);
                        open_gift_name2.setText(giftList.get(1).getName());
                        open_gift_value2.setText("" + giftList.get(1).getValue());
                    }

                    if (giftList.get(2).getStatus() == 0) {
                        noopen_gift_img3.setVisibility(View.VISIBLE);
                        open_gift_img3.setVisibility(View.INVISIBLE);
                        open_gift_name3.setText(giftList.get(2).getName());
                        open_gift_value3.setText("" + giftList.get(2).getValue());
                    } else if (giftList.get(2).getStatus() == 1) {
                        noopen_gift_img3.setVisibility(View.INVISIBLE);
                        open_gift_img3.setVisibility(View.VISIBLE);
                        open_gift_name3.setText(giftList.get(2).getName());
                        open_gift_value3.setText("" + giftList.get(2).getValue());
                    }

                    if (giftList.get(3).getStatus() == 0) {
                        noopen_gift_img4.setVisibility(View.VISIBLE);
                        open_gift_img4.setVisibility(View.INVISIBLE);
                        open_gift_name4.setText(giftList.get(3).getName());
                        open_gift_value4.setText("" + giftList.get(3).getValue());
                    } else if (giftList.get(3).getStatus() == 1) {
                        noopen_gift_img4.setVisibility(View.INVISIBLE);
                        open_gift_img4.setVisibility(View.VISIBLE);
                        open_gift_name4.setText(giftList.get(3).getName());
                        open_gift_value4.setText("" + giftList.get(3).getValue());
                    }

                    // 给翻牌天数赋值
                    giftday_tv1.setText(giftList.get(0).getDays());
                    // Fills the day labels under boxes two to four in the same index order as the
                    // boxes.
                    giftday_tv2.setText(giftList.get(1).getDays());
                    giftday_tv3.setText(giftList.get(2).getDays());
                    giftday_tv4.setText(giftList.get(3).getDays());
                    // 判断补签按钮是否显示
                    int reSignStatus = data.getReSignStatus();
                    // The repair-sign text is shown only for status 1 and hidden for 0; other
                    // values keep its current visibility.
                    if (reSignStatus == 0) {
                        tv_repair_sign.setVisibility(View.GONE);
                    } else if (reSignStatus == 1) {
                        tv_repair_sign.setVisibility(View.VISIBLE);
                    }

                    break;

                // 获取签到页面信息失败
                case SIGN_CODE_ELSE:
                    // Shows the text the page callback stored in desc.
                    showToast(desc);
                    break;
                // 修改签到消息提醒状态成功
                case SIGN_SWITCH_ZREO:
                    // signSwitch already holds the state the user chose, so success just syncs the
                    // switch and label to it.
                    if (signSwitch) {
                        switchbutton.setCheck(true);
                        sign_switch.setText("已开启提醒");
                    } else {
                        switchbutton.setCheck(false);
                        sign_switch.setText("已关闭提醒");
                    }
                    break;
                // 修改签到消息提醒状态失败
                case SIGN_SWITCH_ELSE:
                    showToast(desc);
                    // The failure branch restores the previous state and redraws from it.
                    signSwitch = !signSwitch;
                    // After the flip, signSwitch holds the state from before the tap, which is
                    // drawn back onto the switch.
                    if (signSwitch) {
                        switchbutton.setCheck(true);
                        sign_switch.setText("已开启提醒");
                    } else {
                        switchbutton.setCheck(false);
                        sign_switch.setText("已关闭提醒");
                    }
                    break;
                case RETROACTIVE_DATA_OK:
                    // Local variable that shadows the data field, so the page data used by
                    // SIGN_CODE_ZREO stays untouched.
                    SingInData data = (SingInData) msg.obj;
                    int coinCount = data.getCoinCount();
                    List<String> dataList = data.getDataList();
                    String reSignExt = data.getReSignExt();
                    // Opens the dialog only if the window has focus at this moment.
                    retroactiveDialog(coinCount, dataList, reSignExt);
                    break;
                case RETROACTIVE_DATA_NO:
                    // Failure text from the repair-sign data request, carried in obj.
                    String mDesc = (String) msg.obj;
                    showToast(mDesc);

                    break;

                case REPAIRSIGNIN_OK:
                    // 补签成功调用签到页面的API接口
                    String sJson = (String) msg.obj;
                    // The page reload is requested before the body is parsed, so the screen
                    // refreshes even if parsing fails.
                    signInPageInterface();
                    try {

                        // getString throws JSONException when either key is missing; the catch
                        // only prints it, and no success toast is shown in that case.
                        JSONObject rData = new JSONObject(sJson);
                        String signDays = rData.getString("signDays");
                        String signCoupon = rData.getString("signCoupon");
                        // Without coupon text the toast has two lines; with it, a third line
                        // carries the coupon text.
                        if (TextUtils.isEmpty(signCoupon)) {
                            showToast("补签成功\n" + signDays);
                        } else {
                            showToast("补签成功\n" + signDays + "\n" + signCoupon);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    break;

                case REPAIRSIGNIN_NO:
                    // Failure text from the repair-sign submit, carried in obj.
                    String rDesc = (String) msg.obj;
                    showToast(rDesc);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * scalAnimation 图片的缩放动画
     * 
     * @return void
     * @param view
     */
    public void scalAnimation(View view) {
        // Scales both axes from 0 to full size around a pivot at the horizontal center and bottom
        // edge of the view, so it grows upward from its base.
        ScaleAnimation scale = new ScaleAnimation((float) 0.0, (float) 1.0, (float) 0.0, (float) 1.0, ScaleAnimation.RELATIVE_TO_SELF, (float) 0.5, ScaleAnimation.RELATIVE_TO_SELF, (float) 1.0);
        // A view animation lasting 1000 ms; it changes only the drawn image, not the layout.
        scale.setDuration(1000);
        view.startAnimation(scale);
    }

    /**
     * translateAnimation 礼盒纵向平移动画
     * 
     * @return void
     * @param view
     */
    public void translateAnimation(View view) {
        // Moves the view from 34dp above its place to 1 pixel below it; dip2px returns an int,
        // which is widened to float here.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", SystemUtils.dip2px(this, -34), 1f);
        animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        // The overshoot interpolator carries the view past its end point and back, giving the drop
        // a bounce.
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onDestroy() {
        // Runs before the cleanup, which releases the dialog, animators and handler below.
        super.onDestroy();
        // Cancels an open repair-sign dialog so it does not stay attached to the finishing
        // activity.
        if (retroactiveDialog != null) {
            retroactiveDialog.cancel();
            retroactiveDialog = null;
        }

        if (signdays1RotationX != null) {
            signdays1RotationX.end();
            signdays1RotationX.cancel();
            signdays1RotationX = null;
        }
        // Cancels only the last gift-box animator started; the earlier ones are not referenced by
        // any field.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (mHandler != null) {
            // Drops every queued message, and nulling the field makes late HTTP callbacks skip
            // posting because each checks mHandler for null.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
