package com.zaldenix.kkdapp.utils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.HomeActivity;
import com.zaldenix.kkdapp.http.entity.HomeRecommend;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.banner.CycleBannerView;
import com.zaldenix.kkdapp.view.banner.Transformer;
import com.zaldenix.kkdapp.view.banner.loader.LBannerImgLoader;
import java.util.ArrayList;

/**
 * Factory methods that build and wire up the app's various dialogs and popups.
 */
@SuppressLint("InflateParams")
public class DialogUtils {

    /**
     * Bound to the looper of the thread that first loads this class. The popup arrow code posts
     * view changes here, so the class must first be used on the main thread.
     */
    private static Handler mHandler = new Handler();

    /**
     * 更新版本对话框
     */
    public static Dialog updateEdition(Context context, String imgUrl, String versionDesc,
                                       int mustUpdateStatus, String appVersion, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.update_editon, null);
        RelativeLayout update_cancle = (RelativeLayout) view.findViewById(R.id.cancel_deletebank);
        update_cancle.setOnClickListener(mOnClickListener);
        Button update_downLoad = (Button) view.findViewById(R.id.confirm_deletebank);
        update_downLoad.setOnClickListener(mOnClickListener);

        ImageView update_content_img = (ImageView) view.findViewById(R.id.img);//更新提示图片
        TextView update_content_tv = (TextView) view.findViewById(R.id.versionDesc);
        update_content_tv.setText(versionDesc);

        // Status 0 lets the user dismiss the prompt, and status 1 forces the update by hiding the
        // cancel control. Any other value keeps the visibility set in the layout.
        if (mustUpdateStatus == 0) {
            update_cancle.setVisibility(View.VISIBLE);
        } else if (mustUpdateStatus == 1) {
            update_cancle.setVisibility(View.GONE);
        }
        TextView oldVersionCode = (TextView) view.findViewById(R.id.currentversion);
        oldVersionCode.setText("V" + appVersion);

