/*
 * Tracks, for each pop config's indexID, the chain of pages the user jumps through after the pop,
 * along with the time spent on each page. startJump registers a JumpModule. Each updateJumpInfo
 * advances every tracked module's page count, records the source and target pages, closes the stay
 * time of the previous page and starts timing the new one. onJumpPageResume and onJumpPagePause,
 * matched on the current page's keyCode, restart the timer or add the elapsed time to it. When a
 * module's count reaches jumpPageMaxCount, it is reported through MonitorTrackCommon.trackJumpLose
 * and removed from the shared map.
 */
package com.alibaba.poplayer.info.jump;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.track.MonitorTrackCommon;
import com.alibaba.poplayer.track.module.JumpModule;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * jump信息管理类
 *
 */
public class JumpInfoManager implements IJumpInfo {
    /**
     * Keyed by configItem.indexID. A second startJump with the same indexID replaces the earlier
     * module and discards its recorded pages and times.
     */
    private ConcurrentMap<String, JumpModule> jumpModuleMap = new ConcurrentHashMap<>();
    /**
     * Only updateJumpInfo compares against this limit, which defaults to 3. The jumpPageMaxCount
     * argument of startJump goes only into the JumpModule constructor.
     */
    private int jumpPageMaxCount = 3;

    public static IJumpInfo instance() {
        if (!PopLayer.getReference().isMainProcess()) {
            return JumpInfoSubAdapter.instance();
        }
        return SingletonHolder.instance;
    }


    @Override
    public void setJumpPageMaxCount(int jumpPageMaxCount) {
        this.jumpPageMaxCount = jumpPageMaxCount;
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
        try {
            // Calls with a null config, a null event or an empty indexID are ignored without
            // logging.
            if (configItem == null || event == null || TextUtils.isEmpty(configItem.indexID)) {
                return;
            }

            jumpModuleMap.put(configItem.indexID, new JumpModule(configItem, event, firstPageKeyCode, jumpPageMaxCount));
        } catch (Throwable e) {
            PopLayerLog.dealException("JumpInfoManager.startJump.error.", e);
        }
    }

