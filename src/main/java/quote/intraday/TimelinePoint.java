/*
 * Mutable record for one time slot of a series: prices, volume and amount as parsed from JSON,
 * plus the running totals and changeRate that TimelineParser.accumulatePoint fills in. It
 * implements PricePoint, through which IntradayTimeline reads the values it folds into its bounds.
 */
package quote.intraday;

/**
 * 分时数据模型对象
 */
public class TimelinePoint implements PricePoint {
	// 时间
	public String time = "";
	// 最新价格
	public long currentPrice;
	// 涨跌幅(line 1)
	public String rateText = "";
	// 开盘价
	public long openPrice;
	// 最高价
	public long highPrice;
	// 最低价
	public long lowPrice;
	// 涨跌幅(line2)
	public String rateText1 = "";
	// 涨跌幅(line3)
	public String rateText2 = "";
	public String group = "";
	// 昨收价格
	public long preClosePrice;
	// 当前交易量
	public long volume;
	// 累计的交易量
	public long cumulativeVolume;
	/**
	 * Set by TimelineParser to cumulative amount times 1000 divided by cumulative volume, to -1
	 * when either total is not positive, or to 0 for data type "22"; accumulateDayBounds folds it
	 * into the price range.
	 */
	public long changeRate;
	public String extra = "";
	/**
	 * Per-slot amount read from "curvalue"; accumulatePoint adds it to the previous point's
	 * cumulativeAmount.
	 */
	public long amount;
	// amount 的累计值
	public long cumulativeAmount;
	public int sequence;
	/**
	 * Raw text of the "signType" key, stored as received.
	 */
	public String signType = "";
		
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }	
	
	public void setSignType(String signType) {
        this.signType = signType;
    }

    /**
     * The time text is the sort and duplicate key in IntradayTimeline and is compared only as a
     * string.
     */
    public void setTime(String time) {
		this.time = time;
	}

	public void setCumulativeAmount(long cumulativeAmount) {
		this.cumulativeAmount = cumulativeAmount;
	}

	/**
	 * A value of -1 means the point was not at position 0 and no previous point was found.
	 */
	public void setCumulativeVolume(long cumulativeVolume) {
		this.cumulativeVolume = cumulativeVolume;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
    
    public void setRateText(String rateText) {
        this.rateText = rateText;
    }

    public void setRateText1(String rateText1) {
        this.rateText1 = rateText1;
    }

    public void setRateText2(String rateText2) {
        this.rateText2 = rateText2;
    }
    
    public void setVolume(long volume) {
		this.volume = volume;
	}

	@Override
	public long getHighPrice() {
		return highPrice;
	}

	@Override
	public long getOpenPrice() {
		return openPrice;
	}

	@Override
	public long getPreClosePrice() {
		return preClosePrice;
	}

	@Override
	public long getChangeRate() {
		return changeRate;
	}

	@Override
	public long getLowPrice() {
		return lowPrice;
	}
	
	@Override
	public long getCurrentPrice() {
		return currentPrice;
	}
	
	@Override
	public long getVolume() {
		return this.volume;
	}
	
	@Override
	public String getTime() {
		return time;
	}
    
    @Override
    public String getSignType() {
        return signType;
    }
	
	@Override
	public String getGroup() {
		return group;
	}
	
	@Override
	public String getRateText1() {
		return rateText1;
	}
	
    @Override
	public String getRateText() {
	    return rateText;
	}
	
	@Override
	public String getRateText2() {
	    return rateText2;
	}
	
	@Override
	public long getAmount() {
		return amount;
	}
	
	@Override
	public String getExtra() {
		return extra;
	}
	
	public int getSequence() {
        return sequence;
    }
	
	public long getCumulativeAmount() {
		return cumulativeAmount;
	}

	public long getCumulativeVolume() {
		return cumulativeVolume;
	}
	
	public void setChangeRate(long changeRate) {
		this.changeRate = changeRate;
	}

	public void setGroup(String group) {
		this.group = group;
	}
	
	public void setCurrentPrice(long price) {
		this.currentPrice = price;
	}

	public void setHighPrice(long highPrice) {
		this.highPrice = highPrice;
	}

	public void setLowPrice(long lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setOpenPrice(long openPrice) {
		this.openPrice = openPrice;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public void setPreClosePrice(long preClosePrice) {
		this.preClosePrice = preClosePrice;
	}
}
