/*
 * Shows a stack of card layouts, lets the user drag the top card, and then springs it back, treats
 * the gesture as a tap, or moves the card to the bottom of the stack. setDataSource must come
 * first: it keeps the caller's map as the live order and copies it into liveMap as the original
 * order. Only the two-argument constructor inflates imgLayout, which updateUI and setTouchListener
 * need. Touches flow from onTouch through inACertainRange to slide, ClickEvent or a spring-back
 * animation; slide and setCurrentItem reorder map and then call updateUI to rebuild the stack.
 */
package com.zaldenix.kkdapp.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class MyRelativeLayout extends RelativeLayout implements View.OnTouchListener{
    private RelativeLayout imgLayout;
    private Context context;
    /**
     * Live order of the cards, keyed 0 to size-1, where key 0 is the top card that takes touches;
     * this is the caller's own map, so reordering here changes it too.
     */
    private Map<Integer, RelativeLayout> map;//图片集合
    // Map集合保存图片控件临时变量模型
    private Map<Integer, RelativeLayout> liveMap = new HashMap<Integer,RelativeLayout>();
    private float downX=0,downY=0;
    private float moveX=0,moveY=0;
    private float imgX=0,imgY=0;
    private float upX=0,upY=0;
    /**
     * Press and release times in whole seconds, compared in ClickEvent.
     */
    private Long upMillis;
    private RelativeLayout imgNo1;
    private long dowMillis;
    /**
     * Starts at -1 so the first updateUI makes it 0; after that, or after setCurrentItem, it
     * equals the liveMap index of the top card, and each slide keeps that true.
     */
    private int position=-1;
    private OnItemClick onitemclick;
    //点击事件接口
    public interface OnItemClick {
        public void getPosition(int position);
    }
    public MyRelativeLayout(Context con) {
        super(con);
        context=con;
    }
    public MyRelativeLayout (Context con, AttributeSet attrs) {
        super(con,attrs);
        context=con;
        removeAllViews();
        // Inflates the card container; imgLayout, the view with id layout inside it, is what
        // receives the cards.
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.characteristicdialog,null);
        imgLayout = (RelativeLayout) view.findViewById(R.id.layout);
        addView(view);//添加到自定义的控件里面
    }

    public MyRelativeLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        this.context=context;
    }
    /**
     * 更新UI
     */
    public void updateUI(){
        int y=0;
        imgLayout.removeAllViews();
        //处理流程
        Log.e("map",map.size()+"");
        // Adds from the last index down, so index 0 is added last and drawn on top; with 4 cards,
        // indexes 3, 2, 1, 0 get top margins of 0, 5, 10 and 15 dp.
        for (int i = map.size()-1; i >=0 ; i--) {
            RelativeLayout layout= map.get(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SystemUtils.dip2px(context,224),SystemUtils.dip2px(context,275));
            params.topMargin=SystemUtils.dip2px(context,y);
            layout.setLayoutParams(params);
            imgLayout.addView(layout);
            y+=5;

        }
        // Advances position cyclically, wrapping to 0 after size-1, matching the one-step rotation
        // done before each slide's call.
        if(position>=map.size()-1){
            position=0;
        }else{
            position++;
        }
    }
    /**
     * 接受Map传过来的图片集合
     */
    public void setDataSource(Map<Integer, RelativeLayout> map){
        this.map=map;
        // Assumes keys 0 to size-1; a missing key would copy a null entry.
        for(int i=0;i<map.size();i++){
            liveMap.put(i,map.get(i));//来复制图片集合
        }
    }
    /**
     * 给图片容器注册触摸监听器
     */
    public void setTouchListener(){
        imgLayout.setOnTouchListener(this);

    }
    /**
     * 坐标平移
     */
    @SuppressLint("NewApi")
    public void translatingAnimation(View view,float diffX,float upX,float diffY,float upY) {
        // Animates translation from the given offset back to 0 over 500 ms, so a card released 50
        // px right of its place starts there and eases home.
        ValueAnimator transXAnim = ObjectAnimator.ofFloat(view, "translationX", new float[] {diffX, 0});
        ValueAnimator transYAnim = ObjectAnimator.ofFloat(view, "translationY", new float[] {diffY, 0});
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(transXAnim).with(transYAnim);
        animSet.setDuration(500);
        animSet.start();
    }
    /**
     * 将第一张移到最后并刷新层级
     */
    public void hierarchicalOperation(){
        // Rotates left by one: cards A, B, C become B, C, A, so the old top goes to the bottom.
        imgNo1=map.get(0);
        //依次前移
        for (int i = 0; i < map.size(); i++) {
            if(i==map.size()-1){
                map.put(map.size()-1,imgNo1);
            }else{
                map.put(i, map.get(i+1));

            }
        }
        updateUI();
    }
    /**
     * 触摸事件
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setX to the laid-out left and top clears any translation left by an earlier
                // animation, and imgX and imgY anchor the drag.
                imgX = map.get(0).getLeft();
                imgY = map.get(0).getTop();
                downX = event.getX();
                downY = event.getY();
                moveX = 0;
                map.get(0).setX(imgX);
                map.get(0).setY(imgY);
                Log.e("TAG", "down->" + downX);
                dowMillis=System.currentTimeMillis()/1000;
                // Returning true only when the press lands on the top card keeps the later MOVE
                // and UP events coming here; getLeft and the other bounds ignore translation, so
                // the checks in MOVE and UP still test the card's laid-out box.
                if (downX >= map.get(0).getLeft()
                        && downX <= map.get(0).getRight()
                        && downY >= map.get(0).getTop()
                        && downY <=  map.get(0).getBottom()) {
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                upX=event.getX();
                upY=event.getY();
                upMillis=System.currentTimeMillis()/1000;
                if (downX >= map.get(0).getLeft()
                        && downX <= map.get(0).getRight()
                        && downY >= map.get(0).getTop()
                        && downY <=  map.get(0).getBottom()) {
                    inACertainRange();
                    return true;
                }


                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                Log.e("TAG", "move->" + moveX);

                // The card shifts by the finger's travel, so a press at x 100 followed by a move
                // to x 160 gives a translation of 60 px.
                float imgX1 = imgX + (moveX - downX);
                float imgY1 = imgY + (moveY - downY);
                if (downX >= map.get(0).getLeft()
                        && downX <= map.get(0).getRight()
                        && downY >= map.get(0).getTop()
                        && downY <=  map.get(0).getBottom()) {
                    Log.e("TAG", "您通过了验证~~~~~");
                    map.get(0).setX(imgX1);
                    map.get(0).setY(imgY1);
                    return true;
                }

                break;
        }
        return false;
    }
    /**
     * 手指拖动图片范围
     */
    public void inACertainRange(){
        Log.e("TAG", "downX" +downX);
        Log.e("TAG", "moveX"+moveX);
        // moveX is 0 when no MOVE has come since the last DOWN.
        if(moveX==0){
            ClickEvent();
        }else if(Math.abs(moveX-downX)>SystemUtils.dip2px(context,100)){
            slide();
        }else{
            translatingAnimation(map.get(0), (upX-downX), imgX, (upY-downY), imgY);
            if(Math.abs(moveX-downX)< SystemUtils.dip2px(context,10)){
                if(Math.abs(moveY-downY)<SystemUtils.dip2px(context,10)){
                    ClickEvent();
                }
            }

        }
    }
    /**
     * 滑动
     */
    public void slide(){
        // Rotating first puts the dragged card at the last index, so it is animated from its drag
        // offset into its bottom slot.
        hierarchicalOperation();
        //滑动动画
        translatingAnimation(map.get(map.size()-1), (upX-downX), imgX, (upY-downY), imgY);
        moveX=0;
        downX=0;
    }

    /**
     * 点击事件
     */
    public void ClickEvent() {
        // Times are truncated to seconds, so a press under 1 s always passes and one of almost 2 s
        // can pass, depending on where the second boundaries fall.
        if(upMillis-dowMillis<=1){
            if(onitemclick!=null){
                onitemclick.getPosition(position);
            }
        }
    }
    /**
     * 提供外界Activity 点击接口给自定义控件
     */
    public void setOnItemClick(OnItemClick onitemclick){
        this.onitemclick=onitemclick;
    }

    /**
     * 切换到指定项，按原顺序重排图片集合
     */
    public void setCurrentItem(int itemNumber) {
        // itemNumber counts from 1. With 4 cards and itemNumber 2 the order becomes originals 1,2,3,0, and
        // position ends at 1 after updateUI adds one.
        position=itemNumber-2;
        // Slots after the first take liveMap entries following droit until rightMore of them are
        // used, then wrap to liveMap from 0 via plus; with 4 cards and itemNumber 4, droit is 3,
        // rightMore is 0, the order becomes 3, 0, 1, 2, and position ends at 3.
        int droit=itemNumber-1;
        int rightMore =map.size()-itemNumber;
        int axis=0;
        int plus=-1;
        for (int i = 0; i < map.size(); i++) {
            if(i==0){
                map.put(i, liveMap.get(droit));

            }else if(i>0){
                if(axis<=rightMore){
                    map.put(i, liveMap.get(droit+axis));

                }else{
                    plus++;
                    map.put(i, liveMap.get(plus));
                }
            }
            axis++;
        }
        updateUI();
    }
}
