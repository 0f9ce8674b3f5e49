/*
 * Declares start, stop and flush operations; the interface itself enforces no order between them.
 */
package com.tmall.ighw.tracklog.track;

public interface ITrackPoint {

    void start();

    void stop();

    void flush();

}
