/*
 * A mutable holder for one app's label, package name, icon and game selection. Nothing is checked:
 * the strings and icon stay null and selected stays false until set, and the Drawable is kept as
 * given.
 */
package peldelia.game.booster.model;

import android.graphics.drawable.Drawable;

/**
 * One app in the lists: its label, package name, icon and whether it is selected as a game.
 */
public class AppInfo {

    private String label;
    private String packageName;
    private Drawable icon;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
