package com.alibaba.cun.assistant.module.customer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

import java.util.List;

/**
 * Data of the customer type query: the types a customer list can be narrowed to.
 */
public class CustomerTypeData implements IMTOPDataObject {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result implements IMTOPDataObject {

        private String name;

        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
