/*
 * Checks ResultParser on the UTF-8 bytes of answers. A SUCCESS ret yields the data object as text
 * and no error code. A FAIL ret is split at the double colon into a code and a message. Null,
 * empty and non-JSON input each get their own error code.
 */
package com.taobao.business.delivery.dataobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** The address book's answer parser: data on success, an error code for each kind of failure. */
public class ResultParserTest {

    /**
     * Null is passed through as it is, so the parser's own null branch is reached instead of
     * getBytes throwing here.
     */
    private static Result parse(String text) {
        return ResultParser.parse(text == null ? null : text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void successGivesTheDataAndFailuresTheirCodes() {
        Result ok = parse("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"province\":[]}}");
        assertNull(ok.getErrCode());
        assertEquals("{\"province\":[]}", ok.getData());

        Result refused = parse("{\"ret\":[\"FAIL_BIZ_NO_ADDRESS::no address\"]}");
        assertEquals("FAIL_BIZ_NO_ADDRESS", refused.getErrCode());
        assertEquals("no address", refused.getErrStr());
        assertNull(refused.getData());
    }

    @Test
    public void noAnswerEmptyAnswerAndBrokenAnswer() {
        assertEquals("网络异常", parse(null).getErrStr());
        assertEquals("NETWORK_ERROR", parse(null).getErrCode());
        assertEquals("网络异常,请稍后再试", parse("").getErrStr());
        assertEquals("NETWORK_ERROR", parse("").getErrCode());
        assertEquals("JSON_ERROR", parse("not json").getErrCode());
    }
}
