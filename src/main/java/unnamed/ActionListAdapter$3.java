package unnamed;

import android.view.View;

/**
 * Row click handler that passes its fixed position to the adapter's move action.
 */
class ActionListAdapter$3
        implements android.view.View.OnClickListener {

    final ActionListAdapter actions;
    final  int position;

    ActionListAdapter$3(ActionListAdapter adapter, int i) {
        actions = adapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        actions.actionListener.move(position);
    }
}
