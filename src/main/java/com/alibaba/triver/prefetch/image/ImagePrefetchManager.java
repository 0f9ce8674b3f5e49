/*
 * Declares an image prefetch manager class that has no fields or methods.
 */
package com.alibaba.triver.prefetch.image;

public class ImagePrefetchManager {

}
