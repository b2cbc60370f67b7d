/*
 * Holds one image folder: its name, its image count and its list of ImageItem.
 */
package com.renraren.member.ji.util;

import java.util.List;

/*
* 文件夹对象实体类  （最外层）
* */



public class ImageBucket {
	public int count = 0;//文件夹中图片的数量
	public String bucketName;
	/* 装着ImageItem的集合
	* */
	public List<ImageItem> imageList;
}
