/*
 * Lets the user choose how often quotes refresh on mobile data and on Wi-Fi, from one list of nine
 * rows followed by a footer note. periodLabels and periodValues are parallel arrays: indices 0 to
 * 5 form the mobile section and 6 to 8 the Wi-Fi section, with 0 and 6 as section headers whose
 * value is -1. onCreate reads the current periods from MarketTypeResolver to mark the selected row
 * in each section. A click writes the chosen value back to MarketTypeResolver and saves both
 * periods.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.manager.AppChannel;
import com.talrevel.stock.data.manager.ScreenSize;
import com.talrevel.stock.data.manager.MarketTypeResolver;

/**
 * 界面：行情刷新频率
 */

public class QuotePeriodActivity extends SystemBasicListActivity {
	/**
	 * These defaults stay when a stored period matches nothing in its section: index 1 (value 0)
	 * for mobile and index 8 (value 5) for Wi-Fi.
	 */
	private int selectedMobileIndex = 1;
	private int selectedWifiIndex = 8;
	private String[] periodLabels = {"2G/3G/4G", "不刷新", "5秒", "15秒", "30秒", "60秒", "WIFI", "不刷新", "5秒"};
	private int[] periodValues = {-1, 0, 5, 15, 30, 60, -1, 0, 5};
	private PeriodAdapter periodAdapter;

	@Override
	protected void setLayout() {
		setContentView(R.layout.commonlist);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("行情刷新频率");
		translatedStatusBar();
		setStatusBarPaddingAndHeight(mainTitleLayout);
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(false);
		periodAdapter = new PeriodAdapter(this);
		listView.setAdapter(periodAdapter);
		listView.setFooterDividersEnabled(false);
		int padding = ScreenSize.dp2px(15, this);
		TextView footerView = new TextView(this);
		footerView.setPadding(padding, padding, padding, 0);
		footerView.setText("据港交所要求，港股免费实时行情需点击刷新获取最新报价");
		footerView.setTextColor(getResColor(R.color.color_second_text));
		footerView.setTextSize(ScreenSize.dp2px(4, this));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL);
		footerView.setBackgroundColor(getResColor(R.color.color_main_bg));
		// On special channels the footer is only hidden, still added, so it still occupies the
		// list position after the nine rows.
		if (AppChannel.isSpecialChannel()) {
			footerView.setVisibility(View.GONE);
		}
		listView.addFooterView(footerView);
		// init selectedIndex
		for (int i = 0; i < 6; i++) {
			if (MarketTypeResolver.mobilePeriod == periodValues[i]) {
				selectedMobileIndex = i;
				break;
			}
		}
		// For example, a wifiPeriod of 0 selects index 7, and 5 selects index 8.
		for (int i = 6; i < periodValues.length; i++) {
			if (MarketTypeResolver.wifiPeriod == periodValues[i]) {
				selectedWifiIndex = i;
				break;
			}
		}
	}

	class PeriodAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PeriodAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return periodLabels.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			PeriodItemHolder holder;
			if (convertView == null) {
				holder = new PeriodItemHolder();
				convertView = inflater.inflate(R.layout.quoteperioditem, null);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.periodLayout);
				holder.periodText = (TextView) convertView.findViewById(R.id.periodText);
				holder.selectedIcon = (ImageView) convertView.findViewById(R.id.period_selected);
				holder.periodTitle = (TextView) convertView.findViewById(R.id.periodTitle);
				convertView.setTag(holder);
			} else {
				holder = (PeriodItemHolder) convertView.getTag();
			}
			// Positions 0 and 6 show only the section title. Every other row shows its label and a
			// check icon when it is either section's selected index, and one test covers both
			// sections because their index ranges do not overlap.
			if (position == 0 || position == 6) {
				holder.layout.setVisibility(View.GONE);
				holder.periodTitle.setVisibility(View.VISIBLE);
				holder.periodTitle.setText(periodLabels[position]);
			} else {
				holder.layout.setVisibility(View.VISIBLE);
				holder.periodTitle.setVisibility(View.GONE);
				holder.periodText.setText(periodLabels[position]);
				if (position == selectedMobileIndex || position == selectedWifiIndex) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
				} else {
					holder.selectedIcon.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	public class PeriodItemHolder {
		RelativeLayout layout;
		TextView periodTitle;
		TextView periodText;
		ImageView selectedIcon;
	}

	@Override
	protected void onListItemClick(int position) {
		// Ignores positions beyond the nine rows, such as the footer.
		if (position < 0 || position >= periodLabels.length) {
			return;
		}
		// Clicks on headers 0 and 6 change no selection, but they still reach the refresh and save
		// the unchanged periods.
		if (position > 0 && position < 6) {
			selectedMobileIndex = position;
			MarketTypeResolver.mobilePeriod = periodValues[position];
		}
		if (position > 6) {
			selectedWifiIndex = position;
			MarketTypeResolver.wifiPeriod = periodValues[position];
		}
		periodAdapter.notifyDataSetChanged();
		// Every accepted click saves both periods, not only the one that changed.
		MarketTypeResolver.savePeriods(this, MarketTypeResolver.mobilePeriod, MarketTypeResolver.wifiPeriod);

	}

	@Override
	protected void onPullRefresh() {

	}

	@Override
	protected void onLoadMore() {

	}

	@Override
	protected void refreshData() {

	}
}
