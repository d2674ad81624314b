/*
 * Feeds a horizontal RecyclerView of ShopList items as cards, each sized to the screen width
 * divided by 2.3. When binding, types 1 and 4 show a voucher block with the market amount and the
 * other types show a rounded image loaded through ImageLoader. Tapping a card that has a goods id
 * opens KKDWebActivity with a detail URL built from SHOPDETAIL_ROOTURL and the item's fields. The
 * list is held by reference and swapped through setShowdata; the RecyclerView redraws only after
 * the caller notifies the adapter.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.http.entity.ShopList;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.XCRoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WelfareHappyCoinAdapter extends RecyclerView.Adapter<WelfareHappyCoinAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The empty list is overwritten by the constructor, so the adapter reads the caller's list
     * object directly rather than a copy.
     */
    private List<ShopList> showdata=new ArrayList<ShopList>();
    /**
     * Computed once per adapter from Environment; the click handler appends the query string to
     * it.
     */
    private String SHOPDETAIL_ROOTURL = Environment.getH5UrlSHS()+"spread/shop2/ex-detail.php?";
    public WelfareHappyCoinAdapter(Context context, List<ShopList> shoplist){
        mContext=context;
        mInflater=LayoutInflater.from(context);
        showdata=shoplist;
    }
    /**
     * Only swaps the reference and triggers no refresh, so the caller must call a notify method
     * afterwards.
     */
    public void setShowdata(List<ShopList> showdata) {
        this.showdata = showdata;
    }
    @Override
    public int getItemCount() {
        return showdata.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies layout params that can be resized below.
        MyViewHolder holder=new MyViewHolder(mInflater.inflate(R.layout.walfare_happycoin_item, parent,false));
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Integer division of the width, e.g. 1080 px / 2.3 = 469.56, truncated to 469 px, so a
        // little over two cards fit on screen.
        int itemwidth=(int)(SystemUtils.getScreenWidth(mContext)/2.3);
        lp.width=itemwidth;
        holder.itemView.setLayoutParams(lp);
        return holder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder nViewHolder,int pos){
        // Fresh params on every bind replace those set in onCreateViewHolder, with the same width
        // formula and wrap-content height.
        LinearLayout.LayoutParams linear_lp = new LinearLayout.LayoutParams(
                (int)(SystemUtils.getScreenWidth(mContext)/2.3),LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first card gets a 10 dp left margin to inset the row; the others sit flush.
        if(pos==0){
            linear_lp.leftMargin=SystemUtils.dip2px(mContext, 10);
        }else{
            linear_lp.leftMargin=0;
        }
        final ShopList data = showdata.get(pos);
        nViewHolder.happycoin_title.setText(data.getGoods_title().trim());
        // The int cast drops any fraction, so 12.9 shows as "12 ".
        nViewHolder.happycoin_happycoin.setText((int)data.getCoin_use()+" ");
        // Types 1 and 4 share the voucher layout and differ only in background drawable and title
        // text.
        if(data.getType()==1){
            nViewHolder.quan_layout.setVisibility(View.VISIBLE);
            nViewHolder.happycoin_img.setVisibility(View.GONE);
            nViewHolder.quan_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dixianquan));
            nViewHolder.quan_title.setText("抵现券");
            nViewHolder.quan_money_content.setText(String.valueOf(data.getMarket_amount()));
            // Trimmed amounts longer than three characters, such as "1000", get 8/16 sp text to
            // fit; "100" keeps 12/24 sp.
            if(data.getMarket_amount().trim().length()>3){
                nViewHolder.quan_money_flag.setTextSize(8);
                nViewHolder.quan_money_content.setTextSize(16);
            }else{
                nViewHolder.quan_money_flag.setTextSize(12);
                nViewHolder.quan_money_content.setTextSize(24);
            }
        }else if(data.getType()==4){
            nViewHolder.quan_layout.setVisibility(View.VISIBLE);
            nViewHolder.happycoin_img.setVisibility(View.GONE);
            nViewHolder.quan_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.tixianquan));
            nViewHolder.quan_title.setText("提现券");
            nViewHolder.quan_money_content.setText(String.valueOf(data.getMarket_amount()));
            if(data.getMarket_amount().trim().length()>3){
                nViewHolder.quan_money_flag.setTextSize(8);
                nViewHolder.quan_money_content.setTextSize(16);
            }else{
                nViewHolder.quan_money_flag.setTextSize(12);
                nViewHolder.quan_money_content.setTextSize(24);
            }
        }else{
            // Any other type hides the voucher block and shows the image, with a default drawable
            // if loading fails.
            nViewHolder.quan_layout.setVisibility(View.GONE);
            nViewHolder.happycoin_img.setVisibility(View.VISIBLE);
            nViewHolder.happycoin_img.setRoundRadius(8);
            ImageLoader.getInstance().displayImage(data.getImageUrl(), nViewHolder.happycoin_img,ImageUtils.defaultImage(R.drawable.quickin_error));
        }
        nViewHolder.itemView.setLayoutParams(linear_lp);
        // A new listener is attached on each bind and captures the final data, so a click acts on
        // the item last bound to this holder.
        nViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with a null or empty goods id ignore clicks.
                if(!TextUtils.isEmpty(data.getGoods_id())){
                    CurUserModel.getCurUser();
                        Intent intent = new Intent(mContext,KKDWebActivity.class);
                        // Example: with avaCount 3, goods_id 42 and type 1, this appends
                        // "avaCount=3&goods_id=42&goods_type=1&fromapp=1"; the values are not
                        // URL-encoded.
                        String url =SHOPDETAIL_ROOTURL +"avaCount="+data.getAvaCount()+ "&goods_id="+data.getGoods_id()+"&goods_type="+data.getType()+"&fromapp=1";
                        intent.putExtra("url",url);
                        mContext.startActivity(intent);
                    }
                }
        });
    }
    /**
     * Looks up each child view once per inflated item so binds avoid repeated findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        XCRoundRectImageView happycoin_img;
        TextView happycoin_title;
        TextView happycoin_happycoin;
        TextView quan_title,quan_money_flag,quan_money_content;
        RelativeLayout quan_layout;
        public MyViewHolder(View view){
            super(view);
            happycoin_img=(XCRoundRectImageView)view.findViewById(R.id.happycoin_img);
            happycoin_title=(TextView)view.findViewById(R.id.happycoin_title);
            happycoin_happycoin=(TextView)view.findViewById(R.id.happycoin_happycoin);
            quan_title=(TextView)view.findViewById(R.id.quan_title);
            quan_money_flag=(TextView)view.findViewById(R.id.quan_money_flag);
            quan_money_content=(TextView)view.findViewById(R.id.quan_money_content);
            quan_layout=(RelativeLayout)view.findViewById(R.id.quan_layout);

        }
    }
}
