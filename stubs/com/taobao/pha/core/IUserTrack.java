package com.taobao.pha.core;

/** Stand-in for the PHA container SDK: the app's user tracking, handed to the container. */
public interface IUserTrack {
}
