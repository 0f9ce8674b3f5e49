/*
 * Bean for the service-type data, holding two independent lists that are set and returned as they
 * are, with no copying. ServiceType entries describe the types an order can carry.
 * SearchServiceType entries each carry their own tabs. getIndexByServiceType maps a service type
 * string back to a position in the search list, so a screen can turn a type into the index of the
 * search type to select.
 */
package com.taobao.cun.bundle.order.model.bean;

import java.util.List;

/**
 * The service types the order screens know (config "servicelist_serviceType_data" or the asset
 * service_type_result.json): the types an order can have, and the types the list can be searched
 * by, each with its tabs.
 */
public class ServiceTypeResult {

    /**
     * Null until set, because nothing here defaults it to an empty list.
     */
    private List<ServiceType> serviceTypeList;

    /**
     * Also null until set; getIndexByServiceType checks it for null before reading it, but the
     * getter returns it as it is.
     */
    private List<SearchServiceType> searchServiceTypeList;

    public List<ServiceType> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<ServiceType> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    public List<SearchServiceType> getSearchServiceTypeList() {
        return searchServiceTypeList;
    }

    public void setSearchServiceTypeList(List<SearchServiceType> searchServiceTypeList) {
        this.searchServiceTypeList = searchServiceTypeList;
    }

    /**
     * The position of the search type whose serviceType is the given one, 0 when none is.
     */
    public int getIndexByServiceType(String serviceType) {
        // A null list or a null argument goes straight to the fallback of 0.
        if (searchServiceTypeList != null && serviceType != null) {
            for (int i = 0; i < searchServiceTypeList.size(); i++) {
                // equals is called on the argument, so a search type whose own serviceType is null
                // never matches. The first match wins when entries share a type; for example,
                // types [a, b, b] searched with b give 1.
                if (serviceType.equals(searchServiceTypeList.get(i).getServiceType())) {
                    return i;
                }
            }
        }
        // 0 is also the answer for a miss, so a miss and a match at position 0 both lead to the
        // first search type.
        return 0;
    }

    /**
     * One type an order can have. Every field is a string, including needProtectSecret and
     * colorString, which are stored as given and not parsed here.
     */
    public static class ServiceType {
        private String serviceType;
        private String value;
        private String name;
        private String colorString;
        private String needProtectSecret;

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColorString() {
            return colorString;
        }

        public void setColorString(String colorString) {
            this.colorString = colorString;
        }

        public String getNeedProtectSecret() {
            return needProtectSecret;
        }

        public void setNeedProtectSecret(String needProtectSecret) {
            this.needProtectSecret = needProtectSecret;
        }
    }

    /**
     * One type the list can be searched by. tabList is null unless the data sets it, since nothing
     * here fills it.
     */
    public static class SearchServiceType {
        private String serviceType;
        private String value;
        private List<Tab> tabList;

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<Tab> getTabList() {
            return tabList;
        }

        public void setTabList(List<Tab> tabList) {
            this.tabList = tabList;
        }

        /**
         * One tab under a search type; code, text and eventId are kept as strings and not
         * interpreted here.
         */
        public static class Tab {
            private String code;
            private String text;
            private String eventId;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getEventId() {
                return eventId;
            }

            public void setEventId(String eventId) {
                this.eventId = eventId;
            }
        }
    }
}
