/*
 * A small item record (id, name, picture and price, all strings) that converts to and from a JSON
 * object string. The two methods use the same four keys, so toJson output can be read back by
 * fromJson.
 */
package com.taobao.cun.bundle.atm;

import org.json.JSONException;
import org.json.JSONObject;

public class AtmTradeFocus {

    public String id;
    public String name;
    public String pic;
    public String price;

    public AtmTradeFocus(String id, String name, String pic, String price) {
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.price = price;
    }

    /**
     * org.json drops a key whose value is null, so null fields are left out of the output and not
     * written as JSON null.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("name", name);
            object.put("pic", pic);
            object.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * optString returns an empty string for a missing key, so a field that was null before toJson
     * comes back as "". Input that is not a JSON object, including null, returns null instead of
     * throwing.
     */
    public static AtmTradeFocus fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String id = object.optString("id");
            String name = object.optString("name");
            String pic = object.optString("pic");
            String price = object.optString("price");
            return new AtmTradeFocus(id, name, pic, price);
        } catch (Exception e) {
            //do nothing
        }
        return null;
    }
}
