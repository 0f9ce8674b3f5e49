/*
 * Uploads a list of photo paths on the shared thread pool and reports progress, per-photo
 * failures, completion or cancellation to one callback on the main thread. addNewUploadTask picks
 * a random task id, builds one UploadPhotoModel per path with its index, and submits an
 * UploadPhotoTask for each. It stores five entries under the id: a liveness marker, a counter, the
 * models, the Futures and a weak reference to the callback. Tasks post
 * HANDLER_UPLOADPHOTO_COMPLETED messages, and each message's index selects the stored model to
 * update. When nothing remains, notifyResult sorts the models and clearTask drops the entries.
 * cancelUploadTask posts a cancel message that reports partial results and interrupts unfinished
 * Futures.
 */
package com.taobao.cun.bundle.foundation.media.helper;

import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.UploadPhotoBean;
import com.taobao.cun.bundle.foundation.media.callback.UploadPhotoResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.MultiTasksState;
import com.taobao.cun.bundle.foundation.media.enumeration.UploadPhotoResultState;
import com.taobao.cun.bundle.foundation.media.task.UploadPhotoTask;
import com.taobao.cun.bundle.foundation.media.ui.model.MultiTasksCountModel;
import com.taobao.cun.bundle.foundation.media.ui.model.UploadPhotoModel;
import com.taobao.cun.bundle.foundation.media.ui.model.UploadPhotoResultModel;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.WeakReferenceHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class UploadPhotoHelper {
    /**
     * Private: only cancelUploadTask posts this message, with the task id in arg1.
     */
    private static final int HANDLER_UPLOADPHOTO_CANCEL = 1005;
    /**
     * Public so upload tasks can post their result with this `what` value; the result is read from
     * the Bundle under KEY_UPLOADPHOTORESULT.
     */
    public static final int HANDLER_UPLOADPHOTO_COMPLETED = 1004;

    public static final String KEY_UPLOADPHOTORESULT = "Key_UploadPhotoResult";

    /**
     * Returned for an empty path list; a cancel request with this value does nothing.
     */
    private static final int INVALID_TASKiD = -1;

    private final ExecutorService mExecutor;
    /**
     * Used as a set: each value is a fresh Object, and only presence is checked.
     */
    private final SparseArray<Object> mTaskIdSet;
    private final SparseArray<MultiTasksCountModel> mCountMap;
    //这个Data用于维护上传状态结果
    private final SparseArray<List<UploadPhotoModel>> mDataSet;
    //这个用于维护上传Future进行取消操作
    private final SparseArray<List<Future<UploadPhotoModel>>> mFutureDataSet;
    /**
     * Holds the callback weakly, so the helper does not keep it alive. Once it is collected,
     * completion messages are dropped and a cancel reports nothing.
     */
    private final SparseArray<WeakReference<UploadPhotoResultCallback>> mUploadCallbackMap;
    private final MessageHandler mHandler;

    private UploadPhotoHelper() {
        this.mExecutor = ThreadPool.getInstance().getPool();
        this.mTaskIdSet = new SparseArray<>();
        this.mCountMap = new SparseArray<>();
        this.mDataSet = new SparseArray<>();
        this.mFutureDataSet = new SparseArray<>();
        this.mUploadCallbackMap = new SparseArray<>();
        this.mHandler = new MessageHandler(this);
    }

    public static UploadPhotoHelper getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * 添加图片上传任务
     *
     * @param photoPaths 需要上传的图片路径
     * @return 返回上传任务的taskId，主要用于控制多图上传时的控制，如果图片列表为空即返回INVALID_TASKiD
     */
    @MainThread
    public int addNewUploadTask(@NonNull List<String> photoPaths, @NonNull String bizId,
                                @NonNull UploadPhotoResultCallback callback) {
        //先准备回调数据
        callback.onStartUpload(photoPaths.size());

        // onStartUpload has already been called with the path count, even for an empty list. An
        // empty list then gets onCompleteUpload with two empty lists and returns INVALID_TASKiD.
        if (photoPaths.size() == 0) {
            callback.onCompleteUpload(new LinkedList<UploadPhotoBean>(), new LinkedList<String>());
            return INVALID_TASKiD;
        }

        int tId = newTaskId();

        mTaskIdSet.put(tId, new Object());

        // Sized to the path count; the handler finishes the task when the counter's remaining
        // count reaches 0.
        MultiTasksCountModel mTasksCountModel = new MultiTasksCountModel(photoPaths.size());
        mCountMap.put(tId, mTasksCountModel);

        //用于记录当前逻辑状态
        List<UploadPhotoModel> resultList = new ArrayList<>();
        //用于进行上传任务的取消操作
        List<Future<UploadPhotoModel>> futureList = new ArrayList<>();
        // Index i ties a result message back to its model through tempList.get(index), so
        // resultList must stay in path order.
        for (int i = 0, len = photoPaths.size(); i < len; i++) {
            // The model is initialised with bizId before its task is submitted.
            UploadPhotoModel taskModel = new UploadPhotoModel(tId, i, photoPaths.get(i));
            taskModel.init(bizId);

            //任务预加入Result结果信息
            resultList.add(taskModel);

            //加入上传任务并维护好Future引用
            Future<UploadPhotoModel> f = mExecutor.submit(new UploadPhotoTask(mHandler, taskModel));
            // Futures are kept in the same order as the models and are used only when cancelling.
            futureList.add(f);
        }

        // Stored after every task is submitted. Result messages are handled on the main looper, so
        // a caller on the main thread sees these entries in place before any result is processed.
        mDataSet.put(tId, resultList);
        mFutureDataSet.put(tId, futureList);

        mUploadCallbackMap.put(tId, new WeakReference<>(callback));

        return tId;
    }

    /**
     * Draws random ints from UUID hash codes and retries on a collision with a live task. Ids of
     * cleared tasks can be drawn again.
     */
    private int newTaskId() {
        int tId;
        do {
            tId = UUID.randomUUID().hashCode();
        } while (mTaskIdSet.get(tId) != null);
        return tId;
    }

    @MainThread
    public void cancelUploadTask(int tId) {
        if (tId == INVALID_TASKiD) {
            return;
        }
        Message msg = mHandler.obtainMessage(HANDLER_UPLOADPHOTO_CANCEL, tId, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * Sorts each model by its state: SUCCESS becomes a built UploadPhotoBean, FAIL adds the photo
     * id to failIds, and NONE adds it to idIsNullList. Example on cancel, four photos with two
     * uploaded, one failed and one unfinished: onCancelUpload receives two beans, one failed id
     * and one pending id.
     */
    private static void notifyResult(List<UploadPhotoModel> resultList, UploadPhotoResultCallback callback, boolean isSuccessfullyComplete) {
        List<UploadPhotoBean> successList = new ArrayList<>();
        List<String> failIds = new ArrayList<>();
        List<String> idIsNullList = new ArrayList<>();

        for (UploadPhotoModel model : resultList) {
            switch (model.getResultState()) {
                case SUCCESS:
                    UploadPhotoBean.Builder dataBuilder = new UploadPhotoBean.Builder(model.getPhotoId());
                    dataBuilder.setUrl(model.getUrl())
                            .setOssFileId(model.getOssFileId())
                            .setPhotoFileSize(model.getPhotoFileSize())
                            .setWidth(model.getWidth())
                            .setHeight(model.getHeight());

                    successList.add(dataBuilder.build());

                    break;

                case FAIL:
                    failIds.add(model.getPhotoId());

                    break;

                case NONE:
                    idIsNullList.add(model.getPhotoId());
                    break;
            }
        }


        // On normal completion, pending ids throw only in debug builds. Otherwise they are left
        // out, and onCompleteUpload receives only the successes and the failures.
        if (isSuccessfullyComplete) {
            if (idIsNullList.size() > 0 && CunAppContext.isDebugMode()) {
                throw new IllegalStateException("\u6210\u529f\u65f6\u4e0d\u5e94\u5f53\u5b58\u5728\u8fd8\u6709\u56fe\u7247\u5904\u4e8e\u672a\u4e0a\u4f20\u72b6\u6001");
            }
            callback.onCompleteUpload(successList, failIds);
        } else {
            callback.onCancelUpload(successList, failIds, idIsNullList);
        }
    }


    @MainThread
    private void clearTask(int taskId, boolean forceCancel) {
        mTaskIdSet.remove(taskId);
        mCountMap.remove(taskId);
        mDataSet.remove(taskId);
        //先判断future是否存在，然后进行强制取消
        if (forceCancel) {
            List<Future<UploadPhotoModel>> futureList = mFutureDataSet.get(taskId);
            for (Future<UploadPhotoModel> f : futureList) {
                if (f != null && !f.isDone() && !f.isCancelled()) {
                    f.cancel(true);
                }
            }
        }
        mFutureDataSet.remove(taskId);
        mUploadCallbackMap.remove(taskId);
    }

    /**
     * Bound to the main looper, so both cancel and result handling run on the same thread as
     * addNewUploadTask.
     */
    static class MessageHandler extends WeakReferenceHandler<UploadPhotoHelper> {
        private MessageHandler(UploadPhotoHelper reference) {
            super(Looper.getMainLooper(), reference);
        }

        @Override
        protected void handleMessage(Message msg, UploadPhotoHelper reference) {
            switch (msg.what) {
                case HANDLER_UPLOADPHOTO_CANCEL: {
                    //先进行Counter校验
                    int tId = msg.arg1;
                    // A missing counter means the task has already completed and been cleared, so
                    // a late cancel does nothing.
                    MultiTasksCountModel mCountModel = reference.mCountMap.get(tId);
                    WeakReference<UploadPhotoResultCallback> callbackRef = reference.mUploadCallbackMap.get(tId);
                    UploadPhotoResultCallback callback = null;
                    if (callbackRef != null) {
                        callback = callbackRef.get();
                    }

                    //如果当前图片全部上传完成后，已经执行了该Task的清理任务，这里就不应当存在了
                    if (mCountModel == null) {
                        return;
                    }

                    //切换mCount状态
                    mCountModel.cancel();

                    //不关心回调需要结果时，不用取消
                    if (callback == null) {
                        // The counter is marked cancelled before the callback is checked. With the
                        // callback gone, nothing is reported and the task's entries stay stored.
                        return;
                    }

                    //获取已上传图片信息，去回调
                    notifyResult(reference.mDataSet.get(tId), callback, false);

                    //清理当前任务相关数据, 并强制取消本次任务
                    reference.clearTask(tId, true);

                    break;
                }
                case HANDLER_UPLOADPHOTO_COMPLETED: {
                    Parcelable parcelable = msg.getData().getParcelable(UploadPhotoHelper.KEY_UPLOADPHOTORESULT);
                    // A missing model throws only in debug builds; otherwise the message is
                    // dropped.
                    UploadPhotoResultModel model = (UploadPhotoResultModel) parcelable;
                    if (model == null) {
                        if (CunAppContext.isDebugMode()) {
                            throw new NullPointerException("\u7406\u8bba\u4e0a\u5e94\u8be5\u53ef\u4ee5\u53d6\u5230\u503c\u7684\uff0c\u53d6\u4e0d\u5230\u8bf4\u660e\u4ee3\u7801\u903b\u8f91\u9519\u8bef");
                        }
                        return;
                    }

                    Object isTaskAlive = reference.mTaskIdSet.get(model.getTaskId());
                    MultiTasksCountModel mTagsCountModel = reference.mCountMap.get(model.getTaskId());
                    WeakReference<UploadPhotoResultCallback> ref = reference.mUploadCallbackMap.get(model.getTaskId());
                    UploadPhotoResultCallback callback = null;
                    if (ref != null) {
                        callback = ref.get();
                    }

                    List<UploadPhotoModel> tempList = reference.mDataSet.get(model.getTaskId());

                    UploadPhotoModel mModel = null;
                    if (tempList != null) {
                        // The message's index picks the model created for that path in
                        // addNewUploadTask.
                        mModel = tempList.get(model.getIndex());
                    }

                    //任务已经被移除或者各集合为空, 丢掉回调
                    if (isTaskAlive == null || mTagsCountModel == null || callback == null || mModel == null) {
                        // The result is discarded if the task was cleared, the callback was
                        // collected or the model is missing.
                        return;
                    }

                    //确保第一次回调时，状态被变成处理中
                    if (mTagsCountModel.getTaskState() == MultiTasksState.INIT) {
                        // The first accepted result moves the counter from INIT to in progress; a
                        // counter in any later state that is not in progress drops the message.
                        mTagsCountModel.begin();
                    } else if (!mTagsCountModel.isProgress()) {
                        //如果当前任务不齐处于执行中，丢掉回调事件
                        return;
                    }

                    // Results are copied onto the stored model because notifyResult later reads
                    // only the stored models.
                    if (model.getResultState() == UploadPhotoResultState.SUCCESS) {
                        mModel.setResultState(UploadPhotoResultState.SUCCESS);
                        mModel.setUrl(model.getUrl());
                        mModel.setOssFileId(model.getOssFileId());
                        mModel.setPhotoFileSize(model.getPhotoFileSize());
                        mModel.setPhotoSize(model.getWidth(), model.getHeight());
                        mTagsCountModel.increaseSuccessCount();
                    } else if (model.getResultState() == UploadPhotoResultState.FAIL) {
                        mModel.setResultState(UploadPhotoResultState.FAIL);
                        mTagsCountModel.increaseFailCount();
                        // Each failure is reported at once with its photo id, before the final
                        // summary.
                        callback.onFailure(mModel.getPhotoId(), model.getErrCode(), model.getErrMsg());
                    } else {
                        if (CunAppContext.isDebugMode()) {
                            throw new IllegalStateException("\u8fd9\u91cc\u6536\u5230\u7684\u7ed3\u679c\u72b6\u6001\u975e\u6cd5\uff0c\u7ed3\u679c\u72b6\u6001\u4e0d\u662f\u6210\u529f\u5c31\u662f\u5931\u8d25\uff0c\u4e0d\u80fd\u662f\u672a\u4e0a\u4f20");
                        }
                        // A state other than SUCCESS or FAIL throws only in debug builds;
                        // otherwise the message is dropped without counting or a progress
                        // callback.
                        return;
                    }

                    // Progress is reported after every counted result. On the last one the counter
                    // completes, notifyResult reports with isSuccessfullyComplete true, and
                    // clearTask runs without force-cancelling Futures.
                    callback.onProcessUpload(mTagsCountModel.getSuccessCount(), mTagsCountModel.getFailCount(), mTagsCountModel.getRemainCount());

                    //判断计数器，完成的时候自动清理相关TaskId对应的数据信息
                    if (mTagsCountModel.getRemainCount() == 0) {
                        //任务列表执行完毕
                        mTagsCountModel.complete();

                        //将UploadPhotoModel转换为UploadPhotoBean结果输出
                        notifyResult(reference.mDataSet.get(model.getTaskId()), callback, true);

                        //当图片上传结束时，自动清理资源
                        reference.clearTask(model.getTaskId(), false);
                    }

                    break;
                }
            }

        }
    }

    /**
     * Holder idiom: the single helper is built when this class is first initialised.
     */
    static class INNER {
        private static final UploadPhotoHelper INSTANCE = new UploadPhotoHelper();

        private INNER() {

        }
    }
}
