/*
 * Runs the first step of registration: a phone number field, a picture verification code dialog
 * and the hand-off to RegisterNextActivity. Typing exactly 11 characters enables the next button.
 * Tapping it checks the number with isMobileNO and opens the dialog, which requests the code image
 * from the server. Network callbacks post messages to the handler, which updates the dialog's
 * views on the thread that created the activity. Those views, the latest dialog, the loaded
 * bitmap, the isLoading flag and the phone number are shared fields. getImageVCode must run before
 * any handler message arrives, because the handler writes to views that it assigns.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Verification;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.ClearEditText;
import com.zaldenix.kkdapp.view.KKdDialog;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private RelativeLayout back;
    private ClearEditText register_phone;
    private TextView textView2;
    /**
     * Message codes for the handler; they only need to differ from each other.
     */
    private static final int GRAPHIC_CODE_SUCCESS = 2;
    private static final int GRAPHIC_CODE_FAILURE = 3;
    private static final int ON_GET_VERIFICATION_FAILURE = 4;
    /**
     * Set by the network callback just before it posts GRAPHIC_CODE_SUCCESS, because the message
     * itself carries only its code.
     */
    private Bitmap bitmapImageCode;
    private ImageView imagevcode;
    private Dialog mdDialog;
    /**
     * Starts true, so the image cannot be tapped for a refresh until the first reply arrives.
     */
    private boolean isLoading = true;
    private TextView inputerror;
    /**
     * The code dialog. mdDialog above is the separate error dialog that may offer login.
     */
    private Dialog mDialog;
    /**
     * Holds the most recently created instance, set in onCreate and cleared when that instance is
     * destroyed.
     */
    public static RegisterActivity mActivity;
    private LinearLayout ll_imagevcode;
    private String editPhone;
    private Button toNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_register);
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when it still points here keeps a newer instance's reference if an older
        // instance is destroyed later.
        if (mActivity == this) {
            mActivity = null;
        }
        // Dropping queued messages and nulling the handler makes late network callbacks skip
        // sendMessage, so they never touch views of a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        register_phone = (ClearEditText) findViewById(R.id.register_phone);
        toNext = (Button) findViewById(R.id.toNext);
        textView2 = (TextView) findViewById(R.id.textView2);
    }

    public void setListener() {
        back.setOnClickListener(mOnSingleClickListener);
        textView2.setOnClickListener(mOnSingleClickListener);
        register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested here. The number format is checked later by isMobileNO
                // when next is tapped. Each time the text reaches 11 characters the listener is
                // attached again.
                if (s.length() == 11) {
                    toNext.setBackgroundResource(R.drawable.round_click_bg);
                    toNext.setClickable(true);
                    toNext.setOnClickListener(mOnSingleClickListener);
                } else {
                    toNext.setBackgroundResource(R.drawable.round_gray_bg);
                    toNext.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    // The caller receives result code 100 when the user leaves through the back
                    // button.
                    setResult(100);
                    finish();
                    break;
                case R.id.textView2:
                    /**注册--服务协议*/
                    SystemUtils.onEvent("Register_Agreement",1);
                    Intent intent = new Intent(RegisterActivity.this, KKDWebActivity.class);
                    intent.putExtra("url", Environment.getH5Url() + "baseservice.html");
                    intent.putExtra("titleName", "快快贷理财用户协议");
                    startActivity(intent);
                    break;
                case R.id.toNext:
                    nextButtonClick();
                    break;
                default:
                    break;
            }
        }
    };

    private void nextButtonClick() {

        // The number is stored so that the image refresh and the code check send the same number
        // that passed validation.
        editPhone = register_phone.getText().toString();
        if (isMobileNO(editPhone)) {
            // 获取图形验证码
            getImageVCode();
        } else {
            showToast(R.string.phone_on);
        }
    }

    /**
     * 获取图形验证码（只在注册时使用）
     */
    @SuppressLint("ResourceAsColor")
    private void getImageVCode() {
        View view;
        // Inflated without a parent because the dialog becomes the parent through setContentView.
        view = LayoutInflater.from(this).inflate(R.layout.dialog_register_imagevcode, null);
        TextView text_canle = (TextView) view.findViewById(R.id.text_canle);
        TextView text_config = (TextView) view.findViewById(R.id.text_config);
        final EditText ivCode = (EditText) view.findViewById(R.id.ivCode);
        imagevcode = (ImageView) view.findViewById(R.id.imagevcode);
        ll_imagevcode = (LinearLayout) view.findViewById(R.id.ll_imagevcode);
        inputerror = (TextView) view.findViewById(R.id.inputerror);
        // A new dialog is made on every tap of next. Cancel buttons and callbacks use the mDialog
        // field, so they act on the latest one.
        mDialog = new KKdDialog(this, R.style.TransparentDialog);
        // The request starts before the loading GIF is set. The reply still shows after the GIF,
        // because the handler only queues the message and handles it after this method returns.
        getGraphicCode(editPhone);
        try {
            imagevcode.setImageDrawable(new GifDrawable(getResources(), R.drawable.imagevcode_loading));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagevcode.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A refresh only starts when no request is in flight. A reply, loaded or failed,
                // clears isLoading, so after a failed load a tap fetches the image again.
                if (!isLoading) {
                    // Because of the guard this always sets isLoading to true, which blocks
                    // further taps until a reply arrives.
                    isLoading = !isLoading;
                    getGraphicCode(editPhone);
                    // The gray background marks loading, and a successful load turns it red.
                    ll_imagevcode.setBackgroundColor(getResources().getColor(R.color.gray_f5f5f5));
                    try {
                        imagevcode.setImageDrawable(new GifDrawable(getResources(), R.drawable.imagevcode_loading));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        text_config.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty input is rejected locally with inline text and sends no request.
                if (TextUtils.isEmpty(ivCode.getText().toString())) {
                    inputerror.setText("验证码不能为空");
                    inputerror.setVisibility(View.VISIBLE);
                    return;
                }
                checkImageCode(editPhone, ivCode.getText().toString());
            }
        });
        text_canle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        // Any edit hides the previous error text.
        ivCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputerror.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mDialog.setContentView(view);
        // A touch outside does not close the dialog, but the back key still cancels it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * 获取图形验证码
     */
    public void getGraphicCode(String phone) {
        KkdHttpMagager.getInstance().getGraphicCode(this, phone, 1, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The reply object is cast straight to Bitmap. The handler then reads the field
                // rather than the message.
                bitmapImageCode = (Bitmap) responseBody;
                // Posting through the handler moves the view updates onto the handler's thread,
                // whatever thread runs this callback.
                Message msg = new Message();
                msg.what = GRAPHIC_CODE_SUCCESS;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                Message msg = new Message();
                msg.what = GRAPHIC_CODE_FAILURE;
                msg.obj = desc;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it uses that
     * thread's looper. This is the thread where views may be changed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GRAPHIC_CODE_SUCCESS:
                    // Either kind of reply clears isLoading, so a tap on the image can fetch it
                    // again.
                    isLoading = false;
                    ll_imagevcode.setBackgroundColor(getResources().getColor(R.color.red));
                    imagevcode.setImageBitmap(bitmapImageCode);
                    break;
                case GRAPHIC_CODE_FAILURE:
                    isLoading = false;
                    showToast((String) msg.obj);
                    break;
                case ON_GET_VERIFICATION_FAILURE:
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    String desc;
                    // Status 209 gets fixed text, and any other status shows the text carried in
                    // msg.obj.
                    if (msg.arg1 == 209) { //"209", "该手机号已被注册，请返回登录页登录"
                        desc = "该手机号已被注册，请返回登录页登录";
                    } else {
                        desc = (String) msg.obj;
                    }
                    showToast(desc);
                    break;
            }
        }
    };

    /**
     * 检验图形验证码
     */
    private void checkImageCode(String phone, String verifyCode) {
        // The TypeToken tells the manager to parse the reply into a Verification object.
        KkdHttpMagager.getInstance().checkGraphicCode(this, phone, 1, verifyCode, new TypeToken<Verification>() {
        }.getType(), new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The code dialog closes before the next screen starts. This activity is not
                // finished, so pressing back on the next screen returns here.
                if (mDialog != null) {
                    mDialog.cancel();
                }
                Verification verification = (Verification) responseBody;
                Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
                Bundle bundle = new Bundle();
                // The next screen receives the Verification object as a Serializable under the key
                // verification.
                bundle.putSerializable("verification", verification);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void onFailure(int statusCode, String desc) {
                // 270 (wrong code) and 269 (code expired) keep the dialog open and show inline
                // text so the user can retry. Any other status closes the dialog and opens the
                // error dialog instead.
                if (statusCode == 270) {
                    inputerror.setText("验证码输入错误");
                    inputerror.setVisibility(View.VISIBLE); //验证图形验证码
                } else if (statusCode == 269) {
                    inputerror.setText("验证码已失效");
                    inputerror.setVisibility(View.VISIBLE); //验证图形验证码
                } else {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    // For 209 the server text is replaced with a fixed message before the dialog
                    // is built.
                    if (statusCode == 209)
                        desc= "该手机号已被注册，请返回登录页登录";
                    // The listener passed here opens LoginActivity and finishes this screen, so
                    // the user lands on the login page.
                    mdDialog = DialogUtils.getRegisterPhoneDialog(RegisterActivity.this, null, desc,"返回修改", "登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                            finish();
                        }
                    });
                    mdDialog.show();
                }
            }
        });
    }

}
