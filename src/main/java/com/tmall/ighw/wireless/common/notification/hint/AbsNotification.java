/*
 * Turns a matching HintEvent into a system notification. A subclass picks an action. SHOW builds a
 * Meta, narrows its ring and vibrate flags by the ringer mode and the HintManager busy state, lets
 * the subclass alert, then posts through NotificationAgent. CANCEL and CANCEL_ALL remove posted
 * notifications keyed by tag, type code and id. On Android below API 24, posting throttles rings
 * so that two sounds come at least 500 ms apart, tracked in lastRingTime.
 */
package com.tmall.ighw.wireless.common.notification.hint;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tmall.ighw.wireless.common.notification.HintManager;
import com.tmall.ighw.wireless.common.notification.NotificationAgent;

public abstract class AbsNotification extends AbsHint {

    private static final String TAG = "Notification";
    // 最小响铃间隔时间(ms)，避免响铃太频繁
    private static final long MIN_RING_INTERVAL_MS = 500;
    /**
     * Uptime of the last posted notification that was allowed to ring, starting at 0; only
     * doNotify writes it.
     */
    private volatile long lastRingTime = 0L;

    protected AudioManager audioManager;

    public AbsNotification(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void handleEvent(HintEvent event) {
        switch (getAction(event)) {
            case SHOW:
                Meta meta = new Meta();
                // A false result skips both the alert and the post.
                if (createNotification(event, meta)) {
                    applyRingerMode(meta);
                    // The flags are checked after the ringer mode has narrowed them, so in silent
                    // mode notifyAlert is skipped.
                    if (meta.ring || meta.vibrate) {
                        notifyAlert(event, meta);
                    }
                    doNotify(event, meta);
                } else {
                    Log.e("notification", "createNotification failed.");
                }
                break;
            case CANCEL:
                NotificationAgent.getInstance().cancel(getTag(event), getTypeCode(), getNotificationId(event));
                break;
            case CANCEL_ALL:
                // An empty or null tag cancels everything under this type code; otherwise only
                // that tag's group is cancelled.
                String tag = getTag(event);
                if (TextUtils.isEmpty(tag)) {
                    NotificationAgent.getInstance().cancelByKey(getTypeCode());
                } else {
                    NotificationAgent.getInstance().cancelGroup(tag, getTypeCode());
                }
                break;
            case IGNORE:
            default:
                break;
        }
    }

    protected abstract ActionType getAction(HintEvent event);

    protected String getTag(HintEvent event) {
        return event.tag;
    }

    protected abstract boolean createNotification(HintEvent event, Meta meta);

    protected abstract void notifyAlert(HintEvent event, Meta meta);

    protected Uri getRingUri() {
        return null;
    }

    protected abstract int getNotificationId(HintEvent event);

    /**
     * Returns false only when there is no notification to post; the ring flag it leaves in meta is
     * the one actually applied.
     */
    protected boolean doNotify(HintEvent event, Meta meta) {
        if (meta != null && meta.notification != null) {
            if (meta.vibrate) {
                enableVibrate(meta.notification);
            }
            long now = SystemClock.uptimeMillis();

            // Android N 以下，两次响铃间隔小于 MIN_RING_INTERVAL_MS 时忽略本次响铃，
            // 并将 meta.ring 标记为不响铃。
            boolean ringning = false;
            // Example: rings at uptime 1000 and 1300 on API 23 are 300 ms apart, so the second is
            // silenced; from API 24 on, no throttle applies.
            if (Build.VERSION.SDK_INT < 24 && now - lastRingTime < MIN_RING_INTERVAL_MS) {
                ringning = true;
            }
            // lastRingTime only advances on a ring that goes through, so a burst of silenced posts
            // does not push the window forward.
            if (meta.ring && !ringning) {
                lastRingTime = now;
            } else {
                if (ringning) {
                    Log.d(TAG, "ring too fast, ignore.");
                }
                meta.ring = false;
            }

            if (meta.ring) {
                setRingtone(meta.notification, getRingUri());
            }
            Log.d(TAG, "ring:" + meta.ring + ", vibrate:" + meta.vibrate);
            NotificationAgent.getInstance().postNotification(getTag(event), getTypeCode(),
                    getNotificationId(event), meta.notification);
            return true;
        }
        Log.e(this.getClass().getSimpleName(), " notification null, doNotify failed.");
        return false;
    }

    /**
     * Each case ANDs into the current flags, so a flag can only be cleared, never set back to
     * true; a mode not listed leaves both flags as they were. An exception is logged, and the
     * flags keep whatever was applied before it.
     */
    private void applyRingerMode(Meta meta) {
        try {
            int mode = audioManager.getRingerMode();
            Log.d(TAG, "audio mode:" + mode);
            switch (mode) {
                // 静音
                case AudioManager.RINGER_MODE_SILENT:
                    meta.ring &= false;
                    meta.vibrate &= false;
                    break;
                // 震动
                case AudioManager.RINGER_MODE_VIBRATE:
                    meta.ring &= false;
                    meta.vibrate &= true;
                    break;
                // 正常
                case AudioManager.RINGER_MODE_NORMAL:
                    meta.ring &= true;
                    meta.vibrate &= true;
                    break;
            }

            // 如果强制静音
            if (HintManager.getInstance().isBusy()) {
                meta.ring &= false;
                Log.d("Notification", "hintManager disable sound.");
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "checkSystemNotifyMode() failed!", e);
        }
    }

    private void enableVibrate(Notification notification) {
        if (null != notification) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
    }

    /**
     * A null sound, or any failure, falls back to the system default sound bit.
     */
    private void setRingtone(Notification notification, Uri sound) {
        try {
            if (sound == null) {
                Log.w(this.getClass().getSimpleName(), "raw sound res uri parse is null");
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = sound;
                Log.d(TAG, "set ring " + sound.toString());
            }
        } catch (Exception e) {
            notification.defaults |= Notification.DEFAULT_SOUND;
            Log.e(this.getClass().getSimpleName(), "exception, use default ring", e);
        }
    }

    public enum ActionType {
        SHOW,
        CANCEL,
        CANCEL_ALL,
        IGNORE
    }

    /**
     * Per-post settings created fresh for each SHOW; ring and vibrate start true and are only
     * narrowed afterwards.
     */
    public class Meta {

        public Notification notification;
        public boolean ring = true;
        public boolean vibrate = true;
        public int flags = 0;

        protected Meta() {}
    }

    public static PendingIntent createActivityIntent(Context context, Intent intent) {
        PendingIntent pendingIntent = null;
        // API 19 上先取消已有的 PendingIntent，再重新获取
        if (Build.VERSION.SDK_INT == 19) {
            // Request code 0 and FLAG_UPDATE_CURRENT mean that intents which compare equal share
            // one PendingIntent whose extras are replaced.
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.cancel();
        }
        pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Example: targetId 5 and behaviorId 2 give 205; the pair can be recovered only while targetId
     * stays within 0 to 99.
     */
    public static int encodeId(int targetId, int behaviorId) {
        return behaviorId * 100 + targetId;
    }
}
