/*
 * Lists images whose stored path contains the camera photo folder, newest first, and deletes them.
 * refreshPhotos runs loadPhotos on an IO thread and puts the list in photos on the main thread. On
 * its first call it also registers an observer that refreshes again whenever external images
 * change, and latestPhoto takes the list's first element. On Android Q or later, a delete that
 * needs consent parks the photo in pendingPhoto and posts an IntentSender to deleteRequest for
 * retryPendingDelete to finish.
 */
package com.welvotra.compass.digital.camera;

import android.app.Application;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.IntentSender;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.welvotra.compass.digital.data.model.Photo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoViewModel extends AndroidViewModel {

    public MutableLiveData<ArrayList<Photo>> photos = new MutableLiveData();
    /**
     * Follows photos through the source added in the constructor; an empty list leaves the
     * previous photo in place.
     */
    public MediatorLiveData<Photo> latestPhoto = new MediatorLiveData();
    public MutableLiveData<IntentSender> deleteRequest = new MutableLiveData();

    // We store here a photo pending on deletion since user have
    // to confirm that action on android Q
    private Photo pendingPhoto;
    /**
     * Null until the first refreshPhotos call, whose null check keeps it from being registered
     * twice.
     */
    private ContentObserver observer;


    public PhotoViewModel(Application app) {
        super(app);

        latestPhoto.addSource(photos, this::postLatestPhoto);
    }

    /**
     * Runs inside Observable.create, so it executes on whatever scheduler subscribes, and it emits
     * one list and then completes.
     */
    private void loadPhotos(ObservableEmitter<ArrayList<Photo>> emitter) {
        final ArrayList<Photo> images = new ArrayList<>();
        String path = CameraSettings.getPhotoFolder().getAbsolutePath();
        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,

        };
        // The path is wrapped in % on both sides, so the LIKE matches any DATA value that contains
        // it anywhere; for instance a folder /x/Cam matches /x/Cam/a.jpg.
        String selection = MediaStore.Images.Media.DATA + " like ? ";
        String[] selectionArgs = {"%" + path + "%"};
        // Descending DATE_ADDED puts the newest image at index 0, which postLatestPhoto relies on.
        String sortOrder = MediaStore.MediaColumns.DATE_ADDED + " DESC";
        Cursor cursor = getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
        int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
        int nameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
        int bucketNameColumn =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            long id = cursor.getLong(idColumn);
            long bucket = cursor.getLong(bucketColumn);
            long seconds = cursor.getLong(dateColumn);
            // DATE_ADDED is in seconds while Date takes milliseconds, so 90 becomes 90000.
            Date date = new Date(TimeUnit.SECONDS.toMillis(seconds));
            String name = cursor.getString(nameColumn);
            String bucketName = cursor.getString(bucketNameColumn);
            // Appends the row id to the collection URI, e.g. id 42 gives .../images/media/42,
            // which is the URI deletePhoto later deletes.
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
            );
            images.add(new Photo(id, name, date, contentUri));
        }
        cursor.close();
        emitter.onNext(images);
        emitter.onComplete();
    }

    private void updatePhotos(ArrayList<Photo> images) {
            photos.postValue(images);
    }

    private void postLatestPhoto(List<Photo> photos) {
        if(photos != null && photos.size() > 0)
            latestPhoto.postValue(photos.get(0));
    }

    /**
     * Call this after the user accepts the request posted to deleteRequest. pendingPhoto is cleared
     * before the retry, so a new request that the retry posts keeps its photo; false tells that
     * one was posted.
     */
    public boolean retryPendingDelete() {
        if(pendingPhoto != null) {
            Photo photo = pendingPhoto;
            pendingPhoto = null;
            return deletePhoto(photo);
        }
        return true;
    }

    /**
     * Returns false when the delete waits for the user's consent, posted to deleteRequest.
     */
    public boolean deletePhoto(Photo photo) {
        try {
            getApplication().getContentResolver().delete(photo.getContentUri(), "_id = ?", new String[]{photo.getId().toString()});
            return true;
        } catch (SecurityException e) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                throw e;
            } else {
                try {
                    // A SecurityException that is not recoverable fails this cast, and the catch
                    // below rethrows the original exception rather than the ClassCastException.
                    RecoverableSecurityException recoverableSecurityException = (RecoverableSecurityException) e;
                    // Only one photo can wait at a time: a second refused delete overwrites the
                    // first before it is retried.
                    pendingPhoto = photo;
                    deleteRequest.postValue(recoverableSecurityException.getUserAction().getActionIntent().getIntentSender());
                    return false;
                } catch (Exception sender) {
                    throw e;
                }
            }
        }
    }

    public Observable<ArrayList<Photo>> createPhotosObservable() {
        return Observable.create(this::loadPhotos);
    }

    public void refreshPhotos() {
        createPhotosObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePhotos);

        if(observer == null) {
            // new Handler() binds to the calling thread's Looper, so the first call must come from
            // a thread that has one, normally the main thread, and onChange is delivered there.
            observer = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    // Each change reruns the whole query, including changes caused by deletePhoto.
                    refreshPhotos();
                }
            };
            // notifyForDescendants true makes a change to any single image URI under the
            // collection trigger onChange.
            getApplication().getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }

    @Override
    protected void onCleared() {
        if (observer != null) {
            getApplication().getContentResolver().unregisterContentObserver(observer);
        }
    }
}
