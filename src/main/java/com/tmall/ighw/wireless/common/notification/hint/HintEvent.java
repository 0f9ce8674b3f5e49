/*
 * Carries a packed type-and-event code, an optional tag and a parameter Bundle, and can cross
 * process boundaries as a Parcelable.
 */
package com.tmall.ighw.wireless.common.notification.hint;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class HintEvent implements Parcelable {

    public int what;
    public String tag;
    public Bundle params;

    public HintEvent(int what) {
        this(what, null);
    }

    public HintEvent(int what, Bundle params) {
        this.what = what;
        this.params = params;
        // Public constructors never leave params null, so handlers may read it directly; the
        // Parcel constructor takes whatever Bundle was written.
        if (this.params == null) {
            this.params = new Bundle();
        }
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side alone
     * misreads the parcel.
     */
    protected HintEvent(Parcel in) {
        this.what = in.readInt();
        this.tag = in.readString();
        this.params = in.readBundle();
    }

    public int getEvent() {
        // Example: 0x30000002 yields 2.
        return what & HintConstants.HINT_EVENT_BITS_MASK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
        dest.writeString(this.tag);
        dest.writeBundle(this.params);
    }

    public static final Parcelable.Creator<HintEvent> CREATOR = new Creator<HintEvent>() {
        @Override
        public HintEvent createFromParcel(Parcel source) {
            return new HintEvent(source);
        }

        @Override
        public HintEvent[] newArray(int size) {
            return new HintEvent[size];
        }
    };
}
