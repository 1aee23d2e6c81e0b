/*
 * Reads every image in the external media store, newest modified first, and groups the images by
 * folder name into albums. Each album holds its photos in that order along with their count. The
 * list that is built is kept on the instance and returned again until refresh is true.
 */
package com.welvivo.angelassistant.multiphotopicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welvivo.angelassistant.bean.ImageBucket;
import com.welvivo.angelassistant.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The device's photos from the media store, grouped into albums (buckets) by folder, newest
 * first. The albums are read once and kept until a refresh is asked for.
 */
public class PhotoBucketLoader {

    private final Context context;
    private List<ImageBucket> buckets;

    private PhotoBucketLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call returns a new loader, so the kept albums last only as long as the caller keeps
     * that instance.
     */
    public static PhotoBucketLoader getInstance(Context context) {
        return new PhotoBucketLoader(context.getApplicationContext());
    }

    public List<ImageBucket> getBuckets(boolean refresh) {
        if (buckets != null && !refresh) {
            return buckets;
        }
        // Insertion order is kept, so the albums come in the order of their newest photo.
        LinkedHashMap<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 2 is the folder name. Photos whose name is null share one album
                    // stored under the null key.
                    String name = cursor.getString(2);
                    ImageBucket bucket = byName.get(name);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = name;
                        bucket.imageList = new ArrayList<ImageItem>();
                        byName.put(name, bucket);
                    }
                    // Column 0 is the media id and column 1 is the file path.
                    bucket.imageList.add(new ImageItem(cursor.getString(0), null,
                            cursor.getString(1), false));
                    // count grows together with imageList, so it always equals the album's number
                    // of photos.
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        // Without a cursor the result is an empty list, and that list is kept like any other.
        buckets = new ArrayList<ImageBucket>(byName.values());
        return buckets;
    }
}
