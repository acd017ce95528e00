/*
 * Binds each AppPromo of the list to a splash_row showing its icon and name; the list is held as
 * passed, not copied. Each bind loads the icon through Glide and sets a click handler on the whole
 * row. That handler sends an ACTION_VIEW intent for the promo's link, so the system picks
 * whichever installed app handles that address.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import valbetix.slowmotionvideomaker.R;

/**
 * The promoted apps, each shown by its icon and name.
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.Holder> {
    private final Context context;
    private final ArrayList<AppPromo> promos;

    public SplashAdapter(Context context, ArrayList<AppPromo> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.splash_row, parent, false));
    }

    /**
     * The icon is fetched from icon_link; a tap opens application_link, and with no app to handle
     * it a toast is shown instead.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click handler can use it. The handler keeps the promo object
        // itself, not the position, so a later change to the list does not change which link a
        // bound row opens.
        final AppPromo promo = promos.get(position);
        holder.name.setText(promo.getAppName());
        Glide.with(context).load(promo.getIconLink()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The intent names no target app. If no installed app can handle the parsed
                    // address, startActivity throws ActivityNotFoundException, which is caught
                    // below.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promo.getLink())));
                } catch (ActivityNotFoundException e) {
                    // The same message is shown for any unhandled link, whatever its scheme.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    /**
     * Keeps the icon and name views, found once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_promo_icon);
            name = view.findViewById(R.id.tv_promo_name);
        }
    }
}
