/*
 * Makes links in TextViews clickable, highlights a link while it is touched, and lets an optional
 * listener take over the click. The static linkify helpers set one new instance as the movement
 * method of the given TextViews, or of every TextView found under a ViewGroup or an Activity's
 * content root, and may first add link spans with Linkify. On each touch event, onTouchEvent finds
 * the ClickableSpan under the finger and paints a background span over it. On ACTION_UP, if the
 * press began on a link, it classifies the link text and passes it to the listener, falling back
 * to the span's own onClick. The highlight and touch-start flags live on the instance, so it
 * tracks one touch sequence at a time across all views that share it.
 */
package com.taobao.cun.bundle.business.ann.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.regex.Pattern;

public class BetterLinkMovementMethod extends LinkMovementMethod {
    /**
     * Kind that dispatchUrlClick derives from the prefix of the link text and passes to the
     * listener; the int code travels with it.
     */
    public enum LinkType {
        UN_KNOWN(-1),
        PHONE_NUMBER(0),
        WEB_URL(1);

        public int type;

        LinkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Returning true consumes the click; returning false lets the span's own onClick run
     * afterwards.
     */
    public interface OnLinkClickListener {
        boolean onClick(TextView textView, String url, LinkType type);
    }

    /**
     * Mask meaning "set the movement method only": existing spans are kept and Linkify is not
     * called, which is what the linkifyHtml variants rely on.
     */
    private static final int LINKIFY_NONE = -2;

    private static final Class SPAN_CLASS = ClickableSpan.class;

    /**
     * Lazily created shared instance; a click listener cannot be set on it.
     */
    private static BetterLinkMovementMethod singleInstance;

    /**
     * Reused for every touch so that no rectangle is allocated per event.
     */
    private final RectF touchedLineBounds = new RectF();
    /**
     * Set on ACTION_DOWN; it decides whether the following MOVE and UP events are consumed and
     * whether UP may click.
     */
    private boolean touchStartedOverLink;
    /**
     * Prevents a second background span from being stacked, and lets removal return early when
     * nothing is highlighted.
     */
    private boolean isUrlHighlighted;

    private OnLinkClickListener onLinkClickListener;

    /**
     * Identifies the last touched view, so the auto-link mask is cleared only once each time a
     * different view is touched.
     */
    private int activeTextViewHashcode = 0;

    protected BetterLinkMovementMethod() {
    }

    public static BetterLinkMovementMethod newInstance() {
        return new BetterLinkMovementMethod();
    }

    /**
     * Every TextView shares the same new instance, so a listener set on the returned value applies
     * to all of them.
     */
    public static BetterLinkMovementMethod linkify(int linkifyMask, TextView... textViews) {
        BetterLinkMovementMethod movementMethod = BetterLinkMovementMethod.newInstance();
        for (TextView tv : textViews) {
            addLinks(linkifyMask, movementMethod, tv);
        }
        return movementMethod;
    }

    public static BetterLinkMovementMethod linkifyHtml(TextView... textViews) {
        return linkify(LINKIFY_NONE, textViews);
    }

    public static BetterLinkMovementMethod linkify(int linkifyMask, ViewGroup viewGroup) {
        BetterLinkMovementMethod movementMethod = BetterLinkMovementMethod.newInstance();
        rAddLinks(linkifyMask, viewGroup, movementMethod);
        return movementMethod;
    }

    public static BetterLinkMovementMethod linkifyHtml(ViewGroup viewGroup) {
        return linkify(LINKIFY_NONE, viewGroup);
    }

    public static BetterLinkMovementMethod linkify(int linkifyMask, Activity activity) {

        // Walks the first child of the android.R.id.content frame, which is the activity's
        // inflated root layout.
        ViewGroup viewGroup =
            (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        BetterLinkMovementMethod movementMethod = BetterLinkMovementMethod.newInstance();
        rAddLinks(linkifyMask, viewGroup, movementMethod);
        return movementMethod;
    }

    public static BetterLinkMovementMethod linkifyHtml(Activity activity) {
        return linkify(LINKIFY_NONE, activity);
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BetterLinkMovementMethod getInstance() {
        if (singleInstance == null) {
            singleInstance = new BetterLinkMovementMethod();
        }
        return singleInstance;
    }

    /**
     * Returns this for chaining. It refuses the shared instance because a listener set there would
     * reach every view using getInstance().
     */
    public BetterLinkMovementMethod setOnLinkClickListener(
        OnLinkClickListener onLinkClickListener) {
        if (this == singleInstance) {
            throw new UnsupportedOperationException(
                "Setting a click listener on the instance returned by getInstance() is not supported. "
                    + "Please use newInstance() or any of the linkify() methods instead.");
        }
        this.onLinkClickListener = onLinkClickListener;
        return this;
    }

    /**
     * Depth-first walk: nested groups are fully searched before later siblings, and only TextView
     * leaves are given links.
     */
    private static void rAddLinks(int linkifyMask, ViewGroup viewGroup,
                                  BetterLinkMovementMethod movementMethod) {

        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                rAddLinks(linkifyMask, (ViewGroup)child, movementMethod);
            } else if (child instanceof TextView) {
                addLinks(linkifyMask, movementMethod, (TextView)child);
            }
        }
    }

