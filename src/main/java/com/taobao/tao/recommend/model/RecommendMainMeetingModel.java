package com.taobao.tao.recommend.model;

/**
 * The promotion venue an answer may point at.
 */
public class RecommendMainMeetingModel extends BaseModel {
}
