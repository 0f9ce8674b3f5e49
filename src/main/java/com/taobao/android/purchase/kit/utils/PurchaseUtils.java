/*
 * Helper routines for the purchase screens: density and screen-size conversions, a per-user phone
 * number cached in the default SharedPreferences, separator selection and keyboard dismissal.
 * getCellPhoneNum and populateDefaultCellPhoneNum read the cache, while saveCellPhoneNum writes
 * the number staged in InputViewHolder.cellPhoneNum. addLine is called from
 * ComponentRuleUtils.filter and repeats its skip rules when looking ahead.
 */
package com.taobao.android.purchase.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taobao.android.purchase.kit.model.BoldGrayLineComponent;
import com.taobao.android.purchase.kit.model.BottomGrayLineComponent;
import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.kit.model.NormalGrayLineComponent;
import com.taobao.android.purchase.kit.model.WhiteLineComponent;
import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.kit.view.PurchaseViewType;
import com.taobao.android.purchase.kit.view.holder.InputViewHolder;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.android.purchase.protocol.inject.wrapper.MiscInfoWrapper;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;

import java.util.List;

/**
 * 购物流程下使用的工具类
 * <p/>
 */
public class PurchaseUtils {

    /**
     * Multiplies by display density and truncates toward zero, for example 10 dp at density 2.75
     * gives 27 px; a null context yields 0.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * This is the inverse of dp2px and is also truncated, for example 100 px at density 3.0 gives
     * 33.
     */
    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * In portrait this returns widthPixels; otherwise it returns heightPixels, swapping axes so
     * the result refers to the portrait width in either orientation.
     */
    public static int screenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return dm.widthPixels;
        } else {
            return dm.heightPixels;
        }
    }

    /**
     * Mirrors screenWidth: it reports the portrait height, taking widthPixels whenever the
     * orientation is not portrait.
     */
    public static int screenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return dm.heightPixels;
        } else {
            return dm.widthPixels;
        }
    }

    /**
     * The density is cast to int, so fractional densities are truncated, for example 2.75 becomes
     * 2 and 1.5 becomes 1.
     */
    public static int screenDensity(Context context) {
        if (context == null) {
            return 0;
        }

        return (int) context.getResources().getDisplayMetrics().density;
    }

    /**
     * 读取当前用户缓存的手机号
     * @param context
     * @return
     */
    public static String getCellPhoneNum(Context context) {
        // A null user id is replaced with a blank prefix so that the key can still be formed.
        String id = MiscInfoWrapper.getUserId();
        if (id == null) {
            id = PurchaseConstants.EMPTY_STRING;
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The key is the user id plus KEY_CELL_PHONE_NUM, giving each user a separate entry; a
        // missing entry returns the blank default rather than null.
        return settings.getString(id + PurchaseConstants.KEY_CELL_PHONE_NUM, PurchaseConstants.EMPTY_STRING);
    }

    /**
     * Only INPUT components with the CONTACTS plugin qualify. An existing value, even a blank one,
     * is kept; the cached number is applied only when the value is null and the cache is not
     * empty.
     */
    public static void populateDefaultCellPhoneNum(Context context, Component component) {
        if (component.getType() != ComponentType.INPUT) {
            return;
        }

        InputComponent inputComponent = (InputComponent) component;
        InputComponentPlugin inputComponentPlugin = inputComponent.getPlugin();
        if (inputComponentPlugin != InputComponentPlugin.CONTACTS) {
            return;
        }

        String value = inputComponent.getValue();
        if (value == null) {
            value = getCellPhoneNum(context);
            if (value.isEmpty()) {
                return;
            }
            inputComponent.setValue(value);
        }
    }

    /**
     * 缓存用户输入的手机号
     * @param context
     */
    public static void saveCellPhoneNum(Context context) {
        String id = MiscInfoWrapper.getUserId();
        if (id == null) {
            id = PurchaseConstants.EMPTY_STRING;
        }

        // The number comes from the static InputViewHolder.cellPhoneNum, and nothing is written
        // when it is null.
        String cellPhoneNum = InputViewHolder.cellPhoneNum;
        if (cellPhoneNum == null) {
            return;
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(id + PurchaseConstants.KEY_CELL_PHONE_NUM, cellPhoneNum);
        // apply writes asynchronously. Clearing the holder afterwards means a later call with no
        // new input writes nothing.
        editor.apply();
        InputViewHolder.cellPhoneNum = null;
    }

    /**
     * 一些特定的线条的处理
     * @param context
     * @param pos
     * @param components
     * @param result
     */
    public static void addLine(Context context, int pos, List<Component> components, List<com.taobao.wireless.trade.mbuy.sdk.co.Component> result) {
        // Appends to result the separator that follows components[pos], chosen from the current
        // row's view type and the next row that filter would also keep.
        Component curComponent = components.get(pos);
         Component nextComponent = null;

        int itemViewType = -1;
        int size = components.size();
        // The look-ahead uses the same skip rules as filter: it passes over hidden components and
        // unknown-type components that are not expandable.
        for (int i = pos + 1; i < size; i++) {
            Component candidate = components.get(i);
            if (candidate.getStatus() == ComponentStatus.HIDDEN) {
                continue;
            }

            int candidateType = PurchaseViewFactory.getItemViewType(candidate);
            if (candidateType == PurchaseViewType.UNKNOWN && !ComponentRuleSetting.isExpandComponent(candidate)) {
                continue;
            }
            nextComponent = candidate;
            itemViewType = candidateType;
            break;
        }
        // When no later row is displayed, a BottomGrayLineComponent closes the list in place of a
        // regular separator.
        if (nextComponent == null) {
            result.add(new BottomGrayLineComponent(context));
            return;
        }

        int curComponentType = PurchaseViewFactory.getItemViewType(curComponent);
        switch (curComponentType) {
            // Two consecutive item rows are split by a white line. An item row followed by
            // anything else gets a bold gray line only when its ItemComponent is not valid, and no
            // line otherwise. The cast assumes ITEM_INFO rows are ItemSyntheticComponents.
            case PurchaseViewType.ITEM_INFO:
                if (itemViewType == PurchaseViewType.ITEM_INFO) {
                    result.add(new WhiteLineComponent(context));
                } else {
                    ItemSyntheticComponent itemSyntheticComponent = (ItemSyntheticComponent) curComponent;
                    if (!itemSyntheticComponent.itemComponent.isValid()) {
                        result.add(new BoldGrayLineComponent(context));
                    }
                }
                break;
            // Address, order pay and shop promotion detail rows are each followed by a bold gray
            // line, whatever comes next.
            case PurchaseViewType.ADDRESS:
                result.add(new BoldGrayLineComponent(context));
                break;
            case PurchaseViewType.ORDER_PAY:
                result.add(new BoldGrayLineComponent(context));
                break;
            case PurchaseViewType.SHOP_PROMOTION_DETAIL:
                result.add(new BoldGrayLineComponent(context));
                break;
            case PurchaseViewType.INSTALLMENT_TOGGLE:
                // No separator is added between an installment toggle and a following installment
                // picker; a toggle followed by any other row, such as an address, gets a normal
                // gray line.
                if (curComponent instanceof InstallmentToggleComponent
                        && !(nextComponent instanceof InstallmentPickerComponent)) {
                    result.add(new NormalGrayLineComponent(context));
                }
                break;
            default:
                // Any other row gets a normal gray line unless the next row is an item row, in
                // which case no separator is added here.
                if (itemViewType != PurchaseViewType.ITEM_INFO) {
                    result.add(new NormalGrayLineComponent(context));
                }
                break;
        }
    }

    /**
     * 隐藏手机键盘
     * @param context
     */
    public static void  dismissKeyboard(Context context) {
        // Only an Activity has a current focus to query; other contexts, and an activity with no
        // focused view, are ignored.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
