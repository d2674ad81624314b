/*
 * Switches a screen between an empty-state layout and its content, depending on whether there is
 * data to show. The overloads that return a Boolean also track a first-entry flag. The caller
 * passes it in and must store the returned value, because changing the primitive parameter does
 * not reach the caller. On the first empty result the empty layout is shown; later empty results
 * only show a toast, and only when that layout is not on screen.
 */
package com.zaldenix.kkdapp.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UIEmptyHandleUtil {

    /**
     * The first empty result fills in the image and text and shows rl_null. Any non-empty result
     * hides it and clears the flag, so a later empty result leads to a toast instead.
     */
    public static Boolean uiNullDispose(Activity activity,boolean firstEntryFlag,boolean uiNullFlag,View rl_null,
                                        ImageView img_null,TextView tv_null,
                                        String nullStr,int imgID){
        if(uiNullFlag){
            if(firstEntryFlag){
                rl_null.setVisibility(View.VISIBLE);
                img_null.setImageResource(imgID);
                tv_null.setText(nullStr);
                firstEntryFlag=false;
            }else{
                // isShown is also false when a parent view is hidden, so the toast appears in that
                // case as well.
                if(!rl_null.isShown()){
                    showToast(activity,nullStr);
                }
            }
        }else{
            rl_null.setVisibility(View.GONE);
            firstEntryFlag=false;
        }
        return firstEntryFlag;
    }


    /**
     * UI是否为空的处理
     */
    public static Boolean uiNullDispose(Activity activity,boolean firstEntryFlag,boolean uiNullFlag,View nonNull_view,View rl_null,
                                        ImageView img_null,TextView tv_null,
                                        String nullStr,int imgID){
        // Works like the overload above, but also hides nonNull_view while the empty layout is
        // shown and shows it again when data arrives.
        if(uiNullFlag){
            if(firstEntryFlag){
                rl_null.setVisibility(View.VISIBLE);
                nonNull_view.setVisibility(View.GONE);
                img_null.setImageResource(imgID);
                tv_null.setText(nullStr);
                firstEntryFlag=false;
            }else{
                if(!rl_null.isShown()){
                    showToast(activity,nullStr);
                }
            }
        }else{
            rl_null.setVisibility(View.GONE);
            nonNull_view.setVisibility(View.VISIBLE);
            firstEntryFlag=false;
        }
        return firstEntryFlag;
    }


    /**
     * Has no first-entry tracking: each call fills in and shows the empty layout, or shows the
     * content view.
     */
    public static void uiNullDispose(boolean uiNullFlag,
                                        View nonEmpty_view,View rl_null,
                                        ImageView img_null,TextView tv_null,
                                        String nullStr,int imgID){
        if(uiNullFlag){
            nonEmpty_view.setVisibility(View.GONE);
            rl_null.setVisibility(View.VISIBLE);
            img_null.setImageResource(imgID);
            tv_null.setText(nullStr);

        }else{
            nonEmpty_view.setVisibility(View.VISIBLE);
            rl_null.setVisibility(View.GONE);
        }
    }



    /**
     * Passes the message to AppUtil.makeToastForCustomer.
     */
    public static void showToast(Activity acitivity,String hintLanguage) {
        AppUtil.makeToastForCustomer(acitivity,hintLanguage);
    }



}
