/*
 * Static logging entry points by level, each taking a module tag and a message or exception; every
 * body is empty, so calls do nothing.
 */
package app.util;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void verbose(String module, String msg) {

    }

    public static void debug(String module, String msg) {

    }

    public static void info(String module, String msg) {

    }

    public static void error(String module, String msg) {

    }

    public static void exception(String module, Exception e) {

    }

}