    /**
     * activity resume onJumpPageResume
     *
     * @param pageKeyCode
     *         JumpPage keyCode
     */
    @Override
    public void onJumpPageResume(String pageKeyCode) {
        try {
            // ConcurrentHashMap's keySet iteration does not throw if another thread removes an
            // entry, but get may then return null, which is why null is skipped below.
            for (String indexID : jumpModuleMap.keySet()) {
                JumpModule jumpModule = jumpModuleMap.get(indexID);

                if (jumpModule == null) {
                    continue;
                }

                if (TextUtils.isEmpty(jumpModule.curJumpPageKeyCode)) {
                    continue;
                }

                // Only a module whose current page has this exact keyCode is affected. Null
                // pageKeyCode never matches.
                if (!jumpModule.curJumpPageKeyCode.equals(pageKeyCode)) {
                    continue;
                }

                // The timer starts only when it is not already running. A repeated resume
                // therefore does not reset curJumpStartTime and lose time already spent.
                if (!jumpModule.isCurJumpNeedAddTime) {
                    jumpModule.curJumpStartTime = SystemClock.elapsedRealtime();
                    jumpModule.isCurJumpNeedAddTime = true;
                    PopLayerLog.Logi("onJumpPageResume.jumpModule=%s", jumpModule);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("JumpInfoManager.onPageResume.error.", e);
        }
    }

    /**
     * activity pause onJumpPagePause
     *
     * @param pageKeyCode
     *         JumpPage keyCode
     */
    @Override
    public void onJumpPagePause(String pageKeyCode) {
        try {
            for (String indexID : jumpModuleMap.keySet()) {
                JumpModule jumpModule = jumpModuleMap.get(indexID);

                if (jumpModule == null) {
                    continue;
                }

                if (TextUtils.isEmpty(jumpModule.curJumpPageKeyCode)) {
                    continue;
                }

                if (!jumpModule.curJumpPageKeyCode.equals(pageKeyCode)) {
                    continue;
                }

                // The elapsed time goes into the slot for curJumpPageCount. For example, start
                // 1000, pause at 4000 and count 2 add 3000 to secondStayDuration. Counts outside
                // 1..6 add nothing but still stop the timer.
                if (jumpModule.isCurJumpNeedAddTime) {
                    if (jumpModule.curJumpPageCount == 1) {
                        jumpModule.firstStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }else if (jumpModule.curJumpPageCount == 2) {
                        jumpModule.secondStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    } else if (jumpModule.curJumpPageCount == 3) {
                        jumpModule.thirdStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    } else if (jumpModule.curJumpPageCount == 4) {
                        jumpModule.fourthStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    } else if (jumpModule.curJumpPageCount == 5) {
                        jumpModule.fifthStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    } else if (jumpModule.curJumpPageCount == 6) {
                        jumpModule.sixthStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }

                    // Clearing the flag keeps a second pause from adding the same interval again.
                    jumpModule.isCurJumpNeedAddTime = false;

                    PopLayerLog.Logi("onJumpPagePause.jumpModule=%s", jumpModule);
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("JumpInfoManager.onPagePause.error.", e);
        }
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
        try {
            // An empty target page leaves every module untouched, including its running timer.
            if (TextUtils.isEmpty(targetPage)) {
                return;
            }

            Iterator<String> iter = jumpModuleMap.keySet().iterator();

            while (iter.hasNext()) {
                String indexID = iter.next();

                JumpModule jumpModule = jumpModuleMap.get(indexID);

                if (jumpModule == null) {
                    continue;
                }

                // Every tracked module advances on each jump, not only the modules whose current
                // page is sourcePage.
                jumpModule.curJumpPageCount++;
                jumpModule.curJumpPageKeyCode = targetPageKeyCode;

                // At count n, the source and target go into the nth slot, and the (n-1)th page's
                // stay is closed if its timer was running. Count 1 closes nothing. Beyond 7,
                // nothing is stored, but the count still grows.
                if (jumpModule.curJumpPageCount == 1) {
                    jumpModule.firstJumpPage = sourcePage;
                    jumpModule.firstJumpPageUrl = targetPage;
                } else if (jumpModule.curJumpPageCount == 2) {
                    jumpModule.secondJumpPage = sourcePage;
                    jumpModule.secondJumpPageUrl = targetPage;

                    if (jumpModule.isCurJumpNeedAddTime) {
                        jumpModule.firstStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }
                } else if (jumpModule.curJumpPageCount == 3) {
                    jumpModule.thirdJumpPage = sourcePage;
                    jumpModule.thirdJumpPageUrl = targetPage;

                    if (jumpModule.isCurJumpNeedAddTime) {
                        jumpModule.secondStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }
                } else if (jumpModule.curJumpPageCount == 4) {
                    jumpModule.fourthJumpPage = sourcePage;
                    jumpModule.fourthJumpPageUrl = targetPage;

                    if (jumpModule.isCurJumpNeedAddTime) {
                        jumpModule.thirdStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }
                } else if (jumpModule.curJumpPageCount == 5) {
                    jumpModule.fifthJumpPage = sourcePage;
                    jumpModule.fifthJumpPageUrl = targetPage;

                    if (jumpModule.isCurJumpNeedAddTime) {
                        jumpModule.fourthStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }
                } else if (jumpModule.curJumpPageCount == 6) {
                    jumpModule.sixthJumpPage = sourcePage;
                    jumpModule.sixthJumpPageUrl = targetPage;

                    if (jumpModule.isCurJumpNeedAddTime) {
                        jumpModule.fifthStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }
                } else if (jumpModule.curJumpPageCount == 7) {
                    jumpModule.seventhJumpPage = sourcePage;
                    jumpModule.seventhJumpPageUrl = targetPage;

                    if (jumpModule.isCurJumpNeedAddTime) {
                        jumpModule.sixthStayDuration += SystemClock.elapsedRealtime() - jumpModule.curJumpStartTime;
                    }
                }

                // The new page's timer starts at the jump itself, so a following onJumpPageResume
                // for the same keyCode sees the flag set and keeps this start time.
                jumpModule.curJumpStartTime = SystemClock.elapsedRealtime();
                jumpModule.isCurJumpNeedAddTime = true;

                // This is an equality check. With the default of 3, the third jump reports and
                // removes the module. A module whose count is already past a lowered limit is not
                // reported here.
                if (jumpModule.curJumpPageCount == jumpPageMaxCount) {
                    PopLayerLog.Logi("onJumpPageResume.trackJumpLose=%s.jumpPageMaxCount=%s", jumpModule, jumpPageMaxCount);
                    MonitorTrackCommon.trackJumpLose(jumpModule);

                    // Removing through the keySet iterator removes the entry from jumpModuleMap
                    // itself.
                    iter.remove();
                }
            }
        } catch (Throwable e) {
            PopLayerLog.dealException("JumpInfoManager.updateJumpInfo.error.", e);
        }
    }



    /**
     * The JVM creates the instance once, the first time instance() reaches this holder in the main
     * process.
     */
    static class SingletonHolder {
        private static JumpInfoManager instance = new JumpInfoManager();

        private SingletonHolder() {
        }
    }
}
