/*
 * Shows the asset-detail groups for the product in the host RegularParticularsActivity. initView
 * reads the groups from the activity's particulars data and binds the whole list to a ListView
 * through TestAdapter. An empty or absent group list hides the scroll container and shows the
 * no-content layout instead.
 */
package com.zaldenix.kkdapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.RegularParticularsActivity;
import com.zaldenix.kkdapp.adapter.TestAdapter;
import com.zaldenix.kkdapp.http.entity.AssetDetailItemListBean;

import java.util.List;

/**
 * 标的详情
 */
public class ProjectdetailsFragment extends Fragment {

    private ListView lsitview;
    private RegularParticularsActivity mActivity;
    private List<AssetDetailItemListBean> list;
    private ScrollView scrollview;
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
        View view = inflater
                .inflate(R.layout.fragment_projectdetails, null);
        initView(view);
        return view;

    }

    /**
     * 初始化布局
     *
     * @param view
     */
    public void initView(View view) {
        lsitview = (ListView) view.findViewById(R.id.listview_type);
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        rel_no_content = (RelativeLayout) view.findViewById(R.id.rel_no_content);
        // getParticularsData() is dereferenced here without a null check, so the host must already
        // hold the particulars data when this view is created.
        if (mActivity.getParticularsData().getAssetDetailItemGroups() != null && mActivity.getParticularsData().getAssetDetailItemGroups().size() > 0) {
            list = mActivity.getParticularsData().getAssetDetailItemGroups();
            // Unlike the description tab, all groups are passed to the adapter, not just the first
            // one.
            lsitview.setAdapter(new TestAdapter(mActivity, list));
        } else {
            // The whole scroll container is hidden, not just the list, so only the no-content
            // layout remains.
            scrollview.setVisibility(View.GONE);
            rel_no_content.setVisibility(View.VISIBLE);
        }
    }
}
