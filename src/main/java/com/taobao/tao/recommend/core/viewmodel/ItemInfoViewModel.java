/*
 * Turns a RecommendItemModel into display data for one product cell: title, image, price text with
 * sized spans, an optional second price, tags and an optional recommendation reason. The basic
 * constructor fills these and sizes the cell from CommConfig.itemWidth plus dimension resources.
 * The three-argument constructor runs the basic one first, then picks a tag from the result's tag
 * map. As an IMultiple, its height can be raised by ItemInfoViewModel's container, which sets
 * changeHeightToAdjust.
 */
package com.taobao.tao.recommend.core.viewmodel;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.taobao.tao.recommend.R;
import com.taobao.tao.recommend.core.impl.IMultiple;
import com.taobao.tao.recommend.model.RecommendDataModel;
import com.taobao.tao.recommend.model.RecommendItemModel;
import com.taobao.tao.recommend.model.TagModel;
import com.taobao.tao.recommend.util.CommConfig;

import java.util.HashMap;
import java.util.Map;

public class ItemInfoViewModel extends RecommendViewModel<RecommendItemModel> implements IMultiple {

    //商品信息
    public String title;
    public int viewHeight;
    public int viewWidth;
    public String picUrl;
    public String itemId;
    public String targetUrl;

    //价格信息
    public SpannableString price;
    public String price2;

    //标签信息
    public String detailTips;
    public TagModel normalTag;
    public TagModel bigSaleTag;

    //推荐理由信息
    public boolean sku = false;
    public boolean hasRrecommentReason = false;
    public String recExc;

    //组装高度后是否需要改变viewHeight
    public boolean changeHeightToAdjust = false;


    public boolean hasShow = false;

    /**
     * 切换样式2的标识
     */
    public boolean changeToState2 = false;

    public ItemInfoViewModel(Context mContext, RecommendItemModel recommendItemModel) {
        super(mContext, recommendItemModel);

        title = recommendItemModel.getTitle();
        // Titles of 11 characters or fewer get a trailing newline, so the text always reaches a
        // second line.
        if (!TextUtils.isEmpty(title) && title.length() <= 11) {
            title = title + "\n";
        }

        itemId = recommendItemModel.getItemId();
        picUrl = recommendItemModel.getPicUrl();

        // getPrice may set price2, so the channel check must come after it for the REC_SHOP
        // channel to end with no second price.
        getPrice(recommendItemModel.getMarketPrice(), recommendItemModel.getNormalPrice());

        if ("REC_SHOP".equals(CommConfig.currentChannelId)) {
            price2 = null;
        }
        targetUrl = recommendItemModel.getTargetUrl();

        viewWidth = CommConfig.itemWidth;
        // Height is a square image area as wide as the cell, plus the fixed info area below it.
        viewHeight = viewWidth + mResource.getDimensionPixelSize(R.dimen.recomment_iteminfo_area_height);

        Map map = recommendItemModel.getExtMap();
        if (map != null && !map.isEmpty()) {

            // sku is true whenever the key holds any non-null value, whatever that value is.
            sku = map.get("sku") != null;

            if (map.containsKey("tips") && map.get("tips") != null) {
                detailTips = map.get("tips").toString();
            }


            // Only type 1 items can show a reason, and a non-empty recExc adds the reason strip
            // height. With a null or empty ext map none of this runs and hasRrecommentReason stays
            // false.
            if (recommendItemModel.getType() == 1) {
                if (map.containsKey("recExc") && map.get("recExc") != null) {
                    recExc = map.get("recExc").toString();

                    if (!TextUtils.isEmpty(recExc)) {
                        hasRrecommentReason = true;
                        viewHeight += mResource.getDimensionPixelSize(R.dimen.recomment_iteminfo_reason_height);
                    } else {
                        hasRrecommentReason = false;
                    }
                } else {
                    hasRrecommentReason = false;
                }
            } else {
                hasRrecommentReason = false;
            }
        }


    }


    public void changeState(boolean istate2) {
        this.changeToState2 = istate2;
    }

    /**
     * 用于获取跟踪信息
     */
    public Map<String, String> getTrackInfo() {
        // index, scm and pvid come from the base class and must be set before this is called; null
        // values are stored as null.
        Map<String, String> trackData = new HashMap<String, String>();
        trackData.put("index", "" + index);
        trackData.put("item_id", itemId);
        trackData.put("trigger_item_id", originalData.getTriggerItem());
        trackData.put("scm", scm);
        trackData.put("pvid", pvid);

        return trackData;
    }

