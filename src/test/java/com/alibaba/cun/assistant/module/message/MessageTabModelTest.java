/*
 * Checks in plain JUnit how convertMessageMainItem lays out the message tab's rows. With two
 * categories it yields four rows: a title row, the categories in input order, then an empty row.
 * With no categories it yields only the title and empty rows.
 */
package com.alibaba.cun.assistant.module.message;

import static org.junit.Assert.assertEquals;

import com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment;
import com.alibaba.cun.assistant.module.message.model.MessageTabModel;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTabItem;
import com.alibaba.cun.assistant.module.message.model.bean.MessageTitleItem;
import com.taobao.cun.bundle.message.model.MessageMainItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The message tab's rows: a title row, one row per category in order, an empty row last. */
public class MessageTabModelTest {

    @Test
    public void categoriesSitBetweenTheTitleAndTheEmptyRow() {
        MessageMainItem express = new MessageMainItem();
        express.msgType = "cunpartnerExpress";
        MessageMainItem system = new MessageMainItem();
        system.msgType = "cunpartnerSystem";
        List<MessageTabItem> rows = MessageTabModel.convertMessageMainItem(Arrays.asList(express, system));
        // Two categories plus one title row and one empty row make 4.
        assertEquals(4, rows.size());
        assertEquals(MessageTabFragment.TYPE_TITLE, rows.get(0).getType());
        assertEquals("系统消息", ((MessageTitleItem) rows.get(0).getData()).title);
        assertEquals(express, rows.get(1).getData());
        assertEquals(system, rows.get(2).getData());
        assertEquals(MessageTabFragment.TYPE_EMPTY, rows.get(3).getType());

        // An empty input still yields the title and empty rows, so the size is 2.
        assertEquals(2, MessageTabModel.convertMessageMainItem(Collections.<MessageMainItem>emptyList()).size());
    }
}
