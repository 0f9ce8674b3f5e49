/* Stand-in for the face liveness SDK's text skin (see BaseSkinData): text only, so no image to load. */
package com.alibaba.security.biometrics.skin.model;

import com.alibaba.security.biometrics.skin.interfaces.ISkinParse;

public class TextViewSkinData extends BaseSkinData {
    @Override
    public void parse(ISkinParse iSkinParse) {
    }

    @Override
    public void webConvert(ISkinParse iSkinParse) {
    }
}
