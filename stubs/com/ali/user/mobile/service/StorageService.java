// Stand-in for the sign-in SDK's storage service (see README, stand-ins). The app keys live in
// the security guard's key image, which this build does not hold: no key is found.
package com.ali.user.mobile.service;

public class StorageService {

    public String getAppKey(int index) {
        return null;
    }
}
