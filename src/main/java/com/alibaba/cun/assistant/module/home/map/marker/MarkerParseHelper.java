/*
 * Turns one CunAnnotationData into a map marker by reading string fields from its JSON params and
 * choosing a marker type from annoType. Null data, null params or a blank annoType yield null
 * instead of a marker. Each recognised type copies only the fields it draws, and every value is
 * passed to CunMapMarkerBuilder.Builder as the raw string.
 */
package com.alibaba.cun.assistant.module.home.map.marker;

import com.alibaba.cun.assistant.module.home.map.model.bean.CunAnnotationData;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.StringUtil;

public class MarkerParseHelper {

    public static CunMapMarkerBuilder parseMarkerData(CunAnnotationData cunAnnotationData) {
        if(cunAnnotationData==null){
            return null;
        }

        JSONObject params = cunAnnotationData.params;
        if(params==null){
            return null;
        }

        CunMapMarkerBuilder.Builder builder = new CunMapMarkerBuilder.Builder();
        //解析数据
        String annoType = params.getString("annoType");
        String annoName = params.getString("annoName");
        String annoImageName = params.getString("annoImageName");
        String annoTextSize = params.getString("annoTextSize");
        String annoTextColor = params.getString("annoTextColor");
        String annoTextHeight = params.getString("annoTextHeight");
        String annoIconWidth = params.getString("annoIconWidth");
        String annoIconHeight = params.getString("annoIconHeight");
        String annoImageUrl = params.getString("annoImageUrl");
        String roundAnnotationFillColor = params.getString("roundAnnotationFillColor");

        // Only annoType is required; all the other fields may be null at this point.
        if(StringUtil.isBlank(annoType)){
            return null;
        }

        // Tag, position and a fixed radius of 0.5 are set before the switch, so every type gets
        // them, unknown ones included.
        builder.setTag(cunAnnotationData.getAnnotationInfo());
        builder.setLatLng(cunAnnotationData.getLatLng());
        builder.setRadius(0.5f);
        switch (annoType){
            // Text-only marker: the name plus text styling, with no icon.
            case "label":
                builder.setMarkerType(CunMapMarkerBuilder.MarkerType.TEXT_MARKER);
                builder.setTitle(annoName);
                builder.setTextColor(annoTextColor);
                builder.setTextSize(annoTextSize);
                builder.setTextHeight(annoTextHeight);
                break;
            // Icon-only marker: both the local image name and the remote URL are passed, plus the
            // icon size.
            case "image":
                builder.setMarkerType(CunMapMarkerBuilder.MarkerType.IMAGE_MARKER);
                builder.setDefineIcon(annoImageName);
                builder.setImageUrlIcon(annoImageUrl);
                builder.setIconWidth(annoIconWidth);
                builder.setIconHeight(annoIconHeight);
                break;
            // Combines all the text fields of label with all the icon fields of image.
            case "normal":
                builder.setMarkerType(CunMapMarkerBuilder.MarkerType.DEFINE_MARKER);
                builder.setTitle(annoName);
                builder.setDefineIcon(annoImageName);
                builder.setImageUrlIcon(annoImageUrl);
                builder.setTextColor(annoTextColor);
                builder.setTextSize(annoTextSize);
                builder.setTextHeight(annoTextHeight);
                builder.setIconWidth(annoIconWidth);
                builder.setIconHeight(annoIconHeight);
                break;
            // The round marker takes its own fill colour and icon size, but no icon image.
            case "round":
                builder.setMarkerType(CunMapMarkerBuilder.MarkerType.ROUND_MARKER);
                builder.setTitle(annoName);
                builder.setFillColor(roundAnnotationFillColor);
                builder.setTextColor(annoTextColor);
                builder.setTextSize(annoTextSize);
                builder.setIconWidth(annoIconWidth);
                builder.setIconHeight(annoIconHeight);
                builder.setTextHeight(annoTextHeight);
                break;
            // myStore and homeTool read the same icon fields as image and differ only in the
            // marker type they set.
            case "myStore":
                builder.setMarkerType(CunMapMarkerBuilder.MarkerType.STORE_MARKER);
                builder.setDefineIcon(annoImageName);
                builder.setImageUrlIcon(annoImageUrl);
                builder.setIconWidth(annoIconWidth);
                builder.setIconHeight(annoIconHeight);
                break;
            case "homeTool":
                builder.setMarkerType(CunMapMarkerBuilder.MarkerType.HOME_TOOL);
                builder.setDefineIcon(annoImageName);
                builder.setImageUrlIcon(annoImageUrl);
                builder.setIconWidth(annoIconWidth);
                builder.setIconHeight(annoIconHeight);
                break;
            // An unrecognised annoType still builds a marker with tag, position and radius, but
            // sets no type or content here.
            default:
                break;
        }
        return builder.build();
    }
}
