/*
 * Declares one integer request-code constant, given as a hexadecimal literal.
 */
package com.tmall.ighw.wc;

public interface RequestCode {

    int REQUEST_CODE_CHOOSE_FILE = 0X1F40;
}
