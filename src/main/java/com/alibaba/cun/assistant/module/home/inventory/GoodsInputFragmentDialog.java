/*
 * Shows a bottom dialog where the user enters goods quantities and a remark, checked against a
 * delivered count. A caller passes an EditDialogInfo to showOnScreen, and onCreateView then runs
 * bindData. bindData fills the goods header from the GoodsInfo and adds one counter row for each
 * input entry. The complete button runs submitData, which checks the row total against the
 * delivery number and writes the values back into the same EditDialogInfo before it goes to
 * OnDismissListener.onComplete. Other ways of closing the dialog lead to onCancel, and the
 * completed flag links onClick to onDismiss.
 */
package com.alibaba.cun.assistant.module.home.inventory;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.weex.bean.EditDialogInfo;
import com.alibaba.cun.assistant.module.home.weex.bean.GoodsInfo;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.ui.UIHelper;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.cun.util.StringUtil.isBlank;
import static com.taobao.cun.util.StringUtil.isNotBlank;

public class GoodsInputFragmentDialog extends DialogFragment implements DialogInterface.OnShowListener, TextWatcher,View.OnClickListener {

    private Window mDialogWindow;
    /**
     * Screen metrics, filled in onCreateDialog and again in onShow, and used to set the dialog
     * width.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    private static final String TAG = "GoodsInputFragmentDialog";
    private ImageView goodIcon;
    private EditText remarkEditText;
    private ImageView editImg;
    private TextView editHintTv;
    private TextView compeleteTv;
    private OnDismissListener dismissListener;
    private EditDialogInfo editDialogInfo;
    /**
     * Copied from editDialogInfo in showOnScreen; bindData reads it and submitData writes the
     * remark into it.
     */
    private GoodsInfo goodsInfo;
    private TextView goodsNameTv;
    private TextView goodsSpecTv;
    private TextView goodsModelTv;
    private TextView goodsDeliveryNumTv;
    private TextView skuNameTv;
    private TextView cancelTv;
    private LinearLayout inputLayout;
    /**
     * Holds one editor per input row, in row order; each editor carries its EditDialogInfo.Input
     * as its tag so submitData can write values back.
     */
    private List<EditText> editTexts;
    /**
     * Set just before a completed dismiss so onDismiss skips onCancel; onDismiss resets it
     * afterwards.
     */
    private boolean completed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog closes on an outside touch, and this fragment is registered as the show
        // listener so onShow can resize the window.
        Dialog dialog = new Dialog(getActivity(), R.style.home_goods_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(this);

        // Window attr
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.BOTTOM);
        mDialogWindow.setWindowAnimations(R.style.pop_window_anim_style);

