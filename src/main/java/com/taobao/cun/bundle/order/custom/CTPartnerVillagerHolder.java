/*
 * Renders one villager package row of a service order and routes its taps to order actions.
 * makeViewInternal inflates the row and wires the info zone and the two status buttons to this
 * holder. bindDataInternal stores the villager component and partner extra, then updateUi draws
 * the name, either price and quantity or the mobile, and the payment and pickup buttons. Tapping
 * the info zone builds a bottom dialog menu once, and its five buttons feed the same onClick. The
 * status buttons pass the component and this holder to ServiceOrderController, and updateManual
 * redraws only if that component is still the bound one.
 */
package com.taobao.cun.bundle.order.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.android.order.kit.component.common.AbsHolder;
import com.taobao.android.order.kit.render.ICellHolderFactory;
import com.taobao.android.order.kit.utils.Constants;
import com.taobao.android.order.kit.utils.TextPriceHelper;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.component.CunPartnerExtra;
import com.taobao.cun.bundle.order.component.CunVillagerComponent;
import com.taobao.cun.bundle.order.controller.ServiceOrderController;
import com.taobao.cun.bundle.order.util.OrderTraceUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.order.cell.OrderCell;
import com.taobao.order.component.ComponentTag;
import com.taobao.order.component.ComponentType;
import com.taobao.order.helper.PhoneHelper;

/**
 * The holder is itself the click listener, so one onClick serves both the row buttons and the menu
 * buttons. Row views are matched by reference and menu views by id.
 */
public class CTPartnerVillagerHolder extends AbsHolder<OrderCell> implements View.OnClickListener{

	private TextView name;
    private View infoZone;
    private TextView number;
    private TextView mobile;
    private TextView price;
    private TextView packageStatus;
    private TextView paymentStatus;
    private View separator;

    /**
     * Both are replaced on every bind and read later by onClick and updateUi, so they always
     * describe the most recently bound cell.
     */
    private CunVillagerComponent component;
    private CunPartnerExtra extra;

    /**
     * Each create call returns a new holder, so every row keeps its own views, menu and bound
     * component.
     */
    public static class Factory implements ICellHolderFactory<CTPartnerVillagerHolder> {
        @Override
        public CTPartnerVillagerHolder create(final Context context) {
            return new CTPartnerVillagerHolder(context);
        }
    }

	public CTPartnerVillagerHolder(Context context) {
		super(context);
	}


    //视图处理Start
	@Override
	public void onClick(View view) {

        // A click before any bind, or after a bind whose component had no package info, does
        // nothing. This guard also makes info non-null in every branch below.
        if (component == null || component.getPackageInfo() == null){
            return;
        }

        final CunVillagerComponent.PackageInfo info = component.getPackageInfo();

        //菜单项
        if (view == infoZone){
            // initMenu builds the dialog only on its first call and afterwards only refreshes the
            // name, so menu is never null when show() runs.
            initMenu(info.villagerName);
            menu.show();
        }//包裹状态按钮
        else if (view == packageStatus){
            // Both status buttons hand the bound component and this holder to the shared
            // ServiceOrderController instance. Nothing here changes the row directly; updateManual
            // is the public entry that redraws it for a given component.
            ServiceOrderController.getInstance().pickupPackage(component, this);
        }//支付状态按钮
        else if (view == paymentStatus){
            ServiceOrderController.getInstance().showPaymentInput(component, this);
        }
        //短信提醒
        else if (view.getId() == R.id.serviceorder_villager_notify){
            OrderTraceUtil.widgetUsed("menu_sOrderSMS", null);
            // The SMS reminder is keyed by the main Taobao order id together with the villager
            // mirror id.
            ServiceOrderController.getInstance().notifyPackageAvailable(view.getContext(), info.mainTaobaoOrderId, info.villagerMirrorId);
            menu.dismiss();
        }//村民地址
        else if (view.getId() == R.id.serviceorder_villager_view_address){
            OrderTraceUtil.widgetUsed("menu_viewVillagerAddress", null);
            ServiceOrderController.getInstance().requestVillagerAddress(view.getContext(), info);
            menu.dismiss();
        }//村民详情
        else if (view.getId() == R.id.serviceorder_villager_view_detail){
            OrderTraceUtil.widgetUsed("menu_viewVillagerDetail", null);
            // The detail page URL is built with host customer/detail and the villager mirror id as
            // the mirrorId parameter.
            RouterAnimHelper.route(getContext(), new UrlBuilder().
                    setHost("customer/detail")
                    .addParam("mirrorId", info.villagerMirrorId)
                    .build(), null);
            menu.dismiss();
        }//拨打电话
        else if(view.getId() == R.id.serviceorder_villager_dail){
            OrderTraceUtil.widgetUsed("menu_dial", null);
            // A blank mobile shows a toast instead of dialing. The dialog is dismissed in both
            // cases.
            if (StringUtil.isBlank(info.villagerMobile)){
                UIHelper.showToast(getContext(), R.drawable.toast_info, "村民电话为空");
            }else{
                PhoneHelper.callNumber(getContext(), info.villagerMobile);
            }
            menu.dismiss();
        }//取消
        else if(view.getId() == R.id.serviceorder_villager_cancel){
            menu.dismiss();
        }
	}

