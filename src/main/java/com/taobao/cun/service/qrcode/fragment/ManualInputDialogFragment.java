package com.taobao.cun.service.qrcode.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.ui.UIHelper;

import java.util.regex.Pattern;

public final class ManualInputDialogFragment extends DialogFragment {

    public static final String KEY_HISTORYCODE = "Key_HistoryCode";

    public static final String BACK_GROUND_COLOR = "Backgroud_Color";

    private Context mContext;

    private Resources mResources;

    private static final String TAG = ManualInputDialogFragment.class
            .getSimpleName();

    /**
     * 输入窗口消失后，外部所要执行的操作
     */
    public static enum OpeType {
                                /**确定输入*/
                                CONFIRM,
                                /**取消输入*/
                                CANCEL;
    }

    /**外部建立该对话框后，输入结束，或点击确定、或点击取消时的回调接口对象*/
    public interface OnInputDialogListener {
        public void onInput(ManualInputDialogFragment dlg, String codeText);

        public void onCancelInput(ManualInputDialogFragment dlg);
    }

    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    private String mHistoryCode;
    private String backgroundColor;

    private Window mDialogWindow;

    private final CommonCallbackListener mCommonListener = new CommonCallbackListener();

    private EditText mInputEdit;
    private TextView mCancelButton;
    private ImageView mClearButton;

    private OnInputDialogListener mOnInputDialogListener;

    private OpeType mOpeType;

    public static ManualInputDialogFragment getInstance(String historyCode) {
        ManualInputDialogFragment manualInputDialogFragment = new ManualInputDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString(KEY_HISTORYCODE, historyCode);
        manualInputDialogFragment.setArguments(arguments);
        return manualInputDialogFragment;
    }

    public static ManualInputDialogFragment getInstance(Bundle arguments) {
        ManualInputDialogFragment manualInputDialogFragment = new ManualInputDialogFragment();
        manualInputDialogFragment.setArguments(arguments);
        return manualInputDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
        Bundle arguments = getArguments();
        mHistoryCode = arguments.getString(KEY_HISTORYCODE);
        backgroundColor = arguments.getString(BACK_GROUND_COLOR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),
                R.style.ManualInputCodeDailogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(mCommonListener);
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.TOP);

        mDialogWindow.setWindowAnimations(R.style.ManualInputCodeDailogAnimStyle);
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(mDisplayMetrics);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_manualinput, container, false);
        mInputEdit = (EditText) view
                .findViewById(R.id.dialog_manualinput_input);
        mInputEdit.setOnEditorActionListener(mCommonListener);
        mInputEdit.addTextChangedListener(mCommonListener);

        mCancelButton = (TextView) view
                .findViewById(R.id.dialog_manualinput_cancel);
        mCancelButton.setOnClickListener(mCommonListener);

        mClearButton = (ImageView) view
                .findViewById(R.id.dialog_manualinput_clear);
        mClearButton.setOnClickListener(mCommonListener);


        if (!TextUtils.isEmpty(mHistoryCode)) {// 如果有历史记录，则显示
            mInputEdit.setText(mHistoryCode);
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                view.findViewById(R.id.dialog_manualinput_linear_layout)
                    .setBackgroundColor(Color.parseColor(backgroundColor));
            } catch (Exception ignore) {
            }
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnInputDialogListener != null) {
            switch (mOpeType) {
                case CONFIRM:
                    mOnInputDialogListener.onInput(this, mInputEdit.getText()
                            .toString().trim());
                    break;
                case CANCEL:
                    mOnInputDialogListener.onCancelInput(this);
                    break;
            }
        }
        mOnInputDialogListener = null;
    }

    public void showAtTopOnScreen(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        show(ft, TAG);
        mOpeType = OpeType.CANCEL;
    }

    public void setOnInputDialogListener(OnInputDialogListener listener) {
        this.mOnInputDialogListener = listener;
    }

    class CommonCallbackListener implements OnShowListener, TextWatcher,
            OnClickListener, OnEditorActionListener {
        private CommonCallbackListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (s.length() == 0) {
                mCancelButton.setText(R.string.qrcode_input_cancel);

                mClearButton.setVisibility(View.INVISIBLE);
            } else {
                mCancelButton.setText(R.string.qrcode_input_confirm);

                mClearButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;// fragment已被销毁。
                }
                getActivity().getWindowManager().getDefaultDisplay()
                        .getMetrics(mDisplayMetrics);
                WindowManager.LayoutParams params = mDialogWindow
                        .getAttributes();
                params.width = mDisplayMetrics.widthPixels;
                mDialogWindow.setAttributes(params);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mInputEdit == null) {
                        return;
                    }
                    mInputEdit.setFocusable(true);
                    mInputEdit.setFocusableInTouchMode(true);
                    mInputEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager)mInputEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mInputEdit, InputMethodManager.SHOW_FORCED);
                }

            }, 100);
        }

        @Override
        public void onClick(View arg0) {
            int id = arg0.getId();
            if (id == R.id.dialog_manualinput_cancel) {
                    hideKeyBoard(arg0.getContext());

                    if (mCancelButton.getText().equals(
                            mResources.getString(R.string.qrcode_input_cancel))) {
                        mOpeType = OpeType.CANCEL;
                        dismissAllowingStateLoss();
                    } else if (mCancelButton.getText()
                            .equals(mResources
                                    .getString(R.string.qrcode_input_confirm))) {
                        if (checkoUserInputLegal(mInputEdit.getText().toString()
                                .trim())) {
                            mOpeType = OpeType.CONFIRM;
                            dismissAllowingStateLoss();
                        } else {
                            mOpeType = OpeType.CANCEL;
                        }
                    }
            } else if (id == R.id.dialog_manualinput_clear) {
                    mInputEdit.setText("");
            }
        }

        public void hideKeyBoard(Context mContext) {
            if (mContext == null) {
                return;
            }
            mInputEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && mInputEdit != null) {
                imm.hideSoftInputFromWindow(mInputEdit.getApplicationWindowToken(), 0);
            }
            mCancelButton.requestFocus();
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            if (v.getId() == R.id.dialog_manualinput_input
                    && actionId == EditorInfo.IME_ACTION_DONE) {
                if (checkoUserInputLegal(mInputEdit.getText().toString().trim())) {
                    mOpeType = OpeType.CONFIRM;
                    dismissAllowingStateLoss();
                    return true;
                } else {
                    mOpeType = OpeType.CANCEL;
                    return true;
                }
            }
            return false;
        }
    }

    private static final String REGULAR_EXPRESSION = "[\\u0000-\\u007f]+";

    private boolean checkoUserInputLegal(String userInput) {
        if (TextUtils.isEmpty(userInput)) {
            UIHelper.showToastByType(getActivity(), UIHelper.TOAST_TYPE_WARN, "输入为空");
            mInputEdit.setHint(Html.fromHtml(getString(R.string.qrcode_hint_null)));
            mInputEdit.setText("");
            return false;
        } else {
            boolean match = Pattern.matches(REGULAR_EXPRESSION, userInput);
            if (match) {
                return true;
            } else {
                UIHelper.showToastByType(getActivity(), UIHelper.TOAST_TYPE_WARN, "请输入合法的扫描码");
                mInputEdit.setHint(Html.fromHtml(getString(R.string.qrcode_hint_invalid)));
                mInputEdit.setText("");
                return false;
            }
        }
    }
}
