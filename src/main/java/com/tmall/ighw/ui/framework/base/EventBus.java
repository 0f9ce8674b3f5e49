/*
 * Process-wide singleton that routes Intents between components through RxJava subjects keyed by
 * intent action. postEvent pushes to one PublishSubject, so only current subscribers of
 * asObservable or observeActions receive the event. postSticky pushes to a per-action
 * BehaviorSubject, so a later observeSticky subscriber for that action still gets the latest
 * event. Both post methods log and drop intents whose action is null or empty. Sticky subjects are
 * created on the first post or observe for an action, and this code never removes them.
 */
package com.tmall.ighw.ui.framework.base;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class EventBus {

    private static final String TAG = "EventBus";

    private static final EventBus instance = new EventBus();

    private EventBus() {
        // private constructor
    }

    public static EventBus getInstance() {
        return instance;
    }

    private final Subject<Intent, Intent> eventSubject = PublishSubject.create();

    private final Map<String, BehaviorSubject<Intent>> stickySubjects = new ConcurrentHashMap<>();


    public void postEvent(@NonNull Intent event) {
        if (event == null || TextUtils.isEmpty(event.getAction())) {
            Log.d(TAG, "failed to send sticky event: invalid intent " + event);
            return;
        }

        eventSubject.onNext(event);
    }

    public void postSticky(@NonNull Intent event) {
        if (event == null || TextUtils.isEmpty(event.getAction())) {
            Log.d(TAG, "failed to send sticky event: invalid intent " + event);
            return;
        }

        BehaviorSubject<Intent> sticky = stickySubjects.get(event.getAction());
        if (sticky == null) {
            sticky = BehaviorSubject.create();
            stickySubjects.put(event.getAction(), sticky);
        }
        sticky.onNext(event);
    }

    public Observable<Intent> asObservable() {
        return eventSubject.ofType(Intent.class);
    }


    /**
     * Null or empty actions return the unfiltered stream. Otherwise an event passes when its
     * action equals any listed action; for example, observeActions("a", "b") drops an event with
     * action "c".
     */
    public Observable<Intent> observeActions(@NonNull final String... actions) {
        if (actions == null || actions.length == 0) {
            return asObservable();
        }

        return asObservable().filter(new Func1<Intent, Boolean>() {
            @Override
            public Boolean call(Intent intent) {
                for(String action : actions) {
                    if (TextUtils.equals(action, intent.getAction())) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        });
    }

    /**
     * A subscriber that arrives before any post creates the subject, so the first postSticky for
     * that action reaches it live.
     */
    public Observable<Intent> observeSticky(@NonNull String action) {
        BehaviorSubject<Intent> sticky = stickySubjects.get(action);
        if (sticky == null) {
            sticky = BehaviorSubject.create();
            stickySubjects.put(action, sticky);
        }
        return sticky.ofType(Intent.class);
    }
}
