/*
 * Stands in for the system media store in tests. Rows live in an in-memory SQLite images table,
 * and every insert or delete notifies observers of the given URI. Tests install it, seed it
 * through add, count its rows, arm consentNeeded to make one delete throw the consent exception,
 * and inspect the cursors that queries handed out.
 */
package com.welvotra.compass.digital.camera;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Android's media store for tests: its images table in memory, behind the "media" authority. */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Created in onCreate; query, insert, delete and count all work on this one table.
     */
    private SQLiteDatabase db;
    /** When set, the next delete throws the exception that asks for the user's consent. */
    boolean consentNeeded;
    /** Every cursor that a query handed out. */
    final List<Cursor> cursors = new ArrayList<>();

    static MediaStoreProvider install() {
        // The media store URIs use the "media" authority, so content-resolver calls from the app
        // reach this provider.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A row for an image file, as the store keeps it. */
    void add(File file, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("date_added", dateAdded);
        // Goes through insert so that the display name is filled and observers are notified, as
        // for the app's own inserts.
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    int count() {
        // Counts every row, whatever its folder.
        return (int) db.compileStatement("SELECT COUNT(*) FROM images").simpleQueryForLong();
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory, empty for each new provider.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER, datetaken INTEGER, title TEXT, description TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored; every query reads the images table, and the cursor is kept so tests
        // can check it was closed.
        Cursor cursor = db.query("images", projection, selection, args, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The store fills the name and the time added itself.
        values.put("_display_name", new File(values.getAsString("_data")).getName());
        if (!values.containsKey("date_added")) {
            // Filled only when the caller gave no time. It is in seconds, like the values tests
            // pass to add.
            values.put("date_added", System.currentTimeMillis() / 1000);
        }
        long id = db.insert("images", null, values);
        // Observers of this URI, such as the gallery, learn that the images changed.
        getContext().getContentResolver().notifyChange(uri, null);
        // Row ids start at 1 in insertion order, so the second image added is .../2.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (consentNeeded) {
            // The flag is cleared before throwing, so a retry succeeds unless a test arms it
            // again.
            consentNeeded = false;
            PendingIntent consent = PendingIntent.getActivity(getContext(), 0, new Intent("consent"), PendingIntent.FLAG_IMMUTABLE);
            // The exception carries a RemoteAction whose PendingIntent the app launches to ask for
            // consent.
            throw new RecoverableSecurityException(new SecurityException(), "consent",
                    new RemoteAction(Icon.createWithData(new byte[0], 0, 0), "Allow", "Allow", consent));
        }
        int deleted = db.delete("images", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report no rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
