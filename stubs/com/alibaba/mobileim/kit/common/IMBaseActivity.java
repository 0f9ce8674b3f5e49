// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.kit.common;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the chat SDK: base of the SDK's screens. */
public class IMBaseActivity extends FragmentActivity {
}
