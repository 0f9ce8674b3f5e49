/*
 * Fetches a customer's saved delivery addresses from a remote API and turns them into
 * AddressOption objects for the trade flow. requestUserAddresses sends the scanned QR code through
 * the platform ApiService, which parses the reply into AddressResponse. AddressApiCallback unwraps
 * the reply's AddressWrapper into its AddressDto list and converts each entry to an AddressOption.
 * It then hands the resulting list to the caller's AddressCallback. A single shared manager is
 * created by a nested holder class.
 */
package com.alibaba.cun.pos.trade.manager;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.util.StringUtil;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CustomerAddressManager {

    private CustomerAddressManager(){

    }

    /**
     * The JVM initializes the holder class on first access, so the instance is created once
     * without explicit locking.
     */
    public static CustomerAddressManager getInstance(){
        return CustomerAddressManagerInstance.instance;
    }

    /**
     * The QR code is the only request parameter; the result arrives later through callback, not as
     * a return value.
     */
    public void requestUserAddresses(String qrCode, AddressCallback callback){
        Map<String,Object> map = new HashMap<>();
        map.put("qrCode", qrCode);
        BundlePlatform.getService(ApiService.class).sendRequest("mtop.cuntao.wireless.postrade.address.list", "1.0", new AddressApiCallback(callback), map, AddressResponse.class);
    }

    static class AddressApiCallback implements ApiFailureCallback, ApiSuccessCallback{

        AddressCallback callback;

        public AddressApiCallback(AddressCallback callback) {
            this.callback = callback;
        }

        /**
         * Failure reports null, not an empty list, so callers can tell a failed request from a
         * customer with no addresses.
         */
        @Override
        public void onFailure(int i, ResponseMessage responseMessage) {
            callback.onGotAddresses(null);
        }

        @Override
        public void onSuccess(int i, @NonNull Object o, Object... objects) {
            ArrayList<AddressOption> addressOptions = new ArrayList<>();
            AddressResponse addressResponse = (AddressResponse) o;
            // A missing wrapper or a missing list both give an empty result: a reply whose data is
            // null still calls onGotAddresses with a list of size 0.
            List<AddressDto> addressDtos = (addressResponse.getData() != null) ? addressResponse.getData().data : null;
            if(addressDtos != null){
                for(AddressDto addressDto : addressDtos){
                    addressOptions.add(addressDto.trans2AddressOption());
                }
            }
            callback.onGotAddresses(addressOptions);
        }
    }

    public interface AddressCallback{
        void onGotAddresses(ArrayList<AddressOption> addresses);
    }

    @Keep
    public static class AddressDto implements IMTOPDataObject {
        public String userId;
        public String addressId;
        public String fullName;
        public String country;
        public String province;
        public String city;
        public String area;
        public int status;
        public String devisionCode;
        public String town;
        public String townDivisionCode;
        public String addressDetail;
        public String phone;
        public String mobile;

        /**
         * Maps DTO fields onto the JSON keys AddressOption is built from; userId, status,
         * devisionCode and townDivisionCode are not carried over.
         */
        public AddressOption trans2AddressOption(){
            JSONObject json = new JSONObject();
            json.put("deliveryAddressId", StringUtil.defaultIfBlank(addressId));
            json.put("countryName", StringUtil.defaultIfBlank(country));
            json.put("provinceName", StringUtil.defaultIfBlank(province));
            json.put("cityName", StringUtil.defaultIfBlank(city));
            json.put("areaName", StringUtil.defaultIfBlank(area));
            json.put("townName", StringUtil.defaultIfBlank(town));
            json.put("addressDetail", StringUtil.defaultIfBlank(addressDetail));
            json.put("fullName", StringUtil.defaultIfBlank(fullName));
            json.put("tele", StringUtil.defaultIfBlank(phone));
            json.put("mobile", StringUtil.defaultIfBlank(mobile));
            // These last three entries are fixed values and do not depend on the DTO.
            json.put("agencyReceiveDesc", "");
            json.put("enableStation", true);
            json.put("enableMDZT", "");
            return new AddressOption(json);
        }
    }

    @Keep
    public static class AddressWrapper implements IMTOPDataObject {
        public List<AddressDto> data;
        public String message;
        public boolean success;
    }

    @Keep
    public static class AddressResponse extends BaseOutDo{

        public AddressWrapper data;

        /**
         * onSuccess casts the response to this class and reads this typed wrapper through getData.
         */
        @Override
        public AddressWrapper getData() {
            return this.data;
        }
    }


    static class CustomerAddressManagerInstance{
        private static final CustomerAddressManager instance = new CustomerAddressManager();

        private CustomerAddressManagerInstance() {
        }
    }

}
