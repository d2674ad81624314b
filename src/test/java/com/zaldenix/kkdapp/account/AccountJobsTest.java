/*
 * Drives the account screens under Robolectric against TestServer. Each test builds an activity,
 * fills its fields with type and clicks its buttons. It then reads the State from
 * TestServer.state() to get the image and SMS codes that were issued, and to check users,
 * passwords and tokens afterwards. Steps that depend on the server's answer poll with
 * TestServer.waitFor or waitForStarted for up to 5 seconds. later() advances the main looper
 * between repeated clicks on one button. Each test uses its own phone, and newUser registers a
 * phone only if State does not know it yet.
 */
package com.zaldenix.kkdapp.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.GestureEditActivity;
import com.zaldenix.kkdapp.activity.GestureVerifyActivity;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.MySettingActivity;
import com.zaldenix.kkdapp.activity.RegisterActivity;
import com.zaldenix.kkdapp.activity.RegisterNextActivity;
import com.zaldenix.kkdapp.activity.RegisterSuccessActivity;
import com.zaldenix.kkdapp.activity.ResetPswNextActivity;
import com.zaldenix.kkdapp.activity.ResetPswStepActivity;
import com.zaldenix.kkdapp.activity.UpdateLoginActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.KkdAppInfo;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldenix.kkdapp.TestServer.toast;

