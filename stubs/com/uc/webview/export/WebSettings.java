// Stand-in for the UC web view's settings: hands each call to Android's WebSettings.
package com.uc.webview.export;

@SuppressWarnings("deprecation")
public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    @SuppressWarnings("deprecation")
    public void setSavePassword(boolean save) {
        settings.setSavePassword(save);
    }

    @SuppressWarnings("deprecation")
    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    public String getUserAgentString() {
        return settings.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        settings.setUserAgentString(ua);
    }

    public void setNeedInitialFocus(boolean flag) {
        settings.setNeedInitialFocus(flag);
    }

    /** A UC core setting; Android's WebView has no such setting. */
    public void setHighPriWpkBid(String bid) {
    }

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    public enum ZoomDensity { FAR, MEDIUM, CLOSE }

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum RenderPriority { NORMAL, HIGH, LOW }

    public enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    public boolean getAllowContentAccess() {
        return settings.getAllowContentAccess();
    }

    public boolean getAllowFileAccess() {
        return settings.getAllowFileAccess();
    }

    public boolean getAllowFileAccessFromFileURLs() {
        return settings.getAllowFileAccessFromFileURLs();
    }

    public boolean getAllowUniversalAccessFromFileURLs() {
        return settings.getAllowUniversalAccessFromFileURLs();
    }

    public boolean getBlockNetworkImage() {
        return settings.getBlockNetworkImage();
    }

    public boolean getBlockNetworkLoads() {
        return settings.getBlockNetworkLoads();
    }

    public boolean getBuiltInZoomControls() {
        return settings.getBuiltInZoomControls();
    }

    public int getCacheMode() {
        return settings.getCacheMode();
    }

    public java.lang.String getCursiveFontFamily() {
        return settings.getCursiveFontFamily();
    }

    public boolean getDatabaseEnabled() {
        return settings.getDatabaseEnabled();
    }

    public int getDefaultFixedFontSize() {
        return settings.getDefaultFixedFontSize();
    }

    public int getDefaultFontSize() {
        return settings.getDefaultFontSize();
    }

    public java.lang.String getDefaultTextEncodingName() {
        return settings.getDefaultTextEncodingName();
    }

    public boolean getDisplayZoomControls() {
        return settings.getDisplayZoomControls();
    }

    public boolean getDomStorageEnabled() {
        return settings.getDomStorageEnabled();
    }

    public java.lang.String getFantasyFontFamily() {
        return settings.getFantasyFontFamily();
    }

    public java.lang.String getFixedFontFamily() {
        return settings.getFixedFontFamily();
    }

    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return settings.getJavaScriptCanOpenWindowsAutomatically();
    }

    public boolean getJavaScriptEnabled() {
        return settings.getJavaScriptEnabled();
    }

    public LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.valueOf(settings.getLayoutAlgorithm().name());
    }

    public boolean getLoadWithOverviewMode() {
        return settings.getLoadWithOverviewMode();
    }

    public boolean getLoadsImagesAutomatically() {
        return settings.getLoadsImagesAutomatically();
    }

    public boolean getMediaPlaybackRequiresUserGesture() {
        return settings.getMediaPlaybackRequiresUserGesture();
    }

    public int getMinimumFontSize() {
        return settings.getMinimumFontSize();
    }

    public int getMinimumLogicalFontSize() {
        return settings.getMinimumLogicalFontSize();
    }

    public java.lang.String getSansSerifFontFamily() {
        return settings.getSansSerifFontFamily();
    }

    public boolean getSaveFormData() {
        return settings.getSaveFormData();
    }

    public boolean getSavePassword() {
        return settings.getSavePassword();
    }

    public java.lang.String getSerifFontFamily() {
        return settings.getSerifFontFamily();
    }

    public java.lang.String getStandardFontFamily() {
        return settings.getStandardFontFamily();
    }

    public int getTextZoom() {
        return settings.getTextZoom();
    }

    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return settings.getUseWebViewBackgroundForOverscrollBackground();
    }

    public boolean getUseWideViewPort() {
        return settings.getUseWideViewPort();
    }

    public void setAllowContentAccess(boolean v0) {
        settings.setAllowContentAccess(v0);
    }

    public void setAllowFileAccess(boolean v0) {
        settings.setAllowFileAccess(v0);
    }

    public void setAllowFileAccessFromFileURLs(boolean v0) {
        settings.setAllowFileAccessFromFileURLs(v0);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean v0) {
        settings.setAllowUniversalAccessFromFileURLs(v0);
    }

    public void setAppCacheEnabled(boolean v0) {
        settings.setAppCacheEnabled(v0);
    }

    public void setAppCacheMaxSize(long v0) {
        settings.setAppCacheMaxSize(v0);
    }

    public void setAppCachePath(java.lang.String v0) {
        settings.setAppCachePath(v0);
    }

    public void setBlockNetworkImage(boolean v0) {
        settings.setBlockNetworkImage(v0);
    }

    public void setBlockNetworkLoads(boolean v0) {
        settings.setBlockNetworkLoads(v0);
    }

    public void setBuiltInZoomControls(boolean v0) {
        settings.setBuiltInZoomControls(v0);
    }

    public void setCacheMode(int v0) {
        settings.setCacheMode(v0);
    }

    public void setCursiveFontFamily(java.lang.String v0) {
        settings.setCursiveFontFamily(v0);
    }

    public void setDatabaseEnabled(boolean v0) {
        settings.setDatabaseEnabled(v0);
    }

    public void setDefaultFixedFontSize(int v0) {
        settings.setDefaultFixedFontSize(v0);
    }

    public void setDefaultFontSize(int v0) {
        settings.setDefaultFontSize(v0);
    }

    public void setDefaultTextEncodingName(java.lang.String v0) {
        settings.setDefaultTextEncodingName(v0);
    }

    public void setDisplayZoomControls(boolean v0) {
        settings.setDisplayZoomControls(v0);
    }

    public void setDomStorageEnabled(boolean v0) {
        settings.setDomStorageEnabled(v0);
    }

    public void setFantasyFontFamily(java.lang.String v0) {
        settings.setFantasyFontFamily(v0);
    }

    public void setFixedFontFamily(java.lang.String v0) {
        settings.setFixedFontFamily(v0);
    }

    public void setGeolocationDatabasePath(java.lang.String v0) {
        settings.setGeolocationDatabasePath(v0);
    }

    public void setGeolocationEnabled(boolean v0) {
        settings.setGeolocationEnabled(v0);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean v0) {
        settings.setJavaScriptCanOpenWindowsAutomatically(v0);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm v0) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(v0.name()));
    }

    public void setLoadsImagesAutomatically(boolean v0) {
        settings.setLoadsImagesAutomatically(v0);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean v0) {
        settings.setMediaPlaybackRequiresUserGesture(v0);
    }

    public void setMinimumFontSize(int v0) {
        settings.setMinimumFontSize(v0);
    }

    public void setMinimumLogicalFontSize(int v0) {
        settings.setMinimumLogicalFontSize(v0);
    }

    public void setMixedContentMode(int v0) {
        settings.setMixedContentMode(v0);
    }

    public void setRenderPriority(RenderPriority v0) {
        settings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(v0.name()));
    }

    public void setSansSerifFontFamily(java.lang.String v0) {
        settings.setSansSerifFontFamily(v0);
    }

    public void setSerifFontFamily(java.lang.String v0) {
        settings.setSerifFontFamily(v0);
    }

    public void setStandardFontFamily(java.lang.String v0) {
        settings.setStandardFontFamily(v0);
    }

    public void setSupportMultipleWindows(boolean v0) {
        settings.setSupportMultipleWindows(v0);
    }

    public void setSupportZoom(boolean v0) {
        settings.setSupportZoom(v0);
    }

    public void setTextZoom(int v0) {
        settings.setTextZoom(v0);
    }

    public void setUseWebViewBackgroundForOverscrollBackground(boolean v0) {
        settings.setUseWebViewBackgroundForOverscrollBackground(v0);
    }

    public boolean supportMultipleWindows() {
        return settings.supportMultipleWindows();
    }

    public boolean supportZoom() {
        return settings.supportZoom();
    }
}
