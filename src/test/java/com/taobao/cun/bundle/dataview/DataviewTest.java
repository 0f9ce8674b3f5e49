/*
 * Each test resets the app context and starts the gateway answer folder, storage, network, account
 * service and the dataview activator, then writes answers per API before exercising the board or
 * the config page. loadBoard builds a DataBoardView with a minimal adapter and has
 * DataBoardPresenter load it. It then waits until the board has children or a failure code has
 * been reported, and collectTexts flattens the text of every TextView for assertions. The config
 * test opens HomePageConfigActivity by its route, drives DragSortListView with synthetic touches
 * to reorder and remove rows, then checks the removal message, the save and the toast. The
 * failures list is the state shared between the presenter's listener and the assertions.
 */
package com.taobao.cun.bundle.dataview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.cun.CunAppConfiguration;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.dataview.message.ModifyUserDataKeysMessage;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.presenter.DataBoardPresenter;
import com.taobao.cun.bundle.dataview.ui.HomePageConfigActivity;
import com.taobao.cun.bundle.dataview.widget.BaseDataBoardAdapter;
import com.taobao.cun.bundle.dataview.widget.DataBoardView;
import com.taobao.cun.bundle.dataview.widget.DataKeyBoardView;
import com.taobao.cun.bundle.dataview.widget.dragsortlistview.DragSortListView;
import com.taobao.cun.bundle.foundation.account.tb.AccountBundleDelegate;
import com.taobao.cun.bundle.foundation.account.tb.AccountTBServiceImpl;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.cun.bundle.foundation.network.NetworkActivator;
import com.taobao.cun.bundle.foundation.storage.StorageActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The data board and the home data-key config page, on the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataviewTest {

    /**
     * The home-data API the presenter calls under the activator parameters set in setUp; answers
     * written under this name decide what the board receives.
     */
    private static final String BOARD_API = "mtop.cun.wireless.cuntaopartner.homedata.get";

    /**
     * Folder from GatewayTesting.start; an answer file written here for an API decides its
     * response, and with no file the call fails.
     */
    private File answers;
    /**
     * Error codes from onLoadDataKeysFail in arrival order; the first entry also ends loadBoard's
     * wait.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app as MainApplication sets it up: this partner app's id
        Field inited = CunAppContext.class.getDeclaredField("isInited");
        inited.setAccessible(true);
        inited.set(null, false);
        CunAppConfiguration config = new CunAppConfiguration();
        config.appId = "cunpartner";
        CunAppContext.init(app, config, true);
        answers = GatewayTesting.start(app);
        new StorageActivator().start(new HashMap<String, Object>());
        new NetworkActivator().start(new HashMap<String, Object>());
        AccountBundleDelegate.init();
        // Paired with the stop in tearDown, so each test gets its own running account service.
        AccountTBServiceImpl.start(null);
        Map<String, Object> params = new HashMap<>();
        // app-eng-name CuntaoPartner is the parameter under which the board's APIs are chosen, and
        // BOARD_API and the real-time API name rely on it.
        params.put("app-eng-name", "CuntaoPartner");
        new DataviewActivator().start(params);
    }

    @After
    public void tearDown() {
        AccountTBServiceImpl.stop();
    }

    private DataBoardView loadBoard() throws Exception {
        final DataBoardView board = new DataBoardView(RuntimeEnvironment.getApplication());
        // The adapter builds only DataKeyBoardView rows, rebinds on update and turns the config
        // view off, so the board's children are data-key views only.
        board.setAdapter(new BaseDataBoardAdapter() {
            @NonNull
            @Override
            public View createDataKeyView(@NonNull ViewGroup parent) {
                return new DataKeyBoardView(parent.getContext());
            }

            @Override
            public void bindViewModel(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel) {
                ((DataKeyBoardView) convertView).setDataKeyModel(dataKeyModel);
            }

            @Override
            public void updateViewModel(@NonNull View convertView, @NonNull DataKeyModel dataKeyModel) {
                bindViewModel(convertView, dataKeyModel);
            }

            @Override
            public boolean supportDataConfigView() {
                return false;
            }

            @Nullable
            @Override
            public View createDataConfigView(@NonNull ViewGroup parent) {
                return null;
            }

            @Override
            public void onLoadAllDataViewComplete(boolean success, boolean hasOtherData) {
            }
        });
        // The listener records only failures; successful loads are observed through the board's
        // children.
        DataBoardPresenter presenter = new DataBoardPresenter(board);
        presenter.addOnDataBoardLoadListener(new DataBoardPresenter.OnDataBoardLoadListener() {
            @Override
            public void onStartLoadDataKeys(boolean realTime) {
            }

            @Override
            public void onLoadDataKeysComplete(boolean realTime, @NonNull List<DataKeyModel> dataKeys) {
            }

            @Override
            public void onLoadDataKeysFail(boolean realTime, String errorCode, String errorMessage) {
                failures.add(errorCode);
            }
        });
        presenter.loadData();
        // Ends on either outcome: children after a successful load, or a failure code. Without the
        // second condition, a failed load would never end the wait early.
        GatewayTesting.await(() -> board.getChildCount() > 0 || !failures.isEmpty());
        return board;
    }

    @Test
    public void boardShowsTheKeysOfTheApiTheActivatorParamsChose() throws Exception {
        // Two keys in dataList: orders with a unit and gmv without one.
        GatewayTesting.answer(answers, BOARD_API, "{\"api\":\"" + BOARD_API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"dataList\":[{\"dataKey\":\"orders\",\"dataName\":\"订单数\",\"dataValue\":\"12\",\"dataUnit\":\"单\"},"
                + "{\"dataKey\":\"gmv\",\"dataName\":\"成交额\",\"dataValue\":\"3,456\"}]}}");
        DataBoardView board = loadBoard();
        List<String> texts = new ArrayList<>();
        collectTexts(board, texts);
        // The collected texts are the assertion message, so a failure shows what the board
        // actually displayed.
        assertTrue(texts.toString(), texts.contains("订单数") && texts.contains("12") && texts.contains("成交额"));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void realTimeKeysAreRefreshedFromThePartnersRealTimeApi() throws Exception {
        // Only orders is marked isRealTime; gmv is not.
        GatewayTesting.answer(answers, BOARD_API, "{\"api\":\"" + BOARD_API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"dataList\":[{\"dataKey\":\"orders\",\"dataName\":\"订单数\",\"dataValue\":\"12\",\"isRealTime\":true},"
                + "{\"dataKey\":\"gmv\",\"dataName\":\"成交额\",\"dataValue\":\"3,456\"}]}}");
        String real = "mtop.cun.wireless.cuntaopartner.realdata.get";
        // The real-time answer carries only orders, with a new value of 15.
        GatewayTesting.answer(answers, real, "{\"api\":\"" + real + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"dataList\":[{\"dataKey\":\"orders\",\"dataName\":\"订单数\",\"dataValue\":\"15\",\"isRealTime\":true}]}}");
        final DataBoardView board = loadBoard();
        final List<String> texts = new ArrayList<>();
        collectTexts(board, texts);
        assertTrue(texts.toString(), texts.contains("12"));

        // five seconds on, the real-time key takes the real-time answer; the others stay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GatewayTesting.await(() -> {
            texts.clear();
            collectTexts(board, texts);
            return texts.contains("15");
        });
        // Worked result: orders goes from 12 to 15 through the real-time answer, while gmv keeps
        // 3,456 because only real-time keys are fetched again.
        assertTrue(texts.toString(), texts.contains("15") && texts.contains("3,456") && !texts.contains("12"));
    }

    @Test
    public void failedOrEmptyAnswersReachTheBoardAsFailures() throws Exception {
        // no answer: a network failure
        loadBoard();
        // No answer file exists for BOARD_API yet, so the load fails exactly once; only the count
        // is checked, not the code.
        assertEquals(1, failures.size());
        // data that is no JSON object: "1001"
        GatewayTesting.answer(answers, BOARD_API, "{\"api\":\"" + BOARD_API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":\"oops\"}");
        // Cleared so that only the second load's code is compared.
        failures.clear();
        loadBoard();
        assertEquals(Collections.singletonList("1001"), failures);
    }

    @Test
    public void configPageReordersRemovesAndSavesTheSelectedKeys() throws Exception {
        // Three selected keys a, b and c, and one group containing key a.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.crmdataservice.homepageconfig.get",
                "{\"api\":\"mtop.cuntao.wireless.crmdataservice.homepageconfig.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"userDataKeys\":[{\"dataKey\":\"a\",\"dataKeyName\":\"A\"},{\"dataKey\":\"b\",\"dataKeyName\":\"B\"},"
                + "{\"dataKey\":\"c\",\"dataKeyName\":\"C\"}],"
                + "\"groupList\":[{\"groupKey\":\"g\",\"groupName\":\"交易\",\"dataList\":[{\"dataKey\":\"a\",\"dataName\":\"A\"}]}]}}");
        // An update answer with empty data, which the save step below needs in order to succeed.
        GatewayTesting.answer(answers, "mtop.cuntao.wireless.crmdataservice.userdatakeys.update",
                "{\"api\":\"mtop.cuntao.wireless.crmdataservice.userdatakeys.update\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}");
        final List<String> removed = new ArrayList<>();
        // Records the key of each row the page reports as removed.
        BundlePlatform.registerMessageReceiver(ModifyUserDataKeysMessage.class, new MessageReceiver<ModifyUserDataKeysMessage>() {
            @Override
            public void onMessage(ModifyUserDataKeysMessage message) {
                removed.add(message.getUserDataKey().getDataKey());
            }
        });
        // the page opens by its route
        BundlePlatform.router(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "biz/dataview/homedatakeyconfig");
        // Robolectric records the started intent instead of launching it, so that intent is used
        // to build the activity below.
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageConfigActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<HomePageConfigActivity> controller = Robolectric.buildActivity(HomePageConfigActivity.class, opened).setup();
        final HomePageConfigActivity activity = controller.get();
        final DragSortListView selected = activity.findViewById(R.id.selected_list);
        // The selected list fills after the config answer loads asynchronously, with rows A, B and
        // C.
        GatewayTesting.await(() -> selected.getAdapter().getCount() == 3);
        ListView types = activity.findViewById(R.id.type_list);
        // The single group in the answer results in two rows in the type list.
        assertEquals(2, types.getAdapter().getCount());

        // drag A (row 0) onto row 2
        layOut(selected);
        // Row 0 is dropped just inside row 2's top with no sideways move, so A goes to the end: B
        // C A.
        drag(selected, 0, selected.getChildAt(2).getTop() + 1, 0);
        assertEquals("B C A", rows(selected));
        // slide B away
        drag(selected, 0, 1, selected.getWidth());
        assertEquals("C A", rows(selected));
        GatewayTesting.await(() -> !removed.isEmpty());
        assertEquals(Collections.singletonList("b"), removed);

        // Saving sends the update; on success the page finishes and shows a toast.
        activity.findViewById(R.id.save).performClick();
        GatewayTesting.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    private static void layOut(View view) {
        // A fixed 480 by 800 size, so row positions are the same in every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Presses at x 1 inside the row, fires the long-click listener directly to start the drag,
     * then releases at x 1+dx and y toY. It lays the list out again so that getChildAt reflects
     * the new order.
     */
    private static void drag(DragSortListView list, int row, int toY, int dx) {
        View child = list.getChildAt(row);
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, child.getTop() + 1, 0));
        list.getOnItemLongClickListener().onItemLongClick(list, child, row, list.getItemIdAtPosition(row));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1 + dx, toY, 0));
        layOut(list);
    }

    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the adapter's data names with single spaces, e.g. "B C A", reading the adapter
            // rather than the visible children.
            s.append(i == 0 ? "" : " ").append(((DataKeyModel) list.getAdapter().getItem(i)).getDataName());
        }
        return s.toString();
    }

    /**
     * Walks depth-first and stops at each TextView, so TextView subclasses count as text, and
     * views that are neither a TextView nor a ViewGroup are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