/**
 * Register, log in and out, token expiry, reset and change the login password,
 * gesture lock; each through its screens against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void registerWithImageCodeAndVoiceCodeLogsTheNewUserIn() {
        // State is read at the end to compare the stored password and token with what the app
        // kept.
        State state = TestServer.state();
        String phone = "13911150001";
        // Clicking next with a typed phone opens the image-code dialog. The code can be read from
        // State under type 1 only once the server has issued it, hence the wait.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, phone);
        register.findViewById(R.id.toNext).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.waitFor(() -> imageCode(phone, 1) != null, 5000));

        ((EditText) codeDialog.findViewById(R.id.ivCode)).setText(imageCode(phone, 1));
        // Confirming the right code makes RegisterActivity start the second step, and its Intent
        // is used to build RegisterNextActivity.
        codeDialog.findViewById(R.id.text_config).performClick();
        Intent next = waitForStarted(register);
        assertEquals(RegisterNextActivity.class.getName(), next.getComponent().getClassName());

        RegisterNextActivity second = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
        // The phone is shown grouped 3-4-4, so 13911150001 reads as 139 1115 0001.
        assertEquals("139 1115 0001", text(second, R.id.registerPhone));
        // The voice-code request is confirmed by its toast before smsCode reads the code that
        // State holds for this phone.
        second.findViewById(R.id.getYuyinCode).performClick();
        assertTrue(TestServer.waitFor(() -> "语音验证码已发出，请注意接听来电".equals(toast()), 5000));
        type(second, R.id.editCode, smsCode(phone));
        type(second, R.id.editPwd, "pass1234");
        // Without advancing the clock, a second click on this screen could fall inside the
        // listener's one-second window and be dropped.
        later();
        second.findViewById(R.id.btnRegister).performClick();

        Intent done = waitForStarted(second);
        assertEquals(RegisterSuccessActivity.class.getName(), done.getComponent().getClassName());
        // A successful registration stores the typed password in State, makes the server's token
        // the current user's token, sets the login preference to 0 and finishes the first screen.
        assertEquals("pass1234", state.user(phone).password);
        assertEquals(state.user(phone).token, CurUserModel.getCurUser().token);
        assertEquals(0, PreferenceUtils.getLogin(RuntimeEnvironment.getApplication()));
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesAKnownPhoneWrongCodesAndAShortPassword() {
        State state = TestServer.state();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A phone already registered: the image code is right, the stand-in answers 209.
        String known = newUser("13911150009", "pass1234");
        type(register, R.id.register_phone, known);
        register.findViewById(R.id.toNext).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.waitFor(() -> imageCode(known, 1) != null, 5000));
        ((EditText) codeDialog.findViewById(R.id.ivCode)).setText(imageCode(known, 1));
        codeDialog.findViewById(R.id.text_config).performClick();
        // A different latest dialog means the server's answer has replaced the code dialog.
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != codeDialog, 5000));
        assertEquals("该手机号已被注册，请返回登录页登录",
                text(ShadowDialog.getLatestDialog(), R.id.text_content));

        // An empty, then a wrong image code keep the code dialog open with the app's message.
        String phone = "13911150011";
        type(register, R.id.register_phone, phone);
        later();
        register.findViewById(R.id.toNext).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.waitFor(() -> imageCode(phone, 1) != null, 5000));
        // Nothing has been typed into the new dialog's code field yet, so this click triggers the
        // empty-code message.
        second.findViewById(R.id.text_config).performClick();
        assertEquals("验证码不能为空", text(second, R.id.inputerror));
        String code = imageCode(phone, 1);
        ((EditText) second.findViewById(R.id.ivCode)).setText(code.equals("0000") ? "1111" : "0000");
        later();
        second.findViewById(R.id.text_config).performClick();
        // The error line becomes visible only after the server rejects the code, so the wait is on
        // its visibility.
        assertTrue(TestServer.waitFor(() -> second.findViewById(R.id.inputerror).getVisibility() == View.VISIBLE, 5000));
        assertEquals("验证码输入错误", text(second, R.id.inputerror));
        ((EditText) second.findViewById(R.id.ivCode)).setText(code);
        later();
        second.findViewById(R.id.text_config).performClick();
        // With the issued code typed back in, the next step starts.
        Intent next = waitForStarted(register);

        // On the next step: a password under 6 characters, then a wrong SMS code.
        RegisterNextActivity step = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
        String sms = smsCode(phone);
        type(step, R.id.editCode, sms);
        // Five characters fail the length check before any server call, so the toast is read
        // without waiting.
        type(step, R.id.editPwd, "12345");
        step.findViewById(R.id.btnRegister).performClick();
        assertEquals("密码长度不正确", toast());
        // The same trick as the image code: 000000, or 111111 when the issued code is 000000.
        type(step, R.id.editCode, sms.equals("000000") ? "111111" : "000000");
        type(step, R.id.editPwd, "pass1234");
        later();
        step.findViewById(R.id.btnRegister).performClick();
        assertTrue(TestServer.waitFor(() -> "短信验证码错误".equals(toast()), 5000));
        // Neither failure may create the user in State.
        assertNull(state.user(phone));
    }

    @Test
    public void loginThenGestureSetUp() {
        State state = TestServer.state();
        String phone = newUser("13911150002", "pass1234");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phonenumber_ed, phone);
        type(login, R.id.login_pd_ed, "wrong123");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password is refused by the server, and the app shows its message as a toast.
        assertTrue(TestServer.waitFor(() -> "登录密码错误".equals(toast()), 5000));

        type(login, R.id.login_pd_ed, "pass1234");
        later();
        login.findViewById(R.id.login_button).performClick();
        // A successful login starts GestureEditActivity, sets the result to LOGIN_SUCCESS and
        // finishes the login screen.
        Intent gesture = waitForStarted(login);
        assertEquals(GestureEditActivity.class.getName(), gesture.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_SUCCESS, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(state.user(phone).token, CurUserModel.getCurUser().token);
        assertEquals(0, PreferenceUtils.getLogin(login));

        // Drawing the same four cells twice confirms the gesture, which is stored as the cell
        // digits in order, 1235.
        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class, gesture).setup().get();
        draw(edit, 1, 2, 3, 5);
        assertEquals("再次绘制手势密码", text(edit, R.id.text_tip));
        draw(edit, 1, 2, 3, 5);
        assertTrue(edit.isFinishing());
        assertEquals("1235", PreferenceUtils.getInstance().getGesturePW(edit));
    }

    @Test
    public void safeExitLogsOut() {
        // Logging in through TestServer first gives the settings screen a current user to drop.
        TestServer.login(newUser("13911150003", "pass1234"), "pass1234");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.safe_exit).performClick();
        assertTrue(settings.isFinishing());
        // Exiting sets result code 100, clears the current user and sets the login preference to
        // -1.
        assertEquals(100, shadowOf(settings).getResultCode());
        assertNull(CurUserModel.getCurUser());
        assertEquals(-1, PreferenceUtils.getLogin(settings));
    }

    @Test
    public void aTokenTheStandInNoLongerKnowsLeadsToLogin() {
        State state = TestServer.state();
        String phone = newUser("13911150004", "pass1234");
        TestServer.login(phone, "pass1234");
        // Logging the same user in again inside State, under its lock, replaces the token the app
        // holds.
        synchronized (state) {
            state.login(state.user(phone)); // logged in elsewhere: the app's token is gone
        }
        UpdateLoginActivity update = Robolectric.buildActivity(UpdateLoginActivity.class).setup().get();
        type(update, R.id.former_loginpw, "pass1234");
        type(update, R.id.new_loginpw, "pass5678");
        type(update, R.id.affirm_loginpw, "pass5678");
        // The password change needs the old token, so it is not made and the app goes to the login
        // screen instead.
        update.findViewById(R.id.uplogin_bt).performClick();

        // The login screen is started through the application rather than the update screen, so
        // the wait watches the application.
        Intent started = waitForStarted(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(CurUserModel.getCurUser());
        assertEquals(-1, PreferenceUtils.getLogin(update));
        // The server still has the old password.
        assertEquals("pass1234", state.user(phone).password);
    }

    @Test
    public void resetPasswordWithImageCodeVoiceAndSmsCode() {
        State state = TestServer.state();
        String phone = newUser("13911150005", "oldpass1");
        // The step screen is built with fixed set to false, and the phone is typed in.
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), ResetPswStepActivity.class)
                .putExtra("fixed", false);
        ResetPswStepActivity step = Robolectric.buildActivity(ResetPswStepActivity.class, fromLogin).setup().get();
        type(step, R.id.register_phone, phone);
        step.findViewById(R.id.toNext).performClick();
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        // Reset codes are kept under type 2, so the key here is 13911150005#2.
        assertTrue(TestServer.waitFor(() -> imageCode(phone, 2) != null, 5000));
        ((EditText) codeDialog.findViewById(R.id.ivCode)).setText(imageCode(phone, 2));
        codeDialog.findViewById(R.id.text_config).performClick();
        Intent next = waitForStarted(step);
        assertEquals(phone, next.getStringExtra("phone"));

        ResetPswNextActivity reset = Robolectric.buildActivity(ResetPswNextActivity.class, next).setup().get();
        reset.findViewById(R.id.getYuyinCode).performClick();
        assertTrue(TestServer.waitFor(() -> "语音验证码已发出，请注意接听来电".equals(toast()), 5000));
        later();
        // The countdown button sends an SMS code, and its toast masks the middle four digits:
        // 139****0005.
        reset.findViewById(R.id.countdown).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码已发送至139****0005".equals(toast()), 5000));
        type(reset, R.id.editCode, smsCode(phone));
        type(reset, R.id.editPwd, "newpass1");
        later();
        reset.findViewById(R.id.btnRegister).performClick();
        // The dialog shown right after the click is replaced once the server answers, and the
        // newer one carries the success title.
        Dialog ok = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != ok, 5000));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("密码重置成功，请使用新密码重新登录", text(done, R.id.text_title));
        // Acknowledging the dialog finishes both reset screens.
        done.findViewById(R.id.text_know).performClick();
        assertTrue(reset.isFinishing());
        assertTrue(step.isFinishing());

        // tryLogin returns null on success, and otherwise the server's code and message, here 201
        // for the old password.
        assertEquals("201 登录密码错误", TestServer.tryLogin(phone, "oldpass1"));
        assertNull(TestServer.tryLogin(phone, "newpass1"));
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        State state = TestServer.state();
        String phone = newUser("13911150007", "pass1234");
        TestServer.login(phone, "pass1234");
        UpdateLoginActivity update = Robolectric.buildActivity(UpdateLoginActivity.class).setup().get();
        type(update, R.id.former_loginpw, "wrong123");
        type(update, R.id.new_loginpw, "pass5678");
        type(update, R.id.affirm_loginpw, "pass5679");
        update.findViewById(R.id.uplogin_bt).performClick();
        // The confirmation differs from the new password, a check made without the server, so the
        // toast is there at once.
        assertEquals("两次输入的新密码不一致", toast());

        type(update, R.id.affirm_loginpw, "pass5678");
        later();
        update.findViewById(R.id.uplogin_bt).performClick();
        // With matching new passwords, the wrong old password is refused by the server.
        assertTrue(TestServer.waitFor(() -> "原登录密码错误".equals(toast()), 5000));

        type(update, R.id.former_loginpw, "pass1234");
        later();
        update.findViewById(R.id.uplogin_bt).performClick();
        assertTrue(TestServer.waitFor(() -> "修改成功".equals(toast()), 5000));
        // Only the third attempt changes the password stored in State.
        assertEquals("pass5678", state.user(phone).password);
    }

    @Test
    public void afterMoreThan300sAwayTheGestureIsAsked() {
        // The login comes before the screen is built, so the screen has a current user.
        TestServer.login(newUser("13911150006", "pass1234"), "pass1234");
        ActivityController<UpdateLoginActivity> screen = Robolectric.buildActivity(UpdateLoginActivity.class).setup();
        // Right after login, resuming the screen asks for no gesture.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause();
        // Stores a background time 301 below the current one, one more than the 300 the test's
        // name gives in seconds, so resuming the screen starts GestureVerifyActivity.
        KkdAppInfo away = new KkdAppInfo();
        away.backgroundTime = KkdAppInfo.getKkdAppInfo().backgroundTime - 301;
        KkdAppInfo.insert(away);
        screen.resume();
        Intent lock = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), lock.getComponent().getClassName());

        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class, lock).setup().get();
        // The greeting shows the masked phone.
        assertEquals("139****0006 , 欢迎您 ", text(verify, R.id.user_name));
        assertTrue(verify.findViewById(R.id.user_name).isShown());
        draw(verify, 1, 5, 9, 6);
        // A wrong pattern keeps the screen open and reports 4 remaining tries.
        assertEquals("密码错误，还可以再输入4次", text(verify, R.id.pl_message_text));
        assertFalse(verify.isFinishing());
        // The pattern 1,2,3,5 is accepted. Success finishes the screen and moves backgroundTime
        // beyond the lowered value plus 300.
        draw(verify, 1, 2, 3, 5);
        assertTrue(verify.isFinishing());
        assertTrue(KkdAppInfo.getKkdAppInfo().backgroundTime > away.backgroundTime + 300);
    }

    @Test
    public void forgotGestureLogsOutToLogin() {
        TestServer.login(newUser("13911150008", "pass1234"), "pass1234");
        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        // The left button and then the dialog's login button log out. The started login Intent
        // carries gesture=true, the current user is cleared, the login preference becomes -1 and
        // the stored gesture is emptied.
        verify.findViewById(R.id.pl_left_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        Intent login = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("gesture", false));
        assertTrue(verify.isFinishing());
        assertNull(CurUserModel.getCurUser());
        assertEquals(-1, PreferenceUtils.getLogin(verify));
        assertEquals("", PreferenceUtils.getInstance().getGesturePW(verify));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The image code the stand-in issued for phone and type (1 register, 2 reset), or null. */
    private static String imageCode(String phone, int type) {
        // The key joins phone and type with '#', as in 13911150001#1, and is read under the
        // State's lock.
        State state = TestServer.state();
        synchronized (state) {
            return state.imageCodes.get(phone + "#" + type);
        }
    }

    private static String smsCode(String phone) {
        // Returns the SMS code State holds for the phone, or null, read under the same lock.
        State state = TestServer.state();
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** A user registered in the stand-in (not logged in); returns its phone. */
    private static String newUser(String phone, String password) {
        // Registers only when the phone is absent, so a second call for the same phone keeps the
        // first password.
        State state = TestServer.state();
        synchronized (state) {
            if (state.user(phone) == null) {
                state.register(phone, password, null);
            }
        }
        return phone;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Draws through the centres of the given cells (1-9, row by row) on the screen's gesture
     * pad, then lets the pad's clear run.
     */
    private static void draw(Activity a, int... cells) {
        // The pad is the first child of the container's first child. It must be laid out, since
        // its width gives the cell size.
        ViewGroup container = a.findViewById(R.id.gesture_container);
        View pad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertTrue("pad not laid out", pad.getWidth() > 0);
        // Each cell is a third of the width, and this size is used for height too, so the pad is
        // treated as square. With width 300, cell 5 gives c = 4, x = 100·1 + 50 = 150 and y =
        // 100·1 + 50 = 150.
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // Sends cells.length + 1 events: DOWN on the first cell, MOVE on each later cell, and UP
        // on the last cell again. For 1,2,3,5 this is DOWN 1, MOVE 2, 3, 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int c = cells[Math.min(i, cells.length - 1)] - 1;
            // Every event shares the down time t, and each is recycled back to the pool once
            // dispatched.
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action,
                    cell * (c % 3) + cell / 2, cell * (c / 3) + cell / 2, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling the main looper runs the pad's queued clear before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the stand-in's answer until the activity starts another. */
    private static Intent waitForStarted(android.content.ContextWrapper a) {
        // A one-slot array lets the lambda keep the Intent it polled, because
        // getNextStartedActivity removes it from the queue.
        final Intent[] started = new Intent[1];
        assertTrue("nothing started by " + a, TestServer.waitFor(
                () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 5000));
        return started[0];
    }

    /** Lets the clock pass the 1 s that OnSingleClickListener drops a second click in. */
    private static void later() {
        // Runs 2.1 s of looper time, more than the 1 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
