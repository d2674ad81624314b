/*
 * ProgressBar subclass that, after the default drawing, picks a paint colour from the progress
 * fraction. It uses fixed end colours at 0 and 1, and in between the green and blue channels fall
 * linearly.
 */
package com.zaldenix.kkdapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressbar extends ProgressBar{
/***
 * 自定义ProgressBar，根据进度计算画笔颜色，随进度由浅橙变为橙色。
 *
 */
    private Context context;
    private Paint paint;


    public MyProgressbar(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }


    public MyProgressbar(Context context, AttributeSet bar) {
        super(context, bar);
        this.context = context;
        paint = new Paint();
    }

    public MyProgressbar(Context context, AttributeSet set, int id) {
        super(context, set, id);
        this.context = context;
        paint = new Paint();
    }
    @SuppressLint({ "DrawAllocation", "DrawAllocation" })
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        int progress = getProgress();
        int max = getMax();
        int part = getWidth();
        // Fraction of max reached; progress is at most max, so it normally lies between 0 and 1.
        double mProgress = Double.valueOf(progress) / Double.valueOf(max);
        float f = (float) (part * mProgress);
         
        
        if(mProgress == 0.0){
            paint.setColor(Color.rgb(0xff, 0xb2, 0x56));
        }else if(0.0 < mProgress && mProgress < 1.0){
            // Example: at 0.5, green is (int)(178 - 20.5) + 5 = 162 and blue is (int)(86 - 32.5) +
            // 6 = 59.
            paint.setColor(Color.rgb(0xff, (int)(0xb2 - 41 * mProgress) + 5, (int)(0x56 - 65 * mProgress) + 6));
        }else if(mProgress == 1.0){
            paint.setColor(Color.rgb(0xff, 0x89, 0x15));
        }
    }
}
