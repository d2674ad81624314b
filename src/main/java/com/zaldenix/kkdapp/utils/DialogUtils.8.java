package com.zaldenix.kkdapp.utils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.AccountSecurityActivity;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.KKdDialog;

/**
 * Static factory methods that inflate, configure and wire up various dialogs and popup windows.
 */
@SuppressLint("InflateParams")
public class DialogUtils {


    /**
     * Builds a prompt that neither the back key nor an outside touch can close; only the cancel
     * text, the guide row or the confirm text act on it. mClickListener is attached as given, so
     * it must close the dialog itself if the dialog should go away.
     */
    public static Dialog toOpenAccountDialog(final Context ctx, OnSingleClickListener mClickListener, final boolean isFinish) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toopenaccount_dialog, null);

        layout.findViewById(R.id.close);

        LinearLayout ll_guide = (LinearLayout) layout.findViewById(R.id.ll_guide);

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When isFinish is true, ctx must be an Activity or the cast throws
                // ClassCastException. The activity is finished before the dialog is cancelled on
                // the same click.
                if (isFinish) {
                    ((Activity) ctx).finish();
                }
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        ll_guide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
                // The dialog is cancelled before the web page opens, so coming back from that page
                // does not show it again.
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                // The path is appended directly to getMyUrl(), so that prefix has to end with a
                // slash.
                intent.putExtra("url", Environment.getMyUrl() + "spread/0/sh_infomation/info/index.html?kkdsh_type=2&tab=bank");
                ctx.startActivity(intent);
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * Uses the same layout and wiring as toOpenAccountDialog, except that cancel only closes the
     * dialog and never finishes the activity.
     */
    public static Dialog toOpenAccountDialogModi(final Context ctx, String guideUrl, OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toopenaccount_dialog, null);

        layout.findViewById(R.id.close);

        LinearLayout ll_guide = (LinearLayout) layout.findViewById(R.id.ll_guide);

        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        ll_guide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getMyUrl() + "spread/0/sh_infomation/info/index.html?kkdsh_type=2&tab=bank");
                ctx.startActivity(intent);
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * @param isFinishActivity true,不关闭activity,反之关闭
     */
    public static Dialog setTrandPwdDialog(final Context ctx, String cardNum, OnSingleClickListener mClickListener, final boolean isFinishActivity) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_bindbank, null);

        TextView bind_title = (TextView) layout.findViewById(R.id.bind_title);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        // A null or empty card number leaves the layout's own title and button text in place.
        if(!TextUtils.isEmpty(cardNum)){
            bind_title.setText(cardNum);
            tv_sure.setText("去绑卡");
        }

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The activity is finished only when the flag is false, as the doc states. ctx
                // must then be an Activity or the cast throws.
                if(!isFinishActivity){
                    ((Activity)ctx).finish();
                }
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * A variant of setTrandPwdDialog whose cancel never finishes the activity and whose texts stay
     * as the layout defines them.
     */
    public static Dialog setTrandPwdDialogModi(final Context ctx,String cardNum,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_bindbank, null);

        layout.findViewById(R.id.trans_num);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * 绑卡授权
     */
    public static Dialog setAuthorize(final Context ctx,String cardNum,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_bindbank, null);

        TextView bind_title = (TextView) layout.findViewById(R.id.bind_title);


        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        TextView tv_bank = (TextView)layout.findViewById(R.id.tv_bank);
        tv_bank.setVisibility(View.GONE);
        bind_title.setText(cardNum);
        tv_sure.setText("授权");
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    public static Dialog judgeBindBankNo(Context ctx,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.judge_bind_no, null);

        layout.findViewById(R.id.judge_bind_dialog);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * The only button finishes ctx, and the dialog cannot be cancelled, so every way out of it
     * ends the activity. ctx must be an Activity.
     */
    public static Dialog withdrawalsDialog(final Context ctx,String tv1,String tv2,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ten_withdrawals_dialog, null);

        layout.findViewById(R.id.ten_withdrawls_dialog);
        TextView jx_tv1 = (TextView) layout.findViewById(R.id.jx_tv1);
        TextView jx_tv2 = (TextView) layout.findViewById(R.id.jx_tv2);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_sure);
        jx_tv1.setText(tv1);
        jx_tv2.setText(tv2);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((Activity)ctx).finish();
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        return mDialog;
    }

    /**
     * Unlike the other prompts here, this one closes on the back key and on an outside touch.
     */
    public static Dialog toOpenAccountTipDialog(final Context ctx, DialogInterface.OnCancelListener mCancelListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toopenaccount_tip_dialog, null);
        View close = layout.findViewById(R.id.close);
        TextView tv_guide = (TextView) layout.findViewById(R.id.tv_guide);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        tv_guide.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The page is started first and the dialog cancelled afterwards, so the cancel
                // listener runs while the web activity is starting.
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getH5Url()+"appBankDepos.html");
                ctx.startActivity(intent);
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, AccountSecurityActivity.class);
                ctx.startActivity(intent);
                if (mDialog != null)
                    mDialog.cancel();
            }
        });
        // Every close path here ends in cancel(): the close icon, both buttons, the guide link,
        // the back key and an outside touch. So this listener runs however the dialog goes away.
        mDialog.setOnCancelListener(mCancelListener);
        return mDialog;
    }

    /**
     * Cancel finishes ctx, which must be an Activity. The agreement links open their pages without
     * closing the dialog, so the user comes back to it.
     */
    public static Dialog KPlanBuyDialog(Context ctx,final String tenderUrl,final String ifUrl,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.kplanbuy_dialog, null);

        layout.findViewById(R.id.kplanby);
        TextView tv_guide_tenderagree = (TextView) layout.findViewById(R.id.tv_tender_agreement);
        TextView tv_guide_iftheagree = (TextView) layout.findViewById(R.id.tv_ifthe_agreement);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((Activity)ctx).finish();
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        TextPaint tp = tv_guide_tenderagree.getPaint();
        // setFlags replaces every paint flag at once, so only the underline is left and
        // anti-aliasing has to be switched back on in the next line.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp.setAntiAlias(true);
        tv_guide_tenderagree.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", tenderUrl);
                ctx.startActivity(intent);
            }
        });

        // The same flag reset as above is applied to the second link, so both agreement links look
        // alike.
        TextPaint tp3 = tv_guide_iftheagree.getPaint();
        tp3.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tp3.setAntiAlias(true);
        tv_guide_iftheagree.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", ifUrl);
                ctx.startActivity(intent);
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * There is a single button, wired straight to mClickListener. Since the dialog cannot be
     * cancelled, that listener is the only way to close it.
     */
    public static Dialog returnInvestResult(Context ctx,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.returninvestresult_dialog, null);

        layout.findViewById(R.id.rir_dialog);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_sure);
        LinearLayout common_problem_ll = (LinearLayout)layout.findViewById(R.id.common_problem_ll);
        common_problem_ll.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, KKDWebActivity.class);
                intent.putExtra("url", Environment.getH5Url()+"appUsualQuestion.html");
                ctx.startActivity(intent);
            }
        });
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * Cancel sends the user to HomeActivity and closes the dialog, but does not finish the current
     * activity. The confirm button is left entirely to mClickListener.
     */
    public static Dialog signAgreement(Context ctx, String title, String info, String bt,OnSingleClickListener mClickListener) {
        final LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sign_agree_dialog, null);

        layout.findViewById(R.id.signagree_dialog);
        TextView jx_tv_title = (TextView) layout.findViewById(R.id.jx_tv_title);
        TextView jx_tv_info = (TextView) layout.findViewById(R.id.jx_tv_info);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) layout.findViewById(R.id.tv_sure);
        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        jx_tv_title.setText(title);
        jx_tv_info.setText(info);
        tv_sure.setText(bt);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(ctx, HomeActivity.class);
                ctx.startActivity(intent);
                if (mDialog != null)
                    mDialog.cancel();
            }
        });

        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * Uses a plain Dialog rather than KKdDialog. Its window is pinned to the top, stretched to the
     * screen width, and closes on an outside touch. Both listeners are attached unchanged, and
     * neither closes the dialog on its own.
     */
    public static Dialog getMyFreagmnetDialog(Context ctx, String text, String button1, String button2,
                                              View.OnClickListener confirmListener, View.OnClickListener cancleListener) {
        Dialog mMyFreagmnetDialog = new Dialog(ctx, R.style.BottomDialog);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.alert_dialog_myfragment, null);
        mMyFreagmnetDialog.setContentView(contentView);
        // The layout params exist only after setContentView has attached the view to the dialog
        // window, so this read must stay below that call. Otherwise it returns null and the width
        // assignment throws.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = ctx.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window dialogWindow = mMyFreagmnetDialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This is the raw screen height in pixels minus 135 pixels, not dp, so the gap looks
        // smaller on denser screens. A 1920-pixel-tall display gives 1785.
        lp.height = ctx.getResources().getDisplayMetrics().heightPixels - 135;
        dialogWindow.setAttributes(lp);
        mMyFreagmnetDialog.setCanceledOnTouchOutside(true);
        TextView tvContent = (TextView) contentView.findViewById(R.id.dialog_message);
        tvContent.setText(text);
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm);
        confirmBtn.setText(button1);
        Button cancleBtn = (Button) contentView.findViewById(R.id.cancle);
        cancleBtn.setText(button2);

        confirmBtn.setOnClickListener(confirmListener);
        cancleBtn.setOnClickListener(cancleListener);

        return mMyFreagmnetDialog;
    }

    /**
     * Builds the popup from the same layout as getMyFreagmnetDialog and shows it at once. It never
     * takes focus, so key input stays with the screen underneath.
     */
    public static PopupWindow getshowPopupWindow(View view, Context ctx, String text, String button1, String button2,int offsetY,
                                                 View.OnClickListener confirmListener, View.OnClickListener cancleListener) {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.alert_dialog_myfragment, null);
        PopupWindow popWnd = new PopupWindow();
        popWnd.setContentView(contentView);
        popWnd.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        popWnd.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero measure specs are UNSPECIFIED with size 0, so the content sizes itself without a
        // limit from the parent.
        contentView.measure(0, 0);
        contentView.getMeasuredWidth();
        contentView.getMeasuredHeight();

        TextView tvContent = (TextView) contentView.findViewById(R.id.dialog_message);
        tvContent.setText(text);
        Button confirmBtn = (Button) contentView.findViewById(R.id.confirm);
        confirmBtn.setText(button1);
        Button cancleBtn = (Button) contentView.findViewById(R.id.cancle);
        cancleBtn.setText(button2);

        confirmBtn.setOnClickListener(confirmListener);
        cancleBtn.setOnClickListener(cancleListener);

        popWnd.setFocusable(false); // 设置PopupWindow不可获得焦点
        popWnd.setTouchable(true); // 设置PopupWindow可触摸
        popWnd.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸

        // The literal 000000 is octal zero, a fully transparent color. A background drawable is
        // what lets PopupWindow react to touches outside it on older platform releases.
        popWnd.setBackgroundDrawable(new ColorDrawable(000000));
        // The offsets are in pixels from the anchor's bottom-left corner. The popup is shown here,
        // so callers get it back already visible.
        popWnd.showAsDropDown(view, 20000, -20000);
        return popWnd;
    }

    /**
     * The back key closes this dialog, but an outside touch does not. The listener on the single
     * button decides what else happens.
     */
    public static Dialog getNetworkanomalyDialog(final Context mContext, String title,OnSingleClickListener listener){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_networkanomaly,null);

        TextView text_know = (TextView)view.findViewById(R.id.text_know);
        TextView text_title = (TextView)view.findViewById(R.id.text_title);
        text_title.setText(title);
        Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);

        text_know.setOnClickListener(listener);
        return mDialog;
    }

    public static Dialog getRegisterPhoneDialog(final Context mContext,String title,String content,String canle,String config,View.OnClickListener listener){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_register_phone,null);

        TextView text_title = (TextView)view.findViewById(R.id.text_title);
        TextView text_content = (TextView)view.findViewById(R.id.text_content);
        TextView text_canle = (TextView)view.findViewById(R.id.text_canle);
        TextView text_config = (TextView)view.findViewById(R.id.text_config);
        // Only null hides the title. An empty string keeps the title visible, just blank.
        if(title!=null){
            text_title.setVisibility(View.VISIBLE);
            text_title.setText(title);
        }else{
            text_title.setVisibility(View.GONE);
        }
        text_content.setText(content);
        text_canle.setText(canle);
        text_config.setText(config);

        text_config.setOnClickListener(listener);
        // The dialog is created before the cancel handler so the anonymous class can capture it;
        // it has to stay final for that.
        final Dialog mDialog = new KKdDialog(mContext,R.style.TransparentDialog);
        text_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is used rather than cancel(), so a cancel listener set by the caller
                // does not run for this button. The back key still cancels.
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 该方法为特权本金的说明
     */
    public static Dialog tequanbenjinDialog(final Context mContext){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialig_tequanbenjin,null);
        RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);
        final Dialog mDialog = new KKdDialog(mContext,R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * 优惠券的对话框
     * @param mContext
     * @return
     */
    public static Dialog youhuiquanDialog(final Context mContext){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_youhuiquan,null);

        RelativeLayout close_bt = (RelativeLayout)view.findViewById(R.id.close_bt);

        final Dialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }
}
