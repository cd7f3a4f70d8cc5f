/*
 * Draws a crosshair over a chart rectangle and text labels for the data point at the selected
 * index, above and below that rectangle. Callers set the text size with setTextSize, then the
 * chart area with setImageRect, which measures the font with that size. Data arrives through
 * setIndexData or setSeriesData, which schedule a redraw, and the crosshair position arrives
 * through setCrossPoint. onDraw does nothing until both imageRect and stockData are set; after
 * that it draws the crosshair and picks a label routine from indexType. Indicator parameters come
 * from IndicatorSettings, and each case casts the untyped main or sub map to the array type it
 * expects.
 */
package com.norrira.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.norrira.base.R;

import stock.chart.core.info.ChartInfoView;
import stock.chart.core.info.QuoteInfo;
import quote.intraday.IntradaySeries;
import quote.intraday.PricePoint;
import app.stock.util.IndicatorSettings;
import app.stock.util.KlineType;
import app.stock.util.QuoteFormat;
import app.stock.util.QuoteTypeMapper;

import java.util.Map;

public class IndexView extends View implements ChartInfoView {
	/**
	 * Font height measured in setImageRect; it sets the length of the dashed crosshair segments.
	 */
	public int textHeight;
	/**
	 * Pixel width from the image_line_width dimension, used as the stroke width of the crosshair
	 * lines.
	 */
	public float lineWidth = 0;
	/**
	 * Chart area in view coordinates; stays null until setImageRect runs, and onDraw draws nothing
	 * while it is null.
	 */
	public Rect imageRect;
	public float offset;
	public TextPaint textPaint;
	/**
	 * Position in the series and in every indicator array; it is used as an array index without a
	 * bounds check, so it must be valid for each of them.
	 */
	public int index;
	/**
	 * Set through setHorizontalBoo; gates the price, date and header labels, but not the sub-chart
	 * labels.
	 */
	public boolean horizontal;
	public IntradaySeries stockData;
	/**
	 * Set through setQuoteInfo; drawCrossLine hides its point info whenever the crosshair is
	 * cleared.
	 */
	public QuoteInfo quoteInfo;
	// index type
	public int indexType;
	// 主图数据
	public Map<String, ?> mainData;
	// 副图数据
	public Map<String, ?> subData;
	// 交叉线横线Y
	public int crossY = -1;
	// 交叉线纵线X
	public int crossX = -1;

	/**
	 * Must be set before setImageRect, because setImageRect measures textHeight with this size.
	 */
	public int textSize;

	// 一般坐标轴颜色
	public int axisColor = 0xff848ea0;
	// 第一指标颜色
	public int firstValueColor = 0xff05cfce;
	// 第二指标颜色
	public int secondValueColor = 0xfffaad4f;
	// 第三指标颜色
	public int thirdValueColor = 0xffcc00cc;
	// 第一条线的颜色(主图)
	public int firstLineColor = 0xffffdd99;
	// 第二条线颜色（主图）
	public int secondLineColor = 0xffffa6a8;
	// 第三条线的颜色（主图）
	public int thirdLineColor = 0xffa2c5fa;
	// 时间颜色
	public int timeColor = 0xff0b6ae4;
	// 均线颜色
	public int averageColor = 0xfffdbf42;
	// 显示时间文字颜色
	public int rightTextColor = 0xff8997a5;
	/**
	 * Worked example: with a height of 200 and a textHeight of 40, topLineLength is 160*6/8 = 120
	 * and bottomLineLength is 160*2/8 = 40.
	 */
	public int topLineLength;
	public int bottomLineLength;
	public String klDescription="日线";

	/**
	 * Every constructor runs initPaint, so textPaint exists before any setter or draw uses it.
	 */
	public IndexView(Context context) {
		super(context);
		initPaint(context);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		// getDimensionPixelOffset truncates the dimension to a whole pixel count.
		lineWidth = this.getResources().getDimensionPixelOffset(
				R.dimen.image_line_width);
		textPaint = new TextPaint();
		textPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(lineWidth);
		textPaint.setColor(axisColor);
	}

