/*
 * Abstract adapter base holding a context, an inflater made from it and a caller-owned ArrayList
 * that backs getCount and getItem; subclasses build the rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ContextListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    protected int selectedPosition;

    public ContextListAdapter(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so they change when items are inserted or removed.
        return i;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Clears the list and the context; any later getCount or getItem call throws
     * NullPointerException.
     */
    public void release() {
        items = null;
        context = null;

    }
}
