/*
 * RecyclerView adapter that lists font files. Each row shows the file name without its extension,
 * drawn in the font loaded from the inputfont asset folder. A click or long click in the view
 * holder goes to one listener set at bind time. That listener loads the font again, stores it and
 * its file name in AddTextToVideo's static fields and applies it to the static previewText.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;
import valbetix.slowmotionvideomaker.activity.AddTextToVideo;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    ArrayList<String> fontNames;
    Context context;
    ArrayList<Integer> fontIds;
    /**
     * Holds the typeface created most recently, whether by a bind or by a click.
     */
    private Typeface currentFont;

    public FontAdapter(Context context, ArrayList<String> fontNames, ArrayList<Integer> fontIds) {
        this.context = context;
        this.fontNames = fontNames;
        this.fontIds = fontIds;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        bindFontView(holder, position);

    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    public FontViewHolder createFontView(ViewGroup group, int viewType) {
        return new FontViewHolder(LayoutInflater.from(group.getContext())
                .inflate(R.layout.font_list_row, group, false));
    }

    public void bindFontView(final FontViewHolder holder, final int position) {
        String fontName = fontNames.get(position);
        // The last extension is cut only when a dot sits after the first character: Roboto.ttf
        // shows as Roboto, while .hidden or a name with no dot shows unchanged.
        String displayName = fontName != null && fontName.lastIndexOf(".") > 0 ?
                fontName.substring(0, fontName.lastIndexOf(".")) : fontName;
        holder.fontNameView.setText(displayName);
        // A new Typeface is created from the assets on every bind, including when a recycled row
        // is bound again.
        currentFont = Typeface.createFromAsset(context.getAssets(),
                "inputfont/" + fontNames.get(position));
        holder.fontNameView.setTypeface(currentFont);
        // The listener uses the captured bind position, not clickedPosition, so it applies the
        // font of the item the row showed when it was bound.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int clickedPosition, boolean isLongClick) {
                currentFont = Typeface.createFromAsset(context.getAssets(),
                        "inputfont/" + fontNames.get(position));
                AddTextToVideo.previewText.setTypeface(currentFont);
                AddTextToVideo.textTypeface = currentFont;
                AddTextToVideo.fontName = fontNames.get(position);
            }
        });
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public TextView fontNameView;
        private ItemClickListener clickListener;

        public FontViewHolder(View view) {
            super(view);
            fontNameView = (TextView) view.findViewById(R.id.fontname);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            clickListener = itemClickListener;
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION while the layout changes; the listener set in
            // bindFontView ignores this argument.
            clickListener.onItemClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemClick(v, getAdapterPosition(), true);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }


    }

}
