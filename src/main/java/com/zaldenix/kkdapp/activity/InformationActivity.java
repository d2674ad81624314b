/*
 * Hosts two pages in a ViewPager, a PrivateInfoFragment at index 0 and a PublicInfoFragment at
 * index 1, with two tab headers, a sliding cursor image and a readed action that is shown only on
 * page 1. Tapping a header calls personageState or systemState, which recolour the headers and
 * switch the pager. The page-change listener then sets the chosen fragment's pageNO to 1, calls
 * its query method and slides the cursor by half the screen width. The selected index lives in the
 * static mCurrIndex and is reapplied in onResume, so a new instance opens on the last tab.
 * FragmentAdapter keeps the two fragment fields pointing at the instances the pager actually
 * attaches.
 */
package com.zaldenix.kkdapp.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.fragment.PrivateInfoFragment;
import com.zaldenix.kkdapp.fragment.PublicInfoFragment;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页面
 */
public class InformationActivity extends BaseActivity {

    private RelativeLayout mBackRl, system_rl, personage_rl;
    private ViewPager mViewPager;
    private ImageView mCursor;
    private PrivateInfoFragment mPrivateInfoFragment;
    private PublicInfoFragment mPublicInfoFragment;
    private FragmentAdapter mAdapter;
    /**
     * The real screen width; the cursor moves by half of it on each tab switch.
     */
    private int screenW;
    private TextView personage, system;
    /**
     * Static so code outside this activity can reach the readed view; onDestroy clears it only
     * while it still belongs to this instance.
     */
    public static TextView mReadedTv;
    private ObjectAnimator translation;
    /**
     * Static, so the last selected page carries over to later instances and is reapplied in
     * onResume.
     */
    public static int mCurrIndex = 0;
    public TextView dot;
    public TextView system_dot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager reports a selection only when this index differs from the page it is already
        // on, so reopening on page 0 starts no query from here.
        mViewPager.setCurrentItem(mCurrIndex);
    }

    public void initView() {
        system_rl = (RelativeLayout) findViewById(R.id.system_rl);
        personage_rl = (RelativeLayout) findViewById(R.id.personage_rl);
        personage = (TextView) findViewById(R.id.personage);
        system = (TextView) findViewById(R.id.system);
        mBackRl = (RelativeLayout) findViewById(R.id.back_rl);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mCursor = (ImageView) findViewById(R.id.tab_scroll_img);
        mReadedTv= (TextView) findViewById(R.id.readed);
        dot = (TextView) findViewById(R.id.dot);
        system_dot = (TextView) findViewById(R.id.system_dot);
        mAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // The system tab's dot stays hidden once page 1 has been opened before, because selecting
        // page 1 sets this flag.
        if (PreferenceUtils.getInstance().getSystemInformation(this)) {

            system_dot.setVisibility(View.GONE);
        }

        screenW = SystemUtils.getScreenRealWidth(this);
        mReadedTv.setOnClickListener(mOnSingleClickListener);
        system_rl.setOnClickListener(mOnSingleClickListener);
        personage_rl.setOnClickListener(mOnSingleClickListener);
        mBackRl.setOnClickListener(mOnSingleClickListener);

        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    // The private fragment is queried again starting from pageNO 1 each time page
                    // 0 is selected.
                    mPrivateInfoFragment.pageNO=1;
                    mPrivateInfoFragment.questInformationManager();
                    // personageState calls setCurrentItem(0) on a page that is already selected,
                    // so it only recolours the headers and doesn't re-enter this callback.
                    personageState();
                    // The cursor slides from screenW/2 back to 0, for example from 540 to 0 on a
                    // screen 1080 pixels wide.
                    imgTranslation(screenW / 2, 0);
                    break;

                case 1:
                    // The seen flag is saved first and then read back, so the dot is hidden now
                    // and stays hidden in later visits through initView.
                    PreferenceUtils.getInstance().setSystemInformation(InformationActivity.this, true);
                    if (PreferenceUtils.getInstance().getSystemInformation(InformationActivity.this)) {
                        system_dot.setVisibility(View.GONE);

                    }
                    mPublicInfoFragment.pageNO=1;
                    mPublicInfoFragment.queryNotificationMsgList();
                    systemState();
                    // The cursor slides the other way, from 0 to screenW/2.
                    imgTranslation(0, screenW / 2);
                    break;
            }
            // The index is stored after the page is handled, so onResume in this or a later
            // instance reopens the same page.
            mCurrIndex = arg0;

        }

    }

    /**
     * 页面点击监听
     */
    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.back_rl:
                    // Before closing, the back button resets the myproperty preference.
                    PreferenceUtils.getInstance().setMyproperty(InformationActivity.this,"");
                    finish();
                    break;
                case R.id.system_rl:
                    // Logs an event under the Account_Massage_SystemMessage key before switching
                    // to page 1.
                    SystemUtils.onEvent("Account_Massage_SystemMessage", 1);
                    systemState();
                    break;
                case R.id.personage_rl:
                    personageState();
                    break;
                case R.id.readed:
                    // The view acts only on page 1; on page 0 it is hidden anyway by
                    // personageState.
                    if(mViewPager.getCurrentItem()==1){

                        // The fragment's create time is stored through setAllreaded only when
                        // getSystemcreateTime isn't -1 and the fragment is at pageNO 1.
                        if(mPublicInfoFragment.getSystemcreateTime()!=-1&&mPublicInfoFragment.pageNO==1){
                            PreferenceUtils.getInstance().setAllreaded(InformationActivity.this,
                                    mPublicInfoFragment.getSystemcreateTime());

                        }
                        // After setIsToAllReaded, the list is requested again starting from pageNO
                        // 1.
                        mPublicInfoFragment.pageNO=1;
                        mPublicInfoFragment.setIsToAllReaded();
                        mPublicInfoFragment.queryNotificationMsgList();
                    }
                    break;
            }

        }
    };




    /**
     * Hides the readed view, moves to page 0 and colours the personage header as the active one.
     */
    public void personageState() {

        mReadedTv.setVisibility(View.GONE);
        mViewPager.setCurrentItem(0);
        personage.setTextColor(getResources().getColor(R.color.A333333));
        system.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Shows the readed view, moves to page 1 and colours the system header as the active one.
     */
    public void systemState() {
        mReadedTv.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(1);
        personage.setTextColor(Color.parseColor("#999999"));
        system.setTextColor(getResources().getColor(R.color.A333333));
    }

    /**
     * Builds both fragments once in its constructor and stores them in the activity fields, which
     * the listeners use; getCount fixes the pager at two pages.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);

            mPrivateInfoFragment = PrivateInfoFragment.newInstance();
            mPublicInfoFragment = PublicInfoFragment.newInstance();
            list = new ArrayList<Fragment>();
            list.add(mPrivateInfoFragment);
            list.add(mPublicInfoFragment);

        }

        @Override
        public Fragment getItem(int arg0) {
            switch (arg0) {
                case 0:
                    return list.get(0);
                case 1:
                    return list.get(1);

                default:
                    // Unreachable while getCount returns 2, because the pager only asks for
                    // positions 0 and 1.
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the FragmentManager can hand back restored fragments instead of
            // the ones built in the constructor, so the fields are pointed at whatever the pager
            // really attaches; otherwise pageNO and the queries would reach instances that are not
            // on screen.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                mPrivateInfoFragment = (PrivateInfoFragment) f;
            } else if (position == 1) {
                mPublicInfoFragment = (PublicInfoFragment) f;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public void imgTranslation(float translaA, float translaB) {
        // A running slide is cancelled first, so two animators never drive translationX on the
        // cursor at the same time.
        if (translation != null) {
            translation.cancel();
            translation = null;

        }
        translation = ObjectAnimator.ofFloat(mCursor, "translationX", translaA, translaB);
        // Each slide takes 200 ms and eases in and out.
        translation.setDuration(200);
        translation.setInterpolator(new AccelerateDecelerateInterpolator());
        translation.start();
    }

    /**
     * Stops any running cursor slide; onDestroy uses it so the animator doesn't outlive the
     * activity.
     */
    public void cancelTranslation() {
        if (translation != null) {
            translation.cancel();
            translation = null;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTranslation();
        // A newer instance may already have replaced the static view, so it is cleared only if it
        // still belongs to this activity.
        if (mReadedTv != null && mReadedTv.getContext() == this) {
            mReadedTv = null;
        }
    }
}
