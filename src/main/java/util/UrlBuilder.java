package util;

import android.util.Log;

/**
 * The app's string-building helpers, under every name that the code calls them by. Each one builds a
 * StringBuilder from a string, appends to one, or appends and logs the result under a tag.
 */
public final class UrlBuilder {
    public static StringBuilder of(String s) { return new StringBuilder(s); }
    public static StringBuilder newBuilder(String s) { return new StringBuilder(s); }
    public static StringBuilder builderOf(String s) { return new StringBuilder(s); }
    public static StringBuilder start(String s) { return new StringBuilder(s); }
    public static StringBuilder builder(String s) { return new StringBuilder(s); }
    public static StringBuilder prefix(String s) { return new StringBuilder(s); }
    public static StringBuilder openFontTag(String s) { return new StringBuilder(s); }

    public static StringBuilder builderOfPair(String a, String b) { return new StringBuilder(a).append(b); }
    public static StringBuilder concatBuilder(String a, String b) { return new StringBuilder(a).append(b); }
    public static StringBuilder joinToBuilder(String a, String b) { return new StringBuilder(a).append(b); }
    public static StringBuilder appendPath(String a, String b) { return new StringBuilder(a).append(b); }
    public static StringBuilder concat(String a, String b) { return new StringBuilder(a).append(b); }
    public static String combine(String a, String b) { return a + b; }

    public static String concat(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String appendToString(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String buildUrl(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String appendBase(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String join(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }
    public static String joinToString(StringBuilder sb, String a, String b) { return sb.append(a).append(b).toString(); }

    public static void appendAndLog(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
    public static void sendRequest(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
    public static void sendUrl(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
    public static void logRequest(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
    public static void logUrl(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
    public static void log(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
    public static void appendAll(StringBuilder sb, String s, String tag) { sb.append(s); Log.e(tag, sb.toString()); }
}
