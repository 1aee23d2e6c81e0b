// Stand-in for the IM SDK's cipher state (the SDK is not served): key and initial vector.
package com.yuntongxun.ecsdk.core.util;

class CipherState {

    private int[] key;
    private int[] iv;

    int[] getKey() { return key; }
    void setKey(int[] key) { this.key = key; }
    int[] getIv() { return iv; }
    void setIv(int[] iv) { this.iv = iv; }
}
