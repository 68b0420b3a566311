/*
 * An immutable value object; the Parcel constructor and writeToParcel must list the fields in the
 * same order.
 */
package com.welvotra.compass.digital.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One image of the camera's folder in the media store: its row id, display name, date added and
 * content URI. Parcelable, so the list travels to the photo viewer in an intent.
 */
public class Photo implements Parcelable {
    private final long id;
    private final String name;
    private final Date date;
    private final Uri contentUri;

    public Photo(long id, String name, Date date, Uri contentUri) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.contentUri = contentUri;
    }

    protected Photo(Parcel in) {
        // The read order is id, name, date as epoch milliseconds, then URI; any change here must
        // match writeToParcel, or values land in the wrong fields.
        this(in.readLong(), in.readString(), new Date(in.readLong()), in.readParcelable(Uri.class.getClassLoader()));
    }

    /**
     * Returns the id boxed as a Long.
     */
    public Long getId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // The date is written as its millisecond value, so it must be set.
        dest.writeLong(date.getTime());
        dest.writeParcelable(contentUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads a Parcelable back through this static field, so it must be public and named
     * CREATOR.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
