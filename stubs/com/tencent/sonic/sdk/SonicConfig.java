// Stand-in for Tencent VasSonic 3.1 (com.tencent.sonic.sdk.SonicConfig): engine-wide options (the
// app takes the defaults).
package com.tencent.sonic.sdk;

public class SonicConfig {
    public int maxPreloadSessionCount = 5;

    public static class Builder {
        private final SonicConfig target = new SonicConfig();

        public SonicConfig build() {
            return target;
        }
    }
}
