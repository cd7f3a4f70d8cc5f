/*
 * Serves a list to a wheel picker through WheelAdapter: it gives the count, the item at a
 * position, and the position of an item found by equals.
 */
package singleton.trade.adapter;

import java.util.List;

public class ListDataAdapter<T> implements com.contrarywind.adapter.WheelAdapter {
    public List<T> items;

    public ListDataAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0..size-1 yields an empty string instead of throwing.
        if (index < 0 || index >= this.items.size()) {
            return "";
        }
        return this.items.get(index);
    }

    @Override
    public int indexOf(Object o) {
        return this.items.indexOf(o);
    }
}
