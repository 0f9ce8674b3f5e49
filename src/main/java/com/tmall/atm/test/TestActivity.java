/*
 * Test screen with two view handlers that read configuration from the AtmClient singleton and show
 * it as text in an alert dialog. Any exception is only printed to the stack trace, so nothing
 * appears on screen.
 */
package com.tmall.atm.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.tmall.atm.atmopen.AtmClient;
import com.tmall.atm.atmopen.R;

public class TestActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
  }

  /**
   * Shows the whole config from getBizConfigAll, rendered through its toString.
   */
  public void getBizConfig(View view) {
    try {
      String tm_customized_url = AtmClient.getInstance().getBizConfigAll().toString();
      show(tm_customized_url);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void show(String content) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("信息");
    builder.setMessage(content);
    builder.show();
  }

  /**
   * Shows the raw response text from getBizConfigResponse in the same dialog.
   */
  public void getRBizConfig(View view) {
    try {
      String content = AtmClient.getInstance().getBizConfigResponse();
      show(content);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
