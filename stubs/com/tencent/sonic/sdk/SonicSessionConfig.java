// Stand-in for Tencent VasSonic 3.1 (com.tencent.sonic.sdk.SonicSessionConfig): per-session options
// (the app takes the defaults).
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    public int connectTimeoutMillis = 5000;
    public int readTimeoutMillis = 15000;

    public static class Builder {
        private final SonicSessionConfig target = new SonicSessionConfig();

        public SonicSessionConfig build() {
            return target;
        }
    }
}
