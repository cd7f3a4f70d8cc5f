/*
 * Supplies the observer plumbing shared by chart adapters. Observers are held in a
 * DataSetObservable, and change and invalidate events are posted to a Handler on the main looper.
 * Observers therefore run on the main thread, after the notifying call has returned.
 */
package chart.api;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseChartAdapter implements ChartAdapter {
    public Handler handler = new Handler(Looper.getMainLooper());
    public final DataSetObservable dataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public Runnable notifyChangedTask = new Runnable() {
        @Override
        public void run() {
            dataSetObservable.notifyChanged();
        }
    };

    @Override
    public void notifyDataChanged() {
        // Change events are dropped while the adapter reports no rows, so an empty adapter only
        // signals through notifyDataInvalidated.
        if (getCount() > 0){
            handler.post(notifyChangedTask);
        }
    }

    public Runnable notifyInvalidatedTask = new Runnable() {
        @Override
        public void run() {
            dataSetObservable.notifyInvalidated();
        }
    };

    @Override
    public void notifyDataInvalidated() {
        handler.post(notifyInvalidatedTask);
    }

    /**
     * Empty default, so adapters that do not override it ignore symbol changes.
     */
    @Override
    public void setSymbol(String symbol) {

    }
}
