package com.renraren.member.ji.util;

/** A picture of a phone album (ImageBucket.imageList); no member is read yet. */
public class ImageItem {
}
