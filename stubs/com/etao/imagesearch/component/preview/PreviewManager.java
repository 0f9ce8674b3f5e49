/*
 * Stand-in for the image-search SDK's preview pop-up: the side it opens to.
 */
package com.etao.imagesearch.component.preview;

public class PreviewManager {

    public enum Direction {
        up, down
    }
}
