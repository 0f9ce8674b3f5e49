/*
 * Suggestion entry for a customer, serializable and stored in the cached history, whose identity
 * is the pair of id and mirrorId.
 */
package com.alibaba.cun.assistant.module.home.search.model.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SuggestionItem implements Serializable, IMTOPDataObject {
    public String mirrorId;
    public String name;
    public String formerName;
    public String contactPhone;
    public String mobile;
    public String id;

    @Override
    public int hashCode() {
        // Concatenating both ids keeps hashCode consistent with equals, which compares the same
        // two fields; id "12" with mirrorId "3" hashes as "123".
        return (id + mirrorId).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        }

        if (obj instanceof SuggestionItem) {
            SuggestionItem rhs = (SuggestionItem) obj;
            if (this.id.equals(rhs.id) && this.mirrorId.equals(rhs.mirrorId)) {
                return true;
            }
        }
        return false;
    }
}
