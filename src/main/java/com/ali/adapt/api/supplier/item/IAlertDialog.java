package com.ali.adapt.api.supplier.item;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A dialog built by IAlertDialogBuilder. Listener types such as IDialog.OnClickListener are the
 * nested interfaces inherited from android.content.DialogInterface, so platform listeners fit them
 * directly.
 */
public interface IAlertDialog extends IDialog {


    public Context getContext();

    /**
     * These setters are declared again from IDialog and keep the same signatures.
     */
    @Override
    public void setTitleRes(int titleRes);

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener);

    @Override
    public void setOnDismissListener(
            OnDismissListener onDismissListener);

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener);

    /**
     * 设置对话框图标
     * @param drawable
     */
    public void setIcon(Drawable drawable);

    /**
     * 设置对话框显示的内容
     *
     * @param view
     * <div>
     * 该view用于自定义对话框样式
     * </div>
     */
    public void setView(View view);

    @Override
    public void setTitle(CharSequence title);

    @Override
    public void setCancelable(boolean cancelable);

    /**
     * 设置对话框图标
     *
     * @param iconId
     *            子定义的图标的资源ID
     */
    public void setIconRes(int iconId);

    public void setCustomTitleView(View customTitleView);

    public void setMessage(CharSequence message);

    /**
     * Methods ending in Res take resource IDs, while their plain forms take values.
     */
    public void setHasBackButton(boolean hasBackButton);

    public void setIconAttrRes(int iconAttr);

    /**
     * 需要Context才能产生AlertDialog
     */
    public interface IAlertDialogBuilder {

        /**
         * Every setter returns the builder so calls can be chained. After setting up, call
         * create() or show() at once, as AliAlertDialogSupplierService requires.
         */
        public Context getContext();

        IAlertDialogBuilder setTitleRes(@StringRes int TitleRes);

        /**
         * The id names an array resource; checkedItem is the index of the item shown as selected.
         */
        IAlertDialogBuilder setSingleChoiceItemsRes(@ArrayRes int id, final int checkedItem, final IDialog.OnClickListener listener);

        IAlertDialogBuilder setPositiveButtonRes(@StringRes int id, IDialog.OnClickListener listener);

        /**
         * This is the same listener type as IDialog.OnMultiChoiceClickListener in
         * setCursorMultiChoice, because IDialog inherits it from DialogInterface.
         */
        IAlertDialogBuilder setMultiChoiceItemsRes(@ArrayRes int id, final boolean[] checkedItems, final android.content.DialogInterface.OnMultiChoiceClickListener listener);

        /**
         * 设置对话框响应backbutton时的监听
         *
         * @param onCancelListener
         */
        IAlertDialogBuilder setOnCancelListener(IDialog.OnCancelListener onCancelListener);

        /**
         * 设置对话框消失时的监听
         *
         * @param onDismissListener
         */
        IAlertDialogBuilder setOnDismissListener(
                IDialog.OnDismissListener onDismissListener);

        /**
         * 设置对话框key事件的监听
         *
         * @param onKeyListener
         */
        IAlertDialogBuilder setOnKeyListener(IDialog.OnKeyListener onKeyListener);

        /**
         * The cursor supplies the rows, and labelColumn names the column whose text is shown.
         */
        IAlertDialogBuilder setCursorSingleChoice(Cursor cursor, int checkedItem, String labelColumn, IDialog.OnClickListener listener);

        /**
         * The listener comes before labelColumn here, unlike the other cursor setters.
         */
        IAlertDialogBuilder setCursorItems(Cursor cursor, IDialog.OnClickListener listener, String labelColumn);

        /**
         * isCheckedColumn names the cursor column that holds each row's checked state.
         */
        IAlertDialogBuilder setCursorMultiChoice(Cursor cursor, String isCheckedColumn, String labelColumn, IDialog.OnMultiChoiceClickListener listener);

        /**
         * 设置对话框图标
         *
         * @param iconDrawable
         *            子定义的图标的drawable
         */
        IAlertDialogBuilder setIcon(Drawable iconDrawable);

        /**
         * 设置对话框显示的内容
         *
         * @param view
         * <div>
         * 该view用于自定义对话框样式
         * </div>
         */
        IAlertDialogBuilder setView(View view);

        IAlertDialogBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener);

        IAlertDialogBuilder setAdapterSingleChoice(final ListAdapter adapter, final int checkedItem, final IDialog.OnClickListener listener);

        IAlertDialogBuilder setAdapter(final ListAdapter adapter, final IDialog.OnClickListener listener);

        IAlertDialogBuilder setTitle(CharSequence title);

        IAlertDialogBuilder setPositiveButton(CharSequence text, final IDialog.OnClickListener listener);

        /**
         * 设置是否可以取消
         * @param cancelable
         */
        IAlertDialogBuilder setCancelable(boolean cancelable);

        IAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int arg2, IDialog.OnClickListener listener);

        IAlertDialogBuilder setItems(CharSequence[] items,IDialog.OnClickListener listener);

        IAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] arg1, android.content.DialogInterface.OnMultiChoiceClickListener listener);

        IAlertDialogBuilder setMessageRes(@StringRes int msg);

        IAlertDialogBuilder setNegativeButtonRes(@StringRes int arg0, IDialog.OnClickListener listener);

        IAlertDialogBuilder setCustomTitleView(View view);

        IAlertDialogBuilder setMessage(CharSequence msg);
        IAlertDialogBuilder setNegativeButton(CharSequence arg0, IDialog.OnClickListener listener);

        /**
         * 设置点击对话框外部是否可以dismiss
         *
         * @param canceledOnTouchOutside
         */
        @Deprecated
        IAlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

        /**
         * 生成Dialog
         */
        IAlertDialog create();

        /**
         * 设置对话框图标
         *
         * @param iconId
         *            子定义的图标的资源ID
         */
        IAlertDialogBuilder setIconRes(@DrawableRes int iconId);

        IAlertDialogBuilder setNeutralButtonRes(@StringRes int textId, IDialog.OnClickListener listener);

        IAlertDialogBuilder setNeutralButton(CharSequence text, IDialog.OnClickListener listener);

        /**
         * 显示对话框
         */
        IAlertDialog show();

        IAlertDialogBuilder setIconAttrRes(@AttrRes int iconAttrId);

        IAlertDialogBuilder setItemsRes(@ArrayRes int itemsId, IDialog.OnClickListener listener);

        /**
         * Takes a theme resource ID, unlike the annotated Res setters.
         */
        IAlertDialogBuilder setThemeRes(int themeId);
    }
}
