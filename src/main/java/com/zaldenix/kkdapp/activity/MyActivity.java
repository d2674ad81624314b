/*
 * Shows the signed-in user's account page. On creation it binds views and click handlers and, when
 * the stored login flag is 0, asks the server for privileges. Every onResume refills the name,
 * masked phone, avatar, bank card, uid and nickname from PreferenceUtils. Row clicks open other
 * activities or record analytics events, and the nickname row opens a popup whose confirm button
 * sends the new name to the server. The network callbacks only post message codes 1, 2 or 3 to
 * mHandler, which updates the views. Each popup or dialog is held in one field, replaced when
 * reopened and released in onDestroy.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.PrivilegeGridViewAdapter;
import com.zaldenix.kkdapp.adapter.PrivilegeViewPagerAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.entity.Privilege;
import com.zaldenix.kkdapp.http.entity.PrivilegeData;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的的界面
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 安全退出返回码
     **/
    private final int SAFE_EXIT_RESULTCODE = 100;
    /**
     * 特权页面返回码
     **/
    private final int PRIVILEGE_INT = 101;
    /**
     * 修改昵称结果及特权查询的消息码
     */
    private final int UPDATANICKNAME_CODE_ZERO = 1;
    /**
     * Posted by the nickname request's failure callback after updateDesc has been filled, so the
     * handler can show that text.
     */
    private final int UPDATANICKNAME_CODE_ELSE = 2;
    /**
     * Carries a PrivilegeData in Message.obj from queryPrivilege to the handler.
     */
    private final int PRIVILEGE_CODE_ZERO = 3;
    /**
     * 头像
     **/
    private RoundImageView account_rl_img;
    /**
     * 姓名
     **/
    private TextView name_tv;
    /**
     * 没有实名显示
     **/
    private TextView noname_tv;
    /**
     * 手机号
     **/
    private TextView phone_tv;
    /**
     * 银行卡绑定信息
     **/
    private TextView whethertobind_tv;

    /**
     * Filled in onResume only when the stored uid is non-empty, so otherwise it keeps its layout
     * text.
     */
    private TextView sinauid_tv;
    /**
     * 设置昵称
     **/
    private TextView set_nickname;
    /**
     * 特权个数
     **/
    private TextView number_privileges_tv;
    /**
     * 安全退出
     **/
    private Button safe_exit;
    /**
     * 个人信息
     **/
    private RelativeLayout account_rl;
    /**
     * 实名
     **/
    private RelativeLayout realname_rl;
    /**
     * 设置
     **/
    private RelativeLayout set_rl;
    /**
     * 特权查看
     **/
    private RelativeLayout privileges_rl;
    /**
     * 昵称设置
     **/
    private RelativeLayout nickname_rl;
    /**
     * 修改密码
     **/
    private RelativeLayout update_password;
    /**
     * 解除绑定
     **/
    private RelativeLayout bankcard_rl;
    /**
     * 设置昵称弹框
     **/
    private PopupWindow mPopupWindow;
    /**
     * 返回
     **/
    private RelativeLayout top_img;
    /**
     * 加载提示框
     **/
    private Dialog toLoadDialog;
    /**
     * 特权布局
     **/
    private LinearLayout privilege_ll;
    /**
     * 设置小图标
     **/
    private ImageView icon_one, icon_img3;
    /**
     * 呼叫客服按钮
     **/
    private View call_toService;
    /**
     * 状态栏
     **/
    private View view_top;
    /**
     * 新昵称、修改失败提示
     **/
    private String nickName, updateDesc;
    /**
     * 跳转意图
     **/
    Intent intent;
    /**
     * GridView 特权
     **/
    private RecyclerView recyclerview;
    /**
     * Built over arr, so it shows whatever arr holds after notifyDataSetChanged; arr is only
     * appended to by the privilege message.
     */
    private PrivilegeGridViewAdapter adapter;
    /**
     * 集合
     **/
    private List<Privilege> arr = new ArrayList<>();
    /**
     * Scratch list that myPrivilegeDialog clears and rebuilds on each call; it holds copies of
     * only those privileges whose big image is non-empty.
     */
    private List<Privilege> bigArr = new ArrayList<>();

    /**
     * Privileges are queried only when the stored login flag is 0, so for any other value the
     * privilege row keeps its layout defaults and the list stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        initView();
        setListener();
        if (PreferenceUtils.getInstance().getLogin(this) == 0) {
            queryPrivilege();
        }
    }

    public void initView() {

        //客服
        call_toService = findViewById(R.id.call_toService);
        //返回
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        //姓名
        name_tv = (TextView) findViewById(R.id.name_tv);
        //手机
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        //安全退出
        safe_exit = (Button) findViewById(R.id.safe_exit);
        //个人信息
        account_rl = (RelativeLayout) findViewById(R.id.account_rl);
        //个人头像
        account_rl_img = (RoundImageView) findViewById(R.id.account_rl_img);
        //修改密码
        update_password = (RelativeLayout) findViewById(R.id.update_password);
        //实名图标
        icon_img3 = (ImageView) findViewById(R.id.icon_img3);
        //银行卡绑定信息
        whethertobind_tv = (TextView) findViewById(R.id.whethertobind_tv);
        //银行卡布局
        bankcard_rl = (RelativeLayout) findViewById(R.id.bankcard_rl);
        sinauid_tv = (TextView) findViewById(R.id.sinauid_tv);
        //设置
        set_rl = (RelativeLayout) findViewById(R.id.set_rl);
        //实名
        realname_rl = (RelativeLayout) findViewById(R.id.realname_rl);
        //设置昵称
        set_nickname = (TextView) findViewById(R.id.set_nickname);
        //设置昵称布局
        nickname_rl = (RelativeLayout) findViewById(R.id.nickname_rl);
        //GridView
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // A span count of 1 with HORIZONTAL orientation lays the privileges out as a single row
        // that scrolls sideways.
        recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        //特权布局
        privilege_ll = (LinearLayout) findViewById(R.id.privilege_ll);
        //特权个数
        number_privileges_tv = (TextView) findViewById(R.id.number_privileges_tv);
        //特权图标
        icon_one = (ImageView) findViewById(R.id.icon_one);
        //特权布局
        privileges_rl = (RelativeLayout) findViewById(R.id.privileges_rl);
        //未实名显示
        noname_tv = (TextView) findViewById(R.id.noname_tv);
        //GridView数据填充
        adapter = new PrivilegeGridViewAdapter(MyActivity.this, arr);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemclick(new PrivilegeGridViewAdapter.OnItemclick() {
            @Override
            public void getPosition(int position) {
                //position在此处理对应点击事件
                LogUtil.e("TAG", "position----->" + position);
                // Items without a big image ignore the click. Otherwise, if AppUtil reports a
                // connection, the dialog opens with position + 1, so the first item passes 1.
                // Without a connection a toast appears at the bottom instead.
                if (!TextUtils.isEmpty(arr.get(position).getImage_big()))
                    if (AppUtil.isConnect(MyActivity.this))
                        myPrivilegeDialog((position + 1));
                    else {
                        Toast mToast = Toast.makeText(MyActivity.this, "网络异常!", Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.BOTTOM, 0, 0);
                        mToast.show();
                    }
            }
        });
        //状态栏
        view_top = findViewById(R.id.view_top);
        // The status-bar spacer is only kept on KitKat and later; on older versions it is removed
        // from the layout with GONE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            view_top.setVisibility(View.GONE);
    }

    /**
     * Runs on every return to this screen, so changes made in the activities opened from here show
     * up without a new network call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String strIdCard = PreferenceUtils.getInstance().getIdCardAndRealName(this);
        // An empty stored value means no real name is on record: the real-name row stays clickable
        // and shows its arrow icon, and the text "未实名" replaces the name.
        if (TextUtils.isEmpty(strIdCard)) {
            icon_img3.setVisibility(View.VISIBLE);
            realname_rl.setClickable(true);
            noname_tv.setText("未实名");
            name_tv.setVisibility(View.GONE);
            noname_tv.setVisibility(View.VISIBLE);
        } else {
            icon_img3.setVisibility(View.GONE);
            realname_rl.setClickable(false);
            //截取 姓名身份证
            String[] mIdCardAndrealNamelist = strIdCard.split("&");
            name_tv.setVisibility(View.VISIBLE);
            noname_tv.setVisibility(View.GONE);
            name_tv.setText(mIdCardAndrealNamelist[1]);
        }

        String phone = PreferenceUtils.getInstance().getPhone(this);
        // Keeps the first 3 and last 4 digits. For example, 13812345678 becomes 138****5678. The
        // stored phone needs at least 11 characters, or substring throws
        // StringIndexOutOfBoundsException.
        String front = phone.substring(0, 3);
        String tail = phone.substring(7, 11);
        phone_tv.setText(front + "****" + tail);
        ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getHeadUrl(this), account_rl_img);

        //判断是否已经绑定银行卡
        if (PreferenceUtils.getInstance().getBoundBankCard(this) == 1) {
            //显示中文中间*号显示的银行卡号
            whethertobind_tv.setText(PreferenceUtils.getInstance().getCardNo(this));
        } else whethertobind_tv.setText("未绑定");

        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getSinaUid(this)))
            sinauid_tv.setText(PreferenceUtils.getInstance().getSinaUid(this));

        // A nickname equal to the phone number counts as unset and shows "设置". Any other value is
        // shown as is.
        if (!PreferenceUtils.getInstance().getNickname(this).equals(phone))
            set_nickname.setText(PreferenceUtils.getInstance().getNickname(this));
        else set_nickname.setText("设置");
    }

    /**
     * Every row shares this activity's onClick. The service button uses OnSingleClickListener
     * instead.
     */
    public void setListener() {
        top_img.setOnClickListener(this);
        safe_exit.setOnClickListener(this);
        account_rl.setOnClickListener(this);
        update_password.setOnClickListener(this);
        bankcard_rl.setOnClickListener(this);
        set_rl.setOnClickListener(this);
        realname_rl.setOnClickListener(this);
        nickname_rl.setOnClickListener(this);
        privileges_rl.setOnClickListener(this);
        //客服电话
        call_toService.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDialog("客服电话：400-000-0000");
            }
        });
    }

    /**
     * Each row branch that starts another activity stores the Intent in the shared intent field
     * before calling startActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_rl://个人资料
                SystemUtils.onEvent("Account_Sett_Personal", 1);
                intent = new Intent(MyActivity.this, PersonalInformationActivity.class);
                startActivity(intent);
                break;
            case R.id.top_img://返回
                finish();
                break;
            case R.id.set_rl: //设置
                SystemUtils.onEvent("Account_Sett_FeedBack", 1);
                intent = new Intent(MyActivity.this, SetUpActivity.class);
                startActivity(intent);
                break;
            case R.id.nickname_rl://设置昵称
                setNickName();
                break;

            case R.id.realname_rl://实名
                SystemUtils.onEvent("Account_Sett_FeedBack", 1);
                intent = new Intent(MyActivity.this, ForTenderActivity.class);
                startActivity(intent);
                break;
            case R.id.bankcard_rl://解除绑定
                SystemUtils.onEvent("Account_Sett_FeedBack", 1);
                // A bound card (flag 1) opens MyBlockActivity. Otherwise ForTenderActivity opens
                // with isShowDialogTip false and enterTypeFlag 1.
                if (PreferenceUtils.getInstance().getBoundBankCard(this) == 1) {
                    intent = new Intent(MyActivity.this, MyBlockActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(MyActivity.this, ForTenderActivity.class);
                    intent.putExtra("isShowDialogTip", false);
                    intent.putExtra("enterTypeFlag", 1);
                    startActivity(intent);
                }

                break;
            case R.id.update_password://修改密码
                intent = new Intent(MyActivity.this, ModifyPassWordActivity.class);
                startActivity(intent);
                break;
            // Clears all stored preferences and the current User before returning result code 100,
            // so the caller sees the exit only after local state is gone.
            case R.id.safe_exit://安全退出
                SystemUtils.onEvent("Account_Sett_Quit", 1);
                PreferenceUtils.getInstance().clearSharedPreferences(this);
                User.delCurUser();
                setResult(SAFE_EXIT_RESULTCODE);
                finish();
                break;
        }
    }

    /**
     * Any earlier popup is dismissed first, so only one nickname popup exists at a time.
     */
    public void setNickName() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        String nickname = "";
        // The input is prefilled only with a real nickname. A nickname equal to the phone gives an
        // empty field.
        if (!PreferenceUtils.getInstance().getNickname(MyActivity.this).equals(PreferenceUtils.getInstance().getPhone(MyActivity.this)))
            nickname = PreferenceUtils.getInstance().getNickname(MyActivity.this);
        //窗口全屏标志
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        mPopupWindow = DialogUtils.setNickNameDialog(this, nickname, nickname_rl, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_bt://取消
                        if (mPopupWindow.isShowing())
                            mPopupWindow.dismiss();
                        // Cancel and confirm both clear FLAG_FULLSCREEN again, undoing the flag
                        // set just before the popup was shown.
                        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        getWindow().setAttributes(params);
                        break;
                    case R.id.confirm_bt://确定
                        // Confirm acts only when the login flag is 0. For any other value the
                        // click does nothing and the popup stays open.
                        if (PreferenceUtils.getInstance().getLogin(MyActivity.this) == 0) {
                            EditText nickname_et = ((EditText) mPopupWindow.getContentView().findViewById(R.id.nickname_et));
                            LogUtil.e("TAG", nickname_et.getText().toString());
                            // The typed text goes into the nickName field because the success
                            // message carries no data; the handler reads nickName when it saves
                            // the new name.
                            nickName = nickname_et.getText().toString();
                            updateNickNameInterface(nickname_et.getText().toString());
                            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            getWindow().setAttributes(params);
                            if (mPopupWindow.isShowing())
                                mPopupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        //弹框显示时全屏
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
        mPopupWindow.showAtLocation(nickname_rl, Gravity.CENTER, 0, 0);
        // Toggles the soft keyboard, only when InputMethodManager reports itself active, so the
        // input field can be typed into.
        softKeyboard();
    }

    /**
     * 修改昵称
     */
    public void updateNickNameInterface(final String nickname) {
        // The loading dialog stays up until the handler receives message 1 or 2, and both cases
        // close it.
        showToLoadDialog("正在为您上传...");
        KkdHttpMagager.getInstance().updateNickName(MyActivity.this, nickname, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The callback only posts a message, so the saved nickname, toast and label
                // updates all run inside mHandler.
                mHandler.sendEmptyMessage(UPDATANICKNAME_CODE_ZERO);
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                updateDesc = desc;
                mHandler.sendEmptyMessage(UPDATANICKNAME_CODE_ELSE);
            }
        });
    }

    /**
     * Cancels any previous loading dialog before creating a new one, so the field only ever refers
     * to the dialog on screen.
     */
    public void showToLoadDialog(String content) {
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(MyActivity.this, content);
        toLoadDialog.show();
    }

    /**
     * Safe to call when nothing is showing, because the null check skips the work. onDestroy
     * relies on this.
     */
    public void closeToLoadDialog() {
        if (toLoadDialog != null) {
            toLoadDialog.dismiss();
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }

    public void softKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS); // 显示或者隐藏输入法
        }
    }

    private Dialog privilegeDialog;

    /**
     * The position argument is passed straight to DialogUtils.privilegeDialog together with
     * bigArr.
     */
    public void myPrivilegeDialog(int position) {
        if (privilegeDialog != null) {
            privilegeDialog.cancel();
            privilegeDialog = null;
        }
        // 每次打开重新收集大图特权，避免重复
        bigArr.clear();
        for (int i = 0; i < arr.size(); i++) {
            if (!TextUtils.isEmpty(arr.get(i).getImage_big())) {
                Privilege mPrivilege = new Privilege();
                mPrivilege.setStatus(arr.get(i).getStatus());
                mPrivilege.setImage_big(arr.get(i).getImage_big());
                mPrivilege.setTitle(arr.get(i).getTitle());
                bigArr.add(mPrivilege);
            }
        }

        privilegeDialog = DialogUtils.privilegeDialog(this, bigArr, position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close_img:
                        // The close button only releases the dialog and leaves the activity open.
                        if (privilegeDialog != null)
                            if (privilegeDialog.isShowing()) {
                                privilegeDialog.dismiss();
                                privilegeDialog.cancel();
                                privilegeDialog = null;
                            }
                        break;
                }
            }
        }, new PrivilegeViewPagerAdapter.OnViewPagerItemListener() {
            @Override
            public void clickItem(int position) {
                // Tapping a page in the pager closes the dialog, sets result code 101 and finishes
                // this activity, so the caller can react to the privilege choice.
                if (privilegeDialog != null)
                    if (privilegeDialog.isShowing()) {
                        privilegeDialog.dismiss();
                        privilegeDialog.cancel();
                        privilegeDialog = null;
                        setResult(PRIVILEGE_INT);
                        finish();
                    }
            }
        });
        // The created dialog is shown at once and kept in privilegeDialog, so the listeners above
        // and onDestroy can release it.
        privilegeDialog.show();
    }

    /**
     * 查询特权
     */
    public void queryPrivilege() {
        // Failures are ignored, so the privilege row keeps its layout state when the query fails.
        KkdHttpMagager.getInstance().queryPrivilege(MyActivity.this, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {
                // The response body is cast to PrivilegeData, so the query must deliver that type.
                // Sending it through the handler moves all view changes into handleMessage.
                PrivilegeData mPrivilegeData = (PrivilegeData) responseBody;
                Message mMessage = new Message();
                mMessage.what = PRIVILEGE_CODE_ZERO;
                mMessage.obj = mPrivilegeData;
                mHandler.sendMessage(mMessage);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {

            }
        });
    }

    /**
     * Created with no Looper argument while the activity is built, so messages are handled on that
     * thread's looper, and every view update below happens there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATANICKNAME_CODE_ZERO:
                    // Stores the name captured at confirm time and then reads it back from
                    // preferences for the label, so label and storage match.
                    PreferenceUtils.getInstance().setNickname(MyActivity.this, nickName);
                    closeToLoadDialog();
                    showToast("修改成功");
                    set_nickname.setText(PreferenceUtils.getInstance().getNickname(MyActivity.this));
                    break;
                case UPDATANICKNAME_CODE_ELSE:
                    closeToLoadDialog();
                    showToast(updateDesc);
                    break;
                case PRIVILEGE_CODE_ZERO:
                    PrivilegeData mPrivilegeData = (PrivilegeData) msg.obj;
                    // Status 0 hides the privilege block and 1 shows it. Any other value leaves
                    // its visibility unchanged.
                    if (mPrivilegeData.getStatus() == 0) privilege_ll.setVisibility(View.GONE);
                    else if (mPrivilegeData.getStatus() == 1)
                        privilege_ll.setVisibility(View.VISIBLE);

                    //文字提示
                    number_privileges_tv.setText(mPrivilegeData.getPrivilegesTips());
                    //开关
                    int status = mPrivilegeData.getPriSubpageStatus();
                    // The sub-page switch works the same way: 0 disables the row and hides its
                    // arrow, 1 enables it and shows the arrow, and other values change nothing.
                    if (status == 0) {
                        privileges_rl.setClickable(false);
                        icon_one.setVisibility(View.INVISIBLE);
                    } else if (status == 1) {
                        privileges_rl.setClickable(true);
                        icon_one.setVisibility(View.VISIBLE);
                    }

                    //集合
                    arr.addAll(mPrivilegeData.getDataList());
                    // The new items are appended to arr, and notifyDataSetChanged redraws the
                    // list.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Releases every popup and dialog this screen may still hold; each check skips ones that were
     * never opened or were already released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        closeToLoadDialog();
        if (privilegeDialog != null) {
            privilegeDialog.cancel();
            privilegeDialog = null;
        }
        if (dialog_service != null) {
            dialog_service.cancel();
            dialog_service = null;
        }
    }

    /**
     * Holds the customer-service dialog so a later call to showDialog or onDestroy can cancel it.
     */
    private Dialog dialog_service;

    /**
     * Cancels any earlier service dialog, then builds and shows a new one from
     * DialogUtils.callService.
     */
    private void showDialog(String message) {
        if (dialog_service != null) {
            dialog_service.cancel();
            dialog_service = null;
        }
        dialog_service = DialogUtils.callService(this);
        dialog_service.show();
    }
}
