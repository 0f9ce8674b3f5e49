/*
 * Provides a static logging facade. init builds the list of sinks from the config's bit flags.
 * Each debug, info, verbose, warn or error call wraps its arguments in a LogInfo, and each utEvent
 * call uses a UTInfo; both are dispatched to the registered sinks. Dispatch picks sinks that
 * implement the matching handler interface and whose flags fit the requested mask, lets each
 * handler's apply veto the entry, then writes on the caller's thread or on a pool. Calls made
 * before init find an empty list and write nothing.
 */
package com.tmall.ighw.logger;

import android.content.Context;

import com.tmall.ighw.logger.log.AndroidLog;
import com.tmall.ighw.logger.log.FileLog;
import com.tmall.ighw.logger.log.ILogHandler;
import com.tmall.ighw.logger.log.LogInfo;
import com.tmall.ighw.logger.log.SlsLog;
import com.tmall.ighw.logger.log.TaobaoLog;
import com.tmall.ighw.logger.ut.ATMLog;
import com.tmall.ighw.logger.ut.IUTHandler;
import com.tmall.ighw.logger.ut.SlsUT;
import com.tmall.ighw.logger.ut.UTInfo;
import com.tmall.ighw.logger.ut.UTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Logger {

    /**
     * Null until init has run.
     */
    public static IAppInfo getAppInfo() {
        return appInfo;
    }

    public interface IAppInfo {
        String getTtid();

        String getBizType();
    }

    /**
     * Filled only by init, in the order the flag bits are tested, and never cleared.
     */
    private static List<ILog> loggers = new ArrayList<>();

    private static boolean initialized = false;
    private static IAppInfo appInfo;

    /**
     * The null checks run before the once-only guard, so a later call with a null argument still
     * throws. A second valid call is ignored, even with a different config. Flags of 0 add no
     * sinks.
     */
    public static void init(Context context, LoggerConfig config, IAppInfo appInfo) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        if (appInfo == null) {
            throw new IllegalArgumentException("appinfo is null");
        }
        //can init only once
        if (initialized) {
            return;
        }
        Logger.appInfo = appInfo;
        // Each bit test adds its sink. For example, flags 0x19 (1|8|0x10) add AndroidLog, then
        // TaobaoLog, then FileLog.
        if ((config.getFlags() & ILog.FLAG_LOGCAT) == ILog.FLAG_LOGCAT) {
            loggers.add(new AndroidLog(config.getConsoleEnabled(), config.getTag()));
        }
        if ((config.getFlags() & ILog.FLAG_ATMLOG) == ILog.FLAG_ATMLOG) {
            loggers.add(new ATMLog());
        }
        if ((config.getFlags() & ILog.FLAG_TLOG) == ILog.FLAG_TLOG) {
            loggers.add(new TaobaoLog());
        }
        if ((config.getFlags() & ILog.FLAG_UTLOG) == ILog.FLAG_UTLOG) {
            loggers.add(new UTLog());
        }
        if ((config.getFlags() & ILog.FLAG_FILE_LOG) == ILog.FLAG_FILE_LOG) {
            loggers.add(new FileLog(config.getMaxFileAge(), config.getMaxFileSize()));
        }
        if ((config.getFlags() & ILog.FLAG_SLS_LOG) == ILog.FLAG_SLS_LOG) {
            // If TrackLogInit.init or either constructor throws, the error is printed, the
            // remaining SLS sinks are not added, and init still completes.
            try {
                TrackLogInit.init(context);
                loggers.add(new SlsLog());
                loggers.add(new SlsUT());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        initialized = true;
    }

    /**
     * Sends a LogInfo to every ILogHandler sink that passes the mask check.
     */
    private static void dispatchLog(int flags, final LogInfo data) {
        for (ILog log : loggers) {
            if (!(log instanceof ILogHandler)) {
                continue;
            }
            final ILogHandler handler = (ILogHandler) log;
            // A sink is skipped unless all of its flag bits are in the requested mask; a mask or
            // sink flag of 0 or below turns the check off. With mask 0x39, a sink flagged 1 passes
            // (1 & 0x39 = 1) and a sink flagged 2 is skipped (2 & 0x39 = 0).
            if (flags > 0 && log.getFlags() > 0 && (log.getFlags() & flags) != log.getFlags()) {
                continue;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A false from apply drops the entry for this sink only. Any throwable
                        // from apply or write is swallowed, so one failing sink stops neither the
                        // others nor the caller.
                        if (!handler.apply(data)) {
                            return;
                        }
                        handler.write(data);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
            };
            // Sync sinks write on the calling thread before the loop moves to the next sink. Async
            // ones are queued on the shared pool, so their timing relative to each other and to
            // the caller is not fixed here.
            if (handler.isSync()) {
                runnable.run();
            } else {
                ThreadPoolFactory.getThreadPool().submit(runnable, 0);
            }
        }
    }

    /**
     * Works like dispatchLog, but sends a UTInfo to IUTHandler sinks with the same mask rule.
     */
    private static void dispatchUT(int flags, final UTInfo data) {
        for (ILog log : loggers) {
            if (!(log instanceof IUTHandler)) {
                continue;
            }
            final IUTHandler handler = (IUTHandler) log;
            if (flags > 0 && log.getFlags() > 0 && (log.getFlags() & flags) != log.getFlags()) {
                continue;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!handler.apply(data)) {
                            return;
                        }
                        handler.write(data);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
            };
            if (handler.isSync()) {
                runnable.run();
            } else {
                ThreadPoolFactory.getThreadPool().submit(runnable, 0);
            }
        }
    }

    /**
     * After the UT dispatch, the event is also logged as a debug line with mask FLAG_LOGCAT. Only
     * sinks flagged 1, or flagged 0 or below, receive that line.
     */
    public static void utEventWithFlags(int flags, String module, String action, int eventId, String arg1, String arg2, String arg3, Map<String, ?> args) {
        UTInfo data = new UTInfo();
        data.setCategory(module);
        data.setAction(action);
        data.setEventId(eventId);
        data.setArg1(arg1);
        data.setArg2(arg2);
        data.setArg3(arg3);
        data.setArgs(args);
        dispatchUT(flags, data);
        // For example, eventId 7 with arg1 "a" and null for the other arguments gives "eventId:7,
        // arg1:a, arg2:null, arg3:null, args:null".
        debugWithFlags(ILog.FLAG_LOGCAT, module, action, String.format("eventId:%s, arg1:%s, arg2:%s, arg3:%s, args:%s", String.valueOf(eventId), arg1, arg2, arg3, args));
    }

    public static void utEvent(String module, String action, int eventId, String arg1, String arg2, String arg3, Map<String, ?> args) {
        // FLAG_ALL_UT is 0x26, which is 2|4|0x20, so UT sinks flagged with any mix of those bits
        // receive the event.
        utEventWithFlags(ILog.FLAG_ALL_UT, module, action, eventId, arg1, arg2, arg3, args);
    }

    /**
     * The variants without a mask use FLAG_ALL_LOG, 0x39 = 1|8|0x10|0x20. That mask leaves out
     * bits 2 and 4, so log sinks flagged with either bit are skipped.
     */
    public static void debug(String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.DEBUG);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(ILog.FLAG_ALL_LOG, data);
    }

    public static void debugWithFlags(int flags, String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.DEBUG);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(flags, data);
    }

    public static void info(String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.INFO);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(ILog.FLAG_ALL_LOG, data);
    }

    public static void infoWithFlags(int flags, String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.INFO);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(flags, data);
    }

    public static void verbose(String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.VERBOSE);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(ILog.FLAG_ALL_LOG, data);
    }

    public static void verboseWithFlags(int flags, String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.VERBOSE);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(flags, data);
    }

    public static void warn(String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.WARN);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(ILog.FLAG_ALL_LOG, data);
    }

    public static void warnWithFlags(int flags, String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.WARN);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(flags, data);
    }

    public static void error(String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.ERROR);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(ILog.FLAG_ALL_LOG, data);
    }

    public static void errorWithFlags(int flags, String module, String subModule, String message) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.ERROR);
        data.setSubModule(subModule);
        data.setModule(module);
        dispatchLog(flags, data);
    }

    /**
     * Same as the three-argument error, with the throwable attached to the entry.
     */
    public static void error(String module, String subModule, String message, Throwable throwable) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.ERROR);
        data.setSubModule(subModule);
        data.setModule(module);
        data.setThrowable(throwable);
        dispatchLog(ILog.FLAG_ALL_LOG, data);
    }

    public static void errorWithFlags(int flags, String module, String subModule, String message, Throwable throwable) {
        LogInfo data = new LogInfo();
        data.setMessage(message);
        data.setLevel(LogLevel.ERROR);
        data.setSubModule(subModule);
        data.setModule(module);
        data.setThrowable(throwable);
        dispatchLog(flags, data);
    }

}
