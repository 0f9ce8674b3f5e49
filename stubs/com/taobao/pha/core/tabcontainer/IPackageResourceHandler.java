// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core.tabcontainer;

/** Stand-in for the PHA container SDK: the app's offline package resources. */
public interface IPackageResourceHandler {
}
