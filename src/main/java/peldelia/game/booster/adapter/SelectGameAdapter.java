/*
 * RecyclerView adapter for picking games; each row shows an app's label, package and icon. A tap
 * on the row or its checkbox toggles the app's selected flag and records the choice in
 * AppGameDatabase, adding an entry on select and deleting it on deselect. The checkbox is visible
 * only for selected apps. Context and list are static so the static view holder can reach them,
 * and a newly built adapter replaces them for all holders.
 */
package peldelia.game.booster.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;

import java.util.ArrayList;

import peldelia.game.booster.model.AppInfo;
import peldelia.game.booster.utils.AppEntry;
import peldelia.game.booster.utils.AppGameDatabase;

public class SelectGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static Context context;
    private static ArrayList<AppInfo> apps;


    public SelectGameAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }


    public SelectGameViewHolder createHolder(ViewGroup parent, int viewType) {

        return new SelectGameViewHolder(LayoutInflater.from(context).inflate(R.layout.select_game_recyclerview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((SelectGameViewHolder) viewHolder, position);
    }

    /**
     * Ignores a null or empty argument; otherwise empties and refills the existing list in place
     * and redraws every row.
     */
    public void updateApps(ArrayList<AppInfo> apps) {
        if (apps != null && apps.size() != 0) {
            if (this.apps != null && this.apps.size() > 0) {
                this.apps.clear();
            }
            this.apps.addAll(apps);
            notifyDataSetChanged();
        }
    }

    public void bindHolder(SelectGameViewHolder viewHolder, int position) {
        String s = apps.get(position).getPackageName();
        Drawable icon = apps.get(position).getIcon();
        viewHolder.appName.setText(apps.get(position).getLabel());
        viewHolder.packageName.setText(s);
        viewHolder.icon.setImageDrawable(icon);
        // Both branches set checked state and visibility, since a recycled holder would otherwise
        // keep the last row's checkbox.
        if (apps.get(position).isSelected()) {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public static class SelectGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView appName;
        public TextView packageName;
        public ImageView icon;
        public CheckBox checkBox;
        public RelativeLayout itemLayout;

        public SelectGameViewHolder(View v) {
            super(v);
            appName = v.findViewById(R.id.Apk_Name);
            packageName = v.findViewById(R.id.Apk_Package_Name);
            icon = v.findViewById(R.id.packageImage);
            checkBox = v.findViewById(R.id.appSelect);
            itemLayout = v.findViewById(R.id.item);
            v.setOnClickListener(this);
            // Row and checkbox share one handler, so either tap toggles. When the checkbox itself
            // is tapped, the explicit setChecked below overrides its own checked change so it
            // matches the model.
            checkBox.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // A new database helper is created on every tap, and the AppEntry is built from the
            // package name alone.
            AppGameDatabase db = new AppGameDatabase(context);
            AppEntry appEntry = new AppEntry(apps.get(getAdapterPosition()).getPackageName());
            // The checkbox is changed directly here rather than through a rebind, so the row
            // updates at once.
            if (apps.get(getAdapterPosition()).isSelected()) {

                apps.get(getAdapterPosition()).setSelected(false);
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);

                db.deleteGameApp(appEntry);

            } else if (!apps.get(getAdapterPosition()).isSelected()) {

                apps.get(getAdapterPosition()).setSelected(true);

                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                db.addGameApp(appEntry);
            }
        }
    }
}
