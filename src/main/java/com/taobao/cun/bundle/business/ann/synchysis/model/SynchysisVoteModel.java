/*
 * Holds a vote widget's state: which of the VOTE_ constants is selected and the up and down
 * counts. It also holds two properties: one for the white root with 16dp top and bottom padding,
 * and a VoteViewProperty for the vote view itself. Only the root property is returned through
 * ISynchysisModel; the vote property is reached through getVoteViewProperty.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.VoteViewProperty;

public class SynchysisVoteModel implements ISynchysisModel {

    /**
     * Values for voteState; setVoteState stores any int without checking it against these.
     */
    public static final int VOTE_NONE = 0;
    public static final int VOTE_UP = 1;
    public static final int VOTE_DOWN = 2;


    private int voteState = VOTE_NONE;
    /**
     * The counts are stored as given, and nothing here keeps them in step with voteState.
     */
    private int voteUpCnt = 0;
    private int voteDownCnt = 0;
    private final VoteViewProperty voteViewProperty = new VoteViewProperty();
    private final ViewProperty viewProperty = new ViewProperty();

    public SynchysisVoteModel() {
        viewProperty.setPadding(0, 16, 0, 16)
                    .setBackgroundColor(Color.WHITE);
    }

    public int getVoteState() {
        return voteState;
    }

    public void setVoteState(int voteState) {
        this.voteState = voteState;
    }

    public int getVoteUpCnt() {
        return voteUpCnt;
    }

    public void setVoteUpCnt(int votUpCnt) {
        this.voteUpCnt = votUpCnt;
    }

    public int getVoteDownCnt() {
        return voteDownCnt;
    }

    public void setVoteDownCnt(int votDownCnt) {
        this.voteDownCnt = votDownCnt;
    }

    @NonNull
    public VoteViewProperty getVoteViewProperty() {
        return voteViewProperty;
    }


    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return viewProperty;
    }

    @Override
    @NonNull
    public String getSynchysisTemplateType() {
        return "Synchysis_Vote";
    }
}
