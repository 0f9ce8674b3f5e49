package com.taobao.cun.bundle.foundation.lbs.bean.map;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.lbs.enumeration.NaviType;
import com.taobao.cun.bundle.foundation.lbs.utils.SimpleMethodUtils;

public class BaiduMap implements IMapApp {
	
	@Override
	public boolean checkAppExist() {
		Intent intent = new Intent();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("baidumap").authority("map").path("/navi");
        builder.appendQueryParameter("query", "testExist");
        intent.setData(builder.build());
        return SimpleMethodUtils.checkAppExist(intent);
	}
    
    @Override
    public boolean startNavi(@NonNull String name, @NaviType int naviType, int style) {
        Intent intent = new Intent();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("baidumap").authority("map").path(getNaviPath(naviType));
        builder.appendQueryParameter("query", name);
        intent.setData(builder.build());
        return SimpleMethodUtils.checkAppExist(intent) && SimpleMethodUtils.startActivity(intent);
    }
    
    /**
     * Builds a path with a leading slash: CAR_NAVI gives /navi, BIKE_NAVI /bikenavi and WALK_NAVI
     * /walknavi. Any other int also falls back to /navi, so an unchecked value still yields car
     * navigation.
     */
    private static String getNaviPath(@NaviType int naviType) {
        StringBuilder path = new StringBuilder("/");
        switch (naviType) {
            case NaviType.CAR_NAVI:
                path.append("navi");
                break;
            case NaviType.BIKE_NAVI:
                path.append("bikenavi");
                break;
            case NaviType.WALK_NAVI:
                path.append("walknavi");
                break;
            default:
                path.append("navi");
                break;
        }
        return path.toString();
    }

}
