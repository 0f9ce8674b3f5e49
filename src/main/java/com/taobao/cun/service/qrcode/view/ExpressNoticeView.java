/*
 * Shows a card for one parcel, looked up by its waybill number: a sorting code or waybill number
 * with its last character highlighted, a service-type badge, a list of recipients, and action
 * buttons that depend on the gray flag and the inbound status. loadData shows a progress state and
 * sends the query. Its callback then routes to bindData, to showInputPhoneDialog or to
 * showErrorView, and bindData calls showPlaceCode and then showInboundBtn. loadData stores
 * expressId, expressQueryData and loadExpressCallback, and onClick and the sign-in and pick-up
 * actions read them later. Those actions write the inbound status back into expressQueryData, so
 * the next tap on the same button takes the next step.
 */
package com.taobao.cun.service.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.adapter.ExpressNoticeAdapter;
import com.taobao.cun.service.qrcode.model.QRExpressModel;
import com.taobao.cun.service.qrcode.model.bean.ExpressNoticeResponse;
import com.taobao.cun.service.qrcode.model.bean.ExpressQueryResponse;
import com.taobao.cun.service.qrcode.util.QRCodeTraceUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.List;

public class ExpressNoticeView extends RelativeLayout implements View.OnClickListener{
    private RecyclerView recyclerView;
    private TextView expressIdTv;
    private TextView expressIdNameTv;
    private TextView expressInBoundTv;
    private TextView expressTypeTv;
    private TextView boundInTypeTv;
    private ProgressBar progressBar;
    private TextView deliveryTv;
    private TextView expressTipTv;
    private TextView messageTv;
    private TextView entranceTv;
    private ExpressNoticeAdapter expressNoticeAdapter;
    /**
     * Payload of the latest response that had data, stored by loadData. The click handler and both
     * inbound actions read it, and the actions rewrite its inbound status after their calls. It
     * stays null until such a response arrives.
     */
    private ExpressQueryResponse.ExpressQueryData expressQueryData;
    /**
     * Waybill number of the current lookup, set by loadData. The retry, SMS, order-list and
     * delivery paths reuse it.
     */
    private String expressId;
    private String receiverMobile;
    /**
     * Set to true by bindData and to false by showErrorView.
     */
    private boolean hasLoadData;
    private View bottomLayout;
    private ConfigCenterService configCenterService;
    /**
     * Only ever switched from false to true, inside bindData. Once a config read returns "Y", auto
     * sign-in stays on for the life of this view.
     */
    private boolean autoBoundIn = false;
    /**
     * Kept so that a retry tap can call loadData again with the same callback.
     */
    private LoadExpressCallback loadExpressCallback;

    public ExpressNoticeView(Context context) {
        super(context);
        initView();
    }

