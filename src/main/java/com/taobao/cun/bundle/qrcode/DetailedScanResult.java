/*
 * Immutable record of a scan result's kind and origin: the raw code type, the basic code type and
 * where the data came from. The allowed values are the string constants grouped by the
 * OriginalMaType, BasicMaType and SourceType annotations. StringDef with CLASS retention is
 * checked by lint, not at run time. Instances come either from Builder.build, which throws
 * IllegalStateException unless all three fields are set, or from the Parcel constructor through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.taobao.cun.bundle.qrcode;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 记录扫描结果的种类及来源
 * <p/>
 */

public final class DetailedScanResult implements Parcelable {

//    原始扫一扫返回码
    @StringDef({GEN3, EXPRESS, PRODUCT, DM, MEDICINE, TB_4G, TB_ANTI_FAKE, QR})
    @Retention(RetentionPolicy.CLASS)
    public @interface OriginalMaType {}
    /**
     * Raw code types. DM is also listed in BasicMaType, so the same "DM" string is valid in both
     * fields.
     */
    public static final String GEN3 = "GEN3";
    public static final String EXPRESS = "EXPRESS";
    public static final String PRODUCT = "PRODUCT";
    public static final String DM = "DM";
    public static final String MEDICINE = "MEDICINE";
    public static final String TB_4G = "TB_4G";
    public static final String TB_ANTI_FAKE = "TB_ANTI_FAKE";
    public static final String QR = "QR";

//    基础二维码扫描码see IWiBarcode
    @StringDef({QRCODE, BARCODE, DM, ALL_CODE})
    @Retention(RetentionPolicy.CLASS)
    public @interface BasicMaType {}
    /**
     * Basic code types; together with DM these make up every value BasicMaType allows.
     */
    public static final String QRCODE = "qrcode";
    public static final String BARCODE = "barcode";
    public static final String ALL_CODE = "allcode";

//    数据来源see ScanActivity
    @StringDef({UNKNOW, SCAN, INPUT})
    @Retention(RetentionPolicy.CLASS)
    public @interface SourceType {}

    /**
     * Source values; stored values are exactly these strings, so compare against the constants
     * rather than retyped literals.
     */
    public static final String UNKNOW = "unknow";
    public static final String SCAN = "scan";
    public static final String INPUT = "input";

    public static final Creator<DetailedScanResult> CREATOR = new Creator<DetailedScanResult>() {
        @Override
        public DetailedScanResult createFromParcel(Parcel in) {
            return new DetailedScanResult(in);
        }

        @Override
        public DetailedScanResult[] newArray(int size) {
            return new DetailedScanResult[size];
        }
    };

    private final String originalMaType;
    private final String basicMaType;
    private final String sourceType;

    private DetailedScanResult(Builder builder) {
        this.originalMaType = builder.originalMaType;
        this.basicMaType = builder.basicMaType;
        this.sourceType = builder.sourceType;
    }

    /**
     * Reads in the order writeToParcel writes (original, basic, source); changing one side alone
     * would place values in the wrong fields.
     */
    private DetailedScanResult(Parcel source) {
        originalMaType = source.readString();
        basicMaType = source.readString();
        sourceType = source.readString();
    }

    public static class Builder {
        private String originalMaType;
        private String basicMaType;
        private String sourceType;

        public Builder setOriginalMaType(@OriginalMaType String originalMaType) {
            this.originalMaType = originalMaType;
            return this;
        }
        public Builder setBasicMaType(@BasicMaType String basicMaType) {
            this.basicMaType = basicMaType;
            return this;
        }
        public Builder setSourceType(@SourceType String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Fields are checked in order, so with none set the message names the original type first;
         * values are only null-checked, not matched against the allowed constants.
         */
        public DetailedScanResult build() throws IllegalStateException {
            if (originalMaType == null) {
                throw new IllegalStateException("Plz set original ma type first!");
            }
            if (basicMaType == null) {
                throw new IllegalStateException("Plz set basic ma type first!");
            }
            if (sourceType == null) {
                throw new IllegalStateException("Plz set source type first!");
            }

            return new DetailedScanResult(this);
        }
    }


    @NonNull
    @OriginalMaType
    public String getOriginalMaType() {
        return originalMaType;
    }

    @NonNull
    @BasicMaType
    public String getBasicMaType() {
        return basicMaType;
    }

    @NonNull
    @SourceType
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalMaType);
        dest.writeString(basicMaType);
        dest.writeString(sourceType);
    }

}
