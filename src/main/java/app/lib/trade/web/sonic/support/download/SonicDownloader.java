package app.lib.trade.web.sonic.support.download;

/**
 * The Sonic module's downloader, as SonicModuleProvider.ModuleFactories creates it (nothing more is called on it).
 */
public class SonicDownloader {
}
