/*
 * Combines several view analyzers for one activity into a single analysis. The constructor first
 * decides whether the page is configured as simple, by activity class name or, for WXActivity, by
 * the data URL of its intent. It then picks a page type analyzer from the activity's simple name
 * and adds each child analyzer whose switch is on; every switch defaults to on. analysis feeds
 * each visited view to the type, URL and child analyzers, in that order. result gathers only the
 * children's results; the page type and inner URL are read separately.
 */
package com.taobao.monitor.terminator.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.ArrayList;
import java.util.List;

/**
 * ui分析器组合
 */
@Keep
public final class UiAnalyzerGroup implements UiAnalysis, UiResult<UiAnalyzerResultGroup> {

    /**
     * Insertion order is the order in which the children see each view.
     */
    private List<UiAnalyzer> children = new ArrayList<UiAnalyzer>();

    private final UrlAnalyzer urlAnalyzer = new UrlAnalyzer();
    private final PageTypeAnalyzer typeAnalyzer;

    public UiAnalyzerGroup(Activity activity) {
        // The simple-page flag only changes how UiCountAnalyzer is built.
        boolean isSimplePage = PageConfigure.inSimplePage(activity.getClass().getName());
        if (!isSimplePage) {
            // 处理Weex页面特殊跳转
            String activityName = activity.getClass().getSimpleName();
            if ("WXActivity".equals(activityName)) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    isSimplePage = PageConfigure.inSimpleUrl(intent.getDataString());
                }
            }
        }

        typeAnalyzer = createPageTypeAnalyzer(activity);

        if (Switcher.value("UiCountAnalyzer", true)) {
            children.add(new UiCountAnalyzer(isSimplePage));
        }

        if (Switcher.value("UiTextAnalyzer", true)) {
            children.add(new UiTextAnalyzer());
        }

        if (Switcher.value("UiImageAnalyzer", true)) {
            children.add(new UiImageAnalyzer());
        }

        if (Switcher.value("UiServerErrorAnalyzer", true)) {
            children.add(new UiServerErrorAnalyzer());
        }

        if (Switcher.value("UiWebViewAnalyzer", true)) {
            children.add(new UiWebViewAnalyzer());
        }
    }

    @Override
    public void analysis(View child) {
        if (typeAnalyzer != null) {
            typeAnalyzer.analysis(child);
        }

        urlAnalyzer.analysis(child);

        for (UiAnalyzer _child : children) {
            _child.analysis(child);
        }
    }

    @Override
    public UiAnalyzerResultGroup result() {
        // Leaves out children with a null result or an empty summary. Each kept result is keyed by
        // its analyzer's simple class name, such as "UiTextAnalyzer".
        UiAnalyzerResultGroup resultGroup = new UiAnalyzerResultGroup();
        for (UiAnalyzer _child : children) {
            UiAnalyzerResult _result = _child.result();
            if (_result != null) {
                if (!TextUtils.isEmpty(_result.getSummary())) {
                    resultGroup.addResult(_child.getClass().getSimpleName(), _result);
                }
            }
        }
        return resultGroup;
    }

    public String getPageType() {
        return this.typeAnalyzer.getPageType();
    }

    public String getInnerUrl() {
        return this.urlAnalyzer.result();
    }

    private PageTypeAnalyzer createPageTypeAnalyzer(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        PageTypeAnalyzer analyzer = null;
        // Matching uses the simple class name only. Any name ending in "BrowserActivity" starts as
        // H5, and the two Weex hosts start as WEEX but can still be changed by analysis.
        // TBWMLActivity is fixed as WEEX, so its views never change the type.
        if (simpleName.endsWith("BrowserActivity")) {
            analyzer = new PageTypeAnalyzer("H5");
        } else if (simpleName.equals("ShopRenderActivity")) {
            analyzer = new PageTypeAnalyzer("WEEX");
        } else if (simpleName.equals("WXActivity")) {
            analyzer = new PageTypeAnalyzer("WEEX");
        } else if (simpleName.equals("TBWMLActivity")) {
            analyzer = new PageTypeAnalyzer("WEEX", true);
        } else {
            analyzer = new PageTypeAnalyzer("NATIVE");
        }
        return analyzer;
    }

}
