/*
 * EditText for money amounts that rewrites its own text after every change. A TextWatcher added in
 * init runs either the integer or the decimal correction, then overLimitCheck clamps the value to
 * the configured maximum. The integer-only flag, maximum and decimal digits are plain fields read
 * on each change, so changing them affects the next edit, not the current text. decimals()
 * supplies the pattern both correction paths test against. Changes are reported through
 * onFinanceEditListener: onOutLimit while clamping, onValueChanged during the change and
 * afterValueChanged once it completes.
 */
package com.zaldenix.kkdapp.view.EditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class FinanceEditText extends EditText {

    private Context mContext;
    private boolean isOnlyInteger = false;//是否允许输入金额只能为纯整数
    private double mLimitMax = -1;//输入金额最大限制 <0:无限制, 默认
    private int mDecimalDigits = 2;//输入小数位设置，默认2位
    /**
     * Value from the latest overLimitCheck in the watcher; compared with fromValue to decide
     * whether listeners hear about a change.
     */
    private double toValue = 0;
    /**
     * Last value passed to afterValueChanged; it advances only in afterTextChanged, so
     * onValueChanged reports the value of the previous completed change as the old value.
     */
    private double fromValue = 0;

    private onFinanceEditListener mFinanceEditListener;

    public FinanceEditText(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public FinanceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public FinanceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init(){
        setLongClickable(false);
        setTextIsSelectable(false);//设置长按无分享、恶意以及等无用功效
        // Registered here so every text change passes through the watcher, including the setText
        // calls the corrections make themselves.
        this.addTextChangedListener(mTextWatcher);
    }

    /**
     * 金额输入框允许输入金额只能为纯整数
     * @param onlyInteger
     */
    public void setOnlyInteger(boolean onlyInteger){
        this.isOnlyInteger = onlyInteger;
        // Decimal digits drop to 0 when onlyInteger is true; a later setDecimalDigits call
        // sets them again.
        if (onlyInteger) {
            mDecimalDigits = 0;
        }
    }

    /**
     * 设置输入金额最大限制
     * @param nLimitMax
     */
    public void setLimitMax(double nLimitMax){
        this.mLimitMax = nLimitMax;
    }

    /**
     * 设置可输小数位数, 0:代表不允许有小数位
     * @param decimalDigits
     */
    public void setDecimalDigits(int decimalDigits){
        // Read by decimals(), inputCheckout and overLimitCheck on the next change; 0 sends them
        // down the integer-only path.
        mDecimalDigits = decimalDigits;
    }

    /**
     * 小数位数校正
     */
    protected void inputCheckout(){
        String inputmoney = this.getText().toString();
        // A lone "." is cleared and the cursor moved to the end, instead of becoming "0.".
        if(".".equals(inputmoney.toString())){
            this.setText("");
            this.setSelection(this.getText().toString().length());
            return;
        }

        // Limit -1 keeps a trailing empty part, so "12." splits into ["12", ""] and the dot
        // survives when the parts are rejoined.
        String[] splitArray = inputmoney.toString().split("\\.", -1);

        //去除整数部分多余的前导"0"
        if(decimals(inputmoney)==true){
            boolean isReset = false;
            while (splitArray[0].startsWith("0")
                    && splitArray[0].length()>1){
                splitArray[0] = splitArray[0].substring(1);
                isReset = true;
            }
            String newValue;
            if(splitArray.length>1){
                newValue = splitArray[0]+"."+splitArray[1];
            }else{
                newValue = splitArray[0];
            }
            // setText runs only when zeros were removed, so text that is already valid is not
            // rewritten and the cursor stays where it is.
            if(isReset==true){
                this.setText(newValue);
                this.setSelection(this.getText().toString().length());
            }
            return;
        }

        //整数部分为空时补"0"
        if(TextUtils.isEmpty(splitArray[0])){
            splitArray[0] = "0";
        }else{
            // The BigDecimal round trip drops leading zeros, e.g. "007" becomes "7".
            splitArray[0] = new BigDecimal(splitArray[0]).toBigInteger().toString();
        }

        //重组整数部分和小数部分
        String newValue;
        if(splitArray.length>1){
            newValue = splitArray[0]+"."+splitArray[1];
        }else{
            // Input without a dot gets one appended here, so dot-less text reaching this point
            // comes back ending in ".".
            newValue = splitArray[0]+".";
        }

        // split without a limit drops a trailing empty part, so "12." gives one element and skips
        // the truncation.
        String[] dotSplit = newValue.split("\\.");
        if(dotSplit.length > 1){
            String dotValue = dotSplit[1];
            // diff is how many fraction digits are too many; e.g. "0.567" with 2 digits gives diff
            // 1, and the substring length 1+3+1-1 = 4 keeps "0.56"; "1.234" likewise becomes
            // "1.23".
            int diff = dotValue.length() - mDecimalDigits;
            if (diff < 0) {
                diff = 0;
            }
            //截掉超出的小数位
            newValue = newValue.substring(0,dotSplit[0].length()+dotSplit[1].length() + 1 - diff);
        }

        // Unlike the valid branch, this path always rewrites the text and moves the cursor to the
        // end.
        this.setText(newValue);
        this.setSelection(this.getText().toString().length());
    }

    /**
     * 金额校正（只能输入正整数）
     * limit only for integer
     */
    protected void inputCheckoutOnlyInteger(){
        String inputmoney = this.getText().toString();

        // Any dot is deleted rather than rejected, so "1.5" becomes "15".
        if( inputmoney.contains(".")){
            this.setText(inputmoney.replace(".",""));
            this.setSelection(this.getText().toString().length());
        }

        //去除多余的前导"0"
        if(decimals(inputmoney)==true){
            boolean isReset = false;
            while (inputmoney.startsWith("0")
                    && inputmoney.length()>1){
                inputmoney = inputmoney.substring(1);
                isReset = true;
            }
            if(isReset==true){
                this.setText(inputmoney);
                this.setSelection(this.getText().toString().length());
            }
        }
    }

    /**
     * 输入框是否超过最大限制
     */
    public double overLimitCheck(){
        double want = 0d;
        
        try {
            // Empty or unparsable text leaves want at 0, so it never exceeds a non-negative limit.
            want = Double.parseDouble(this.getText().toString());
        } catch (Exception e) {
            
        }
        
        // A negative mLimitMax disables the check; a limit of 0 still applies.
        if (mLimitMax >= 0 && want > mLimitMax) {
            if (mFinanceEditListener != null) {
                mFinanceEditListener.onOutLimit();
            }

            if(isOnlyInteger == true || mDecimalDigits == 0){
                // The int cast truncates, so a limit of 99.9 shows "99".
                this.setText(String.valueOf((int)mLimitMax));
                this.setSelection(this.getText().toString().length());
            } else{
                // Builds a pattern with mDecimalDigits zeros after the dot, e.g. "0.00" for 2;
                // with RoundingMode.DOWN and US symbols, a limit of 1000.555 shows "1000.55" with
                // a dot separator on any device locale.
                String format = "0.";
                for (int i = 0; i < mDecimalDigits; i++) {
                    format += "0";
                }

                DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
                df.setRoundingMode(RoundingMode.DOWN);
                this.setText(df.format(mLimitMax));
                this.setSelection(this.getText().toString().length());
            }
            
            try {
                // Re-parsed so the returned value matches the clamped text, not the over-limit
                // input.
                want = Double.parseDouble(this.getText().toString());
            } catch (Exception e) {

            }
        }
        
        return want;
    }

    /**
     * 校验小数位
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public boolean decimals(String str) throws PatternSyntaxException {
        String regex = "^?\\d*([.]\\d{0,"+mDecimalDigits+"})?$";
        if(isOnlyInteger == true
                || mDecimalDigits == 0){
            // The integer pattern needs at least one digit and allows an optional leading plus, so
            // empty text does not match.
            regex = "^\\+?[0-9][0-9]*$";
        }

        return str.matches(regex);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //校正金额输入
            if(isOnlyInteger == true
                    || mDecimalDigits == 0){
                inputCheckoutOnlyInteger();
            } else{
                inputCheckout();
            }
            
            //金额超过限制时截断为上限
            toValue = overLimitCheck();
            // Compared against fromValue, the value at the last completed change, so events that
            // leave the value unchanged stay silent.
            if (mFinanceEditListener != null && toValue != fromValue) {
                mFinanceEditListener.onValueChanged(toValue, fromValue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // fromValue is updated before the callback, so afterValueChanged gets the new value
            // and the next onValueChanged compares against it.
            if (mFinanceEditListener != null && toValue != fromValue) {
                fromValue = toValue;
                mFinanceEditListener.afterValueChanged(fromValue);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    };

    /**
     * Passing null removes the listener; every callback site checks for null.
     */
    public void setFinanceEditListener(onFinanceEditListener listener) {
        mFinanceEditListener = listener;
    }

    public interface onFinanceEditListener {
        /**
         * 输入框金额超出上限
         */
        void onOutLimit();

        /**
         * 输入框值发生变化
         * @param newValue
         * @param oldValue
         */
        void onValueChanged(double newValue, double oldValue);

        /**
         * 输入框最终变化后的结果值
         * @param newValue
         */
        void afterValueChanged(double newValue);
    }
}
