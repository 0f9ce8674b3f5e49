/*
 * Holds the timing marks of one page load and turns them into a JSON object in toString, with four
 * stages: onCreate, visible, usable and interactive. Each later stage's absolute time is beginTime
 * plus that mark's offset from createdTime, so beginTime and createdTime must both be set for the
 * stages to line up. A mark left at zero or below gives -1 in every field derived from it.
 */
package com.taobao.monitor.impl.data.newvisible;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVisibleData {

    private final String type = "native";

    private String url = "NULL";
    private long beginTime = 0;
    //onCreated Time
    private long createdTime = 0;
    //visibleTime
    private long visibleTime = 0;
    //Usable Time
    private long usableTime = 0;
    //interactiveTime
    private long interactiveTime = 0;
    //extend field is pageName
    private String extend = "";

    public void setUrl(String url){
        this.url = url;
    }

    public void setCreatedTime(long createdTime){
        this.createdTime = createdTime;
    }

    public void setVisibleTime(long visibleTime){
        this.visibleTime = visibleTime;
    }

    public void setUsableTime(long usableTime){
        this.usableTime = usableTime;
    }

    public void setInteractiveTime(long interactiveTime){
        this.interactiveTime = interactiveTime;
    }

    public void setBeginTime(long beginTime){
        this.beginTime = beginTime;
    }

    public void setExtend(String extend){
        this.extend = extend;
    }

    @Override
    public String toString() {

        JSONObject leoWebJsonObject = new JSONObject();
        // A JSONException from any put skips the remaining fields, and the partly filled object is
        // still returned as text.
        try {
            leoWebJsonObject.put("type", type);
            leoWebJsonObject.put("url", url);
            leoWebJsonObject.put("pageName", extend);
            JSONArray stages = new JSONArray();
            JSONObject createObject = new JSONObject();
            createObject.put("stageName", "onCreate");
            createObject.put("beginTime", beginTime);
            createObject.put("createdTime", createdTime);
            // The onCreate stage ends at beginTime, so its endTime equals its beginTime;
            // createdTime is emitted as the raw value.
            createObject.put("endTime", beginTime);
            stages.put(createObject);

            JSONObject visbleObject = new JSONObject();
            visbleObject.put("stageName", "visible");
            visbleObject.put("beginTime", beginTime);
            // Example: beginTime 1000, createdTime 200 and visibleTime 500 give visibleDuration
            // 300 and endTime 1300. A visibleTime of 0 gives -1 for both.
            visbleObject.put("visibleDuration", (visibleTime <= 0) ? -1 : (visibleTime - createdTime));
            visbleObject.put("endTime", (visibleTime <= 0) ? -1 : (beginTime + (visibleTime - createdTime)));
            stages.put(visbleObject);

            JSONObject usableObject = new JSONObject();
            usableObject.put("stageName", "usable");
            // Usable begins where visible ended, so this is -1 whenever visibleTime is unset, even
            // if usableTime is set.
            usableObject.put("beginTime", (visibleTime <= 0) ? -1 : (beginTime + (visibleTime - createdTime)));
            usableObject.put("usableDuration", (usableTime <= 0) ? -1 : (usableTime - createdTime));
            usableObject.put("endTime", (usableTime <= 0) ? -1 : (beginTime + (usableTime - createdTime)));
            stages.put(usableObject);

            JSONObject interactiveObject = new JSONObject();
            interactiveObject.put("stageName", "interactive");
            // Interactive begins at the usable end time and is likewise -1 when usableTime is
            // unset.
            interactiveObject.put("beginTime", (usableTime <= 0) ? -1 : (beginTime + (usableTime - createdTime)));
            interactiveObject.put("interactiveDuration", (interactiveTime <= 0) ? -1 : (interactiveTime - createdTime));
            interactiveObject.put("endTime", (interactiveTime <= 0) ? -1 : (beginTime + (interactiveTime - createdTime)));
            stages.put(interactiveObject);
            leoWebJsonObject.put("stages", stages);

        }catch (Exception e){
        }

        return leoWebJsonObject.toString();
    }

    public String getType() {
        return type;
    }
}
