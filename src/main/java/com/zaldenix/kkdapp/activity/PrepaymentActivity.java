/*
 * Folds the deadline_ll panel up and out of view, and back again, by animating its vertical
 * translation in response to taps on dealdetails_rl. switchNo's parity picks the direction.
 * deadline_ll_height is captured when the panel folds and reused to restore it, so a fold must
 * come before a restore. Tapping add_title_img closes the screen.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;

public class PrepaymentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout dealdetails_rl,add_title_img;
    private LinearLayout deadline_ll;
    /**
     * switchNo starts at 1, so the first tap folds. deadline_ll_height is written only by
     * animTranslate and read by againstanimTranslate.
     */
    private int switchNo = 1,deadline_ll_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepayment);
        initView();
        setListener();

    }

    public void initView(){
        dealdetails_rl = (RelativeLayout)findViewById(R.id.dealdetails_rl);
        deadline_ll = (LinearLayout)findViewById(R.id.deadline_ll);
        add_title_img = (RelativeLayout)findViewById(R.id.add_title_img);
    }

    public void setListener(){
        dealdetails_rl.setOnClickListener(this);
        add_title_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_title_img:
                finish();
                break;
            case R.id.dealdetails_rl:
                // 奇数次点击上移收起，偶数次点击还原
                if(switchNo%2!=0){
                    animTranslate(deadline_ll);
                }else{
                    againstanimTranslate(deadline_ll);
                }
                // Tap 1 folds (1 is odd) and makes it 2; tap 2 restores and makes it 3, and so on.
                switchNo++;
                break;
        }
    }

    public void animTranslate(View view){
        // The height is read at tap time, after layout. A 200 px panel moves from 0 to -200,
        // exactly its own height; a height of 0 would not move it.
        deadline_ll_height = deadline_ll.getHeight();
        // Moves only the drawn position over 300 ms; the panel's layout space is unchanged.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, -deadline_ll_height);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();
    }

    public void againstanimTranslate(View view){
        // Reuses the height stored by the last fold, so the panel returns from exactly where it
        // stopped to 0, even if its height has changed since.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", -deadline_ll_height, 0);
        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, pvhY);
        animation.setDuration(300);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();
    }
}
