/*
 * Keeps three ad settings (the interstitial, native banner and native strings) under fixed keys in
 * a private SharedPreferences file. PermissionActivity writes them from its fetched config, and
 * other code reads them back.
 */
package peldelia.game.booster;

import android.content.Context;
import android.content.SharedPreferences;

public class AdConfigStore {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;

    public AdConfigStore(Context context)
    {
        this.context = context;
        prefs = this.context.getSharedPreferences("booster",mode);
        // Every setter reuses this one editor. Each put is followed by commit(), which writes
        // synchronously, so the value is stored by the time the setter returns.
        editor = prefs.edit();
    }

    public String getInterstitial(){
        return prefs.getString("interstitial","");
    }

    public void setInterstitial(String data){
        editor.putString("interstitial",data);
        editor.commit();
    }

    public String getNativeBanner(){
        return prefs.getString("nativebanner","");
    }

    public void setNativeBanner(String data){
        editor.putString("nativebanner",data);
        editor.commit();
    }

    public String getNative(){
        return prefs.getString("native","");
    }

    public void setNative(String data){
        editor.putString("native",data);
        editor.commit();
    }
}
