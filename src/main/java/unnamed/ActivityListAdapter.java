/*
 * Generic list adapter base that serves items by position from a caller-supplied ArrayList, held
 * by reference, and keeps an inflater bound to the activity; subclasses supply getView.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ActivityListAdapter<T> extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    /**
     * Set by callers and read by subclasses as they choose; ColorAdapter uses it as a pixel size,
     * not as an index.
     */
    protected int selectedPosition;

    public ActivityListAdapter(Activity context, ArrayList<T> items) {
        this.items = items;
        this.activity = context;
        this.inflater = LayoutInflater.from(activity);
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
        // The row id is the position itself, so ids shift whenever the list changes.
        return i;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
