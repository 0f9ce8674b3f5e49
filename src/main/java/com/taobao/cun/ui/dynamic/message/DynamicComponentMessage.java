/*
 * Carries a scene, target and type, plus a nested floor, room and label trace record, as a bus
 * message. Both setters return the same instance, so trace data can be chained onto the
 * constructor call.
 */
package com.taobao.cun.ui.dynamic.message;

import com.taobao.cun.bundle.framework.Message;

public class DynamicComponentMessage implements Message {
	public String scene;
	public TraceInfo traceInfo = new TraceInfo();
	public String type;
	public String target;
	public DynamicComponentMessage(String scene, String target) {
		this.scene = scene;
		this.target = target;
	}
	public DynamicComponentMessage setTrace(int floor, int room, String type) {
		traceInfo.floor = floor;
		traceInfo.room = room;
		this.type = type;
		return this;
	}
	public DynamicComponentMessage setLabel(String traceLable) {
		traceInfo.traceLabel = traceLable;
		return this;
	}
	public static class TraceInfo {
		public int floor;
		public int room;
		public String traceLabel;
	}
	/**
	 * Asks the message framework to deliver this message on the main thread.
	 */
	@Override
	public int getThreadMode() {
		return MODE_MAIN_THREAD;
	}
}
