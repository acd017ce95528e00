/*
 * Binds a list of video file paths to RecyclerView rows inflated from creation_row, one row per
 * path. Each bind sets the name from the path, loads a thumbnail through Glide and attaches fresh
 * handlers to the three buttons. What play, share and delete actually do is left to the
 * OnItemActionListener the caller supplies, which receives only the row's position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

/**
 * Rows of saved videos: thumbnail, file name, and play, share and delete buttons that hand the
 * row's position to the listener. The list is the caller's own, so refresh redraws its changes.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.Holder> {
    public interface OnItemActionListener {
        void onPlayClick(int position);

        void onShareClick(int position);

        void onDeleteClick(int position);
    }

    private final Context context;
    private final OnItemActionListener listener;
    /**
     * Stored by reference, not copied. getItemCount reads its size live, so after the caller adds
     * or removes paths it must call refresh, or the shown rows no longer match the list.
     */
    private final ArrayList<String> paths;

    public CreationAdapter(Context context, OnItemActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    /**
     * Rebinds every row. The positions captured by the click handlers are renewed only by such a
     * rebind.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.creation_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        String path = paths.get(position);
        // File.getName keeps the part after the last separator, so /sdcard/a/clip.mp4 shows as
        // clip.mp4.
        holder.name.setText(new File(path).getName());
        Glide.with(context).load(path).into(holder.thumbnail);
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. If the list changes without a
                // refresh, that index may point at a different path or past the end.
                listener.onPlayClick(position);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClick(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Looks up the row's views once per inflated row rather than on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail, play, share, delete;
        final TextView name;

        Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_thumb);
            name = (TextView) view.findViewById(R.id.tv_name);
            play = (ImageView) view.findViewById(R.id.iv_play);
            share = (ImageView) view.findViewById(R.id.iv_share);
            delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
