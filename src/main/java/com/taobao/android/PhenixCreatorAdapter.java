/*
 * Adapts a PhenixCreator to AliImageCreatorInterface so that one load request can be set up
 * through chained calls. Option setters forward to the wrapped creator and return this adapter.
 * The into and fetch methods wrap the ticket the creator returns in a new PhenixTicketAdapter.
 * intoView and submit discard the wrapped call's result and return the adapter itself. Listener
 * methods wrap the caller's AliImageListener in a fail or success adapter before passing it on, so
 * callers never handle Phenix listener types.
 */
package com.taobao.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;

public class PhenixCreatorAdapter implements AliImageCreatorInterface {

    /**
     * Final and set once. Every chained call on this adapter configures this same creator
     * instance.
     */
    private final PhenixCreator creator;


    public PhenixCreatorAdapter(PhenixCreator creator) {
        this.creator = creator;
    }


    public String getUrl() {
        return creator.aQ();
    }



    @Override
    public AliImageCreatorInterface placeholder(int defaultResId) {
        creator.a(defaultResId);
        return this;
    }


    @Override
    public AliImageCreatorInterface placeholder(Drawable defaultDrawable) {
        creator.a(defaultDrawable);
        return this;
    }


    @Override
    public AliImageCreatorInterface error(int errorResId) {
        creator.b(errorResId);
        return this;
    }


    @Override
    public AliImageCreatorInterface error(Drawable errorDrawable) {
        creator.b(errorDrawable);
        return this;
    }


    /**
     * Returns the adapter rather than any result of the wrapped call, so chaining can continue
     * after it.
     */
    public AliImageCreatorInterface submit() {
        creator.a();
        return this;
    }


    /**
     * Static helper that does not touch any wrapped creator. It returns the int array from
     * PhenixCreator.b(context) unchanged.
     */
    public static int[] getScreenSize(Context context) {
        return PhenixCreator.b(context);
    }


    public AliImageCreatorInterface setFadeIn(boolean useFade) {
        creator.a(useFade);
        return this;
    }


    public AliImageCreatorInterface setAutoRelease() {
        creator.b();
        return this;
    }


    public AliImageCreatorInterface setSkipMemCache(boolean skip) {
        creator.b(skip);
        return this;
    }


    public AliImageCreatorInterface setSkipDiskCache(boolean skip) {
        creator.c(skip);
        return this;
    }


    public AliImageCreatorInterface setFadeDuration(int durationInMS) {
        creator.c(durationInMS);
        return this;
    }


    public AliImageCreatorInterface setMaxWidth(int width) {
        creator.d(width);
        return this;
    }


    public AliImageCreatorInterface setMaxHeight(int height) {
        creator.e(height);
        return this;
    }


    @Deprecated
    public AliImageCreatorInterface setDeprecatedFlag(boolean flag) {
        creator.d(flag);
        return this;
    }


    public AliImageCreatorInterface setForceNetwork(boolean forceNetwork) {
        creator.e(forceNetwork);
        return this;
    }


    public AliImageCreatorInterface setResizeEnabled(int bizType, boolean enabled) {
        creator.a(bizType, enabled);
        return this;
    }


    public AliImageCreatorInterface setProcessors(BitmapProcessor... processors) {
        creator.a(processors);
        return this;
    }


    /**
     * Passes the flag unchanged to the wrapped creator. This adapter does not invert it.
     */
    public AliImageCreatorInterface setLowPriority(boolean prioritized) {
        creator.f(prioritized);
        return this;
    }


    public AliImageCreatorInterface setCacheTag(String tag) {
        creator.b(tag);
        return this;
    }


    @Deprecated
    public AliImageCreatorInterface setDeprecatedTag(String tag) {
        creator.c(tag);
        return this;
    }


    public AliImageCreatorInterface setHeaderPair(String key, String value) {
        creator.b(key, value);
        return this;
    }


    @Override
    public AliImageCreatorInterface failListener(AliImageListener<AliImageFailEvent> listener) {

        // A new AliImageFailListenerAdapter is created on each call, so registering the same
        // listener twice hands the creator two distinct wrapper objects.
        creator.a(new AliImageFailListenerAdapter(listener));
        return this;
    }


    @Override
    public AliImageCreatorInterface succListener(AliImageListener<AliImageSuccEvent> listener) {

        // As with failListener, each call creates a fresh AliImageSuccListenerAdapter around the
        // caller's listener.
        creator.b(new AliImageSuccListenerAdapter(listener));
        return this;
    }

    public AliImageCreatorInterface setRetryHandler(IRetryHandlerOnFailure handler) {
        creator.a(handler);
        return this;
    }

    @Override
    public AliImageTicketInterface into(ImageView view) {
        // Each into overload wraps the ticket the creator returns in a new PhenixTicketAdapter, so
        // callers hold the adapter type rather than the Phenix ticket.
        return new PhenixTicketAdapter(creator.a(view));

    }


    @Override
    public AliImageTicketInterface into(ImageView view, float heightRatio) {
        return new PhenixTicketAdapter(creator.a(view, heightRatio));
    }


    @Override
    public AliImageTicketInterface into(ImageView view, int maxWidth, int maxHeight) {
        return new PhenixTicketAdapter(creator.a(view, maxWidth, maxHeight));
    }


    /**
     * Unlike into, this discards the value returned by the wrapped call and returns this adapter,
     * so no ticket is available from this path.
     */
    public AliImageCreatorInterface intoView(View view) {
        creator.a(view);
        return this;
    }


    public AliImageCreatorInterface intoView(View view, int maxWidth, int maxHeight) {
        creator.a(view, maxWidth, maxHeight);
        return this;
    }


    @Override
    public AliImageTicketInterface fetch() {
        // Returns the ticket from the wrapped call, which takes no target view, and wraps it in
        // the same way as the into overloads.
        return new PhenixTicketAdapter(creator.a_5());
    }


    public IRetryHandlerOnFailure getRetryHandler() {
        return creator.a_7();
    }


    @Deprecated
    public AliImageCreatorInterface setTag(Object tag) {
        creator.a(tag);
        return this;
    }


}
