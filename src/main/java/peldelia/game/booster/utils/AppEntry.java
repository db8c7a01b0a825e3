/*
 * Holds one package name as a mutable bean; the no-argument constructor leaves the name null until
 * it is set.
 */
package peldelia.game.booster.utils;

public class AppEntry {

    private String packageName;

    public AppEntry() {}

    public AppEntry(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
