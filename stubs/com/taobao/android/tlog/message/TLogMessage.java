/* Stand-in for the on-device log SDK's remote-command channel. No commands come here. */
package com.taobao.android.tlog.message;

public class TLogMessage {
}
