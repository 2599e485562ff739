/*
 * Resolves the app's distribution channel name by checking, in turn, a static in-memory cache, a
 * value saved in the default SharedPreferences, and the names of the entries in the installed
 * APK's META-INF folder. The saved value is tagged with the version code it was saved under, so
 * readSavedChannel discards it after an upgrade. A channel found in the APK is written back
 * through saveChannel for later launches. If every source comes back empty, getChannel returns the
 * caller's default, which is never cached.
 */
package com.evnomex.hormones.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道帮助类
 */
public class ChannelHelper {

    /**
     * Shared by both getChannel overloads. It is overwritten with "" after a failed lookup, so a
     * failed lookup is retried on the next call.
     */
    private static String cachedChannel;

    /**
     * 获取渠道名称
     *
     * @return 渠道信息
     */
    public static String getChannel(Context context) {
        // With an empty default, callers get "" when no channel is found.
        return getChannel(context, "");
    }

    /**
     * 获取渠道名称
     *
     * @param defaultChannel 如果没有找到任何渠道信息，默认渠道
     * @return 渠道信息
     */
    public static String getChannel(Context context, String defaultChannel) {
        // 如果已经获取过，直接返回
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        // 尝试读取保存的值
        cachedChannel = readSavedChannel(context);
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        // 尝试读取apk的渠道信息
        cachedChannel = readChannelFromApk(context, "cztchannel");
        if (!TextUtils.isEmpty(cachedChannel)) {
            // 得到了渠道信息，保存下
            saveChannel(context, cachedChannel);
            return cachedChannel;
        }
        return defaultChannel;
    }

    /**
     * 获取在apk中读取的渠道号，取自 META-INF 下以该前缀开头的文件名中第一个"_"之后的部分
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        // sourceDir is the path of the installed APK, which is opened here as a zip archive.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String entryPrefix = "META-INF/" + channelKey;
        String channel = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first match in the archive's enumeration order is used; later matching
                // entries are ignored.
                if (entryName.startsWith(entryPrefix)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // If the archive cannot be opened or read, channel stays "", and the split below turns
            // that into an empty result.
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Keeps everything after the first underscore. For example, "META-INF/cztchannel_store_a"
        // splits into three parts and yields "store_a". "META-INF/cztchannel" and
        // "META-INF/cztchannel_" both split into one part, because trailing empty strings are
        // dropped, so both yield "".
        String[] split = channel.split("_");
        if (split.length >= 2) {
            channel = channel.substring(split[0].length() + 1);
        } else {
            channel = "";
        }
        return channel;
    }

    /**
     * 读取保存的渠道信息
     *
     * @return 保存的渠道信息，无效时为空字符串
     */
    private static String readSavedChannel(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // Without a current version code a saved value cannot be validated, so it is treated as
        // absent.
        if (versionCode == -1) {
            return "";
        }
        int savedVersionCode = preferences.getInt("cztchannel_version", -1);
        if (savedVersionCode == -1) {
            // 没有保存的渠道信息
            return "";
        }
        if (versionCode != savedVersionCode) {
            // app版本更新了，原来的信息已经是旧的
            return "";
        }
        // 是同一个版本，保存的渠道信息是有效的，返回
        return preferences.getString("cztchannel", "");
    }

    /**
     * 获取app当前的版本号
     *
     * @return -1 获取失败
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // saveChannel stores whatever this returns, and a stored -1 later reads back as
            // "nothing saved".
            return -1;
        }
    }

    /**
     * 保存渠道信息
     */
    private static void saveChannel(Context context, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cztchannel", channel);
        editor.putInt("cztchannel_version", getVersionCode(context));
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
