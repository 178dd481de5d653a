/*
 * Turns text into a 400 by 400 pixel QR code bitmap with ZXing, copying the encoder's bit matrix
 * into a pixel array row by row.
 */
package com.cyvenor.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;

public class ZxingBitmapView {
	private static final int SIZE = 400;

	/**
	 * The QR code of content, or null when there is nothing to encode or it can't be encoded.
	 */
	public static Bitmap getCodeImg(Context context, String content) {
		if (MyTextUtils.isNullorEmpty(content)) {
			return null;
		}
		try {
			HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// The text's characters are encoded as UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Pixels are row-major, so pixel (x, y) sits at y * SIZE + x; set modules are
					// opaque black and the rest are opaque white.
					pixels[y * SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
