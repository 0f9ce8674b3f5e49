package com.alibaba.cun.assistant.module.home.weex.bean;

/**
 * What the Weex page hands to the goods input dialog, and gets back with the values filled in.
 */
public class EditDialogInfo {
    private GoodsInfo goodInfo;
    private java.util.List<Input> inputList;
    private String leftBtn;
    private String rightBtn;
    private String allowMoreThanDeliveryCount;

    public GoodsInfo getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodsInfo goodInfo) {
        this.goodInfo = goodInfo;
    }

    public java.util.List<Input> getInputList() {
        return inputList;
    }

    public void setInputList(java.util.List<Input> inputList) {
        this.inputList = inputList;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public String getAllowMoreThanDeliveryCount() {
        return allowMoreThanDeliveryCount;
    }

    public void setAllowMoreThanDeliveryCount(String allowMoreThanDeliveryCount) {
        this.allowMoreThanDeliveryCount = allowMoreThanDeliveryCount;
    }

    /**
     * One number field of the dialog: its label and the value typed in.
     */
    public static class Input {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
