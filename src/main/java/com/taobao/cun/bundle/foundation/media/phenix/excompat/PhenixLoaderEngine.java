/*
 * Keeps track of which image load task each view wrapper is waiting for. Entries are keyed by the
 * wrapper's integer id in three sparse arrays, all guarded by one reentrant lock: id to task key,
 * id to wrapper, and id to retry key. prepareLoadTask registers a wrapper and cancels its previous
 * ticket when the key changes. retryLoadTask marks a registered key, which isRetry then reports
 * for that view. completeLoadTask, cancelLoadTask, cancelLoadTaskForce and cancelRetryLoadTask
 * remove entries, and checkTaskValid compares the recorded key with the creator's url; exceptions
 * in locked sections are logged and swallowed.
 */
package com.taobao.cun.bundle.foundation.media.phenix.excompat;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.phenix.excompat.imageaware.IViewAware;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class PhenixLoaderEngine implements ILoaderEngine {

    /**
     * One lock covers all three arrays so an id's entries are added and removed together.
     */
    private final Lock mLock;
    /**
     * Holds only the latest key per id, so a second prepareLoadTask for the same view replaces the
     * first.
     */
    private final SparseArray<String> mTaskKeyMap;
    private final SparseArray<IViewAware> mViewAwareMap;
    /**
     * A non-empty value here is what makes isRetry true. completeLoadTask leaves it in place;
     * cancelLoadTask, cancelLoadTaskForce and cancelRetryLoadTask clear it.
     */
    private final SparseArray<String> mRetryMap;

    public PhenixLoaderEngine() {
        mLock = new ReentrantLock();
        mTaskKeyMap = new SparseArray<>();
        mViewAwareMap = new SparseArray<>();
        mRetryMap = new SparseArray<>();
    }

    @Override
    public void prepareLoadTask(@NonNull IViewAware viewAware, @NonNull String key) {
        try {
            mLock.lock();
            String originalTaskKey = mTaskKeyMap.get(viewAware.getId());
            IViewAware originalViewAware = mViewAwareMap.get(viewAware.getId());
            // Cancels the ticket held by the previously stored wrapper only when the view already
            // had a non-empty key that differs from the new one. Example: id 7 is mapped to "a",
            // and prepareLoadTask is called with "b", so the old ticket is cancelled and both maps
            // are overwritten. Calling again with "a" keeps the running ticket.
            if(!TextUtils.isEmpty(originalTaskKey) && !StringUtil.equals(originalTaskKey,key)
                && originalViewAware != null && originalViewAware.getPhenixTicket() != null) {
                originalViewAware.getPhenixTicket().cancel();
            }
            mTaskKeyMap.put(viewAware.getId(),key);
            mViewAwareMap.put(viewAware.getId(),viewAware);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean isRetry(@NonNull IViewAware viewAware) {
        try {
            mLock.lock();
            return !TextUtils.isEmpty(mRetryMap.get(viewAware.getId()));
        } catch (Exception e) {
            Logger.log(e);
            return false;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void retryLoadTask(@NonNull String key) {
        try {
            mLock.lock();
            // This is a linear search that returns the first id holding this key, so only one view
            // is marked when several share a key. An unknown key does nothing.
            int index = mTaskKeyMap.indexOfValue(key);
            if(index >= 0) {
                int id = mTaskKeyMap.keyAt(index);
                mRetryMap.put(id,key);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void cancelLoadTaskForce(@NonNull IViewAware viewAware) {
        try {
            mLock.lock();
            mTaskKeyMap.remove(viewAware.getId());
            mViewAwareMap.remove(viewAware.getId());
            mRetryMap.remove(viewAware.getId());
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void cancelLoadTask(@NonNull IViewAware viewAware) {
        // The ticket is cancelled first, even when the registration below is left in place.
        PhenixTicket ticket = viewAware.getPhenixTicket();
        if(ticket != null) {
            ticket.cancel();
        }
        PhenixCreator creator = viewAware.getPhenixCreator();
        if(creator == null) {
            return;
        }
        // Entries are removed only while the recorded key still equals this creator's url, so a
        // view already moved to a newer task by prepareLoadTask keeps that newer registration; the
        // check is repeated under the lock.
        String key = mTaskKeyMap.get(viewAware.getId());
        if(!StringUtil.equals(key, creator.url())) {
            return;
        }
        try {
            mLock.lock();
            if(StringUtil.equals(key, creator.url())) {
                mTaskKeyMap.remove(viewAware.getId());
                mViewAwareMap.remove(viewAware.getId());
                mRetryMap.remove(viewAware.getId());
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void cancelRetryLoadTask(@NonNull String key) {
        try {
            mLock.lock();
            int index = mRetryMap.indexOfValue(key);
            if(index >= 0) {
                int id = mRetryMap.keyAt(index);
                // The retry flag is always dropped, but the task mapping goes only if the view
                // still waits on this same key.
                mRetryMap.remove(id);
                if(key.equals(mTaskKeyMap.get(id))) {
                    mTaskKeyMap.remove(id);
                    IViewAware viewAware = mViewAwareMap.get(id);
                    mViewAwareMap.remove(id);
                    if(viewAware != null) {
                        LoadPhotoDisplayListener listener = viewAware.getLoadPhotoDisplayListener();
                        View view = viewAware.getWrappedView();
                        if(view != null) {
                            // A listener takes precedence over the error drawable. Nothing is
                            // shown once the wrapped view has been collected.
                            if(listener != null) {
                                listener.onLoadFail(view);
                            } else {
                                // Without a LoadPhotoAddition this pair is (0, null).
                                Pair<Integer,Drawable> pair = viewAware.getErrorDrawable();
                                viewAware.setImageDrawable(pair.first,pair.second);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void completeLoadTask(@NonNull IViewAware viewAware) {
        PhenixCreator creator = viewAware.getPhenixCreator();
        String key = mTaskKeyMap.get(viewAware.getId());
        // Unlike cancelLoadTask, this leaves the retry entry untouched. A wrapper without a
        // creator never clears its entry here.
        if(creator == null || !StringUtil.equals(key, creator.url())) {
            return;
        }
        try {
            mLock.lock();
            if (StringUtil.equals(key, creator.url())) {
                mTaskKeyMap.remove(viewAware.getId());
                mViewAwareMap.remove(viewAware.getId());
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    @Nullable
    public IViewAware getViewAware(@NonNull String key) {
        try {
            mLock.lock();
            int index = mTaskKeyMap.indexOfValue(key);
            if(index < 0) {
                return null;
            }
            // Returns the wrapper for the first id registered under this key, or null when the key
            // is not registered.
            int id = mTaskKeyMap.keyAt(index);
            if(!key.equals(mTaskKeyMap.get(id))) {
                return null;
            }
            return mViewAwareMap.get(id);
        } catch (Exception e) {
            Logger.log(e);
            return null;
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public String getTaskKey(@NonNull IViewAware viewAware) {
        return mTaskKeyMap.get(viewAware.getId());
    }

    @Override
    public boolean checkTaskValid(@NonNull IViewAware viewAware) {
        // Example: a NonViewAware is never collected but has no creator, so it is always reported
        // invalid. A StandardViewAware is valid only while its view is alive and its creator url
        // still matches the key recorded for its id.
        if(viewAware.isCollected()) {
            return false;
        }
        boolean valid = true;
        PhenixCreator creator = viewAware.getPhenixCreator();
        if(creator == null || !StringUtil.equals(mTaskKeyMap.get(viewAware.getId()), creator.url())) {
            valid = false;
        }
        return valid;
    }
}
