/*
 * The payload nests three deep: data, then detail, which holds the rollback flag and the version
 * id. Data and detail stay null until set, so a reader checks each level before going further.
 */
package com.tmall.ighw.cache.zip.bean;

/**
 * A pushed message telling of a new package version or a rollback.
 */
public class MqttPushInfo {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private DetailBean detail;

        public DetailBean getDetail() { return detail; }
        public void setDetail(DetailBean detail) { this.detail = detail; }

        public static class DetailBean {
            /**
             * False unless set, so a message without this flag reads as a new version rather than
             * a rollback.
             */
            private boolean rollback;
            private String versionId;

            public boolean isRollback() { return rollback; }
            public void setRollback(boolean rollback) { this.rollback = rollback; }
            public String getVersionId() { return versionId; }
            public void setVersionId(String versionId) { this.versionId = versionId; }
        }
    }
}
