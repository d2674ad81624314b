/*
 * Offers a dialog for taking a photo with the camera or picking one from the gallery, and a
 * separate chooser for any file. Each choice starts an activity for a result under its own request
 * code. photoPath keeps the camera output path after goToTakePhoto returns, for when the result
 * arrives. The static WebView callbacks are answered with null on every cancel route of the
 * dialog, so a pending file chooser is not left waiting.
 */
package com.zaldenix.kkdapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.view.KKdDialog;

import java.io.File;

public class PickPhotoUtil {

    private Activity activity;
    /**
     * The four request codes are distinct, so a returned result can be matched to the action that
     * started it.
     */
    public static final int	REQUEST_CODE_TAKE_PHOTO		= 0x110;
    public static final int	REQUEST_FILE_PICKER	= 0x111;
    public static final int	REQUEST_CODE_PICK_PHOTO		= 0x112;
    public static final int	REQUEST_CODE_PREVIEW_PHOTO		= 0x113;

    /**
     * goToTakePhoto sets this before the camera starts. It is static, so it is shared by all
     * instances, and a later capture overwrites it.
     */
    public static String photoPath;
    public static String photoPath2;

    /**
     * WebView file chooser callbacks: the array form (onShowFileChooser) and the single-Uri form
     * of older WebViews. On cancel, only the single form is answered when both are set, and the
     * answered one is cleared so it is not answered twice.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
    private static final String TAG = "PickPhotoUtil";


    /**
     * Holds the dialog currently built by promptDialog, if there is one.
     */
    private KKdDialog ppw;


    public PickPhotoUtil(Activity activity) {
        this.activity = activity;
    }


    private void cancelFilePathCallback() {
        if(mFilePathCallback4 != null)
        {
            mFilePathCallback4.onReceiveValue(null);
            mFilePathCallback4 = null;
        }
        else if(mFilePathCallback != null)
        {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    public void promptDialog() {
        // The old cancel listener is removed before cancelling. Otherwise cancelling the previous
        // dialog would answer, with null, a WebView callback that belongs to the new request.
        if (ppw != null) {
            ppw.setOnCancelListener(null);
            ppw.cancel();
            ppw = null;
        }
        View view = LayoutInflater.from(activity).inflate(
                R.layout.setportraitpopupwindow, null);
        TextView dimis = (TextView) view.findViewById(R.id.dimis);
        RelativeLayout dimiss_rl = (RelativeLayout) view.findViewById(R.id.dimiss_rl);
        dimiss_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelFilePathCallback();
                if (ppw.isShowing()) {
                    ppw.dismiss();
                }
            }
        });
        TextView photograph = (TextView) view.findViewById(R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so the pending WebView callback
                // survives and can receive the camera result.
                goToTakePhoto();
                ppw.dismiss();

            }
        });
        TextView photo = (TextView) view.findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This also uses dismiss(), so the callback stays pending until the gallery
                // returns.
                goForPicFile();
                ppw.dismiss();
            }
        });
        TextView xiaokuai_Portrait = (TextView) view.findViewById(R.id.xiaokuai_Portrait);
        xiaokuai_Portrait.setVisibility(View.GONE);

        dimis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// This button, the outer area, touching outside and back all answer the pending
            	// WebView callback with null.
            	cancelFilePathCallback();
                if (ppw.isShowing()) {
                    ppw.dismiss();
                }

            }
        });
        ppw = new KKdDialog(activity, R.style.TransparentDialog);
        ppw.setContentView(view);
        // Touching outside cancels the dialog, which runs the cancel listener and answers the
        // callback with null.
        ppw.setCanceledOnTouchOutside(true);
        ppw.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFilePathCallback();
            }
        });
        // A freshly built dialog normally reports that it is not showing, so this branch shows it.
        if (ppw.isShowing()) {
            ppw.dismiss();
        } else {
            ppw.show();
        }
    }

    private void goToTakePhoto()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes into the public Pictures directory under a millisecond timestamp name, so
        // successive captures get distinct files.
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File resultFile = new File(pictureDir, System.currentTimeMillis() + ".jpg");
        photoPath = resultFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT > 23) {
            String authority = activity.getApplicationContext().getPackageName() + ".provider";
            Uri contentUri = FileProvider.getUriForFile(activity, authority, resultFile);
            activity.grantUriPermission(activity.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(resultFile));
        }
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }


    private void goForPicFile()
    {
        // ACTION_PICK over external image media lets the user choose one existing picture.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }


    /**
     * Accepts any MIME type, restricts results to openable content and wraps the request in a
     * chooser, returning under REQUEST_FILE_PICKER.
     */
    public void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");//无类型限制
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_PICKER);
    }

}
