/*
 * Holds a contact's fields, which are filled only through the nested builder and read through
 * getters. The builder hands out the one instance it has been filling, so setters called after
 * build still change that bean.
 */
package com.taobao.browser.jsbridge.bean;

/**
 * A contact a page asks to add to the address book (CUNContact).
 */
public class ContactBean {
    /**
     * Every field starts null and stays null unless the builder sets it.
     */
    private String name;
    private String title;
    private String department;
    private String mobile;
    private String phone;
    private String email;
    private String company;
    private String street;
    private String city;
    private String state;
    private String country;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCompany() {
        return company;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    /** Country, province, city and street, as an address is written in Chinese. */
    public String getFormattedAddress() {
        // Joins the four address parts with no separator and skips nulls. For example, country
        // "A", a null state, city "C" and street "D" give "ACD"; with all four null the result is
        // the empty string.
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{country, state, city, street}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static class Builder {
        /**
         * Each builder owns one bean from the moment it is constructed, so calling build twice
         * returns the same object, not copies.
         */
        private final ContactBean bean = new ContactBean();

        public Builder setName(String name) {
            bean.name = name;
            return this;
        }

        public Builder setTitle(String title) {
            bean.title = title;
            return this;
        }

        public Builder setDepartment(String department) {
            bean.department = department;
            return this;
        }

        public Builder setMobile(String mobile) {
            bean.mobile = mobile;
            return this;
        }

        public Builder setPhone(String phone) {
            bean.phone = phone;
            return this;
        }

        public Builder setEmail(String email) {
            bean.email = email;
            return this;
        }

        public Builder setCompany(String company) {
            bean.company = company;
            return this;
        }

        public Builder setStreet(String street) {
            bean.street = street;
            return this;
        }

        public Builder setCity(String city) {
            bean.city = city;
            return this;
        }

        public Builder setState(String state) {
            bean.state = state;
            return this;
        }

        public Builder setCountry(String country) {
            bean.country = country;
            return this;
        }

        /**
         * No field is required or checked, so an empty builder yields a bean whose every getter
         * returns null.
         */
        public ContactBean build() {
            return bean;
        }
    }
}
