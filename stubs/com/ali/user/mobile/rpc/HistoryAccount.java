// Stand-in for the sign-in SDK (see README, stand-ins).
// An account that signed in before on this device.
package com.ali.user.mobile.rpc;

public class HistoryAccount {
    public String userInputName;
}