	/**
	 * Returns the spec size for AT_MOST and EXACTLY and returns 0 for UNSPECIFIED. The view fills
	 * whatever bound the parent gives and collapses when the parent gives none.
	 */
	private int resolveSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
			return size;
		} else {
			return 0;
		}

	}

	/**
	 * Records the type and forwards the point to quoteInfo without scheduling a redraw.
	 */
	@Override
	public void onPointSelected(PricePoint point, int type,
			IntradaySeries series) {

		indexType = type;

		quoteInfo.showPointInfo(point, type, series);
	}

	/**
	 * Does not invalidate, so the new position appears on the next redraw requested elsewhere.
	 * Passing (-1, -1) hides the crosshair.
	 */
	@Override
	public void setCrossPoint(int x, int y) {
		this.crossX = x;
		this.crossY = y;
	}

	/**
	 * Replaces both indicator maps and the series. postInvalidate can be called from a non-UI
	 * thread.
	 */
	@Override
	public void setIndexData(Map<String, ?> main, Map<String, ?> sub,
			int index, int type, IntradaySeries series) {
		this.mainData = main;
		this.subData = sub;
		this.index = index;
		this.indexType = type;
		this.stockData = series;

		postInvalidate();

	}

	/**
	 * Keeps the previous mainData and subData, so they must still match this series and index.
	 */
	@Override
	public void setSeriesData(IntradaySeries series, int index,
			int type) {
		this.index = index;
		this.stockData = series;
		this.indexType = type;

		postInvalidate();
	}

	/**
	 * Clearing stockData makes onDraw return early, so nothing is drawn until new data is set.
	 */
	public void reset() {
		crossX = -1;
		crossY = -1;

		stockData = null;
		mainData = null;
		subData = null;

		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (imageRect == null) {
			return;
		}

		if (stockData == null) {
			return;
		}

		// 画交叉线
		drawCrossLine(canvas);
		// 画指标文字
		drawIndicator(canvas);

	}

	private void drawCrossLine(Canvas canvas) {
		// The crosshair is hidden only when both coordinates are negative.
		if (crossX < 0 && crossY < 0) {
			if (quoteInfo != null) {
				quoteInfo.hidePointInfo();
			}
			return;
		}

		textPaint.setColor(axisColor);

		// Minute data gets one solid vertical line. Other data gets two segments, from the top and
		// from the bottom, with a gap between them of about textHeight: 200 - 120 - 40 = 40 in the
		// example at topLineLength.
		if (KlineType.isMinuteType(stockData.getDataType())) {

			// 纵实线
			int yBottom = imageRect.top + imageRect.height();
			canvas.drawLine(crossX, imageRect.top, crossX, yBottom, textPaint);
		} else {

			// 纵虚线
			int yBottom = imageRect.bottom;
			canvas.drawLine(crossX, imageRect.top, crossX, imageRect.top
					+ topLineLength, textPaint);
			canvas.drawLine(crossX, yBottom, crossX, imageRect.bottom
					- bottomLineLength, textPaint);
		}

		// 横实线
		canvas.drawLine(imageRect.left, crossY, imageRect.right, crossY,
				textPaint);

	}

	private void drawIndicator(Canvas canvas) {
		// Types 0, 18, 19, 22 and 23 draw the price and average header only in horizontal mode.
		// Type 1 draws the indicator labels, and any other type draws no text.
		switch (indexType) {
		case 0:
			if (horizontal)
				drawTimeAverageLabels(canvas);
			break;
		case 1:
			drawIndicatorLabels(canvas);
			break;
		case 18:
		case 19:
		case 22:
		case 23:
			if (horizontal)
				drawTimeAverageLabels(canvas);
			break;
		default:
			break;
		}
	}

	/**
	 * 均线数据
	 *
	 * @param canvas
	 */
	private void drawTimeAverageLabels(Canvas canvas) {
		if (stockData == null) {
			return;
		}

		// The same point, stockData.getPoint(index), supplies the price, the average and the time.
		int decimalDigits = stockData.getDecimalDigits();
		long price = stockData.getPoint(index).getPrice();
		long average = stockData.getPoint(index).getAverage();
		// Outside restricted types the stored average is divided by ten with integer division
		// (12345 becomes 1234), and QuoteFormat.roundingDigit of the original value is added.
		// After that, price and average are formatted with the same decimalDigits.
		if (!KlineType.isRestricted(stockData.getDataType())) {
			average = average / 10 + QuoteFormat.roundingDigit(average);
		}

		int startX = imageRect.left;

		// 设置大小
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);

		// 文字区域
		Rect rect = new Rect();
		rect.top = 0;
		rect.left = imageRect.left;
		// Labels use this bottom edge as their baseline, 5 px above the chart top, so the text
		// sits just over the chart.
		rect.bottom = imageRect.top - 5;
		rect.right = imageRect.right;

		textPaint.setColor(timeColor);

		// 价格均线
		String priceStr = QuoteFormat.formatFixed(price, decimalDigits);
		String averageStr = QuoteFormat.formatFixed(average, decimalDigits);

		float space = 0;
		QuoteFormat.drawNonEmpty("分时:", rect.left, rect.bottom, textPaint,
				canvas);
		// Each label starts at the previous x plus its measured width plus a gap, truncated to
		// int. For example, a left of 10 and a label width of 40 put the price at x 55.
		space = (int) (rect.left + textPaint.measureText("分时:") + 5);
		QuoteFormat.drawNonEmpty(priceStr, (int) space, rect.bottom,
				textPaint, canvas);
		space = (int) (space + textPaint.measureText(priceStr) + 10);
		textPaint.setColor(averageColor);
		QuoteFormat.drawNonEmpty("均线:", (int) space, rect.bottom,
				textPaint, canvas);
		space = (int) (space + textPaint.measureText("均线:") + 5);
		QuoteFormat.drawNonEmpty(averageStr, (int) space, rect.bottom,
				textPaint, canvas);

		// 时间
		textPaint.setColor(rightTextColor);
		String timeStr = QuoteFormat.formatDateTime(stockData.getPoint(index)
				.getTime());

		// Without a time string only the time is skipped; the price and average labels are already
		// drawn.
		if (null == timeStr || "".equals(timeStr)) {
			return;
		}
		// The paint is left-aligned, so subtracting the text width from rect.right right-aligns
		// the time.
		float labelWidth = textPaint.measureText(timeStr);
		QuoteFormat.drawNonEmpty(timeStr,
				rect.right - (int) labelWidth, rect.bottom, textPaint, canvas);

	}

	/**
	 * 指标数据
	 *
	 * @param canvas
	 */
	private void drawIndicatorLabels(Canvas canvas) {
		if (stockData == null) {
			return;
		}

		// A null mainData also suppresses the sub-chart labels, because this return comes before
		// them.
		if (mainData == null) {
			return;
		}

		int decimalDigits = stockData.getDecimalDigits();

		int startX = imageRect.left;

		// 设置大小
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);

		// Font height used below to place the sub-chart baseline.
		int fontHeight = QuoteFormat.paintHeight(textPaint);

		// 文字区域
		Rect rect = new Rect();
		rect.top = 0;
		rect.left = imageRect.left;
		rect.bottom = imageRect.top - 5;
		rect.right = imageRect.right;

		int position = index;

		// 主图指标
		if (horizontal) {
			// The date falls back to "--" when formatting gives null or an empty string; it is
			// right-aligned like the time label.
			String date = QuoteFormat.formatDateWithSeparator(stockData.getPoint(
							position).getTime(), QuoteTypeMapper.getDateType(),
					"-");

			if (null == date || "".equals(date)) {
				date = "--";
			}

			textPaint.setColor(rightTextColor);
			QuoteFormat.drawNonEmpty(date,
					rect.right
							- (int) textPaint.measureText(date), rect.bottom,
					textPaint, canvas);

			// Header 0 shows three moving averages and header 1 shows the three BOLL lines.
			// Parameters are strings parsed with parseInt, which throws if one is not numeric.
			switch (IndicatorSettings.targetHeader) {
			case 0:
				if (mainData == null || mainData.size() <= 0) {
					break;
				}
				// 获取MA 参数
				int ma1 = Integer
						.parseInt(IndicatorSettings.defaultSettings
								.get(0)[0]);
				int ma2 = Integer
						.parseInt(IndicatorSettings.defaultSettings
								.get(0)[1]);
				int ma3 = Integer
						.parseInt(IndicatorSettings.defaultSettings
								.get(0)[2]);

				// 获取MA数据
				Map<String, long[]> ma = (Map<String, long[]>) mainData;

				// The arrays are looked up by these fixed keys, whatever the ma1 to ma3 parameters
				// hold.
				long[] weekly = ma.get("5");
				long[] tenDays = ma.get("10");
				long[] monthly = ma.get("30");

				float offset = imageRect.left;

				// 5
				textPaint.setColor(this.firstLineColor);
				String binDataStr = "M" + ma1 + ":--";
				// A value appears only once enough points exist for the period. With ma1 = 5,
				// positions 0 to 3 show "M5:--" and position 4 onward shows the average.
				if (position >= ma1 - 1) {
					binDataStr = "M" + ma1
							+ ":"
							+ QuoteFormat.formatFixed(weekly[position],
									decimalDigits);
				}

				QuoteFormat.drawNonEmpty(binDataStr, offset,
						rect.bottom, textPaint, canvas);

				int spacingLength = 5;
				float ml = textPaint.measureText(binDataStr);
				// Advances past the label just drawn plus a 5 px gap before the next colour.
				offset = (int) (offset + ml + spacingLength);

				// 10
				textPaint.setColor(this.secondLineColor);
				binDataStr = "M" + ma2 + ":--";
				if (position >= ma2 - 1) {
					binDataStr = "M" + ma2
							+ ":"
							+ QuoteFormat.formatFixed(tenDays[position],
									decimalDigits);
				}

				QuoteFormat.drawNonEmpty(binDataStr, (int) offset,
						rect.bottom, textPaint, canvas);

				ml = textPaint.measureText(binDataStr);
				offset = (int) (offset + ml + spacingLength);

				// 三十
				textPaint.setColor(this.thirdLineColor);
				binDataStr = "M" + ma3 + ":--";
				if (position >= ma3 - 1) {
					binDataStr = "M" + ma3
							+ ":"
							+ QuoteFormat.formatFixed(monthly[position],
									decimalDigits);
				}
				QuoteFormat.drawNonEmpty(binDataStr, (int) offset,
						rect.bottom, textPaint, canvas);
				break;

			case 1:
				if (mainData == null || mainData.size() <= 0) {
					break;
				}

				Map<String, long[]> boll = (Map<String, long[]>) mainData;

				int day = Integer
						.parseInt(IndicatorSettings.defaultSettings
								.get(1)[0]);

				long[] mid = boll.get("midBoll");
				long[] upper = boll.get("upBoll");
				long[] lower = boll.get("lowBoll");

				offset = imageRect.left;

				// BOLL
				textPaint.setColor(this.firstLineColor);
				String bollStr = "M:--";
				// All three BOLL lines are gated by the one day parameter.
				if (position >= day - 1) {
					bollStr = "M:"
							+ QuoteFormat.formatFixed(mid[position],
									decimalDigits);
				}
				QuoteFormat.drawNonEmpty(bollStr, offset,
						rect.bottom, textPaint, canvas);

				spacingLength = 5;
				float bol = textPaint.measureText(bollStr);
				offset = (int) (offset + bol + spacingLength);

				// UPPER
				textPaint.setColor(this.secondLineColor);
				bollStr = "U:--";
				if (position >= day - 1) {
					bollStr = "U:"
							+ QuoteFormat.formatFixed(upper[position],
									decimalDigits);
				}

				QuoteFormat.drawNonEmpty(bollStr, (int) offset,
						rect.bottom, textPaint, canvas);
				bol = textPaint.measureText(bollStr);
				offset = (int) (offset + bol + spacingLength);

				// LOW
				textPaint.setColor(this.thirdLineColor);
				bollStr = "L:--";
				if (position >= day - 1) {
					bollStr = "L:"
							+ QuoteFormat.formatFixed(lower[position],
									decimalDigits);
				}

				QuoteFormat.drawNonEmpty(bollStr, (int) offset,
						rect.bottom, textPaint, canvas);
				break;

			default:
				break;
			}
		}

		if (subData == null) {
			return;
		}

		// 副图指标
		float off = (imageRect.height() - fontHeight) * 2 / 8;
		float offset = imageRect.left;
		rect = imageRect;
		int bottom = rect.bottom - (int) off + fontHeight;
		// Footer 6 is BIAS, 7 is CCI, 3 is MACD, 4 is KDJ and 5 is RSI; any other value draws
		// nothing.
		switch (IndicatorSettings.targetFooter) {
		case 6:
			if (subData == null) {
				break;
			}
			// 获取BIAS 参数
			int bia1 = Integer
					.parseInt(IndicatorSettings.defaultSettings
							.get(6)[0]);
			int bia2 = Integer
					.parseInt(IndicatorSettings.defaultSettings
							.get(6)[1]);
			int bia3 = Integer
					.parseInt(IndicatorSettings.defaultSettings
							.get(6)[2]);

			// 获取BIAS数据
			Map<String, int[]> bias = (Map<String, int[]>) subData;

			int[] bias6 = bias.get("bias6");
			int[] bias12 = bias.get("bias12");
			int[] bias24 = bias.get("bias24");

			// 6
			textPaint.setColor(firstValueColor);
			// -1 stands in when the array is absent. Display is gated by position against the
			// period, not by the value.
			int bias6int = -1;
			if (bias6 != null) {
				bias6int = bias6[position];
			}

			String binDataStr = "b" + bia1 + ":--";
			if (position >= bia1 - 1) {
				// BIAS values are ints formatted with two fixed decimals.
				binDataStr = "b" + bia1 + ":"
						+ QuoteFormat.formatFixed(bias6int, 2);
			}

			QuoteFormat.drawNonEmpty(binDataStr, offset,
					bottom, textPaint, canvas);

			// 12
			int spacingLength = 5;
			textPaint.setColor(secondValueColor);
			int bias12int = -1;
			if (bias12 != null) {
				bias12int = bias12[position];
			}

			// The width of the previous label is measured before binDataStr is overwritten,
			// because that width sets the x of the next label.
			float bi = textPaint.measureText(binDataStr);
			binDataStr = "b" + bia2 + ":--";
			if (position >= bia2 - 1) {
				binDataStr = "b" + bia2 + ":"
						+ QuoteFormat.formatFixed(bias12int, 2);
			}

			offset = (int) (offset + bi + spacingLength);

			QuoteFormat.drawNonEmpty(binDataStr, (int) offset,
					bottom, textPaint, canvas);

			// 24
			textPaint.setColor(thirdValueColor);
			int bias24int = -1;
			if (bias24 != null) {
				bias24int = bias24[position];
			}

			bi = textPaint.measureText(binDataStr);
			binDataStr = "b" + bia3 + ":--";
			if (position >= bia3 - 1) {
				binDataStr = "b" + bia3 + ":"
						+ QuoteFormat.formatFixed(bias24int, 2);
			}

			offset = (int) (offset + bi + spacingLength);

			QuoteFormat.drawNonEmpty(binDataStr, (int) offset,
					bottom, textPaint, canvas);
			break;
		case 7:
			if (subData == null) {
				break;
			}

			Map<String, int[]> cci = (Map<String, int[]>) subData;
			int[] cciValue = cci.get("cci");

			// 获取CCI参数
			int cciDays = Integer
					.parseInt(IndicatorSettings.defaultSettings
							.get(7)[0]);

			textPaint.setColor(firstValueColor);
			int cciValueInt = -1;
			if (cciValue != null) {
				cciValueInt = cciValue[position];
			}
			String cciStr = "CCI(" + cciDays + "):--";
			// As with BIAS, the value shows only once position reaches the period minus one.
			if (position >= cciDays - 1) {
				cciStr = "CCI(" + cciDays + "):"
						+ QuoteFormat.formatFixed(cciValueInt, 2);
			}

			QuoteFormat.drawNonEmpty(cciStr, offset, bottom,
					textPaint, canvas);
			break;
		case 3:
			if (subData == null) {
				break;
			}
			Map<String, float[]> macd = (Map<String, float[]>) subData;
			float[] difff = macd.get("diff");
			// dif
			textPaint.setColor(firstValueColor);
			// MACD arrays hold floats, which are rounded to long and formatted with the series
			// decimal digits rather than two.
			String difDataStr = QuoteFormat.formatFixed(
					(long) Math.round(difff[position]), stockData.getDecimalDigits());
			difDataStr = "DIF : " + difDataStr;
			QuoteFormat.drawNonEmpty(difDataStr,
					offset, bottom, textPaint, canvas);

			// dea
			textPaint.setColor(secondValueColor);
			float[] deaa = macd.get("dea");
			String deaDataStr = QuoteFormat.formatFixed(
					(long) Math.round(deaa[position]), stockData.getDecimalDigits());
			deaDataStr = " DEA : " + deaDataStr;
			// deaDataStr starts with a space, so DEA sits 5 px plus one space width after DIF.
			float dl = textPaint.measureText(difDataStr);
			offset = (int) (offset + dl + 5);

			QuoteFormat.drawNonEmpty(deaDataStr, offset, bottom,
					textPaint, canvas);
			break;
		case 4:
			if (subData == null) {
				break;
			}

			Map<String, int[]> kdj = (Map<String, int[]>) subData;
			int[] k = kdj.get("k");
			int[] d = kdj.get("d");
			int[] j = kdj.get("j");

			// K
			textPaint.setColor(firstValueColor);
			// K and D print only when non-negative; a missing array leaves -1, which shows "--".
			int kValue = -1;
			if (k != null) {
				kValue = k[position];
			}
			String KStr = "k:--";
			if (kValue >= 0) {
				KStr = "k:" + QuoteFormat.formatFixed(kValue, 2);
			}
			QuoteFormat.drawNonEmpty(KStr, offset, bottom,
					textPaint, canvas);

			// D
			int spacinglen = 5;
			textPaint.setColor(secondValueColor);
			int dValue = -1;
			if (d != null) {
				dValue = d[position];
			}
			String DStr = "D:--";
			if (dValue >= 0) {
				DStr = "D:" + QuoteFormat.formatFixed(dValue, 2);
			}

			float df = textPaint.measureText(KStr);
			offset = (int) (offset + df + spacinglen);
			QuoteFormat.drawNonEmpty(DStr, (int) offset,
					bottom, textPaint, canvas);

			// J
			textPaint.setColor(thirdValueColor);
			String JStr = "J:--";
			// J has no sign check, so any value from a present array prints, including negatives.
			if (j != null) {
				JStr = "J:" + QuoteFormat.formatFixed(j[position], 2);
			}

			df = textPaint.measureText(DStr);
			offset = (int) (offset + df + spacinglen);

			QuoteFormat.drawNonEmpty(JStr, (int) offset,
					bottom, textPaint, canvas);
			break;
		case 5:
			if (subData == null) {
				break;
			}
			Map<String, int[]> rsi = (Map<String, int[]>) subData;
			int[] rsi6 = rsi.get("rsi6");
			int[] rsi12 = rsi.get("rsi12");
			int[] rsi24 = rsi.get("rsi24");

			// 获取RSI参数
			String rsi1 = IndicatorSettings.defaultSettings
					.get(5)[0];
			String rsi2 = IndicatorSettings.defaultSettings
					.get(5)[1];
			String rsi3 = IndicatorSettings.defaultSettings
					.get(5)[2];

			// 6
			textPaint.setColor(firstValueColor);
			int rsi6int = -1;
			if (rsi6 != null) {
				rsi6int = rsi6[position];
			}

			String rsi6Str = "RSI" + rsi1 + ":--";
			// Unlike BIAS, RSI is gated by a non-negative value, not by position.
			if (rsi6int >= 0) {
				rsi6Str = "RSI" + rsi1
						+ ":"
						+ QuoteFormat.formatFixed(rsi6int, 2);
			}

			QuoteFormat.drawNonEmpty(rsi6Str, offset,
					bottom, textPaint, canvas);

			// 12
			int rsispacing = 5;
			// 计算下一列x 点
			textPaint.setColor(secondValueColor);
			int rsi12int = -1;
			if (rsi12 != null) {
				rsi12int = rsi12[position];
			}

			String rsi12Str = "RSI" + rsi2 + ":--";
			if (rsi12int >= 0) {
				rsi12Str = "RSI" + rsi2
						+ ":"
						+ QuoteFormat.formatFixed(rsi12int, 2);
			}

			float rsiWidth = textPaint.measureText(rsi6Str);
			offset = (int) (offset + rsiWidth + rsispacing);

			QuoteFormat.drawNonEmpty(rsi12Str, (int) offset,
					bottom, textPaint, canvas);

			// 24
			// 计算下一列x 点
			textPaint.setColor(thirdValueColor);
			int rsi24int = -1;
			if (rsi24 != null) {
				rsi24int = rsi24[position];
			}

			String rsi24Str = "RSI" + rsi3 + ":--";
			if (rsi24int >= 0) {
				rsi24Str = "RSI" + rsi3
						+ ":"
						+ QuoteFormat.formatFixed(rsi24int, 2);
			}

			rsiWidth = textPaint.measureText(rsi12Str);
			offset = (int) (offset + rsiWidth + rsispacing);

			QuoteFormat.drawNonEmpty(rsi24Str, (int) offset,
					bottom, textPaint, canvas);
			break;
		default:
			break;
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = resolveSize(widthMeasureSpec);
		int height = resolveSize(heightMeasureSpec);

		// Replaces the size chosen by super.onMeasure with the resolveSize results.
		setMeasuredDimension(width, height);
	}

	@Override
	public void setHorizontalBoo(boolean bool) {
		// Does not redraw; the change shows on the next invalidate.
		horizontal = bool;
	}

	@Override
	public void setKlDescription(String description) {
		this.klDescription = description;
	}

	/**
	 * The rect must be non-null and textSize already set. The reference is stored, so later
	 * changes to the caller's rect move the drawing, but the line lengths are fixed at this call.
	 */
	public void setImageRect(Rect stockRect) {
		this.imageRect = stockRect;

		// 设置大小
		textPaint.setTextSize(textSize);
		// textHeight and both line lengths are computed only here.
		textHeight = QuoteFormat.paintHeight(textPaint);
		topLineLength = (imageRect.height() - textHeight) * 6 / 8;
		bottomLineLength = (imageRect.height() - textHeight) * 2 / 8;
	}

	public void setQuoteInfo(QuoteInfo quoteInfo) {
		this.quoteInfo = quoteInfo;
	}

	public void setTextSize(int size) {
		// Does not recompute textHeight or the line lengths; call setImageRect again after
		// changing the size.
		this.textSize = size;
	}
}