    public ExpressNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpressNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and looks up its children. It wires the SMS, entrance,
     * inbound and delivery views to onClick and attaches the adapter with a vertical linear layout
     * manager. The config service is fetched once here so that bindData can read the auto sign-in
     * switch.
     */
    public void initView() {
        inflate(getContext(), R.layout.qrcode_view_express_notice, this);
        expressIdTv = findViewById(R.id.express_notice_id_value);
        deliveryTv = findViewById(R.id.express_notice_jump_to_delivery_order);
        deliveryTv.setOnClickListener(this);
        expressInBoundTv = findViewById(R.id.express_notice_in_bound);
        expressIdNameTv = findViewById(R.id.express_notice_id_name);
        bottomLayout = findViewById(R.id.express_notice_bottom_layout);
        expressTypeTv = findViewById(R.id.express_notice_type);
        expressTipTv = findViewById(R.id.express_notice_tip);
        boundInTypeTv = findViewById(R.id.express_notice_bound_in_type);
        messageTv = findViewById(R.id.express_notice_message);
        entranceTv = findViewById(R.id.express_notice_service_order_entrance);
        progressBar = findViewById(R.id.express_notice_progress_bar);
        recyclerView = findViewById(R.id.express_notice_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        expressNoticeAdapter = new ExpressNoticeAdapter();
        recyclerView.setAdapter(expressNoticeAdapter);
        messageTv.setOnClickListener(this);
        entranceTv.setOnClickListener(this);
        expressInBoundTv.setOnClickListener(this);
        // The view starts hidden; it becomes visible through show(), called from loadData or from
        // the phone dialog's confirm button.
        dismiss();
        configCenterService = BundlePlatform.getService(ConfigCenterService.class);
    }

    /**
     * Resets visibility to a base state before branching, so a rebind after a retry or after the
     * phone dialog does not inherit widgets left visible by an earlier state. The auto sign-in
     * config is read again on every bind.
     */
    private void bindData(ExpressQueryResponse.ExpressQueryData data) {
        if("Y".equals(configCenterService.getConfig("autoBoundIn", "N"))) {
            autoBoundIn = true;
        }
        progressBar.setVisibility(GONE);
        expressTypeTv.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        expressTipTv.setVisibility(GONE);
        boundInTypeTv.setVisibility(GONE);
        deliveryTv.setVisibility(GONE);
        messageTv.setVisibility(GONE);
        // Sets the code label first; showInboundBtn may later replace it with the waybill number
        // for status "-1" or an unknown status.
        showPlaceCode(data);
        // Resets the badge to its default red style, because the switch below restyles it only for
        // types "2" and "3".
        expressTypeTv.setSelected(false);
        expressTypeTv.setBackgroundResource(R.drawable.qrcode_view_btn_bg);
        expressTypeTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cun_qr_code_red));
        // Three cases. If the user owns the service order, the badge shows the service type. If
        // there is a service order but the user is not its owner and a partner name is present,
        // the badge shows the partner and the bottom buttons are hidden. In every other case the
        // badge is hidden.
        if (isTrue(data.getHasServiceOrder()) && isTrue(data.getIsOwner())) {
            if (data.getServiceType() != null) {
                switch (data.getServiceType()) {
                    case "1":
                        expressTypeTv.setText("代购");
                        break;
                    case "2":
                        expressTypeTv.setText("代付");
                        expressTypeTv.setSelected(true);
                        expressTypeTv.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.cun_qr_code_green));
                        break;
                    case "3":
                        expressTypeTv.setText("代收");
                        expressTypeTv
                            .setBackgroundResource(R.drawable.qrcode_view_btn_blue_bg);
                        expressTypeTv.setTextColor(
                            ContextCompat.getColor(getContext(), R.color.common_blue));
                        break;
                        default:
                            break;
                }
            } else {
                expressTypeTv.setVisibility(GONE);
            }

            // The tip shows only when the gray flag is on and the inbound status is not "-1".
            if (isTrue(data.getGray()) && !"-1".equals(data.getInboundStatus())) {
                expressTipTv.setText("请将分拣码写在包裹上，末位相同放在一起，便于领件");
                expressTipTv.setVisibility(VISIBLE);
            }
        } else if (isTrue(data.getHasServiceOrder()) && data.getPartnerName() != null) {
            expressTypeTv.setText(String.format("淘帮手: %s", data.getPartnerName()));
            if (isTrue(data.getGray()) && !"-1".equals(data.getInboundStatus())) {
                expressTipTv.setText("请将淘帮手包裹单独存放，便于淘帮手到站处理！");
                expressTipTv.setVisibility(VISIBLE);
            }
            bottomLayout.setVisibility(GONE);
        } else {
            expressTypeTv.setVisibility(GONE);
        }
        // The adapter gets the villager list when there is a service order; otherwise it gets the
        // single receiver mobile.
        if (isTrue(data.getHasServiceOrder())) {
            expressNoticeAdapter.setData(data.getVillagerList());
        } else {
            expressNoticeAdapter.setData(data.getReceiverMobile());
        }
        hasLoadData = true;
        // setNoticeEnable(true) makes the SMS and entrance views visible. showInboundBtn runs
        // after it and decides their final visibility, so these two calls must stay in this order.
        setNoticeEnable(true);
        showInboundBtn(data);
    }

    /**
     * Starts from a default state: SMS visible, entrance visible, inbound button hidden, fully
     * opaque and clickable. When the gray flag is on, it switches on the inbound status to pick
     * the button text and visibility.
     */
    private void showInboundBtn(ExpressQueryResponse.ExpressQueryData data) {
        expressInBoundTv.setAlpha(1f);
        messageTv.setVisibility(VISIBLE);
        expressInBoundTv.setVisibility(GONE);
        entranceTv.setVisibility(VISIBLE);
        expressInBoundTv.setClickable(true);
        if (isTrue(data.getGray())) {
            switch (data.getInboundStatus()) {
                // Status "2" means the parcel is waiting for sign-in. With a service order and
                // auto sign-in enabled, the status is set to "4" before expressBoundInAction runs.
                // Taps made before the callback returns therefore reach the "4" toast in onClick
                // and do not sign in twice. The callback then sets "3" on success or "2" on
                // failure.
                case "2":
                    expressInBoundTv.setText("签收入库");
                    if (isTrue(data.getHasServiceOrder())) {
                        messageTv.setVisibility(GONE);
                        expressInBoundTv.setVisibility(VISIBLE);
                        if(autoBoundIn) {
                            expressInBoundTv.setText("正在入库..");
                            data.setInboundStatus("4");
                            expressBoundInAction();
                        }
                    } else {
                        messageTv.setVisibility(GONE);
                        entranceTv.setVisibility(GONE);
                        expressInBoundTv.setVisibility(VISIBLE);
                    }
                    break;
                // Status "3" means signed in: the sign-in type label appears. Without a service
                // order the button becomes pick-up confirmation, and a tap sends it to
                // expressBoundOutAction.
                case "3":
                    boundInTypeTv.setVisibility(VISIBLE);
                    if (isTrue(data.getHasServiceOrder())) {
                        messageTv.setVisibility(VISIBLE);
                        expressInBoundTv.setVisibility(GONE);
                    } else {
                        messageTv.setVisibility(GONE);
                        entranceTv.setVisibility(GONE);
                        expressInBoundTv.setVisibility(VISIBLE);
                        expressInBoundTv.setText("确认领件");
                    }
                    break;
                // Status "4" means picked up: for a parcel without a service order, the button is
                // dimmed to 0.3 alpha and made unclickable.
                case "4":
                    boundInTypeTv.setVisibility(VISIBLE);
                    if (isTrue(data.getHasServiceOrder())) {
                        messageTv.setVisibility(VISIBLE);
                        expressInBoundTv.setVisibility(GONE);
                    } else {
                        messageTv.setVisibility(GONE);
                        entranceTv.setVisibility(GONE);
                        expressInBoundTv.setVisibility(VISIBLE);
                        expressInBoundTv.setText("已领件");
                        expressInBoundTv.setAlpha(0.3f);
                        expressInBoundTv.setClickable(false);
                    }
                    break;
                // Status "-1" falls back to showing the waybill number instead of the sorting
                // code; without a service order it also shows the error state.
                case "-1":
                    if (isTrue(data.getHasServiceOrder())) {
                        messageTv.setVisibility(GONE);
                        expressInBoundTv.setVisibility(GONE);
                    } else {
                        showErrorView("error");
                    }
                    addForeColorSpan(expressIdTv, expressId);
                    expressIdNameTv.setText("运单号：");
                    break;
                default:
                    showErrorView("error");
                    addForeColorSpan(expressIdTv, expressId);
                    expressIdNameTv.setText("运单号：");
                    break;
            }
        } else {
            expressInBoundTv.setVisibility(GONE);
        }
        // Runs whatever the gray flag is. With package status "5" and any inbound status except
        // "2", the order entrance and delivery link are shown and the SMS button is hidden.
        if ("5".equals(data.getsOrderPackageStatus()) && !"2".equals(data.getInboundStatus())) {
            entranceTv.setVisibility(VISIBLE);
            deliveryTv.setVisibility(VISIBLE);
            messageTv.setVisibility(GONE);
        }
    }

    /**
     * 灰度字段:有订单灰度（且有订单、为村点站主名下）拿placecode，其他情况仍然拿mailno展示
     */
    private void showPlaceCode(ExpressQueryResponse.ExpressQueryData data) {
        // Because && binds tighter than ||, this reads: gray flag on, AND (no service order OR the
        // user owns the service order), AND the place code is not blank. Example: gray "Y",
        // hasServiceOrder "Y", isOwner "N" makes the middle term false, so the waybill number is
        // shown.
        if (isTrue(data.getGray())
            && (!isTrue(data.getHasServiceOrder()) || isTrue(data.getIsOwner())
                && isTrue(data.getHasServiceOrder()))
            && StringUtil.isNotBlank(data.getPlaceCode())) {
            expressIdNameTv.setText("分拣码：");
            addForeColorSpan(expressIdTv, data.getPlaceCode());
        } else {
            expressIdNameTv.setText("运单号：");
            addForeColorSpan(expressIdTv, expressId);
        }
    }

    /**
     * true gives the normal state with the SMS notice text. false turns the SMS button into a
     * retry button, and onClick compares against that exact retry text to decide whether to
     * reload. INVISIBLE keeps the entrance's space in the layout, whereas GONE would remove it.
     */
    private void setNoticeEnable(boolean statusSwitch) {
        if (statusSwitch) {
            messageTv.setClickable(true);
            messageTv.setText("短信通知客户");
            messageTv.setVisibility(VISIBLE);
            entranceTv.setClickable(true);
            entranceTv.setVisibility(VISIBLE);
        } else {
            messageTv.setClickable(true);
            messageTv.setText("点击重试");
            entranceTv.setClickable(false);
            entranceTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides the result widgets and puts the adapter into its loading state. bindData or
     * showErrorView hides the progress bar again.
     */
    private void showProgress() {
        expressTipTv.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        expressTypeTv.setVisibility(GONE);
        expressInBoundTv.setVisibility(GONE);
        entranceTv.setVisibility(GONE);
        messageTv.setVisibility(GONE);
        expressNoticeAdapter.setStatus(ExpressNoticeAdapter.LOADING_DATA_STATUS);
    }

    /**
     * Only the network error code raises a toast. Every error switches the adapter to its error
     * state and turns the SMS button into retry.
     */
    private void showErrorView(String errorCode) {
        expressTipTv.setVisibility(GONE);
        boundInTypeTv.setVisibility(GONE);
        if (StringUtil.isNotBlank(errorCode) && errorCode
            .equals("ANDROID_SYS_NETWORK_ERROR")) {
            UIHelper.showToastAsCenter(getContext(), "网络不给力，请重试!");
        }
        hasLoadData = false;
        progressBar.setVisibility(GONE);
        expressTypeTv.setVisibility(GONE);
        expressNoticeAdapter.setStatus(ExpressNoticeAdapter.ERROR_STATUS);
        setNoticeEnable(false);
    }

    /**
     * A blank id returns at once, without calling the callback. Otherwise the callback is stored
     * before the request so that retries can reuse it. The raw waybill number is shown highlighted
     * while the request is in flight.
     */
    public void loadData(String expressId, final LoadExpressCallback callback) {
        if (StringUtil.isBlank(expressId)) {
            return;
        }
        this.loadExpressCallback = callback;
        show();
        showProgress();
        this.expressId = expressId;
        addForeColorSpan(expressIdTv, expressId);
        expressIdNameTv.setText("运单号：");
        QRExpressModel.getExpressInfoList(expressId, new SimpleApiCallback() {
            @Override
            public void onSuccess(final int statusCode, @NonNull Object result, Object... callbackArgs) {
                super.onSuccess(statusCode, result, callbackArgs);

                QRCodeTraceUtil.traceSuccess("ServiceOrderListByMailNo");

                expressInBoundTv.setVisibility(GONE);
                // A result of the wrong type, or one without data, falls through to the error view
                // with onComplete(false).
                if (result instanceof ExpressQueryResponse) {
                    ExpressQueryResponse data = (ExpressQueryResponse)result;
                    if (data.getData() != null) {
                        ExpressQueryResponse.ExpressQueryData expressData = data.getData();
                        expressQueryData = expressData;
                        //非订单，非灰度
                        if (!isTrue(expressData.getHasServiceOrder())
                            && !isTrue(expressData.getGray())) {
                            showErrorView("error");
                            callback.onComplete(true);
                            return;
                        }
                        //无订单，有灰度字段
                        if (!isTrue(expressData.getHasServiceOrder()) && isTrue(
                            expressData.getGray())) {
                            switch (expressData.getInboundStatus()) {
                                case "2":
                                    showInputPhoneDialog(expressData);
                                    callback.onComplete(true);
                                    dismiss();
                                    return;
                                case "3":
                                case "4":
                                    bindData(expressData);
                                    callback.onComplete(true);
                                    return;
                                default:break;
                            }
                            showErrorView("error");
                            callback.onComplete(true);
                            return;
                        }
                        bindData(expressData);
                        callback.onComplete(true);
                        return;
                    }
                }
                showErrorView("error");
                callback.onComplete(false);
            }

            @Override
            public void onFailure(int statusCode, ResponseMessage responseMessage) {
                super.onFailure(statusCode, responseMessage);
                hideBtn();
                showErrorView(responseMessage.getRetCode());
                callback.onComplete(false);

                QRCodeTraceUtil.traceFail("ServiceOrderListByMailNo", responseMessage.getRetMsg(),
                        responseMessage.getRetCode(), responseMessage.genMessage());
            }

        });
    }

    /**
     * Hides only the inbound and delivery buttons; the SMS and entrance views are left as they
     * are.
     */
    public void hideBtn() {
        expressInBoundTv.setVisibility(GONE);
        deliveryTv.setVisibility(GONE);
    }

    /**
     * Asks for the recipient's phone number when the parcel has no service order. The field is
     * prefilled with a known mobile. setCanAutoDismiss(false) keeps the dialog open after invalid
     * input so the toasts can be read. Confirm requires a non-blank entry of exactly 11
     * characters, so a 10-character entry only raises a toast. A valid entry is written into
     * expressData, and the card is shown and bound; showInboundBtn then shows the sign-in button.
     * Cancel closes the dialog and leaves the card hidden.
     */
    private void showInputPhoneDialog(final ExpressQueryResponse.ExpressQueryData expressData) {
        View view = LayoutInflater.from(getContext())
            .inflate(R.layout.qrcode_express_dialog_input_phone, null);
        final EditText editText = view.findViewById(R.id.express_input_phone_edit);
        if (StringUtil.isNotBlank(expressData.getReceiverMobile())) {
            editText.setText(expressData.getReceiverMobile());
        }
        final CunCommonDialog cunPartnerDialog = new CunCommonDialog.Builder().build();
        cunPartnerDialog.builder
            .setTitle("非勾选服务站包裹")
            .setContent("请输入包裹上的收件人手机号，以便签收入库并通知领件")
            .setLeftButtonText("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cunPartnerDialog != null) {
                        dismiss();
                        cunPartnerDialog.dismiss();
                    }
                }
            }).setUserDefineView(view)
            .setCanAutoDismiss(false)
            .setRightButtonText("确认", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!StringUtil.isBlank(editText.getText().toString())) {
                        if(editText.getText().toString().length() != 11) {
                            Toast.makeText(getContext(), "输入手机号位数有误", Toast.LENGTH_SHORT).show();
                        } else {
                            if (cunPartnerDialog != null) {
                                cunPartnerDialog.dismiss();
                            }
                            expressData.setReceiverMobile(editText.getText().toString());
                            show();
                            bindData(expressData);
                        }
                    } else {
                        Toast.makeText(getContext(), "请先输入手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setOnDialogShowListener(new CunCommonDialog.Builder.OnDialogStatusListener() {
                @Override
                public void onShow() {
                    // Waits 100 ms after the dialog appears before focusing the field and opening
                    // the keyboard. Flag 2 is InputMethodManager.SHOW_FORCED.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.setFocusable(true);
                            editText.setFocusableInTouchMode(true);
                            editText.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager)editText
                                .getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(editText, 2);
                        }
                    }, 100);
                }

                @Override
                public void onDismiss() {
                    editText.clearFocus();
                    InputMethodManager imm =
                        (InputMethodManager)editText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            });
        // The context must be an Activity; any other context makes this cast throw a
        // ClassCastException.
        cunPartnerDialog.show((Activity)getContext());
    }

    /**
     * The retry button reloads with the stored waybill number and callback; cancel just closes the
     * dialog.
     */
    private void showRetryDialog() {
        CunCommonDialog retryDialog = new CunCommonDialog.Builder()
            .setTitle("未找到包裹")
            .setContent(String.format("未找到运单号为%s的包裹，请确认运单号是否有误", expressId))
            .setLeftButtonText("取消", null)
            .setRightButtonText("重试", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(expressId, loadExpressCallback);
                }
            }).build();
        retryDialog.show((Activity)getContext());
    }

    /**
     * Colours the last character green. Example: "ABC123" has length 6, so the span covers 5..6,
     * the "3". A single character gets the span 0..1. A null or empty string returns early and
     * leaves the previous text in place. If setSpan throws, the plain text is shown instead.
     */
    private void addForeColorSpan(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // highlights the last character
        int end = 1;
        int start;
        if (str.length() == 1) {
            start = 0;
        } else {
            start = str.length() - 1;
            end = str.length();
        }
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
            ContextCompat.getColor(getContext(), R.color.cun_qr_code_green));
        try {
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } catch (Exception e) {
            textView.setText(str);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * Dispatches by view identity against the four views wired in initView.
     */
    @Override
    public void onClick(final View v) {
        if (v == messageTv) {
            if (TextUtils.isEmpty(expressId)) {
                return;
            }
            // The retry path applies when the text equals the retry label set by
            // setNoticeEnable(false) and a callback was stored. It reloads instead of sending the
            // SMS.
            if (messageTv.getText() != null && loadExpressCallback != null && messageTv.getText().equals("点击重试")) {
                loadData(expressId, loadExpressCallback);
                return;
            }
            // On success, a result of "true" shows a success toast; otherwise the server's message
            // is shown, or a generic failure toast if that message is blank. The usage trace below
            // is recorded as soon as the request is sent, whatever its outcome.
            QRExpressModel.noticeCustomerExpress(expressId, new SimpleApiCallback() {
                @Override
                public void onSuccess(int code, @NonNull Object result, Object... callbackArgs) {
                    super.onSuccess(code, result, callbackArgs);

                    QRCodeTraceUtil.traceSuccess("ServiceOrderSMSNotice");

                    if (result instanceof ExpressNoticeResponse) {
                        ExpressNoticeResponse.ExpressNoticeData data = ((ExpressNoticeResponse)result).getData();
                        if (data.getResult().equals("true")) {
                            UIHelper.showToastAsCenter(v.getContext(), "通知成功");
                        } else {
                            if (StringUtil.isNotBlank((data.getMsgInfo()))) {
                                UIHelper.showToastAsCenter(v.getContext(), data.getMsgInfo());
                            } else {
                                UIHelper.showToastAsCenter(v.getContext(), "通知失败");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, ResponseMessage responseMessage) {
                    super.onFailure(code, responseMessage);
                    UIHelper.showToastAsCenter(v.getContext(), "通知失败");

                    QRCodeTraceUtil.traceFail("ServiceOrderSMSNotice", responseMessage.getRetMsg(),
                            responseMessage.getRetCode(), responseMessage.genMessage());
                }
            });

            QRCodeTraceUtil.widgetUsed("SMSNotice", null);
        } else if (v == entranceTv) {
            // Routes to the service-order list, with the waybill number as the search query.
            UrlBuilder builder = new UrlBuilder().setScheme("cunpartner")
                .setHost("serviceorder/list");
            builder.addParam("queryString", expressId);
            BundlePlatform.route(v.getContext(), builder.build(), null);

            QRCodeTraceUtil.widgetUsed("ViewOrderList", null);
        } else if (v == expressInBoundTv) {
            if (expressQueryData == null) {
                Toast.makeText(getContext(), "未知错误，请重试", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            // Acts on the current inbound status. The action callbacks rewrite that status, so
            // repeated taps move from sign-in to pick-up to a "no repeat" toast.
            switch (expressQueryData.getInboundStatus()) {
                case "2":
                    expressBoundInAction();
                    break;
                case "3":
                    expressBoundOutAction();
                    break;
                case "4":
                    Toast.makeText(getContext(), "该包裹不能重复确认领件", Toast.LENGTH_LONG).show();
                    break;
                case "-1":
                    Toast.makeText(getContext(), "未知错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (v == deliveryTv) {
            // The URL template comes from config, with a built-in fallback. billId is appended
            // with "&", so the template must already contain a query string.
            String deliveryTemplate = BundlePlatform.getService(ConfigCenterService.class)
                .getConfig("deliveryDetailUrl",
                    "http://market.m.taobao.com/app/ctm/PickingCargo/delivery-detail?wh_weex=true");

            deliveryTemplate += "&billId=" + expressId;

            BundlePlatform.route(v.getContext(), deliveryTemplate, null);
        }
    }

    /**
     * Signs the parcel in. With a service order, the mobile is the comma-joined villager numbers;
     * otherwise it is the receiver mobile. A blank mobile only raises a toast, and the request is
     * still sent.
     */
    private void expressBoundInAction() {
        if (expressQueryData == null) {
            dismiss();
            return;
        }

        String mobile = "";
        if (isTrue(expressQueryData.getHasServiceOrder())) {
            mobile = getServiceOrderPhones(expressQueryData.getVillagerList());
        } else {
            mobile = expressQueryData.getReceiverMobile();
        }
        if (StringUtil.isBlank(mobile)) {
            Toast.makeText(getContext(), "未获取到手机号", Toast.LENGTH_SHORT).show();
        }

        QRCodeTraceUtil.widgetUsed("SignPackage", null);

        QRExpressModel
            .expressInBound(expressQueryData.getMailNO(), expressQueryData.getPlaceCode(), mobile,
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object result,
                                          Object... callbackArgs) {
                        super.onSuccess(statusCode, result, callbackArgs);
                        Toast.makeText(getContext(), "签收成功且领件短信已发送", Toast.LENGTH_LONG).show();
                        // On success the status becomes "3", and the button is dimmed and disabled
                        // with the signed-in text.
                        expressQueryData.setInboundStatus("3");
                        expressInBoundTv.setText("已签收");
                        expressInBoundTv.setAlpha(0.3f);
                        expressInBoundTv.setClickable(false);
                        boundInTypeTv.setVisibility(VISIBLE);

                        QRCodeTraceUtil.traceSuccess("ServiceOrderSignPackage");
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        super.onFailure(statusCode, responseMessage);
                        // Failure resets the status to "2", which also undoes the "4" set by auto
                        // sign-in, and restores the sign-in text and full opacity.
                        expressQueryData.setInboundStatus("2");
                        expressInBoundTv.setText("签收入库");
                        expressInBoundTv.setAlpha(1f);
                        boundInTypeTv.setVisibility(GONE);
                        Toast.makeText(getContext(), "签收失败，请重试", Toast.LENGTH_SHORT).show();

                        QRCodeTraceUtil.traceFail("ServiceOrderSignPackage", responseMessage.genMessage(),
                                responseMessage.getRetCode(), responseMessage.getRetMsg());
                    }
                });
    }

    /**
     * Confirms pick-up using the partner's user id and the mail number. Success sets status "4".
     * Failure leaves the status at "3", so another tap retries.
     */
    private void expressBoundOutAction() {
        if (expressQueryData == null) {
            dismiss();
            return;
        }

        QRCodeTraceUtil.widgetUsed("ReceiveNonServiceOrder", null);

        QRExpressModel
            .expressOutBound(expressQueryData.getPartnerTaobaoUserId(), expressQueryData.getMailNO(),
                new SimpleApiCallback() {
                    @Override
                    public void onSuccess(int statusCode, @NonNull Object result,
                                          Object... callbackArgs) {
                        super.onSuccess(statusCode, result, callbackArgs);
                        Toast.makeText(getContext(), "已确认领件", Toast.LENGTH_LONG).show();
                        expressQueryData.setInboundStatus("4");
                        expressInBoundTv.setAlpha(0.3f);
                        expressInBoundTv.setText("已领件");
                        expressInBoundTv.setClickable(false);

                        QRCodeTraceUtil.traceSuccess("NonServiceOrderReceive");
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseMessage responseMessage) {
                        super.onFailure(statusCode, responseMessage);
                        Toast.makeText(getContext(), "确认领件失败,请重试", Toast.LENGTH_LONG).show();

                        QRCodeTraceUtil.traceFail("NonServiceOrderReceive",
                                responseMessage.genMessage(),
                                responseMessage.getRetCode(), responseMessage.getRetMsg());
                    }
                });
    }

    /**
     * Joins the non-blank villager mobiles with commas, then drops the trailing comma. Example:
     * mobiles ["a", "", "b"] give "a,b", and an empty list gives "".
     */
    private String getServiceOrderPhones(List<ExpressQueryResponse.ExpressQueryData.VillagerList> list) {
        StringBuilder sb = new StringBuilder();
        for (ExpressQueryResponse.ExpressQueryData.VillagerList item : list) {
            if (StringUtil.isNotBlank(item.getVillagerMobile())) {
                sb.append(item.getVillagerMobile());
                sb.append(",");
            }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Only the exact string "Y" counts as true; null, "y" and "N" all return false.
     */
    public boolean isTrue(String statusCode) {
        if ("Y".equals(statusCode)) {
            return true;
        }
        return false;
    }

    /**
     * Receives true whenever a response with data was parsed, even if the error view was shown,
     * and false on network failure or a response without data. It is not called when loadData gets
     * a blank id.
     */
    public interface LoadExpressCallback {
        void onComplete(boolean success);
    }
}
