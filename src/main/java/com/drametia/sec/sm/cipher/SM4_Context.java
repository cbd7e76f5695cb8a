/*
 * Holds SM4 settings for one operation: a mode number, a 32-entry long key array allocated on
 * construction, and a padding flag that defaults to on.
 */
package com.drametia.sec.sm.cipher;

/**
 * SM4算法的context
 */
public class SM4_Context {
    public int mode = 1;
    public long[] sk;
    public boolean isPadding = true;

    public SM4_Context() {
        sk = new long[32];
    }
}
