/*
 * Base list adapter that serves items by position from a caller's ArrayList and keeps a context
 * and an inflater for subclasses to use in getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ContextArrayAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    /**
     * Stored for subclasses; this class never reads it.
     */
    protected int selectedPosition;

    public ContextArrayAdapter(Context context,ArrayList<T> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    // data source methods
    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * After release, getCount and getItem throw NullPointerException, so the adapter must already
     * be detached from any view.
     */
    public void release() {
        items = null;
        context = null;
    }
}
