/*
 * String constants naming failure reasons in zip cache handling; each value spells its own
 * constant name.
 */
package com.tmall.ighw.cache.zip;

public interface ErrorCode {

    String ERROR_INVALID_META = "ERROR_INVALID_META";
    String ERROR_INVALID_ZIP = "ERROR_INVALID_ZIP";
    String ERROR_NO_META = "ERROR_NO_META";
    String ERROR_DOWNLOAD_ERROR = "ERROR_DOWNLOAD_ERROR";
    String ERROR_SAVE_INDEX_ERROR = "ERROR_SAVE_INDEX_ERROR";
    String ERROR_BIZ_MISMATCH = "ERROR_BIZ_MISMATCH";
    String ERROR_INVALID_MD5 = "ERROR_INVALID_MD5";
    String ERROR_DUPLICATE_MD5 = "ERROR_DUPLICATE_MD5";
    String ERROR_OLD_VERSION = "ERROR_OLD_VERSION";
}
