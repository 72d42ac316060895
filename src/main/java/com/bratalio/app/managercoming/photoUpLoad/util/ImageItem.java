package com.bratalio.app.managercoming.photoUpLoad.util;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * One picked photo: a camera bitmap, or an album file path that is decoded on first use.
 */
public class ImageItem {
	public String imagePath;
	public boolean isSelected = false;
	private Bitmap bitmap;

	public ImageItem() {
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * With no bitmap set, decodes imagePath scaled to at most 1000 px a side (null if it can't).
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
