/*
 * Holds one photo upload as it runs: task ID, index and photo ID are fixed when it is created, the
 * upload space is supplied by init, and the result fields are filled in by setters as the upload
 * proceeds. The result state starts as NONE until a setter replaces it.
 */
package com.taobao.cun.bundle.foundation.media.ui.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.enumeration.UploadPhotoResultState;

/**
 * 图片上传时，中间数据对象
 */
public final class UploadPhotoModel {

	// in parameter
	private final int taskId;
	/**
	 * Passed in unchanged and returned as given.
	 */
	private final int index;
	private final String photoId;

	/**
	 * Null until init is called.
	 */
	private String uploadSpaceName;

	// result
	private UploadPhotoResultState resultState;
	@Nullable
	private String url;
	@Nullable
	private String ossFileId;
	/**
	 * Stays 0 until it is set; width and height likewise stay 0 until setPhotoSize.
	 */
	private long photoFileSize;
	private int width = 0;
	private int height = 0;

	public UploadPhotoModel(final int taskId, final int index, @NonNull final String photoId) {
		this.taskId = taskId;
		this.index = index;
		this.photoId = photoId;

		this.resultState = UploadPhotoResultState.NONE;
	}

	public void init(final String uploadSpaceName) {
		this.uploadSpaceName = uploadSpaceName;
	}

	public int getTaskId() {
		return taskId;
	}

	public int getIndex() {
		return index;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getUploadSpaceName() {
		return uploadSpaceName;
	}

	public UploadPhotoResultState getResultState() {
		return resultState;
	}

	public void setResultState(final UploadPhotoResultState resultState) {
		this.resultState = resultState;
	}

	@Nullable
	public String getUrl() {
		return url;
	}

	public void setUrl(@Nullable final String url) {
		this.url = url;
	}

	@Nullable
	public String getOssFileId() {
		return ossFileId;
	}

	public void setOssFileId(@Nullable final String ossFileId) {
		this.ossFileId = ossFileId;
	}

	public long getPhotoFileSize() {
		return photoFileSize;
	}

	public void setPhotoFileSize(final long photoFileSize) {
		this.photoFileSize = photoFileSize;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Negative dimensions are clamped to 0; setPhotoSize(-1, 480) stores width 0 and height 480.
	 */
	public void setPhotoSize(final int width, final int height) {
		this.height = height < 0 ? 0 : height;
		this.width = width < 0 ? 0 : width;
	}

}
