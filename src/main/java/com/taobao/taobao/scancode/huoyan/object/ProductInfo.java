/*
 * Extends BarcodeResult with a product picture, title, offline price, online price and online
 * title, all filled lazily from the inherited card list. Each getter calls parseCards while its
 * own field is still empty, so the first read fills every field the cards supply. Price getters
 * turn the stored text into a float or throw, and hasAnyPrice reduces both prices to one boolean.
 */
package com.taobao.taobao.scancode.huoyan.object;

import android.text.TextUtils;

import java.util.List;

public class ProductInfo extends BarcodeResult {
    private static final long serialVersionUID = -972301950771611348L;

    private String pic;
    private String title;
    private String offLinePrice;
    private String onLinePrice;
    private String onLineTitle;

    /**
     * While pic stays empty, for example when no type-1 card exists, every call runs parseCards
     * over the whole card list again.
     */
    public String getPic() {
        if (TextUtils.isEmpty(pic)) {
            parseCards();
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            parseCards();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 识别一条促销词
     *
     * @return 是否存在
     */
    public boolean hasKeyWord() {
        return !TextUtils.isEmpty(getKeyword());
    }

    /**
     * @return 线上线下是否有价格
     */
    public boolean hasAnyPrice() {
        // -1 marks a price that was missing or could not be parsed. For example, "0" offline and
        // "9.9" online gives true, while "0" and "abc" gives false, because only prices above 0
        // count.
        float offLinePriceFl = -1, onLinePriceFl = -1;

        try {
            offLinePriceFl = getOffLinePrice();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onLinePriceFl = getOnLinePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return offLinePriceFl > 0 || onLinePriceFl > 0;
    }

    /**
     * 有一条线下价格(tpp)
     */
    public float getOffLinePrice() throws Exception {

        // If the field is still null after parsing, Float.parseFloat throws NullPointerException,
        // which the NumberFormatException catch does not handle, so it reaches the caller instead
        // of the "NoOffLinePrice" exception.
        if (TextUtils.isEmpty(offLinePrice)) {
            parseCards();
        }
        try {
            return Float.parseFloat(offLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        throw new Exception("NoOffLinePrice");
    }

    public void setOffLinePrice(String offLinePrice) {
        this.offLinePrice = offLinePrice;
    }

    /**
     * 有一条线上最低价
     */
    public float getOnLinePrice() throws Exception {

        if (TextUtils.isEmpty(onLinePrice)) {
            parseCards();
        }

        try {
            return Float.parseFloat(onLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        throw new Exception("NoOnLinePrice");
    }

    public void setOnLinePrice(String onLinePrice) {
        this.onLinePrice = onLinePrice;
    }

    public String getOnLineTitle() {
        if (TextUtils.isEmpty(onLineTitle)) {
            parseCards();
        }
        return onLineTitle;
    }

    public void setOnLineTitle(String onLineTitle) {
        this.onLineTitle = onLineTitle;
    }

    /**
     * 解析cardList，赋值给title，pic，offlineprice 等
     */
    public void parseCards() {
        List<BaseCard> cards = getCardList();
        if (cards != null && cards.size() > 0) {
            for (BaseCard baseCard : cards) {
                // A card number that does not parse stays 0 and falls to the default branch, so
                // that card is ignored.
                int cardNo = 0;
                try {
                    cardNo = Integer.parseInt(baseCard.getCardNo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                switch (cardNo) {
                case 1:
                    // The cast relies on every card numbered 1 being a ProductCard; any other
                    // class throws ClassCastException and stops the loop. Later type-1 cards
                    // overwrite the title and pic set by earlier ones.
                    ProductCard productCard = (ProductCard)baseCard;
                    setTitle(productCard.getTitle());
                    setPic(productCard.getPic());
                    break;
                case 2:
                    break;
                case 4:
                    // Takes only the first auction's price; an empty or missing auction list is skipped.
                    List<Auction> offLineAuctions = ((PriceCard)baseCard).getAuctionList();
                    if (offLineAuctions != null && offLineAuctions.size() > 0) {
                        setOffLinePrice(offLineAuctions.get(0).getPrice());
                    }
                    break;
                case 7:
                case 8:
                case 9:
                    // Cards 7, 8 and 9 are all expected to be PriceCards; their auctions are
                    // searched for the lowest-price flag.
                    setLowest(((PriceCard)baseCard).getAuctionList());
                    break;
                case 41:
                    break;
                default:

                    break;
                }
            }
        }
    }

    /**
     * The loop does not break, so the last flagged auction wins. For example, with auctions [A
     * lowest "1" price "10", B lowest "1" price "8"], the online price ends as "8" with B's title.
     * With no flagged auction, both fields keep their earlier values.
     */
    private void setLowest(List<Auction> auctionList) {
        if (auctionList != null && auctionList.size() > 0) {
            for (Auction auction : auctionList) {
                if ("1".equals(auction.getLowest())) {
                    setOnLinePrice(auction.getPrice());
                    setOnLineTitle(auction.getTitle());
                }
            }
        }
    }

}