    @Override
    public View makeViewInternal(ViewGroup parent) {
        // The row is inflated with attachToRoot set to false, so the returned view is attached by
        // whoever called makeViewInternal.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.serviceorder_villager_item, parent, false);

        name = (TextView) view.findViewById(R.id.serviceorder_villager_name);
        infoZone = view.findViewById(R.id.serviceorder_info_zone);
        number = (TextView) view.findViewById(R.id.serviceorder_package_number);
        mobile = (TextView) view.findViewById(R.id.serviceorder_package_sensitive_mobile);
        price = (TextView) view.findViewById(R.id.serviceorder_package_price);
        packageStatus = (TextView) view.findViewById(R.id.serviceorder_package_status);
        paymentStatus = (TextView) view.findViewById(R.id.serviceorder_payment_status);
        separator = view.findViewById(R.id.serviceorder_separator);

        // Only these three row views get the listener here; the menu buttons are wired in initMenu
        // when the dialog is first built.
        infoZone.setOnClickListener(this);
        packageStatus.setOnClickListener(this);
        paymentStatus.setOnClickListener(this);

        return view;
    }

	@Override
    protected boolean bindDataInternal(OrderCell cell) {
        // The component is looked up by BIZ type and the CUN_VILLAGER tag. When it or its package
        // info is missing, the method returns false and skips updateUi, so updateUi never sees a
        // null info.
        component = (CunVillagerComponent) cell.getComponent(ComponentType.BIZ, ComponentTag.CUN_VILLAGER);
        extra = cell.getStorageComponent().getExtra();

        if (component == null || component.getPackageInfo() == null){
            return false;
        }

        updateUi();
        return true;
    }

