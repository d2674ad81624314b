/*
 * Lets the user tick images from a list handed in by intent, up to a cap, and hands the picks
 * back. onCreate reads the list, title and cap from extras, then calls initView, which binds the
 * grid and the counter button, and initListener, which wires the taps. Each grid tap flips an
 * ImageItem's isSelected flag and keeps selectedImgs, keyed by imageId, in step with it. The
 * finish button stores the picks as JSON in shared preferences and returns them with result code
 * 100, while the action view closes with no result.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ImageGridAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends BaseActivity{


    private TextView action;
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
    private Button mFinishBtn;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Picked items keyed by imageId, so the same id is never counted twice; its size drives both
     * the counter text and the cap check.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    private String mBucketName;
    private TextView mBucketNameTv;
    /**
     * The last cap-warning toast, kept so it can be cancelled before a new one is shown and again
     * in onDestroy.
     */
    private Toast toast;
    /**
     * Most images that may be picked, taken from the can_add_image_size extra and defaulting to 6
     * when the caller sends none.
     */
    private int availableSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);

        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        // A missing image_list extra falls back to an empty list, so the adapter and the click
        // handler never get null.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        // A null or empty buck_name extra falls back to the placeholder title 请选择.
        if (TextUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        availableSize = getIntent().getIntExtra("can_add_image_size", 6);

        // initView has to run first, because initListener attaches listeners to mFinishBtn,
        // mGridView and action, which only initView looks up.
        initView();
        initListener();
    }



    private void initView() {
        mBucketNameTv = (TextView)findViewById(R.id.title);
        mBucketNameTv.setText(mBucketName);

        mGridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector hides the grid's default pressed highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        action = (TextView) findViewById(R.id.action);
        // The counter starts at zero, so with the default cap the button reads 完成(0/6).
        mFinishBtn.setText("完成" + "(" + selectedImgs.size()+"/"+availableSize + ")");
        mAdapter.notifyDataSetChanged();
    }

    private void saveTempToPref() {
        SharedPreferences sp = getSharedPreferences("myApp",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Only the picked items are serialized, as a JSON array, and they follow HashMap iteration
        // order rather than their position in the grid.
        String prefStr = gson.toJson(new ArrayList<>(selectedImgs.values()));
        // commit() writes synchronously, so the stored list is saved before the result intent is
        // built and the screen finishes.
        sp.edit().putString("pref_temp_images", prefStr).commit();

    }
    private void initListener() {

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTempToPref();

                Intent intent = new Intent();

                // The values are copied into an ArrayList so the extra goes in as a Serializable
                // list.
                intent.putExtra("image_list", new ArrayList<>(selectedImgs.values()));
                // The caller gets result code 100 together with the image_list extra holding the
                // picks.
                setResult(100, intent);
                finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ImageItem item = mDataList.get(position);
                // Removing a pick is always allowed; only adding one is checked against the cap.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImgs.remove(item.imageId);
                } else {
                    // With a cap of 6 and six items already picked, a seventh tap shows the toast
                    // and returns before the item or the counter changes.
                    if (selectedImgs.size()>=availableSize) {
                        // Any toast still on screen is cancelled first, so rapid taps don't queue
                        // a string of them.
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }
                        toast = Toast.makeText(ImageChooseActivity.this, "最多选择"+availableSize+"张图片",
                                Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImgs.put(item.imageId, item);

                }
                mFinishBtn
                        .setText("完成" + "(" + selectedImgs.size() + "/"+availableSize+")");
              // The grid is redrawn so each cell reflects the changed isSelected flag.
              mAdapter.notifyDataSetChanged();

            }
        });

        // Closing here never calls setResult, so the caller gets Android's default cancelled
        // result with no data.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the toast stops it from staying on screen after this activity is gone.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
