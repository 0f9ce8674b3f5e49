/*
 * Holds one anti-fake check result from an MTOP response and maps its string trust code to an
 * AntiFakeTrust value. It also builds a fallback result marked fake. The methods read or set only
 * trust and certificationInfo.
 */
package com.taobao.taobao.scancode.antifake.object;

import android.text.TextUtils;

import com.taobao.android.scancode.R;
import com.taobao.tao.Globals;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AntiFakeCheckData implements IMTOPDataObject {

    
    /**
     * Trust codes compared with the trust field: "1" maps to AUTHENTIC, "2" to FAKE.
     */
    private static final String TRUST_VALUE_AUTHENIC = "1";
    private static final String TRUST_VALUE_FAKE     = "2";

    /**
     * Resolved from resources when the class initialises, so Globals must already hold the
     * application by then.
     */
    private final static String DEFAULT_FAKE_LINE1 = Globals.getApplication().getString(R.string.scancode_antifake_tips_fake_line1);
    private final static String DEFAULT_FAKE_LINE2 = Globals.getApplication().getString(R.string.scancode_antifake_tips_fake_line2);


    public String itemName;
    public String trust;
    public String placeOrigin;
    public String productionDate;
    public String serialNum;
    public String brandLogo;
    public String paltformLogo;
    public String isvUrl;
    public String waterMarkUrl;
    public String certificationInfo;
    public String scanCount;
    public String compatibleLink;

    /**
     * 返回真假类型
     * @return
     */
    public AntiFakeTrust getAntiFakeTrustType(){
        if(TextUtils.equals(TRUST_VALUE_AUTHENIC, trust)){
            return AntiFakeTrust.AUTHENTIC;
        }else if(TextUtils.equals(TRUST_VALUE_FAKE, trust)){
            return AntiFakeTrust.FAKE;
        }
        // Any other code, including null or empty, yields null, so callers must handle a missing
        // type.
        return null;
    }

    /**
     * Returns a new result coded fake with the second default text as certificationInfo; every
     * other field stays null.
     */
    public static AntiFakeCheckData getDefaultFakeData(){
        AntiFakeCheckData data = new AntiFakeCheckData();
        data.trust = TRUST_VALUE_FAKE;
        data.certificationInfo = DEFAULT_FAKE_LINE2;
        return data;
    }
}
