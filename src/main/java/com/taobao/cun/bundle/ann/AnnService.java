/*
 * Declares the announcement operations: categories, homepage lists, the summary, details, paged
 * lists, comments, votes and new comments. Every method returns void. Results and errors come back
 * through a typed AnnServiceResultCallback, except in the deprecated getMsgAnnList, which uses
 * AnnListCallback. The read methods hand back result models that extend AbsResultModel, whose
 * sourceType tells whether the data came from cache or network. Each method is marked @MainThread
 * except voteForAnn, addComment and both getAnnDetailComments overloads.
 */
package com.taobao.cun.bundle.ann;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.enumeration.VoteType;
import com.taobao.cun.bundle.ann.model.GetAnnCategoryResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnListResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnSummaryResultModel;
import com.taobao.cun.bundle.ann.model.GetHomepageAnnListResultModel;

/**
 * Since no method returns data directly, a caller must keep its callback object alive until one of
 * its two methods runs.
 */
public interface AnnService {
    /**
     * 获取首页公告列表
     * @param pageNo
     * @param areaId
     * @param callback
     */
    @MainThread
    @Deprecated
    public void getMsgAnnList(int pageNo, String areaId, AnnListCallback callback);

    /**
     * Delivers the category list in a GetAnnCategoryResultModel. That model's builder rejects a
     * missing list, so a successful result always carries a non-null list, though the list may be
     * empty.
     */
    @MainThread
    public void getAnnCategory(boolean isForceFetchRemote, @NonNull AnnServiceResultCallback<GetAnnCategoryResultModel> callback);

    /**
     * 获取首页的公告
     * @param isForceFetchRemote
     * @param callback
     */
    @MainThread
    public void getHomepageAnnList (boolean isForceFetchRemote, @NonNull AnnServiceResultCallback<GetHomepageAnnListResultModel> callback);

    /**
     * 获取首页指定数量的公告
     * @param isForceFetchRemote
     * @param count
     * @param callback
     */
    @MainThread
    public void getHomepageAnnList (boolean isForceFetchRemote, int count, @NonNull AnnServiceResultCallback<GetHomepageAnnListResultModel> callback);

    /**
     * 获取消息中心的公告概要
     * @param isForceFetchRemote
     * @param callback
     */
    @MainThread
    public void getAnnSummary (boolean isForceFetchRemote, @NonNull AnnServiceResultCallback<GetAnnSummaryResultModel> callback);
    /**
     * 获取活动详情
     * @param isForceFetchRemote
     * @param activityType
     * @param bizId
     * @param callback
     */
    @MainThread
    public void getActivityDetail(boolean isForceFetchRemote,String activityType,@NonNull String bizId, @NonNull AnnServiceResultCallback<GetAnnDetailResultModel> callback);
    /**
     * @param isForceFetchRemote
     * @param annId
     * @param callback
     */
    @MainThread
    public void getAnnDetail (boolean isForceFetchRemote, @NonNull String annId, @NonNull AnnServiceResultCallback<GetAnnDetailResultModel> callback);

    /**
     * The three getAnnList overloads widen the query step by step: page number only, then page
     * size and a nullable type, then also a nullable read state. Each returns a
     * GetAnnListResultModel holding one list plus a total count. The count stays 0 if the
     * implementation never sets it.
     */
    @MainThread
    public void getAnnList (boolean isForceFetchRemote, int pageNo, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback);
    /**
     * annType may be null, and callers passing it need no separate overload.
     */
    @MainThread
    public void getAnnList (boolean isForceFetchRemote, int pageNo, int pageSize, @Nullable String annType, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback);
    @MainThread
    public void getAnnList (boolean isForceFetchRemote, int pageNo, int pageSize, @Nullable String annType, @Nullable String annReadState, @NonNull AnnServiceResultCallback<GetAnnListResultModel> callback);

    /**
     * 获取公告的评论
     * @param isForceFetchRemote
     * @param annId
     * @param pageNo
     * @param callback
     */
    @MainThread
    public void getAnnComments(boolean isForceFetchRemote, @NonNull String annId, int pageNo, @NonNull AnnServiceResultCallback<GetAnnCommentsResultModel> callback);
    /**
     * 获取公告的评论
     * @param isForceFetchRemote
     * @param annId
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @MainThread
    public void getAnnComments(boolean isForceFetchRemote, @NonNull String annId, int pageNo, int pageSize, @NonNull AnnServiceResultCallback<GetAnnCommentsResultModel> callback);

    /**
     * 点赞或顶踩公告
     * @param annId
     * @param voteType
     * @param callback
     */
    public void voteForAnn(@NonNull String annId, @VoteType  String voteType, @NonNull AnnServiceResultCallback<String> callback);

    /**
     *添加公告评论
     * @param annId
     * @param replyId
     * @param parentReplyId
     * @param commentContent
     * @param callback
     */
    public void addComment(@NonNull String annId, @Nullable String replyId,@Nullable String parentReplyId, @NonNull String commentContent,
                           @NonNull AnnServiceResultCallback<Object> callback);


    /**
     * 获取公告的评论
     * @param isForceFetchRemote
     * @param annId
     * @param pageNo
     * @param callback
     */
    public void getAnnDetailComments(boolean isForceFetchRemote, @NonNull String annId, int pageNo, @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback);

    /**
     * This overload is keyed by activityId instead of annId and takes no page number. Its result
     * still pairs one announcement with its comments, and the builder requires both of them.
     */
    public void getAnnDetailComments(boolean isForceFetchRemote, @NonNull String activityId, @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback);
}
