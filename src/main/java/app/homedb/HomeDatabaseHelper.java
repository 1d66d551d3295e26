/*
 * Persists launcher home-screen items, widgets and the recent, hidden and locked app lists in one
 * SQLite database, and rebuilds ItemInfo objects from it on load. The constructor opens a writable
 * connection once, and every data method works through that shared database field. Home items are
 * written by insertItem, which packs type-specific fields into a '#'-separated data column, and
 * read back by readItem, which must unpack the same layout; loadHomePages groups the rebuilt items
 * by page. Recent apps live both in Launcher.instance.recentApps and in TAB_RECENT_APPS, and
 * addRecentApp keeps the two in step by saving the new list before replacing the in-memory one.
 */
package app.homedb;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;


import text.TextStyler;

import format.DirectionFormatter;

import com.misatix.Launcher;

import app.util.RectUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import flags.FlagUtils;

import app.data.ItemInfo;

public final class HomeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Opened in the constructor and used by every data method; the schema callbacks work on the db
     * argument they are given instead.
     */
    public SQLiteDatabase database;

    public HomeDatabaseHelper(Context context) {
        super(context, "com_lw_misatix.db", null,
                96);
        // Opening here runs onCreate on first use, or onUpgrade or onDowngrade when the stored
        // version differs from 96, before any method can query.
        this.database = getWritableDatabase();
    }

    /**
     * Moves the app to the front of the recent list, capped at eight entries. Example: recent [A,
     * B, C] plus app B gives [A, C] after the removal loop, then [B, A, C].
     */
    public void addRecentApp(ItemInfo app) {
        // Matching is by componentName, so an older entry for the same component is dropped rather
        // than duplicated.
        ListIterator<ItemInfo> iterator = Launcher.instance.recentApps.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().componentName.equals(app.componentName)) {
                iterator.remove();
            }
        }

        List<ItemInfo> newListApp = new ArrayList<>();
        newListApp.add(app);
        for (ItemInfo oldApp : Launcher.instance.recentApps) {
            // The new app takes the first slot, so at most seven older entries follow it.
            if (newListApp.size() >= 8) break;
            newListApp.add(oldApp);
        }
        // Saved before the in-memory list is replaced; saveRecentApps rewrites the whole table
        // from this list.
        saveRecentApps(newListApp);
        Launcher.instance.recentApps.clear();
        Launcher.instance.recentApps.addAll(newListApp);
    }

    /**
     * Writes one new home row with the given page and location. The id is the primary key, which
     * is why upsertItem deletes an existing row before calling this.
     */
    public void insertItem(ItemInfo item, int page_index, int location) {
        Log.i(HomeDatabaseHelper.class.getName(),
                String.format("createItem: %s (ID: %s)",
                        item.title,
                        item.uuid));

        ContentValues values = new ContentValues();
        values.put("id", item.uuid);
        values.put("type", app.data.ItemType.nameOf(item.itemType));
        values.put("label", item.title);
        values.put("x", item.offsetX);
        values.put("y", item.offsetY);

        // "data" holds '#'-separated values whose layout depends on the item type
        switch (FlagUtils.ordinal(item.itemType)) {
            case 0:
            case 1:
            case 6:
                // Example: width 2, height 1 and component pkg/act give "2#1#pkg/act"; readItem
                // splits this back in the same order.
                values.put("data",
                        item.width + "#" + item.height + "#" + item.componentName);
                break;
            case 3:
                // cellX is stored on its own, and readItem parses the whole data value as one
                // integer for this case.
                values.put("data", item.cellX);
                break;
            case 4:
                values.put("data", item.cellY + "#" + item.width + "#" + item.height);
                break;
            case 2:
                // Child ids follow width and height; null children are skipped, and readItem
                // treats every entry from index 2 onward as a child id.
                String itemIDs = "";
                for (ItemInfo itemInFolder : item.children) {
                    if (itemInFolder != null) {
                        itemIDs = TextStyler.concat(new StringBuilder(itemIDs), itemInFolder.uuid, "#");
                    }
                }
                values.put("data", item.width + "#" + item.height + "#" + itemIDs);
                break;
            case 5:
                values.put("data",
                        item.width + "#" + item.height + "#" + item.order);
                break;
        }

        // loadHomePages keeps only rows whose location is "Desktop" and whose state is "Visible",
        // and every new row starts as "Visible".
        values.put("page_index", page_index);
        values.put("location", DirectionFormatter.locationName(location));
        values.put("state", "Visible");
        values.put("bg_color", item.color);
        this.database.insert("home", null, values);
    }

    /**
     * Removes the item's home row. When asked to and itemType is 3, each child is deleted first by
     * recursion, so nested children go too; upsertItem passes false so child rows survive its
     * rewrite.
     */
    public void deleteItem(ItemInfo item, boolean deleteItemInFolder) {
        if (deleteItemInFolder && item.itemType == 3) {
            for (ItemInfo itemInFolder : item.children) {
                deleteItem(itemInFolder, deleteItemInFolder);
            }
        }

        this.database.delete("home", "id = ?", new String[] { item.uuid });
    }

    public void deleteWidget(ItemInfo item) {
        this.database.delete("widget",
                "id = ?",
                new String[] { String.valueOf(item.uuid) });
    }

    /**
     * Returns each hidden app as "package/activity"; the distinct query collapses repeated pairs.
     * An empty table gives null rather than an empty set, so callers must check for null.
     */
    public HashSet<String> getHiddenApps() {
        @SuppressLint("Recycle") Cursor cursor = this.database.query(true,
                "TAB_HIDDEN_APPS",
                new String[] { "COL_HIDDEN_APPS_PACKG",
                        "COL_HIDDEN_APPS_ACTIVITY" },
                null,
                null,
                null,
                null,
                null,
                null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        HashSet<String> arrayList = new HashSet<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(cursor.getString(0) + "/" + cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * The launch path's name for getHiddenApps: a launched app enters the recent apps unless it
     * is hidden.
     */
    public HashSet<String> getLaunchedApps() {
        return getHiddenApps();
    }

    public void addLaunchedApp(ItemInfo app) {
        addRecentApp(app);
    }

    /**
     * Same "package/activity" format as getHiddenApps, but an empty table yields an empty set,
     * never null.
     */
    public HashSet<String> getLockedApps() {
        @SuppressLint("Recycle") Cursor cursor = this.database.query(true,
                "TAB_LOCKED_APPS",
                new String[] { "COL_LOCKED_APPS_PACKG",
                        "COL_LOCKED_APPS_ACTIVITY" },
                null,
                null,
                null,
                null,
                null,
                null);
        HashSet<String> arrayList = new HashSet<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            return arrayList;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            arrayList.add(cursor.getString(0) + "/" + cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Rebuilds recent apps in COL_RECENT_APPS_SEQ order, which saveRecentApps sets to list
     * position, so the saved order comes back. Rows are appended to Launcher.instance.recentApps,
     * which is cleared only when the table has no rows.
     */
    public void loadRecentApps() {
        @SuppressLint("Recycle") Cursor cursor = this.database.query(true,
                "TAB_RECENT_APPS",
                new String[] { "COL_RECENT_APP_NAME",
                        "COL_RECENT_APPS_PACKG",
                        "COL_RECENT_APPS_ACTIVITY" },
                null,
                null,
                null,
                null,
                "COL_RECENT_APPS_SEQ",
                null);
        if (cursor.getCount() == 0) {
            cursor.close();
            Launcher.instance.recentApps.clear();
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String title = cursor.getString(0);
            String packageName = cursor.getString(1);
            String activityName = cursor.getString(2);
            ItemInfo itemInfo = new ItemInfo();
            // Each rebuilt entry gets itemType 2 and only a title and component; other fields stay
            // as new ItemInfo() leaves them.
            itemInfo.itemType = 2;
            itemInfo.setComponentName(packageName + "/" + activityName);
            itemInfo.title = title;
            Launcher.instance.recentApps.add(itemInfo);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Groups visible desktop items into one list per page_index and returns them in page order;
     * returns null when the home table has no rows.
     */
    public List<List<ItemInfo>> loadHomePages() {
        List<List<ItemInfo>> pageList = new ArrayList<>();
        Cursor cursor = this.database.rawQuery("SELECT * FROM home", null);

        if (cursor.getCount() == 0) {
            return null;
        }

        if (cursor.moveToFirst()) {
            int pageIndexRow = cursor.getColumnIndex("page_index");
            int locationRow = cursor.getColumnIndex("location");
            int stateRow = cursor.getColumnIndex("state");

            do {
                int pageIndex = Integer.parseInt(cursor.getString(pageIndexRow));
                String location = cursor.getString(locationRow);
                String state = cursor.getString(stateRow);

                // Pads with empty pages so pageIndex is a valid index; for example a first row on
                // page 2 adds three lists. Padding runs before the filter below, so a skipped row
                // on a high page still creates empty pages.
                while (pageIndex >= pageList.size()) {
                    pageList.add(new ArrayList<>());
                }

                if ("Desktop".equals(location) && "Visible".equals(state)) {
                    ItemInfo item = readItem(cursor);
                    pageList.get(pageIndex).add(item);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        // This second pass only logs every home row column by column; it does not change pageList.
        Cursor cursorHome = this.database.rawQuery("SELECT * FROM home", null);
        Log.d("HOME_TABLE",
                "id, type, label, x, y, data, page_index, location, state,bg_color");

        if (cursorHome.moveToFirst()) {
            int count = 1;
            do {
                Log.d(
                        "HOME_TABLE " + count,
                        cursorHome.getString(cursorHome.getColumnIndex("id")) + ", " +
                                cursorHome.getString(cursorHome.getColumnIndex("type")) + ", " +
                                cursorHome.getString(cursorHome.getColumnIndex("label")) + ", " +
                                cursorHome.getInt(cursorHome.getColumnIndex("x")) + ", " +
                                cursorHome.getInt(cursorHome.getColumnIndex("y")) + ", " +
                                cursorHome.getString(cursorHome.getColumnIndex("data")) + ", " +
                                cursorHome.getInt(cursorHome.getColumnIndex("page_index")) + ", " +
                                cursorHome.getString(cursorHome.getColumnIndex("location")) + ", " +
                                cursorHome.getString(cursorHome.getColumnIndex("state")) + ", " +
                                cursorHome.getString(cursorHome.getColumnIndex("bg_color")) + "\n");
                count++;
            } while (cursorHome.moveToNext());
            cursorHome.close();
        }

        return pageList;
    }

    @SuppressLint("Range")
    public ItemInfo readItem(Cursor cursor) {
        ItemInfo itemInfo = new ItemInfo();

        String id = cursor.getString(cursor.getColumnIndex("id"));
        String temp = cursor.getString(cursor.getColumnIndex("type"));
        int type = app.data.ItemType.fromName(temp);
        String title = cursor.getString(cursor.getColumnIndex("label"));
        int offsetX = Integer.parseInt(cursor.getString(cursor.getColumnIndex("x")));
        int offsetY = Integer.parseInt(cursor.getString(cursor.getColumnIndex("y")));
        String data = cursor.getString(cursor.getColumnIndex("data"));
        String bgColor = cursor.getString(cursor.getColumnIndex("bg_color"));

        itemInfo.uuid = id;
        itemInfo.title = title;
        itemInfo.offsetX = offsetX;
        itemInfo.offsetY = offsetY;
        itemInfo.itemType = type;
        itemInfo.color = bgColor;

        // These cases must match insertItem's; a data string with fewer '#' parts than its case
        // reads fails with an array index error.
        switch (FlagUtils.ordinal(type)) {
            case 0:
            case 1:
            case 6:
                String[] subString = data.split("#");
                itemInfo.width = Integer.parseInt(subString[0]);
                itemInfo.height = Integer.parseInt(subString[1]);
                itemInfo.setComponentName(String.valueOf(subString[2]));
                break;
            case 3:
                itemInfo.cellX = Integer.parseInt(data);
                break;
            case 4:
                String[] subStrings = data.split("#");
                itemInfo.cellY = Integer.parseInt(subStrings[0]);
                itemInfo.width = Integer.parseInt(subStrings[1]);
                itemInfo.height = Integer.parseInt(subStrings[2]);
                break;
            case 2:
                itemInfo.children = new ArrayList<>();
                // String.split drops trailing empty strings, so a '#' after the last id adds no
                // entry; empty ids between separators are skipped below.
                String[] subStrings1 = data.split("#");
                itemInfo.width = Integer.parseInt(subStrings1[0]);
                itemInfo.height = Integer.parseInt(subStrings1[1]);
                // remaining entries are the ids of the items inside the folder
                for (int i = 2; i < subStrings1.length; i++) {
                    String itemId = subStrings1[i];
                    if (!itemId.isEmpty()) {
                        // Each child is looked up by id and read with a recursive call on its own
                        // cursor, so a folder inside a folder is rebuilt too; ids with no matching
                        // row are skipped.
                        Cursor dbCursor = this.database.rawQuery(
                                "SELECT * FROM home WHERE id = ?", new String[] { itemId });
                        ItemInfo item = null;
                        if (dbCursor.moveToFirst()) {
                            item = readItem(dbCursor);
                        }
                        dbCursor.close();

                        if (item != null) {
                            // Every child read here gets spanX 3, whatever its stored row says.
                            item.spanX = 3;
                            itemInfo.children.add(item);
                        }
                    }
                }
                break;
            case 5:
                String[] subStrings2 = data.split("#");
                itemInfo.width = Integer.parseInt(subStrings2[0]);
                itemInfo.height = Integer.parseInt(subStrings2[1]);
                itemInfo.order = Integer.parseInt(subStrings2[2]);
                break;
        }
        return itemInfo;
    }


    /**
     * Replaces TAB_RECENT_APPS with up to eight rows written as one multi-row INSERT. Each row's
     * sequence is its list index, which loadRecentApps sorts by. Example for two apps: VALUES
     * (0,'A','pkgA','actA'), then (1,'B','pkgB','actB'); closing the statement.
     */
    public void saveRecentApps(List<ItemInfo> apps) {
        String TABLE = "TAB_RECENT_APPS";
        String COL_RECENT_APPS_SEQ = "COL_RECENT_APPS_SEQ";
        String COL_RECENT_APP_NAME = "COL_RECENT_APP_NAME";
        String COL_RECENT_APPS_PACKG = "COL_RECENT_APPS_PACKG";
        String COL_RECENT_APPS_ACTIVITY = "COL_RECENT_APPS_ACTIVITY";

        // Cleared first so rows from an earlier save do not remain; an empty list leaves the table
        // empty because no INSERT runs.
        database.execSQL("delete from " + TABLE);

        StringBuilder sql = new StringBuilder();

        StringBuilder vals = new StringBuilder();
        for (int i = 0; i < apps.size(); i++) {
            // sqlEscapeString wraps each value in single quotes and doubles any embedded quote, so
            // titles containing apostrophes keep the statement well formed.
            String appName = DatabaseUtils.sqlEscapeString(apps.get(i).title);
            String appPackg = DatabaseUtils.sqlEscapeString(apps.get(i).packageName);
            String appActivity = DatabaseUtils.sqlEscapeString(apps.get(i).activityName);
            vals.append("(");
            vals.append(i);
            vals.append(",");
            vals.append(appName);
            vals.append(",");
            vals.append(appPackg);
            vals.append(",");
            vals.append(appActivity);
            vals.append(")");

            // Index 7 is the eighth row: the statement is closed and the loop stops, matching
            // addRecentApp's cap. Otherwise the last row gets ';' and every earlier row a comma.
            if (i >= 7) {
                vals.append(";");
                break;
            }
            else if (i == apps.size() - 1) {
                vals.append(";");
            }
            else {
                vals.append(",\n");
            }
        }
        if (apps.size() > 0) {
            sql.append("INSERT INTO ");
            sql.append(TABLE);
            sql.append("(");
            sql.append(COL_RECENT_APPS_SEQ);
            sql.append(",");
            sql.append(COL_RECENT_APP_NAME);
            sql.append(",");
            sql.append(COL_RECENT_APPS_PACKG);
            sql.append(",");
            sql.append(COL_RECENT_APPS_ACTIVITY);
            sql.append(") VALUES ");
            sql.append(vals);

            Log.d("Query",sql.toString());

            database.execSQL(sql.toString());
        }
    }

    /**
     * Adds rows to TAB_LOCKED_APPS in the same single-INSERT format. Unlike the other two save
     * methods it does not delete existing rows first, and the sequence column is left to
     * AUTOINCREMENT.
     */
    public void saveLockedApps(List<ItemInfo> apps) {
        String TABLE = "TAB_LOCKED_APPS";
        String COL_LOCKED_APP_NAME = "COL_LOCKED_APP_NAME";
        String COL_LOCKED_APPS_PACKG = "COL_LOCKED_APPS_PACKG";
        String COL_LOCKED_APPS_ACTIVITY = "COL_LOCKED_APPS_ACTIVITY";

        StringBuilder sql = new StringBuilder();

        StringBuilder vals = new StringBuilder();
        for (int i = 0; i < apps.size(); i++) {
            String appName = DatabaseUtils.sqlEscapeString(apps.get(i).title);
            String appPackg = DatabaseUtils.sqlEscapeString(apps.get(i).packageName);
            String appActivity = DatabaseUtils.sqlEscapeString(apps.get(i).activityName);
            vals.append("(");
            vals.append(appName);
            vals.append(",");
            vals.append(appPackg);
            vals.append(",");
            vals.append(appActivity);
            vals.append(")");

            if (i == apps.size() - 1) {
                vals.append(";");
            } else {
                vals.append(",\n");
            }
        }
        if (apps.size() > 0) {
            sql.append("INSERT INTO ");
            sql.append(TABLE);
            sql.append("(");
            sql.append(COL_LOCKED_APP_NAME);
            sql.append(",");
            sql.append(COL_LOCKED_APPS_PACKG);
            sql.append(",");
            sql.append(COL_LOCKED_APPS_ACTIVITY);
            sql.append(") VALUES ");
            sql.append(vals);

            database.execSQL(sql.toString());
        }
    }

    /**
     * Rewrites TAB_HIDDEN_APPS: deletes every row, then inserts one row per app with no count
     * limit; an empty list just clears the table.
     */
    public void saveHiddenApps(List<ItemInfo> apps)
    {
        String TABLE="TAB_HIDDEN_APPS";
        String COL_HIDDEN_APP_NAME="COL_HIDDEN_APP_NAME";
        String COL_HIDDEN_APPS_PACKG="COL_HIDDEN_APPS_PACKG";
        String COL_HIDDEN_APPS_ACTIVITY="COL_HIDDEN_APPS_ACTIVITY";

        database.execSQL("delete from " + TABLE);

        StringBuilder sql = new StringBuilder();
        StringBuilder vals = new StringBuilder();

        for (int i=0;i< apps.size();i++){
            String appName = DatabaseUtils.sqlEscapeString(apps.get(i).title);
            String appPackg = DatabaseUtils.sqlEscapeString(apps.get(i).packageName);
            String appActivity = DatabaseUtils.sqlEscapeString(apps.get(i).activityName);
            vals.append("(");
            vals.append(appName);
            vals.append(",");
            vals.append(appPackg);
            vals.append(",");
            vals.append(appActivity);
            vals.append(")");

            if (i == apps.size() - 1) {
                vals.append(";");
            } else {
                vals.append(",\n");
            }
        }
        if (apps.size()>0){
            sql.append("INSERT INTO ");
            sql.append(TABLE);
            sql.append("(");
            sql.append(COL_HIDDEN_APP_NAME);
            sql.append(",");
            sql.append(COL_HIDDEN_APPS_PACKG);
            sql.append(",");
            sql.append(COL_HIDDEN_APPS_ACTIVITY);
            sql.append(") VALUES ");
            sql.append(vals);

            database.execSQL(sql.toString());


        }

    }



    /**
     * Changes only the state column of the row with this item's id; loadHomePages returns a row
     * only while its state is "Visible".
     */
    public void updateItemState(ItemInfo item) {
        Log.i(HomeDatabaseHelper.class.getName(),
                String.format("updateItem: %s %s",
                        item.title,
                        item.uuid));

        ContentValues values = new ContentValues();
        values.put("state", RectUtils.stateName(1));
        this.database.update("home",
                values,
                "id = ?",
                new String[] { String.valueOf(item.uuid) });
    }

    /**
     * Rewrites the item's row by id: inserts when absent, otherwise deletes then inserts, so every
     * column is replaced. Because id is the primary key, the count is 0 or 1.
     */
    public void upsertItem(ItemInfo item, int page_index, int location) {
        Cursor cursor = this.database.rawQuery("SELECT * FROM home WHERE id = ?",
                new String[] { String.valueOf(item.uuid) });

        if (cursor.getCount() == 0) {
            insertItem(item, page_index, location);
        } else if (cursor.getCount() == 1) {
            Log.i(HomeDatabaseHelper.class.getName(),
                    String.format("updateItem: %s %s",
                            item.title,
                            item.uuid));
            // Passing false keeps the rows of folder children; only this item's own row is
            // replaced.
            deleteItem(item, false);
            insertItem(item, page_index, location);
        }
        cursor.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The data column's layout is set per type by insertItem; page_index, location and state
        // drive loadHomePages.
        db.execSQL("CREATE TABLE home (id VARCHAR PRIMARY KEY," +
                "type VARCHAR," +
                "label VARCHAR," +
                "x INTEGER," +
                "y INTEGER," +
                "data TEXT," +
                "page_index INTEGER," +
                "location VARCHAR," +
                "state VARCHAR," +
                "bg_color VARCHAR" +
                ")");

        db.execSQL("CREATE TABLE widget (id VARCHAR PRIMARY KEY," +
                "type VARCHAR," +
                "label VARCHAR," +
                "x INTEGER," +
                "y INTEGER," +
                "data VARCHAR," +
                "page_index INTEGER," +
                "location VARCHAR," +
                "state VARCHAR," +
                "bg_color VARCHAR" +
                ")");

        db.execSQL("CREATE TABLE theme (id VARCHAR PRIMARY KEY," +
                "type VARCHAR," +
                "label VARCHAR," +
                "x INTEGER," +
                "y INTEGER," +
                "data TEXT," +
                "page_index INTEGER," +
                "location VARCHAR," +
                "state VARCHAR," +
                "bg_color VARCHAR," +
                "theme_no INTEGER" +
                ")");

        // The three app-list tables store package and activity in separate columns; the getters
        // rejoin them as "package/activity".
        db.execSQL("CREATE TABLE [TAB_HIDDEN_APPS] ([COL_HIDDEN_APPS_SEQ] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[COL_HIDDEN_APP_NAME] VARCHAR2(200)," +
                "[COL_HIDDEN_APPS_PACKG] VARCHAR2(200)," +
                "[COL_HIDDEN_APPS_ACTIVITY] VARCHAR2(200)" +
                ");");

        db.execSQL("CREATE TABLE [TAB_LOCKED_APPS] ([COL_LOCKED_APPS_SEQ] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[COL_LOCKED_APP_NAME] VARCHAR2(200)," +
                "[COL_LOCKED_APPS_PACKG] VARCHAR2(200)," +
                "[COL_LOCKED_APPS_ACTIVITY] VARCHAR2(200)" +
                ");");

        // No AUTOINCREMENT here: saveRecentApps writes the sequence itself as the list index.
        db.execSQL("CREATE TABLE [TAB_RECENT_APPS] ([COL_RECENT_APPS_SEQ] INTEGER PRIMARY KEY, " +
                "[COL_RECENT_APP_NAME] VARCHAR2(200)," +
                "[COL_RECENT_APPS_PACKG] VARCHAR2(200)," +
                "[COL_RECENT_APPS_ACTIVITY] VARCHAR2(200)" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every table and recreates the schema, so all stored items and
        // app lists are lost.
        db.execSQL("DROP TABLE IF EXISTS home");
        db.execSQL("DROP TABLE IF EXISTS widget");
        db.execSQL("DROP TABLE IF EXISTS theme");
        db.execSQL("DROP TABLE IF EXISTS TAB_LOCKED_APPS");
        db.execSQL("DROP TABLE IF EXISTS TAB_HIDDEN_APPS");
        db.execSQL("DROP TABLE IF EXISTS TAB_RECENT_APPS");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades reuse the same drop-and-recreate path as upgrades.
        onUpgrade(db, oldVersion, newVersion);
    }

}
