package com.veltaren.TweetPatrol.util;

import android.util.Log;

import com.veltaren.TweetPatrol.TweetPatrolApp;

/**
 * アプリ用ログラッパー.
 */
public class AppLog {

    // タグ接頭辞
    static String tagPrefix = null;


    /**
     * ERROR ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @return ログ出力文字数
     */
    public static int error(final String tag, final String msg) {
        // Index per level in defaultMuteFlags: 0 error, 1 warn, 2 info, 3 debug, 4 verbose. A true
        // flag enables output, and a disabled level returns 0. When tagPrefix is set, it becomes
        // the tag and the caller's tag moves into the message. For example, prefix "TP", tag "Foo"
        // and msg "bar" log as tag "TP" with message "Foo.bar".
        return TweetPatrolApp.defaultMuteFlags[0] ? Log.e(tagPrefix != null ? tagPrefix
                : tag,
                (tagPrefix != null ? tag + "." : "") + msg) : 0;
    }

    /**
     * ERROR ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @param e 例外 例外がnullの場合、msgのみ出力
     * @return ログ出力文字数
     */
    public static int error(final String tag, final String msg, final Throwable e) {
        int ret = 0;
        if (e != null) {
            ret = TweetPatrolApp.defaultMuteFlags[0] ? Log.e(tagPrefix != null ? tagPrefix
                    : tag, (tagPrefix != null ? tag + "." : "") + msg, e) : 0;
        } else {
            // A null throwable falls back to the two-argument form.
            ret = error(tag, msg);
        }
        return ret;
    }

    /**
     * DEBUG が出力可能かどうか.
     * @return DEBUG が出力可能な場合 true
     */
    public static boolean isDebugEnabled() {
        // Reads the same flag as debug(), so callers can skip building costly messages.
        return TweetPatrolApp.defaultMuteFlags[3];
    }

    /**
     * WARNING ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @return ログ出力文字数
     */
    public static int warn(final String tag, final String msg) {
        return TweetPatrolApp.defaultMuteFlags[1] ? Log.w(tagPrefix != null ? tagPrefix
                : tag,
                (tagPrefix != null ? tag + "." : "") + msg) : 0;
    }

    /**
     * WARNING ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @param e 例外
     * @return ログ出力文字数
     */
    public static int warn(final String tag, final String msg, final Throwable e) {
        int ret = 0;
        if (e != null) {
            ret = TweetPatrolApp.defaultMuteFlags[1] ? Log.w(tagPrefix != null ? tagPrefix
                    : tag, (tagPrefix != null ? tag + "." : "") + msg, e) : 0;
        } else {
            ret = warn(tag, msg);
        }
        return ret;
    }

    /**
     * INFORMATION ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @return ログ出力文字数
     */
    public static int info(final String tag, final String msg) {
        return TweetPatrolApp.defaultMuteFlags[2] ? Log.i(tagPrefix != null ? tagPrefix
                : tag,
                (tagPrefix != null ? tag + "." : "") + msg) : 0;
    }

    /**
     * DEBUG ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @return ログ出力文字数
     */
    public static int debug(final String tag, final String msg) {
        return TweetPatrolApp.defaultMuteFlags[3] ? Log.d(tagPrefix != null ? tagPrefix
                : tag,
                (tagPrefix != null ? tag + "." : "") + msg) : 0;
    }

    /**
     * VERBOSE ログ出力.
     * @param tag ログのタグ
     * @param msg ログメッセージ
     * @return ログ出力文字数
     */
    public static int verbose(final String tag, final String msg) {
        return TweetPatrolApp.defaultMuteFlags[4] ? Log.v(tagPrefix != null ? tagPrefix
                : tag,
                (tagPrefix != null ? tag + "." : "") + msg) : 0;
    }

}
