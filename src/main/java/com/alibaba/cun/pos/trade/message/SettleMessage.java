/*
 * Reports settlement outcomes as events on the default EventBus. Each static notify method builds
 * a fresh instance and sets the fields that matter for one result, then posts it. Subscribers
 * classify a received message with the is* predicates.
 */
package com.alibaba.cun.pos.trade.message;

import de.greenrobot.event.EventBus;

import java.util.HashSet;

public class SettleMessage {
    /**
     * The result codes are private, so instances are created and classified only through this
     * class's static methods and predicates.
     */
    private static final int SUCCESS = 0;
    private static final int FAILED = -1;
    private static final int ORDER_CREATED = 1;
    private static final int CANCEL_SCAN_CODE = 2;
    private static final int PAYMENT_EXCEPTION = 3;

    public static final int CASH = 1;
    public static final int ALIPAY = 2;

    /** Marks values that are one of the payment type constants. */
    public @interface PaymentType {
    }

    /** Marks values that are one of the result type constants. */
    public @interface ResultType {
    }

    private SettleMessage() {
    }

    @ResultType public int resultType;
    public String orderId;
    public String errorCode;
    public String errorMsg;
    public HashSet<String> invalidBarcodes;
    @PaymentType public int paymentType;

    public static void notifyFailedMessage(String errorCode, String errorMsg) {
        notifyMessage(FAILED, errorCode, errorMsg);
    }

    /**
     * Stock failures share the FAILED result but leave errorCode null; subscribers can tell them
     * apart by a non-null invalidBarcodes. The set is copied, and a null argument leaves
     * invalidBarcodes null.
     */
    public static void notifyStockFailedMessage(String errorMsg, HashSet<String> invalidBarcodes) {
        SettleMessage settleMessage = new SettleMessage();
        settleMessage.resultType = FAILED;
        settleMessage.errorMsg = errorMsg;
        if (invalidBarcodes != null) {
            settleMessage.invalidBarcodes = new HashSet<>(invalidBarcodes);
        }
        postEvent(settleMessage);
    }

    /**
     * Only the success and scan-cancel paths set paymentType; on the other paths it stays 0, which
     * matches neither CASH nor ALIPAY.
     */
    public static void notifySuccessMessage(String orderId, @PaymentType int paymentType) {
        SettleMessage settleMessage = new SettleMessage();
        settleMessage.resultType = SUCCESS;
        settleMessage.orderId = orderId;
        settleMessage.paymentType = paymentType;
        postEvent(settleMessage);
    }

    public static void notifyPaymentExceptionMessage(String errorCode, String errorMsg) {
        notifyMessage(PAYMENT_EXCEPTION, errorCode, errorMsg);
    }

    public static void notifyScanCancelMessage(@PaymentType int paymentType) {
        SettleMessage settleMessage = new SettleMessage();
        settleMessage.resultType = CANCEL_SCAN_CODE;
        settleMessage.paymentType = paymentType;
        postEvent(settleMessage);
    }

    /**
     * Order creation carries empty strings instead of null for errorCode and errorMsg.
     */
    public static void notifyOrderCreatedMessage() {
        notifyMessage(ORDER_CREATED, "", "");
    }

    /**
     * This is the shared path for results that carry only an error code and message; orderId and
     * invalidBarcodes stay null.
     */
    private static void notifyMessage(@ResultType int resultType, String errorCode, String errorMsg) {
        SettleMessage settleMessage = new SettleMessage();
        settleMessage.resultType = resultType;
        settleMessage.errorCode = errorCode;
        settleMessage.errorMsg = errorMsg;
        postEvent(settleMessage);
    }

    private static void postEvent(SettleMessage settleMessage) {
        // Posting on the default bus delivers the event to every subscriber registered there for
        // this type.
        EventBus.getDefault().post(settleMessage);
    }

    public boolean isSuccess() {
        return resultType == SUCCESS;
    }

    public boolean isCancelScanCode() {
        return resultType == CANCEL_SCAN_CODE;
    }

    public boolean isOrderCreated() {
        return resultType == ORDER_CREATED;
    }

    public boolean isFailed() {
        return resultType == FAILED;
    }

    public boolean isPaymentException() {
        return resultType == PAYMENT_EXCEPTION;
    }

    public int getPaymentType() {
        return paymentType;
    }
}
