package com.zaldenix.kkdapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaldenix.kkdapp.BaseApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the user's feedback to customer service through the device's mail app.
 */
public class EmailUtils {

	/** Customer service mailbox (as shown on the About screen). */
	private static final String FEEDBACK_ADDRESS = "service@lending-app.example";

	/** Opens a mail to customer service with the subject, text and the pictures attached. */
	public static void sendEmail(String subject, String content, ArrayList<String> paths) {
		Context context = BaseApplication.getInstance();
		ArrayList<Uri> uris = new ArrayList<Uri>();
		if (paths != null) {
			for (String path : paths) {
				if (path != null && new File(path).isFile()) {
					uris.add(Uri.fromFile(new File(path)));
				}
			}
		}
		Intent intent = new Intent(uris.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_ADDRESS });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		if (!uris.isEmpty()) {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		Intent chooser = Intent.createChooser(intent, subject);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
