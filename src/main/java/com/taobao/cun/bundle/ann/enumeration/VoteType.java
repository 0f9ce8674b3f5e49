/*
 * Source-retained string constants that let lint restrict a vote argument, such as the one in
 * AnnService.voteForAnn, to VOTE_UP or VOTE_DOWN.
 */
package com.taobao.cun.bundle.ann.enumeration;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({VoteType.VOTE_UP, VoteType.VOTE_DOWN})
public @interface VoteType {

    final String VOTE_UP = "VOTE_UP";

    final String VOTE_DOWN = "VOTE_DOWN";
}
