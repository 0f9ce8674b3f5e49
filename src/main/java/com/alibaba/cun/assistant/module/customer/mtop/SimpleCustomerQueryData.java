package com.alibaba.cun.assistant.module.customer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import java.io.Serializable;
import java.util.List;

/**
 * Data of mtop.cuntaoar.CustomerService.queryCustomers: one page of customers and the total count.
 */
public class SimpleCustomerQueryData implements IMTOPDataObject {

    private List<CustomersResult> result;

    private String totalResultSize;

    public List<CustomersResult> getResult() {
        return result;
    }

    public void setResult(List<CustomersResult> result) {
        this.result = result;
    }

    public String getTotalResultSize() {
        return totalResultSize;
    }

    public void setTotalResultSize(String totalResultSize) {
        this.totalResultSize = totalResultSize;
    }

    /**
     * One customer; two are the same customer when their mirror ids are equal.
     */
    public static class CustomersResult implements Serializable {

        private String mirrorId;

        private String name;

        private String contactPhone;

        private String mobile;

        private List<String> tags;

        public String getMirrorId() {
            return mirrorId;
        }

        public void setMirrorId(String mirrorId) {
            this.mirrorId = mirrorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CustomersResult)) {
                return false;
            }
            String other = ((CustomersResult) o).mirrorId;
            return mirrorId == null ? other == null : mirrorId.equals(other);
        }

        @Override
        public int hashCode() {
            return mirrorId == null ? 0 : mirrorId.hashCode();
        }
    }
}
