/*
 * Declares a serializable callback that loads an image from a URL into an ImageView.
 */
package com.renraren.member.ji.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

	public void displayImage(Context context, String imgUrl, ImageView iv);

}
