/*
 * Holds one page of comments on an item together with its up-vote, down-vote and comment counts
 * and the current user's vote type. Each count has an int setter and a String overload. The String
 * overloads go through parseInteger, so a missing or malformed value from a text source becomes 0
 * instead of throwing.
 */
package com.taobao.cun.bundle.ann.model.ann;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.util.Logger;

import java.io.Serializable;
import java.util.List;

public class AnnCommentsModel implements Serializable{
    private int page;
    private int upVoteCnt;
    private int downVoteCnt;
    private int commentCnt;
    /**
     *   赞 踩类型
     */
    private String operatorVoteType;
    private List<AnnCommentModel> items;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage(@Nullable String page) {
        this.page = parseInteger(page);
    }

    public int getUpVoteCnt() {
        return upVoteCnt;
    }

    public void setUpVoteCnt(int upVoteCnt) {
        this.upVoteCnt = upVoteCnt;
    }

    public void setUpVoteCnt(@Nullable String upVoteCnt) {
        this.upVoteCnt = parseInteger(upVoteCnt);
    }

    public int getDownVoteCnt() {
        return downVoteCnt;
    }

    public void setDownVoteCnt(int downVoteCnt) {
        this.downVoteCnt = downVoteCnt;
    }
    public void setDownVoteCnt(@Nullable String downVoteCnt) {
        this.downVoteCnt = parseInteger(downVoteCnt);
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setCommentCnt(@Nullable String commentCnt) {
        this.commentCnt = parseInteger(commentCnt);
    }

    public String getOperatorVoteType() {
        return operatorVoteType;
    }

    public void setOperatorVoteType(String operatorVoteType) {
        this.operatorVoteType = operatorVoteType;
    }

    public List<AnnCommentModel> getItems() {
        return items;
    }

    public void setItems(List<AnnCommentModel> items) {
        this.items = items;
    }

    /**
     * Null or empty input skips parsing and gives 0. "12" gives 12. "abc", or a number outside int
     * range such as "3000000000", is logged and also gives 0, so a bad string overwrites any
     * earlier count with 0.
     */
    private static int parseInteger(@Nullable String str) {
        int value = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                value = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return value;
    }
}
