/*
 * Opens the system "insert contact" screen prefilled from a JSON payload and reports the user's
 * outcome back to the page. addContact parses the payload, turns its "contactInfo" object into a
 * ContactBean, builds an ACTION_INSERT intent that carries contact data rows, stores the callback
 * under a fixed request code and starts the activity for result. When the activity returns,
 * onActivityResult looks up the stored callback by request code, maps the result code to success
 * or a cancel error, and removes the entry. onDestroy clears any callback still waiting.
 */
package com.taobao.browser.jsbridge;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.bean.ContactBean;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.bundle.annotations.JavascriptInterface;
import com.taobao.cun.jsbridge.CunAbstractPlugin;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;

public class CunContactPlugin extends CunAbstractPlugin{

    /**
     * Request code used both to start the insert screen and to key its callback in mWvCallBackMap;
     * onActivityResult dispatches only this value.
     */
    private static final int REQUEST_CODE_INSERTCONTACT = 2001;// 插入通讯录
    /**
     * Holds at most one pending callback per request code, so a later put under the same code
     * replaces the earlier one.
     */
    private final SparseArray<WVCallBackContext> mWvCallBackMap = new SparseArray<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request codes that have no stored callback are ignored, including results
        // meant for other plugins of the same activity.
        WVCallBackContext callBack = mWvCallBackMap.get(requestCode);
        if (callBack == null) {
            return;
        }

        switch (requestCode) {

            case REQUEST_CODE_INSERTCONTACT:
                onAddContactActivityResult(resultCode, data, callBack);
                break;

        }

        // Removing after dispatch answers a callback at most once. A result code other than OK or
        // CANCELED sends nothing but still drops the entry.
        mWvCallBackMap.remove(requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops callbacks still waiting on a result so they are not held beyond the plugin's life.
        mWvCallBackMap.clear();
    }

    @JavascriptInterface(module = "CUNContact")
    public void addContact(String paramsJson, WVCallBackContext callback) {

        JSONObject json;
        try {
            // Malformed JSON answers the page with an error and returns before any intent is
            // built.
            json = JSONObject.parseObject(paramsJson);
        } catch (Exception e) {
            Logger.log(e);
            WvApiPluginUtil.packJsResult(WvApiPluginUtil.CODE_ERROR, "ParamsJson格式非法", null, callback);
            return;
        }

        //原生插入

        if (mContext instanceof  Activity) {

            // A missing contactInfo object still opens the insert screen, because buildContact
            // returns an empty bean for null. The callback is stored before the launch so that
            // onActivityResult can find it.
            Activity activity = (Activity) mContext;

            // 保存联系人
            Intent addContactIntent = buildInsertContactIntent(buildContact(json.getJSONObject("contactInfo")));
            // 保存回调
            mWvCallBackMap.put(REQUEST_CODE_INSERTCONTACT, callback);

            try {
                // If the launch throws, for example when no app handles the insert action, the
                // page gets an error; the stored entry stays until it is replaced or onDestroy
                // clears it.
                activity.startActivityForResult(addContactIntent, REQUEST_CODE_INSERTCONTACT);
            } catch (Exception e) {
                Logger.log(e);
                WvApiPluginUtil.packJsResult(WvApiPluginUtil.CODE_ERROR, "未知异常", null, callback);
            }

        } else {
            // A non-Activity context cannot start an activity for result, so the page gets an
            // error right away.
            WvApiPluginUtil.packJsResult(WvApiPluginUtil.CODE_ERROR, "未知异常", null, callback);
        }
    }

    /**
     * Maps the insert screen's result code to the JS answer: RESULT_OK sends a simple success,
     * RESULT_CANCELED sends an error saying the user canceled the save, and any other code sends
     * nothing. The returned intent is not read.
     */
    private void onAddContactActivityResult(int resultCode, Intent data, @NonNull WVCallBackContext callback) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                callback.success(WvApiPluginUtil.toResultSimpleSuccess());
                break;

