package com.zentalia.futures.http;

import com.teldavan.library.data.model.ResultBean;
import com.zentalia.futures.data.ArbitrageBean;
import com.zentalia.futures.data.ArbitrageLableBean;
import com.zentalia.futures.data.MarketBean;
import com.zentalia.futures.data.MarketIndexBean;
import com.zentalia.futures.data.MarketInfoBean;
import com.zentalia.futures.data.MarketNewsBean;
import com.zentalia.futures.data.OptionBean;
import com.zentalia.futures.data.SpotGoodsCountBean;
import com.zentalia.futures.data.TradeMarketBean;
import com.zentalia.futures.data.VarietyChartBean;
import com.zentalia.futures.data.VarietyFilterBean;
import com.zentalia.futures.data.VarietyRankBean;
import com.zentalia.futures.data.WarehouseBean;
import com.zentalia.futures.data.WarehouseBottomBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * createMarketHttpApi builds these endpoints against the client's base URL. The paths have no
 * leading slash, so Retrofit appends them to the base URL's path instead of replacing it.
 */
public interface MarketHttpService {

    /**
     * 获取一个合约的实时价格
     *
     * @param contractID
     */
    @GET("hqfut/MktData/ClientContractPrice.ashx")
    Observable<OptionBean> ClientContractPrice(@Query("contractIDs") String contractID);

    /**
     * 获取指数合约详情
     *
     * @param symbol
     */
    @GET("hqfut/MktData/contractDetailed.ashx")
    Observable<ResultBean<MarketBean>> contractDetailed(@Query("symbol") String symbol);

    /**
     * 查询合约价格
     *
     * @param contractsID
     */
    @GET("hqfut/MktData/contractPrice.ashx")
    Observable<ResultBean<List<TradeMarketBean>>> qryContractPriceByContractId(@Query("contractIDs") String contractsID);

    /**
     * 按合约代码查询合约价格
     *
     * @param symbols
     */
    @GET("hqfut/MktData/contractPrice.ashx")
    Observable<ResultBean<List<TradeMarketBean>>> qryContractPriceBySymbol(@Query("symbols") String symbols);

    /**
     * 获取K线图数据
     *
     * @param kType ＂62＂:60分钟Ｋ，＂61＂:日Ｋ，＂60＂:1分钟Ｋ,11 30分钟Ｋ,９日Ｋ，＂10＂:５日Ｋ
     */
    @GET("hqfut/MktData/kLine.ashx")
    Observable<ResultBean<MarketInfoBean>> getChartKLine(
            @Query("count") int count,
            @Query("contractID") String contractID,
            @Query("type") String kType, @Query("time") String time, @Query("ba") int ba,
            @Query("version") String version, @Query("userToken") String userToken);

    /**
     * 获取分时数据
     *
     * @param contractID
     * @return Observable<ResultBean<MarketInfoBean>>
     */
    @GET("hqfut/MktData/share.ashx")
    Observable<ResultBean<MarketInfoBean>> getChartMinute(
            @Query("contractID") String contractID, @Query("version") String version);

    /**
     * 获取某个品种的推荐买卖盘数据
     *
     * @param contractId
     */
    @GET("hqfut/MktData/transactionDetail.ashx")
    Observable<ResultBean<List<MarketBean>>> getMarketDetail(@Query("contractID") String contractId, @Query("count") int count);

    /**
     * 获取某合约的买卖盘数据
     *
     * @param contractId
     */
    @GET("hqfut/MktData/handicap.ashx")
    Observable<ResultBean<MarketBean>> getMarketDish(@Query("contractID") String contractId);

    /**
     * 获取商品期货行情排行榜数据 clientcontractDataList ContractRanking
     *
     * @param type 排序方式 amountRanking，成交额排名；positionRanking，持仓量排名；
     *             upgradeRanking，涨幅排名；changeSpead，涨跌排名；top，持仓排名
     * @return Observable<ResultBean<List<MarketBean>>>
     */
    @GET("hqfut/MktData/clientcontractDataList.ashx")
    Observable<ResultBean<List<MarketBean>>> clientcontractDataList(@Query("type") String type,
                                                           @Query("varietyID") String varietyId);

    /**
     * 商品期货行情所有品种 ClientContractDataList
     *
     * @param type amountRanking，成交额排名；positionRanking，持仓量排名； ＂1＂全部品种
     * @return Observable<ResultBean<List<MarketBean>>>
     */
    @GET("hqfut/MktData/varietiesInfos.ashx")
    Observable<ResultBean<List<MarketBean>>> varietiesInfos(@Query("type") String type);

    /**
     * 获取商品期货行情指数期货 ClientIndexContractDataList
     *
     * @return Observable<ResultBean<MarketIndexBean>>
     */
    @GET("hqfut/mktdata/clientIndexContractDataList.ashx")
    Observable<ResultBean<MarketIndexBean>> getMarketIndex();

