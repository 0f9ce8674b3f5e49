/*
 * Holds one anti-fake scan result and maps its string trust code to AUTHENTIC, FAKE or ERROR. It
 * also builds a fallback error result and can travel through a Parcel. Only six strings cross the
 * Parcel, in the order compatibleLink, trust, scanCount, certificationInfo, h5Url, defineMenu.
 * shortName and type are never written, so a copy rebuilt by CREATOR has shortName null and type
 * 1.
 */
package com.taobao.taobao.scancode.antifake.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.android.scancode.R;
import com.taobao.tao.Globals;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BlueStarResponseDataNew implements Parcelable,IMTOPDataObject {
    public String compatibleLink;
    public String trust;
    public String scanCount;
    public String certificationInfo;
    public String h5Url;
    public String defineMenu;
    public String shortName;
    /**
     * Starts at 1 for every instance, including those rebuilt from a Parcel.
     */
    public int type = 1;
    /**
     * Trust codes: "1" authentic, "2" fake, "3" error.
     */
    private static final String TRUST_VALUE_AUTHENIC = "1";
    private static final String TRUST_VALUE_FAKE     = "2";
    private static final String TRUST_VALUE_ERROR = "3";
    /**
     * Loaded from resources at class initialisation, so Globals must already hold the application
     * when this class is first used.
     */
    private static final String DEFAULT_FAKE_LINE1 = Globals.getApplication().getString(R.string.scancode_antifake_tips_fake_line1);
    private static final String DEFAULT_FAKE_LINE2 = Globals.getApplication().getString(R.string.scancode_antifake_tips_fake_line2);
    private static final String DEFAULT_FAKE_LINE3 = Globals.getApplication().getString(R.string.scancode_antifake_tips_fake_line3);
    /**
     * Leaves every string null and type at 1.
     */
    public BlueStarResponseDataNew(){
    }

    public BlueStarResponseDataNew(String compatibleLink,String trust, String scanCount ,String certificationInfo, String h5Url,String defineMenu){
        this.compatibleLink = compatibleLink;
        this.trust = trust;
        this.scanCount = scanCount;
        this.certificationInfo = certificationInfo;
        this.h5Url = h5Url;
        this.defineMenu = defineMenu;
    }

    /**
     * 返回真假类型
     * @return
     */
    public AntiFakeTrust getAntiFakeTrustType(){
        if(TextUtils.equals(TRUST_VALUE_AUTHENIC, trust)){
            return AntiFakeTrust.AUTHENTIC;
        }else if(TextUtils.equals(TRUST_VALUE_FAKE, trust)){
            return AntiFakeTrust.FAKE;
        }else if(TextUtils.equals(TRUST_VALUE_ERROR, trust)){
            return AntiFakeTrust.ERROR;
        }
        // Unknown, empty or null codes yield null rather than ERROR.
        return null;
    }

    /**
     * Returns a new result with code "3" and the third default text as certificationInfo, so
     * getAntiFakeTrustType on it returns ERROR.
     */
    public static BlueStarResponseDataNew getDefaultBlueStarData(){
        BlueStarResponseDataNew bsrdn = new BlueStarResponseDataNew();
        bsrdn.trust = TRUST_VALUE_ERROR;
        bsrdn.certificationInfo = DEFAULT_FAKE_LINE3;
        return bsrdn;
    }

    public static final Parcelable.Creator<BlueStarResponseDataNew> CREATOR = new Parcelable.Creator<BlueStarResponseDataNew>(){
        public BlueStarResponseDataNew[] newArray(int n){
            return new BlueStarResponseDataNew[n];
        }

        // Reads the six strings in exactly the order writeToParcel writes them. Changing either
        // side alone shifts every later field.
        public BlueStarResponseDataNew createFromParcel(Parcel parcel){
            String compatibleLink = parcel.readString();
            String trust = parcel.readString();
            String scanCount = parcel.readString();
            String certificationInfo = parcel.readString();
            String h5Url = parcel.readString();
            String defineMenu = parcel.readString();
            return new BlueStarResponseDataNew(compatibleLink,trust,scanCount,certificationInfo,h5Url,defineMenu);
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int n){
        parcel.writeString(compatibleLink);
        parcel.writeString(trust);
        parcel.writeString(scanCount);
        parcel.writeString(certificationInfo);
        parcel.writeString(h5Url);
        parcel.writeString(defineMenu);
    }

    /**
     * Refills this instance in the writeToParcel order; shortName and type keep their current
     * values.
     */
    public void readFromParcel(Parcel parcel){
        compatibleLink = parcel.readString();
        trust = parcel.readString();
        scanCount = parcel.readString();
        certificationInfo = parcel.readString();
        h5Url = parcel.readString();
        defineMenu = parcel.readString();
    }
}
