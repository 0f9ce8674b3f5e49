/*
 * Presents one settings API over either an android.webkit.WebSettings or a
 * com.uc.webview.export.WebSettings, whichever the package-private constructor received; the other
 * field is set to null, and both fields are final. Each method checks which delegate is present
 * and forwards the call to it, either calling a typed method directly or invoking by method name
 * through ReflectionUtil.invokeNoThrow with explicit parameter types. Enum values such as text
 * size, zoom density, layout algorithm, plugin state and render priority move between the two
 * libraries by constant name through valueOf. With neither delegate set, setters do nothing and
 * getters throw NullPointerException, either explicitly or by unboxing null.
 */
package com.tmall.ighw.wc.webkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import com.uc.webview.export.internal.utility.ReflectionUtil;

/**
 * At most one of the two delegate fields is non-null, because each constructor nulls the other
 * one. Every method relies on this, so the order in which a method tests the two fields never
 * changes the result. If a constructor is given a null argument, both fields end up null.
 */
public class WebSettingsHolder {

    /**
     * Platform delegate. It is set only by the first constructor and is null when the holder wraps
     * UC settings.
     */
    private final WebSettings mSettings;

    /**
     * UC delegate. It is set only by the second constructor and is null when the holder wraps
     * platform settings.
     */
    private final com.uc.webview.export.WebSettings mUcSettings;

    /**
     * Package-private, so holders are created from within com.tmall.ighw.wc.webkit. Nulling the UC
     * field sends every later call down the platform branch.
     */
    WebSettingsHolder(WebSettings settings) {
        mSettings = settings;
        mUcSettings = null;
    }

    /**
     * Mirror of the platform constructor. Nulling mSettings sends every later call down the UC
     * branch.
     */
    WebSettingsHolder(com.uc.webview.export.WebSettings settings) {
        mUcSettings = settings;
        mSettings = null;
    }

