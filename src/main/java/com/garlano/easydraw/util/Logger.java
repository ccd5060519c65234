/*
 * Gates Android logging with a static on/off switch and a minimum level, both readable from the
 * manifest's application meta-data; info and error log only when both allow it.
 */
package com.garlano.easydraw.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import lombok.SneakyThrows;

/**
 * Log工具类，提供基本的log功能.
 *
 */
public class Logger
{
    public static boolean enabled = true;
    private static int level = android.util.Log.VERBOSE;

    /**
     * 功能描述: 从Manifest的meta-data中读取log和log_level配置
     */
    @SneakyThrows
    public static void loadLogConfig(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // @SneakyThrows lets the checked NameNotFoundException propagate without a throws clause.
        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager
                .GET_META_DATA);
        Bundle metaData = ai.metaData;
        // log_level is read only when log is present; without the log key both settings keep their
        // defaults.
        if (metaData.containsKey("log"))
        {
            enabled = metaData.getBoolean("log");

            if (metaData.containsKey("log_level"))
            {
                level = metaData.getInt("log_level");
            }
        }
    }

    /**
     * 描述： Info级别的日志输出 *
     *
     * @param tag tag名称
     * @param msg log内容
     * @return int
     */
    public static int info(String tag, String msg)
    {
        // E.g. level 5 (WARN) skips info, since INFO is 4, while error (6) still logs; a skipped
        // call returns 0.
        return (enabled && android.util.Log.INFO >= level) ? android.util.Log.i(tag, msg) : 0;
    }

    /**
     * 描述： Error级别的日志输出 *
     *
     * @param tag tag名称
     * @param msg log内容
     * @return int
     */
    public static int error(String tag, String msg)
    {
        return (enabled && android.util.Log.ERROR >= level) ? android.util.Log.e(tag, msg) : 0;
    }
}
