/*
 * Wraps one shared AMap location client in a lazily created singleton. startLocation asks for the
 * fine-location permission and, once it is granted, starts a single high-accuracy fix whose result
 * comes back to onLocationChanged and is passed on to the stored listener. Only one listener is
 * kept, so a newer caller's listener replaces an older one and receives any result still pending.
 */
package com.taobao.cun.bundle.foundation.lbs.location;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.runtimepermission.PermissionUtil;

public class LocationPluginHelper implements AMapLocationListener {

	private static LocationPluginHelper instance;

	private AMapLocationClient mLocationClient;
	private AMapLocationClientOption mLocationOption;
	private OnLocationChangeListener locationChangeListener;

	public static LocationPluginHelper getInstance() {
		if (instance == null) {
			instance = new LocationPluginHelper(BundlePlatform.getContext());
		}
		return instance;
	}

	private LocationPluginHelper(Context context) {
		// The application context is used so the long-lived singleton does not keep the context it
		// was first built with.
		mLocationClient = new AMapLocationClient(context.getApplicationContext());
		initLocationOption();
		mLocationClient.setLocationListener(this);
	}

	public void startLocation(final Context context) {
		startLocation(context, null);
	}

	public void startLocation(final Context context,
			final OnLocationChangeListener locationChangeListener) {

		// A null listener keeps the previous one, so startLocation(context) reuses whatever
		// listener was last set.
		if (locationChangeListener != null) {
			this.locationChangeListener = locationChangeListener;
		}

		PermissionUtil.buildPermissionTask(context,
				new String[] { Manifest.permission.ACCESS_FINE_LOCATION })
				.setTaskOnPermissionGranted(new Runnable() {
					@Override
					public void run() {
						// 开启定位
						mLocationClient.startLocation();
					}
				})
				.setTaskOnPermissionDenied(new Runnable() {
					@Override
					public void run() {
						// Denial reports to the listener passed to this call, not the stored one,
						// so the one-argument form only shows the toast.
						if (locationChangeListener != null) {
							locationChangeListener.onLocationFailure("请授予定位权限,并开启网络，否则无法定位");
						}
						Toast.makeText(context, "请同意使用定位权限，否则无法定位",
								Toast.LENGTH_SHORT).show();
					}
				}).execute();

	}
	
	private void initLocationOption() {
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// Once-only mode stops after one fix, so each permitted start leads to one
		// onLocationChanged call, and the address flag asks the SDK to fill address fields in that
		// fix.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setNeedAddress(true);
		mLocationClient.setLocationOption(mLocationOption);
	}

	public void setLocationChangeListener(
			OnLocationChangeListener locationChangeListener) {
		this.locationChangeListener = locationChangeListener;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationChangeListener != null) {
			locationChangeListener.onLocationSuccess(location);
		}
	}

	public interface OnLocationChangeListener {
		void onLocationSuccess(AMapLocation location);

		void onLocationFailure(String message);
	}

}
