package com.zaldenix.kkdapp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps (zxing).
 */
public class QRCodeUtil {

	/** The logo covers at most this part of the code's width. */
	private static final float LOGO_SCALE = 0.2f;

	/**
	 * A black-on-white QR code of content, width × height px, with the logo (may be null) in the
	 * middle; null for empty content or a bad size.
	 */
	public static Bitmap createQRCodeBitmap(String content, int width, int height, Bitmap logo) {
		if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
			return null;
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// High correction so the code still reads with the logo over its middle
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
			addLogo(bitmap, logo);
		}
		return bitmap;
	}

	private static void addLogo(Bitmap qr, Bitmap logo) {
		int side = (int) (Math.min(qr.getWidth(), qr.getHeight()) * LOGO_SCALE);
		float ratio = Math.min((float) side / logo.getWidth(), (float) side / logo.getHeight());
		int w = (int) (logo.getWidth() * ratio);
		int h = (int) (logo.getHeight() * ratio);
		int left = (qr.getWidth() - w) / 2;
		int top = (qr.getHeight() - h) / 2;
		Canvas canvas = new Canvas(qr);
		canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
	}
}
