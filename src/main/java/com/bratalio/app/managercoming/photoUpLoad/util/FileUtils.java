package com.bratalio.app.managercoming.photoUpLoad.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps copies of camera photos on external storage.
 */
public class FileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/managercoming/photo/";

	/**
	 * Writes bm as SDPATH/picName.jpg; returns the file, or null when it can't be written.
	 */
	public static File saveBitmap(Bitmap bm, String picName) {
		if (bm == null) {
			return null;
		}
		File dir = new File(SDPATH);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File f = new File(dir, picName + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return f;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
