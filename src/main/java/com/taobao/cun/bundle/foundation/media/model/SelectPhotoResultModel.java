/*
 * Parcelable outcome of a photo selection task, identified by taskId. The success constructor
 * fills result and sets errCode to -1 and errMsg to null. The failure constructor fills errCode
 * and errMsg and leaves result null. All fields are final.
 */
package com.taobao.cun.bundle.foundation.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectPhotoResultModel implements Parcelable {
    public final int taskId;
    public final boolean success;
    public final String result;
    public final int errCode;
    public final String errMsg;

    public SelectPhotoResultModel(int taskId, String result) {
        this.taskId = taskId;
        success = true;
        this.result = result;

        // -1 stands for "no error code" on a successful result.
        errCode = -1;
        errMsg = null;
    }

    public SelectPhotoResultModel(int taskId, int errCode, String errMsg) {
        this.taskId = taskId;
        success = false;
        result = null;

        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    //region parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; a new field has to be added
        // at the same position in both.
        dest.writeInt(taskId);
        // The boolean is stored as 1 or 0 and restored by comparing with 1.
        dest.writeInt(success ? 1 : 0);
        dest.writeString(result);
        dest.writeInt(errCode);
        dest.writeString(errMsg);
    }

    public static final Creator<SelectPhotoResultModel> CREATOR = new Creator<SelectPhotoResultModel>() {
        @Override
        public SelectPhotoResultModel createFromParcel(Parcel source) {
            return new SelectPhotoResultModel(source);
        }

        @Override
        public SelectPhotoResultModel[] newArray(int size) {
            return new SelectPhotoResultModel[size];
        }
    };

    private SelectPhotoResultModel(Parcel in) {
        taskId = in.readInt();
        success = in.readInt() == 1;
        result = in.readString();
        errCode = in.readInt();
        errMsg = in.readString();
    }

    //endregion parcelable
}
