/*
 * Serializable holder for two lists returned together: role groups under teams, and roles. Both
 * start null, and each setter stores the given list reference as it is.
 */
package com.taobao.cun.bundle.account.crm.model;

import java.io.Serializable;
import java.util.List;

/**
 * 所有公司角色选择信息
 */
public class CuntaoSelectableRoles implements Serializable {
    private List<CuntaoRoleGroup> teams;
    private List<CuntaoRole> roles;

    public CuntaoSelectableRoles() {
    }

    public List<CuntaoRoleGroup> getTeams() {
        return teams;
    }

    public void setTeams(List<CuntaoRoleGroup> teams) {
        this.teams = teams;
    }

    public List<CuntaoRole> getRoles() {
        return roles;
    }

    public void setRoles(List<CuntaoRole> roles) {
        this.roles = roles;
    }
}
