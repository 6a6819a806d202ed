/*
 * Encodes a Bitmap as PNG bytes in memory at quality 100, optionally recycling it; recycling comes
 * after compress, so the bytes are already written.
 */
package cn.velmenix.fertility.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap工具类
 */
public class BitmapUtils {
	
	/**
	 * Bitmap转换为二进制数组，使用PNG压缩
	 * @param bitmap Bitmap
	 * @param needRecycle 是否需要回收
	 * @return byte[]
	 */
	public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if (needRecycle) {
			bitmap.recycle();
		}
		
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
