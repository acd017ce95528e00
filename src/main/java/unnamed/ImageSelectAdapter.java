/*
 * Grid adapter for picking images: each cell loads its item's path into a thumbnail through Glide
 * and shows a check mark only for items whose selected flag is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

public class ImageSelectAdapter extends ContextListAdapter<ImageItem> {
    public ImageSelectAdapter(Context context, ArrayList<ImageItem> arrayList) {
        super(context, arrayList);
    }

    @Override
    @SuppressLint("WrongConstant")
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.image_select_row, null);
            holder = new ImageViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_view_image_select);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.btn_check);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Both visibility states are set explicitly, or a recycled cell would keep the mark of an
        // earlier item; GONE also removes the mark from the layout.
        if (this.items.get(position).selected) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Clearing first cancels any load still pending for the view's previous item, so a late
        // result cannot land in the recycled cell.
        Glide.clear(holder.thumbnail);
        Glide.with(this.context).load(this.items.get(position).path).placeholder(R.drawable.image_placeholder).into(holder.thumbnail);
        return convertView;
    }

    static class ImageViewHolder {
        public ImageView checkBox;
        public ImageView thumbnail;

        private ImageViewHolder() {
        }
    }
}
