/*
 * Maps the environment string held in one shared instance to a base URL; HttpUtils reads it on
 * each request, so a change affects only later requests.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.a;

import com.talrevel.base.network.ServerHost;

/**
 * Component server of the environment chosen at init ("production", "development", "emulate").
 */
public class ServerConfig {

    private static final ServerConfig INSTANCE = new ServerConfig();

    private String mEnvironment = "production";

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public void setEnvironment(String environment) {
        mEnvironment = environment;
    }

    public String getEnvironment() {
        return mEnvironment;
    }

    /**
     * Any other value, including null or a misspelling, falls through to "security/"; the
     * literal's equals makes null harmless.
     */
    public String getBaseUrl() {
        if ("development".equals(mEnvironment)) {
            return ServerHost.url("security-dev/");
        } else if ("emulate".equals(mEnvironment)) {
            return ServerHost.url("security-emu/");
        }
        return ServerHost.url("security/");
    }
}
