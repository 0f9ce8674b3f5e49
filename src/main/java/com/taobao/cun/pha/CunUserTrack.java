package com.taobao.cun.pha;

import com.taobao.pha.core.IUserTrack;

/** The app's user tracking for the PHA SDK; the SDK's calls on it are the SDK's own, none of the app's. */
public class CunUserTrack implements IUserTrack {
}
