package com.tmall.ighw.cache.zip.dto;

/**
 * A rollback of the task with this id, with its own install options.
 */
public class RollbackInfo {
    public long id;
    public String rollbackDesc;
    public RollbackOption rollbackOption;

    public static class RollbackOption {
        private boolean enforce;
        private boolean silent;

        public boolean isEnforce() { return enforce; }
        public void setEnforce(boolean enforce) { this.enforce = enforce; }
        public boolean isSilent() { return silent; }
        public void setSilent(boolean silent) { this.silent = silent; }
    }
}
