/*
 * Typed response for the feedback call, exposing its payload through getData.
 */
package com.alibaba.cun.assistant.module.profile.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComCuntaoFeedbackServiceFeedbackResponse extends BaseOutDo {

    private ComCuntaoFeedbackServiceFeedbackResponseData data;

   /**
    * Overrides the base getter so callers get the feedback-specific data type without casting.
    */
   @Override
   public ComCuntaoFeedbackServiceFeedbackResponseData getData() {
   	 return data;
   }
   public void setData(ComCuntaoFeedbackServiceFeedbackResponseData data) {
   	 this.data=data;
   }

}
