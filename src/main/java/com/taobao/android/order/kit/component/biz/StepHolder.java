/*
 * Renders the payment steps of a StepComponent as a vertical list of rows. Each bind empties the
 * container and then inflates one row per non-null StepInfo, filling in the name, total fee,
 * status, memo and labels. A row can also get a price and pay-detail panel, inflated through a
 * ViewStub. The current step gets an orange indicator and an orange status color through the
 * shared mIsCurrentStep flag, which mStepStatusViewFiller reads, so the flag must be set for each
 * step before that step's status is filled. After each row's first layout, a one-shot listener
 * stretches the row's indicator to the row's height.
 */
package com.taobao.android.order.kit.component.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.order.kit.R;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.ImageManagerHelper;
import com.taobao.android.order.kit.utils.Tools;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.component.biz.StepComponent;
import com.taobao.order.model.FeeInfo;

import java.util.List;

public class StepHolder extends AbsHolder<OrderCell> {

    /**
     * Holds the current flag of the step being bound; once a bind finishes it reflects the last
     * non-null step.
     */
    public boolean mIsCurrentStep;
    private int mPadding;
    /**
     * Reads mIsCurrentStep at the time it runs to choose orange or the secondary color, then sets
     * the text.
     */
    private Tools.FillViewCallback<TextView> mStepStatusViewFiller = new Tools.FillViewCallback<TextView>() {
        @Override
        public void fillView(TextView target, CharSequence text) {
            if (mIsCurrentStep) {
                target.setTextColor(getContext().getResources().getColor(R.color.order_a_orange));
            } else {
                target.setTextColor(getContext().getResources().getColor(R.color.order_b_e));
            }

            target.setText(text);
        }
    };

