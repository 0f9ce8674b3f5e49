/*
 * Stand-in for the scan-code SDK: the hand-over of a scanned URL to the page that asked for it. No
 * caller sets one here.
 */
package com.taobao.taobao.scancode.gateway.business;

public class URLWormhole {
}
