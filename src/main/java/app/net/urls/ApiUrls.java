package app.net.urls;

/**
 * Every root ends in a slash, so a path appended to it needs no leading slash.
 */
public class ApiUrls {
    //公共接口根Url
    public static final String pubUrl = "https://pub.stock-app.example/";
    public static final String shqUrl = "https://shq.stock-app.example/";
    public static final String shqfUrl = "https://shqf.stock-app.example/";
    //开户环节专用Url
    public static final String openAccountUrl = "https://openaccount.stock-app.example/";
    public static final String swwwUrl = "https://swww.stock-app.example/";

}
