/*
 * Binds a list of task entries into rows that show a name, a coin reward, a description, an
 * optional progress bar and a status button. The fragment hosting the list supplies the Context
 * for every inflation, intent and dialog. Tapping the button sends a user who is not logged in, or
 * who is offline, to the login screen. Otherwise a status-0 task opens its target (a native screen
 * chosen by keyword, or a web page) and may report itself finished, while a status-1 task claims
 * its coin reward. Both network calls end by having the fragment reload its task data through
 * setTaskDat, so rows are refreshed by new data rather than edited in place.
 */
package com.zaldenix.kkdapp.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.activity.AccountSecurityActivity;
import com.zaldenix.kkdapp.activity.DealDetailsActivity;
import com.zaldenix.kkdapp.activity.ForTenderActivity;
import com.zaldenix.kkdapp.activity.ForTenderNewActivity;
import com.zaldenix.kkdapp.activity.KKDWebActivity;
import com.zaldenix.kkdapp.activity.LiveHomeActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.MyHappyCoinActivity;
import com.zaldenix.kkdapp.activity.SelectedBidActivity;
import com.zaldenix.kkdapp.fragment.WelfareFragment;
import com.zaldenix.kkdapp.http.entity.TaskListInfo;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.Tools;
import com.zaldenix.kkdapp.view.MyProgressbar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日任务条
 */

public class WelafeTaskAdapter extends BaseAdapter {
    /**
     * Held by reference, so whoever changes this list must then notify the adapter.
     */
    private List<TaskListInfo> showData;
    /**
     * Fragment whose getActivity supplies every Context used here, so all paths assume the
     * fragment is still attached.
     */
    private WelfareFragment mContext;
    /**
     * Open-account dialog now showing, if any; it is cancelled before a new one is built so they
     * never stack.
     */
    private Dialog dialog_toOpenAccount;
    /**
     * Bind-card or open-account prompt now showing, kept so that repeated taps replace it instead
     * of stacking dialogs.
     */
    private Dialog TrandPwdDialog;

    public WelafeTaskAdapter(WelfareFragment context, List<TaskListInfo> tasklist) {
        mContext = context;
        showData = tasklist;
    }

    @Override
    public int getCount() {
        return showData.size();
    }

