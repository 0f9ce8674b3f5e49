/*
 * Drives RefundOrderBusiness and RefundOperateBusiness through the test gateway, with a listener
 * that records each callback as text. The list answer's pageMeta gives the page, a pagesize of 10
 * and a total of 15. So page 1 leaves a next page, page 2 covers the total, and a further request
 * then sends nothing. Only the list API is given an answer, and the listener hears the operate
 * call as a system error.
 */
package com.order.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.order.pojo.refundorder.operate.RefundOperateRequest;
import com.order.share.RequestRemoteListener;
import com.taobao.cun.bundle.foundation.network.GatewayTesting;
import com.taobao.tao.Globals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The refund list's pages and a refund action, through the gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefundOrderBusinessTest {
    /**
     * Shared by both business objects. Each entry is the callback name, with actType appended for
     * results.
     */
    private final List<String> told = new ArrayList<>();
    private final RequestRemoteListener listener = new RequestRemoteListener() {
        @Override
        public void onStart() {
            told.add("start");
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object businessObj, int actType) {
            told.add("success " + actType);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object businessObj, int actType) {
            told.add("error " + actType);
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object businessObj, Activity activity, int actType) {
            told.add("system error " + actType);
        }
    };

    /**
     * Writes the list API answer for the given page number. A total of 15 with a pagesize of 10
     * makes two pages.
     */
    private static void page(File answers, int page) throws Exception {
        GatewayTesting.answer(answers, "mtop.taobao.rs.query", "{\"api\":\"mtop.taobao.rs.query\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"pageMeta\":{\"page\":" + page + ",\"pagesize\":10,\"total\":15}}}");
    }

    @Test
    public void theListIsFetchedPageByPageUntilTheTotalIsCoveredAndActionsAnswerWithTheirType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Globals.init(app, null);
        File answers = GatewayTesting.start(app);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RefundOrderBusiness business = new RefundOrderBusiness(listener, screen);

        page(answers, 1);
        // The first request gets page 1, and the listener hears start and then success with
        // actType -1.
        business.requestListData(false);
        GatewayTesting.await(() -> told.size() == 2);
        assertEquals("[start, success -1]", told.toString());
        // 10 of the 15 items have been fetched, so a next page remains.
        assertTrue(business.isHasNextPage());

        page(answers, 2);
        // This call fetches page 2, which brings the count to 20, at least 15, so no next page
        // remains.
        business.requestListData(true);
        GatewayTesting.await(() -> told.size() == 4);
        assertEquals(2, business.getCurrentPage());
        assertFalse(business.isHasNextPage());
        // With no next page this call starts nothing, so the listener's count stays at four.
        business.requestListData(false);
        assertEquals(4, told.size());

        told.clear();
        RefundOperateRequest operate = new RefundOperateRequest();
        operate.refundId = "r1";
        new RefundOperateBusiness(listener, screen).requestOperate(operate);
        GatewayTesting.await(() -> told.size() == 2);
        // The operate API has no answer, so the call is reported as a system error carrying
        // actType 11.
        assertEquals("[start, system error 11]", told.toString());
    }
}
