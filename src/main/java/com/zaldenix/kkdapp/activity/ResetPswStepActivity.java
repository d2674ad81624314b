/*
 * First step of a password reset: the user types an 11-digit phone number, taps Next, and a dialog
 * shows an image code fetched from the server for that number. The typed code is sent to
 * checkGraphicCode. On success the dialog closes and ResetPswNextActivity opens with the phone
 * number from the response. Image-code results travel from the network callbacks to the handler as
 * messages, and the handler updates the dialog's views; isLoading stops a reload while a fetch is
 * running. sendMobileCode takes the same handler route with its own message codes, and its failure
 * details are kept in fields. onDestroy clears and nulls the handler, and every callback checks it
 * for null before posting.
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
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Verification;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.view.ClearEditText;
import com.zaldenix.kkdapp.view.KKdDialog;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @Desc 忘记密码   第一步
 */
public class ResetPswStepActivity extends BaseActivity {
    private RelativeLayout back;
    private Button toNext;
    private ClearEditText register_phone;
    /**
     * Assigned the instance being created in onCreate, so it always refers to the most recently
     * created screen.
     */
    public static ResetPswStepActivity mActivity;
    /**
     * Captured when Next is tapped, and used by both the image fetch and the code check, so both
     * requests name the same number.
     */
    private String editPhone;
    /**
     * Like imagevcode, ll_imagevcode and mDialog below, this is rebound each time getImageVCode
     * builds a dialog, so the handler always writes to the newest dialog's views.
     */
    private TextView inputerror;

    /**
     * Handler message codes; they must stay distinct from ON_GET_VERIFICATION_SUCCESS and
     * ON_GET_VERIFICATION_FAILURE, because one switch reads all four.
     */
    private static final int GRAPHIC_CODE_SUCCESS = 2;
    private static final int GRAPHIC_CODE_FAILURE = 3;

    private Bitmap bitmapImageCode;
    private ImageView imagevcode;
    private LinearLayout ll_imagevcode;
    private Dialog mDialog;
    private static final int ON_GET_VERIFICATION_SUCCESS = 6;
    private static final int ON_GET_VERIFICATION_FAILURE = 7;

    /**
     * Starts true, so taps on the image are ignored until the first image code arrives.
     * GRAPHIC_CODE_SUCCESS and GRAPHIC_CODE_FAILURE set it false, and a reload tap sets it true again.
     */
    private boolean isLoading = true;

