/*
 * Gives each handler the shared filter step: a record passes when LogFilter accepts it for the
 * handler's own log type flag.
 */
package com.tmall.ighw.logger.log;

public abstract class BaseLog implements ILogHandler{

    @Override
    public Object filter(Object t) {
        return passesFilter((LogInfo) t);
    }

    public Boolean passesFilter(LogInfo logInfo){
        return LogFilter.getInstance().matches(logInfo, Integer.valueOf(this.getLogType()));
    }

}
