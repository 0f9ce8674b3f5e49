/*
 * MTOP response for the chat group list. It holds a list of groups, and each group has its own
 * list of subgroups. All fields are kept as strings as they arrive. Within this code, a subgroup's
 * index is filled in only by its parent's setIndex.
 */
package com.alibaba.cun.assistant.module.message.model.bean;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class GroupChatResponse extends BaseOutDo implements MTOPDataObject{
    public GroupChatResponse.Data data;
    @Override
    public GroupChatResponse.Data getData() {
        return data;
    }
    public static class Data{
        public List<Value> value;
        public static class Value{
            public String createTime;
            public String groupId;
            public String groupOpenType;
            public String groupType;
            public String headPic;
            public String[] linkGroups;
            public String maxCount;
            public String maxSubNum;
            public List<SubGroup> subGroupDetailDTOList;
            public String title;
            public String userCount;

            /**
             * Labels each subgroup with its 1-based position in list order. For three subgroups
             * the labels are "1", "2" and "3". A null list is skipped, and repeated calls write
             * the same labels again.
             */
            public void setIndex(){
                if(subGroupDetailDTOList!=null){
                    for(int i=0;i<subGroupDetailDTOList.size();i++){
                        SubGroup subGroup = subGroupDetailDTOList.get(i);
                        subGroup.index = ""+(i + 1);
                    }
                }
            }

            public static class SubGroup {
                public String createTime;
                public String groupId;
                public String groupOpenType;
                public String groupType;
                public String headPic;
                /**
                 * Position label written by setIndex.
                 */
                public String index;
                public String[] linkGroups;
                public String maxCount;
                public String maxSubNum;
                public String parentGroupId;
                public String title;
                public String userCount;
            }

        }
    }
}
