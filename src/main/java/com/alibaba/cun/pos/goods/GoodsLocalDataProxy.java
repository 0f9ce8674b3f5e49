/*
 * Process-wide singleton that keeps the goods catalogue in a local LitePal table and answers
 * lookups, counts and paged lists from it. Full syncs delete every row and then save the new list,
 * while single edits are keyed by barcode. getSqlQuery turns a category id and a free-text query
 * into a where clause shared by counting and listing. A cached total count is kept in goodsSize
 * and is reset or refreshed by the write methods, and the category list from the last full sync is
 * held in memory only.
 */
package com.alibaba.cun.pos.goods;

import android.text.TextUtils;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.common.data.GoodsCategory;
import com.alibaba.cun.pos.goods.callback.GoodsOperationCallback;
import com.alibaba.cun.pos.goods.callback.GoodsSingleDataCallback;
import com.alibaba.cun.pos.goods.model.GoodsModel;
import com.alibaba.cun.pos.goods.model.GoodsQueryModel;
import com.alibaba.cun.pos.goods.util.GoodsTransformer;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.util.List;

import org.litepal.crud.ClusterQuery;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

class GoodsLocalDataProxy {

    /**
     * Rows per page when getAllGoods is asked for a page.
     */
    private static final int GOODS_PAGE_SIZE = 20;

    private List<GoodsCategory> categoryList;

    /**
     * -1 means the total is not known, so the next getGoodsSize() counts the table; writes set it
     * back to -1 or to the saved size.
     */
    private int goodsSize = -1;

    // 获得商品数量
    public int getGoodsSize(String category, String query) {
        String[] args = getSqlQuery(category, query);
        // getSqlQuery returns null only for the all-category id "-1" with a blank query, and then
        // the cached total stands in for a filtered count.
        return args != null
                ? DataSupport.where(args).count(GoodsModel.class)
                : getGoodsSize();
    }

    public int getGoodsSize() {
        if (goodsSize < 0) {
            goodsSize = DataSupport.count(GoodsModel.class);
        }

        return goodsSize;
    }

    private GoodsLocalDataProxy() {
    }

    /**
     * The holder class is initialised on first use, so the instance is created lazily and exactly
     * once by the JVM.
     */
    public static GoodsLocalDataProxy getInstance() {
        return GoodsLocalDataProxyInstance.instance;
    }

