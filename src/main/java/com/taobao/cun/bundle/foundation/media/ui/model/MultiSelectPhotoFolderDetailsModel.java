/*
 * Tracks which photos the user has picked in a multi-select folder view, against a required count.
 * Each selected photo is stored twice: in a sparse array keyed by image ID for fast membership
 * checks, and in a list that keeps the order of selection. Toggling adds to or removes from both
 * together, so the two stay in step.
 */
package com.taobao.cun.bundle.foundation.media.ui.model;

import android.support.v4.util.LongSparseArray;

import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择详情Model
 */
public class MultiSelectPhotoFolderDetailsModel {

	private final int mRequireCount;

	/**
	 * Keyed by image ID; its keys decide whether a photo counts as selected.
	 */
	private final LongSparseArray<SystemMediaPhotoBean> mSelectedImageBeanArray;
	/**
	 * Keeps selection order and gives the selected count.
	 */
	private final List<SystemMediaPhotoBean> mSelectedImageBeanList;

	public MultiSelectPhotoFolderDetailsModel(final int requireCount) {
		this.mRequireCount = requireCount;

		this.mSelectedImageBeanArray = new LongSparseArray<>();
		this.mSelectedImageBeanList = new ArrayList<>();
	}

	public int getRequireCount() {
		return mRequireCount;
	}

	public int getSelectedCount() {
		return mSelectedImageBeanList.size();
	}

	/**
	 * Returns a fresh copy, so callers can't change the internal selection.
	 */
	public ArrayList<SystemMediaPhotoBean> getSelectedImageBeanList() {
		final ArrayList<SystemMediaPhotoBean> selectedImageBeanList = new ArrayList<>();
		selectedImageBeanList.addAll(mSelectedImageBeanList);
		return selectedImageBeanList;
	}

	/**
	 * Membership is decided by image ID, not by object identity.
	 */
	public boolean isMediaImageSelected(final SystemMediaPhotoBean imageBean) {
		return mSelectedImageBeanArray.indexOfKey(imageBean.getImageID()) >= 0;
	}

	/**
	 * True while fewer photos are selected than required; with a require count of 9, eight
	 * selected gives true and nine gives false. Toggling does not consult this, so callers check
	 * it before adding.
	 */
	public boolean checkRemainderQuota() {
		return mRequireCount > mSelectedImageBeanList.size();
	}

	/**
	 * Both branches return true.
	 */
	public boolean toggleSelectMediaImageBean(final SystemMediaPhotoBean photoBean) {
		if (isMediaImageSelected(photoBean)) {
			return removeMediaImageBean(photoBean);
		} else {
			return addMediaImageBean(photoBean);
		}
	}

	private boolean removeMediaImageBean(final SystemMediaPhotoBean photoBean) {
		mSelectedImageBeanArray.remove(photoBean.getImageID());
		mSelectedImageBeanList.remove(photoBean);
		return true;
	}

	private boolean addMediaImageBean(final SystemMediaPhotoBean photoBean) {
		mSelectedImageBeanArray.put(photoBean.getImageID(), photoBean);
		mSelectedImageBeanList.add(photoBean);
		return true;
	}

}