    private static void addLinks(int linkifyMask,
                                 BetterLinkMovementMethod movementMethod, TextView tv) {
        // The movement method is set even for LINKIFY_NONE, so spans already present in the text
        // become clickable.
        tv.setMovementMethod(movementMethod);
        if (linkifyMask == LINKIFY_NONE) {
            return;
        }
        if (linkifyMask == Linkify.PHONE_NUMBERS) {
            Linkify.addLinks(tv, linkifyMask);
        } else if (linkifyMask == (Linkify.PHONE_NUMBERS | Linkify.WEB_URLS)) {
            // Phone numbers through Linkify, web links only for explicit http/https prefixes
            Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
            // Each match runs up to the next whitespace. Because it already starts with the given
            // scheme, the URL is used exactly as matched.
            Linkify.addLinks(tv, Pattern.compile("https://\\S*"), "https");
            Linkify.addLinks(tv, Pattern.compile("http://\\S*"), "http");
        } else {
            // Any other mask, such as WEB_URLS alone or Linkify.ALL, goes to Linkify unchanged.
            Linkify.addLinks(tv, linkifyMask);
        }
    }

    /**
     * Returns true while a gesture that began on a link is in progress, so the TextView keeps
     * receiving its MOVE and UP events.
     */
    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {

        if (activeTextViewHashcode != textView.hashCode()) {
            activeTextViewHashcode = textView.hashCode();
            // The highlight methods call setText; with a non-zero auto-link mask, TextView would
            // linkify the text again on each of those calls.
            textView.setAutoLinkMask(0);
        }

        ClickableSpanWithText clickableSpanWithText = findClickableSpanUnderTouch(textView, text,
            event);

        // The highlight is updated on every action, so sliding off a link removes it during the
        // same gesture.
        if (clickableSpanWithText != null) {
            highlightUrl(textView, clickableSpanWithText, text);
        } else {
            removeUrlHighlightColor(textView);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartedOverLink = (clickableSpanWithText != null);
            // For example, a DOWN on a link returns true, and a later MOVE off the link still
            // returns true because only this flag is consulted.
            return touchStartedOverLink;
        case MotionEvent.ACTION_MOVE:
            return touchStartedOverLink;
        case MotionEvent.ACTION_UP:
            // Only the start flag and the span now under the finger are checked, so pressing on
            // one link and releasing on another clicks the second one.
            if (clickableSpanWithText != null && touchStartedOverLink) {
                dispatchUrlClick(textView, clickableSpanWithText);
                removeUrlHighlightColor(textView);
            }
            boolean handled = touchStartedOverLink;
            // Reset so that the next gesture starts without a carried-over flag.
            touchStartedOverLink = false;
            return handled;
        default:
            return false;
        }
    }

    protected ClickableSpanWithText findClickableSpanUnderTouch(TextView textView,
                                                                Spannable text, MotionEvent event) {
        // Converts view coordinates to layout coordinates by removing padding and adding scroll;
        // for example, x 50 with left padding 10 and scrollX 0 gives 40.
        int touchX = (int)event.getX();
        int touchY = (int)event.getY();

        touchX -= textView.getTotalPaddingLeft();
        touchY -= textView.getTotalPaddingTop();

        touchX += textView.getScrollX();
        touchY += textView.getScrollY();

        Layout layout = textView.getLayout();
        int touchedLine = layout.getLineForVertical(touchY);
        int touchOffset = layout.getOffsetForHorizontal(touchedLine, touchX);

        touchedLineBounds.left = layout.getLineLeft(touchedLine);
        touchedLineBounds.top = layout.getLineTop(touchedLine);
        touchedLineBounds.right = layout.getLineWidth(touchedLine) + touchedLineBounds.left;
        touchedLineBounds.bottom = layout.getLineBottom(touchedLine);

        // getOffsetForHorizontal snaps to the nearest character even past the end of the line, so
        // this bounds check stops a tap in empty space after a short line from hitting a link at
        // its end.
        if (touchedLineBounds.contains(touchX, touchY)) {
            Object[] spans = text.getSpans(touchOffset, touchOffset, SPAN_CLASS);
            // Only the first span found at the touched offset is used.
            for (Object span : spans) {
                if (span instanceof ClickableSpan) {
                    return ClickableSpanWithText.ofSpan(textView, (ClickableSpan)span);
                }
            }
        }
        return null;
    }

