/*
 * Display-only transformation that maps each a–z character to the A–Z character at the same
 * position in the two arrays; the edited text keeps its original case.
 */
package cn.ks.sdk.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框里的小写字母显示为大写（不改变实际内容）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
