// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.kernel.api.extension.registry;

/** An extension the manifest declares; the app adds none of its own. */
public class ExtensionMetaInfo {
}