    public void findGoodsByBarCode(final String barCode, final GoodsSingleDataCallback callback) {
        // With no callback the lookup result could not be delivered, so no work is started.
        if (callback == null) {
            return;
        }
        // The database query runs off the main thread and the result is posted back to the main
        // thread; not finding a match reports failure with an empty message.
        ThreadPool.runonBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final Goods goods = findGoodsByBarCodeSync(barCode);
                ThreadPool.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (goods == null) {
                            callback.onFailed("");
                        } else {
                            callback.onSuccess(goods);
                        }
                    }
                });
            }
        });
    }

    public Goods findGoodsByBarCodeSync(String barCode) {
        if (StringUtil.isNotBlank(barCode)) {
            List<GoodsModel> models = DataSupport.where("barcode = ?", barCode).find(GoodsModel.class);

            if (models.isEmpty()) {
                // An exact barcode match wins; only when none exists is a substring match tried,
                // e.g. "123" also matching "991234".
                models = DataSupport.where("barcode like ?", String.format("%%%s%%", barCode)).find(GoodsModel.class);
            }

            // Only the first row is used when several goods match.
            return models.isEmpty() ? null : GoodsTransformer.model2Data(models.get(0));

        } else {
            return null;
        }
    }

    public List<GoodsCategory> getCategoryList() {
        return categoryList;
    }

    public List<Goods> getAllGoods(int pageIndex, String category, String query) {
        // a negative page index means no paging
        if (pageIndex > 0) {
            // Pages are numbered from 1, so pages 0 and 1 both start at offset 0; page 3 becomes
            // index 2, offset 40, limit 20.
            pageIndex -= 1;
        }

        String orderBy = "barcode asc";
        if (StringUtil.isNotBlank(query)) {
            // An all-digit query is most likely a barcode, so results sort by barcode; any other
            // query sorts by the pinyin initial column.
            orderBy = TextUtils.isDigitsOnly(query)
                    ? "barcode asc"
                    : "chineseFirst asc";
        }

        String[] args = getSqlQuery(category, query);

        ClusterQuery queryObj = DataSupport.order(orderBy);
        if (pageIndex >= 0) {
            queryObj = queryObj.limit(GOODS_PAGE_SIZE).offset(pageIndex * GOODS_PAGE_SIZE);
        }
        if (args != null) {
            queryObj.where(args);
        }

        return GoodsTransformer.model2Data(queryObj.find(GoodsModel.class));
    }

    // 保存数据到本地
    public void saveFullGoodsData(final GoodsQueryModel goodsQueryModel, final GoodsOperationCallback callback) {
        // A null model counts as success and leaves both the table and the category list
        // unchanged.
        if (goodsQueryModel == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // The category list is replaced at once, before the database write finishes, and is kept
        // even if saving later fails.
        this.categoryList = goodsQueryModel.categoryList;

        DataSupport.deleteAllAsync(GoodsModel.class).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                // Saving starts only after the delete finishes, whatever rowsAffected is, so old
                // and new rows are never mixed.
                List<GoodsModel> allGoods = GoodsTransformer.data2Model(goodsQueryModel.goodsList);
                DataSupport.saveAllAsync(allGoods).listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (callback != null) {
                            if (success) {
                                // goodsSize is changed only inside the callback != null branch, so
                                // with a null callback the cached count keeps its previous value.
                                goodsSize = goodsQueryModel.goodsList.size();

                                callback.onSuccess();
                            } else {
                                goodsSize = -1;

                                // 同步到本地失败
                                callback.onFailure("商品数据同步到本地失败");
                            }
                        }
                    }
                });
            }
        });
    }

    // 删除数据库中的所有商品
    public void deleteAllGoodsData(final GoodsOperationCallback callback) {
        DataSupport.deleteAllAsync(GoodsModel.class).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                // Forces the next getGoodsSize() to count the emptied table again.
                goodsSize = -1;

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    // 根据 Barcode 更新数据
    public void updateGoods(final Goods goods, final GoodsOperationCallback callback) {
        // Updates the rows whose barcode matches, or inserts a new row when none does; goodsSize
        // is not touched.
        GoodsTransformer.data2Model(goods).saveOrUpdateAsync("barcode = ?", goods.barcode)
                .listen(new SaveCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (callback != null) {
                            if (success) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure("");
                            }
                        }
                    }
                });

    }

    private String[] getSqlQuery(String category, String query) {
        // q is used only when the query is not blank, so a null query never reaches the SQL.
        String q = "%" + query + "%";

        String[] args = null;
        // "-1" is the id GoodsManager gives its synthetic all-categories entry.
        if ("-1".equals(category)) { //全部类目
            if (!StringUtil.isBlank(query)) {
                // The first element is the where clause and the rest bind its ? marks in order,
                // four copies of the pattern and then the category id.
                args = new String[]{
                        "barcode like ? or name like ? or chineseFirst like ? or itemId like ?",
                        q, q, q, q
                };
            }
        } else {
            if (StringUtil.isBlank(query)) {
                args = new String[]{
                        "frontendCategoryId=?",
                        category
                };
            } else {
                args = new String[]{
                        "(barcode like ? or name like ? or chineseFirst like ? or itemId like ?) and frontendCategoryId=?",
                        q, q, q, q,
                        category
                };
            }
        }

        return args;
    }

    static class GoodsLocalDataProxyInstance {
        private static final GoodsLocalDataProxy instance = new GoodsLocalDataProxy();

        private GoodsLocalDataProxyInstance() {
        }
    }
}
