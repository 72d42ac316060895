/*
 * Writes a bitmap to a new timestamp-named file in external storage and returns that file. It
 * first encodes a JPEG at quality 100. If that is larger than Utils.upLoadImgSize kilobytes, it
 * re-encodes with the quality lowered by 2 until the image fits, then writes the JPEG. Otherwise,
 * or if that path throws, it writes a lossless PNG; if that write fails, it returns null.
 */
package com.bratalio.app.managercoming.photoUpLoad.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.bratalio.app.managercoming.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapToFile {


	private static File tempFile;
	//Bitmap到File
	public static File getBitmapToFile(Bitmap bitmap) {
		// The file is held in a static field that every call shares and overwrites.
		tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);

		//判断 文件大小  普通大小  不需要压缩 大小 进行压缩
		if (os.toByteArray().length/1024 > Utils.upLoadImgSize){
			try {
				// Kilobytes use integer division, so 500.9 KB counts as 500. The quality goes 98,
				// 96, 94 and so on until the size fits.
				while ( os.toByteArray().length/1024 > Utils.upLoadImgSize) {
					// 重置os即清空os
					os.reset();
					// 每次都减少2
					options -= 2;
					// 这里压缩options%，把压缩后的数据存放到os中
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
				}

				FileOutputStream fos = new FileOutputStream(tempFile);
				fos.write(os.toByteArray());
				fos.flush();
				fos.close();
				return tempFile;
			} catch (Exception e) {
			}
		}
		// Reached when the JPEG was already small enough or the JPEG path threw; the PNG is
		// written to the same file.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileOutputStream fis = null;
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {
			fis = new FileOutputStream(tempFile);
			fis.write(baos.toByteArray());
			fis.flush();

		} catch (Exception e) {
			tempFile = null;
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		return tempFile;
	}
	/**使用当前系统时间作为上传图片的名称*/
	private static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		// Utils.imgName is post-incremented and appended after the seconds, so two calls in the
		// same second still get different names.
		return dateFormat.format(date)+Utils.imgName ++ +".png";
	}
}
