/*
 * Robolectric tests for the settings and profile screens: nickname editing, head portraits bought
 * with coins or uploaded from a picked picture, cache clearing, the about screen and feedback
 * mail. Results are checked against TestServer.state(), preferences, toasts and the intents the
 * screens start. Robolectric doesn't pass results between activities on its own, so each test
 * hands a child's result code and intent back with shadowOf(parent).receiveResult. FakeMedia is
 * registered as the MediaStore provider so the picture picker finds one image. The text, type and
 * later helpers come from PerksJobsTest.
 */
package com.zaldenix.kkdapp.perks;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.TestServer;
import com.zaldenix.kkdapp.activity.AboutActivity;
import com.zaldenix.kkdapp.activity.FeedbackActivity;
import com.zaldenix.kkdapp.activity.ImageBucketChooseActivity;
import com.zaldenix.kkdapp.activity.ImageChooseActivity;
import com.zaldenix.kkdapp.activity.MyHeadPortraitActivity;
import com.zaldenix.kkdapp.activity.MySettingActivity;
import com.zaldenix.kkdapp.activity.NicknameActivity;
import com.zaldenix.kkdapp.activity.SetUpActivity;
import com.zaldenix.kkdapp.server.State;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.zaldenix.kkdapp.perks.PerksJobsTest.later;
import static com.zaldenix.kkdapp.perks.PerksJobsTest.text;
import static com.zaldenix.kkdapp.TestServer.toast;
import static com.zaldenix.kkdapp.perks.PerksJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and profile — nickname, head portrait (bought with coins, or a picked
 * picture uploaded), clear cache, about, feedback by mail — against the server stand-in, as the
 * seed user 13800000001.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The seed user all logins in this class use.
     */
    private static final String USER = "13800000001";

    @Test
    public void nicknameChangedFromTheSettings() {
        TestServer.login(USER, "abc123456");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MySettingActivity> c = Robolectric.buildActivity(MySettingActivity.class).setup();
        MySettingActivity settings = c.get();
        assertEquals(TestServer.state().user(USER).nickname, text(settings, R.id.set_nickname));
        settings.findViewById(R.id.nickname_rl).performClick();
        // The nickname screen is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(NicknameActivity.class.getName(), asked.intent.getComponent().getClassName());

        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class, asked.intent).setup().get();
        type(nickname, R.id.nickname_ed, "小李_2号");
        nickname.findViewById(R.id.preservation_button).performClick();
        // The screen closes only after the server has accepted the name; the state is then checked
        // directly.
        assertTrue(TestServer.waitFor(nickname::isFinishing, 5000));
        assertEquals("小李_2号", TestServer.state().user(USER).nickname);

        // The nickname screen's result code is handed back by hand with no data intent; the
        // settings screen toasts on it.
        shadowOf(settings).receiveResult(asked.intent, shadowOf(nickname).getResultCode(), null);
        assertEquals("昵称已修改成功", ShadowToast.getTextOfLatestToast());
        // The settings screen shows the new name only after a pause/resume cycle.
        c.pause().resume();
        assertEquals("小李_2号", text(settings, R.id.set_nickname));
    }

    @Test
    public void settingsAndHeadPortraitLeftBeforeTheirAnswersStayClosed() throws Exception {
        TestServer.login(USER, "abc123456");
        // Both screens are created and destroyed inside the block given to TestServer.answerAfter,
        // so they are gone before their requests are answered.
        TestServer.answerAfter(() -> {
            Robolectric.buildActivity(MySettingActivity.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(MyHeadPortraitActivity.class).setup().pause().stop().destroy();
        });
        // The test passes once TestServer.quiet holds within 10000 ms.
        assertTrue(TestServer.waitFor(TestServer::quiet, 10000));
    }

    @Test
    public void emptyNicknameOrFeedbackGetsTheAppsOwnMessage() {
        TestServer.login(USER, "abc123456");
        String before = TestServer.state().user(USER).nickname;
        NicknameActivity nickname = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        // "a b" contains a space, which the name rules forbid, so the error shows as soon as the
        // text is set.
        type(nickname, R.id.nickname_ed, "a b");
        assertEquals("昵称只能由数字、英文、中文、下划线组成", text(nickname, R.id.error_tv));
        type(nickname, R.id.nickname_ed, "");
        // An empty field disables the save button.
        assertFalse(nickname.findViewById(R.id.preservation_button).isEnabled());
        // the keyboard's Go sends nothing while save is disabled
        ((EditText) nickname.findViewById(R.id.nickname_ed)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // The wait must time out after 1000 ms with no toast shown.
        assertFalse(TestServer.waitFor(() -> toast() != null, 1000));
        assertEquals(before, TestServer.state().user(USER).nickname);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.submit_bt).performClick();
        assertEquals("写些意见反馈吧，被采纳会获得奖励哦~", toast());
        // mailSent returns null here, meaning no mail chooser was started.
        assertEquals(null, mailSent());
    }

    @Test
    public void headPortraitBoughtWithCoinsAndSet() {
        TestServer.login(USER, "abc123456");
        State.User u = TestServer.state().user(USER);
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.account_rl).performClick();
        // Tapping the account row opens a dialog; its portrait choice opens the head-portrait
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.xiaokuai_Portrait).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyHeadPortraitActivity.class.getName(), next.getComponent().getClassName());

        MyHeadPortraitActivity heads = Robolectric.buildActivity(MyHeadPortraitActivity.class, next).setup().get();
        GridView grid = heads.findViewById(R.id.gridview);
        // The test waits until the grid holds exactly 4 heads from the server.
        assertTrue(TestServer.waitFor(() -> grid.getAdapter().getCount() == 4, 5000));
        int coins = u.coins;
        // A fresh view is built for position 0; its button still calls into the screen.
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("兑换", text(first, R.id.button));
        // The first head is for sale at 20 coins.
        assertEquals("20个", text(first, R.id.happy_tv));
        first.findViewById(R.id.button).performClick();
        assertTrue(TestServer.waitFor(() -> "兑换成功".equals(toast()), 5000));
        assertEquals(coins - 20, u.coins);
        // Ownership is recorded in the state under the head id H01.
        assertTrue(u.ownedHeads.contains("H01"));

        // The view is rebuilt after the purchase, because the earlier view still shows the buy
        // label.
        View owned = grid.getAdapter().getView(0, null, grid);
        assertEquals("设为头像", text(owned, R.id.button));
        owned.findViewById(R.id.button).performClick();
        assertTrue(TestServer.waitFor(() -> "设置成功".equals(toast()), 5000));
        // The head URL is the server base URL plus the head's image path.
        assertEquals(TestServer.state().baseUrl + "img/head_h01.png", u.headUrl);
        assertEquals(u.headUrl, PreferenceUtils.getInstance().getHeadUrl(heads));
    }

    @Test
    public void pickedPictureIsCroppedAndUploadedAsHead() throws Exception {
        TestServer.login(USER, "abc123456");
        State.User u = TestServer.state().user(USER);
        MyHeadPortraitActivity heads = Robolectric.buildActivity(MyHeadPortraitActivity.class).setup().get();
        // Tapping the head opens a dialog whose photo choice starts ACTION_PICK for a result.
        heads.findViewById(R.id.head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(heads).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the gallery hands back a picture, then the crop app writes its square where asked
        File picked = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png"), 0x3366cc);
        // The pick result carries the file URI of a 40×40 PNG.
        shadowOf(heads).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(heads).getNextStartedActivityForResult();
        // After the pick, the screen starts a crop request for a result.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs, so the test writes the square image to the EXTRA_OUTPUT path itself.
        picture(new File(out.getPath()), 0x3366cc);
        // The crop result needs no data: the screen reads the file it asked for.
        shadowOf(heads).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertTrue(TestServer.waitFor(() -> "保存成功".equals(toast()), 5000));
        // An uploaded head's URL starts with img/upload_, the customer id and an underscore.
        assertTrue(u.headUrl.startsWith(TestServer.state().baseUrl + "img/upload_" + u.customerId + "_"));
        assertEquals(u.headUrl, PreferenceUtils.getInstance().getHeadUrl(heads));
        // The key is the URL after its last slash with the last four characters dropped;
        // TestServer.state().uploads keeps the bytes under that key.
        String name = u.headUrl.substring(u.headUrl.lastIndexOf('/') + 1, u.headUrl.length() - 4);
        // ImageIO.read returns null for bytes it can't read as an image, so this asserts the
        // upload is a real picture.
        assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream(TestServer.state().uploads.get(name))));
    }

    @Test
    public void setUpClearsTheCache() throws Exception {
        TestServer.login(USER, "abc123456");
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.set_rl).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetUpActivity.class.getName(), next.getComponent().getClassName());
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class, next).setup().get();
        // A file under the pdf folder and one in the external cache dir are both expected to go
        // when the cache is cleared.
        File pdf = new File(FileUtils.getKKDRootPath() + "pdf/contract.pdf");
        pdf.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so the test starts from new
        // files.
        assertTrue(pdf.createNewFile());
        File cached = new File(setUp.getExternalCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());

        setUp.findViewById(R.id.clearcache_rl).performClick();
        // The toast is checked only after this idle, so the clean-up may finish on posted work.
        later();
        assertEquals("清理完毕", toast());
        assertFalse(pdf.exists());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutShowsTheVersionAndMailsCustomerService() {
        // No login is needed for the about screen.
        SetUpActivity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setUp.findViewById(R.id.about).performClick();
        Intent next = shadowOf(setUp).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The version text has a leading space.
        assertEquals(" 1.0", text(about, R.id.app_version));
        about.findViewById(R.id.send_mailbox).performClick();
        Dialog mail = ShadowDialog.getLatestDialog();
        // The dialog's confirm button starts the mail intent.
        mail.findViewById(R.id.confirm_deletebank).performClick();
        Intent sent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // The intent must target a mailto URI.
        assertEquals("mailto:service@lending-app.example", sent.getDataString());
    }

    @Test
    public void feedbackWithPicturesIsMailedToCustomerService() throws Exception {
        TestServer.login(USER, "abc123456");
        File photo = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0001.png"), 0xcc6633);
        // The path is static and must be set before the provider is created, because query reads
        // it for every row.
        FakeMedia.path = photo.getAbsolutePath();
        // The provider is registered under MediaStore.AUTHORITY, so media queries from the screens
        // reach FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);

        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = c.get();
        type(feedback, R.id.content_ed, "希望增加夜间模式");
        GridView grid = feedback.findViewById(R.id.gridview);
        // the cell after the pictures opens the picker
        grid.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult toBuckets = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageBucketChooseActivity.class.getName(), toBuckets.intent.getComponent().getClassName());
        // The feedback screen is paused while the picker screens are in front, as it would be on a
        // device.
        c.pause();

        ImageBucketChooseActivity buckets = Robolectric.buildActivity(ImageBucketChooseActivity.class, toBuckets.intent).setup().get();
        ListView folders = buckets.findViewById(R.id.bucket_list);
        // FakeMedia returns one picture, which gives one folder.
        assertTrue(TestServer.waitFor(() -> folders.getAdapter().getCount() == 1, 5000));
        folders.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toImages = shadowOf(buckets).getNextStartedActivityForResult();
        ImageChooseActivity images = Robolectric.buildActivity(ImageChooseActivity.class, toImages.intent).setup().get();
        // The folder title comes from the bucket name in FakeMedia's row.
        assertEquals("Camera", text(images, R.id.title));
        ((AdapterView<?>) images.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // One picture is picked out of a limit of 6.
        assertEquals("完成(1/6)", text(images, R.id.finish_btn));
        images.findViewById(R.id.finish_btn).performClick();

        // The result is handed from the images screen to the folders screen, which then finishes
        // and hands it on to feedback.
        shadowOf(buckets).receiveResult(toImages.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        assertTrue(buckets.isFinishing());
        shadowOf(feedback).receiveResult(toBuckets.intent, shadowOf(buckets).getResultCode(), shadowOf(buckets).getResultIntent());
        c.resume();
        // The grid holds the picked picture plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());

        feedback.findViewById(R.id.submit_bt).performClick();
        assertEquals("反馈成功", toast());
        // Any non-chooser intents ahead of the mail are drained from the queue and lost.
        Intent mail = mailSent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("service@lending-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("用户" + USER + "的反馈邮件", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("希望增加夜间模式\n"));
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachment is the same file URI that FakeMedia reported.
        assertEquals(Uri.fromFile(photo), files.get(0));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The mail EmailUtils handed to a chooser among the activities started so far, or null. */
    private static Intent mailSent() {
        Intent started;
        // The loop pops intents from the application-wide started queue until one is a chooser or
        // the queue is empty.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                // The mail itself is the intent wrapped in the chooser's EXTRA_INTENT.
                return started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return null;
    }

    /** Writes a small one-colour PNG. */
    private static File picture(File f, int rgb) throws Exception {
        // Missing parent folders are created; ImageIO.write doesn't create them.
        f.getParentFile().mkdirs();
        // The image is a 40×40 RGB image with every pixel set to rgb, so it has no alpha channel.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The device's media store: one picture in the "Camera" folder, no thumbnails. */
    public static class FakeMedia extends ContentProvider {
        /**
         * The file path query reports for the single picture; the test sets it first.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection; addRow below needs that projection to have
            // exactly four columns.
            MatrixCursor c = new MatrixCursor(projection);
            // Only image-media queries get a row, with the values "7", path, "42" and "Camera" in
            // that order; thumbnail queries get an empty cursor.
            if (uri.getPath().contains("/images/media")) {
                c.addRow(new Object[] {"7", path, "42", "Camera"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider declares no MIME types.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are not stored, and null is returned.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted; 0 rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is updated; 0 rows are reported.
            return 0;
        }
    }
}