    /**
     * 获取商品期货行情F10数据 GetVarietyInfo
     *
     * @return Observable<MarketNewsBean>
     */
    @GET("newsfut/Api/GetVarietyInfo.ashx")
    Observable<MarketNewsBean> getMarketF10(@Query("contractId") String contractId);

    /**
     * 获取商品期货话费资讯头条 GetNewsList
     **/
    @GET("newsfut/Api/GetNewsList.ashx")
    Observable<MarketNewsBean> getMarketNews(@Query("contractId") String contractId, @Query("page") int page, @Query("size") int size);

    /**
     * 获取套利数据列表 clientContractDataList
     *
     * @return Observable<ResultBean<List<ArbitrageBean>>>
     * @param type   品种类别 0代表全部 1期转期 2期现基差 3地区套利 9其他
     * @param skin   表示不同客户端的最小变动价位（例如移动端和PC端）21 移动端 11PC端
     */
    @GET("arbitrage/futureSpotApi/clientContractDataList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> arbitrageDataList
    (@Query("type") String type, @Query("skin") String skin);

    /**
     * 套利精灵品种列表 queryArbitrageVarietyList
     *
     * @param skin 表示不同客户端的最小变动价位（例如移动端和PC端）21 移动端 11PC端
     * @return Observable<ResultBean<List<ArbitrageBean>>>
     */
    @GET("arbitrage/ArbitrageVariety/clinetContractDataList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> queryArbitrageVarietyList(@Query("skin") int skin);

    /**
     * 获取期货套利数据精灵列表
     *
     * @return Observable<ResultBean<List<ArbitrageBean>>>
     */
    @GET("arbitrage/dailyStock/dailyStockList.ashx")
    Observable<ResultBean<List<ArbitrageBean>>> getDailyStockList(@Query("type") int type);

    /**
     * 获取套利数据精灵 arbitrageVarietyStatistics,spotStatistics,baseDifferenceStatistics 套利精灵的期货数据
     *
     * @param contractId 期货数据id
     * @return Observable<ResultBean<List<SpotGoodsCountBean>>>
     */
    @GET("Arbitrage/ArbitrageVariety/arbitrageVarietyStatistics.ashx")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getArbitrageVarietyStatistics(@Query("contractid") int contractId);

    /**
     * 套利精灵的现货数据
     *
     * @param contractid 期货数据id
     * @return Observable<ResultBean<List<SpotGoodsCountBean>>>
     */
    @GET("arbitrage/futureSpotApi/spotStatistics.ashx")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getSpotStatistics(@Query("contractid") String contractid);

    /**
     * 套利精灵的基差数据
     *
     * @param contractId 期货数据id
     * @return Observable<ResultBean<List<SpotGoodsCountBean>>>
     */
    @GET("arbitrage/futureSpotApi/baseDifferenceStatistics.ashx")
    Observable<ResultBean<List<SpotGoodsCountBean>>> getBaseDifferenceStatistics(@Query("contractid") int contractId);

    /**
     * 套利精灵头部标签 arbitrageLable
     *
     * @param type 0 期转期 1期现基差 3地区 9其他 3首页(4代表全部，5主营期货合约，6指数期货)
     * @return Observable<ResultBean<List<ArbitrageLableBean>>>
     */
    @GET("arbitrage/arbitrageLable.ashx")
    Observable<ResultBean<List<ArbitrageLableBean>>> getArbitrageLable(@Query("type") int type);

    /**
     * 获取筛选条件
     *
     * @return Observable<VarietyFilterBean>
     */
    @GET("info/positiondata/filtercriteria")
    Observable<VarietyFilterBean> getFilterCriteria();

    /**
     * 获取持仓排名数据
     *
     * @param name 品种名
     * @param vid  vid
     * @return Observable<ResultBean<List<VarietyRankBean>>>
     */
    @GET("info/positiondata/rankinfo")
    Observable<ResultBean<List<VarietyRankBean>>> getVarietyRankInfo(@Query("symbol") String name, @Query("vid") int vid);

    /**
     * 获取持仓排名图表数据
     *
     * @param top    多少天 30 30天 ，90 90天
     * @param symbol 合约名
     * @param vid    品种vid
     * @return Observable<ResultBean<List<VarietyChartBean>>>
     */
    @GET("info/positiondata/rankingshare")
    Observable<ResultBean<List<VarietyChartBean>>> getVarietyChartData(@Query("top") int top, @Query("symbol") String symbol, @Query("vid") int vid);

    /**
     * 综合信息 详情页 仓单数据
     *
     * @param vid 品种id
     */
    @GET("arbitrage/dailyStock/dailyStockDetail.ashx")
    Observable<ResultBean<WarehouseBean>> getDailyStockDetail(@Query("vid") int vid);

    /**
     * 综合信息 详情页 仓单表底部列表数据
     *
     * @param vid        品种id
     * @param tradingDay 交易日期
     */
    @GET("arbitrage/dailyStock/warehouseDetail.ashx")
    Observable<ResultBean<List<WarehouseBottomBean>>> getWarehouseBottomList(@Query("vid") int vid, @Query("tradingDay") String tradingDay);
}
