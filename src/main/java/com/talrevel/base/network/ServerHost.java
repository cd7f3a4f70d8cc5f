package com.talrevel.base.network;

/**
 * The one setting for every server address of the programs: the request layer of com.talrevel.stock, every Retrofit
 * base URL and every host the code names resolve against it. Set the system property "talrevel.server" (for example
 * -Dtalrevel.server=http://127.0.0.1:8900/); without it every address points at port 8900 of this machine.
 */
public final class ServerHost {

    public static final String PROPERTY = "talrevel.server";

    private static final String DEFAULT = "http://127.0.0.1:8900/";

    private ServerHost() {
    }

    /** Base address, always ending with '/'. */
    public static String base() {
        String base = System.getProperty(PROPERTY, DEFAULT);
        return base.endsWith("/") ? base : base + "/";
    }

    /** The base address followed by a path (a leading '/' is dropped). */
    public static String url(String path) {
        return base() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Host name of the base address (for the socket clients). */
    public static String host() {
        return java.net.URI.create(base()).getHost();
    }

    /** Port of the base address. */
    public static int port() {
        java.net.URI uri = java.net.URI.create(base());
        return uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
    }
}
