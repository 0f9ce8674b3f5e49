/*
 * Parsed result of a custom filter request: named groups of Filters, each holding SubFilters with
 * a selected flag. After the selections are made, buildRequestData turns one Filter's selected
 * SubFilters into request data. It fills params for the "basic" and "tag" types and extendParams
 * for "indicator", and puts a display string of the selected names in filterValueNames.
 */
package com.alibaba.cun.assistant.module.customer.model.bean;

import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 自定义筛选请求结果
 */
public class CustomerFilterResult implements IMTOPDataObject {

    private List<CustomerFilter> customerFilters;

    public List<CustomerFilter> getCustomerFilters() {
        return customerFilters;
    }

    public void setCustomerFilters(List<CustomerFilter> customerFilters) {
        this.customerFilters = customerFilters;
    }

    public static class CustomerFilter {
        private String filterName;
        private List<Filter> filterList;

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public List<Filter> getFilterList() {
            return filterList;
        }

        public void setFilterList(List<Filter> filterList) {
            this.filterList = filterList;
        }

        public static class Filter {
            private String filterId;//筛选项id
            private String filterName;//筛选项名称
            private String filterType;//	筛选项类型:基础筛选("basic") 维度筛选("indicator") 标签筛选("tag")
            private List<SubFilter> subFilterList;

            public String getFilterId() {
                return filterId;
            }

            public void setFilterId(String filterId) {
                this.filterId = filterId;
            }

            public String getFilterName() {
                return filterName;
            }

            public void setFilterName(String filterName) {
                this.filterName = filterName;
            }

            public String getFilterType() {
                return filterType;
            }

            public void setFilterType(String filterType) {
                this.filterType = filterType;
            }

            public List<SubFilter> getSubFilterList() {
                return subFilterList;
            }

            public void setSubFilterList(List<SubFilter> subFilterList) {
                this.subFilterList = subFilterList;
            }

            /**
             * These three fields are written only by buildRequestData and stay null until it has
             * run with a non-blank type and id.
             */
            public HashMap<String, Object> params;
            public HashMap<String, List<String>> extendParams;
            public String filterValueNames;

            public void buildRequestData() {
                // A blank type or id returns before new maps are created, so results from any
                // earlier call stay in place.
                if (StringUtil.isBlank(this.filterType) || StringUtil.isBlank(filterId)) return;
                // Each call starts from fresh maps, so repeated calls never accumulate old
                // selections. An unknown filterType leaves both maps empty but still sets
                // filterValueNames.
                params = new HashMap<>();
                extendParams = new HashMap<>();
                switch (this.filterType) {
                    case "basic":
                        // Selected values are joined with "##" under the filter's own id. For
                        // example, selected "a" and "b" give filterId → "a##b". An empty join adds
                        // no key.
                        if (StringUtil.isNotBlank(getBasicParamsValue())) {
                            params.put(filterId, getBasicParamsValue());
                        }
                        break;
                    case "tag":
                        // Selected values are summed as longs into "tagValue"; for example, "2"
                        // and "4" give 6. A total of 0 adds no key. A non-numeric value makes
                        // Long.parseLong throw out of buildRequestData.
                        long tagValue = getTagParamsValue();
                        if (tagValue != 0) {
                            params.put("tagValue", tagValue);
                        }
                        break;
                    case "indicator":
                        buildExtendsParams(extendParams);
                        break;
                }
                filterValueNames = getSelectedParamsName();
            }

            /**
             * Fills the map passed in, which hides the params field. Selected values of the form
             * "key:value" are grouped by key, so "age:20" and "age:30" give {"age": ["20", "30"]}.
             * Values without ":" are skipped, and only the first two pieces of the split are read.
             */
            private void buildExtendsParams(HashMap<String, List<String>> params) {
                if (subFilterList.isEmpty()) return;
                for (SubFilter subFilter : subFilterList) {
                    if (!subFilter.isSelected()) continue;
                    String subFilterValue = subFilter.getSubFilterValue();
                    if (StringUtil.isNotBlank(subFilterValue) && subFilterValue.contains(":")) {
                        String[] dimensionValues = subFilterValue.split(":");
                        if (params.containsKey(dimensionValues[0])) {
                            params.get(dimensionValues[0]).add(dimensionValues[1]);
                        } else {
                            List<String> keyValues = new ArrayList<>();
                            keyValues.add(dimensionValues[1]);
                            params.put(dimensionValues[0], keyValues);
                        }
                    }
                }
            }

            private long getTagParamsValue() {
                long tagId = 0;
                // An empty list returns 0, which the caller treats as no tag selection.
                if (subFilterList.isEmpty()) return tagId;
                for (SubFilter subFilter : subFilterList) {
                    if (!subFilter.isSelected()) continue;
                    tagId += Long.parseLong(subFilter.getSubFilterValue());
                }
                return tagId;
            }

            private String getSelectedParamsName() {
                if (subFilterList.isEmpty()) return null;
                StringBuilder nameBuilder = new StringBuilder();
                for (SubFilter subFilter : subFilterList) {
                    if (!subFilter.isSelected()) continue;
                    // Every selected name is followed by "、", so two selections give "A、B、". No
                    // selection gives "", and an empty list gives null.
                    nameBuilder.append(String.format("%s、", subFilter.getSubFilterName()));
                }
                return nameBuilder.toString();
            }

            private String getBasicParamsValue() {
                if (subFilterList.isEmpty()) return null;
                StringBuilder valuesBuilder = new StringBuilder();
                for (SubFilter subFilter : subFilterList) {
                    if (!subFilter.isSelected()) continue;
                    if (valuesBuilder.length() == 0) {
                        valuesBuilder.append(subFilter.getSubFilterValue());
                    } else {
                        valuesBuilder.append(String.format("##%s", subFilter.getSubFilterValue()));
                    }
                }
                // Returns "" when nothing is selected and null when the list is empty.
                return valuesBuilder.toString();
            }

            public static class SubFilter {
                private String subFilterId; // 筛选值id
                private String subFilterName;//筛选值名称
                private String subFilterValue;//筛选值参数
                /**
                 * Only SubFilters with this flag set feed the request data and the selected names.
                 */
                private boolean selected;

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public String getSubFilterId() {
                    return subFilterId;
                }

                public void setSubFilterId(String subFilterId) {
                    this.subFilterId = subFilterId;
                }

                public String getSubFilterName() {
                    return subFilterName;
                }

                public void setSubFilterName(String subFilterName) {
                    this.subFilterName = subFilterName;
                }

                public String getSubFilterValue() {
                    return subFilterValue;
                }

                public void setSubFilterValue(String subFilterValue) {
                    this.subFilterValue = subFilterValue;
                }
            }
        }
    }

}