        // Initial metrics; onShow reads them again before it computes the width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                mDisplayMetrics);


        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_dialog_goods_input, container, false);
        goodIcon = (ImageView)view.findViewById(R.id.dialog_goods_input_icon);
        remarkEditText = (EditText)view.findViewById(R.id.home_dialog_goods_remark_edit);
        editImg = (ImageView)view.findViewById(R.id.dialog_goods_remark_img);
        editHintTv = (TextView)view.findViewById(R.id.dialog_goods_remark_hint);
        compeleteTv = (TextView)view.findViewById(R.id.dialog_goods_bottom_btn_complete);
        goodsNameTv = (TextView)view.findViewById(R.id.dialog_goods_input_title);
        goodsSpecTv = (TextView)view.findViewById(R.id.dialog_goods_input_standard);
        goodsModelTv = (TextView)view.findViewById(R.id.dialog_goods_input_size);
        skuNameTv = (TextView)view.findViewById(R.id.dialog_goods_input_sku);
        goodsDeliveryNumTv = (TextView)view.findViewById(R.id.dialog_goods_delivery_num_value);
        cancelTv = (TextView)view.findViewById(R.id.dialog_goods_bottom_btn_cancel);
        inputLayout = (LinearLayout)view.findViewById(R.id.dialog_goods_input_num_layout);
        // The remark watcher is attached before bindData, so setting a preset remark fires
        // onTextChanged and hides the hint.
        remarkEditText.addTextChangedListener(this);
        cancelTv.setOnClickListener(this);
        compeleteTv.setOnClickListener(this);
        bindData();
        return view;
    }

    /**
     * 绑定数据
     */
    public void bindData() {
        // Nothing is bound unless showOnScreen supplied an EditDialogInfo that carries goods data;
        // in that case the header stays empty and no rows are added.
        if(editDialogInfo == null || editDialogInfo.getGoodInfo() == null) {
            return;
        }
        BundlePlatform.getService(PhotoMediaService.class).loadPhoto(goodsInfo.getPicUrl(), goodIcon);
        goodsNameTv.setText(goodsInfo.getName());
        // The spec, model and sku lines get a label prefix only when a value is present; otherwise
        // they are set to empty text.
        goodsSpecTv.setText(isNotBlank(goodsInfo.getSpec()) ? "规格："+goodsInfo.getSpec() : "");
        goodsModelTv.setText(isNotBlank(goodsInfo.getModel()) ? "型号："+goodsInfo.getModel() : "");
        skuNameTv.setText(isNotBlank(goodsInfo.getSkuName()) ? "sku："+goodsInfo.getSkuName() : "");
        goodsDeliveryNumTv.setText(goodsInfo.getDeliveryNumber());
        compeleteTv.setText(editDialogInfo.getRightBtn());
        cancelTv.setText(editDialogInfo.getLeftBtn());
        // A blank remark leaves the field empty, so the hint stays visible.
        if(isNotBlank(goodsInfo.getRemark())) {
            remarkEditText.setText(goodsInfo.getRemark());
        }
        // The list is rebuilt on each bind, and each configured input adds one row to inputLayout.
        editTexts = new ArrayList<EditText>();
        if(editDialogInfo.getInputList() != null && !editDialogInfo.getInputList().isEmpty()) {
            for(EditDialogInfo.Input input : editDialogInfo.getInputList()) {
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_dialog_goods_input_item,null);
                ((TextView)view.findViewById(R.id.dialog_goods_add_num_key)).setText(input.getName());
                final EditText editText = (EditText)view.findViewById(R.id.dialog_goods_add_num_edit);
                // A blank preset value starts the counter at "0"; the selection call puts the
                // cursor after the text.
                if(isBlank(input.getValue())) {
                    editText.setText("0");
                    editText.setSelection(1);
                }else{
                    editText.setText(input.getValue());
                    editText.setSelection(input.getValue().length());
                }

                // The tag links this editor to its Input, which is how submitData finds where to
                // store the value.
                editText.setTag(input);
                editTexts.add(editText);
                view.findViewById(R.id.dialog_goods_reduce_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Decrement: a count of 0 stays at 0 because -1 is never written. Blank or
                        // non-numeric text resets to "0". For example, "3" becomes "2" and "0"
                        // stays "0".
                        if(isNotBlank(editText.getText().toString())) {
                            try {
                                int num = Integer.parseInt(editText.getText().toString()) - 1;
                                if(num >= 0) {
                                    editText.setText(""+num);
                                }

                            }catch (Exception e) {
                                editText.setText("0");
                            }
                        }else {
                            editText.setText("0");
                        }
                        //会有一瞬间edittext的光标置到第一位
                        editText.setSelection(editText.getText().toString().length());
                    }
                });
                view.findViewById(R.id.dialog_goods_add_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Increment: blank text becomes "1", and text that Integer.parseInt
                        // rejects resets to "0". For example, "4" becomes "5".
                        if(isNotBlank(editText.getText().toString())) {
                            try {
                                int num = Integer.parseInt(editText.getText().toString()) + 1;
                                    editText.setText(""+num);
                            }catch (Exception e) {
                                editText.setText("0");
                            }
                        }else {
                            editText.setText("1");
                        }
                        // Puts the cursor back at the end after setText.
                        editText.setSelection(editText.getText().toString().length());
                    }
                });
                // Rows are appended in input order; onShow later focuses the editor of the first
                // row.
                inputLayout.addView(view);
            }


        }
    }

    /**
     * 提交数据时验证和赋值
     */
    public boolean submitData() {
        try {
            // Blank editors count as zero in the total, while non-numeric text throws into the
            // catch below.
            int total = 0;
            if(editTexts != null && !editTexts.isEmpty()) {
                for(EditText text : editTexts) {
                    if(isNotBlank(text.getText().toString())) {
                        total += Integer.parseInt(text.getText().toString());
                    }
                }
            }
            // Rejects a total above the delivery number unless getAllowMoreThanDeliveryCount is
            // exactly "true". For example, rows of 3 and 4 against a delivery of 5 give 7 > 5, so
            // submitData returns false and the dialog stays open. A delivery number that does not
            // parse also ends up in the catch.
            if(total > Integer.parseInt(goodsInfo.getDeliveryNumber()) && !"true".equals(editDialogInfo.getAllowMoreThanDeliveryCount())) {
                Toast.makeText(getActivity(),"输入总数量不能超过送货数量!",0).show();
                return false;
            }
        }catch (Exception e) {
            // Any parse failure shows a generic error and returns false before any value is
            // written back.
            Toast.makeText(getActivity(),"未知错误!",0).show();
            return false;
        }


        // Validation has passed, so results go into the shared goodsInfo and Input objects that
        // onComplete later receives.
        goodsInfo.setRemark(remarkEditText.getText().toString());
        if(editTexts != null && !editTexts.isEmpty()) {
            for(EditText text : editTexts) {
                EditDialogInfo.Input input = (EditDialogInfo.Input)text.getTag();
                // A blank editor stores an empty string, not "0".
                if(input != null && isNotBlank(text.getText().toString())) {
                    input.setValue(text.getText().toString());
                }else if(input !=null){
                    input.setValue("");
                }
            }
        }

        return true;
    }

    public void showOnScreen(FragmentManager manager, EditDialogInfo editDialogInfo) {
        // This must run before the view is created, because bindData in onCreateView reads these
        // fields.
        this.editDialogInfo = editDialogInfo;
        goodsInfo = editDialogInfo.getGoodInfo();
        FragmentTransaction transaction = manager.beginTransaction();
        // Any fragment already shown under the same tag is removed in this transaction; show then
        // adds this one with a back stack entry and commits.
        Fragment fragment = manager.findFragmentByTag(TAG);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        this.show(transaction, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal other than a completed submit, including outside touch and Back,
        // notifies onCancel when a listener is set.
        super.onDismiss(dialog);

        if (dismissListener != null && !completed) {
            dismissListener.onCancel();
        }
        // Reset so a later showing of this same instance starts as not completed.
        completed = false;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                mDisplayMetrics);
        if (mDialogWindow != null) {
            android.view.WindowManager.LayoutParams params = mDialogWindow.getAttributes();
            // The width becomes the screen width minus UIHelper.dip2px(getActivity(), 20), so that
            // amount of the screen width stays uncovered.
            params.width = mDisplayMetrics.widthPixels - UIHelper.dip2px(getActivity(), 20);
            mDialogWindow.setAttributes(params);
        }
       // After 100 ms, this focuses the first row's editor and forces the soft keyboard open. It
       // relies on each row being a RelativeLayout whose second child is the EditText, and does
       // nothing when there are no rows or the layout differs.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               if(inputLayout.getChildAt(0) !=null && inputLayout.getChildAt(0) instanceof  RelativeLayout) {
                   View v = ((RelativeLayout)inputLayout.getChildAt(0)).getChildAt(1);
                   if(v instanceof EditText) {
                       final EditText editText = (EditText)v;
                       editText.setFocusable(true);
                       editText.setFocusableInTouchMode(true);
                       editText.requestFocus();

                       InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                       inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                   }
               }

           }
       },100);


    }

    /**
     * 隐藏所有的输入法
     */
    public void hideKeyBoard(Context context) {
        // This runs only when there is at least one input row. The first editor's window token is
        // used to hide the keyboard, and focus then moves to editImg.
        if(editTexts != null && !editTexts.isEmpty() && editTexts.get(0) != null) {
            EditText editText = editTexts.get(0);
            editText.clearFocus();

            InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            editImg.requestFocus();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The remark hint shows only while the remark text is blank.
        if(isNotBlank(s.toString())) {
            editHintTv.setVisibility(View.GONE);
        }else {
            editHintTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if(v == compeleteTv) {
            // Complete needs both a listener and a passing submitData. completed is set before
            // dismiss so the dismiss path skips onCancel, and onComplete gets the EditDialogInfo
            // that submitData just updated.
            if(dismissListener != null && submitData()) {
                hideKeyBoard(getActivity());
                completed = true;
                dismiss();
                dismissListener.onComplete(editDialogInfo);
            }
        }else if(v == cancelTv) {
            // Cancel hides the keyboard, dismisses and notifies onCancel without running
            // submitData, so typed values are not written back.
            hideKeyBoard(getActivity());
            dismiss();
            if (dismissListener != null) {
                dismissListener.onCancel();
            }
        }
    }

    /**
     * Reports the outcome of the dialog; onComplete receives the EditDialogInfo after submitData
     * has written the remark and row values into it.
     */
    public interface OnDismissListener {
        void onComplete(EditDialogInfo editDialogInfo);
        void onCancel();
    }

    /**
     * Without a listener, the complete button has no effect, because onClick checks the listener
     * before it runs submitData.
     */
    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

}
