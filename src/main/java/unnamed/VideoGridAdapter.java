/*
 * Fills grid rows with each video's thumbnail, loaded by Glide from its path, and its duration
 * text, reusing row views through a ViewHolder kept in each view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

public class VideoGridAdapter extends ContextArrayAdapter<VideoItem> {
	private Typeface typeface;

	public VideoGridAdapter(Context context, ArrayList<VideoItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row reuses the views
		// held in its holder.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.myvideo_gridrow, null);
			holder = new ViewHolder();
			holder.thumbnail = ((ImageView) convertView.findViewById(R.id.image_view_image_select));
			holder.duration = ((TextView) convertView.findViewById(R.id.videoDuration));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any failure here is logged and the row is still returned, so it may keep the content a
		// recycled row showed before.
		try {
			holder.duration.setText((items.get(position)).duration);
			holder.duration.setTypeface(typeface);
            Glide.with(context).load((items.get(position)).path).into(holder.thumbnail);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView thumbnail;

		TextView duration;

		private ViewHolder() {
		}
	}
}
