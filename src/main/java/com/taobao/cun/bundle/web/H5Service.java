package com.taobao.cun.bundle.web;

/**
 * The H5 container's global service; the container registers it at start so that other bundles
 * can tell it is there.
 */
public interface H5Service {
}
