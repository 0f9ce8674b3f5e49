// Stand-in for the PHA container SDK; see the README's issue 8 stand-ins.
package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the app's user tracking, handed to the container. */
public interface IUserTrack {
}
