/*
 * Declares an empty public class named video with no fields or methods.
 */
package com.renraren.member.ji.video;

public class video {
}
