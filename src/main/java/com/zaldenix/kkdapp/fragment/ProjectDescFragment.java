/*
 * Lists the investment-description items for the product shown in the host
 * RegularParticularsActivity. It reads the first bid-detail group from the activity's
 * already-loaded particulars data and binds that group's items to a ListView. A centred footer
 * shows the first line of the bottom_instruction string. When there is no data or no group, the
 * list is hidden and a no-content layout is shown.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.adapter.ProjectDescfragmentAdapter;
import com.zaldenix.kkdapp.http.entity.BidDetailItemListBean;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.util.List;

/**
 * 投资描述
 */
public class ProjectDescFragment extends Fragment {
    private ListView forscorlv_projiect;
    private RegularParticularsActivity mActivity;
    private List<BidDetailItemListBean> list;
    private RelativeLayout rel_no_content;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a RegularParticularsActivity, because initView reads its particulars
        // data.
        mActivity = (RegularParticularsActivity) activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_projectdesc, null);
        initView(view);
        return view;

    }

    /**
     * 初始化布局
     *
     * @param view
     */
    public void initView(View view) {
        rel_no_content = (RelativeLayout) view.findViewById(R.id.rel_no_content);
        forscorlv_projiect = (ListView) view.findViewById(R.id.forscorlv_projiect);
        // Each check guards the next: particulars data present, group list present, and at least
        // one group.
        if (mActivity.getParticularsData() != null && mActivity.getParticularsData().getBidDetailItemGroups() != null && mActivity.getParticularsData().getBidDetailItemGroups().size() > 0) {

            list = mActivity.getParticularsData().getBidDetailItemGroups();
            LinearLayout linearLayout = new LinearLayout(mActivity);
            TextView child = new TextView(mActivity);
            String content = mActivity.getResources().getString(R.string.bottom_instruction);
            //只显示投资须知第一条
            content = content.substring(0, content.indexOf("\n"));
            child.setText(content);
            child.setTextColor(mActivity.getResources().getColor(R.color.gray_999999));

            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);
            child.setGravity(Gravity.CENTER);
            // Adds 10dp of padding above and below the footer text, converted to pixels for the
            // device.
            child.setPadding(0, SystemUtils.dip2px(mActivity, 10.0F), 0, SystemUtils.dip2px(mActivity, 10.0F));

            linearLayout.addView(child);
            // The footer is added before setAdapter, which older ListView versions require for
            // footers to show.
            forscorlv_projiect.addFooterView(linearLayout);

            // Only the first group's item list is displayed, even when there are several groups.
            forscorlv_projiect.setAdapter(new ProjectDescfragmentAdapter(mActivity, list.get(0).getItemList()));
        } else {
            forscorlv_projiect.setVisibility(View.GONE);
            rel_no_content.setVisibility(View.VISIBLE);
        }
    }
}
