/*
 * Holds one image group: its name, its image list and a count.
 */
package com.bratalio.app.managercoming.photoUpLoad.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
