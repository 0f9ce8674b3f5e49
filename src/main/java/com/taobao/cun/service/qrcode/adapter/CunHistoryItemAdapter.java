/*
 * Shows a list of strings with one row each. Tapping a row routes to its string through
 * BundlePlatform.router and records a "history_item_click" trace event.
 */
package com.taobao.cun.service.qrcode.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.util.QRCodeTraceUtil;

import java.util.List;

public class CunHistoryItemAdapter extends ArrayAdapter<String> {
  /**
   * Layout resource inflated for every row; it must contain a TextView with id item_text.
   */
  private int layoutId;
  private Context context;

  public CunHistoryItemAdapter(Context context, int layoutId, List<String> objects) {
    super(context, layoutId, objects);
    this.layoutId = layoutId;
    this.context = context;
  }

  @NonNull
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final String text = getItem(position);
    // A new row is inflated on every call and convertView is never reused, so the click listeners
    // below always attach to a fresh view.
    View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    TextView textView = (TextView) view.findViewById(R.id.item_text);
    textView.setText(text);
    // Listeners go on both the text and the whole row, so a tap on either one routes to the same
    // string and logs the same event.
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BundlePlatform.router(context,
            text);
        QRCodeTraceUtil.widgetUsed("history_item_click", null);
      }
    });

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BundlePlatform.router(context,
            text);
        QRCodeTraceUtil.widgetUsed("history_item_click", null);
      }
    });

    return view;
  }
}
