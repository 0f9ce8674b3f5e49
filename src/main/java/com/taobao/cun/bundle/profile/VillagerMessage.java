/*
 * A bus message carrying a chosen villager's mirror id, name and mobile, plus an int flag that
 * tells success from cancel. Delivery is asked for on the main thread through getThreadMode. Two
 * shared static instances, SUCCESS and CANCEL, are built with those two flags; receivers test the
 * outcome with isFlag and can confirm the villager data is complete with checkVillager.
 */
package com.taobao.cun.bundle.profile;

import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.util.StringUtil;

public class VillagerMessage implements Message {
    public static final int GET_VILLAGER_SUCCESS = 0;
    public static final int GET_VILLAGE_CANCEL = 1;

    /**
     * These shared instances are mutable, so a setter called on SUCCESS or CANCEL changes the
     * object for every holder of that reference.
     */
    public static VillagerMessage SUCCESS = new VillagerMessage(GET_VILLAGER_SUCCESS);
    public static VillagerMessage CANCEL = new VillagerMessage(GET_VILLAGE_CANCEL);

    private String messageName;

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    private String ctVillagerMirrorId;

    public String getCtVillagerMirrorId() {
        return ctVillagerMirrorId;
    }

    public void setCtVillagerMirrorId(String ctVillagerMirrorId) {
        this.ctVillagerMirrorId = ctVillagerMirrorId;
    }

    private String ctVillagerName;

    public String getCtVillagerName() {
        return ctVillagerName;
    }

    public void setCtVillagerName(String ctVillagerName) {
        this.ctVillagerName = ctVillagerName;
    }

    private String ctVillagerMobile;

    public String getCtVillagerMobile() {
        return ctVillagerMobile;
    }

    public void setCtVillagerMobile(String ctVillagerMobile) {
        this.ctVillagerMobile = ctVillagerMobile;
    }

    private int flag;

    public VillagerMessage(int flag) {
        this.flag = flag;
    }

    /**
     * Compares by plain equality, so the flag holds one outcome code at a time; for example
     * SUCCESS.isFlag(GET_VILLAGER_SUCCESS) is true and SUCCESS.isFlag(GET_VILLAGE_CANCEL) is
     * false.
     */
    public boolean isFlag(int targetFlag) {
        return flag == targetFlag;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean checkVillager() {
        // True only when all three of mirror id, mobile and name pass StringUtil.isNotBlank; a
        // message with a name and mobile but no mirror id fails.
        return StringUtil.isNotBlank(this.getCtVillagerMirrorId()) && StringUtil.isNotBlank(this.getCtVillagerMobile()) && StringUtil.isNotBlank(this.getCtVillagerName());
    }
}
