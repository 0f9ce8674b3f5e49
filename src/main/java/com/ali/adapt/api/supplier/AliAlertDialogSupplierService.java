package com.ali.adapt.api.supplier;

import android.content.Context;

import com.ali.adapt.api.supplier.base.Supplier;
import com.ali.adapt.api.supplier.item.IAlertDialog;

/**
 * AlertDialog生产工厂服务，每次生产都应创造新对象
 */

public interface AliAlertDialogSupplierService extends Supplier<IAlertDialog> {

    /**
     * 生成dialog的Builder
     * @param ctx 上下文
     * @return Builder对象，使用后应立即调用{@link IAlertDialog.IAlertDialogBuilder#create()}或者{@link IAlertDialog.IAlertDialogBuilder#show()}
     */
    IAlertDialog.IAlertDialogBuilder createBuilder(Context ctx);

}
