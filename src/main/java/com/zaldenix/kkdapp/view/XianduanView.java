/*
 * Draws a horizontal percentage ruler: a centre line with ticks every width pixels, labelled from
 * 90% upward, with half a screen of unlabelled ticks on each side so either end can sit at screen
 * centre. percent is the value of one tick. setPercent recomputes the tick count and spacing and
 * resizes the view to getShouldWidth, and getMid turns a pixel offset back into a percentage.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zaldenix.kkdapp.utils.SystemUtils;

import java.text.DecimalFormat;

public class XianduanView extends View{

	private Paint paint;
	private DecimalFormat df = new DecimalFormat("###");
	private int longTickLen = SystemUtils.dip2px(getContext(), 15f);
	private int midTickLen = SystemUtils.dip2px(getContext(), 10f);
	private int shortTickLen = SystemUtils.dip2px(getContext(), 5f);
	private int screenWidth = getScreenWidth(getContext());

	private float percent = 1;
	/**
	 * Ticks right of the 90% mark; with percent 1 there are 10, ending at 100%.
	 */
	private int count = (int) (10 / percent);
	private int width;

	public XianduanView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int count2 = (int) (5 /percent +1);
		// With percent 1, count2 is 6 and ticks are screenWidth/12 apart, so the left padding's
		// five steps stay inside half a screen.
		width = screenWidth / 2 / count2;
		paint = new Paint();
		paint.setColor(Color.parseColor("#cccccc"));
		paint.setAntiAlias(true);
		paint.setTextSize(sp(12));
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
		int i = 0;
		for (i = 0; i <= count; i++) {
			
			// Every (5/percent)th tick is long and labelled; with percent 0.5 that is i = 0, 10
			// and 20, giving 90%, 95% and 100%.
			if (i % (int) (5/percent) == 0) {

				canvas.drawLine(screenWidth / 2 + width * i, getHeight() / 2,
						screenWidth / 2 + width * i, getHeight() / 2 - longTickLen,
						paint);

				// The "###" pattern prints no fraction digits.
				String label = df.format(90 + i * percent) +"%";
				canvas.drawText(label, screenWidth / 2 + width * i-  getStringWidth(label) /2, getHeight() / 2
						+ getFontHeight(), paint);
			} else if (i % 2 == 0) {

				canvas.drawLine(screenWidth / 2 + width * i, getHeight() / 2,
						screenWidth / 2 + width * i, getHeight() / 2 - midTickLen,
						paint);

			} else {
				canvas.drawLine(screenWidth / 2 + width * i, getHeight() / 2,
						screenWidth / 2 + width * i, getHeight() / 2 - shortTickLen,
						paint);
			}
		}
		

		int count2 = (int) (5/percent +1);

		// Left padding: the same spacing mirrored leftward from the 90% mark, without labels.
		for (i = 0; i < count2; i++) {
			
			if (i % (int) (5/percent) == 0) {

				canvas.drawLine(screenWidth / 2 - width * i, getHeight() / 2,
						screenWidth / 2 - width * i, getHeight() / 2 - longTickLen,
						paint);
				
			} else if (i % 2 == 0) {

				canvas.drawLine(screenWidth / 2 - width * i, getHeight() / 2,
						screenWidth / 2 - width * i, getHeight() / 2 - midTickLen,
						paint);
				
			} else {
				canvas.drawLine(screenWidth / 2 - width * i, getHeight() / 2,
						screenWidth / 2 - width * i, getHeight() / 2 - shortTickLen,
						paint);
				
			}
		}

		

		for (i = 0; i < count2; i++) {
		
			if (i % (int) (5/percent) == 0) {

				// Once the view is getShouldWidth wide, getWidth() - screenWidth/2 is the x of the
				// 100% tick, so these ticks continue rightward from it.
				canvas.drawLine(getWidth() - screenWidth / 2 + width * i,
						getHeight() / 2, getWidth() - screenWidth / 2 + width
								* i, getHeight() / 2 - longTickLen, paint);
				
			} else if (i % 2 == 0) {

				canvas.drawLine(getWidth() - screenWidth / 2 + width * i,
						getHeight() / 2, getWidth() - screenWidth / 2 + width
								* i, getHeight() / 2 - midTickLen, paint);
			} else {
				canvas.drawLine(getWidth() - screenWidth / 2 + width * i,
						getHeight() / 2, getWidth() -screenWidth / 2 + width
								* i, getHeight() / 2 - shortTickLen, paint);
				
			}
		}

	}

	private int getStringWidth(String str) {
		return (int) paint.measureText(str);
	}

	private int getFontHeight() {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Baseline offset below the line: glyph height from top to descent plus 2 px, so labels
		// sit beneath the line and ticks.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	public int getShouldWidth() {
		// The labelled span plus half a screen of padding on each side.
		return count * width + screenWidth;
	}

	/**
	 * Pixel distance from the 90% tick to the 100% tick.
	 */
	public int get100() {
		return count * width ;
	}
	
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		return wm.getDefaultDisplay().getWidth();
	}

	private float sp(int sp) {
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		return sp * scaledDensity;
	}
 public void setShouldWidth()
 {
	   // Needs existing layout params, so call it only once the view has been inflated or added to
	   // a parent.
	   ViewGroup.LayoutParams params = getLayoutParams();
       params.width = getShouldWidth();
       setLayoutParams(params);
 }
 
 public float getMid(int mid)
 {
	 float w = 1.0f*mid/width;
	 // Example: with percent 1 and width 60, mid 300 gives 300/60*1 + 90 = 95.
	 return w*percent + 90;
 }
 
 public void setPercent(float p)
 {
	 try{
		 percent = p;
		count = (int) (10 / percent);
	    int count2 = (int) (5 /percent +1);
	    // Keeps the left padding within half a screen for the new tick value, then resizes the
	    // view.
	    width = screenWidth / 2 / count2;
		 setShouldWidth();
	 }catch(Exception e)
	 {
		 e.printStackTrace();
	 }
 }
}
