/*
 * Response envelope for an MTOP call that lists the customers who joined a marketing activity. The
 * payload nests as data, then model, then a list of per-participant entries. Each entry carries
 * participant and user identifiers, a user type and a scene record whose only field is RED_PACKET.
 */
package com.alibaba.cun.assistant.module.customer.mtop;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 通过营销的活动ID 查询已参与的客户列表
 */
public class CustomerMarketResponse extends BaseOutDo {

    public Data data;

    /**
     * Overrides the base getter with a covariant return, so callers get the typed Data without a
     * cast; it stays null until the field is set.
     */
    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {

        public Model model;

        public static class Model {

            public List<MarketList> marketingActionDetailVOList;

            public static class MarketList {
                public String        marketingParticipatorId;

                public String        userId;

                public String        userType;

                public SceneInfo     sceneParticipateInfo;

                public static class SceneInfo {

                    public String        RED_PACKET;

                }
                /**
                 * SceneInfo does not override toString, so the scene part prints as a type name
                 * and hash rather than its field value.
                 */
                @Override
                public String toString() {
                    return "MarketList{" +
                            "marketingParticipatorId='" + marketingParticipatorId + '\'' +
                            ", userId='" + userId + '\'' +
                            ", userType='" + userType + '\'' +
                            ", sceneParticipateInfo=" + sceneParticipateInfo +
                            '}';
                }
            }
        }

    }
}
