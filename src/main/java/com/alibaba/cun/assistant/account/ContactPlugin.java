/*
 * A WindVane JS plugin in module CUNContactHandler that returns the device's contacts. If
 * READ_CONTACTS is not granted, requestContacts fails the callback. Otherwise it walks each
 * contact, looks up that contact's phone numbers and nickname rows by contact id, and replies with
 * a JSON object whose "result" array holds a name and mobile for each contact. The nickname is
 * stored on MyContacts but not sent. addPermissByPermissionList is a separate helper that asks an
 * Activity for any permissions not yet granted.
 */
package com.alibaba.cun.assistant.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.browser.jsbridge.CunAbstractPlugin;
import com.taobao.browser.utils.WvApiPluginUtil;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.annotations.JavascriptInterface;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public  class ContactPlugin extends CunAbstractPlugin {

    @JavascriptInterface(module = "CUNContactHandler")
    public void  requestContacts(JSONObject param,final WVCallBackContext callback){

       List<MyContacts> mContactsList=new LinkedList<ContactPlugin.MyContacts>();
        // This only checks the permission; it never requests it, so the page gets a failure result
        // until the permission is granted.
        if (ContextCompat.checkSelfPermission(CunAppContext.getApplication(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            WvApiPluginUtil.packFailResult(callback);
            return;
        }

        ContentResolver contentResolver= CunAppContext.getApplication().getContentResolver();
        // With no projection or selection, this returns every column of every contact.
        Cursor cursor=contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);

        // For nickname-type Data rows, data1 holds the nickname text.
        String[] projection = {"_id","data1"};

        while(cursor.moveToNext()){
            MyContacts myContacts=new MyContacts();
            // This id drives both sub-queries. The phone query splices it into the selection text,
            // while the nickname query binds it as an argument.
            String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));

            myContacts.name=cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
            //通过查询到的Contacts的ID查询联系人的电话
            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            // Each number overwrites the last, so only the final phone survives. Dashes and spaces
            // are removed, so "12-34 56" becomes "123456". A contact with no phone keeps phone as
            // null.
            while (phoneCursor.moveToNext()) {
                myContacts.phone=phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replace(" ", "");
            }
            //查询note
            Cursor cursor01 = contentResolver.query(android.provider.ContactsContract.Data.CONTENT_URI, projection, "contact_id=? AND " + android.provider.ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/nickname'", new String[]{contactId}, null);
            // As with phones, the last nickname row wins.
            if (cursor01.moveToFirst()) {
                do {
                   myContacts.note=cursor01.getString(cursor01.getColumnIndex("data1"));
                } while (cursor01.moveToNext());
            }

            mContactsList.add(myContacts);
            // Both sub-cursors are closed after every contact, so cursors do not pile up across a
            // long contact list.
            phoneCursor.close();
            cursor01.close();
        }
        cursor.close();
        JSONObject json=new JSONObject();
        JSONArray array=new JSONArray();

        // Only name and mobile go into each entry; the note is left out.
        for(int i=0;i<mContactsList.size();i++){
            JSONObject newObj=new JSONObject();
            newObj.put("name", mContactsList.get(i).name);
            newObj.put("mobile", mContactsList.get(i).phone);

            array.add(newObj);
        }
        json.put("result", array);
        WvApiPluginUtil.packSuccessResult(json,callback);
    }

    public class MyContacts {
        String name;
        String phone;
        String note;
    }

    /**
     * Below API 23 this does nothing, because runtime permission requests begin at that level.
     * Only missing permissions are requested. For example, asking for READ_CONTACTS and CAMERA
     * with CAMERA already granted requests just READ_CONTACTS. If everything is granted, no
     * request is made. The answer returns to the activity under requestCode.
     */
    public void addPermissByPermissionList(Activity activity, String[] permissArray,
                                           int requestCode) {
        if (Build.VERSION.SDK_INT>=23) {
            List<String> permissionList=new ArrayList<String>();
            for (int i=0;i<permissArray.length;i++) {
                if (ContextCompat.checkSelfPermission(activity,permissArray[i])!=PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissArray[i]);
                }
            }
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(activity,permissionList.toArray(new String[permissionList.size()]),requestCode);
            }
        }

    }


}
