/*
 * Grid adapter of colour swatches: each cell fills a CircleView with its item's colour. Tapping a
 * cell stores that colour in AddTextToVideo's static textColor and applies it to the static
 * previewText.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.activity.AddTextToVideo;
import valbetix.slowmotionvideomaker.view.CircleView;

public class ColorAdapter extends ActivityListAdapter<ColorItem> {
    private AddTextToVideo textScreen;

    public ColorAdapter(Activity context, ArrayList<ColorItem> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ColorViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.color_gridrow, null);
            textScreen = new AddTextToVideo();
            holder = new ColorViewHolder();
            holder.circleView = (CircleView) convertView.findViewById(R.id.image_view_image_select);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        // selectedPosition is used as the swatch's width and height in pixels, so callers must set
        // it before the grid lays out.
        holder.circleView.getLayoutParams().width = this.selectedPosition;
        holder.circleView.getLayoutParams().height = this.selectedPosition;
        holder.circleView.setCircleColor(this.items.get(position).getColor());
        // A fresh listener is attached on each bind, so a recycled view always applies the colour
        // of the position it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AddTextToVideo.textColor = items.get(position).getColor();
                // previewText is static, so it must already be set when a cell is tapped, or a
                // NullPointerException follows.
                AddTextToVideo.previewText.setTextColor(items.get(position).getColor());
            }
        });
        return convertView;
    }

    static class ColorViewHolder {
        public CircleView circleView;

        private ColorViewHolder() {
        }
    }
}
