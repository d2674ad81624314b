package com.zaldenix.kkdapp.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaldenix.kkdapp.Notify.NotifyDispatcher;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.rainView.RainView;
import java.util.List;

@SuppressLint("InflateParams")
public class DialogUtils {
    /**
     * Shared by every dialog built here, not per dialog. Each call of
     * happyCoinCompleteProgressDialog replaces them, and the cancel listener stops whatever they
     * hold at that moment.
     */
    static ObjectAnimator animator = null;
    static ObjectAnimator rlanimator = null;

    /**
     * Confirm dialog for a make-up sign-in. Cancel and the close icon cancel the dialog. The
     * confirm button only gets the caller's listener, so closing after confirm is up to the
     * caller.
     */
    public static Dialog repairSignNew(final Context context, View.OnClickListener listener) {
        final View view = LayoutInflater.from(context).inflate(R.layout.repair_sign_new, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        ImageView im_close = (ImageView) view.findViewById(R.id.im_close);

        // The 5-day gap is fixed text, shown in orange through Html.fromHtml. It is not computed
        // from any argument.
        String str = "距离上次连续签到中断<font color = '#ff6600'>5天</font>，需花费";
        tv_day.setText(Html.fromHtml(str));
        final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_sure.setOnClickListener(listener);
        return mDialog;
    }
    /**
     * 补签
     */
    public static Dialog retroactiveDialog(Context context, int coinCount, List<String> dataList, String reSignExt, View.OnClickListener mOnClickListener) {
        // All three buttons share the caller's listener, so the caller tells them apart by view
        // id. None of them closes the dialog by itself.
        View view = LayoutInflater.from(context).inflate(R.layout.retroactivedialog_layout, null);
        TextView retroactive_coin = (TextView) view.findViewById(R.id.retroactive_coin);
        retroactive_coin.setText("" + coinCount);
        TextView hint_tv1 = (TextView) view.findViewById(R.id.hint_tv1);
        TextView hint_tv2 = (TextView) view.findViewById(R.id.hint_tv2);
        TextView hint_tv3 = (TextView) view.findViewById(R.id.hint_tv3);
        TextView desc_tv = (TextView) view.findViewById(R.id.desc_tv);
        desc_tv.setText(reSignExt);
        if (dataList != null) {
            // Sizes 0 to 3 fill the hint lines in order and blank the rest. A null list, or one
            // with more than 3 entries, leaves the layout's own text in place.
            switch (dataList.size()) {
                case 0:
                    hint_tv1.setText("");
                    hint_tv2.setText("");
                    hint_tv3.setText("");
                    break;
                case 1:
                    hint_tv1.setText(dataList.get(0));
                    hint_tv2.setText("");
                    hint_tv3.setText("");
                    break;
                case 2:
                    hint_tv1.setText(dataList.get(0));
                    hint_tv2.setText(dataList.get(1));
                    hint_tv3.setText("");
                    break;
                case 3:
                    hint_tv1.setText(dataList.get(0));
                    hint_tv2.setText(dataList.get(1));
                    hint_tv3.setText(dataList.get(2));
                    break;
            }
        }

        RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img);
        close_img.setOnClickListener(mOnClickListener);

        TextView return_bt = (TextView) view.findViewById(R.id.return_bt);
        return_bt.setOnClickListener(mOnClickListener);

        TextView retroactive_bt = (TextView) view.findViewById(R.id.retroactive_bt);
        retroactive_bt.setOnClickListener(mOnClickListener);

        KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    /**
     * Reward-progress dialog for the sign-in, invite and investment tasks. Each status is 0 for
     * open or 1 for done. Other values leave that row as the layout defines it. type picks which
     * icon pops in: 1 sign-in, 2 invite, 3 investment.
     */
    public static Dialog happyCoinCompleteProgressDialog(final Activity context, boolean signFlg,
            int signInStatus, final int signInCionSum, long signIncouponAmount, int signDays,
            final int type, final int inviteCionSum, int inviteStatus, int poiStatus, final int poiCionSum,
            final int poiMoreCionSum, final String inviteStrategyUrl, int doubleAllSum, int customerSeat,
            int doubleSum, String doubleRate, int doubleMisSum, final String coinMisUrl, int isRepairSigninStatus) {
        final View view = LayoutInflater.from(context).inflate(R.layout.happycoincompleteprogressdialog_layout, null);
        final RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        final RainView mRainView = (RainView) view.findViewById(R.id.rain_dialog);
        // With signFlg, rl stays hidden and is handed to RainView. The pop-in chain below then
        // starts only when RainView reports stop(true). Without it, the same chain starts right
        // away.
        if (signFlg) {
            mRainView.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            mRainView.setView(rl);
        } else {
            mRainView.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);

        }

        final RelativeLayout rule_bt = (RelativeLayout) view.findViewById(R.id.rule_bt);
        TextView allsum_tv = (TextView) view.findViewById(R.id.allsum_tv);
        allsum_tv.setText(doubleAllSum + "");
        TextView ranking_tv = (TextView) view.findViewById(R.id.ranking_tv);
        ranking_tv.setText(customerSeat + "");
        TextView happy_sum_tv = (TextView) view.findViewById(R.id.happy_sum_tv);
        happy_sum_tv.setText(doubleMisSum + "个");
        TextView rate_tv = (TextView) view.findViewById(R.id.rate_tv);
        rate_tv.setText(doubleRate);
        TextView missum_tv = (TextView) view.findViewById(R.id.missum_tv);
        missum_tv.setText(doubleSum + "个");
        TextView getappycoin_desc = (TextView) view.findViewById(R.id.getappycoin_desc);
        TextView getappycoin_tv = (TextView) view.findViewById(R.id.getappycoin_tv);
        final LinearLayout whole_rl = (LinearLayout) view.findViewById(R.id.whole_rl);
        final RelativeLayout completed_whole_ll = (RelativeLayout) view.findViewById(R.id.completed_whole_ll);
        ImageView flip_img = (ImageView) view.findViewById(R.id.flip_img);
        ImageView close_image = (ImageView) view.findViewById(R.id.close_image);
        RelativeLayout close_img = (RelativeLayout) view.findViewById(R.id.close_img);
        RelativeLayout complete_close_bt = (RelativeLayout) view.findViewById(R.id.complete_close_bt);
        final ImageView sign_complete_icon = (ImageView) view.findViewById(R.id.sign_complete_icon);
        final ImageView happy_invitation_icon = (ImageView) view.findViewById(R.id.happy_invitation_icon);
        final ImageView happy_investment_icon = (ImageView) view.findViewById(R.id.happy_investment_icon);
        final TextView sign_complete_tv = (TextView) view.findViewById(R.id.sign_complete_tv);
        final TextView happy_invitation_tv = (TextView) view.findViewById(R.id.happy_invitation_tv);
        final TextView happy_investment_tv = (TextView) view.findViewById(R.id.happy_investment_tv);

        // Open tasks show the prompt text. Done tasks show the check icon and the coins earned.
        if (inviteStatus == 0) {
            getappycoin_desc.setText("成功分享邀请攻略即可");
            getappycoin_tv.setText("");
            happy_invitation_icon.setVisibility(View.GONE);
            happy_invitation_tv.setVisibility(View.VISIBLE);
        } else if (inviteStatus == 1) {
            getappycoin_desc.setText("获得");
            getappycoin_tv.setText(inviteCionSum + "个快乐币");
            happy_invitation_icon.setVisibility(View.VISIBLE);
            happy_invitation_tv.setVisibility(View.GONE);
        }

        TextView getsign_tv1 = (TextView) view.findViewById(R.id.getsign_tv1);
        TextView getsign_tv2 = (TextView) view.findViewById(R.id.getsign_tv2);
        TextView getsign_tv3 = (TextView) view.findViewById(R.id.getsign_tv3);

        if (signInStatus == 0) {
            getsign_tv1.setText("根据签到规则奖励");
            getsign_tv2.setText("");
            getsign_tv3.setText("");
            sign_complete_icon.setVisibility(View.GONE);
            sign_complete_tv.setVisibility(View.VISIBLE);

        } else if (signInStatus == 1) {
            // isRepairSigninStatus 1 only appends the make-up hint. Any other value leaves the
            // layout text in getsign_tv1.
            if (isRepairSigninStatus == 0) {
                getsign_tv1.setText("连续签到" + signDays + "天");
            } else if (isRepairSigninStatus == 1) {
                getsign_tv1.setText("连续签到" + signDays + "天,可补签");

            }
            getsign_tv2.setText("获得");
            if (signIncouponAmount == 0) {
                getsign_tv3.setText(signInCionSum + "个快乐币");
            } else if (signIncouponAmount != 0) {
                // The amount is shown in 元 after long division by 100, so the remainder is
                // dropped. For example, 1550 shows as 15.
                getsign_tv3.setText(signInCionSum + "个快乐币+" + signIncouponAmount / 100 + "元优惠券");
            }
            sign_complete_icon.setVisibility(View.VISIBLE);
            sign_complete_tv.setVisibility(View.GONE);

        }

        TextView getpoi_tv1 = (TextView) view.findViewById(R.id.getpoi_tv1);
        TextView getpoi_tv2 = (TextView) view.findViewById(R.id.getpoi_tv2);
        TextView getpoi_tv3 = (TextView) view.findViewById(R.id.getpoi_tv3);
        if (poiStatus == 0) {
            getpoi_tv1.setText("最高");
            getpoi_tv2.setText(poiMoreCionSum + "个快乐币");
            getpoi_tv3.setText("投资越多奖励越多");
            happy_investment_icon.setVisibility(View.GONE);
            happy_investment_tv.setVisibility(View.VISIBLE);

        } else if (poiStatus == 1) {
            getpoi_tv1.setText("获得");
            getpoi_tv2.setText(poiCionSum + "个快乐币");
            happy_investment_icon.setVisibility(View.VISIBLE);
            happy_investment_tv.setVisibility(View.GONE);

        }
        // The flip icon appears only when all three tasks are done. This matches close_img below,
        // which flips to the completed panel in that case instead of closing.
        if (inviteStatus == 1 && signInStatus == 1 && poiStatus == 1) {
            close_image.setVisibility(View.GONE);
            flip_img.setVisibility(View.VISIBLE);
        } else {
            close_image.setVisibility(View.VISIBLE);
            flip_img.setVisibility(View.GONE);
        }
        if (signFlg) {
            mRainView.setStopAnimation(new RainView.StopAnimation() {

                @Override
                public void stop(boolean stopFlg) {
                    if (stopFlg) {
                        // Chain order: rl scales from 3x to 1x and fades in over 100 ms, then the
                        // chosen icon pops in over 500 ms, then whole_rl dips to 0.9 and back over
                        // 500 ms. That is about 1.1 s in total. Each step is started from the
                        // previous step's onAnimationEnd.
                        PropertyValuesHolder rlpvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
                        PropertyValuesHolder rlpvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);
                        rlanimator = ObjectAnimator.ofPropertyValuesHolder(whole_rl, rlpvhY, rlpvhZ);
                        rlanimator.setDuration(500);

                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
                        PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
                        if (type == 1) {
                            animator = ObjectAnimator.ofPropertyValuesHolder(sign_complete_icon, pvhX, pvhY, pvhZ);
                        } else if (type == 2) {
                            animator = ObjectAnimator.ofPropertyValuesHolder(happy_invitation_icon, pvhX, pvhY, pvhZ);
                        } else if (type == 3) {
                            animator = ObjectAnimator.ofPropertyValuesHolder(happy_investment_icon, pvhX, pvhY, pvhZ);
                        }

                        animator.setDuration(500);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                rlanimator.start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                        });

                        PropertyValuesHolder wholealpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                        PropertyValuesHolder wholepvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
                        PropertyValuesHolder wholepvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
                        ObjectAnimator wholeanimator = ObjectAnimator.ofPropertyValuesHolder(rl, wholepvhY, wholepvhZ, wholealpha);
                        wholeanimator.setDuration(100);
                        // The listener is added right after start(). It still receives
                        // onAnimationEnd, because the end is reported on a later frame, not inside
                        // start().
                        wholeanimator.start();
                        wholeanimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animator.start();

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });

                    }
                }
            });
        } else {

            // Same chain as in the RainView callback, run immediately because there is no rain to
            // wait for.
            PropertyValuesHolder rlpvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f);
            PropertyValuesHolder rlpvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f);
            rlanimator = ObjectAnimator.ofPropertyValuesHolder(whole_rl, rlpvhY, rlpvhZ);
            rlanimator.setDuration(500);

            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
            PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
            if (type == 1) {
                animator = ObjectAnimator.ofPropertyValuesHolder(sign_complete_icon, pvhX, pvhY, pvhZ);
            } else if (type == 2) {
                animator = ObjectAnimator.ofPropertyValuesHolder(happy_invitation_icon, pvhX, pvhY, pvhZ);
            } else if (type == 3) {
                animator = ObjectAnimator.ofPropertyValuesHolder(happy_investment_icon, pvhX, pvhY, pvhZ);
            }

            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rlanimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            PropertyValuesHolder wholealpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder wholepvhY = PropertyValuesHolder.ofFloat("scaleX", 3f, 1f);
            PropertyValuesHolder wholepvhZ = PropertyValuesHolder.ofFloat("scaleY", 3f, 1f);
            ObjectAnimator wholeanimator = ObjectAnimator.ofPropertyValuesHolder(rl, wholepvhY, wholepvhZ, wholealpha);
            wholeanimator.setDuration(100);
            wholeanimator.start();
            wholeanimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animator.start();

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        // Flip to the completed panel. whole_rl collapses horizontally over 500 ms, is swapped out
        // at the end, and completed_whole_ll then expands over 1000 ms.
        final ObjectAnimator scale = ObjectAnimator.ofFloat(whole_rl, "scaleX", 1f, 0f);
        scale.setDuration(500);
        final ObjectAnimator lscale = ObjectAnimator.ofFloat(completed_whole_ll, "scaleX", 0f, 1f);
        lscale.setDuration(1000);
        scale.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                whole_rl.setVisibility(View.GONE);
                // close_image replaces the flip icon once the completed panel is shown.
                flip_img.setVisibility(View.GONE);
                close_image.setVisibility(View.VISIBLE);
                completed_whole_ll.setVisibility(View.VISIBLE);
                lscale.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        final KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);

        // Stops every animator when the dialog is cancelled, so none keeps running against the
        // dismissed views.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (animator != null) {
                    animator.cancel();
                }
                if (rlanimator != null ){
                    rlanimator.cancel();
                }
                if (scale != null) {
                    scale.cancel();
                }
                if (lscale != null
                        ) {
                    lscale.cancel();
                }
            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteStatus == 1 && signInStatus == 1 && poiStatus == 1) {
                    scale.start();
                } else {
                    if (mDialog != null) {
                        // dismiss() alone does not fire the OnCancelListener. The following
                        // cancel() is what runs it, so the animators get stopped on this path too.
                        mDialog.dismiss();
                        mDialog.cancel();
                    }
                }
            }
        });


        complete_close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }

            }
        });

        // Returning true consumes every key event sent to the dialog, not only the back key.
        // Touching outside still cancels it, because setCanceledOnTouchOutside is true.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 点击虚拟按键不能关闭弹框
                return true;
            }
        });

        // With an empty coinMisUrl no listener is set, so rule_bt does nothing when tapped.
        if (!TextUtils.isEmpty(coinMisUrl)) {
            rule_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(coinMisUrl)) {
                        Intent intent = new Intent(context, KKDWebActivity.class);
                        intent.putExtra("url", coinMisUrl);
                        intent.putExtra("titleName", "快乐币任务提醒");
                        context.startActivity(intent);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog.cancel();
                    }
                }
            });
        }
        RelativeLayout signInTask = (RelativeLayout) view.findViewById(R.id.signInTask);
        signInTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP returns to an existing HomeActivity, removing activities above it. The
                // calling activity is then finished. The dialog is not dismissed or cancelled on
                // this path, so its OnCancelListener does not run here.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                NotifyDispatcher.getInstance().sendNotify("", 32772);
                context.finish();
            }
        });
        //false 不可点击
        signInTask.setClickable(true);
        if (signInStatus == 1) {
            signInTask.setClickable(false);
        }

        RelativeLayout inviteFriendsToWork = (RelativeLayout) view.findViewById(R.id.inviteFriendsToWork);
        inviteFriendsToWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.onEvent("Discovery_InviteFrinds_Strategy", 1);
                // Only null is checked here. With a null URL the event is still logged, but no
                // page opens and the dialog stays up.
                if (inviteStrategyUrl != null) {
                    Intent intent = new Intent(context, KKDWebActivity.class);
                    intent.putExtra("url", inviteStrategyUrl);
                    intent.putExtra("titleName", "快乐币任务提醒");
                    context.startActivity(intent);
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog.cancel();
                    }
                }

            }
        });
        // Clickable only while the invite task is open (inviteStatus is not 1).
        inviteFriendsToWork.setClickable(true);
        if (inviteStatus == 1) {
            inviteFriendsToWork.setClickable(false);
        }
        RelativeLayout investmentTask = (RelativeLayout) view.findViewById(R.id.investmentTask);
        investmentTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bid list for the group named by R.string.house_bao_bao, then closes
                // the dialog.
                Intent intent = new Intent(context, SelectedBidActivity.class);
                intent.putExtra("group_name", context.getResources().getString(
                        R.string.house_bao_bao));
                context.startActivity(intent);
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        // Clickable only while the investment task is open (poiStatus is not 1).
        investmentTask.setClickable(true);
        if (poiStatus == 1) {
            investmentTask.setClickable(false);
        }

        return mDialog;
    }

}