    @Override
    public Object getItem(int position) {
        return showData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its child views in a ViewHolder once, then reuses them from
        // the tag when the list recycles the row.
        if (convertView == null) {
            // Inflated without a parent, so the root layout's own layout params are not applied
            // inside the list.
            convertView = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.welafe_task_item, null);
            holder = new ViewHolder();
            holder.task_name = (TextView) convertView.findViewById(R.id.task_name);
            holder.task_coin = (TextView) convertView.findViewById(R.id.task_coin);
            holder.task_desc = (TextView) convertView.findViewById(R.id.task_desc);
            holder.task_staus = (TextView) convertView.findViewById(R.id.task_staus);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            holder.progressbar = ((MyProgressbar) convertView.findViewById(R.id.progressbar));
            holder.tv_progress = ((TextView) convertView.findViewById(R.id.tv_progress));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Captured by the click listener below; the listener is set again on every bind, so a
        // recycled row never acts on the task it showed before.
        final TaskListInfo data = showData.get(position);
        holder.task_name.setText(data.getName());
        holder.task_coin.setText(data.getCoin_amount() + " ");
        holder.task_desc.setText(data.getDesc());
        //进度显示
        if (data.getProgress_amount()==0) {
            holder.progressbar.setVisibility(View.GONE);
            holder.tv_progress.setVisibility(View.GONE);
        }else {
            holder.progressbar.setVisibility(View.VISIBLE);
            holder.tv_progress.setVisibility(View.VISIBLE);
            // Progress at or past the target shows the "achieved" text instead of a fraction such
            // as 3/7.
            if (data.getProgress()>=data.getProgress_amount()){
                holder.tv_progress.setText("当前进度：已达成");
            }else{
                holder.tv_progress.setText("当前进度："+data.getProgress()+"/"+data.getProgress_amount());
            }
            // Integer percentage, truncated: progress 3 of target 7 gives 300 / 7 = 42.
            holder.progressbar.setProgress(data.getProgress() * 100 / data.getProgress_amount());
        }


        //任务进行状态0未开始1进行中2已完成
        switch (data.getStatus()) {
            case 0:
                holder.task_staus.setBackgroundResource(R.drawable.bg_round_index_bid_trans);
                break;
            case 1:
                holder.task_staus.setBackgroundResource(R.drawable.bg_round_index_bid_red);
                break;
            case 2:
                holder.task_staus.setBackgroundResource(R.drawable.bg_round_index_bid_gray);
                break;
        }

        if (data.getStatus() == 0) {
            // Not started shows the server's redirect title, in progress shows "claim reward",
            // finished shows "completed".
            holder.task_staus.setText(data.getRedirect_title());
        } else if (data.getStatus() == 1) {
            holder.task_staus.setText("领取奖励");
        } else if (data.getStatus() == 2) {
            holder.task_staus.setText("已完成");
        }


        holder.task_staus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //登录判断
                if (PreferenceUtils.getInstance().getLogin(mContext.getActivity()) != 0 || !AppUtil
                        .isConnect(mContext.getActivity())) {
                    // Reached when the stored login flag is nonzero or there is no network; the
                    // flags open login in a new task and clear activities above it.
                    Intent intent1 = new Intent(mContext.getActivity(), LoginActivity.class);
                    // new task, clear top
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent1);
                } else {
                    //任务进行状态0未开始1进行中2已完成
                    if (data.getStatus() == 0) {
                        //跳转1、跳转功能页2、跳转webview
                        if (data.getRedirect_way() == 1) {
                            startAty(data.getRedirect_url());
                        } else if (data.getRedirect_way() == 2) {
                            Intent intent = new Intent(mContext.getActivity(), KKDWebActivity.class);
                            intent.putExtra("url", data.getRedirect_url());
                            mContext.startActivity(intent);
                        }
                        //1点击跳转、点击完成
                        if (data.getIs_click_over() == 1) {
                            setFinish(data.getTask_id());
                        }
                    } else if (data.getStatus() == 1) {
                        getHappyCoin(data.getId());
                    }
                }

            }
        });


        // The divider is hidden under the last row only.
        if (position == showData.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Maps a keyword to a screen and starts it; an unknown keyword opens nothing. "recharge"
     * leaves intent null because toRecharge starts its own screen or dialog, and "custody" picks
     * the newer tender screen only when the stored flag is 1.
     */
    private void startAty(String way) {
        Intent intent = null;
        if (way.equals("live")) {
            intent = new Intent(mContext.getActivity(), LiveHomeActivity.class);
        } else if (way.equals("trade")) {
            intent = new Intent(mContext.getActivity(), DealDetailsActivity.class);
        } else if (way.equals("mall")) {
            intent = new Intent(mContext.getActivity(), MyHappyCoinActivity.class);
        } else if (way.equals("invest")) {
            intent = new Intent(mContext.getActivity(), SelectedBidActivity.class);
        } else if (way.equals("tradePassword")) {
            intent = new Intent(mContext.getActivity(), AccountSecurityActivity.class);
        } else if (way.equals("recharge")) {
            toRecharge();
        } else if (way.equals("custody")) {
            if (PreferenceUtils.getInstance().getGoOpenAccount(mContext.getActivity()) == 1) {
                intent = new Intent(mContext.getActivity(), ForTenderNewActivity.class);
            } else {
                intent = new Intent(mContext.getActivity(), ForTenderActivity.class);
            }
        }

        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 开户判断
     */
    public void toRecharge() {
        // Checks run in order and stop at the first one unmet: offline does nothing; no open
        // account shows the open-account dialog; no trade password shows the type-2 prompt; no
        // bound card shows the type-1 bind prompt. Only when all pass is the stored recharge URL
        // opened with the ISCHARGE extra, and only if it is non-empty and matches
        // Patterns.WEB_URL, otherwise nothing happens.
        if (AppUtil.isConnect(BaseApplication.getInstance())) {
            if (PreferenceUtils.getInstance().getOpenAccount(BaseApplication.getInstance()) != 1) {
                showOpenAccountDialog();
            } else {
                if (PreferenceUtils.getInstance().getTradePwd(BaseApplication.getInstance()) != 1) {
                    requestIsSetPayPassword("", 2);
                } else {
                    //是否绑卡:
                    if (PreferenceUtils.getInstance().getBoundBankCard(BaseApplication.getInstance()) != 1) {
                        requestIsSetPayPassword(mContext.getActivity().getResources().getString(R.string.title_bind), 1);
                    } else {
                        String url = PreferenceUtils.getInstance().getRechargeUrl(BaseApplication.getInstance());
                        if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
                            Intent intent = new Intent(mContext.getActivity(), KKDWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("ISCHARGE", true);
                            if (null != mContext) {
                                mContext.startActivity(intent);
                            }
                        }

                    }

                }
            }
        }


    }


    /**
     * Cancels any open copy first; the confirm button starts the open-account flow through
     * Tools.goOpenAccount, then cancels the dialog and clears the field.
     */
    public void showOpenAccountDialog() {
        if (null != dialog_toOpenAccount) {
            dialog_toOpenAccount.cancel();
            dialog_toOpenAccount = null;
        }
        dialog_toOpenAccount = DialogUtils.toOpenAccountDialog(
                mContext.getActivity(), new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Tools.goOpenAccount(mContext.getActivity(), false, 2);
                        if (null != dialog_toOpenAccount) {
                            dialog_toOpenAccount.cancel();
                            dialog_toOpenAccount = null;
                        }
                    }
                }, false);
        dialog_toOpenAccount.show();
    }


    /**
     * Dialog的显示方式（通用）
     *
     * @param msg  对话框显示的文字
     * @param type 1：绑卡，2：开户，其它，交易密码
     */
    public void requestIsSetPayPassword(String msg, final int type) {
        if (null != TrandPwdDialog) {
            TrandPwdDialog.cancel();
            TrandPwdDialog = null;
        }
        switch (type) {
            case 2:
                msg = "";
                break;
            default:
                break;
        }

        TrandPwdDialog = DialogUtils.setTrandPwdDialog(
                mContext.getActivity(), msg, new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (type == 1) {
                            //绑卡
                            Tools.goBindCard(mContext.getActivity(), false, 1);

                        } else if (type == 2) {
                            //开户、设置交易密码
                            Tools.goOpenAccount(mContext.getActivity(), false, 2);

                        }
                        if (null != TrandPwdDialog) {
                            TrandPwdDialog.cancel();
                            TrandPwdDialog = null;
                        }
                    }
                }, true);
        TrandPwdDialog.show();
    }


    //任务完成
    private void setFinish(long id) {

        // On success the fragment reloads its tasks so the row shows its new status; failures are
        // ignored and the list stays as it was.
        KkdHttpMagager.getInstance().requestFinishTask(mContext.getActivity(), id, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                mContext.setTaskDat();

            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });


    }

    //领取快乐币
    private Dialog dialog;

    private void getHappyCoin(long id) {
        // The response must be a JSONObject whose receiveRewardSingle field holds a JSON string;
        // its coinAmount fills the message, e.g. 20 gives "您已成功领取20快乐币". A JSON error only prints
        // a stack trace, with no dialog and no reload.
        KkdHttpMagager.getInstance().requestGetCoin(mContext.getActivity(), id, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                JSONObject object = (JSONObject) responseBody;
                try {
                    JSONObject rewardJson = new JSONObject(object.getString("receiveRewardSingle"));
                    int num = rewardJson.getInt("coinAmount");
                    // Clears the stored property value by writing an empty string before the
                    // dialog shows.
                    PreferenceUtils.getInstance().setMyproperty(mContext.getContext(), "");
                    dialog = DialogUtils.getNetworkanomalyDialog(mContext.getContext(), "您已成功领取" + num + "快乐币", new
                            OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {

                                    // The task list is reloaded only when the dialog button is
                                    // tapped, not as soon as the reward request succeeds.
                                    mContext.setTaskDat();

                                    dialog.dismiss();

                                }
                            });
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {

            }
        });
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView task_name, task_coin, task_desc, task_staus,tv_progress;
        ImageView line;
        MyProgressbar progressbar;
    }
}
