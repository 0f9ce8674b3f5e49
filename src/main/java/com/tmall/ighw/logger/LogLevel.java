/*
 * Five log levels, declared from VERBOSE up to ERROR.
 */
package com.tmall.ighw.logger;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
