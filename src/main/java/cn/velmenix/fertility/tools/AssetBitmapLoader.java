/*
 * Decodes an image from the app's assets with a sample size scaled to the screen width, trading
 * resolution for memory. A bounds-only pass reads the image width, createDecodeOptions derives the
 * sample size and a 16-bit RGB_565 config, and a second stream does the real decode. Any exception
 * is printed and the method returns null.
 */
package cn.velmenix.fertility.tools;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class AssetBitmapLoader {
	public static Bitmap loadAssetBitmap(Resources resources, String path) {

		Bitmap image = null;
		BufferedInputStream bressource = null;
		InputStream resource = null;
		try {
			AssetManager am = resources.getAssets();
			resource = am.open(path);
			bressource = new BufferedInputStream(resource);
			// The bounds-only decode consumes this stream, so it is closed and the asset is opened
			// a second time for the real decode.
			Options option = createDecodeOptions(
					bressource, resources.getDisplayMetrics().widthPixels);
			bressource.close();
			resource = am.open(path); // 不能直接用,会导致size=0
			bressource = new BufferedInputStream(resource);
			image = BitmapFactory.decodeStream(bressource, null, option);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bressource.close();
				resource.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return image;
	}

	private static Options createDecodeOptions(BufferedInputStream resource,
                                               int screenWidth) {
        Options decodeoption = new Options();
        decodeoption.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(resource, null,
                decodeoption);
        int decodewidth = decodeoption.outWidth;
        decodeoption.inDither = false;
        decodeoption.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeoption.inSampleSize = 1;
        // A width of 0 means the bounds could not be read, so the sample size stays 1. For
        // example, a 2160 px image on a 1080 px screen gives 2160/1080 = 2, which halves each
        // dimension. Integer division turns 1600/1080 into 1, so narrower images keep full size.
        if (decodewidth != 0 && screenWidth != 0) {
            if (decodewidth / screenWidth >= 1) {
                decodeoption.inSampleSize = decodewidth / screenWidth;
            } else {
                decodeoption.inSampleSize = 1;
            }
        }
        // Turning inJustDecodeBounds off again makes the returned options decode real pixels.
        decodeoption.inJustDecodeBounds = false;
        return decodeoption;
    }
}
