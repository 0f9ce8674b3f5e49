/*
 * Holds one process-wide preview on/off flag behind a lazily created single instance; the flag
 * starts false and changes only through setDynamicPreview.
 */
package com.taobao.cun.bundle.preview;

public class DynamicPreviewManager {
	
	private static DynamicPreviewManager instance;
	
	public static DynamicPreviewManager getInstance() {
	    if (instance == null) {
	        instance = new DynamicPreviewManager();
	    }
	    return instance;
	}
	
	private DynamicPreviewManager() {}
	
	/**
	 * Defaults to false until a setter call.
	 */
	private boolean isDynamicPreview;
	
	public boolean isDynamicPreview() {
        return isDynamicPreview;
    }

    public void setDynamicPreview(boolean isDynamicPreview) {
        this.isDynamicPreview = isDynamicPreview;
    }
	
}
