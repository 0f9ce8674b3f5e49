/*
 * Result model wrapping one MessageMainItem summary and its source. The Builder defaults the
 * source to FROM_NETWORK, and build() throws unless the item was set. The field is public and
 * final.
 */
package com.taobao.cun.bundle.ann.model;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.message.model.MessageMainItem;

public class GetAnnSummaryResultModel extends AbsResultModel{

    @NonNull public final MessageMainItem messageItem;

    private GetAnnSummaryResultModel(Builder builder) {
        super(builder.sourceType);
        this.messageItem = builder.messageItem;
    }

    @NonNull public MessageMainItem getMessageItem() {
        return messageItem;
    }

    public static class Builder {
        /**
         * The default is kept unless setSourceType is called.
         */
        private int sourceType = SourceType.FROM_NETWORK;
        private MessageMainItem messageItem;

        public Builder setSourceType(@SourceType int sourceType){
            this.sourceType = sourceType;
            return this;
        }

        public Builder setMessageItem(@NonNull MessageMainItem messageItem){
            this.messageItem = messageItem;
            return this;
        }

        public GetAnnSummaryResultModel build(){
            if (this.messageItem == null) {
                throw new IllegalStateException("the messageItem must be set!");
            }

            return new GetAnnSummaryResultModel(this);
        }
    }
}
