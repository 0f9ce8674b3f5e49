/*
 * Adds a toggleable on-screen log panel to a CunPhaFragmentActivity and writes timestamped lines
 * into it. install adds or removes the panel and stores its log TextView in a static field. log
 * can be called from any thread, and the text is always appended on the main thread.
 */
package com.taobao.cun.pha.debug;

import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.pha.CunPhaFragmentActivity;
import com.taobao.cun.pha.R;

import java.text.SimpleDateFormat;

public class CunPhaDebugPanel {
  private static final String TAG = "CunPhaDebugPanel";

  /**
   * Set by install and cleared by release. write reads it and does nothing while it is null.
   */
  private static TextView sLogCatTv;
  private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.S");

  /**
   * Works as a toggle: a second call removes the panel that the first call added, instead of
   * adding a second panel.
   */
  public static void install(CunPhaFragmentActivity activity) {
    Window window = activity.getWindow();
    if (window == null) {
      return;
    }

    final ViewGroup decorView = (ViewGroup) window.getDecorView();
    final FrameLayout content = (FrameLayout) decorView.findViewById(android.R.id.content);
    // The panel is found by its view tag, which is set just before it is added.
    View panel = content.findViewWithTag(TAG);
    if (panel != null) {
      //已经安装了
      content.removeView(panel);
      return;
    }

    // Inflated with no parent, so the size and gravity come from the params passed to addView
    // below.
    panel = activity.getLayoutInflater().inflate(R.layout.cunpha_debug_panel, null);
    panel.findViewById(R.id.cun_pha_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The panel is looked up again at click time, so a panel already removed by a second
          // install call is skipped.
          View panel = content.findViewWithTag(TAG);
          if (panel != null) {
            content.removeView(panel);
          }
        } catch (Throwable e) {
          //ignore
        }
      }
    });
    sLogCatTv = (TextView) panel.findViewById(R.id.cun_pha_logcat);
    // For example, a 1920 px tall screen gives a 960 px panel.
    int halfScreenHeight = decorView.getResources().getDisplayMetrics().heightPixels / 2;
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, halfScreenHeight);
    // Docks the half-height panel to the bottom edge, spanning the full width.
    params.gravity = Gravity.BOTTOM | Gravity.END;
    panel.setTag(TAG);
    content.addView(panel, params);

  }

  /**
   * For example, tag "Net" and msg "ok" at 14:03:07 plus 250 ms become "14:03:07.250 Net: ok".
   */
  public static void log(String tag, String msg) {
    log(tag + ": " + msg);
  }

  private static void log(String log) {
    if (TextUtils.isEmpty(log)) {
      return;
    }

    log = sdf.format(System.currentTimeMillis()) + " " + log;
    // On the main thread the text is appended at once. Other threads post it, because the TextView
    // may only be touched on the main thread.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      write(log);
      return;
    }

    final String formatLog = log;
    ThreadPool.getInstance().postOnMainThread(new Runnable() {
      @Override
      public void run() {
        write(formatLog);
      }
    });
  }

  private static void write(String log) {
    // Copied to a local so that the null check and the appends use the same view.
    TextView tv = sLogCatTv;
    if (tv == null) {
      return;
    }

    try {
      tv.append(log);
      tv.append("\r\n");
    } catch (Throwable e) {
      //ignore
    }
  }

  private static void release() {
    sLogCatTv = null;
  }
}
