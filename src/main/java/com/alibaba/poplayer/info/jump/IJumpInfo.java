package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

/**
 * Tracks the pages visited after a pop config starts a jump, and the time spent on each page.
 * Pages are matched by key code.
 */
public interface IJumpInfo {
    /**
     * 跳转开始
     *
     *
     * @param configItem pop配置项
     * @param event 事件相关信息
     * @param firstPageKeyCode 第一个页面的key
     */
    void startJump(BaseConfigItem configItem, Event event, String firstPageKeyCode, int jumpPageMaxCount);

    /**
     * 设置最大跳转页面数目
     *
     * @param jumpPageMaxCount
     *           最大跳转页面数目
     */
    void setJumpPageMaxCount(int jumpPageMaxCount);

    /**
     * activity resume onJumpPageResume
     *
     * @param pageKeyCode
     *         JumpPage keyCode
     */
    void onJumpPageResume(String pageKeyCode);

    /**
     * activity pause onJumpPagePause
     *
     * @param pageKeyCode
     *         JumpPage keyCode
     */
    void onJumpPagePause(String pageKeyCode);

    /**
     * activity跳转触发updateJumpInfo
     *
     * @param sourcePage
     *        源page URI
     * @param targetPage
     *        目标 page URI
     * @param targetPageKeyCode
     *          目标page keyCode
     */
    void updateJumpInfo(String sourcePage, String targetPage, String targetPageKeyCode);


}
