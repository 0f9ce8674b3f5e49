/*
 * Shared accept step: each handler filters UTInfo through UtFilter, keyed by its own getType.
 */
package com.tmall.ighw.logger.ut;

public abstract class BaseUt implements IUTHandler {
    @Override
    public Object accept(Object info) {
        return passesFilter((UTInfo)info);
    }

    public Boolean passesFilter(UTInfo info) {
        return UtFilter.getInstance().matches(info, getType());
    }
}
