/*
 * Shows an about screen with a version label and four clickable rows. One click handler serves all
 * of them and dispatches on view id. Three rows open web pages through BundlePlatform.route, each
 * built as a base address plus a title and a jump_out flag, and the fourth row starts
 * AppShareActivity. When CunAppContext.isDebugMode is true, the first row opens a scan-code route
 * instead and the volume-down key opens a debug route. Tapping the version label logs the
 * registered network interceptors in every mode.
 */
package com.alibaba.cun.assistant.module.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.cun.assistant.module.profile.R;
import com.alibaba.cun.assistant.module.profile.util.ProfileTraceUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.util.StringUtil;

@TrackAnnotation(pageName = "Page_Cun_Partner_App_Qrcode_share", spm = "11277810")
public class AboutActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Base address for the introduction page; onClickIntroduce adds the query string before
     * routing.
     */
    private final static String INTRODUCE_URL = "https://www.taobao.com/markets/cun/cuntao_intro";

    private final static String COPY_RIGHT_URL = "https://www.taobao.com/markets/cun/cuntao_agreeen";

    private final static String USABLE_AGREEMENT_URL = "https://www.taobao.com/markets/cun/cuntao_agreean";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.profile_about_activity);
        initView();
    }

    private void initView() {
        // In debug mode the introduce row gets a debug scan caption, because onClickIntroduce
        // sends that row to the scan-code route instead.
        if ( CunAppContext.isDebugMode()) {
            ((TextView)this.findViewById(R.id.profile_about_introduce_app)).setText("扫一扫(debug)");
        }

        // The four rows and the version label all use this activity as their listener, so onClick
        // tells them apart only by id.
        this.findViewById(R.id.profile_about_introduce).setOnClickListener(this);
        this.findViewById(R.id.profile_about_copy_right).setOnClickListener(this);
        this.findViewById(R.id.profile_about_usable_agreement).setOnClickListener(this);
        this.findViewById(R.id.profile_about_app_download_qr_code).setOnClickListener(this);

        TextView versionTv = (TextView) this
            .findViewById(R.id.tv_version);
        String versionStr;
        // The build number is added in parentheses only when it is non-blank and not the literal
        // "unknown". For example, version name 3.2.0 with build 105 gives the version prefix
        // followed by "3.2.0(105)", while build "unknown" gives the prefix followed by "3.2.0".
        if (StringUtil.isNotBlank(CunAppContext.getBuildNumber()) && !StringUtil.equals(CunAppContext.getBuildNumber(), "unknown")) {
            versionStr = getResources().getString(
                R.string.profile_about_version) + CunAppContext.getVersionName() + "(" + CunAppContext.getBuildNumber() + ")" ;
        } else {
            versionStr = getResources().getString(
                R.string.profile_about_version) + CunAppContext.getVersionName();
        }

        versionTv.setText(versionStr);
        versionTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view whose id matches none of the branches is ignored.
        int id = view.getId();
        if (id == R.id.profile_about_introduce) {
            onClickIntroduce();
        } else if (id == R.id.profile_about_copy_right) {
            onClickCopyRight();
        } else if (id == R.id.profile_about_usable_agreement) {
            onClickUsableAgreement();
        } else if (id == R.id.profile_about_app_download_qr_code) {
            onClickDownload();
        } else if (id == R.id.tv_version) {
            onPrintDebugInfo();
        }
    }

    private void onClickIntroduce() {
        // The debug branch returns early, so no trace event is recorded and the introduction page
        // is not opened.
        if (CunAppContext.isDebugMode()) {
            BundlePlatform.route(this, "cunpartner://service/scancode?type=767&hasTab=false", null);
            return;
        }
        ProfileTraceUtil.widgetUsed("PartnerIntroduce", null);
        // Like the other two web rows, this records a trace event first. It then routes to base +
        // "?title=" + resource string + "&jump_out=true".
        BundlePlatform.route(this,  INTRODUCE_URL + "?title=" + getString(R.string.profile_about_introduce) + "&jump_out=true", null) ;
    }

    private void onClickCopyRight() {
        ProfileTraceUtil.widgetUsed("CopyRightInformation", null);
        BundlePlatform.route(this, COPY_RIGHT_URL + "?title=" + getString(R.string.profile_about_copy_right) + "&jump_out=true" , null) ;
    }

    private void onClickUsableAgreement() {
        ProfileTraceUtil.widgetUsed("SoftwareUsageProtocol", null);
        BundlePlatform.route(this, USABLE_AGREEMENT_URL + "?title=" + getString(R.string.profile_about_usable_agreement) + "&jump_out=true" , null) ;
    }

    private void onClickDownload() {
        // Starts the QR share screen with an explicit intent and records no trace event.
        startActivity(new Intent(this, AppShareActivity.class));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-down is consumed by returning true only in debug mode. Other keys, and
        // volume-down in release mode, reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (CunAppContext.isDebugMode()) {
                BundlePlatform.router(this, "debug/main") ;
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    private void onPrintDebugInfo() {
        // Reads the interceptors by index from 0 to size-1. The output is a count line followed by
        // one "[i]ClassName" line per interceptor, so two interceptors give three lines in the
        // "Debug" log tag.
        int size = InterceptorManager.getSize() ;
        StringBuilder sb = new StringBuilder("InterceptorManager " + size +". \n") ;
        for (int i = 0 ; i < size ; i ++) {
            Interceptor interceptor = InterceptorManager.getInterceptor(i);
            sb.append("[").append(i).append("]").append(interceptor.getClass().getName()).append("\n");
        }

        Log.d("Debug", sb.toString()) ;
    }

}
