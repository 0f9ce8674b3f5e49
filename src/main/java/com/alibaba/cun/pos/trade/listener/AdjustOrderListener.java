/*
 * Handles the reply to an order-adjust request by turning the response bytes into purchase
 * components with the context's buy engine, then hands them to the context through
 * onAdjustOrderOver. When the components include an address component, the report waits until the
 * customer address manager has returned the user's saved addresses. Those addresses are merged
 * into that component first. onSuccess stores the response and addressComponent fields and
 * onGotAddresses reads them, so the address callback depends on onSuccess having run before it. In
 * mock mode, both success and failure read a local file in place of the network data.
 */
package com.alibaba.cun.pos.trade.listener;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.helper.QueryResponseHelper;
import com.alibaba.cun.pos.trade.manager.CustomerAddressManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.IoUtil;
import com.taobao.cun.util.StringUtil;
import com.taobao.tao.purchase.network.QueryListener;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Implements both callbacks so one object carries the parsed result across the asynchronous
 * address lookup.
 */
public class AdjustOrderListener implements CustomerAddressManager.AddressCallback, QueryListener {

    private PurchaseContext context;
    private String qrCode;
    /**
     * Components kept from onSuccess so that onGotAddresses can report them later; null when the
     * response could not be parsed.
     */
    private List<Component> response;
    /**
     * First address component in the response; its option list is extended in place with the
     * fetched addresses.
     */
    private AddressComponent addressComponent;

    public AdjustOrderListener(PurchaseContext context, String qrCode) {
        this.context = context;
        this.qrCode = qrCode;
    }

    @Override
    public void onSuccess(byte[] data) {
        // Mock mode discards the received bytes and uses the contents of the mock file.
        if (PurchaseContext.getInstance().isMockMode()) {
            data = readMockData();
        }

        String str = QueryResponseHelper.parse(data);
        JSONObject jsonResult = JSONObject.parseObject(str);
        List<Component> components = null;
        if (jsonResult != null) {
            BuyEngine buyEngine = context.buyEngine;
            // Rules are registered on the engine before every parse, so the engine is set up
            // whichever listener uses it first.
            ComponentRuleSetting.registerRules(buyEngine);
            components = buyEngine.parse(jsonResult);
        }

        //如果有地址，需要拉取现存的地址
        if (components != null) {
            for (Component component : components) {
                // Only the first address component is used; the loop stops at it.
                if (component instanceof AddressComponent) {
                    addressComponent = (AddressComponent) component;
                    break;
                }
            }
        }

        this.response = components;
        if (addressComponent != null) {
            // The reply comes back through onGotAddresses on this listener, which then reports to
            // the context.
            CustomerAddressManager.getInstance().requestUserAddresses(StringUtil.defaultIfBlank(this.qrCode), this);
        } else {
            postSuccessMessage(components);
        }
    }

    private void postSuccessMessage(List<Component> components) {
        context.onAdjustOrderOver(components);
    }

    @Override
    public void onFailure(String code, String msg, byte[] response) {
        if (PurchaseContext.getInstance().isMockMode()) {
            // In mock mode a failed request is handled as a success using the mock file.
            this.onSuccess(readMockData());
        } else {
            context.onAdjustOrderFail(code, msg);
        }
    }

    private byte[] readMockData() {
        File path = new File(CunAppContext.getApplication().getFilesDir(), "purchaset_mock");
        byte[] data = IoUtil.readFile(path);
        // A missing or unreadable file gives an empty array, so the parser still receives a
        // non-null input.
        if (data == null) {
            data = new byte[0];
        }
        return data;
    }

    @Override
    public void onGotAddresses(ArrayList<AddressOption> addressOptions) {
        //去重
        if (addressOptions != null) {
            // The existing option list is changed in place, so the merged addresses reach the
            // context through the component itself.
            List<AddressOption> existAddressOptions = addressComponent.getOptions();
            ListIterator<AddressOption> iterator = addressOptions.listIterator();
            while (iterator.hasNext()) {
                AddressOption option = iterator.next();
                for (AddressOption existAddressOption : existAddressOptions) {
                    // Fetched options are matched on id. With existing ids [a, b] and fetched [b,
                    // c], b is removed and only c is appended, giving [a, b, c].
                    if (StringUtil.equals(existAddressOption.getId(), option.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            existAddressOptions.addAll(addressOptions);
        }
        // Reports even when the lookup returned null, in which case the address options are left
        // as parsed.
        postSuccessMessage(response);
    }
}
