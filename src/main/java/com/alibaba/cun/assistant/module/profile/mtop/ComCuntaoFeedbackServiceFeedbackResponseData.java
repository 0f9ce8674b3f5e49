/*
 * Feedback response payload, which declares no fields.
 */
package com.alibaba.cun.assistant.module.profile.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComCuntaoFeedbackServiceFeedbackResponseData implements IMTOPDataObject{

}
