/*
 * Handles the reply to an order-build request. The reply carries purchase components under
 * data.tradeResult.model and buyer details in several sibling objects under data. The components
 * are parsed with the context's buy engine, and the buyer details are collected into a
 * ConsumerInfo. When an address component is present, reporting to the context waits for the
 * customer address manager's lookup, whose results are merged into that component's options.
 * onSuccess fills the response, consumerInfo and addressComponent fields that onGotAddresses later
 * reads, so the two calls must happen in that order. In mock mode, success and failure both read a
 * local file instead of network data.
 */
package com.alibaba.cun.pos.trade.listener;

import com.alibaba.cun.pos.trade.PurchaseContext;
import com.alibaba.cun.pos.trade.data.ConsumerInfo;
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

public class BuildOrderListener implements CustomerAddressManager.AddressCallback, QueryListener {

    private PurchaseContext context;
    private String qrCode;
    private List<Component> response;
    /**
     * Buyer details sent with the components; null when the reply has no data object.
     */
    private ConsumerInfo consumerInfo;
    /**
     * First address component found in the parsed components, merged into once addresses arrive.
     */
    private AddressComponent addressComponent;

    public BuildOrderListener(PurchaseContext context, String qrCode) {
        this.context = context;
        this.qrCode = qrCode;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (PurchaseContext.getInstance().isMockMode()) {
            // Mock mode replaces the received bytes with the mock file contents.
            data = readMockData();
        }

        String str = QueryResponseHelper.parse(data);
        JSONObject jsonResult = JSONObject.parseObject(str);
        List<Component> components = null;
        if (jsonResult != null) {
            // Everything below is read from the data object; when it is absent, neither components
            // nor buyer details are produced.
            JSONObject jsonObject = jsonResult.getJSONObject("data");
            if (jsonObject != null) {
                JSONObject tradeResult = jsonObject.getJSONObject("tradeResult");
                if (tradeResult != null) {
                    BuyEngine buyEngine = context.buyEngine;
                    ComponentRuleSetting.registerRules(buyEngine);
                    // The buy engine parses only the model object nested under tradeResult, not
                    // the whole reply.
                    components = buyEngine.parse(tradeResult.getJSONObject("model"));
                }
                // Created whenever data exists, even if tradeResult is missing, so the context can
                // get buyer details with null components.
                consumerInfo = new ConsumerInfo();
                JSONObject relationObj = jsonObject.getJSONObject("userRelationWriteResult");
                if (relationObj != null) {
                    // With fastjson's getIntValue, a missing key gives 0 rather than null, so
                    // absent counts and amounts end up as zero.
                    consumerInfo.typeId = relationObj.getIntValue("typeId");
                    consumerInfo.operation = relationObj.getString("operation");
                }
                JSONObject scoreObj = jsonObject.getJSONObject("consumeDetailInStore");
                if (scoreObj != null) {
                    consumerInfo.buyedAmount = scoreObj.getIntValue("buyedAmount");
                    consumerInfo.buyedCount = scoreObj.getIntValue("buyedCount");
                    consumerInfo.paidAmount = scoreObj.getIntValue("paidAmount");
                }
                JSONObject simpleUser = jsonObject.getJSONObject("simpleUser");
                if (simpleUser != null) {
                    // The name is set only when the key is present, so any value already in the
                    // field is kept otherwise.
                    if (simpleUser.containsKey("nick")) {
                        consumerInfo.name = simpleUser.getString("nick");
                    }
                    consumerInfo.userId = simpleUser.getLong("userId");
                    consumerInfo.avatarUrl = simpleUser.getString("avatarUrl");
                    consumerInfo.userLevel = simpleUser.getString("userLevel");
                }
            }
        }

        //如果有地址，需要拉取现存的地址
        if (components != null) {
            for (Component component : components) {
                if (component instanceof AddressComponent) {
                    // Only the first address component is kept.
                    addressComponent = (AddressComponent) component;
                    break;
                }
            }
        }

        this.response = components;
        if (addressComponent != null) {
            // The address manager calls back into onGotAddresses on this object, which then does
            // the final report.
            CustomerAddressManager.getInstance().requestUserAddresses(StringUtil.defaultIfBlank(this.qrCode), this);
        } else {
            postSuccessMessage();
        }
    }

    private void postSuccessMessage() {
        // Sends the stored fields, so both report paths deliver the same components and buyer
        // details.
        context.onBuildOrderOver(response, consumerInfo);
    }

    @Override
    public void onFailure(String code, String msg, byte[] response) {
        if (PurchaseContext.getInstance().isMockMode()) {
            // In mock mode a failed request is turned into a success that reads the mock file.
            this.onSuccess(readMockData());
        } else {
            context.onBuildOrderFail(code, msg);
        }
    }

    private byte[] readMockData() {
        File path = new File(CunAppContext.getApplication().getFilesDir(), "purchaset_mock");
        byte[] data = IoUtil.readFile(path);
        if (data == null) {
            // A missing file yields an empty array so parsing still gets a non-null input.
            data = new byte[0];
        }
        return data;
    }

    @Override
    public void onGotAddresses(ArrayList<AddressOption> addressOptions) {
        //去重
        if (addressOptions != null) {
            // The component's own option list is extended, so the merged list reaches the context
            // through the stored components.
            List<AddressOption> existAddressOptions = addressComponent.getOptions();
            ListIterator<AddressOption> iterator = addressOptions.listIterator();
            while (iterator.hasNext()) {
                AddressOption option = iterator.next();
                for (AddressOption existAddressOption : existAddressOptions) {
                    // Duplicates are detected by id. Existing [a, b] plus fetched [b, c] removes b
                    // from the fetched list and appends c, giving [a, b, c].
                    if (StringUtil.equals(existAddressOption.getId(), option.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            existAddressOptions.addAll(addressOptions);
        }
        // Reports even if the lookup returned null, leaving the options as parsed.
        postSuccessMessage();
    }
}
