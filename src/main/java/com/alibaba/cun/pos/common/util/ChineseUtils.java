package com.alibaba.cun.pos.common.util;

import android.icu.text.Transliterator;

/**
 * Spelling helpers for goods search.
 */
public class ChineseUtils {

    private static Transliterator hanToLatin;

    /**
     * The first letter of each Chinese character's pinyin, other characters kept as they are:
     * "可口可乐500ml" gives "kkkl500ml". Null gives "".
     */
    public static synchronized String getSpells(String text) {
        if (text == null) {
            return "";
        }
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder spells = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                String pinyin = hanToLatin.transliterate(String.valueOf(c)).trim();
                spells.append(pinyin.isEmpty() ? c : pinyin.charAt(0));
            } else {
                spells.append(c);
            }
        }
        return spells.toString();
    }
}
