/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.cun.bundle.foundation.feedback.mtop;

public class CunGetFeedRequest {
}
