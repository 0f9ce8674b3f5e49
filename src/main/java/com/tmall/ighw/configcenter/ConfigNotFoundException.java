package com.tmall.ighw.configcenter;

/**
 * Thrown by a config source that holds no value for the key asked for.
 */
public class ConfigNotFoundException extends Exception {
}