            case Activity.RESULT_CANCELED:
                WvApiPluginUtil.packJsResult(WvApiPluginUtil.CODE_ERROR, "用户取消保存", null, callback);
                break;

        }
    }


    /**
     * Copies the eleven string fields of contactInfo into a ContactBean. Absent keys read as null
     * through getString, and a null object yields a bean built with no fields set.
     */
    private static ContactBean buildContact(JSONObject json) {

        ContactBean.Builder builder = new ContactBean.Builder();
        if (json == null) {
            return builder.build();
        }

        builder.setName(json.getString("name")) // 用户名
                .setTitle(json.getString("title")) // 职位
                .setDepartment(json.getString("department")) // 归属部门
                .setMobile(json.getString("mobile")) // 手机号
                .setPhone(json.getString("phone")) // 电话
                .setEmail(json.getString("email")) // 邮箱
                .setCompany(json.getString("company")) // 归属公司
                .setStreet(json.getString("street")) // 街道地址
                .setCity(json.getString("city")) // 城市
                .setState(json.getString("state")) // 省
                .setCountry(json.getString("country")); // 国家

        return builder.build();
    }

    /**
     * Turns the bean into an ACTION_INSERT intent on the contacts URI. The name goes in the NAME
     * extra, and the other fields become ContentValues rows in the DATA extra list, each tagged
     * with its MIMETYPE and a type column.
     */
    private static Intent buildInsertContactIntent(ContactBean contactBean) {

        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI); //添加Action属性
        Bundle bundle = new Bundle();
        bundle.putString(ContactsContract.Intents.Insert.NAME, contactBean.getName()); //添加联系人姓名

        ArrayList<ContentValues> values = new ArrayList<>();
        ContentValues contentValues;

        // 公司+部门+职位
        contentValues = new ContentValues(); //添加职位信息
        // The organization row is always added, even when title, department and company are all
        // empty.
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.Organization.TITLE, contactBean.getTitle()); // 职位名称
        contentValues.put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, contactBean.getDepartment()); // 部门
        contentValues.put(ContactsContract.CommonDataKinds.Organization.COMPANY, contactBean.getCompany()); // 公司
        contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
        values.add(contentValues);

        // 手机号
        if (!TextUtils.isEmpty(contactBean.getMobile())) {
            // Phone and email rows are added only for non-empty values. A payload with just a
            // mobile number yields three rows: organization, mobile phone and address.
            contentValues = new ContentValues();
            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE); //插入MimeType类型
            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactBean.getMobile()); //添加联系人号码
            contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE); // 手机类型
            values.add(contentValues);
        }

        // 固定电话
        if (!TextUtils.isEmpty(contactBean.getPhone())) {
            contentValues = new ContentValues();
            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE); //插入MimeType类型
            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactBean.getPhone()); //添加联系人号码
            // The landline number is stored with the home phone type, which keeps it distinct from
            // the mobile row.
            contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Phone.TYPE_HOME); // 电话
            values.add(contentValues);
        }

        // 邮箱
        if (!TextUtils.isEmpty(contactBean.getEmail())) {
            contentValues = new ContentValues();
            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE); //添加Email
            contentValues.put(ContactsContract.CommonDataKinds.Email.DATA, contactBean.getEmail());
            contentValues.put(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            values.add(contentValues);
        }

        // 地址
        contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE); //插入地址信息
        // The address row is also unconditional. Its formatted address comes from the bean, while
        // country, region, city and street are set as separate columns.
        contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, contactBean.getFormattedAddress());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, contactBean.getCountry());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION, contactBean.getState());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, contactBean.getCity());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, contactBean.getStreet());
        contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        values.add(contentValues);

        // 提交
        bundle.putParcelableArrayList(ContactsContract.Intents.Insert.DATA, values);
        // Asks the contacts editor to finish after saving, so control returns to the calling
        // activity and its onActivityResult instead of staying on the saved contact.
        bundle.putBoolean("finishActivityOnSaveCompleted", true);
        intent.putExtras(bundle);

        return intent;
    }

}
