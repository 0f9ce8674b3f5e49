// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.engine.api.bridge.model;

/** The context of one JS call. */
public class ApiContext {
}
