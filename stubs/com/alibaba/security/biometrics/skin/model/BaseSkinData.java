/*
 * Stand-in for the face liveness SDK's skin part (the SDK is in the tree only in part): a part of
 * the screen's look that loads its images, or points them at the web, through the skin parser.
 */
package com.alibaba.security.biometrics.skin.model;

import com.alibaba.security.biometrics.skin.interfaces.ISkinParse;

public abstract class BaseSkinData {
    public abstract void parse(ISkinParse iSkinParse);

    public abstract void webConvert(ISkinParse iSkinParse);
}
