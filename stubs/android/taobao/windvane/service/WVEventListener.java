// Stand-in for the web container's event listener: hears the web views' events by id.
package android.taobao.windvane.service;

public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext context, Object... args);
}
