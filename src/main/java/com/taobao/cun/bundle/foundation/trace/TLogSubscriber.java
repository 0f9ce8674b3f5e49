/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.taobao.cun.bundle.foundation.trace;

public class TLogSubscriber{

}