    /**
     * Failure details from sendMobileCode are kept here because sendEmptyMessage carries no
     * payload for the handler to read.
     */
    private String sendMessage;
    private int statusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psw_step);
        mActivity = this;
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping pending messages also cancels a pending delayed finish. Nulling the handler
        // makes network callbacks that arrive later skip posting to a dead screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        register_phone = (ClearEditText) findViewById(R.id.register_phone);
        toNext = (Button) findViewById(R.id.toNext);
    }

    public void setListener() {
        back.setOnClickListener(mOnSingleClickListener);
        toNext.setOnClickListener(mOnSingleClickListener);
        register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters only, so the format is still checked by isMobileNO on tap; for
                // example, 10 characters give a gray, unclickable button.
                if (register_phone.getText().toString().length() == 11) {
                    toNext.setBackgroundResource(R.drawable.round_click_bg);
                    toNext.setClickable(true);
                    // setClickable(false) leaves the listener in place, so re-setting it here only
                    // repeats the earlier assignment and keeps the same single-click handling.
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
                    finish();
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
        editPhone = register_phone.getText().toString();
        // An invalid number only shows a toast; no dialog or request is made.
        if (isMobileNO(editPhone)) {
            getImageVCode();
        } else {
            showToast(R.string.phone_on);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void getImageVCode() {
        // Each valid tap inflates a new dialog and starts a new image fetch; the view fields then
        // point at this dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_register_imagevcode, null);
        TextView text_canle = (TextView) view.findViewById(R.id.text_canle);
        TextView text_config = (TextView) view.findViewById(R.id.text_config);
        final EditText ivCode = (EditText) view.findViewById(R.id.ivCode);
        imagevcode = (ImageView) view.findViewById(R.id.imagevcode);
        ll_imagevcode = (LinearLayout) view.findViewById(R.id.ll_imagevcode);
        inputerror = (TextView) view.findViewById(R.id.inputerror);
        mDialog = new KKdDialog(this, R.style.TransparentDialog);
        // The fetch starts before the loading GIF is set; when GRAPHIC_CODE_SUCCESS arrives the
        // handler replaces the GIF with the bitmap. If the GIF can't be loaded, the error is only
        // printed.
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
                // Taps are ignored while a fetch is running. The flag is set before the request,
                // so a second quick tap can't start another one. The background goes gray here and
                // red when the bitmap arrives.
                if (!isLoading) {
                    isLoading = !isLoading;
                    getGraphicCode(editPhone);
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
                // An empty code is rejected in place with an inline message, and no request is
                // sent.
                if (TextUtils.isEmpty(ivCode.getText().toString())) {
                    inputerror.setText("验证码不能为空");
                    inputerror.setVisibility(View.VISIBLE);
                } else {
                    checkImageCode(editPhone, ivCode.getText().toString());
                }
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

        // Any edit hides the last error message, so a stale "wrong" or "expired" notice disappears
        // as soon as the user retypes.
        ivCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputerror.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDialog.setContentView(view);
        // Touching outside does not close the dialog, but the back key does, because it is still
        // cancelable.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.show();
    }

    public void getGraphicCode(String phone) {
        KkdHttpMagager.getInstance().getGraphicCode(ResetPswStepActivity.this, phone, 2, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The response is cast to a Bitmap and kept in a field, because the message
                // carries only its code and the handler reads the field.
                bitmapImageCode = (Bitmap) responseBody;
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
     * On failure, status 270 (wrong code) and 269 (expired code) keep the dialog open with an
     * inline message so the user can retry. Any other status closes the dialog and shows the
     * server text as a toast. On success, the phone passed on comes from the Verification
     * response, not from editPhone.
     */
    private void checkImageCode(final String phone, String ivCode) {
        Type type = new TypeToken<Verification>() {
        }.getType();
        KkdHttpMagager.getInstance().checkGraphicCode(ResetPswStepActivity.this, phone, 2, ivCode, type, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                if (mDialog != null) {
                    mDialog.cancel();
                }
                Verification verification = (Verification) responseBody;
                Intent intent = new Intent(ResetPswStepActivity.this, ResetPswNextActivity.class);
                intent.putExtra("phone", verification.getPhone());
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                if (statusCode == 270) {
                    inputerror.setText("验证码输入错误");
                    inputerror.setVisibility(View.VISIBLE);
                } else if (statusCode == 269) {
                    inputerror.setText("验证码已失效");
                    inputerror.setVisibility(View.VISIBLE);
                } else {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    showToast(desc);
                }
            }
        });
    }

    /**
     * On success the body is parsed as JSON and the phone is stored before the handler opens the
     * next screen. A JSONException, including a missing "summary" key, is only printed, so no
     * navigation happens.
     */
    public void sendMobileCode(String mPhone) {
        LogUtil.e("mPhonesend", mPhone);
        KkdHttpMagager.getInstance().getWithdrawSendMobileCodeManager(ResetPswStepActivity.this, mPhone, String.class, new HttpCallBack() {

            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                try {
                    JSONObject data = new JSONObject(responseBody.toString());
                    phone = data.getString("phone");
                    data.getString("summary");
                    if (handler != null) {
                        handler.sendEmptyMessage(ON_GET_VERIFICATION_SUCCESS);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                // Both values are stored before posting, because the handler reads them when
                // ON_GET_VERIFICATION_FAILURE is handled.
                sendMessage = desc;
                ResetPswStepActivity.this.statusCode = statusCode;
                if (handler != null) {
                    handler.sendEmptyMessage(ON_GET_VERIFICATION_FAILURE);
                }
            }
        });
    }

    /**
     * Written by sendMobileCode and read by the handler when it builds the ResetPswNextActivity
     * extras.
     */
    private String phone;

    /**
     * Created during construction on the thread building the activity, so handleMessage runs there
     * and can touch views that network callbacks shouldn't.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GRAPHIC_CODE_SUCCESS:
                    // Clearing the flag lets a tap on the image fetch a new code. The failure
                    // branch clears it too, so a failed fetch can also be retried by tapping.
                    isLoading = false;
                    ll_imagevcode.setBackgroundColor(getResources().getColor(R.color.red));
                    imagevcode.setImageBitmap(bitmapImageCode);
                    break;
                case GRAPHIC_CODE_FAILURE:
                    isLoading = false;
                    String desc = (String) msg.obj;
                    showToast(desc);
                    break;
                case ON_GET_VERIFICATION_SUCCESS:
                    Intent intent = new Intent(ResetPswStepActivity.this, ResetPswNextActivity.class);
                    Bundle b = new Bundle();
                    b.putString("phone", phone);
                    intent.putExtras(b);
                    startActivity(intent);
                    break;
                case ON_GET_VERIFICATION_FAILURE:
                    showToast(sendMessage);
                    // Only status 231 closes this screen, 2000 ms after the toast. The delay is
                    // posted on this handler, so onDestroy's removeCallbacksAndMessages cancels
                    // it.
                    if (statusCode == 231) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
