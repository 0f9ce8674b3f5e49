// Stand-in for the PHA container SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.taobao.pha.core.tabcontainer;

/** Stand-in for the PHA container SDK: the app's offline package resources. */
public interface IPackageResourceHandler {
}
