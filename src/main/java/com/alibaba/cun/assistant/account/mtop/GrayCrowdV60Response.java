/*
 * Maps the rule-check reply; requestGrayCrowdV60 counts a hit only when InnerData's success and
 * model are both true.
 */
package com.alibaba.cun.assistant.account.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class GrayCrowdV60Response extends BaseOutDo {
    public InnerData data;

    @Override
    public InnerData getData() {
        return data;
    }

    public static class InnerData{
        public boolean success;
        public boolean model;
    }
}