	private void updateUi() {

		// isService is true only when extra exists and its serviceType is exactly the string "3".
		// A null extra or any other value takes the goods layout with price and quantity.
		boolean isService = extra != null && "3".equals(extra.serviceType);

		final CunVillagerComponent.PackageInfo info = component.getPackageInfo();

        //更新基本信息
        name.setText(info.villagerName);

        // The service layout hides price and quantity and shows the mobile. The goods layout does
        // the reverse: with quantity 2 the number reads "x2", and the price is "￥" plus
        // CunVillagerComponent.getPrice(totalAmount), set at size 14.
        if (isService){
            price.setVisibility(View.GONE);
            number.setVisibility(View.GONE);
            mobile.setVisibility(View.VISIBLE);
            mobile.setText(info.villagerMobile);
        }else{
            price.setVisibility(View.VISIBLE);
            number.setVisibility(View.VISIBLE);
            mobile.setVisibility(View.GONE);
            number.setVisibility(!isService ? View.VISIBLE : View.GONE);
            number.setText("x"+info.quantity);
            TextPriceHelper.setPriceText(price, "￥" + CunVillagerComponent.getPrice(info.totalAmount), true, 14);
        }

        //更新支付状态
        paymentStatus.setVisibility(View.GONE);
        // The button is hidden first, so a null payInfo or any status other than 1, 2 or 3 leaves
        // it hidden. Without this, a recycled row could keep the previous cell's button. Status 1
        // or 2 shows it enabled with the no-pay icon; status 3 shows it disabled with the paid
        // icon, so it no longer reaches onClick.
        if (info.payInfo != null){
            paymentStatus.setText(info.payInfo.text);

            //初始状态为未付款，或者支付中的交易状态显示成未付款
            if (info.payInfo.status == 1 || info.payInfo.status == 2){
                paymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_no_pay, 0, 0, 0);
                paymentStatus.setVisibility(View.VISIBLE);
                paymentStatus.setEnabled(true);
            }//已经支付
            else if (info.payInfo.status == 3){
                paymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_already_paid, 0, 0, 0);
                paymentStatus.setVisibility(View.VISIBLE);
                paymentStatus.setEnabled(false);
            }
        }

        //更新取货状态
        packageStatus.setVisibility(View.GONE);
        // The pickup button follows the same pattern. Status 1 shows it enabled, status 3 shows it
        // disabled with the picked icon, and status 5 or anything else leaves it hidden. The
        // separator below is visible only when both buttons ended up visible; otherwise it is
        // INVISIBLE and keeps its space.
        if (info.pickUpInfo != null){
            packageStatus.setText(info.pickUpInfo.text);

            //初始化状态为待取货
            if (info.pickUpInfo.status == 1){
                packageStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_package_available, 0, 0, 0);
                packageStatus.setVisibility(View.VISIBLE);
                packageStatus.setEnabled(true);
            }//已取货
            else if (info.pickUpInfo.status == 3){
                packageStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_package_picked, 0, 0, 0);
                packageStatus.setVisibility(View.VISIBLE);
                packageStatus.setEnabled(false);
            }//已签收
            else if (info.pickUpInfo.status == 5){
                packageStatus.setVisibility(View.GONE);
                packageStatus.setEnabled(false);
            }
        }

        //任一按钮不展示时，隐藏分隔符；
        separator.setVisibility(paymentStatus.getVisibility() ==  View.VISIBLE
                && packageStatus.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
	}

    /**
     * The check uses reference equality. If this holder has since been rebound to another cell,
     * the call is ignored, so an update for one component cannot repaint a row now showing
     * another.
     */
    public void updateManual(final CunVillagerComponent component) {
        if (this.component != component){
            return;
        }
        updateUi();
    }
	//视图处理End

    //菜单操作Start
    private Dialog menu;
    /**
     * menu and menuVillagerName are created together on the first initMenu call and reused for the
     * holder's lifetime.
     */
    private TextView menuVillagerName;

	protected void initMenu(String name) {

        // The dialog is built once per holder and its listeners are wired once; later calls skip
        // straight to the name update.
        if (menu == null){
            final View menuView = View.inflate(getContext(), R.layout.serviceorder_villager_menu, null);

            //操作按钮
            menuView.findViewById(R.id.serviceorder_villager_notify).setOnClickListener(this);
            menuView.findViewById(R.id.serviceorder_villager_view_address).setOnClickListener(this);
            menuView.findViewById(R.id.serviceorder_villager_view_detail).setOnClickListener(this);
            menuView.findViewById(R.id.serviceorder_villager_dail).setOnClickListener(this);
            menuView.findViewById(R.id.serviceorder_villager_cancel).setOnClickListener(this);

            // setClipToOutline exists only from API 21, so older devices skip outline clipping.
            if (Build.VERSION.SDK_INT >= 21){
                menuView.setClipToOutline(true);
            }

            menuVillagerName = (TextView) menuView.findViewById(R.id.serviceorder_villager_name);
            //菜单布局
            menu = new Dialog(getContext());
            menu.setContentView(menuView);
            menu.setCanceledOnTouchOutside(true);
            Window window = menu.getWindow();
            // A BitmapDrawable with a null bitmap draws nothing, so it replaces the dialog
            // window's default background and only the menu layout is drawn.
            window.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 95% of Constants.screen_width; for example, 1080 gives 1026 px. The
            // dialog is centered horizontally at the bottom, lifted by a vertical margin of 2.5%
            // of the container height.
            lp.width = (int) (Constants.screen_width * 0.95);
            lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            lp.verticalMargin = 0.025f;
            window.setAttributes(lp);
        }

        // This runs on every open because the reused dialog must show the name of the currently
        // bound villager; a blank name goes through StringUtil.defaultIfBlank.
        menuVillagerName.setText(StringUtil.defaultIfBlank(name));
    }

    //菜单操作End
}
