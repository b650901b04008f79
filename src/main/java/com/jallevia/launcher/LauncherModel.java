/*
 * Keeps the workspace layout in one SQLite table and lists the launchable apps from the
 * PackageManager. One helper per application context is shared through get, and every static read
 * or write opens the database through it. closeDatabase drops that helper, so the next get builds
 * a new one. loadWorkspace rebuilds item objects from the rows, and addDefaultWorkspace seeds the
 * table when isEmpty finds no rows. The add and update methods write single items through the
 * shared column mapping in values, and the delete method removes by id.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's data: the launchable apps from the PackageManager and the workspace items kept in
 * the SQLite table {@code favorites}.
 */
public class LauncherModel extends SQLiteOpenHelper {
    static final String DB_NAME = "launcher.db";
    static final String TABLE = "favorites";

    /**
     * This shared helper is replaced whenever get sees a different application context. Both get
     * and closeDatabase synchronize on the class.
     */
    private static LauncherModel sInstance;
    private final Context mContext;

    private LauncherModel(Context appContext) {
        super(appContext, DB_NAME, null, 1);
        mContext = appContext;
    }

    static synchronized LauncherModel get(Context context) {
        Context app = context.getApplicationContext();
        // The application context is compared by identity, and the old helper is closed before a
        // new one replaces it.
        if (sInstance == null || sInstance.mContext != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new LauncherModel(app);
        }
        return sInstance;
    }

    static synchronized void closeDatabase() {
        if (sInstance != null) {
            sInstance.close();
            sInstance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A negative container marks a top-level item. A non-negative container is the _id of the
        // folder row that holds the shortcut, which is how loadWorkspace reads it back.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Launchable activities (MAIN + LAUNCHER), sorted by label. */
    public static ArrayList<AppInfo> loadAllApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = pm.queryIntentActivities(main, 0);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo ri : list) {
            ActivityInfo ai = ri.activityInfo;
            CharSequence label = ri.loadLabel(pm);
            // When the label is null, the activity's class name stands in as the title.
            apps.add(new AppInfo(new ComponentName(ai.packageName, ai.name), label != null ? label : ai.name));
        }
        // The Collator compares titles by the current locale's rules rather than by raw character
        // codes.
        final Collator collator = Collator.getInstance();
        Collections.sort(apps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        return apps;
    }

    /**
     * Reads the workspace items. Shortcuts whose container is a folder go into that folder's
     * contents; the returned list holds the top-level items (desktop and drawer folders).
     */
    public static ArrayList<ItemInfo> loadWorkspace(Context context) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        HashMap<Long, FolderIcon.FolderInfo> folders = new HashMap<>();
        ArrayList<ShortcutInfo> inFolders = new ArrayList<>();
        SQLiteDatabase db = get(context).getReadableDatabase();
        // Folder contents are attached only after the whole cursor is read, so a shortcut's row
        // may come before its folder's row.
        try (Cursor c = db.query(TABLE, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                int type = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item;
                if (type == ItemInfo.ITEM_TYPE_FOLDER) {
                    FolderIcon.FolderInfo f = new FolderIcon.FolderInfo();
                    item = f;
                } else if (type == ItemInfo.ITEM_TYPE_APPWIDGET) {
                    item = new LauncherAppWidgetInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")));
                } else {
                    ShortcutInfo s = new ShortcutInfo();
                    String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                    try {
                        s.intent = uri == null ? null : Intent.parseUri(uri, 0);
                    } catch (URISyntaxException e) {
                        // A row whose intent fails to parse is skipped and never reaches the
                        // result.
                        continue;
                    }
                    item = s;
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                // Spans below 1, including the 0 read from a NULL column, are raised to 1.
                item.spanX = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanX")));
                item.spanY = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanY")));
                if (item instanceof FolderIcon.FolderInfo) {
                    folders.put(item.id, (FolderIcon.FolderInfo) item);
                }
                // Items with a non-negative container that are not shortcuts, such as a folder or
                // widget recorded inside a folder, are left out of the result.
                if (item.container < 0) {
                    items.add(item);
                } else if (item instanceof ShortcutInfo) {
                    inFolders.add((ShortcutInfo) item);
                }
            }
        }
        for (ShortcutInfo s : inFolders) {
            FolderIcon.FolderInfo f = folders.get(s.container);
            // A shortcut whose folder row does not exist is not added anywhere.
            if (f != null) {
                f.contents.add(s);
            }
        }
        return items;
    }

    /** True when the favorites table has no rows yet (first start). */
    static boolean isEmpty(Context context) {
        // The limit of "1" reads at most one _id. moveToFirst returns false only when the table
        // has no rows.
        try (Cursor c = get(context).getReadableDatabase().query(TABLE, new String[]{"_id"}, null, null, null, null, null, "1")) {
            return !c.moveToFirst();
        }
    }

    /**
     * First start: lays the apps onto the pages in reading order, {@code cols} x {@code rows} a page.
     */
    static void addDefaultWorkspace(Context context, List<AppInfo> apps, int cols, int rows) {
        // cols and rows must be positive, or i % perPage throws ArithmeticException. With 4 x 5,
        // app index 23 gives perPage 20, screen 1, pos 3, cellX 3, cellY 0.
        int perPage = cols * rows;
        SQLiteDatabase db = get(context).getWritableDatabase();
        // addItemToDatabase reaches the same helper and database, so its inserts join this
        // transaction. If any step throws, endTransaction runs without success and every insert
        // rolls back.
        db.beginTransaction();
        try {
            for (int i = 0; i < apps.size(); i++) {
                ShortcutInfo s = new ShortcutInfo(apps.get(i));
                int pos = i % perPage;
                s.screenId = i / perPage;
                s.cellX = pos % cols;
                s.cellY = pos / cols;
                addItemToDatabase(context, s);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues values(ItemInfo item) {
        ContentValues v = new ContentValues();
        v.put("title", item.title == null ? null : item.title.toString());
        Intent intent = item.getIntent();
        v.put("intent", intent == null ? null : intent.toUri(0));
        v.put("container", item.container);
        v.put("screen", item.screenId);
        v.put("cellX", item.cellX);
        v.put("cellY", item.cellY);
        v.put("spanX", item.spanX);
        v.put("spanY", item.spanY);
        v.put("itemType", item.itemType);
        // Rows that are not widgets store -1 as appWidgetId.
        v.put("appWidgetId", item instanceof LauncherAppWidgetInfo ? ((LauncherAppWidgetInfo) item).appWidgetId : -1);
        return v;
    }

    /** Inserts the item and sets its new id. */
    public static void addItemToDatabase(Context context, ItemInfo item) {
        // SQLiteDatabase.insert returns -1 on failure, so the item's id becomes -1 in that case.
        item.id = get(context).getWritableDatabase().insert(TABLE, null, values(item));
    }

    /** Writes every column of the row with the item's id. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        get(context).getWritableDatabase().update(TABLE, values(item), "_id=?", new String[]{String.valueOf(item.id)});
        // The flag is cleared even when no row matched the id.
        item.requiresDbUpdate = false;
    }

    /**
     * This removes the item's row and every row whose container equals its id, so deleting a
     * folder also deletes its shortcuts.
     */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        get(context).getWritableDatabase().delete(TABLE, "_id=? OR container=?",
                new String[]{String.valueOf(item.id), String.valueOf(item.id)});
    }
}
