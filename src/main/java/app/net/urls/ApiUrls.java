/*
 * Holds the base URLs for the API route groups as static strings. Each one is built once, when the
 * class loads, by passing a path segment to ServerHost.url.
 */
package app.net.urls;


import com.talrevel.base.network.ServerHost;
public class ApiUrls {
    //公共接口根Url
    public static final String pubUrl = ServerHost.url("pub/");
    public static final String shqUrl = ServerHost.url("shq/");
    public static final String shqfUrl = ServerHost.url("shqf/");
    //开户环节专用Url
    public static final String openAccountUrl = ServerHost.url("openaccount/");
    public static final String swwwUrl = ServerHost.url("swww/");

}