    /**
     * Both delegates are queried by method name rather than through a typed call.
     * Boolean.TRUE.equals turns a null or non-Boolean reflective result into false. For example, a
     * null from invokeNoThrow yields false, not an exception.
     */
    @Deprecated
    public boolean getNavDump() {
        // The UC field is tested first here, unlike in most methods; since at most one field is
        // set, the order does not matter. When both fields are null, the final null is unboxed to
        // boolean and throws NullPointerException.
        return mUcSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mUcSettings, "getNavDump")) : mSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getNavDump")) : null;
    }

    /**
     * Both branches look up the setter with Boolean.TYPE, so the match is a primitive boolean
     * parameter. The argument is autoboxed into the Object array.
     */
    @Deprecated
    public void setNavDump(boolean enabled) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setNavDump", new Class<?>[] { Boolean.TYPE }, new Object[] { enabled });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setNavDump", new Class<?>[] { Boolean.TYPE }, new Object[] { enabled });
    }

    /**
     * Direct typed call on whichever delegate is present. With neither set, the call does nothing.
     */
    public void setSupportZoom(boolean support) {
        if (mSettings != null)
            mSettings.setSupportZoom(support);
        else if (mUcSettings != null)
            mUcSettings.setSupportZoom(support);
    }

    /**
     * As in getNavDump, the UC delegate is tested first. With neither delegate present, the null
     * in the ternary is unboxed and throws NullPointerException.
     */
    public boolean supportZoom() {
        return mUcSettings != null ? mUcSettings.supportZoom() : mSettings != null ? mSettings.supportZoom() : null;
    }

    /**
     * The platform delegate is read by reflection while the UC delegate is called directly. When
     * neither is present, this method throws NullPointerException explicitly instead of unboxing
     * null.
     */
    public boolean getMediaPlaybackRequiresUserGesture() {
        if (mSettings != null)
            return Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getMediaPlaybackRequiresUserGesture"));
        else if (mUcSettings != null)
            return mUcSettings.getMediaPlaybackRequiresUserGesture();
        else
            throw new NullPointerException();
    }

    /**
     * The platform setter is reached by name with a primitive boolean parameter. The UC setter is
     * a typed call.
     */
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setMediaPlaybackRequiresUserGesture", new Class<?>[] { Boolean.TYPE }, new Object[] { require });
        else if (mUcSettings != null)
            mUcSettings.setMediaPlaybackRequiresUserGesture(require);
    }

    /**
     * Platform first, then UC. With neither present, the trailing null is unboxed and throws
     * NullPointerException.
     */
    public boolean getBuiltInZoomControls() {
        return mSettings != null ? mSettings.getBuiltInZoomControls() : mUcSettings != null ? mUcSettings.getBuiltInZoomControls() : null;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        if (mSettings != null)
            mSettings.setBuiltInZoomControls(enabled);
        else if (mUcSettings != null)
            mUcSettings.setBuiltInZoomControls(enabled);
    }

    @TargetApi(11)
    public boolean getDisplayZoomControls() {
        return mSettings != null ? mSettings.getDisplayZoomControls() : mUcSettings != null ? mUcSettings.getDisplayZoomControls() : null;
    }

    @TargetApi(11)
    public void setDisplayZoomControls(boolean enabled) {
        if (mSettings != null)
            mSettings.setDisplayZoomControls(enabled);
        else if (mUcSettings != null)
            mUcSettings.setDisplayZoomControls(enabled);
    }

    /**
     * The getter unboxes null, throwing NullPointerException, when no delegate is set.
     */
    public boolean getAllowFileAccess() {
        return mSettings != null ? mSettings.getAllowFileAccess() : mUcSettings != null ? mUcSettings.getAllowFileAccess() : null;
    }

    /**
     * Forwards the flag to the present delegate. With no delegate set, the call is a no-op.
     */
    public void setAllowFileAccess(boolean allow) {
        if (mSettings != null)
            mSettings.setAllowFileAccess(allow);
        else if (mUcSettings != null)
            mUcSettings.setAllowFileAccess(allow);
    }

    @TargetApi(11)
    public boolean getAllowContentAccess() {
        return mSettings != null ? mSettings.getAllowContentAccess() : mUcSettings != null ? mUcSettings.getAllowContentAccess() : null;
    }

    @TargetApi(11)
    public void setAllowContentAccess(boolean allow) {
        if (mSettings != null)
            mSettings.setAllowContentAccess(allow);
        else if (mUcSettings != null)
            mUcSettings.setAllowContentAccess(allow);
    }

    /**
     * Typed call on both delegates. If neither is set, unboxing the null throws
     * NullPointerException.
     */
    public boolean getLoadWithOverviewMode() {
        return mSettings != null ? mSettings.getLoadWithOverviewMode() : mUcSettings != null ? mUcSettings.getLoadWithOverviewMode() : null;
    }

    /**
     * Forwards the flag unchanged to whichever delegate exists.
     */
    public void setLoadWithOverviewMode(boolean overview) {
        if (mSettings != null)
            mSettings.setLoadWithOverviewMode(overview);
        else if (mUcSettings != null)
            mUcSettings.setLoadWithOverviewMode(overview);
    }

    /**
     * Both delegates are reached by reflection with a primitive boolean parameter, so neither
     * typed settings interface is called directly for this option.
     */
    @Deprecated
    public void setEnableSmoothTransition(boolean enable) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setEnableSmoothTransition", new Class<?>[] { Boolean.TYPE }, new Object[] { enable });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setEnableSmoothTransition", new Class<?>[] { Boolean.TYPE }, new Object[] { enable });
    }

    /**
     * A reflective result other than Boolean.TRUE, including null, reads as false on either
     * branch.
     */
    @Deprecated
    public boolean enableSmoothTransition() {
        return mSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "enableSmoothTransition")) : mUcSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mUcSettings, "enableSmoothTransition")) : null;
    }

    /**
     * Reflection on the platform side and a typed call on the UC side. A missing delegate on both
     * sides leads to unboxing null.
     */
    @Deprecated
    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return mSettings != null ? Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getUseWebViewBackgroundForOverscrollBackground")) : mUcSettings != null ? mUcSettings.getUseWebViewBackgroundForOverscrollBackground() : null;
    }

    /**
     * The platform setter is found by name with Boolean.TYPE; the UC delegate takes a direct call.
     */
    @Deprecated
    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setUseWebViewBackgroundForOverscrollBackground", new Class<?>[] { Boolean.TYPE }, new Object[] { view });
        else if (mUcSettings != null)
            mUcSettings.setUseWebViewBackgroundForOverscrollBackground(view);
    }

    /**
     * Typed getter on both sides. The null fallback throws NullPointerException on unboxing.
     */
    public boolean getSaveFormData() {
        return mSettings != null ? mSettings.getSaveFormData() : mUcSettings != null ? mUcSettings.getSaveFormData() : null;
    }

    public void setSaveFormData(boolean save) {
        if (mSettings != null)
            mSettings.setSaveFormData(save);
        else if (mUcSettings != null)
            mUcSettings.setSaveFormData(save);
    }

    /**
     * The platform value comes through reflection and Boolean.TRUE.equals, so null reads as false;
     * the UC value is a direct boolean.
     */
    @Deprecated
    public boolean getSavePassword() {
        return mSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getSavePassword")) : mUcSettings != null ?
                mUcSettings.getSavePassword() : null;
    }

    /**
     * Same split as the getter: reflection for the platform delegate, a typed call for UC.
     */
    @Deprecated
    public void setSavePassword(boolean save) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setSavePassword", new Class<?>[] { Boolean.TYPE }, new Object[] { save });
        else if (mUcSettings != null)
            mUcSettings.setSavePassword(save);
    }

    /**
     * Synchronized on this holder, so it is serialized only against other synchronized methods of
     * the same instance. With no delegate, the null in the int ternary is unboxed and throws
     * NullPointerException.
     */
    @TargetApi(14)
    public synchronized int getTextZoom() {
        return mSettings != null ? mSettings.getTextZoom() : mUcSettings != null ? mUcSettings.getTextZoom() : null;
    }

    /**
     * Passes the int unchanged, so the range and meaning of textZoom are whatever the delegate
     * accepts.
     */
    @TargetApi(14)
    public synchronized void setTextZoom(int textZoom) {
        if (mSettings != null)
            mSettings.setTextZoom(textZoom);
        else if (mUcSettings != null)
            mUcSettings.setTextZoom(textZoom);
    }

    /**
     * Both branches call getTextSize by name. The UC result is mapped to the platform TextSize by
     * constant name. A null result is returned as null.
     */
    public synchronized WebSettings.TextSize getTextSize() {
        // The reflective result is cast straight to the platform enum. A null result passes
        // through as null.
        if (mSettings != null)
            return (WebSettings.TextSize) ReflectionUtil.invokeNoThrow(mSettings, "getTextSize");
        else if (mUcSettings != null) {
            com.uc.webview.export.WebSettings.TextSize t = (com.uc.webview.export.WebSettings.TextSize) ReflectionUtil.invokeNoThrow(mUcSettings, "getTextSize");
            // valueOf throws IllegalArgumentException if the platform TextSize has no constant
            // with the UC constant's name.
            return t != null ? WebSettings.TextSize.valueOf(t.name()) : null;
        } else
            throw new NullPointerException();
    }

    /**
     * For UC, the platform constant is first converted by name, and the lookup uses the UC
     * TextSize class as the parameter type. A null argument is passed as null on both branches
     * rather than converted.
     */
    public synchronized void setTextSize(WebSettings.TextSize t) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setTextSize", new Class<?>[] { WebSettings.TextSize.class }, new Object[] { t });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setTextSize", new Class<?>[] { com.uc.webview.export.WebSettings.TextSize.class }, new Object[] { t != null ? com.uc.webview.export.WebSettings.TextSize.valueOf(t.name()) : null });
    }

    /**
     * Unlike most getters here, it is not synchronized. A null reflective result is returned as
     * null on both branches.
     */
    public WebSettings.ZoomDensity getDefaultZoom() {
        if (mSettings != null)
            return (WebSettings.ZoomDensity) ReflectionUtil.invokeNoThrow(mSettings, "getDefaultZoom");
        else if (mUcSettings != null) {
            com.uc.webview.export.WebSettings.ZoomDensity z = (com.uc.webview.export.WebSettings.ZoomDensity) ReflectionUtil.invokeNoThrow(mUcSettings, "getDefaultZoom");
            // Converts by constant name. A UC ZoomDensity whose name is missing from the platform
            // enum makes valueOf throw IllegalArgumentException.
            return z != null ? WebSettings.ZoomDensity.valueOf(z.name()) : null;
        } else
            throw new NullPointerException();
    }

    /**
     * The UC branch maps the platform value to the UC ZoomDensity with the same name before the
     * reflective call. A null value stays null.
     */
    public void setDefaultZoom(WebSettings.ZoomDensity z) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setDefaultZoom", new Class<?>[] { WebSettings.ZoomDensity.class }, new Object[] { z });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setDefaultZoom", new Class<?>[] { com.uc.webview.export.WebSettings.ZoomDensity.class }, new Object[] { z != null ? com.uc.webview.export.WebSettings.ZoomDensity.valueOf(z.name()) : null });
    }

    /**
     * Both sides are reflective, so a missing method or null result simply reads as false.
     */
    @Deprecated
    public boolean getLightTouchEnabled() {
        return mSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getLightTouchEnabled")) : mUcSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mUcSettings, "getLightTouchEnabled")) : null;
    }

    /**
     * Reflective setter on both sides with a primitive boolean parameter.
     */
    @Deprecated
    public void setLightTouchEnabled(boolean enabled) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setLightTouchEnabled", new Class<?>[] { Boolean.TYPE }, new Object[] { enabled });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setLightTouchEnabled", new Class<?>[] { Boolean.TYPE }, new Object[] { enabled });
    }

    /**
     * Synchronized and reflective on both sides. A result that is not Boolean.TRUE reads as false.
     */
    @Deprecated
    public synchronized boolean getUseDoubleTree() {
        return mSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getUseDoubleTree")) : mUcSettings != null ?
                Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mUcSettings, "getUseDoubleTree")) : null;
    }

    /**
     * Reflective on both delegates, under the holder's monitor.
     */
    @Deprecated
    public synchronized void setUseDoubleTree(boolean use) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setUseDoubleTree", new Class<?>[] { Boolean.TYPE }, new Object[] { use });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setUseDoubleTree", new Class<?>[] { Boolean.TYPE }, new Object[] { use });
    }

    /**
     * The reflective result is cast to Integer. A null result is turned into 0, for example a null
     * from the UC delegate returns 0, while an Integer 2 returns 2.
     */
    @Deprecated
    public synchronized int getUserAgent() {
        Integer ua;
        if (mSettings != null)
            ua = (Integer) ReflectionUtil.invokeNoThrow(mSettings, "getUserAgent");
        else if (mUcSettings != null)
            ua = (Integer) ReflectionUtil.invokeNoThrow(mUcSettings, "getUserAgent");
        else
            throw new NullPointerException();
        // Unboxing a null Integer would throw, so null is replaced by 0 before the int is
        // returned.
        return ua != null ? ua : 0;
    }

    /**
     * The lookup uses Integer.TYPE, so it matches a primitive int parameter; ua is autoboxed into
     * the argument array.
     */
    @Deprecated
    public synchronized void setUserAgent(int ua) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setUserAgent", new Class<?>[] { Integer.TYPE }, new Object[] { ua });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setUserAgent", new Class<?>[] { Integer.TYPE }, new Object[] { ua });
    }

    /**
     * Typed on both sides. The null fallback throws NullPointerException when unboxed.
     */
    public synchronized boolean getUseWideViewPort() {
        return mSettings != null ? mSettings.getUseWideViewPort() : mUcSettings != null ? mUcSettings.getUseWideViewPort() : null;
    }

    /**
     * Forwards the flag to the present delegate under the holder's lock.
     */
    public synchronized void setUseWideViewPort(boolean use) {
        if (mSettings != null)
            mSettings.setUseWideViewPort(use);
        else if (mUcSettings != null)
            mUcSettings.setUseWideViewPort(use);
    }

    /**
     * Plain forwarding; the setter has no effect when no delegate exists.
     */
    public synchronized void setSupportMultipleWindows(boolean support) {
        if (mSettings != null)
            mSettings.setSupportMultipleWindows(support);
        else if (mUcSettings != null)
            mUcSettings.setSupportMultipleWindows(support);
    }

    /**
     * Platform first, then UC. An absent delegate on both sides leads to unboxing null.
     */
    public synchronized boolean supportMultipleWindows() {
        return mSettings != null ? mSettings.supportMultipleWindows() : mUcSettings != null ? mUcSettings.supportMultipleWindows() : null;
    }

    /**
     * The UC value comes from a typed call and is converted to the platform enum by constant name.
     */
    public synchronized WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        if (mSettings != null)
            return mSettings.getLayoutAlgorithm();
        else if (mUcSettings != null) {
            com.uc.webview.export.WebSettings.LayoutAlgorithm l = mUcSettings.getLayoutAlgorithm();
            // A null UC algorithm returns null. A name missing from the platform enum makes
            // valueOf throw IllegalArgumentException.
            return l != null ? WebSettings.LayoutAlgorithm.valueOf(l.name()) : null;
        } else
            throw new NullPointerException();
    }

    /**
     * Converts to the UC LayoutAlgorithm of the same name. A null argument stays null instead of
     * reaching valueOf, which would throw on a null name.
     */
    public synchronized void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l) {
        if (mSettings != null)
            mSettings.setLayoutAlgorithm(l);
        else if (mUcSettings != null)
            mUcSettings.setLayoutAlgorithm(l != null ? com.uc.webview.export.WebSettings.LayoutAlgorithm.valueOf(l.name()) : null);
    }

    /**
     * String getters throw NullPointerException explicitly when no delegate exists. A null string
     * returned by a delegate is passed back unchanged.
     */
    public synchronized String getStandardFontFamily() {
        if (mSettings != null)
            return mSettings.getStandardFontFamily();
        else if (mUcSettings != null)
            return mUcSettings.getStandardFontFamily();
        else
            throw new NullPointerException();
    }

    /**
     * Passes the font name unchanged, null included.
     */
    public synchronized void setStandardFontFamily(String font) {
        if (mSettings != null)
            mSettings.setStandardFontFamily(font);
        else if (mUcSettings != null)
            mUcSettings.setStandardFontFamily(font);
    }

    /**
     * Explicit NullPointerException when neither delegate is set.
     */
    public synchronized String getFixedFontFamily() {
        if (mSettings != null)
            return mSettings.getFixedFontFamily();
        else if (mUcSettings != null)
            return mUcSettings.getFixedFontFamily();
        else
            throw new NullPointerException();
    }

    /**
     * Forwards the font name to the present delegate unchanged.
     */
    public synchronized void setFixedFontFamily(String font) {
        if (mSettings != null)
            mSettings.setFixedFontFamily(font);
        else if (mUcSettings != null)
            mUcSettings.setFixedFontFamily(font);
    }

    /**
     * Same pattern as the other font-family getters: platform, then UC, else an explicit
     * NullPointerException.
     */
    public synchronized String getSansSerifFontFamily() {
        if (mSettings != null)
            return mSettings.getSansSerifFontFamily();
        else if (mUcSettings != null)
            return mUcSettings.getSansSerifFontFamily();
        else
            throw new NullPointerException();
    }

    /**
     * Plain forwarding under the holder's lock.
     */
    public synchronized void setSansSerifFontFamily(String font) {
        if (mSettings != null)
            mSettings.setSansSerifFontFamily(font);
        else if (mUcSettings != null)
            mUcSettings.setSansSerifFontFamily(font);
    }

    /**
     * Explicit NullPointerException when neither delegate is set.
     */
    public synchronized String getSerifFontFamily() {
        if (mSettings != null)
            return mSettings.getSerifFontFamily();
        else if (mUcSettings != null)
            return mUcSettings.getSerifFontFamily();
        else
            throw new NullPointerException();
    }

    /**
     * The font name is forwarded unchanged.
     */
    public synchronized void setSerifFontFamily(String font) {
        if (mSettings != null)
            mSettings.setSerifFontFamily(font);
        else if (mUcSettings != null)
            mUcSettings.setSerifFontFamily(font);
    }

    /**
     * Platform, then UC, else an explicit NullPointerException.
     */
    public synchronized String getCursiveFontFamily() {
        if (mSettings != null)
            return mSettings.getCursiveFontFamily();
        else if (mUcSettings != null)
            return mUcSettings.getCursiveFontFamily();
        else
            throw new NullPointerException();
    }

    /**
     * Forwards the font name to whichever delegate exists.
     */
    public synchronized void setCursiveFontFamily(String font) {
        if (mSettings != null)
            mSettings.setCursiveFontFamily(font);
        else if (mUcSettings != null)
            mUcSettings.setCursiveFontFamily(font);
    }

    /**
     * Explicit NullPointerException with no delegate.
     */
    public synchronized String getFantasyFontFamily() {
        if (mSettings != null)
            return mSettings.getFantasyFontFamily();
        else if (mUcSettings != null)
            return mUcSettings.getFantasyFontFamily();
        else
            throw new NullPointerException();
    }

    /**
     * Plain forwarding; no effect without a delegate.
     */
    public synchronized void setFantasyFontFamily(String font) {
        if (mSettings != null)
            mSettings.setFantasyFontFamily(font);
        else if (mUcSettings != null)
            mUcSettings.setFantasyFontFamily(font);
    }

    /**
     * The int ternary unboxes its null fallback, so it throws NullPointerException when no
     * delegate exists.
     */
    public synchronized int getMinimumFontSize() {
        return mSettings != null ? mSettings.getMinimumFontSize() : mUcSettings != null ? mUcSettings.getMinimumFontSize() : null;
    }

    /**
     * Passes the size unchanged; valid values are decided by the delegate.
     */
    public synchronized void setMinimumFontSize(int size) {
        if (mSettings != null)
            mSettings.setMinimumFontSize(size);
        else if (mUcSettings != null)
            mUcSettings.setMinimumFontSize(size);
    }

    /**
     * Same null-unboxing fallback as getMinimumFontSize.
     */
    public synchronized int getMinimumLogicalFontSize() {
        return mSettings != null ? mSettings.getMinimumLogicalFontSize() : mUcSettings != null ? mUcSettings.getMinimumLogicalFontSize() : null;
    }

    public synchronized void setMinimumLogicalFontSize(int size) {
        if (mSettings != null)
            mSettings.setMinimumLogicalFontSize(size);
        else if (mUcSettings != null)
            mUcSettings.setMinimumLogicalFontSize(size);
    }

    /**
     * Typed int getter on both sides, with the null-unboxing fallback.
     */
    public synchronized int getDefaultFontSize() {
        return mSettings != null ? mSettings.getDefaultFontSize() : mUcSettings != null ? mUcSettings.getDefaultFontSize() : null;
    }

    public synchronized void setDefaultFontSize(int size) {
        if (mSettings != null)
            mSettings.setDefaultFontSize(size);
        else if (mUcSettings != null)
            mUcSettings.setDefaultFontSize(size);
    }

    /**
     * Same pattern as getDefaultFontSize.
     */
    public synchronized int getDefaultFixedFontSize() {
        return mSettings != null ? mSettings.getDefaultFixedFontSize() : mUcSettings != null ? mUcSettings.getDefaultFixedFontSize() : null;
    }

    public synchronized void setDefaultFixedFontSize(int size) {
        if (mSettings != null)
            mSettings.setDefaultFixedFontSize(size);
        else if (mUcSettings != null)
            mUcSettings.setDefaultFixedFontSize(size);
    }

    /**
     * Typed boolean getter. Unboxing the null fallback throws NullPointerException.
     */
    public synchronized boolean getLoadsImagesAutomatically() {
        return mSettings != null ? mSettings.getLoadsImagesAutomatically() : mUcSettings != null ? mUcSettings.getLoadsImagesAutomatically() : null;
    }

    public synchronized void setLoadsImagesAutomatically(boolean flag) {
        if (mSettings != null)
            mSettings.setLoadsImagesAutomatically(flag);
        else if (mUcSettings != null)
            mUcSettings.setLoadsImagesAutomatically(flag);
    }

    /**
     * Platform first, then UC; the null fallback throws NullPointerException when unboxed.
     */
    public synchronized boolean getBlockNetworkImage() {
        return mSettings != null ? mSettings.getBlockNetworkImage() : mUcSettings != null ? mUcSettings.getBlockNetworkImage() : null;
    }

    public synchronized void setBlockNetworkImage(boolean flag) {
        if (mSettings != null)
            mSettings.setBlockNetworkImage(flag);
        else if (mUcSettings != null)
            mUcSettings.setBlockNetworkImage(flag);
    }

    /**
     * Same dispatch as getBlockNetworkImage.
     */
    public synchronized boolean getBlockNetworkLoads() {
        return mSettings != null ? mSettings.getBlockNetworkLoads() : mUcSettings != null ? mUcSettings.getBlockNetworkLoads() : null;
    }

    public synchronized void setBlockNetworkLoads(boolean flag) {
        if (mSettings != null)
            mSettings.setBlockNetworkLoads(flag);
        else if (mUcSettings != null)
            mUcSettings.setBlockNetworkLoads(flag);
    }

    /**
     * Typed on both sides, with the null-unboxing fallback.
     */
    public synchronized boolean getJavaScriptEnabled() {
        return mSettings != null ? mSettings.getJavaScriptEnabled() : mUcSettings != null ? mUcSettings.getJavaScriptEnabled() : null;
    }

    /**
     * Forwards the flag under the holder's lock.
     */
    public synchronized void setJavaScriptEnabled(boolean flag) {
        if (mSettings != null)
            mSettings.setJavaScriptEnabled(flag);
        else if (mUcSettings != null)
            mUcSettings.setJavaScriptEnabled(flag);
    }

    /**
     * Not synchronized. The platform side is reflective, so null reads as false; the UC side is
     * typed; with neither set, it throws explicitly.
     */
    public boolean getAllowUniversalAccessFromFileURLs() {
        if (mSettings != null)
            return Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getAllowUniversalAccessFromFileURLs"));
        else if (mUcSettings != null)
            return mUcSettings.getAllowUniversalAccessFromFileURLs();
        else
            throw new NullPointerException();
    }

    /**
     * Reflection with a primitive boolean parameter for the platform delegate; a typed call for
     * UC.
     */
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setAllowUniversalAccessFromFileURLs", new Class<?>[] { Boolean.TYPE }, new Object[] { flag });
        else if (mUcSettings != null)
            mUcSettings.setAllowUniversalAccessFromFileURLs(flag);
    }

    /**
     * Same split as getAllowUniversalAccessFromFileURLs: reflective platform read, typed UC read,
     * and an explicit NullPointerException.
     */
    public boolean getAllowFileAccessFromFileURLs() {
        if (mSettings != null)
            return Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getAllowFileAccessFromFileURLs"));
        else if (mUcSettings != null)
            return mUcSettings.getAllowFileAccessFromFileURLs();
        else
            throw new NullPointerException();
    }

    /**
     * The platform setter is found by name; the UC setter is called directly.
     */
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setAllowFileAccessFromFileURLs", new Class<?>[] { Boolean.TYPE }, new Object[] { flag });
        else if (mUcSettings != null)
            mUcSettings.setAllowFileAccessFromFileURLs(flag);
    }

    /**
     * The platform answer depends on the running API level. For example, at level 16 the
     * reflective getter is used, at level 18 the result is true only when getPluginState() is ON
     * (ON_DEMAND gives false), and at level 19 or above it is false without asking the delegate.
     */
    @Deprecated
    @TargetApi(17)
    public synchronized boolean getPluginsEnabled() {
        // The UC branch ignores the API level and always uses reflection.
        if (mSettings != null)
            if (Build.VERSION.SDK_INT <= 17)
                return Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mSettings, "getPluginsEnabled"));
            else if (Build.VERSION.SDK_INT == 18)
                return mSettings.getPluginState() == WebSettings.PluginState.ON;
            else
                return false;
        else if (mUcSettings != null)
            return Boolean.TRUE.equals(ReflectionUtil.invokeNoThrow(mUcSettings, "getPluginsEnabled"));
        else
            throw new NullPointerException();
    }

    /**
     * Reflective on both sides; no API-level branching, unlike the getter.
     */
    @Deprecated
    public synchronized void setPluginsEnabled(boolean flag) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setPluginsEnabled", new Class<?>[] { Boolean.TYPE }, new Object[] { flag });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setPluginsEnabled", new Class<?>[] { Boolean.TYPE }, new Object[] { flag });
    }

    /**
     * Reads the state by name on both sides. The UC constant is converted to the platform
     * PluginState with the same name, and null stays null.
     */
    @Deprecated
    public synchronized WebSettings.PluginState getPluginState() {
        if (mSettings != null)
            return (WebSettings.PluginState) ReflectionUtil.invokeNoThrow(mSettings, "getPluginState");
        else if (mUcSettings != null) {
            com.uc.webview.export.WebSettings.PluginState p = (com.uc.webview.export.WebSettings.PluginState) ReflectionUtil.invokeNoThrow(mUcSettings, "getPluginState");
            return p != null ? WebSettings.PluginState.valueOf(p.name()) : null;
        } else
            throw new NullPointerException();
    }

    @Deprecated
    public synchronized void setPluginState(WebSettings.PluginState state) {
        // For UC, the state is converted by name to the UC PluginState and looked up with that
        // class as the parameter type.
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setPluginState", new Class<?>[] { WebSettings.PluginState.class }, new Object[] { state });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setPluginState", new Class<?>[] { com.uc.webview.export.WebSettings.PluginState.class }, new Object[] { state != null ? com.uc.webview.export.WebSettings.PluginState.valueOf(state.name()) : null });
    }

    /**
     * The reflective result is cast to String. Null passes through as null.
     */
    @Deprecated
    public synchronized String getPluginsPath() {
        if (mSettings != null)
            return (String) ReflectionUtil.invokeNoThrow(mSettings, "getPluginsPath");
        else if (mUcSettings != null)
            return (String) ReflectionUtil.invokeNoThrow(mUcSettings, "getPluginsPath");
        else
            throw new NullPointerException();
    }

    /**
     * Looked up with String.class as the parameter type on both delegates.
     */
    @Deprecated
    public synchronized void setPluginsPath(String pref) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setPluginsPath", new Class<?>[] { String.class }, new Object[] { pref });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setPluginsPath", new Class<?>[] { String.class }, new Object[] { pref });
    }

    /**
     * Reflective on both sides; the cast result is returned unchanged, null included.
     */
    public synchronized String getDatabasePath() {
        if (mSettings != null)
            return (String) ReflectionUtil.invokeNoThrow(mSettings, "getDatabasePath");
        else if (mUcSettings != null)
            return (String) ReflectionUtil.invokeNoThrow(mUcSettings, "getDatabasePath");
        else
            throw new NullPointerException();
    }

    /**
     * Reflective setter on both delegates with a String parameter.
     */
    public synchronized void setDatabasePath(String pref) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setDatabasePath", new Class<?>[] { String.class }, new Object[] { pref });
        else if (mUcSettings != null)
            ReflectionUtil.invokeNoThrow(mUcSettings, "setDatabasePath", new Class<?>[] { String.class }, new Object[] { pref });
    }

    /**
     * Typed call on both delegates; the path is passed unchanged.
     */
    public synchronized void setGeolocationDatabasePath(String pref) {
        if (mSettings != null)
            mSettings.setGeolocationDatabasePath(pref);
        else if (mUcSettings != null)
            mUcSettings.setGeolocationDatabasePath(pref);
    }

    /**
     * Forwards the flag under the holder's lock.
     */
    public synchronized void setAppCacheEnabled(boolean flag) {
        if (mSettings != null)
            mSettings.setAppCacheEnabled(flag);
        else if (mUcSettings != null)
            mUcSettings.setAppCacheEnabled(flag);
    }

    /**
     * The path string is forwarded unchanged.
     */
    public synchronized void setAppCachePath(String pref) {
        if (mSettings != null)
            mSettings.setAppCachePath(pref);
        else if (mUcSettings != null)
            mUcSettings.setAppCachePath(pref);
    }

    /**
     * The platform lookup uses Long.TYPE, so it matches a primitive long parameter. The UC
     * delegate takes a direct call.
     */
    @Deprecated
    public synchronized void setAppCacheMaxSize(long size) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setAppCacheMaxSize", new Class<?>[] { Long.TYPE }, new Object[] { size });
        else if (mUcSettings != null)
            mUcSettings.setAppCacheMaxSize(size);
    }

    /**
     * Typed boolean getter. The null fallback throws NullPointerException on unboxing.
     */
    public synchronized boolean getDatabaseEnabled() {
        return mSettings != null ? mSettings.getDatabaseEnabled() : mUcSettings != null ? mUcSettings.getDatabaseEnabled() : null;
    }

    public synchronized void setDatabaseEnabled(boolean flag) {
        if (mSettings != null)
            mSettings.setDatabaseEnabled(flag);
        else if (mUcSettings != null)
            mUcSettings.setDatabaseEnabled(flag);
    }

    /**
     * Same dispatch and null-unboxing fallback as getDatabaseEnabled.
     */
    public synchronized boolean getDomStorageEnabled() {
        return mSettings != null ? mSettings.getDomStorageEnabled() : mUcSettings != null ? mUcSettings.getDomStorageEnabled() : null;
    }

    public synchronized void setDomStorageEnabled(boolean flag) {
        if (mSettings != null)
            mSettings.setDomStorageEnabled(flag);
        else if (mUcSettings != null)
            mUcSettings.setDomStorageEnabled(flag);
    }

    /**
     * Forwards the flag; no effect with no delegate.
     */
    public synchronized void setGeolocationEnabled(boolean flag) {
        if (mSettings != null)
            mSettings.setGeolocationEnabled(flag);
        else if (mUcSettings != null)
            mUcSettings.setGeolocationEnabled(flag);
    }

    /**
     * Typed on both sides, with the null-unboxing fallback.
     */
    public synchronized boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mSettings != null ? mSettings.getJavaScriptCanOpenWindowsAutomatically() : mUcSettings != null ? mUcSettings.getJavaScriptCanOpenWindowsAutomatically() : null;
    }

    public synchronized void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        if (mSettings != null)
            mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
        else if (mUcSettings != null)
            mUcSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /**
     * Explicit NullPointerException when neither delegate is set; a null name from a delegate is
     * returned as is.
     */
    public synchronized String getDefaultTextEncodingName() {
        if (mSettings != null)
            return mSettings.getDefaultTextEncodingName();
        else if (mUcSettings != null)
            return mUcSettings.getDefaultTextEncodingName();
        else
            throw new NullPointerException();
    }

    public synchronized void setDefaultTextEncodingName(String encoding) {
        if (mSettings != null)
            mSettings.setDefaultTextEncodingName(encoding);
        else if (mUcSettings != null)
            mUcSettings.setDefaultTextEncodingName(encoding);
    }

    /**
     * Platform, then UC, else an explicit NullPointerException.
     */
    public synchronized String getUserAgentString() {
        if (mSettings != null)
            return mSettings.getUserAgentString();
        else if (mUcSettings != null)
            return mUcSettings.getUserAgentString();
        else
            throw new NullPointerException();
    }

    /**
     * Forwards the string unchanged, null included.
     */
    public synchronized void setUserAgentString(String ua) {
        if (mSettings != null)
            mSettings.setUserAgentString(ua);
        else if (mUcSettings != null)
            mUcSettings.setUserAgentString(ua);
    }

    /**
     * Not synchronized, unlike its neighbours; this is a plain typed forward.
     */
    public void setNeedInitialFocus(boolean flag)  {
        if (mSettings != null)
            mSettings.setNeedInitialFocus(flag);
        else if (mUcSettings != null)
            mUcSettings.setNeedInitialFocus(flag);
    }

    /**
     * The platform side is reflective with the RenderPriority class as the parameter type. The UC
     * side converts the constant by name and passes null through.
     */
    @Deprecated
    public synchronized void setRenderPriority(WebSettings.RenderPriority priority) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setRenderPriority", new Class<?>[] { WebSettings.RenderPriority.class }, new Object[] { priority });
        else if (mUcSettings != null)
            mUcSettings.setRenderPriority(priority != null ? com.uc.webview.export.WebSettings.RenderPriority.valueOf(priority.name()) : null);
    }

    /**
     * Not synchronized. The int ternary unboxes null, throwing NullPointerException, when no
     * delegate exists.
     */
    public int getCacheMode() {
        return mSettings != null ? mSettings.getCacheMode() : mUcSettings != null ? mUcSettings.getCacheMode() : null;
    }

    /**
     * Passes the mode int unchanged; the delegate decides its meaning.
     */
    public void setCacheMode(int mode) {
        if (mSettings != null)
            mSettings.setCacheMode(mode);
        else if (mUcSettings != null)
            mUcSettings.setCacheMode(mode);
    }

    /**
     * The platform setter is looked up by name with Integer.TYPE; the UC delegate takes a typed
     * call with the same int.
     */
    public void setMixedContentMode(int mode) {
        if (mSettings != null)
            ReflectionUtil.invokeNoThrow(mSettings, "setMixedContentMode", new Class<?>[] { Integer.TYPE }, new Object[] { mode });
        else if (mUcSettings != null)
            mUcSettings.setMixedContentMode(mode);
    }
}
