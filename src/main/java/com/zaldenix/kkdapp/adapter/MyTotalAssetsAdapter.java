/*
 * Feeds three parallel string lists into mytotalassets_listview_item rows: a label, a colour for
 * the swatch view and an amount. The row count comes from tvArr, so colorArr and valueArr need at
 * least as many entries. A comma in a label splits it over two text views. An ampersand in a value
 * splits it over two amount views, each ending in 元.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;

import java.util.List;

public class MyTotalAssetsAdapter extends BaseAdapter {

    //list集合
    private List<String> tvArr;
    private List<String> colorArr;
    private List<String> valueArr;
    private Context context;

    public MyTotalAssetsAdapter(Context context, List<String> tvArr, List<String> colorArr, List<String> valueArr) {
        this.context = context;
        this.tvArr = tvArr;
        this.colorArr = colorArr;
        this.valueArr = valueArr;

    }

    @Override
    public int getCount() {
        return tvArr.size();
    }

    @Override
    public Object getItem(int position) {
        return tvArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.mytotalassets_listview_item, null);
            mViewHolder.regular_estimate1 = (TextView) convertView.findViewById(R.id.regular_estimate1);
            mViewHolder.regular_estimate2 = (TextView) convertView.findViewById(R.id.regular_estimate2);
            mViewHolder.pre_income_tv = (TextView) convertView.findViewById(R.id.pre_income_tv);
            mViewHolder.roundView_estimate = convertView.findViewById(R.id.roundView_estimate);
            mViewHolder.pre_income_tv1 = (TextView) convertView.findViewById(R.id.pre_income_tv1);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is reset to VISIBLE first, because a recycled row may have hidden the second
        // line. For example, "A,B" shows A and B, while "A" hides the second view. Only the first
        // two comma parts are used.
        mViewHolder.regular_estimate2.setVisibility(View.VISIBLE);
        if (tvArr.get(position).indexOf(",") == -1) {
            mViewHolder.regular_estimate1.setText(tvArr.get(position));
            mViewHolder.regular_estimate2.setVisibility(View.GONE);
        }else {
            String[] tv=tvArr.get(position).split(",");
            mViewHolder.regular_estimate1.setText(tv[0]);
            mViewHolder.regular_estimate2.setText(tv[1]);
        }
        // Color.parseColor needs a form such as "#ff841f" and throws IllegalArgumentException for
        // text it cannot parse.
        mViewHolder.roundView_estimate.setBackgroundColor(Color.parseColor(colorArr.get(position)));
        mViewHolder.pre_income_tv1.setVisibility(View.VISIBLE);
        if(valueArr.get(position).indexOf("&")==-1){
            mViewHolder.pre_income_tv.setText(valueArr.get(position)+"元");
            mViewHolder.pre_income_tv1.setVisibility(View.GONE);
        }else {
            String[] strTv=valueArr.get(position).split("&");
            mViewHolder.pre_income_tv.setText(strTv[0]+"元");
            mViewHolder.pre_income_tv1.setText(strTv[1]+"元");
        }

        return convertView;
    }

    class ViewHolder {
        TextView regular_estimate1;
        TextView regular_estimate2;
        TextView pre_income_tv;
        TextView pre_income_tv1;
        View roundView_estimate;


    }
}
