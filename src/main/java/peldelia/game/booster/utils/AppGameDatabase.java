package peldelia.game.booster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import peldelia.game.booster.model.AppInfo;

/**
 * Stores package names in two tables, game_apps and checked_apps. Columns are (id, packagename),
 * so index 1 is the package name.
 */
public class AppGameDatabase extends SQLiteOpenHelper {

    public AppGameDatabase(Context context) {
        // Schema version 1. Raising it runs onUpgrade.
        super(context, "AppGameDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Script to create table.
        String CREATE_GAME_APP_TABLE = "CREATE TABLE " + TABLE_GAME_APPS + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "packagename TEXT) ";
        String CREATE_GAME_APP_TABLE2 = "CREATE TABLE " + TABLE_CHECKED_APPS + " ( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " + "packagename TEXT) ";

        // create tables
        db.execSQL(CREATE_GAME_APP_TABLE);
        db.execSQL(CREATE_GAME_APP_TABLE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_APPS);
        // An upgrade drops both tables, so every stored package name is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHECKED_APPS);

        // Create tables again
        onCreate(db);
    }

    public void addGameApp(AppEntry app) {
        Log.d("addGameApp", app.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        // packagename is not unique, so adding the same package twice stores two rows.
        values.put(KEY_PACKAGE_NAME, app.getPackageName());

        // 3. insert
        db.insert(TABLE_GAME_APPS, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();


    }

    public ArrayList<AppInfo> getGameApps(Context context) {
        ArrayList<AppInfo> gApps = new ArrayList<>();

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_GAME_APPS, null);

        // Index 0 always holds an empty AppInfo. Stored apps start at index 1, and the list is
        // never empty.
        gApps.add(new AppInfo());

        if (cursor.moveToFirst()) {
            do {
                String pack = cursor.getString(1);
                // Packages that are no longer installed are skipped but stay in the table.
                if (GbUtils.isPackageInstalled(pack, context)) {
                    AppInfo app = new AppInfo();
                    app.setLabel(AppInfoLoader.getAppLabel(pack,context));
                    app.setIcon(AppInfoLoader.getAppIcon(pack,context));
                    app.setPackageName(pack);
                    gApps.add(app);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return gApps;

    }

    public boolean isGameApp(String packageName) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_GAME_APPS, // a. table
                        COLUMNS, // b. column names
                        " packagename = ?", // c. selections
                        new String[]{String.valueOf(packageName)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null); // g. order by

        // Any matching row is enough, including duplicates.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
            if (cursor.getString(1).equals(packageName)) {
                cursor.close();
                return true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return false;
    }

    public List<String> getGameAppNames(Context context) {
        List<String> gApps = new ArrayList<>();

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_GAME_APPS, null);

        // Unlike getGameApps, this returns every stored name, installed or not, with no leading
        // placeholder.
        if (cursor.moveToFirst()) {
            do {
                String pack = cursor.getString(1);

                gApps.add(pack);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return gApps;

    }

    public void addCheckedApp(AppEntry app) {
        Log.d("addCheckedApp", app.toString());
        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();
        values.put(KEY_PACKAGE_NAME, app.getPackageName());

        // 3. insert
        db.insert(TABLE_CHECKED_APPS, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();
    }

    public boolean isCheckedApp(String packageName) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(TABLE_CHECKED_APPS, // a. table
                        COLUMNS, // b. column names
                        " packagename = ?", // c. selections
                        new String[]{String.valueOf(packageName)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null); // g. order by

        if (cursor != null && cursor.moveToFirst() && cursor.getCount() >= 1) {
            if (cursor.getString(1).equals(packageName)) {
                cursor.close();
                return true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return false;
    }

    public List<String> getCheckedAppNames(Context context) {
        List<String> gApps = new ArrayList<>();

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        // 2. build query
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_CHECKED_APPS, null);

        if (cursor.moveToFirst()) {
            do {
                String pack = cursor.getString(1);

                gApps.add(pack);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return gApps;
    }

    public void deleteGameApp(AppEntry app) {

        // 1. get reference to writable DB
        SQLiteDatabase db = this.getWritableDatabase();

        String packageName = app.getPackageName();

        // 2. delete
        db.delete(TABLE_GAME_APPS,
                "packagename = ?",
                new String[]{String.valueOf(packageName)});

        // 3. close
        db.close();

        Log.d("deleteGameApp", app.toString());

    }

    // Gamer apps table name
    private static final String TABLE_GAME_APPS = "game_apps";

    // Checked apps table name
    private static final String TABLE_CHECKED_APPS = "checked_apps";

    // Table column names
    private static final String KEY_ID = "id";
    private static final String KEY_PACKAGE_NAME = "packagename";

    private static final String[] COLUMNS = {KEY_ID, KEY_PACKAGE_NAME};

}
