/*
 * Turns a string into tokens with one ICU transliterator, created once and shared through
 * getInstance. get walks the input by code point and groups consecutive characters of the same
 * non-Han class into a run. A run is flushed as one token at whitespace, at a change of class,
 * before each Han character and at the end. Each Han character becomes its own token, and
 * whitespace never appears in any token.
 */
package com.brinerio.privater.utils.pinyin;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a string into tokens: runs of Latin letters/digits (LATIN), single Chinese characters
 * with their pinyin in upper case (PINYIN, e.g. "张" gives "ZHANG"), and anything else (UNKNOWN).
 * The pinyin comes from ICU's Han-Latin transliterator with name readings.
 */
public class HanziToPinyin {

    /**
     * Created on first use inside the synchronized getInstance, so concurrent first calls share
     * one instance.
     */
    private static HanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN, PINYIN or UNKNOWN. */
        public int type;
        /** The original text of the token. */
        public String source;
        /** The pinyin for PINYIN tokens; the source itself otherwise. */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        // Chain: Han to Latin with name readings, then accents stripped to ASCII, then upper case.
        mTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        int i = 0;
        while (i < input.length()) {
            // codePointAt and charCount treat a surrogate pair as one character, so Han characters
            // outside the BMP are handled whole.
            int cp = input.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            i += Character.charCount(cp);
            if (Character.isWhitespace(cp)) {
                flush(tokens, run, runType);
                continue;
            }
            int type;
            // Only code points below 0x250 (Basic Latin through Latin Extended-B) count as LATIN.
            // Letters of other scripts, such as Cyrillic, form UNKNOWN runs. Example: "ab1张c"
            // gives LATIN "ab1", PINYIN 张/ZHANG and LATIN "c".
            if (cp < 0x250 && Character.isLetterOrDigit(cp)) {
                type = Token.LATIN;
            } else if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                type = Token.PINYIN;
            } else {
                type = Token.UNKNOWN;
            }
            if (type == Token.PINYIN) {
                flush(tokens, run, runType);
                String pinyin = mTransliterator.transliterate(ch).trim();
                // A Han character the transliterator leaves empty or unchanged is kept as its own
                // UNKNOWN token.
                if (pinyin.isEmpty() || pinyin.equals(ch)) {
                    tokens.add(new Token(Token.UNKNOWN, ch, ch));
                } else {
                    tokens.add(new Token(Token.PINYIN, ch, pinyin));
                }
            } else {
                // runType starts as LATIN, but it matters only once the run holds text.
                if (type != runType && run.length() > 0) {
                    flush(tokens, run, runType);
                }
                runType = type;
                run.append(ch);
            }
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        // Empty runs add nothing, so repeated whitespace or a Han character right after whitespace
        // never yields an empty token.
        if (run.length() == 0) {
            return;
        }
        String text = run.toString();
        tokens.add(new Token(type, text, text));
        run.setLength(0);
    }
}
