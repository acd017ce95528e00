package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

/**
 * The chosen images in order, each row with edit, delete and move buttons. The row handlers are the
 * top-level ActionListAdapter$1, $2 and $3, so this class holds no inner class of its own.
 */
public class ActionListAdapter extends ActivityListAdapter<ImageItem> {
    ActionListener actionListener;

    public interface ActionListener {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.action_list_row, null);
        }
        Glide.with(activity).load(items.get(position).path).placeholder(R.drawable.image_placeholder)
                .into((ImageView) convertView.findViewById(R.id.image_action_row));
        convertView.findViewById(R.id.btn_edit).setOnClickListener(new ActionListAdapter$1(this, position));
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new ActionListAdapter$2(this, position));
        convertView.findViewById(R.id.btn_move).setOnClickListener(new ActionListAdapter$3(this, position));
        return convertView;
    }
}
