/*
 * Shows up to eight quick-entry shortcuts from a QuickIn list in a two-row RecyclerView grid, each
 * with an image, a title and a badge, and routes taps to sign-in, login, web, share, in-app
 * activity or full-list screens. onBindViewHolder maps each adapter position to a data index,
 * fills the cell and attaches a click listener. That listener picks the destination and then calls
 * ItemChanged, which clears the entry's badge data and rebinds every cell. Badge visibility
 * depends on the entry's isNew and number values, the static IndexFragment.mQuickEntryShow set of
 * tapped titles, and the stored login state.
 */
package com.zaldenix.kkdapp.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.QuickInAllActivity;
import com.zaldenix.kkdapp.fragment.IndexFragment;
import com.zaldenix.kkdapp.http.entity.InviteFriendShare;
import com.zaldenix.kkdapp.http.entity.QuickIn;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuickEntryAdapter extends RecyclerView.Adapter<QuickEntryAdapter.MyViewHolder> {

	/**
	 * The hosting fragment; its mCurActivity supplies the inflater, preferences, toasts and the
	 * context for every started activity, and the fragment itself performs sign-in.
	 */
	private IndexFragment mContext;
	/**
	 * Held by reference, so ItemChanged's number and isNew changes act on the caller's list.
	 */
	private ArrayList<QuickIn> mData;
	private LayoutInflater mInflater;
	private ArrayList<MyViewHolder> mHolderList = new ArrayList<QuickEntryAdapter.MyViewHolder>();

	public QuickEntryAdapter(IndexFragment context, ArrayList<QuickIn> mQuickIn) {
		mContext = context;
		mData = mQuickIn;
		mInflater = LayoutInflater.from(mContext.mCurActivity);
	}

	@Override
	public int getItemCount() {
		// Caps the grid at eight cells; when the list has more, the eighth cell becomes the "more"
		// entry in onBindViewHolder.
		return mData.size()<8?mData.size():8;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(MyViewHolder viewHolder, final int pos) {

		if(!mHolderList.contains(viewHolder)){
			mHolderList.add(pos, viewHolder);
		}else{
			mHolderList.remove(viewHolder);
			mHolderList.add(pos, viewHolder);
		}
		
		// Even positions take the first line1Size entries and odd positions the rest. With 8 items
		// line1Size is 4 and pos 0..7 map to indices 0,4,1,5,2,6,3,7; with 5 items line1Size is 3
		// and pos 0..4 map to 0,3,1,4,2.
		int line1Size = getItemCount()%2==0?getItemCount()/2:getItemCount()/2+1;
		int position = pos%2==0?pos/2:pos/2+line1Size;
		String title=mData.get(position).getTitle();

		// With more than eight entries only seven real shortcuts fit, and pos 7 is replaced by a
		// fixed "more" (更多) cell.
		if(mData.size()>8){
			if(pos<7){
				// The URL is kept as the view's tag so a recycled holder already showing this
				// image skips reloading it.
				if(viewHolder.image.getTag() ==null ||  !viewHolder.image.getTag().toString().equals(mData.get(position).getImageUrl())){
					ImageLoader.getInstance().displayImage(
							mData.get(position).getImageUrl(), viewHolder.image);
					viewHolder.image.setTag(mData.get(position).getImageUrl());
				}

				if (TextUtils.isEmpty(title)) {
					viewHolder.title.setVisibility(View.GONE);
				} else {
					viewHolder.title.setVisibility(View.VISIBLE);
					viewHolder.title.setText(title);
				}
			}else{
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.title.setText("更多");
				viewHolder.image.setImageResource(R.drawable.index_more_quickin);
				// Clearing the tag forces a reload when this holder is next bound to a real entry,
				// since this drawable does not come from a URL.
				viewHolder.image.setTag(null);
			}
		}else{
			if(viewHolder.image.getTag() ==null ||  !viewHolder.image.getTag().toString().equals(mData.get(position).getImageUrl())){
				ImageLoader.getInstance().displayImage(
						mData.get(position).getImageUrl(), viewHolder.image);
				viewHolder.image.setTag(mData.get(position).getImageUrl());
			}

			if (TextUtils.isEmpty(title)) {
				viewHolder.title.setVisibility(View.GONE);
			} else {
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.title.setText(title);
			}
		}

		boolean isShow = false;

		// Titles in this static set were tapped earlier, which suppresses the number badge for
		// them.
		if(IndexFragment.mQuickEntryShow.contains(title)) isShow = true;
		else isShow = false;
		// Index 7 is the last cell of a full grid, and its badge is hidden whether the list has
		// exactly eight entries or more.
		if(position == 7){
			viewHolder.number_tv.setVisibility(View.GONE);
		}else{
			// A new entry shows its badge regardless of taps; otherwise the badge appears only for
			// an untapped title whose number is zero or more, and ItemChanged sets number to -1 to
			// hide it.
			if(mData.get(position).getIsNew()==1){
				viewHolder.number_tv.setVisibility(View.VISIBLE);
			}else{
				if(!isShow)
				{
					if(mData.get(position).getNumber()<0)
					{
						viewHolder.number_tv.setVisibility(View.GONE);
					}
					else
					{
						viewHolder.number_tv.setVisibility(View.VISIBLE);	
					}	
				}
				else{
					viewHolder.number_tv.setVisibility(View.GONE);
				}
			}

			// The task center badge overrides the rules above: it shows only when the stored login
			// preference exists and equals 0, the value the click handler treats as logged in.
			if("任务中心".equals(title)){
				if(PreferenceUtils.getInstance().getExists(mContext.mCurActivity)){
					if(PreferenceUtils.getInstance().getLogin(mContext.mCurActivity)==0){
						viewHolder.number_tv.setVisibility(View.VISIBLE);
					}else{
						viewHolder.number_tv.setVisibility(View.GONE);
					}

				}else{
					viewHolder.number_tv.setVisibility(View.GONE);
				}

			}

		}
		// The data index, not the adapter position, is captured for the listener; pos is still
		// used for the "more" check and for ItemChanged.
		final int i=position;
		viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {

					@Override
					public void onSingleClick(View v) {
						String title=mData.get(i).getTitle();
						String jumpto = mData.get(i).getJumpTo();
						// Tapped titles are recorded before navigation so the badge stays hidden
						// after the rebind; the task center is excluded because its badge follows
						// login state.
						boolean marked = !IndexFragment.mQuickEntryShow.contains(title) && !title.equals("任务中心");
						if(marked)
						{
							IndexFragment.mQuickEntryShow.add(title);
						}
						// Sign-in titles need getLogin() to return 0; any other value opens the
						// login screen instead of calling IndexFragment.SignIn.
						if(title.equals("签到") || title.equals("补签") ||title.equals("已签到")){
							if(PreferenceUtils.getInstance().getLogin(mContext.mCurActivity)!=0){
								Intent intent = new Intent(mContext.mCurActivity,LoginActivity.class);
								mContext.mCurActivity.startActivity(intent);
							}else{
								mContext.SignIn(title);
							}
						}else if(title.equals("任务中心")){
							if(PreferenceUtils.getInstance().getLogin(mContext.mCurActivity)!=0){
								Intent intent = new Intent(mContext.mCurActivity,LoginActivity.class);
								mContext.mCurActivity.startActivity(intent);
							}else{
								if(!TextUtils.isEmpty(jumpto)){
									Intent intent = new Intent(mContext.mCurActivity,KKDWebActivity.class);
									intent.putExtra("url", jumpto);
									mContext.mCurActivity.startActivity(intent);
								}
							}
						}
						else{
							// With at most eight entries every cell is a real shortcut; a version
							// message takes precedence and only shows a toast.
							if(mData.size()<=8){
								LogUtil.e("jumpto", jumpto);
								if(!TextUtils.isEmpty(mData.get(i).getVersionMsg())){
									mContext.mCurActivity.showToast(mData.get(i).getVersionMsg());
								}else if(!TextUtils.isEmpty(mData.get(i).getShareUrl())){
									if(PreferenceUtils.getInstance().getLogin(mContext.mCurActivity)!=0){
										Intent intent = new Intent(mContext.mCurActivity,LoginActivity.class);
										mContext.mCurActivity.startActivity(intent);
									}else{
										// Here a non-empty jumpto wins over sharing; the branch
										// for longer lists skips this check and always shares.
										if(!TextUtils.isEmpty(jumpto)){
											Intent intent = new Intent(mContext.mCurActivity,KKDWebActivity.class);
											intent.putExtra("url", jumpto);
											mContext.mCurActivity.startActivity(intent);
										}else{
											InviteFriendShare inviteFriendShare = PreferenceUtils
													.getInstance()
													.getInviteFriend(mContext.mCurActivity);
											// Sharing goes ahead only when stored invite data
											// exists; a null result is shown to the user as a
											// network problem.
											if (inviteFriendShare != null) {
												LogUtil.e("quickentry", mData.get(i).getShareLogo());
												mContext.mCurActivity.toShareURL(mContext.mCurActivity, mData.get(i).getShareUrl(), mData.get(i).getShareTitle(), mData.get(i).getShareFuTitle(), mData.get(i).getShareLogo());
											}else {
												mContext.mCurActivity.showToast("请检查您的网络设置");
											}
										}
									}
								}else if(jumpto.indexOf("http")<0){
									try {
										ComponentName componet = new ComponentName("com.zaldenix.kkdapp", jumpto);
										Intent intent =new Intent();
										intent.setComponent(componet);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.mCurActivity.startActivity(intent); 
									} catch (Exception e) {
										e.printStackTrace();
										// If the activity cannot be started, the title is unmarked
										// so its badge returns, and returning early leaves number
										// and isNew untouched.
										if(marked){
											IndexFragment.mQuickEntryShow.remove(title);
										}
										return;
									}
								}else{
									if(!TextUtils.isEmpty(jumpto)){
										Intent intent = new Intent(mContext.mCurActivity,KKDWebActivity.class);
										intent.putExtra("url", jumpto);
										mContext.mCurActivity.startActivity(intent);
									}
								}
							}else{
								// Cells 0 to 6 behave like the shorter list, except that a share
								// URL always shares when logged in.
								if(pos<7){
									if(!TextUtils.isEmpty(mData.get(i).getVersionMsg())){
										mContext.mCurActivity.showToast(mData.get(i).getVersionMsg());
									}else{
										LogUtil.e("ShareUrl", mData.get(i).getShareUrl());
										if(!TextUtils.isEmpty(mData.get(i).getShareUrl())){
											if(PreferenceUtils.getInstance().getLogin(mContext.mCurActivity)==0){
												InviteFriendShare inviteFriendShare = PreferenceUtils
														.getInstance()
														.getInviteFriend(mContext.mCurActivity);
												LogUtil.e("quickentry", mData.get(i).getShareLogo());
												if (inviteFriendShare != null) {
													mContext.mCurActivity.toShareURL(mContext.mCurActivity, mData.get(i).getShareUrl(), mData.get(i).getShareTitle(), mData.get(i).getShareFuTitle(),mData.get(i).getShareLogo());
												}else {
													mContext.mCurActivity.showToast("请检查您的网络设置");
												}
											}else{
												Intent intent = new Intent(mContext.mCurActivity,LoginActivity.class);
												mContext.mCurActivity.startActivity(intent);
											}

										}else if(jumpto.indexOf("http")<0){
											try {
												ComponentName componet = new ComponentName("com.zaldenix.kkdapp", jumpto);
												Intent intent =new Intent();
												intent.setComponent(componet);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.mCurActivity.startActivity(intent); 
											} catch (Exception e) {
												e.printStackTrace();
												if(marked){
													IndexFragment.mQuickEntryShow.remove(title);
												}
												return;
											}
										}else{
											if(!TextUtils.isEmpty(jumpto)){
												Intent intent = new Intent(mContext.mCurActivity,KKDWebActivity.class);
												intent.putExtra("url", jumpto);
												mContext.mCurActivity.startActivity(intent);
											}
										}
									}
								}else if(pos==7){
									// The "more" cell passes the whole list, not only the eight
									// shown, to the full-list screen as an Intent extra, so its
									// entries must survive Intent serialization.
									Intent intent = new Intent(mContext.mCurActivity,QuickInAllActivity.class);
									intent.putExtra("mList", mData);
									mContext.mCurActivity.startActivity(intent);
								}
							}

						}						
						// This runs after every tap but a failed component jump, including the
						// sign-in, login and "more" paths.
						ItemChanged(pos);
					}
				});	
	}

	protected void ItemChanged(int pos) {

		// This inverts the same two-row interleaving, with line1Size taken from getItemCount().
		int line1Size = getItemCount()%2==0?getItemCount()/2:getItemCount()/2+1;//第一行数量
		int i = pos%2==0?pos/2:pos/2+line1Size;
		// Setting number to -1 makes the badge check in onBindViewHolder hide the badge;
		// notifyDataSetChanged then rebinds every cell.
		mData.get(i).setNumber(-1);
		notifyDataSetChanged();

		// The new flag is cleared locally first and reported with the entry's image id under
		// "index"; both callbacks are empty, so a failed report is not retried and the flag stays
		// cleared.
		if(mData.get(i).getIsNew()==1){
			mData.get(i).setIsNew(0);
			KkdHttpMagager.getInstance().reportNewImg(mContext.getActivity(), mData.get(i).getImgId(),"index",
					new HttpCallBack() {

				@Override
				public void onSuccess(int statusCode, Object responseBody) {

				}

				@Override
				public void onFailure(int statusCode, String desc) {

				}
			});

		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.home_quick_in_item, parent,
				false));
		ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
		// Each cell is a quarter of the screen width after 10dp is taken off each side; on a
		// 1080px screen where 10dp is 30px, that is (1080 - 60) / 4 = 255px.
		int w = (SystemUtils.getScreenWidth(mContext.mCurActivity) - 2 * SystemUtils.dip2px(mContext.mCurActivity, 10.0F))/4;
		params.width = w;
		holder.itemView.setLayoutParams(params);
		return holder;
	}

	/**
	 * Looks up the image, title and badge views once per inflated cell so every later bind reuses
	 * them.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
		TextView title;
		TextView number_tv;

		public MyViewHolder(View view) {
			super(view);
			image = (ImageView) view.findViewById(R.id.image);
			title = (TextView) view.findViewById(R.id.title);
			number_tv = (TextView) view.findViewById(R.id.number_tv);
		}
	}
}
