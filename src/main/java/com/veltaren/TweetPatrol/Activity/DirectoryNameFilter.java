/*
 * Restricts directory-name input to letters, digits and ! # $ % & * + - . = ? @ { } ~ _; inserted
 * text containing any other character is dropped whole, so pasting "a/b" inserts nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.text.InputFilter;
import android.text.Spanned;

class DirectoryNameFilter implements InputFilter {
    final ChoiceDirectory directory;

    DirectoryNameFilter(ChoiceDirectory directory) {
        this.directory = directory;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (!source.toString().matches("^[a-zA-Z0-9!#\\$%&*\\+\\-\\.=\\?@{}~_]+$"))
            return "";

        return source;
    }
}
