package com.taobao.cun.pha;

import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;

/** The app's PHA API handler: the SDK's own APIs, as the app adds none. */
public class CunJSAPIHandler extends DefaultAPIHandler {
}
