/*
 * Lets a web page opt into a share button by declaring meta tags. The browser asks getMetaKeys for
 * the tag names to collect, then calls onGetMetaInfo with the values it found; when sharing is
 * enabled, it posts a menu-change message that adds a share icon. Tapping the icon builds a
 * ShareContent from the captured values and starts the platform share.
 */
package com.taobao.cun.bundle.share.support;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.taobao.browser.BrowserFacade;
import com.taobao.browser.BrowserHybridWebView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.share.ShareContent;
import com.taobao.cun.bundle.share.ShareService;
import com.taobao.cun.bundle.share.model.CShareNormalModel;
import com.taobao.cun.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带有<meta name="WV.Meta.Share.Enable" content="true">的页面，启动分享
 * <p>meta支持属性：<br>
 * WV.Meta.Share.Enable true/false 是否启用分享<br>
 * WV.Meta.Share.Title 标题<br>
 * WV.Meta.Share.Text 摘要<br>
 * WV.Meta.Share.Image 海报<br>
 * WV.Meta.Share.Url 链接<br>
 * </p>
 * <p>例子：<br>
 * &lt;meta name="WV.Meta.Share.Enable" content="true"&gt;<br>
 * &lt;meta name="WV.Meta.Share.Title" content="分享的标题"&gt;<br>
 */
public class ShareBrowserMetaApi implements BrowserFacade.MetaApi {
    /**
     * Tag names the browser should collect; onGetMetaInfo reads each of them by the same literal
     * strings, so a rename must happen in both places.
     */
    private String[] metaKeys = new String[] {
            "WV.Meta.Share.Enable",
            "WV.Meta.Share.Title",
            "WV.Meta.Share.Image",
            "WV.Meta.Share.Text",
            "WV.Meta.Share.Url",};

    @Override
    public List<String> getMetaKeys() {
        return Arrays.asList(metaKeys);
    }

    @Override
    public boolean onGetMetaInfo(final Activity activity, final BrowserHybridWebView wv, Map<String, String> meta) {
        // Only the exact string "true" enables sharing; returning false leaves the page's menu
        // untouched.
        if (meta.isEmpty() || !"true".equals(meta.get("WV.Meta.Share.Enable"))) {
            return false;
        }

        final String title = StringUtil.defaultIfBlank(meta.get("WV.Meta.Share.Title"));
        final String image = StringUtil.defaultIfBlank(meta.get("WV.Meta.Share.Image"));
        final String text = StringUtil.defaultIfBlank(meta.get("WV.Meta.Share.Text"));
        // The share link falls back to the page's current URL when no Url tag is given; the values
        // are captured as finals for the click listener.
        final String url = StringUtil.defaultIfBlank(meta.get("WV.Meta.Share.Url"), wv.getUrl());

        // 1115: 菜单变更消息，向容器添加分享按钮
        Message msg = wv.getOutHandler().obtainMessage(1115);
        Map<String, Object> menuItem = new HashMap<>();
        menuItem.put("iconFont", "share");
        // Runs on each tap, so the share content is rebuilt every time from the values captured
        // when the meta was read, plus the page title at tap time.
        menuItem.put("onClick", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = new ShareContent();
                //支持全部渠道
                shareContent.channel = 2047;
                //分享场景
                shareContent.scene = 1;
                //分享标题
                shareContent.title = StringUtil.isBlank(title) ? "我分享给你了一个村淘页面，快来看看吧" : title;
                //分享支持文本或图片分享
                // 如果是webView中的分享，请传地址url参数给分享SDK，剩余处理由SDK来做
                shareContent.content = StringUtil.defaultIfBlank(text, wv.getTitle());
                shareContent.imgUrl = image;

                // The link is nested under requestMap, alongside fixed app and page names.
                HashMap<String, Object> urlParams = new HashMap<>();
                urlParams.put("appId", "cuntao");
                urlParams.put("pageName", "webview");
                HashMap<String, String> url2 = new HashMap<String, String>();
                url2.put("url", url);
                urlParams.put("requestMap", url2);
                shareContent.requestParams = urlParams;

                CShareNormalModel normalModel = new CShareNormalModel();
                // The platform model gets the summary text as its title, not the page title chosen
                // above.
                normalModel.title = text;
                normalModel.imgUrl = image;

                shareContent.shareModel = normalModel;
                BundlePlatform.getService(ShareService.class).startShare(activity, shareContent,null);
            }
        });
        msg.obj = menuItem;
        msg.sendToTarget();
        return true;
    }
}
