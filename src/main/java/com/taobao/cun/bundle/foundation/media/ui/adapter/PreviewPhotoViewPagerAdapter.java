/*
 * Pages through a fixed list of fragments and keeps the TouchImageViewPager pointed at the
 * zoomable image of whichever page is currently primary. When the primary page changes, the
 * previous page's image has its scale reset so it is not left zoomed in.
 */
package com.taobao.cun.bundle.foundation.media.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoFragment;
import com.taobao.cun.ui.TouchImageView;
import com.taobao.cun.ui.TouchImageViewPager;

import java.util.List;

/**
 * {@link com.taobao.cun.bundle.foundation.media.ui.PreviewPhotoFragment}页看
 */
public final class PreviewPhotoViewPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Held by reference, so count and items follow the caller's list.
	 */
	private final List<Fragment> mDataSet;
	private final TouchImageViewPager mViewPager;
	/**
	 * Remembered across setPrimaryItem calls so a real page change can be told apart from a
	 * repeated call for the same page.
	 */
	private TouchImageView mCurrentTouchImageView;

	public PreviewPhotoViewPagerAdapter(@NonNull final FragmentManager fm,
										@NonNull final List<Fragment> dataSet,
										@NonNull final TouchImageViewPager viewPager) {
		super(fm);
		this.mDataSet = dataSet;
		this.mViewPager = viewPager;
	}

	@Override
	public Fragment getItem(final int position) {
		return mDataSet.get(position);
	}

	@Override
	public int getCount() {
		return mDataSet.size();
	}

	@Override
	public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
		super.setPrimaryItem(container, position, object);

		// Every fragment in the list must be a PreviewPhotoFragment, or this cast throws.
		final PreviewPhotoFragment fragment = (PreviewPhotoFragment)mDataSet.get(position);
		// Get fragment's TouchImageView and push it to TouchImageViewPager
		final TouchImageView oldTouchImageView = mCurrentTouchImageView;
		mCurrentTouchImageView = fragment.getTouchImageView();
		// ViewPager calls setPrimaryItem repeatedly for the same page; returning here avoids
		// resetting the scale of the image the user is currently zooming.
		if (oldTouchImageView == mCurrentTouchImageView) {
			return;
		}

		if (oldTouchImageView != null) {
			oldTouchImageView.resetScale();
		}

		mViewPager.setCurrentTouchImageView(mCurrentTouchImageView);
	}

}
