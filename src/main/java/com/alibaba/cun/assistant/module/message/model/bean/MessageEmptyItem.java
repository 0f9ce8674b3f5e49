package com.alibaba.cun.assistant.module.message.model.bean;

/**
 * 占位数据(赋值没有意义)
 */
public class MessageEmptyItem {
}
