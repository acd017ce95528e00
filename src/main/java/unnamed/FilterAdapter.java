/*
 * Grid adapter with one cell per filter icon resource. Each cell draws the icon, loaded through
 * Glide, next to the same source bitmap and highlights the cell whose position equals the shared
 * FilterState.selectedIndex. The context is cast back to Activity to get its inflater.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import valbetix.slowmotionvideomaker.R;

public class FilterAdapter extends BaseAdapter {

    Context context;
    Integer[] filterIcons;
    Bitmap sourceBitmap;
    int width;
    /**
     * Scale for the cells; both image views are sized to a fifth of it.
     */
    int size;

    public FilterAdapter(Activity context, Integer[] filterIcons, int width, int size, Bitmap sourceBitmap) {
        this.context = context;
        this.filterIcons = filterIcons;
        this.width = width;
        this.size = size;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public int getCount() {
        return filterIcons.length;
    }

    @Override
    public Object getItem(int i) {
        return filterIcons[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        FilterViewHolder holder;
        if (convertView == null) {
            // The cast holds because the constructor accepts only an Activity as context.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.filter_single_view, viewGroup, false);
            holder = new FilterViewHolder();
            holder.glitchView = (ImageView) convertView.findViewById(R.id.glitch);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_view);
            holder.thumbnail.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        holder.thumbnail.setImageBitmap(sourceBitmap);
        // Both image views get a square side of size * 0.2, truncated by the cast: a size of 500
        // gives 100 pixels and 499 gives 99.
        holder.glitchView.getLayoutParams().height = (int) (size * 0.2);
        holder.glitchView.getLayoutParams().width = (int) (size * 0.2);
        holder.thumbnail.getLayoutParams().height = (int) (size * 0.2);
        holder.thumbnail.getLayoutParams().width = (int) (size * 0.2);
        // Loads the drawable by resource id; the white colour resource shows while it loads and if
        // loading fails.
        Glide.with(context).load(filterIcons[position].intValue())
                .error(R.color.white).placeholder(R.color.white).into(holder.glitchView);
        // Both branches set the background, so a recycled cell never keeps the highlight of the
        // position it showed before.
        if (FilterState.selectedIndex == position) {
            holder.thumbnail.setBackgroundColor(context.getResources().getColor(R.color.filter_selected_color));
        } else {
            holder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }


    class FilterViewHolder {
        ImageView thumbnail, glitchView;

    }
}
