/*
 * Holds the recommendation answer as three nested levels: the outer model, then RecommendModel,
 * then ResultModel. Each level is a bean with a getter and setter per field, for a parser to fill.
 * Nothing is set by default, so a reader walking getModel().getResult() must check each level for
 * null.
 */
package com.taobao.tao.recommend.model;

import java.util.List;
import java.util.Map;

/**
 * The recommendation answer: model.result holds the groups and the block's brand row.
 */
public class RecommendDataModel extends BaseModel {
    /**
     * Stays null until set; no constructor fills it.
     */
    private RecommendModel model;

    public RecommendModel getModel() {
        return model;
    }

    public void setModel(RecommendModel model) {
        this.model = model;
    }

    public static class RecommendModel extends BaseModel {
        private ResultModel result;

        public ResultModel getResult() {
            return result;
        }

        public void setResult(ResultModel result) {
            this.result = result;
        }

        /**
         * Extends RecommendResultModel, so the top result carries that class's own fields as well
         * as the list of groups, the brand row, the venue and the tag map.
         */
        public static class ResultModel extends RecommendResultModel {
            private List<RecommendResultModel> recommedResult;
            private RecommendBrandModel brand;
            private RecommendMainMeetingModel mainMeeting;
            /**
             * Values are untyped Objects, so the reader casts each one to the picture or text form
             * it expects.
             */
            private Map<String, Object> tagMap;

            /** Tag settings by key: a picture (picUrl, width, height) or a text badge. */
            public Map<String, Object> getTagMap() {
                return tagMap;
            }

            public void setTagMap(Map<String, Object> tagMap) {
                this.tagMap = tagMap;
            }

            public List<RecommendResultModel> getRecommedResult() {
                return recommedResult;
            }

            public void setRecommedResult(List<RecommendResultModel> recommedResult) {
                this.recommedResult = recommedResult;
            }

            public RecommendBrandModel getBrand() {
                return brand;
            }

            public void setBrand(RecommendBrandModel brand) {
                this.brand = brand;
            }

            public RecommendMainMeetingModel getMainMeeting() {
                return mainMeeting;
            }

            public void setMainMeeting(RecommendMainMeetingModel mainMeeting) {
                this.mainMeeting = mainMeeting;
            }
        }
    }
}
