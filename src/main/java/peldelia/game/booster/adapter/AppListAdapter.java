/*
 * RecyclerView adapter for the chosen-apps list, with a header row at position 0 and an app row at
 * every later position. The header's add button shows the SlideUp panel passed in, and tapping an
 * app row flips its selected flag and launches that app if it has a launcher entry. The context
 * and list are static so the static AppViewHolder can reach them, which means the most recently
 * constructed adapter's values serve every holder.
 */
package peldelia.game.booster.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;
import com.mancj.slideup.SlideUp;

import java.util.ArrayList;

import peldelia.game.booster.model.AppInfo;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static Context context;
    public static ArrayList<AppInfo> apps;
    private SlideUp slidePanel;


    public AppListAdapter(Context context, ArrayList<AppInfo> apps, SlideUp slidePanel) {
        this.context = context;
        this.apps = apps;
        this.slidePanel = slidePanel;
    }


    @Override
    public int getItemCount() {
        // The header takes position 0 of this count, so apps.get(0) is never shown as a row. With
        // four apps there is a header plus rows for indices 1 to 3, and an empty list shows no
        // header at all.
        return apps.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Type 1 inflates the header layout and every other type the regular row, but both become
     * AppViewHolder. findViewById leaves null any view a layout lacks, so header holders use only
     * addButton.
     */
    public AppViewHolder createHolder(ViewGroup parent, int viewType) {

        AppViewHolder holder;

        final View view;

        switch (viewType) {
            case 1:

                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_first_item, parent, false);
                holder = new AppViewHolder(view);
                break;
            case 2:

                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false);
                holder = new AppViewHolder(view);
                break;
            default:

                view = LayoutInflater.from(context).inflate(R.layout.recyclerview_item, parent, false);
                holder = new AppViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((AppViewHolder) viewHolder, position);
    }

    /**
     * A null or empty argument is ignored and the current rows stay. Otherwise the shared list
     * object is emptied and refilled in place rather than replaced, then the whole list is
     * redrawn.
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

    public void bindHolder(AppViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {

            case 1:

                viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slidePanel.show();
                    }
                });
                break;


            case 2:

                String s = apps.get(position).getPackageName();
                Drawable icon = apps.get(position).getIcon();
                viewHolder.appName.setText(apps.get(position).getLabel());
                viewHolder.packageName.setText(s);
                viewHolder.icon.setImageDrawable(icon);
                // Every bind sets the checkbox from the model, so a recycled row never shows a
                // previous app's state.
                viewHolder.checkBox.setChecked(apps.get(position).isSelected());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else
            return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView appName;
        public TextView packageName;
        public ImageView icon;
        public CheckBox checkBox;
        public RelativeLayout itemLayout;
        public LinearLayout addButton;


        public AppViewHolder(View v) {
            super(v);
            appName = v.findViewById(R.id.Apk_Name);
            packageName = v.findViewById(R.id.Apk_Package_Name);
            icon = v.findViewById(R.id.packageImage);
            checkBox = v.findViewById(R.id.appSelect);
            itemLayout = v.findViewById(R.id.item);
            addButton = v.findViewById(R.id.addGame);
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {


            // The header row stands for no app: only its add button acts.
            if (getItemViewType() == 1) {
                return;
            }
            AppInfo appInfo = apps.get(getAdapterPosition());
            // Only the model flag changes here; the checkbox shows the new value on the next bind.
            apps.get(getAdapterPosition()).setSelected(!appInfo.isSelected());
// getLaunchIntentForPackage returns null for a package with no launcher activity, and in that case
// the app is only toggled and nothing starts.
Intent launchIntent=context.getPackageManager().getLaunchIntentForPackage(apps.get(getAdapterPosition()).getPackageName());
if(launchIntent!=null)
{
    context.startActivity(launchIntent);
}

        }
    }
}
