/*
 * Holds the candle rows the chart shows and keeps lastEntity pointing at the final row. Observers
 * hear about changes through the base class, which posts invalidate and change events to the main
 * thread. IndicatorUtils.calculateAll writes indicator values into the shared KLineEntity objects.
 * addEntity, setEntity, setSymbol, reload, updateEntities and resetEntities run it over the whole
 * list before they notify; replaceEntities and clear do not.
 */
package chart.adapter;

import com.module.chart.entity.KLineEntity;

import chart.api.BaseChartAdapter;
import app.util.IndicatorUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KLineAdapter extends BaseChartAdapter {
    /**
     * Public, and replaced wholesale by updateEntities and resetEntities, so it can end up being
     * the caller's own list object rather than the one created here.
     */
    public List<KLineEntity> entities = new ArrayList<>();
    public KLineEntity lastEntity;

    @Override
    public Date getDate(int position) {
        // getDateTime is passed to Date as epoch milliseconds; an out-of-range position throws
        // here, unlike getItem.
        return new Date(entities.get(position).getDateTime());
    }

    @Override
    public void setSymbol(String symbol) {
        if (entities != null) {
            IndicatorUtils.setIndicatorName(symbol);
            IndicatorUtils.calculateAll(entities);
            notifyDataChanged();
        }
    }

    @Override
    public void addEntity(KLineEntity entity) {
        if (entity != null) {
            entities.add(entity);
            // calculateAll runs over the whole list on each append, so the cost of adding one row
            // grows with the list length.
            IndicatorUtils.calculateAll(entities);
            lastEntity = entities.get(entities.size() - 1);
            notifyDataChanged();
        }
    }

    /**
     * Copies the rows into the existing list but recomputes nothing, leaves lastEntity as it was
     * and posts no event; reload recomputes and notifies for these rows. Null or empty input keeps
     * the current rows.
     */
    public void replaceEntities(List<KLineEntity> datas) {
        if (datas != null && !datas.isEmpty()) {
            entities.clear();
            entities.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    public void setEntity(int position, KLineEntity entity) {
        entities.set(position, entity);
        // lastEntity is re-read because position may be the final index; the indicator pass then
        // writes into the same objects, so reading it before the recompute still sees the new
        // values.
        lastEntity = entities.get(entities.size() - 1);
        IndicatorUtils.calculateAll(entities);
        notifyDataChanged();
    }

    public void clear() {
        entities.clear();
        lastEntity = null;
        // The rows are emptied first, so the base notifyDataChanged would see a zero count and post
        // nothing; an invalidate is posted instead.
        notifyDataInvalidated();
    }

    public List<KLineEntity> getEntities() {
        return entities;
    }

    @Override
    public KLineEntity getItem(int index) {
        try {
            int size = entities.size();
            // Empty or out-of-range lookups return null instead of throwing.
            if (size == 0 || index < 0 || index >= size) return null;
            return entities.get(index);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public KLineEntity getLastEntity() {
        return lastEntity;
    }

    public void reload() {
        IndicatorUtils.calculateAll(entities);
        // The invalidate is posted even for an empty list; the change event follows only when rows
        // exist, which matches the base class check.
        notifyDataInvalidated();
        if (entities != null && entities.size() > 0) {
            lastEntity = entities.get(entities.size() - 1);
            notifyDataChanged();
        }
    }

    /**
     * 更新数据，当前无数据时按数据重置处理
     *
     */
    public void updateEntities(List<KLineEntity> data) {
        // With no current rows this behaves like resetEntities, and an invalidate is posted before
        // the new list is adopted.
        if (entities == null || entities.size() == 0) {
            IndicatorUtils.calculateAll(data);
            notifyDataInvalidated();
            if (data != null && data.size() > 0) {
                // The caller's list becomes the adapter's list by reference, so later edits to it
                // change what the chart shows.
                entities = data;
                lastEntity = entities.get(entities.size() - 1);
                notifyDataChanged();
            }
        } else if (data != null && data.size() > 0) {
            entities = data;
            IndicatorUtils.calculateAll(data);
            lastEntity = entities.get(entities.size() - 1);
            notifyDataChanged();
        }
    }

    /**
     * 数据重置
     *
     */
    public void resetEntities(List<KLineEntity> data) {
        // Indicators are computed on data before it is adopted. An empty list still posts an
        // invalidate, but the old rows and lastEntity are kept.
        IndicatorUtils.calculateAll(data);
        notifyDataInvalidated();
        if (data != null && data.size() > 0) {
            entities = data;
            lastEntity = entities.get(entities.size() - 1);
            notifyDataChanged();
        }
    }

}