    public StepHolder(Context context) {
        super(context);
        // Converts 9 dp to pixels and truncates toward zero; for example, density 1.5 gives 13.5,
        // stored as 13, and density 2.0 gives 18. The value pads the price panel.
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, context.getResources().getDisplayMetrics());

    }

    /**
     * With a null root, the XML root's layout attributes are ignored. The step rows are added
     * under this view during each bind.
     */
    @SuppressLint({"InflateParams"})
    @Override
    public View makeViewInternal(final ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.order_detail_step_pay_info, null);
    }

    /**
     * Removing all children first makes a rebind replace the rows instead of appending to them,
     * and mView is cast as a ViewGroup for this. The method returns false only when there is no
     * step component; a null or empty step list leaves an empty container and returns true.
     */
    @SuppressLint("InflateParams")
    @Override
    protected boolean bindDataInternal(final OrderCell cell) {
        ((ViewGroup) mView).removeAllViews();
        StepComponent component = (StepComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.STEP);

        if (component == null) {
            return false;
        }
        if (component.getStepInfos() != null && component.getStepInfos().size() > 0) {
            StepComponent.StepInfo stepInfo;
            for (int i = 0; i < component.getStepInfos().size(); i++) {
                stepInfo = component.getStepInfos().get(i);
                if (stepInfo != null) {
                    // Inflated against mView only to get layout params; the row is attached by the
                    // addView call after it has been filled.
                    final View payInfoItemView = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_step_pay_info_item, (ViewGroup) mView, false);
                    final View stepInfoContainerView = payInfoItemView.findViewById(R.id.step_info_container);

                    TextView stepName = (TextView) payInfoItemView.findViewById(R.id.step_name);
                    TextView stepPrice = (TextView) payInfoItemView.findViewById(R.id.step_price);
                    TextView orderStatus = (TextView) payInfoItemView.findViewById(R.id.order_status_info);
                    TextView stepStatus = (TextView) payInfoItemView.findViewById(R.id.step_status_desc);
                    TextView stepDesc = (TextView) payInfoItemView.findViewById(R.id.step_desc);
                    final ImageView currentStepIcon = (ImageView) payInfoItemView.findViewById(R.id.current_step);
                    // Each row is freshly inflated, so it gets a fresh stub, which matters because
                    // a ViewStub can be inflated only once.
                    ViewStub stepDetailContainer = (ViewStub) payInfoItemView.findViewById(R.id.step_pay_detail_container);

                    // This flag must be set before the status text is filled below, because the
                    // filler reads it.
                    mIsCurrentStep = stepInfo.current;
                    currentStepIcon.setVisibility(View.VISIBLE);
                    if (stepInfo.current) {
                        // The indicator is a solid ColorDrawable: orange for the current step and
                        // a light gray for the others.
                        currentStepIcon.setImageDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.order_a_orange)));
                    } else {
                        currentStepIcon.setImageDrawable(new ColorDrawable(Color.parseColor("#F5F5F5")));
                    }

                    Tools.fillView(orderStatus, stepInfo.status, mStepStatusViewFiller);
                    stepName.setText(stepInfo.name);
                    stepPrice.setText(stepInfo.totalFee);
                    // With notShowValue the price text is still set but the view is GONE.
                    if (!stepInfo.notShowValue) {
                        stepPrice.setVisibility(View.VISIBLE);
                    } else {
                        stepPrice.setVisibility(View.GONE);
                    }
                    fillStatusMemoInfo(stepInfo, stepStatus);
                    fillLabelInfo(stepInfo, stepDesc);
                    // The optional price panel is inflated here, before the row joins the
                    // container.
                    fillStepPayDetailInfo(stepInfo, stepDetailContainer);
                    ((ViewGroup) mView).addView(payInfoItemView);
                    // Stretch the step indicator to the height of the step info once laid out
                    payInfoItemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        // Runs after the row has been laid out, when the container's height is
                        // known, and copies that height onto the indicator so the bar spans the
                        // row. The listener then removes itself, so it runs only once per row.
                        @Override
                        public void onGlobalLayout() {
                            ViewGroup.LayoutParams params = currentStepIcon.getLayoutParams();
                            params.height = stepInfoContainerView.getHeight();
                            currentStepIcon.setLayoutParams(params);
                            payInfoItemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            payInfoItemView.clearFocus();
                        }
                    });

                }
            }
        }

        return true;
    }

    /**
     * Null labels hide the view. A non-null list, even an empty one, shows the view with the
     * joined text.
     */
    private void fillLabelInfo(StepComponent.StepInfo stepInfo, TextView top) {
        //Extra Desc
        if (stepInfo.labels != null) {
            String extraLabel = getExtraLabels(stepInfo.labels);
            top.setText(extraLabel);
            top.setVisibility(View.VISIBLE);
        } else {
            top.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when the memo value is non-empty, prefixed with "name: " when a name exists; for
     * example, name "Due" and value "3 days" gives "Due: 3 days". Highlighted memos are orange.
     */
    private void fillStatusMemoInfo(StepComponent.StepInfo stepInfo, TextView top) {
        //StatusMemo
        if (stepInfo.statusMemo != null && !TextUtils.isEmpty(stepInfo.statusMemo.value)) {
            top.setVisibility(View.VISIBLE);
            String memo = stepInfo.statusMemo.value;
            if (!TextUtils.isEmpty(stepInfo.statusMemo.name)) {
                memo = stepInfo.statusMemo.name + ": " + stepInfo.statusMemo.value;
            }
            top.setText(memo);
            if (stepInfo.statusMemo.highLight) {
                top.setTextColor(getContext().getResources().getColor(R.color.order_a_orange));
            } else {
                top.setTextColor(getContext().getResources().getColor(R.color.order_detail_head_text_color));
            }
        } else {
            top.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line per label, with "name: " only when the name is non-empty, then trims the
     * final newline and outer spaces. For example, labels (A, 1) and ("", 2) give "A: 1\n2". A
     * null list gives "".
     */
    public String getExtraLabels(List<Component.LabelDesc> labels) {
        StringBuilder buf = new StringBuilder("");
        if (labels != null) {
            Component.LabelDesc labelDesc;
            for (int i = 0; i < labels.size(); i++) {
                labelDesc = labels.get(i);
                if (!TextUtils.isEmpty(labelDesc.name)) {
                    buf.append(labelDesc.name);
                    buf.append(": ");
                }
                buf.append(labelDesc.value);
                buf.append("\n");
            }
        }

        return buf.toString().trim();
    }

    private void fillStepPayDetailInfo(StepComponent.StepInfo stepInfo, ViewStub stepPayDetailContainerView) {
        // The panel is inflated only when there is at least one order price detail; otherwise the
        // stub stays uninflated and no panel is shown. Pay details are optional inside the panel.
        if (stepInfo.orderPriceDetails != null && stepInfo.orderPriceDetails.size() > 0) {
            View stepPayDetailView = stepPayDetailContainerView.inflate();
            ViewGroup orderPriceContainerView = (ViewGroup) stepPayDetailView.findViewById(R.id.order_price_detail_container);
            ViewGroup payDetailContainerView = (ViewGroup) stepPayDetailView.findViewById(R.id.order_pay_detail_container);
            View divider=stepPayDetailView.findViewById(R.id.order_pay_detail_divider);
            addView(orderPriceContainerView, stepInfo.orderPriceDetails);
            List<FeeInfo> payDetails = stepInfo.payDetails;
            if (payDetails != null && payDetails.size() > 0) {
                addView(payDetailContainerView, payDetails);
                // With pay details, the price section's bottom padding is dropped and the divider
                // separates the two sections. Without them, the price section is padded on all
                // four sides.
                orderPriceContainerView.setPadding(mPadding, mPadding, mPadding, 0);
                divider.setVisibility(View.VISIBLE);
                payDetailContainerView.setVisibility(View.VISIBLE);
            } else {
                orderPriceContainerView.setPadding(mPadding, mPadding, mPadding, mPadding);
                payDetailContainerView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inserts one row per fee at index i, so the rows keep list order at the front of the
     * container. A null or empty list, or a null container, adds nothing.
     */
    private void addView(ViewGroup container, List<FeeInfo> fees) {
        if (fees != null && !fees.isEmpty() && container != null) {
            for (int i = 0; i < fees.size(); i++) {
                FeeInfo feeInfo = fees.get(i);
                View paydetailItem = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_paydetail_item, container, false);
                TextView tv_payinfo_name = (TextView) paydetailItem.findViewById(R.id.tv_payinfo_name);
                setTextView(tv_payinfo_name, feeInfo.name);
                TextView tv_payinfo_value = (TextView) paydetailItem.findViewById(R.id.tv_payinfo_value);
                setTextView(tv_payinfo_value, feeInfo.value);
                Tools.applyCssStyle(tv_payinfo_name, feeInfo.css);
                Tools.applyCssStyle(tv_payinfo_value, feeInfo.css);
                // The highlight color is set after the CSS style, so it is the last text color
                // applied to the value.
                if (feeInfo.highLight) {
                    tv_payinfo_value.setTextColor(mContext.getResources().getColor(R.color.order_detail_highlight_text_color));
                }

                final AliImageView iconView = (AliImageView) paydetailItem.findViewById(R.id.order_pay_detail_icon);
                String iconUrl = feeInfo.icon;
                // The icon is shown only when a URL is present and is set to GONE otherwise.
                if (!TextUtils.isEmpty(iconUrl)) {
                    ImageManagerHelper.getInstance().loadImageUrl(iconUrl, iconView, iconView.getWidth(), iconView.getHeight(), false, 0);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }

                container.addView(paydetailItem, i);
            }
        }
    }

    public static class Factory implements ICellHolderFactory<StepHolder> {

        @Override
        public StepHolder create(Context context) {
            return new StepHolder(context);
        }
    }
}
