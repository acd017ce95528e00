package unnamed;

import android.view.View;

/**
 * Row click handler that passes its fixed position to the adapter's edit action.
 */
class ActionListAdapter$1
        implements android.view.View.OnClickListener {

    final ActionListAdapter actions;
    final int position;

    ActionListAdapter$1(ActionListAdapter adapter, int i) {
        actions = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        actions.actionListener.edit(position);
    }
}
