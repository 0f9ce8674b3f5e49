// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.utility;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the chat SDK: the signed-in chat user; screens are handed it in their intent. */
public class UserContext implements Parcelable {
    private final String userId;

    public UserContext(String userId) {
        this.userId = userId;
    }

    /** The numeric form of the user id; a name that is no number gives its hash. */
    public long getLongUserId() {
        try {
            return Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return userId.hashCode();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source.readString());
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
