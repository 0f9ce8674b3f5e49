/*
 * Carries the result of one photo upload as an immutable Parcelable. A Builder sets the task ID,
 * index and result state up front, fills in defaults for the success or failure fields depending
 * on that state, and accepts overrides through chained setters before build. When the object is
 * parcelled, writeToParcel writes the fields in a fixed order, and the private Parcel constructor
 * reads them back in that same order, turning the stored state ID back into the enum.
 */
package com.taobao.cun.bundle.foundation.media.ui.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.enumeration.UploadPhotoResultState;

import java.util.Locale;

/**
 * 图片上传返回的Result
 */
public final class UploadPhotoResultModel implements Parcelable {

	/**
	 * Required by Parcelable; Android uses it to rebuild instances and arrays when the object is
	 * read from a Parcel.
	 */
	public static final Parcelable.Creator<UploadPhotoResultModel> CREATOR
			= new Parcelable.Creator<UploadPhotoResultModel>() {

		@Override public UploadPhotoResultModel createFromParcel(final Parcel source) {
			return new UploadPhotoResultModel(source);
		}

		@Override public UploadPhotoResultModel[] newArray(final int size) {
			return new UploadPhotoResultModel[size];
		}
	};

	private final int taskId;
	private final int index;
	private final UploadPhotoResultState resultState;
	@Nullable
	private final String url;
	@Nullable
	private final String ossFileId;
	private final long photoFileSize;
	private final int width;
	private final int height;
	private final int errCode;
	private final String errMsg;

	/**
	 * Copies every builder field, so the builder's presets and any setter overrides both end up in
	 * the result.
	 */
	private UploadPhotoResultModel(final Builder builder) {
		this.taskId = builder.taskId;
		this.index = builder.index;
		this.resultState = builder.resultState;

		// success
		this.url = builder.url;
		this.ossFileId = builder.ossFileId;
		this.photoFileSize = builder.photoFileSize;
		this.width = builder.width;
		this.height = builder.height;

		// fail
		this.errCode = builder.errCode;
		this.errMsg = builder.errMsg;
	}

	public int getTaskId() {
		return taskId;
	}

	public int getIndex() {
		return index;
	}

	public UploadPhotoResultState getResultState() {
		return resultState;
	}

	@Nullable
	public String getUrl() {
		return url;
	}

	@Nullable
	public String getOssFileId() {
		return ossFileId;
	}

	public long getPhotoFileSize() {
		return photoFileSize;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	/**
	 * 0 means the parcel contains no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the read order in the Parcel constructor exactly; any field
		// added or moved has to change both places, or every later field is read wrongly.
		dest.writeInt(this.taskId);
		dest.writeInt(this.index);
		// The enum is stored as its int ID and mapped back with ofUploadPhotoState when read.
		dest.writeInt(this.resultState.getID());
		// writeString accepts null, so a null url, OSS file ID or error message survives the round
		// trip as null.
		dest.writeString(this.url);
		dest.writeString(this.ossFileId);
		dest.writeLong(this.photoFileSize);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.errCode);
		dest.writeString(this.errMsg);
	}

	private UploadPhotoResultModel(Parcel source) {
		this.taskId = source.readInt();
		this.index = source.readInt();
		this.resultState = UploadPhotoResultState.ofUploadPhotoState(source.readInt());
		this.url = source.readString();
		this.ossFileId = source.readString();
		this.photoFileSize = source.readLong();
		this.width = source.readInt();
		this.height = source.readInt();
		this.errCode = source.readInt();
		this.errMsg = source.readString();
	}

	public static class Builder {

		private final int taskId;
		private final int index;
		private final UploadPhotoResultState resultState;
		private String url;
		private String ossFileId;
		private long photoFileSize;
		private int width;
		private int height;
		private int errCode;
		private String errMsg;

		/**
		 * Task ID, index and state are fixed here; the switch then presets fields by state, and
		 * later setter calls can still override those presets.
		 */
		public Builder(final int taskId, final int index, final UploadPhotoResultState resultState) {
			this.taskId = taskId;
			this.index = index;
			this.resultState = resultState;

			// A null state throws NullPointerException at this switch; a state not listed here
			// sets no presets, so optional fields keep Java defaults.
			switch (resultState) {
				case NONE:
					// A result cannot be built for the NONE state.
					throw new IllegalArgumentException(String.format(Locale.US, "the parameter %1$s is illegal!", resultState.name()));
				case SUCCESS:
					// A success presets no error, with code 0 and an empty message.
					this.errCode = 0;
					this.errMsg = "";
					break;
				case FAIL:
					this.url = null;
					// A failure presets no URL, a file size of -1 and zero dimensions.
					this.photoFileSize = -1;
					this.width = 0;
					this.height = 0;
					break;
			}
		}

		public Builder setUrl(@Nullable final String url) {
			this.url = url;
			return this;
		}

		public Builder setOssFileId(@Nullable final String ossFileId) {
			this.ossFileId = ossFileId;
			return this;
		}

		public Builder setPhotoFileSize(final long photoFileSize) {
			this.photoFileSize = photoFileSize;
			return this;
		}

		public Builder setWidth(final int width) {
			this.width = width;
			return this;
		}

		public Builder setHeight(final int height) {
			this.height = height;
			return this;
		}

		public Builder setErrCode(final int errCode) {
			this.errCode = errCode;
			return this;
		}

		public Builder setErrMsg(final String errMsg) {
			this.errMsg = errMsg;
			return this;
		}

		/**
		 * Each call makes a new instance from the builder's current values, so a builder reused
		 * after a setter call yields a different result.
		 */
		public UploadPhotoResultModel build() {
			return new UploadPhotoResultModel(this);
		}

	}

}
