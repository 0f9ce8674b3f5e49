/*
 * Response envelope for the suggestion request: getData narrows the base data to ResponseData,
 * whose result list carries the SuggestionItem entries.
 */
package com.alibaba.cun.assistant.module.home.search.model.bean;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServiceSuggestionResponse extends BaseOutDo {
    public ResponseData data;

    @Override
    public ResponseData getData() {
        return data;
    }

    public static class ResponseData implements IMTOPDataObject {
        public List<SuggestionItem> result;

    }
}
