/*
 * Draws a filled five-point shape in a chosen colour with a line of white text over it. onDraw
 * closes a path through a start point and four points given as offsets from it, then draws the
 * text at its own position. Every setter only stores a value, which shows on the next draw.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片对象
 */
public class PolygonView extends View {
    /**
     * One paint serves both the shape and the text; onDraw sets its colour before each use.
     */
    Paint mPaint =null;
    /**
     * Stays 0 until setBackground is called, and colour 0 is fully transparent.
     */
    private int backgroundColor;
    private String text = "房宝宝";
    /**
     * Default shape in pixels has points (0,0), (158,0), (158,60), (79,90) and (0,60), a banner
     * pointed at the bottom.
     */
    private int oneX = 0;
    private int oneY = 0;
    private int twoX = 158;
    private int twoY = 0;
    private int threeX = 158;
    private int threeY = 60;
    private int fourX = 79;
    private int fourY = 90;
    private int fiveX = 0;
    private int fiveY = 60;
    private float size = 33;
    /**
     * The text position is not offset by oneX or oneY, and textY is the baseline of the text.
     */
    private int textX = 33;
    private int textY = 50;
    public PolygonView(Context context) {
        super(context);

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }
    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }
    public PolygonView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);

        mPaint = new Paint();
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(backgroundColor);//设置画笔颜色
        Path path1 = new Path();
        path1.moveTo(oneX, oneY); // 此点为多边形的起点
        path1.lineTo(oneX + twoX, oneY + twoY);
        path1.lineTo(oneX + threeX , oneY + threeY );
        path1.lineTo(oneX + fourX , oneY + fourY );
        path1.lineTo(oneX + fiveX , oneY + fiveY );
        path1.close(); // 连接到起点，封闭图形
        canvas.drawPath(path1, mPaint);
        mPaint.setColor(Color.WHITE);//字体颜色
        mPaint.setTextSize(size);//字体大小
        canvas.drawText(text, textX + 0, textY + 0, mPaint);
    }
    /**
     * 设置五边形的背景颜色
     */
    public void setBackground(int color){
        backgroundColor=color;
    }
    /**
     * 设置要显示的文字
     */
    public void setText(String text){
        this.text=text;
    }
    /**
     * 设置五边形的坐标
     */
    public void setXY(int start1,int start2,int one1,int one2, int two1,int two2,
                      int three1,int three2,int four1,int four2) {
        oneX=start1;
        oneY=start2;
        twoX=one1;
        twoY=one2;
        threeX=two1;
        threeY=two2;
        fourX=three1;
        fourY=three2;
        fiveX=four1;
        fiveY=four2;
    }
    /**
     * 设置字体大小
     */
    public void setTextSize(float textsize){
        size=textsize;
    }
    /**
     * 设置字体的位置
     */
    public void setTextXY(int textx,int texty) {
        textX=textx;
        textY=texty;
    }
}