    /**
     * 根据结果中的标签配置设置标签
     */
    public ItemInfoViewModel(Context context, RecommendItemModel recommendItemModel, RecommendDataModel.RecommendModel.ResultModel mResultModel) {
        this(context, recommendItemModel);
        // The tag key is the part before the first comma, so a tag of "a,b" looks up "a". Any
        // early return below ends the constructor and also skips the detailTips step at the end.
        if (mResultModel.getTagMap() != null && !mResultModel.getTagMap().isEmpty() && !TextUtils.isEmpty(recommendItemModel.getTag())) {

            String tagKey;
            if(recommendItemModel.getTag().contains(",")){
                tagKey = recommendItemModel.getTag().split(",")[0];
            }else{
                tagKey = recommendItemModel.getTag();
            }

            Map<String, String> currenttag = (Map) mResultModel.getTagMap().get(tagKey);
            if (currenttag == null || currenttag.isEmpty()) {
                return;
            }

            //图片
            if (currenttag.containsKey("height") && currenttag.containsKey("width") && currenttag.containsKey("picUrl")) {
                try {
                    String picUrl = currenttag.get("picUrl");
                    // Sizes are halved, then scaled to at most 12 high keeping the ratio: 120 by
                    // 40 becomes 60 by 20, then 36 by 12. A null or non-numeric size throws, which
                    // is swallowed and leaves bigSaleTag null.
                    int height = Integer.valueOf(currenttag.get("height")) / 2;
                    int width = Integer.valueOf(currenttag.get("width")) / 2;
                    if (height <= 0 || width <= 0 || TextUtils.isEmpty(picUrl)) {
                        return;
                    }

                    if (height > 12) {
                        int targetHeight = 12;
                        width = (int) (((float) width / height) * targetHeight);
                        height = targetHeight;
                    }

                    bigSaleTag = new TagModel(picUrl, width, height);

                } catch (Exception e) {
                }

            }//文案
            else if (currenttag.containsKey("text") && currenttag.containsKey("textColor") && currenttag.containsKey("bgColor")) {
                // An entry that also has the image keys takes the image branch instead of this
                // one.
                normalTag = new TagModel(currenttag.get("text"), currenttag.get("textColor"), currenttag.get("bgColor"));
            }

        }

        //详情Tips
        if (!TextUtils.isEmpty(detailTips)) {
            // Detail tips replace any text tag chosen above, shown as grey text on a fully
            // transparent background.
            normalTag = new TagModel(detailTips, "#999999", "#00000000");
        }
    }

    /**
     * 价格
     */
    private void getPrice(String marketprice, String normalprice) {
        String strPrice1;
        String strPrice2;
        // With only normalprice, it becomes the main price and there is no second price. With
        // neither, price and price2 stay null. Otherwise marketprice is the main price, and the
        // integer part of normalprice, if it has a '.' after its first character, is the second.
        // Example: "129.00" and "199.50" give "129" and "199".
        if (TextUtils.isEmpty(marketprice) && !TextUtils.isEmpty(normalprice)) {
            strPrice1 = split0(normalprice);
            strPrice2 = "";
        } else if (TextUtils.isEmpty(marketprice) && TextUtils.isEmpty(normalprice)) {
            return;
        } else {
            strPrice1 = split0(marketprice);

            if (!TextUtils.isEmpty(normalprice)) {
                int doorIndex = normalprice.indexOf(".");
                if (doorIndex > 0) {
                    strPrice2 = normalprice.substring(0, doorIndex);
                } else {
                    strPrice2 = "";
                }
            } else {
                strPrice2 = "";
            }
        }

        // A combined length of 7 or more drops the second price; for example "1299" plus "1599" is
        // 8 characters.
        if ((strPrice1 + strPrice2).length() >= 7) {
            strPrice2 = null;
        }

        String strTotalPrice = '\uFFE5' + strPrice1;

        // The currency sign is 13dp, the integer part 18dp, and the '.' with its decimals 13dp.
        // For ￥9.90 the dot is at index 2, giving spans [0,1), [1,2) and [2,5); without a dot, all
        // the digits are 18dp.
        int doorValue = strTotalPrice.indexOf(".");
        SpannableString span = new SpannableString(strTotalPrice);
        AbsoluteSizeSpan sizeSpanSmall = new AbsoluteSizeSpan(13, true);
        span.setSpan(sizeSpanSmall, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (doorValue > 0) {
            AbsoluteSizeSpan sizeSpanBig = new AbsoluteSizeSpan(18, true);
            span.setSpan(sizeSpanBig, 1, doorValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpanValueSmall = new AbsoluteSizeSpan(13, true);
            span.setSpan(sizeSpanValueSmall, doorValue, strTotalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            AbsoluteSizeSpan sizeSpanBig = new AbsoluteSizeSpan(18, true);
            span.setSpan(sizeSpanBig, 1, strTotalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        price = span;

        //第二价格添加到最后
        if (!TextUtils.isEmpty(strPrice2)) {
            price2 = '\uFFE5' + strPrice2;
        }
    }

    /**
     * Removes a trailing ".00" or ".0": "129.00" becomes "129", "9.0" becomes "9", and "9.90" is
     * kept.
     */
    private String split0(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        if (value.endsWith(".00")) {
            return value.replace(".00", "");

        } else if (value.endsWith(".0")) {
            return value.replace(".0", "");
        }
        return value;
    }

    @Override
    public int getHeight() {
        return viewHeight;
    }

    @Override
    public void setHeight(int height) {

        // The flag is raised only on a real change, so an unchanged height leaves the cell
        // unmarked.
        if (viewHeight != height) {
            changeHeightToAdjust = true;
            viewHeight = height;
        }
    }

    @Override
    public int getWidth() {
        return viewWidth;
    }

    @Override
    public void setWidth(int width) {
        viewWidth = width;
    }

    @Override
    public int getViewModelType() {
        return ViewModelType.ITEMINFO;
    }

    @Override
    public String getViewType() {
        return "item_info";
    }
}
