/*
 * Runs one background task per selected item and gathers their results on the main thread into one
 * callback. addNewSelectPhotoTask picks a random task id and stores four entries under it: a
 * liveness marker, a counter, a result list and the callback. It then submits a
 * SingleSelectPhotoTask for each item to the shared pool, passing the handler. MessageHandler runs
 * on the main looper and handles HANDLER_SELECTPHOTO_COMPLETED messages carrying a
 * SelectPhotoResultModel. It updates the counter, and when nothing remains it calls onComplete and
 * clearTask drops all four entries. The SparseArrays are only read and written from the
 * @MainThread methods and from that handler.
 */
package com.taobao.cun.bundle.foundation.media.helper;

import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.callback.SelectPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.MultiTasksState;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.bundle.foundation.media.model.SelectPhotoResultModel;
import com.taobao.cun.bundle.foundation.media.task.SingleSelectPhotoTask;
import com.taobao.cun.bundle.foundation.media.ui.model.MultiTasksCountModel;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.WeakReferenceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public final class SelectPhotoHelper {

    /**
     * The only message `what` that handleMessage acts on; any other value is ignored.
     */
    public static final int HANDLER_SELECTPHOTO_COMPLETED = 1010;

    /**
     * Bundle key under which a handled message must carry its SelectPhotoResultModel.
     */
    public static final String KEY_SELECTPHOTORESULT = "Key_SelectPhotoResult";

    /**
     * Returned when the selection list is empty and no task was created.
     */
    private static final int INVALID_TASKiD = -1;

    private final ExecutorService mExecutor;
    /**
     * Used as a set: each value is a fresh Object, and only null or non-null is checked.
     */
    private final SparseArray<Object> mTaskIdSet;
    private final SparseArray<MultiTasksCountModel> mCountMap;
    private final SparseArray<List<String>> mResultsSet;
    private final SparseArray<SelectPhotoResultCallback> mListeners;
    private final MessageHandler mHandler;

    private SelectPhotoHelper() {
        this.mExecutor = ThreadPool.getInstance().getPool();
        this.mTaskIdSet = new SparseArray<>();
        this.mCountMap = new SparseArray<>();
        this.mResultsSet = new SparseArray<>();
        this.mListeners = new SparseArray<>();
        this.mHandler = new MessageHandler(this);
    }

    public static SelectPhotoHelper getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * 添加一个新的选择图片任务
     *
     * @param original          原图选图返回对象
     * @param mCompressPhotoLen 目标图片尺寸，可为空
     * @param mCallback         选择图片结果回调
     * @return 任务id
     */
    @MainThread
    public int addNewSelectPhotoTask(@NonNull List<Object> original, @Nullable PhotoSize mCompressPhotoLen,
                                     @NonNull SelectPhotoResultCallback mCallback, boolean needToUpLoadOriginImage) {
        // An empty list calls onNoSelected and returns INVALID_TASKiD, with no entries stored and
        // nothing submitted.
        if (original.size() == 0) {
            mCallback.onNoSelected();
            return INVALID_TASKiD;
        }

        int tId = newTaskId();

        mTaskIdSet.put(tId, new Object());

        // The counter is sized to the item count; completion is detected when its remaining count
        // reaches 0.
        MultiTasksCountModel mTasksCountModel = new MultiTasksCountModel(original.size());
        mCountMap.put(tId, mTasksCountModel);

        List<String> resultList = new ArrayList<>();
        mResultsSet.put(tId, resultList);

        mListeners.put(tId, mCallback);

        // Read once per call, so every item of one task uses the same encryption mode.
        boolean isEncryptMode = MediaGlobalManager.getInstance().isEncryptPhoto();

        for (Object o : original) {
            mExecutor.submit(new SingleSelectPhotoTask(tId, o, mCompressPhotoLen, isEncryptMode, mHandler, needToUpLoadOriginImage));
        }

        return tId;
    }

    /**
     * Draws random ints from UUID hash codes and retries while the id belongs to a live task. Ids
     * of cleared tasks can be drawn again.
     */
    private int newTaskId() {
        int tId;
        do {
            tId = UUID.randomUUID().hashCode();
        } while (mTaskIdSet.get(tId) != null);
        return tId;
    }

    @MainThread
    private void clearTask(int taskId) {
        mTaskIdSet.remove(taskId);
        mCountMap.remove(taskId);
        mResultsSet.remove(taskId);
        mListeners.remove(taskId);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the same thread as addNewSelectPhotoTask
     * and touches the maps from that thread only.
     */
    static class MessageHandler extends WeakReferenceHandler<SelectPhotoHelper> {

        private MessageHandler(SelectPhotoHelper reference) {
            super(Looper.getMainLooper(), reference);
        }

        @Override
        protected void handleMessage(Message msg, SelectPhotoHelper reference) {
            switch (msg.what) {
                case HANDLER_SELECTPHOTO_COMPLETED: {
                    Parcelable parcelable = msg.getData().getParcelable(SelectPhotoHelper.KEY_SELECTPHOTORESULT);
                    SelectPhotoResultModel model = (SelectPhotoResultModel) parcelable;
                    if (model == null) {
                        //不希望异常直接抛到线上，只提供调试期防范
                        if (CunAppContext.isDebugMode()) {
                            throw new NullPointerException("SelectPhotoResultModel shouldn't be null now!");
                        }
                        return;
                    }

                    Object isTaskAlive = reference.mTaskIdSet.get(model.taskId);
                    MultiTasksCountModel mTagsCountModel = reference.mCountMap.get(model.taskId);
                    List<String> mTaskResult = reference.mResultsSet.get(model.taskId);
                    SelectPhotoResultCallback mCallback = reference.mListeners.get(model.taskId);

                    //任务已经被移除或者各集合为空, 丢掉回调
                    if (isTaskAlive == null || mTagsCountModel == null || mTaskResult == null || mCallback == null) {
                        // Any missing entry means the task was already cleared or never existed,
                        // so the result is discarded without a callback.
                        return;
                    }

                    //确保第一次回调时，状态被变成处理中
                    if (mTagsCountModel.getTaskState() == MultiTasksState.INIT) {
                        mTagsCountModel.begin();
                    } else if (!mTagsCountModel.isProgress()) {
                        //如果当前任务不齐处于执行中，丢掉回调事件
                        return;
                    }

                    // Results are appended in arrival order, which may differ from the order of
                    // the original list.
                    if (model.success) {
                        mTagsCountModel.increaseSuccessCount();
                        mTaskResult.add(model.result);
                    } else {
                        mTagsCountModel.increaseFailCount();
                        mCallback.onFailure(model.errCode, model.errMsg);
                    }

                    //判断计数器，完成的时候自动清理相关TaskId对应的数据信息
                    if (mTagsCountModel.getRemainCount() == 0) {
                        //任务列表执行完毕
                        mTagsCountModel.complete();

                        // onComplete fires once per task, just before clearTask, and the callback
                        // receives the same list object that was filled here.
                        mCallback.onComplete(mTaskResult, mTagsCountModel.getAmount(), mTagsCountModel.getFailCount());

                        //当选择图片结束时才清理资源，否则只会被remove之前执行的一次任务回调，丢失其余任务执行结果，
                        //而且你要是真remove了，也就不会执行到当完成的时候的情形
                        reference.clearTask(model.taskId);
                    }

                    break;
                }
            }

        }
    }

    static class Inner {
        private static final SelectPhotoHelper INSTANCE = new SelectPhotoHelper();

        private Inner() {

        }
    }
}
