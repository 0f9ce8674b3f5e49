package com.taobao.cun.bundle.foundation.lbs.bean.map;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.lbs.enumeration.NaviType;
import com.taobao.cun.bundle.foundation.lbs.utils.Constants;
import com.taobao.cun.bundle.foundation.lbs.utils.SimpleMethodUtils;

public class AmapApp implements IMapApp {
	
	@Override
	public boolean checkAppExist() {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("androidamap").authority("keywordNavi");
        builder.appendQueryParameter("sourceApplication", Constants.ConfigParameter.APP_NAME)
                .appendQueryParameter("keyword", "testExist")
                .appendQueryParameter("style", String.valueOf(0));
        intent.setData(builder.build());
        intent.setPackage("com.autonavi.minimap");
        // Only whether the intent resolves matters here, so the keyword "testExist" and style 0
        // are placeholders.
        return SimpleMethodUtils.checkAppExist(intent);
	}
    
    @Override
    public boolean startNavi(@NonNull String name, @NaviType int naviType, int style) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("androidamap").authority("keywordNavi");
        // 将功能Scheme以URI方式传入
        // sourceApplication:第三方调用应用名称
        // keyword:poi名称。
        // style:线路规划策略。0：速度优先（时间）；1：费用优先（不走高速）；2：距离优先；3：不走高速；4：躲避拥堵；5:不走高速且避免收费；6:不走高速且躲避拥堵；7:躲避收费和拥堵；8:不走高速躲避收费和拥堵
        builder.appendQueryParameter("sourceApplication", Constants.ConfigParameter.APP_NAME)
                .appendQueryParameter("keyword", name)
                .appendQueryParameter("style", String.valueOf(style));
        intent.setData(builder.build());
        intent.setPackage("com.autonavi.minimap");
        // The && short-circuits, so startActivity runs only when the existence check passes. Style
        // goes into the URI as decimal text: for example, 4 becomes style=4.
        return SimpleMethodUtils.checkAppExist(intent) && SimpleMethodUtils.startActivity(intent);
    }
	
}
