/*
 * String constants for cache and Cache-Control headers, each written as name and value joined by a
 * colon in a single string.
 */
package app.cache.headers;

public class CacheHeaders {

    // 设置缓存标记
    public static final String cacheFlag = "cache:true";

    // 仅允许客户端缓存，代理服务器不缓存
    public static final String privateHeader = "Cache-Control:private";

    // 缓存最大有效时间，xxx为秒数
    public static final String maxAgeHeader = "Cache-Control:max-age=xxx";

    // 使用缓存前需向服务器验证
    public static final String noCacheHeader = "Cache-Control:no-cache";

    // 公开缓存，即代理服务器能够轻易拿到这项数据
    public static final String publicHeader = "Cache-Control:public";

    // 不使用任何缓存
    public static final String noStoreHeader = "Cache-Control:no-store";


}
