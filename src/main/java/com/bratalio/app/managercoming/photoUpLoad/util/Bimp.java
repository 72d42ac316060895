/*
 * Holds static image-selection state shared across screens and downsizes image files for display.
 * initTempBitS prepares num parallel slots: each slot gets its own empty list in
 * tempSelectBitmaps, a zero in maxs and its own index in listViewAdapterPositions, so index i
 * lines up across all three lists. revitionImageSize decodes a file at the smallest power-of-two
 * sample size that keeps both sides within 1000 pixels.
 */
package com.bratalio.app.managercoming.photoUpLoad.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static int postion;
	public static ArrayList<ImageItem>  listItems;
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();   //选择的图片的临时列表
	public static int max = 0;
	public static List<Integer> maxs = new ArrayList<Integer>();

	public static List<ArrayList<ImageItem>> tempSelectBitmaps = new ArrayList<ArrayList<ImageItem>>();   //选择的图片的临时列表

	public static List<Integer> listViewAdapterPositions = new ArrayList<Integer>();   //使用的设置适配的集合的大小

	public static void initTempBitS(int num) {
		for (int i = 0; i < num; i++) {
			// After the loop, listItems refers to the last slot's list.
			listItems = new ArrayList<ImageItem>();
			tempSelectBitmaps.add(i, listItems);
			maxs.add(i, 0);
			listViewAdapterPositions.add(i, i);
		}
	}


	/*** 根据自定义的压缩比进行压缩*/
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels. The stream is then
		// closed and a new one is opened for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap;
		while (true) {
			// Shifting right by i halves each side i times. For a 3000x2000 image, i=2 gives
			// 750x500, so inSampleSize is 4.
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(
						new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeStream(in, null, options);
				break;
			}
			i += 1;
		}
		return bitmap;
	}

}
