/*
 * Renders its content string as a 402x402 QR code bitmap with zero margin and the highest error
 * correction level. It then draws a 72x72 icon, scaled from a drawable, over the center. Each
 * pixel comes from the icon inside the center square and is otherwise black or white from the
 * encoded matrix.
 */
package sylanix.billing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeGenerator {

	private Context context;
	private String content;

	public QrCodeGenerator(Context context, String content) {
		this.content = content;
		this.context = context;

	}

	public final Bitmap createQrBitmap() throws WriterException {
		if (content == null) {
			// Null content gives no bitmap, and content the encoder rejects with
			// IllegalArgumentException also returns null.
			return null;
		}

		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 0);
		BitMatrix bitMatrix = null;
		try {
			bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 402, 402, hints);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		int cWidth = bitMatrix.getWidth();
		int cHeight = bitMatrix.getHeight();
		int cenX = cWidth / 2;
		int cenY = cHeight / 2;
		// This is a 72-pixel square around the center. For a 402-wide matrix the center is 201, so
		// the square covers x from 165 up to but not including 237.
		Rect iconRect = new Rect(cenX - 36, cenY - 36, cenX + 36, cenY + 36);
		int[] pixels = new int[cWidth * cHeight];
		
		Bitmap sourceIconBmp = BitmapFactory.decodeResource(context.getResources(), ResourceUtils.getResourceId(context, "icon_alipay_qr", "drawable"));
		Matrix iconMatrix = new Matrix();
		// Scales the source drawable to exactly 72x72 so its pixels line up one-to-one with the
		// center square.
		iconMatrix.setScale(72.0f / sourceIconBmp.getWidth(), 72.0f / sourceIconBmp.getHeight());
		Bitmap iconBmp = Bitmap.createBitmap(sourceIconBmp, 0, 0, sourceIconBmp.getWidth(), sourceIconBmp.getHeight(), iconMatrix, false);
		for (int y = 0; y < cHeight; y++) {
			for (int x = 0; x < cWidth; x++) {
				if (iconRect.contains(x, y)) {
					// 读取iconBm上的像素 (x - cenX) +72/2, (y - cenY) +72/2
					pixels[y * cWidth + x] = iconBmp.getPixel(x - cenX + 36, y - cenY + 36);
				} else if (bitMatrix.get(x, y)) {
					pixels[y * cWidth + x] = Color.BLACK;
				} else {
					pixels[y * cWidth + x] = Color.WHITE;
				}
			}
		}
		// ARGB_8888 holds the icon's colors alongside the black and white modules.
		Bitmap finalQrBm = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);
		finalQrBm.setPixels(pixels, 0, cWidth, 0, 0, cWidth, cHeight);
		return finalQrBm;
	}
}
