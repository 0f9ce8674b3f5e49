package com.taobao.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A page in the browser screen calls the bridge plugins CunJsApiManager registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {
    private Application app;

    @Before
    public void startApp() {
        app = H5App.start();
    }

    /**
     * The page URL goes in only as an intent extra; how far it is trusted is checked further down.
     */
    private BrowserActivity openPage(String page) throws Exception {
        Intent intent = new Intent(app, BrowserActivity.class).putExtra("myBrowserUrl", page);
        return H5App.open(intent);
    }

    /**
     * Returns the last evaluated script after HybridCall has idled; if the call answered nothing
     * new, this is still the previous answer.
     */
    private String call(BrowserActivity activity, String call) {
        HybridCall.call(activity, call);
        return shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript();
    }

    @Test
    public void cunRouteAliasOpensThePageAndAnswersThePage() throws Exception {
        BrowserActivity activity = openPage("https://h5.online.example/app/a.html");
        String target = "cunpartner://webview?url=" + Uri.encode("https://h5.online.example/app/b.html");
        // The path is an app-scheme route, so both the answer with id 7 and the started intent's
        // decoded page are checked.
        String answer = call(activity, "hybrid://CUNRoute:7/openPage?{\"path\":\"" + target + "\"}");

        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(7,"));
        Intent started = H5App.nextStarted(app);
        assertEquals("https://h5.online.example/app/b.html", started.getStringExtra("myBrowserUrl"));
    }

    @Test
    public void contextRouteInfoAnswersTheScreensContextParameters() throws Exception {
        BrowserActivity activity = openPage("https://h5.online.example/app/a.html");
        // Sets shop 9 on this screen with id 2, and the get with id 3 must return it; backslashes
        // are stripped because the parameters come back as escaped JSON inside the script.
        call(activity, "hybrid://CUNContextRouteInfo:2/setCurrentContextParameter?{\"shop\":\"9\"}");
        String answer = call(activity, "hybrid://CUNContextRouteInfo:3/getContextParameter?{}");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(3,") && answer.replace("\\", "").contains("\"shop\":\"9\""));
    }

    @Test
    public void nativeBackClosesTheScreenThroughTheRegisteredHandler() throws Exception {
        BrowserActivity activity = openPage("https://h5.online.example/app/a.html");
        // The text after '?' is the plain word "done", not JSON.
        call(activity, "hybrid://WVNative:4/nativeBack?done");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUntrustedPageIsRefusedAndAnUnknownPluginGetsNoHandler() throws Exception {
        BrowserActivity trusted = openPage("https://h5.online.example/app/a.html");
        // An unknown plugin on a trusted page fails with id 5.
        assertTrue(call(trusted, "hybrid://NoSuchPlugin:5/x?{}").contains("onFailure(5,") );

        BrowserActivity other = openPage("https://other.example/a.html");
        // The other host is loaded into the web view before the call, and the call from it must
        // fail with HY_NO_PERMISSION.
        other.browserWebView.loadUrl("https://other.example/a.html");
        String answer = call(other, "hybrid://CUNContextRouteInfo:6/getContextParameter?{}");
        assertTrue(answer, answer.contains("onFailure(6,") && answer.contains("HY_NO_PERMISSION"));
    }

    @Test
    public void cunUiConfirmAndDatePickerAnswerThePageWithTheChoice() throws Exception {
        BrowserActivity activity = openPage("https://h5.online.example/app/a.html");
        // The confirm params give each button a label and a next value; after a button is clicked,
        // idle lets the answer be evaluated.
        call(activity, "hybrid://CUNUI:8/confirm?{\"title\":\"Delete?\",\"confirm\":{\"label\":\"Yes\",\"next\":\"yes\"},"
                + "\"cancel\":{\"label\":\"No\",\"next\":\"no\"}}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        H5App.idle();
        String answer = shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(8,") && answer.replace("\\", "").contains("\"next\":\"yes\""));

        // Confirming the picker without changing it must answer with the currentDate that was
        // passed in.
        call(activity, "hybrid://CUNUI:9/showDatePicker?{\"currentDate\":\"2024-03-05\"}");
        // The picker is a popup window read from the application's shadow, and its confirm button
        // comes from the cun.ui resources.
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.taobao.cun.ui.R.id.cun_date_time_picker_confirm).performClick();
        H5App.idle();
        answer = shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(9,") && answer.replace("\\", "").contains("\"date\":\"2024-03-05\""));
    }

    @Test
    public void cunShareBySmsFromAPageOpensTheMessagingAppAndAnswers() throws Exception {
        BrowserActivity activity = openPage("https://h5.online.example/app/a.html");
        // The answer for an SMS share must come with id 10; title, content and pageUrl are joined
        // with single spaces into sms_body, and the data is "smsto:" with no number.
        String answer = call(activity, "hybrid://CUNShare:10/startChannelShare?{\"shareType\":\"SMS\",\"title\":\"Station\","
                + "\"content\":\"Come\",\"pageUrl\":\"https://s.example/p\"}");
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(10,"));
        Intent sms = H5App.nextStarted(app);
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals("Station Come https://s.example/p", sms.getStringExtra("sms_body"));
    }

    @Test
    public void cunUiSingleSelectItemsDialogAndStatusBarColourAnswerThePage() throws Exception {
        BrowserActivity activity = openPage("https://h5.online.example/app/a.html");
        call(activity, "hybrid://CUNUI:11/showSingleSelect?{\"title\":\"Pay\",\"items\":[{\"text\":\"Cash\"},{\"text\":\"Card\"}]}");
        // Index 1 is the second item; no idle runs before the answer is read, so it must be
        // evaluated within the click.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        String answer = shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(11,") && answer.contains("\"index\":1"));

        call(activity, "hybrid://CUNUI:12/showItemsDialog?{\"items\":[{\"text\":\"Copy\"},{\"text\":\"Delete\"}]}");
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.taobao.cun.ui.R.id.content_list);
        // Child 1 is the second row of the dialog's list, so the answer reports index 1.
        list.getChildAt(1).performClick();
        answer = shadowOf(activity.browserWebView.getCoreView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.WindVane&&window.WindVane.onSuccess(12,") && answer.contains("\"index\":1"));

        assertTrue(call(activity, "hybrid://CUNUI:13/changeStatusBarColor?{\"color\":\"#FF5000\"}").contains("onSuccess(13,"));
        // "#FF5000" has no alpha digits, so it becomes the opaque 0xFFFF5000.
        assertEquals(0xFFFF5000, activity.getWindow().getStatusBarColor());
    }
}
