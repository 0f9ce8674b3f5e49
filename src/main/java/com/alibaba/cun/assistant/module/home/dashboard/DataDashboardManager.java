package com.alibaba.cun.assistant.module.home.dashboard;

/**
 * Declares an empty class with no fields, methods or behaviour.
 */
public class DataDashboardManager {
}
