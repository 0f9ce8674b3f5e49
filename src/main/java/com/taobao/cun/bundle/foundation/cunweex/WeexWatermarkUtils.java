/*
 * Builds watermark drawables whose text comes from account services and sets them as view
 * backgrounds. The resource-id variants use the account base name. For one app scheme they instead
 * use a name (or user name) followed by an employee id. The color-int variants use the user id
 * followed by the base name. Both variants draw 12 sp text.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.TypedValue;
import android.view.View;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountBucService;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.cunweex.view.WeexWatermarkDrawable;
import com.taobao.cun.ui.util.DrawableUtils;
import com.taobao.cun.util.StringUtil;

import java.util.Locale;

/**
 * 水印
 */
public class WeexWatermarkUtils {

    /**
     * Builds the drawable from color resource ids and sets it as the view's background.
     */
    public static void setWatermarkDrawableRes(View decorView, @ColorRes int textColor, @ColorRes int color){
        Drawable drawable = buildWatermarkDrawableRes(textColor, color);
        DrawableUtils.setBackgroundDrawable(decorView, drawable);
    }

    public static Drawable buildWatermarkDrawableRes(@ColorRes int textColor, @ColorRes int color){
        CommonAccountService commonAccountService =	BundlePlatform.getService(CommonAccountService.class);
        // By default the text is only the common account's base name.
        String watermarkStr = String.format(Locale.getDefault(),"%s", commonAccountService.getBaseName());
        if ("cuntaoCRM".equals(CunAppContext.getAppScheme())) {
            AccountBucService  accountBucService = BundlePlatform.getService(AccountBucService.class);
            // Falls back to the user name when the base name is blank. Example: blank base name,
            // user name "u1" and employee id "42" give "u1(42)".
            String nameOrVerified = StringUtil.isNotBlank(accountBucService.getBaseName())? accountBucService.getBaseName():accountBucService.getUserName();
            watermarkStr = String.format(Locale.getDefault(), "%s(%s)", nameOrVerified, accountBucService.getBucEmpId());
        }
        WeexWatermarkDrawable.Builder builder = new WeexWatermarkDrawable.Builder();
        builder.setText(watermarkStr).setTextColorRes(textColor).setBackgroundColorRes(color).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return builder.build();
    }

    /**
     * Same as the resource-id variant, but takes resolved color ints.
     */
    public static void setWatermarkDrawable(View decorView, @ColorInt int textColor, @ColorInt int color){
        Drawable drawable = buildWatermarkDrawable(textColor, color);
        DrawableUtils.setBackgroundDrawable(decorView, drawable);
    }

    public static Drawable buildWatermarkDrawable(@ColorInt int textColor, @ColorInt int color){
        CommonAccountService commonAccountService =	BundlePlatform.getService(CommonAccountService.class);
        // Example: user id "42" and base name "Shop" give "42  Shop", with two spaces between
        // them.
        String watermarkStr = String.format(Locale.getDefault(),"%s  %s", commonAccountService.getUserId(), commonAccountService.getBaseName());
        WeexWatermarkDrawable.Builder builder = new WeexWatermarkDrawable.Builder();
        builder.setText(watermarkStr).setTextColor(textColor).setBackgroundColor(color).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return builder.build();
    }
}
