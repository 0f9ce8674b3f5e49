/*
 * Holds pop requests waiting in a queue and measures how long each waits, split by which pop was
 * shown at the end of each stretch. add records a start time per request index id. Whenever
 * something is shown, resetShowingPop closes the current stretch for every waiting request under
 * the given id and restarts all clocks. poll and remove write the collected stretches and the
 * total time since enqueueTimeStamp into the request's OnePopModule before dropping its timing
 * entries.
 */
package com.alibaba.poplayer.layermanager;

import android.os.SystemClock;

import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 对于ArrayList的封装，并记录每个请求的排队等待时间
 */
class WaitingList {
    private ArrayList<PopRequest> mRequestArray = new ArrayList<>();
    /**
     * Start of each request's current waiting stretch, in elapsedRealtime milliseconds, keyed by
     * index id; it moves forward on every resetShowingPop.
     */
    private Map<String,Long> mWaitingStartTime = new HashMap<>();
    /**
     * Per request index id, the time waited in each stretch, keyed by the suspender id;
     * LinkedHashMap keeps first-seen order, and a repeated suspender id overwrites its earlier
     * time.
     */
    private Map<String,Map<String,Long>> mWaitedTime = new HashMap<>();

    public ArrayList<PopRequest> getRequestArray() {
        return mRequestArray;
    }

    public boolean add(PopRequest request) {
        // Duplicates (by equals) are rejected, so a request already waiting never has its start
        // time reset here.
        if (!mRequestArray.contains(request)) {
            mRequestArray.add(request);
            mWaitingStartTime.put(HuDongPopRequest.getIndexId(request), SystemClock.elapsedRealtime());
            return true;
        }
        return false;
    }

    PopRequest poll(String legoToastName){
        if(mRequestArray.isEmpty()){
            return null;
        }
        // Picks by priority rather than arrival order; legoToastName is recorded as the suspender
        // for every request still waiting.
        PopRequest popRequest = LayerInfo.getHighestPriorityConfigInArray(mRequestArray);
        remove(popRequest, legoToastName);
        return popRequest;
    }

    private boolean remove(PopRequest popRequest, String suspendIndexId) {//从CurrentWaitingList中移除，并设置没有用的参数，释放空间
        if (popRequest != null) {
            try {
                //在这里进行入队排队计数
                resetShowingPop(suspendIndexId);

                // resetShowingPop has already closed this request's last stretch as well, so the
                // summary below includes its time up to now.
                String indexId = HuDongPopRequest.getIndexId(popRequest);
                popRequest.getOnePopModule().LMEnqueueWaitEachTime = getCurLMEnqueueWaitEachTime(indexId);
                // Total wait as a string, e.g. enqueued at 1000 and removed at 4500 gives "3500".
                popRequest.getOnePopModule().LMEnqueueWaitTime = SystemClock.elapsedRealtime() - popRequest.getOnePopModule().enqueueTimeStamp + "";
                mWaitingStartTime.remove(indexId);
                mWaitedTime.remove(indexId);
            }catch (Throwable t){
                PopLayerLog.dealException("WaitingList.remove.error.", t);
            }

        }
        // Sits outside the try, so a failure while recording times still removes the request.
        return mRequestArray.remove(popRequest);
    }

    public boolean remove(Collection<PopRequest> popRequests, String suspendIndexId) {
        long curSystemTime = SystemClock.elapsedRealtime();
        for (PopRequest popRequest : popRequests) {
            // Requests not in the list are skipped and get no timing; unlike poll, the clocks of
            // the requests left waiting are not restarted.
            if (popRequest != null && mRequestArray.contains(popRequest)) {
                String indexId = HuDongPopRequest.getIndexId(popRequest);
                dealWaitEachTime(indexId, suspendIndexId, curSystemTime);
                popRequest.getOnePopModule().LMEnqueueWaitEachTime = getCurLMEnqueueWaitEachTime(indexId);
                popRequest.getOnePopModule().LMEnqueueWaitTime = SystemClock.elapsedRealtime() - popRequest.getOnePopModule().enqueueTimeStamp + "";
                mWaitingStartTime.remove(indexId);
                mWaitedTime.remove(indexId);
            }
        }
        return mRequestArray.removeAll(popRequests);
    }

    public void clear() {
        this.mRequestArray.clear();
    }

    //当有Page/Pop弹出时，会重新计算所有的等待事件,设置字段供外部取用
    public void resetShowingPop(String suspendIndexId) {
        try {
            long curSystemTime = SystemClock.elapsedRealtime();
            // Example: A waiting since 1000 and B since 3000, resetShowingPop("P") at 4000 records
            // P=3000 for A and P=1000 for B, then both clocks restart at 4000.
            for (String indexId : mWaitingStartTime.keySet()) {
                dealWaitEachTime(indexId,suspendIndexId,curSystemTime);
            }
            resetWaitingStartTime(curSystemTime);//重新计算了总等待时间
        }catch (Throwable t){
            PopLayerLog.dealException("WaitingList.resetShowingPop.error.",t);
        }
    }

    private void dealWaitEachTime(String indexId, String suspendIndexId, long curSystemTime) {
        try {
            Long waitingStartTime = mWaitingStartTime.get(indexId);
            if (waitingStartTime != null) {
                Map<String, Long> map = mWaitedTime.get(indexId);
                if(map == null){
                    map = new LinkedHashMap<>();
                }
                long wait_time = curSystemTime - waitingStartTime;
                map.put(suspendIndexId, wait_time);
                mWaitedTime.put(indexId, map);
            }
        }catch (Throwable t){
            PopLayerLog.dealException("WaitingList.dealWaitEachTime.error.",t);
        }
    }

    private void resetWaitingStartTime(long curSystemTime) {
        for(String indexId : mWaitingStartTime.keySet()){
            mWaitingStartTime.put(indexId,curSystemTime);
        }

    }

    private String getCurLMEnqueueWaitEachTime(String indexId) {
        Map<String, Long> map = mWaitedTime.get(indexId);
        //把他转换成不同格式
        StringBuilder sb = new StringBuilder();
        if(map != null && !map.isEmpty()){
            // Builds "P=3000,Q=500" in stretch order; the trailing comma is stripped below, and no
            // stretches give an empty string.
            for(String key : map.keySet()){
                Long value = map.get(key);
                if (value != null) {
                    sb.append(key);
                    sb.append("=");
                    sb.append(value.toString());
                    sb.append(",");
                }
            }
            if(sb.length() > 0){
                sb.deleteCharAt(sb.length()-1);
            }
        }
        return sb.toString();
    }


}