        KKdDialog mDialog = new KKdDialog(context, R.style.TransparentDialog);
        mDialog.setContentView(view);
        // Only outside touches are blocked here. The dialog stays cancelable, so the back key
        // still closes it even when the cancel control is hidden.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * 更新dialog
     */
    public static Dialog updateDialog(Context ctx, String versionDesc, int mustUpdateStatus, String appVersion, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_update_dialog, null);
        View close = view.findViewById(R.id.close);
        TextView tv_update_bottom = (TextView) view.findViewById(R.id.tv_update_bottom);
        TextView tv_update_top = (TextView) view.findViewById(R.id.tv_update_top);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        String string = "发现新版本" + appVersion;
        tv_update_top.setText(string);
        tv_update_bottom.setText("升级版本到" + appVersion);
        // Long release notes scroll inside the text view instead of growing the dialog.
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_desc.setText(versionDesc);
        // Same status rule as updateEdition. This dialog also refuses the back key, so when close
        // is hidden, the update button is the only exit.
        if (mustUpdateStatus == 0) {
            close.setVisibility(View.VISIBLE);
        } else if (mustUpdateStatus == 1) {
            close.setVisibility(View.GONE);
        }
        Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Close and update share one listener, so the caller tells them apart by view id and must
        // dismiss the dialog itself.
        close.setOnClickListener(mOnClickListener);
        view.findViewById(R.id.bottom_toUpdate).setOnClickListener(mOnClickListener);
        return mDialog;
    }

    /**
     * 提示弹窗，点击按钮关闭
     */
    public Dialog principalChargeDialog(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.principalchargedialog_layout, null);
        TextView open_bt = (TextView) view.findViewById(R.id.open_bt);

        final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Neither outside touch nor the back key closes this dialog. The button is the only way
        // out.
        mDialog.setCancelable(false);

        open_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * PDF下载完成提示弹窗
     */
    public static Dialog pdfDownLoadDialog(final Context ctx, String path) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pdf_download_dialog, null);
        final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        mDialog.setCancelable(false);
        TextView download_dir_tv = (TextView) view.findViewById(R.id.download_dir_tv);
        download_dir_tv.setText("路径: " + path);
        Button open_file = (Button) view.findViewById(R.id.open_file);
        open_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
                //跳转到系统文件管理器
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri uri = Uri.parse("file://" + FileUtils.getKKDRootPath() + "pdf/");
                intent.setDataAndType(uri, "*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // startActivity throws ActivityNotFoundException when no installed app handles
                // this intent.
                ctx.startActivity(intent);
            }
        });
        Button i_known = (Button) view.findViewById(R.id.i_known);
        i_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * 两选一对话框
     */
    public static Dialog twoSelectDialog(final Context ctx, String title, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_twoselect_dialog, null);
        View close = view.findViewById(R.id.close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        View cancel = view.findViewById(R.id.tv_cancel);
        View sure = view.findViewById(R.id.tv_sure);
        tv_title.setText(title);
        final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        // OnSingleClickListener is used instead of a plain click listener so rapid repeated taps
        // are filtered before cancel runs.
        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        // Confirm goes straight to the caller's listener, which must dismiss the dialog itself.
        // Close and cancel only cancel it.
        sure.setOnClickListener(mOnClickListener);
        return mDialog;
    }

    /**
     * 一个金融产品弹窗
     */
    public static Dialog oneFinancialParticularsDialog(Context ctx, int imgID1, int imgID2) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.onefinancialparticularsdialog_layout, null);

        final ImageView close_img = (ImageView) view.findViewById(R.id.close_img);
        // The close button starts hidden, so at first the user cannot dismiss this dialog by
        // tapping.
        close_img.setVisibility(View.GONE);
        ArrayList<HomeRecommend> list_active = new ArrayList<>();
        HomeRecommend mHomeRecommend1 = new HomeRecommend();
        mHomeRecommend1.setImageId(imgID1);
        HomeRecommend mHomeRecommend2 = new HomeRecommend();
        mHomeRecommend2.setImageId(imgID2);
        list_active.add(mHomeRecommend1);
        list_active.add(mHomeRecommend2);
        CycleBannerView cycle_banner_view = (CycleBannerView) view.findViewById(R.id.cycle_banner_view);
        cycle_banner_view.setImages(list_active)
                .setImageLoader(new LBannerImgLoader())
                .isAutoPlay(false)
                .setBannerAnimation(Transformer.ZoomOutSlide)
                .start().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                LogUtil.e("TAG", "onPageSelected----->" + arg0);
                // Only indexes 1 and 2 change the close button. Index 2 shows it and index 1 hides
                // it again, and any other index leaves it as it was.
                if (arg0 == 1) {
                    close_img.setVisibility(View.GONE);
                } else if (arg0 == 2) {
                    close_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        final KKdDialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        return mDialog;
    }

    /**
     * 删除银行卡失败  到钱包界面
     */
    public static Dialog deleteBankCardFail(final Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_dialog_deletebank_fail, null);
        view.findViewById(R.id.close);
        View cancel = view.findViewById(R.id.tv_cancel);
        View sure = view.findViewById(R.id.tv_sure);
        final Dialog mDialog = new Dialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // Outside touches are ignored here, but the back key and cancel still close the dialog
        // without navigating.
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ctx.startActivity(new Intent(ctx, HomeActivity.class));
                // Reaches the wallet tab through the static instance field. This needs a
                // HomeActivity instance to exist already, since startActivity above has not run it
                // yet.
                HomeActivity.mActivity.walletNavigation();
                if (mDialog != null) {
                    mDialog.cancel();
                }
                ((Activity) ctx).finish();
            }
        });
        return mDialog;
    }

    /**
     * 解绑银行卡  联系客服
     */

    public static Dialog callService(final Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_callservice_dialog, null);
        View close = view.findViewById(R.id.close);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        View tv_sure = view.findViewById(R.id.tv_sure);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // ACTION_CALL dials at once without a confirmation screen. It needs the CALL_PHONE
                // permission, or startActivity throws SecurityException.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                ctx.startActivity(intent);
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        return mDialog;
    }

    /**
     * 取消债权
     */
    public static Dialog cancelDebt(Context ctx, String shengyu, String benxi, View.OnClickListener mClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_canceldebt_dialog, null);
        View close = view.findViewById(R.id.close);
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        View tv_sure = view.findViewById(R.id.tv_sure);

        TextView tv_shengyu = (TextView) view.findViewById(R.id.tv_shengyu);
        TextView tv_benxi = (TextView) view.findViewById(R.id.tv_benxi);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        tv_shengyu.setText(shengyu);
        tv_benxi.setText(benxi);
        close.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        tv_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        // Confirm is left to the caller, including dismissal. The two cancel paths just close the
        // dialog.
        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * 取消债权成功
     */
    public static Dialog cancelDebtSuccess(Context ctx, String titleName, View.OnClickListener mClickListener) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_success_canceldebt_dialog, null);
        View close = view.findViewById(R.id.close);
        View tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_titlename = (TextView) view.findViewById(R.id.tv_titlename);

        final Dialog mDialog = new KKdDialog(ctx, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        tv_titlename.setText(titleName);
        // Close and confirm share one listener, which has to dismiss the dialog and can tell the
        // two apart by view id.
        close.setOnClickListener(mClickListener);
        tv_sure.setOnClickListener(mClickListener);
        return mDialog;
    }

    /**
     * @param mContext   上下文
     * @param targetView 目标view
     * @Description 自定义TipPopupWindow
     */
    @SuppressLint("NewApi")
    public static PopupWindow showTipPopupWindow(Context mContext, View targetView, String desc) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.bubble_popupwindow,
                null);
        final ImageView horn = (ImageView) view.findViewById(R.id.horn);
        final ImageView horn_bottom = (ImageView) view.findViewById(R.id.horn_bottom);
        final View content = view.findViewById(R.id.content);
        final TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        if (!TextUtils.isEmpty(desc)) {
            content_tv.setText(desc);
        }
        final PopupWindow pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // 加这一句点旁边才会消失
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        // On older platform releases, touches outside dismiss the popup only when a background
        // drawable is set. This line works together with setOutsideTouchable.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setAnimationStyle(R.style.animationPreview);
        // 设置好参数之后再show
        pw.showAsDropDown(targetView, -targetView.getWidth(), 0);
        horn.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int width_horn = horn.getMeasuredWidth();
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        // Target midpoint and top edge, taken once before the deferred run. The runnable compares
        // the bubble's later position against them.
        final int targetMid = location[0] + targetView.getWidth() / 2;
        final int y = location[1];
        // Posting with zero delay defers the arrow placement until after the popup has been laid
        // out, so content's on-screen position is real. Reading it right after showAsDropDown
        // gives coordinates from before layout.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                // Left margin that centers the arrow under the target's midpoint, relative to the
                // bubble's left edge. For example, a target at x=600 with width 100 has its middle
                // at 650; with the bubble at x=300 and an arrow 40 wide, the margin is 650 - 300 -
                // 20 = 330.
                int chazhi = targetMid - location[0] - width_horn / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = chazhi;
                // If the bubble's top is above the target's top, the popup was flipped above the
                // target for lack of room below. The arrow then moves to the bubble's bottom edge
                // and is turned to point down.
                if (location[1] < y) {
                    params.topMargin = content.getHeight();
                    horn_bottom.setLayoutParams(params);
                    horn_bottom.setRotation(180);
                    horn.setVisibility(View.GONE);
                    horn_bottom.setVisibility(View.VISIBLE);
                } else {
                    horn.setLayoutParams(params);
                    horn.setVisibility(View.VISIBLE);
                    horn_bottom.setVisibility(View.GONE);
                }
            }
        }, 0);
        return pw;
    }

    /**
     * 购买成功页面提示
     */
    public static Dialog buySuccessDialog(Context mContext, int resultImg, String resultStr, String cancelStr, String confirmStr, View.OnClickListener mOnClick) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.buysuccessdialog, null);
        final ImageView result_img = (ImageView) view.findViewById(R.id.result_img);
        result_img.setImageResource(resultImg);
        final TextView result_tv = (TextView) view.findViewById(R.id.result_tv);
        result_tv.setText(resultStr);
        TextView cancel_bt = (TextView) view.findViewById(R.id.cancel_bt);
        cancel_bt.setText(cancelStr);
        // Both buttons call the same listener and neither closes the dialog, so the caller handles
        // dismissal.
        cancel_bt.setOnClickListener(mOnClick);
        TextView confirm_bt = (TextView) view.findViewById(R.id.confirm_bt);
        confirm_bt.setText(confirmStr);
        confirm_bt.setOnClickListener(mOnClick);
        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 通用的提示对话框  两个按钮
     */
    public static Dialog generalHintDialog(Context mContext, String messageStr, String messageColor, String cancleStr, String cancleColor, String confirmStr, String confirmColor, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.alert_dialog_2button, null);
        final TextView dialog_message = (TextView) view.findViewById(R.id.dialog_message);
        dialog_message.setText(messageStr);
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse. All three
        // color arguments must be forms like "#RRGGBB", "#AARRGGBB" or a named color.
        dialog_message.setTextColor(Color.parseColor(messageColor));
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setText(cancleStr);
        cancle.setTextColor(Color.parseColor(cancleColor));
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        confirm.setText(confirmStr);
        confirm.setTextColor(Color.parseColor(confirmColor));
        // Neither button dismisses the dialog. The caller's listener must do so.
        cancle.setOnClickListener(mOnClickListener);
        confirm.setOnClickListener(mOnClickListener);

        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 评价通关弹窗
     */
    public static Dialog evaluationOnDialog(Context mContext, String number, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.evaluationondialog, null);
        final TextView gotit_bt = (TextView) view.findViewById(R.id.gotit_bt);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        final TextView number_tv = (TextView) view.findViewById(R.id.number_tv);
        final LinearLayout number_rl = (LinearLayout) view.findViewById(R.id.number_rl);
        // Only the exact string "0" hides the count row. Null or any other value is shown as the
        // count.
        if ("0".equals(number)) {
            number_rl.setVisibility(View.GONE);
        } else {
            number_tv.setText(number);
        }

        // The close button hands off to the caller's listener as well, so the caller must dismiss
        // the dialog in both cases.
        gotit_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(mOnClickListener);
        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * 风险评估弹窗
     */
    public static Dialog setassessmentDialog(Context mContext, String type, Boolean assflag, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.assessment_dialog, null);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        Button asses_bt = (Button) view.findViewById(R.id.asses_bt);
        LinearLayout asses_linearlayout = (LinearLayout) view.findViewById(R.id.asses_linearlayout);

        // Unboxing the Boolean here throws NullPointerException when assflag is null. When it is
        // false, the button is relabeled for a repeat assessment and the extra section is hidden.
        if (assflag == false) {
            asses_bt.setText("重新评估");
            asses_linearlayout.setVisibility(View.GONE);
        }

        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        asses_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close always dismisses here. Only the assessment button goes to the caller.
                mDialog.dismiss();
            }

        });
        return mDialog;
    }

    /**
     * 风险评估弹窗
     */
    public static Dialog assessmentDialog(Context mContext, String type, View.OnClickListener mOnClickListener) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化pop布局文件
        View view = inflater.inflate(R.layout.assessment_dialog, null);
        RelativeLayout close_bt = (RelativeLayout) view.findViewById(R.id.close_bt);
        Button asses_bt = (Button) view.findViewById(R.id.asses_bt);
        LinearLayout asses_linearlayout = (LinearLayout) view.findViewById(R.id.asses_linearlayout);

        final KKdDialog mDialog = new KKdDialog(mContext, R.style.TransparentDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        asses_bt.setOnClickListener(mOnClickListener);
        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same layout as setassessmentDialog, but the button text and the extra section
                // are left as in the layout.
                mDialog.dismiss();
            }
        });
        return mDialog;
    }


}
