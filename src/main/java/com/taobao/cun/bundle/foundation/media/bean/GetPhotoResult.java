/*
 * Bundles the outcome of one photo request in up to four forms: bitmap, file path, H5 string and
 * base64. Each form is held as its own success-or-failure result. A bitset passed to the Builder
 * records which forms were requested. Each getter consults that bitset through
 * GetPhotoResultType.isSupport, so a form that was not requested reads as null even if a value was
 * stored for it. The producer fills each requested form once, either with a value or with an
 * error, and may finish with setAllRemainResultErrMsg before calling build.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;

/**
 * 获取图片的选择结果（根据需求的不同提供不同的结果，Bitmap或是filepath等，同个功能提供同时多种类型的选择结果）
 */
public class GetPhotoResult {

    private CommonResultBean<Bitmap> bitmapResult;
    private CommonResultBean<String> filePathResult;
    private CommonResultBean<String> h5StringResult;
    private CommonResultBean<String> base64Result;
    /**
     * The requested-forms mask, copied from the Builder. Only this mask decides which getters
     * return their stored result.
     */
    private final int mResultTypeBitset;

    private GetPhotoResult(Builder builder) {
        mResultTypeBitset = builder.mResultTypeBitset;
        this.bitmapResult = builder.bitmapResult;
        this.filePathResult = builder.filePathResult;
        this.h5StringResult = builder.h5StringResult;
        this.base64Result = builder.base64Result;
    }

    @Nullable
    public CommonResultBean<Bitmap> getBitmapResult() {
        // Returns the stored result only when BITMAP is in the mask. A requested form that was
        // never set also comes back as null, so a null here does not by itself show whether the
        // form was unrequested or simply never filled.
        if(GetPhotoResultType.BITMAP.isSupport(mResultTypeBitset)){
            return bitmapResult;
        } else {
            return null;
        }
    }

    @Nullable
    public CommonResultBean<String> getFilePath() {
        if(GetPhotoResultType.FILEPATH.isSupport(mResultTypeBitset)){
            return filePathResult;
        } else {
            return null;
        }
    }

    @Nullable
    public CommonResultBean<String> getH5String() {
        if(GetPhotoResultType.H5STRING.isSupport(mResultTypeBitset)){
            return h5StringResult;
        } else {
            return null;
        }
    }

    @Nullable
    public CommonResultBean<String> getBase64() {
        if(GetPhotoResultType.BASE64.isSupport(mResultTypeBitset)){
            return base64Result;
        } else {
            return null;
        }
    }

    /**
     * A mutable, single-use accumulator. Every slot may be written once, either with success or
     * with an error, and a second write to the same slot throws. build only copies the slots and
     * does not check that every requested form was filled.
     */
    public static class Builder {
        private final int mResultTypeBitset;
        private CommonResultBean<Bitmap> bitmapResult;
        private CommonResultBean<String> filePathResult;
        private CommonResultBean<String> h5StringResult;
        private CommonResultBean<String> base64Result;

        /**
         * @param mResultTypeBitset 详见{@link GetPhotoResultType}，每一位1代表需要的图片格式类型
         */
        public Builder(int mResultTypeBitset){
            // The mask is final, so the set of requested forms cannot change while results are
            // being added.
            this.mResultTypeBitset = mResultTypeBitset;
        }

        public Builder setBitmap(@NonNull Bitmap bitmapResult) {
            // This slot is write-once. Calling setBitmap after setBitmapErrMsg, or the reverse,
            // throws here instead of silently replacing the first outcome.
            if(this.bitmapResult != null){
                throw new IllegalStateException("the bitmap result has been set!");
            }
            this.bitmapResult = CommonResultBean.success(bitmapResult);
            return this;
        }

        public Builder setBitmapErrMsg(int errCode, String errMsg){
            if(this.bitmapResult != null){
                throw new IllegalStateException("the bitmap result has been set!");
            }
            this.bitmapResult = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        public Builder setFilePath(String filePathResult) {
            if(this.filePathResult != null){
                throw new IllegalStateException("the filepath result has been set!");
            }
            this.filePathResult = CommonResultBean.success(filePathResult);
            return this;
        }

        public Builder setFilePathErrMsg(int errCode, String errMsg){
            if(this.filePathResult != null){
                throw new IllegalStateException("the filepath result has been set!");
            }
            this.filePathResult = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        public Builder setH5String(String h5StringResult) {
            if(this.h5StringResult != null){
                throw new IllegalStateException("the h5string result has been set!");
            }
            this.h5StringResult = CommonResultBean.success(h5StringResult);
            return this;
        }

        public Builder setH5StringErrMsg(int errCode, String errMsg){
            if(this.h5StringResult != null){
                throw new IllegalStateException("the h5string result has been set!");
            }
            this.h5StringResult = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        public Builder setBase64(String base64Result) {
            if(this.base64Result != null){
                throw new IllegalStateException("the base64 result has been set!");
            }
            this.base64Result = CommonResultBean.success(base64Result);
            return this;
        }

        public Builder setBase64ErrMsg(int errCode, String errMsg){
            if(this.base64Result != null){
                throw new IllegalStateException("the basse64 result has been set!");
            }
            this.base64Result = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        /**
         * 把其他未设置的图片结果设置为错误值
         */
        public Builder setAllRemainResultErrMsg(int errCode, String errMsg){
            // Writes the error only into slots that are both requested and still empty, so values
            // set earlier survive. For example, with a mask requesting BITMAP and FILEPATH, after
            // setBitmap(b) this call fills only the file path slot with the error. The null checks
            // also mean the set-once exceptions inside the ErrMsg setters cannot fire from here.
            if(this.bitmapResult == null && GetPhotoResultType.BITMAP.isSupport(this.mResultTypeBitset)){
                setBitmapErrMsg(errCode, errMsg);
            }

            if(this.filePathResult == null && GetPhotoResultType.FILEPATH.isSupport(this.mResultTypeBitset)){
                setFilePathErrMsg(errCode, errMsg);
            }

            if(this.h5StringResult == null && GetPhotoResultType.H5STRING.isSupport(this.mResultTypeBitset)){
                setH5StringErrMsg(errCode, errMsg);
            }

            if(this.base64Result == null && GetPhotoResultType.BASE64.isSupport(this.mResultTypeBitset)){
                setBase64ErrMsg(errCode, errMsg);
            }

            return this;
        }

        /**
         * Can be called at any point. Slots never filled stay null in the result.
         */
        public GetPhotoResult build() {
            return new GetPhotoResult(this);
        }
    }

}
