/*
 * Callbacks for when the remote API connects or disconnects.
 */
package com.tmall.atm.atmopen;

interface IRApiStateChangedListener {

    void onApiConnected();

    void onApiDisconnected();
}
