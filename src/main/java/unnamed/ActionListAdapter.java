/*
 * Shows each ImageItem as a row with its thumbnail, loaded by Glide, and three buttons whose
 * clicks go to the host's ActionListener. Each bind gives the buttons new click listeners. Each
 * listener holds the adapter and the row's position, and on a click calls the matching edit,
 * delete or move method with that position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

/**
 * The chosen images in order, each row with edit, delete and move buttons.
 */
public class ActionListAdapter extends ActivityListAdapter<ImageItem> {
    /**
     * Read at click time rather than copied into the listeners, so a listener set here later is
     * the one called.
     */
    ActionListener actionListener;

    public interface ActionListener {
        /**
         * Positions are indexes into items as of the last bind; if items change without a rebind,
         * a click passes the old index.
         */
        void edit(int position);

        void delete(int position);

        void move(int position);
    }

    public ActionListAdapter(Activity activity, ArrayList<ImageItem> items, ActionListener actionListener) {
        super(activity, items);
        this.actionListener = actionListener;
    }

    /**
     * The buttons get new handlers on every bind, so a recycled row passes its current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a slot with no recycled row inflates one; a recycled row keeps its views and only
        // has its image and handlers replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.action_list_row, null);
        }
        // The placeholder shows until the file's image is loaded into the row.
        Glide.with(activity).load(items.get(position).path).placeholder(R.drawable.image_placeholder)
                .into((ImageView) convertView.findViewById(R.id.image_action_row));
        convertView.findViewById(R.id.btn_edit).setOnClickListener(new EditClickListener(this, position));
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(this, position));
        convertView.findViewById(R.id.btn_move).setOnClickListener(new MoveClickListener(this, position));
        return convertView;
    }

    /**
     * The three listener classes differ only in which ActionListener method they call.
     */
    static class EditClickListener implements View.OnClickListener {

        final ActionListAdapter actions;
        final int position;

        EditClickListener(ActionListAdapter adapter, int position) {
            actions = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            actions.actionListener.edit(position);
        }
    }

    static class DeleteClickListener implements View.OnClickListener {

        final ActionListAdapter actions;
        final int position;

        DeleteClickListener(ActionListAdapter adapter, int position) {
            actions = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            actions.actionListener.delete(position);
        }
    }

    static class MoveClickListener implements View.OnClickListener {

        final ActionListAdapter actions;
        final int position;

        MoveClickListener(ActionListAdapter adapter, int position) {
            actions = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            actions.actionListener.move(position);
        }
    }
}
