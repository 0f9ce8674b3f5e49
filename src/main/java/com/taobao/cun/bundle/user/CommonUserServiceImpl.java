package com.taobao.cun.bundle.user;

import com.taobao.cun.bundle.account.crm.AccountCrmService;
import com.taobao.cun.bundle.account.crm.model.ICuntaoOrgModel;
import com.taobao.cun.bundle.account.crm.model.SelectedCuntaoOrgModel;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * CommonUserService over the app's config and account services: the account type is the app's
 * "app-account-type"; the area is the top org the CRM account service has selected, as the
 * message service sends it ("orgId", "fullPathId").
 */
public class CommonUserServiceImpl implements CommonUserService {

    private final AccountType accountType;

    public CommonUserServiceImpl(String appAccountType) {
        accountType = "buc".equalsIgnoreCase(appAccountType) ? AccountType.BUC : AccountType.TAOBAO;
    }

    @Override
    public AccountType accountType() {
        return accountType;
    }

    @Override
    public Map<String, String> getCurrentAreaInfo() {
        SelectedCuntaoOrgModel selected = BundlePlatform.getService(AccountCrmService.class)
                .getSelectedCuntaoOrgFromCache("CuntaoCrmHomeCompat");
        ICuntaoOrgModel top = selected == null ? null : selected.getTopCuntaoOrg();
        if (top == null) {
            return null;
        }
        Map<String, String> area = new HashMap<>();
        area.put("orgId", top.getOrgId());
        area.put("fullPathId", top.getFullIdPath());
        return area;
    }
}
