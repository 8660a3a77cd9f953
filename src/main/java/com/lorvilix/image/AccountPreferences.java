/*
 * Reads and writes account names and proxy account names in one shared preferences file. The proxy
 * username and proxy name default to the ChatUtils values when nothing is stored, and clearing
 * them restores that default. The plain username and name default to an empty string. Writes use
 * commit, which saves synchronously before returning.
 */
package com.lorvilix.image;

import android.content.Context;

import lorvilix.usion.util.ChatUtils;

public final class AccountPreferences {

    /**
     * Reads the USERNAME key, not the ChatUtils source that the proxy getters fall back to.
     */
    public static String getUsername(Context context) {
        return context.getSharedPreferences("Wesion_M", 0x8000)
                .getString("USERNAME", "");
    }

    public static void setProxyUsername(Context context, String value) {
        context.getSharedPreferences("Wesion_M", 0x8000).edit()
                .putString("USERNAMEP_ROXY", value).commit();
    }

    public static String getProxyUsername(Context context) {
        return context.getSharedPreferences("Wesion_M", 0x8000)
                .getString("USERNAMEP_ROXY",
                        ChatUtils.getUsername(context));
    }

    public static void setProxyName(Context context, String value) {
        context.getSharedPreferences("Wesion_M", 0x8000).edit()
                .putString("NAME_PROXY", value).commit();
    }

    public static void clearProxyUsername(Context context) {
        context.getSharedPreferences("Wesion_M", 0x8000).edit()
                .remove("USERNAMEP_ROXY").commit();
    }

    public static String getName(Context context) {
        return context.getSharedPreferences("Wesion_M", 0x8000)
                .getString("NAME", "");
    }

    public static String getProxyName(Context context) {
        return context.getSharedPreferences("Wesion_M", 0x8000)
                .getString("NAME_PROXY", ChatUtils.getName(context));
    }

    public static void clearProxyName(Context context) {
        context.getSharedPreferences("Wesion_M", 0x8000).edit()
                .remove("NAME_PROXY").commit();
    }

    /**
     * True only when both values are non-null and differ ignoring case. With no proxy stored, the
     * proxy value falls back to the same ChatUtils username it is compared with. Checking username
     * for null first keeps equalsIgnoreCase from being called on null.
     */
    public static boolean isProxyUsernameChanged(Context context) {
        String proxyUserName = getProxyUsername(context);
        String username = ChatUtils.getUsername(context);
        return username != null && !username.equalsIgnoreCase(proxyUserName)
                && proxyUserName != null;
    }

}
