/*
 * Serializable IMTOPDataObject of dialog display options. Height, width, mask alpha and background
 * colour are strings. Cancelable alone defaults to true, and the other booleans default to false.
 */
package com.alibaba.cun.assistant.module.home.weex.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShowWeexDialogInfo implements Serializable, IMTOPDataObject {

    public String height;

    public String width;

    public boolean cancelable = true;

    public String weexUrl;

    public boolean maskViewHasTapAction;

    public String maskViewAlpha;

    public boolean hideMaskView;

    public String backgroundColor;

}