    protected void highlightUrl(TextView textView,
                                ClickableSpanWithText clickableSpanWithText, Spannable text) {
        // Only one highlight exists at a time; later calls do nothing until
        // removeUrlHighlightColor clears the flag.
        if (isUrlHighlighted) {
            return;
        }
        isUrlHighlighted = true;

        ClickableSpan span = clickableSpanWithText.span();
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        BackgroundColorSpan backgroundSpan;
        // Above API level 15 the view's own highlight color is used; older versions get a fixed
        // green.
        if (Build.VERSION.SDK_INT > 15) {
            backgroundSpan = new BackgroundColorSpan(textView.getHighlightColor());
        } else {
            backgroundSpan = new BackgroundColorSpan(Color.parseColor("#00BA39"));
        }
        text.setSpan(backgroundSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        try {
            // setText makes the new span visible; an IndexOutOfBoundsException is logged rather
            // than thrown, and the selection is still set.
            textView.setText(text);
        } catch (IndexOutOfBoundsException e) {
            Logger.log(e);
        }
        Selection.setSelection(text, spanStart, spanEnd);
    }

    protected void removeUrlHighlightColor(TextView textView) {
        if (!isUrlHighlighted) {
            return;
        }
        isUrlHighlighted = false;
        // Removes every BackgroundColorSpan in the text, including any that were not added by
        // highlightUrl.
        Spannable text = (Spannable)textView.getText();
        BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);

        for (BackgroundColorSpan examinedSpan : spans) {
            text.removeSpan(examinedSpan);
        }
        try {
            textView.setText(text);
        } catch (IndexOutOfBoundsException e) {
            Logger.log(e);
        }
        Selection.removeSelection(text);
    }

    protected void dispatchUrlClick(TextView textView,
                                    ClickableSpanWithText clickableSpanWithText) {
        // This is the target URL for a URLSpan, and the covered characters for any other
        // ClickableSpan.
        String url = clickableSpanWithText.text();
        boolean consumed = false;
        LinkType linkType = LinkType.UN_KNOWN;
        if (StringUtil.isNotBlank(url)) {
            // The "http" test also matches "https". A "tel:" link becomes PHONE_NUMBER, and
            // anything else, such as "mailto:" or blank text, stays UN_KNOWN.
            if (url.startsWith("http") || url.startsWith("https")) {
                linkType = LinkType.WEB_URL;
            } else if (url.startsWith("tel")) {
                linkType = LinkType.PHONE_NUMBER;
            }
        }
        // Without a listener, the span's own onClick always runs.
        if (onLinkClickListener != null) {
            consumed = onLinkClickListener.onClick(textView, url, linkType);
        }
        if (!consumed) {
            clickableSpanWithText.span().onClick(textView);
        }
    }

    /**
     * Pairs a span with the string that dispatchUrlClick classifies and hands to the listener.
     */
    public static class ClickableSpanWithText {
        static ClickableSpanWithText ofSpan(TextView textView, ClickableSpan clickableSpan) {
            Spanned spanned = (Spanned)textView.getText();
            // Linkify phone and web links are URLSpans, so their "tel:" or "http" target is
            // returned instead of the visible digits or text.
            String text =
                clickableSpan instanceof URLSpan ? ((URLSpan)clickableSpan).getURL() : spanned
                    .subSequence(spanned.getSpanStart(clickableSpan),
                        spanned.getSpanEnd(clickableSpan)).toString();
            return new ClickableSpanWithText(clickableSpan, text);
        }

        private ClickableSpan span;
        private String text;

        private ClickableSpanWithText(ClickableSpan span, String text) {
            this.span = span;
            this.text = text;
        }

        ClickableSpan span() {
            return span;
        }

        String text() {
            return this.text;
        }
    }
}
