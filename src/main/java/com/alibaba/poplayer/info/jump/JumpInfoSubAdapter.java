package com.alibaba.poplayer.info.jump;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

/**
 * Non-main-process side. Jump events are forwarded through PopAidlInfoManager, so all counting and
 * timing happen in the main process's JumpInfoManager.
 */
public class JumpInfoSubAdapter implements IJumpInfo {

    @Override
    public void setJumpPageMaxCount(int jumpPageMaxCount) {

    }


    /**
     * Get singelton
     */
    public static JumpInfoSubAdapter instance() {
        return SingletonHolder.instance;
    }



    /**
     * jump 开始
     *
     * @param configItem
     *         pop配置项
     * @param event
     *         页面事件信息
     * @param firstPageKeyCode
     *         第一个页面的keyCode
     */
    @Override
    public void startJump(BaseConfigItem configItem, Event event, String firstPageKeyCode, int jumpPageMaxCount) {
        // jumpPageMaxCount travels with each start call, which is how this process passes a limit
        // along.
        PopAidlInfoManager.instance().startJump(configItem, event, firstPageKeyCode, jumpPageMaxCount);
    }

    /**
     * activity resume onJumpPageResume
     *
     * @param pageKeyCode
     *         JumpPage keyCode
     */
    @Override
    public void onJumpPageResume(String pageKeyCode) {
        // Key codes are compared only in the main process, so they must match the ones sent to
        // updateJumpInfo.
        PopAidlInfoManager.instance().onJumpPageResume(pageKeyCode);
    }

    /**
     * activity pause onJumpPagePause
     *
     * @param pageKeyCode
     *         JumpPage keyCode
     */
    @Override
    public void onJumpPagePause(String pageKeyCode) {
        PopAidlInfoManager.instance().onJumpPagePause(pageKeyCode);
    }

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
    @Override
    public void updateJumpInfo(String sourcePage, String targetPage, String targetPageKeyCode) {
        PopAidlInfoManager.instance().updateJumpInfo(sourcePage, targetPage, targetPageKeyCode);
    }





    static class SingletonHolder {
        /**
         * Created on the first instance() call made outside the main process.
         */
        private static JumpInfoSubAdapter instance = new JumpInfoSubAdapter();

        private SingletonHolder() {
        }
    }
}
