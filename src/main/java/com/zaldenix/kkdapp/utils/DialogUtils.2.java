package com.zaldenix.kkdapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.rhino.util.Lixi;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText;
import com.zaldenix.kkdapp.view.EditText.FinanceEditText.onFinanceEditListener;
import com.zaldenix.kkdapp.view.KKdDialog;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static factory methods that build dialogs, toasts and calculator popup windows.
 */
@SuppressLint("InflateParams")
public class DialogUtils {

    /**
     * These static fields hold the single toast shown by tenderBeDefeatedResult(Context, String).
     * Each call and each close path resets them.
     */
    static Dialog mDialog;
    /**
     * Handler() binds to the looper of the thread that loads this class. The class must first be
     * used on the main thread for the posted fade-out to run there.
     */
    private static Handler mHandler = new Handler();
    public static View view;
    public static TextView tv_content;
    public static RelativeLayout rel_toast;
    public static Timer mTimer;

    /**
     * Returns the dialog without showing it. The same mOnClickListener is set on four views, so it
     * has to tell them apart by view. The examine text and listener are set even when examineFlag
     * hides it.
     */
    public static Dialog tenderSucceedResult(final Context context, final String title, boolean examineFlag, String continue_bt_tx, String bidName, String tenderAmout, int bidDeadline, String bidDeadline_company, String expected_return, String repayment, String startInterest, int bidPeriodAdd, OnClickListener mOnClickListener, String button_tv) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.tendersucceedresult, null);
        RelativeLayout draw_lottery_rl = (RelativeLayout) view.findViewById(R.id.draw_lottery_rl);
        draw_lottery_rl.setOnClickListener(mOnClickListener);
        TextView hint_tv = (TextView) view.findViewById(R.id.hint_tv);
        hint_tv.setText(title);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_tv.setText(title);
        Button continue_bt = (Button) view.findViewById(R.id.continue_bt);
        continue_bt.setPadding(0, 0, 0, 0);
        continue_bt.setText(continue_bt_tx);
        continue_bt.setOnClickListener(mOnClickListener);
        TextView examine = (TextView) view.findViewById(R.id.examine);
        if (examineFlag) {
            examine.setVisibility(View.VISIBLE);
        } else {
            examine.setVisibility(View.GONE);
        }
        examine.setText(button_tv);
        examine.setOnClickListener(mOnClickListener);

        RelativeLayout result_title_img = (RelativeLayout) view.findViewById(R.id.result_title_img);
        result_title_img.setOnClickListener(mOnClickListener);
        //标名称
        TextView bidname = (TextView) view.findViewById(R.id.bidname);
        bidname.setText(bidName);
        //投资金额
        TextView tenderamount = (TextView) view.findViewById(R.id.tenderamount);
        // Concatenation with "" turns a null amount into the text "null" rather than an empty
        // field.
        tenderamount.setText(tenderAmout + "");
        //投资期限
        TextView biddeadline = (TextView) view.findViewById(R.id.biddeadline);
        TextView biddeadline_company1 = (TextView) view.findViewById(R.id.biddeadline_company1);
        TextView biddeadline1 = (TextView) view.findViewById(R.id.biddeadline1);
        // With bidPeriodAdd 0 only the base period shows. Otherwise the two extra fields show the
        // unit with "+" and the added period, as in 3, "月+", 1.
        if (bidPeriodAdd == 0) {
            biddeadline.setText(bidDeadline + "");
            biddeadline_company1.setVisibility(View.GONE);
            biddeadline1.setVisibility(View.GONE);
        } else {
            biddeadline_company1.setVisibility(View.VISIBLE);
            biddeadline1.setVisibility(View.VISIBLE);
            biddeadline.setText(bidDeadline + "");
            biddeadline_company1.setText(bidDeadline_company + "+");
            biddeadline1.setText("" + bidPeriodAdd);
        }

        TextView biddeadline_company = (TextView) view.findViewById(R.id.biddeadline_company);
        biddeadline_company.setText(bidDeadline_company);
        //回款
        TextView expected_return_tv = (TextView) view.findViewById(R.id.expected_return_tv);
        expected_return_tv.setText(expected_return);
        TextView repayment_tv = (TextView) view.findViewById(R.id.repayment_tv);
        repayment_tv.setText(repayment);
        TextView startInterest_tv = (TextView) view.findViewById(R.id.startInterest_tv);
        startInterest_tv.setText(startInterest);

        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Shorter variant without the period extension or title. The returned dialog is not shown.
     */
    public static Dialog tenderSucceedResult(final Context context, String bidName, String tenderAmout, int bidDeadline, String bidDeadline_company, String expected_return, String repayment, String startInterest, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.tendersucceedresult1, null);

        Button examine = (Button) view.findViewById(R.id.examine);
        examine.setOnClickListener(mOnClickListener);

        RelativeLayout result_title_img = (RelativeLayout) view.findViewById(R.id.result_title_img);
        result_title_img.setOnClickListener(mOnClickListener);
        //标名称
        TextView bidname = (TextView) view.findViewById(R.id.bidname);
        bidname.setText(bidName);
        //投资金额
        TextView tenderamount = (TextView) view.findViewById(R.id.tenderamount);
        tenderamount.setText("" + tenderAmout);
        //投资期限
        TextView biddeadline = (TextView) view.findViewById(R.id.biddeadline);
        biddeadline.setText("" + bidDeadline);
        TextView biddeadline_company = (TextView) view.findViewById(R.id.biddeadline_company);
        biddeadline_company.setText(bidDeadline_company);
        //回款
        TextView expected_return_tv = (TextView) view.findViewById(R.id.expected_return_tv);
        expected_return_tv.setText(expected_return);
        TextView repayment_tv = (TextView) view.findViewById(R.id.repayment_tv);
        repayment_tv.setText(repayment);
        TextView startInterest_tv = (TextView) view.findViewById(R.id.startInterest_tv);
        startInterest_tv.setText(startInterest);

        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    public static void tenderBeDefeatedResult(final Context context, String bedefeatedResult) {

        // Any toast and timer from an earlier call are torn down first, so a new message replaces
        // the old one instead of stacking. A still-scheduled fade from the earlier call cannot
        // run.
        if (view != null) {
            view = null;
        }
        if (tv_content != null) {
            tv_content = null;
        }
        if (rel_toast != null) {
            rel_toast = null;
        }
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }


        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mLayoutInflater.inflate(R.layout.tenderbedefeatedresult, null);
        tv_content = (TextView) view.findViewById(R.id.bedefeated);
        tv_content.setText(bedefeatedResult);
        rel_toast = (RelativeLayout) view.findViewById(R.id.rel_toast);
        rel_toast.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Tapping closes the toast early. Cancelling the timer stops the scheduled fade
                // from running against the cleared fields.
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }
        });
        mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes this toast; only a tap or the timer does.
        mDialog.setCancelable(false);
        mDialog.show();
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        alphaIn.setDuration(500);
        view.startAnimation(alphaIn);

        // Fade the toast out after a short delay, then close it
        mTimer = new Timer();
        // Timer runs its task on a background thread, so the fade is posted to mHandler to touch
        // the view on the handler's thread. Timeline: a 500 ms fade-in, visible until 1500 ms,
        // then a 500 ms fade-out, closed about 2000 ms after showing.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
                        alphaOut.setDuration(500);
                        view.startAnimation(alphaOut);

                        alphaOut.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The dialog and timer are released only after the fade-out ends,
                                // so the view stays on screen while it fades.
                                if (mDialog != null) {
                                    mDialog.cancel();
                                    mDialog = null;
                                }
                                if (mTimer != null) {
                                    mTimer.cancel();
                                    mTimer = null;
                                }
                            }
                        });

                    }
                });
            }
        }, 1500);
    }

    /**
     * Unlike the other builders, this one shows the dialog before returning it. It cannot be
     * closed by back or an outside touch, so mOnClickListener is the caller's only way to dismiss
     * it.
     */
    public static Dialog tenderBeDefeatedResult(final Context context, String bedefeatedResult, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.tenderbedefeatedresult1, null);
        TextView tv_content = (TextView) view.findViewById(R.id.bedefeated);
        tv_content.setText(bedefeatedResult);
        TextView rel_toast = (TextView) view.findViewById(R.id.rel_toast);
        rel_toast.setOnClickListener(mOnClickListener);
        final Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        return mDialog;
    }

    /**
     * 注册成功后的对话框
     */
    public static Dialog registerResDialog(final Context context, String desc, String couponAmount, OnClickListener mOnConfirmListener) {

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.register_res_dialog, null);
        // 优惠券数量
        TextView coupon_count = (TextView) view.findViewById(R.id.coupon_count);
        coupon_count.setText(couponAmount);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        tip.setText(desc);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setOnClickListener(mOnConfirmListener);

        // Returned unshown. An outside touch does not close it, but back still cancels it, since
        // setCancelable keeps its default.
        final Dialog mDialog = new Dialog(context, R.style.Dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Returned unshown. An outside touch cancels it, and each of the three buttons gets its own
     * listener.
     */
    public static Dialog YuyinCodeDialog(final Context context, String phone, OnClickListener mOnConfirmListener, OnClickListener mOnConfirmListener2, OnClickListener cancleListener) {

        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.yuyin_code_dialog, null);
        TextView phone_tv = (TextView) view.findViewById(R.id.phone);
        phone_tv.setText(phone);
        TextView cancle_bt = (TextView) view.findViewById(R.id.cancle_bt);
        cancle_bt.setOnClickListener(cancleListener);
        Button yuyin_bt = (Button) view.findViewById(R.id.yuyin_bt);
        yuyin_bt.setOnClickListener(mOnConfirmListener);
        Button resend_bt = (Button) view.findViewById(R.id.resend_bt);
        resend_bt.setOnClickListener(mOnConfirmListener2);
        final Dialog mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        return mDialog;
    }

    /**
     * Returns the dialog unshown. viewflag true hides the product and amount rows with their
     * dividers, leaving the icon, prompt and button.
     */
    public static Dialog subscriptionResultsDialog(final Context context, int imgID, String promp, String product, String amount, String bt_tv, boolean viewflag, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.subscriptionresultsdialog, null);
        ImageView subscription_icon = (ImageView) view.findViewById(R.id.subscription_icon);
        subscription_icon.setImageResource(imgID);
        //提示
        TextView promp_tv = (TextView) view.findViewById(R.id.promp_tv);
        promp_tv.setText(promp);
        //产品名称
        TextView product_tv = (TextView) view.findViewById(R.id.product_tv);
        product_tv.setText(product);
        //金额
        TextView amount_tv = (TextView) view.findViewById(R.id.amount_tv);
        // The 元 suffix is appended here, so callers pass the bare number.
        amount_tv.setText(amount + "元");
        //按钮
        Button return_bt = (Button) view.findViewById(R.id.return_bt);
        return_bt.setText(bt_tv);
        return_bt.setOnClickListener(mOnClickListener);

        RelativeLayout result_title_img = (RelativeLayout) view.findViewById(R.id.result_title_img);
        result_title_img.setOnClickListener(mOnClickListener);

        RelativeLayout product_rl = (RelativeLayout) view.findViewById(R.id.product_rl);
        RelativeLayout amount_rl = (RelativeLayout) view.findViewById(R.id.amount_rl);

        View line1 = (View) view.findViewById(R.id.line1);
        View line2 = (View) view.findViewById(R.id.line2);
        if (viewflag) {
            product_rl.setVisibility(View.GONE);
            amount_rl.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            product_rl.setVisibility(View.VISIBLE);
            amount_rl.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
        final Dialog mDialog = new Dialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Shows a full-screen calculator popup over parent and returns nothing. The popup lives until
     * one of the close views, an outside touch or back dismisses it.
     */
    public static void showCalculateWindow(final Context context, View parent, String bidPeriodType,
                                           long bidFreeAmount, final long bidAmount, final long totalLixi, int bidPeriod, int bidPeriodAdd, int repayType, int termUnit, long rate, long extraRate, long couponRate, long term) {
        View layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.calculatepupopwindow, null);
        TextView deadline_tv = (TextView) layout.findViewById(R.id.deadline_tv);
        // Only 天 and 月 replace the label. For months the measure word 个 is inserted, so it reads
        // 投资期限(个月). Any other value, or null or empty, leaves the layout's own text.
        if (!TextUtils.isEmpty(bidPeriodType)) {
            if ("天".equals(bidPeriodType)) {
                deadline_tv.setText("投资期限(" + bidPeriodType + ")");
            } else if ("月".equals(bidPeriodType)) {
                deadline_tv.setText("投资期限(个" + bidPeriodType + ")");
            }
        }

        final TextView deadline = (TextView) layout.findViewById(R.id.deadline);
        final TextView earning = (TextView) layout.findViewById(R.id.earning);
        // 0 means no extra period. Otherwise it shows as "bidPeriod+bidPeriodAdd", e.g. "6+1".
        if (bidPeriodAdd == 0) {
            deadline.setText("" + bidPeriod);
        } else {
            deadline.setText(bidPeriod + "+" + bidPeriodAdd);
        }
        // The last argument makes the popup focusable so the edit field can take keyboard input.
        // ADJUST_RESIZE then shrinks the popup above the keyboard.
        final PopupWindow mPopupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // PopupWindow only reacts to outside touches and the back key when it has a background, so
        // an empty drawable is set even though the layout fills the screen.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The context is cast to Activity here and in onDismiss, so callers must pass an Activity.
        // The flag is set on this same params object that onDismiss later clears, so the window's
        // other attributes are written back unchanged.
        final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏
        ((Activity) context).getWindow().setAttributes(params);
        //设置pop的显示位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        LinearLayout popupwidow_ll = (LinearLayout) layout.findViewById(R.id.popupwidow_ll);
        if (mPopupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.openparticulars_translate);
            popupwidow_ll.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.openparticulars_translate);
            popupwidow_ll.setAnimation(animation);
        }
        final FinanceEditText calculate_ed = (FinanceEditText) layout.findViewById(R.id.calculate_ed);
        calculate_ed.setDecimalDigits(0);
        // bidAmount is in hundredths of a unit, so entries are capped at whole units. For
        // bidAmount 500000 the largest accepted entry is 5000.
        calculate_ed.setLimitMax(bidAmount / 100);
        calculate_ed.setFinanceEditListener(new onFinanceEditListener() {

            @Override
            public void onValueChanged(double toValue, double fromValue) {
            }

            @Override
            public void onOutLimit() {
            }

            @Override
            public void afterValueChanged(double toValue) {
                if (toValue > 0) {
                    double d = toValue / (bidAmount * 0.01) * (totalLixi * 0.01);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The entry is converted back to hundredths before the call, and the result is
                    // read in hundredths. Entering 1000 passes 100000, and a return of 1234 shows
                    // as "12.34". Only positive input reaches this branch; zero or less shows
                    // "0.00".
                    double lixi = Lixi.calcIncome(repayType, termUnit, ((long) (toValue * 100)), rate, extraRate, couponRate, term);
                    earning.setText(df.format(0.01 * lixi));
                } else {
                    earning.setText("0.00");
                }
            }
        });
        RelativeLayout calculate_close = (RelativeLayout) layout.findViewById(R.id.calculate_close);
        calculate_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the bit with &= ~ keeps any other flags the window had. Dismissal by
                // either close view, an outside touch or back all pass through here.
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Same flow as showCalculateWindow, with a different layout and label. The income comes from
     * FileUtils.calcIncome as a total that includes principal.
     */
    public static void showCalculateWindowNew(final Context context, View parent, String bidPeriodType,
                                              long bidFreeAmount, final long bidAmount,
                                              final long totalLixi, int bidPeriod, int bidPeriodAdd, int repayType, int termUnit, long rate, long extraRate, long couponRate, long term) {
        View layout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.calculatepupopwindownew, null);
        TextView deadline_tv = (TextView) layout.findViewById(R.id.deadline_tv);
        if (!TextUtils.isEmpty(bidPeriodType)) {
            if ("天".equals(bidPeriodType)) {
                deadline_tv.setText("出借期限(" + bidPeriodType + ")");
            } else if ("月".equals(bidPeriodType)) {
                deadline_tv.setText("出借期限(个" + bidPeriodType + ")");
            }
        }

        final TextView deadline = (TextView) layout.findViewById(R.id.deadline);
        final TextView earning = (TextView) layout.findViewById(R.id.earning);
        if (bidPeriodAdd == 0) {
            deadline.setText("" + bidPeriod);
        } else {
            deadline.setText(bidPeriod + "+" + bidPeriodAdd);
        }
        final PopupWindow mPopupWindow = new PopupWindow(layout,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//全屏
        ((Activity) context).getWindow().setAttributes(params);
        //设置pop的显示位置
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        LinearLayout popupwidow_ll = (LinearLayout) layout.findViewById(R.id.popupwidow_ll);
        // showAtLocation has just been called, so push_up_in is the animation normally applied.
        if (mPopupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
            popupwidow_ll.setAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
            popupwidow_ll.setAnimation(animation);
        }
        final FinanceEditText calculate_ed = (FinanceEditText) layout.findViewById(R.id.calculate_ed);
        calculate_ed.setDecimalDigits(0);
        calculate_ed.setLimitMax(bidAmount / 100);
        calculate_ed.setFinanceEditListener(new onFinanceEditListener() {

            @Override
            public void onValueChanged(double toValue, double fromValue) {
            }

            @Override
            public void onOutLimit() {
            }

            @Override
            public void afterValueChanged(double toValue) {
                if (toValue > 0) {
                    double d = toValue / (bidAmount * 0.01) * (totalLixi * 0.01);
                    DecimalFormat df = new DecimalFormat("0.00");
                    // The returned total includes the principal, which is subtracted to get the interest
                    String st = FileUtils.calcIncome((Activity) context, repayType, termUnit, ((long) (toValue * 100)), rate, extraRate, couponRate, term);
                    // Both terms are in hundredths. For an entry of 1000, a result string of
                    // "101234" minus 100000 leaves 1234, shown as "12.34". parseDouble throws
                    // NumberFormatException if the string is not a number.
                    double lixi = Double.parseDouble(st) - (toValue * 100);
                    earning.setText(df.format(0.01 * lixi));

                } else {
                    earning.setText("0.00");
                }
            }
        });
        RelativeLayout calculate_close = (RelativeLayout) layout.findViewById(R.id.calculate_close);
        calculate_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }


    public static Dialog showSalfWindow(Context context, String number, OnClickListener mOnClickListener) {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.evaluationondialog, null);
        TextView gotit_bt = (TextView) view.findViewById(R.id.gotit_bt);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        TextView number_tv = (TextView) view.findViewById(R.id.number_tv);
        LinearLayout number_rl = (LinearLayout) view.findViewById(R.id.number_rl);
        // Only the exact string "0" hides the count row; any other value is set as text.
        if ("0".equals(number)) {
            number_rl.setVisibility(View.GONE);
        } else {
            number_tv.setText(number);
        }
        gotit_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(mOnClickListener);
        final Dialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        // Unlike the result dialogs, this one closes on back and outside touch as well as through
        // mOnClickListener.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

}
