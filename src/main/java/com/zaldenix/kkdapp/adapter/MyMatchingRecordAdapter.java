/*
 * Binds loan-matching records to list rows. Each row shows a name, a purpose, the total loan
 * formatted from hundredths into a grouped two-decimal amount, and the contract name in angle
 * brackets. The first row shows a top spacer and the last row hides its bottom spacer. Tapping the
 * contract opens a PDF web screen and tapping the detail area opens a web screen, each only when
 * its URL is non-empty.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.KkdPdfWebActivity;
import com.zaldenix.kkdapp.http.entity.MyMatchingRecordDataItem;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.view.shapeimageview.PorterShapeImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The list is held by reference, so its changes appear after notifyDataSetChanged.
 */
public class MyMatchingRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyMatchingRecordDataItem> mList;
	private  LayoutInflater inflater;
	
	/**
	 * Groups thousands and always shows two decimals; with loanMoney 1234567, multiplying by 0.01
	 * gives 12345.67, which formats as "12,345.67".
	 */
	private DecimalFormat df =new DecimalFormat("###,##0.00");
	public MyMatchingRecordAdapter(Context context, List<MyMatchingRecordDataItem> list) {
		mContext = context;
		mList = list;
		inflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the child views on first use; recycled views supply the holder from
		// their tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_record_mymatching_listview, parent, false);
			holder.top=convertView.findViewById(R.id.top);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.type_bg=(PorterShapeImageView) convertView.findViewById(R.id.type_bg);
			holder.type_tv=(TextView) convertView.findViewById(R.id.type_tv);
			holder.toDetail= convertView.findViewById(R.id.toDetail);
			holder.tv_use=(TextView) convertView.findViewById(R.id.tv_use);
			holder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
			holder.agreement=(TextView) convertView.findViewById(R.id.agreement);
			holder.bottom=convertView.findViewById(R.id.bottom);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Only the first row shows the top spacer.
		if(position==0){
			holder.top.setVisibility(View.VISIBLE);
		}else{
			holder.top.setVisibility(View.GONE);
		}

		// The last row hides its bottom spacer, which every other row shows.
		if(position==mList.size()-1){
			holder.bottom.setVisibility(View.GONE);
		}else{
			holder.bottom.setVisibility(View.VISIBLE);	
		}

		holder.tv_name.setText(mList.get(position).getName());
		holder.tv_use.setText(mList.get(position).getDebtPurpose());
		holder.tv_num.setText("借款总额："+df.format(mList.get(position).getLoanMoney()*0.01)+"元");
		holder.agreement.setText("《"+mList.get(position).getContractName()+"》");
		// Reads the record at click time through the captured position, so the URLs and names
		// reflect the list contents when tapped. OnSingleClickListener is used instead of a plain
		// listener.
		holder.agreement.setOnClickListener(new OnSingleClickListener() {	
			@Override
			public void onSingleClick(View v) {
				String agreeloanUrl =mList.get(position).getContractsDetailUrl();
				if(!TextUtils.isEmpty(agreeloanUrl)){
					// Passes the detail URL, the document URL and a file name built as contract
					// name, underscore, load id and ".pdf".
					String docUrl = mList.get(position).getContractUrl();
					Intent intent=new Intent(mContext,KkdPdfWebActivity.class);
					intent.putExtra("url",agreeloanUrl);
					intent.putExtra("pdfUrl", docUrl);
					intent.putExtra("fileName","【KKD】"+mList.get(position).getContractName()+"_"+mList.get(position).getLoadId()+".pdf");
					mContext.startActivity(intent);
				}
			}
		});
		// Unlike the agreement handler, the detail URL is read at bind time and captured, so a
		// rebind is needed to pick up a changed record.
		final String toDetailUrl = mList.get(position).getCreditorDetailUrl();
		holder.toDetail.setOnClickListener(new OnSingleClickListener() {	
			@Override
			public void onSingleClick(View v) {
				if(!TextUtils.isEmpty(toDetailUrl)){
					Intent intent=new Intent(mContext, KKDWebActivity.class);
					intent.putExtra("url", toDetailUrl);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so getView skips repeated findViewById calls.
	 */
	class ViewHolder{
		View top;
		TextView tv_name;
		PorterShapeImageView type_bg;
		TextView type_tv;
		View toDetail;
		TextView tv_use;
		TextView tv_num;
		TextView agreement;
		View bottom;
	}
}
