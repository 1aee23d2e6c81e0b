/*
 * Exercises picture picking against a fake media provider. The album list groups the provider's
 * rows by album, and an album's grid allows picks up to the limit passed in the intent. Finishing
 * stores the picks in the shared AppUtils.selectedImageList and notifies the static selection
 * listener, and the preview pager shows the picks. A second test writes a real PNG to a temporary
 * folder and checks that the zoom viewer loads it and closes on a FINISH_ACTIVITY broadcast.
 */
package com.welvivo.angelassistant.activity;

import static com.welvivo.angelassistant.activity.AccountTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.selfViews.MyZoomImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's picture library: three camera photos and one screenshot. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection and order and returns the same four rows every time; the
         * projection must name three columns, since each row holds three values.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"11", "/sdcard/DCIM/a.jpg", "Camera"});
            cursor.addRow(new Object[] {"12", "/sdcard/DCIM/b.jpg", "Camera"});
            cursor.addRow(new Object[] {"13", "/sdcard/Pictures/s.png", "Screenshots"});
            cursor.addRow(new Object[] {"14", "/sdcard/DCIM/c.jpg", "Camera"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void picturesArePickedFromAnAlbumUpToTheLimitAndPreviewed() {
        // Registers the provider under the authority media, so the screens' picture queries reach
        // these rows.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The selected list is static and shared between tests, so it is emptied before picking.
        AppUtils.selectedImageList.clear();
        ImageChooseBucketActivity albums = Robolectric.buildActivity(ImageChooseBucketActivity.class,
                new Intent().putExtra("can_add_image_size", 2)).setup().get();
        ListView albumList = (ListView) albums.findViewById(R.id.listview);
        // The four rows fall into two albums, Camera and Screenshots.
        assertEquals(2, albumList.getAdapter().getCount());
        albumList.performItemClick(null, 0, 0);
        // Tapping the first album starts the grid for Camera, which holds three photos.
        Intent open = shadowOf(albums).getNextStartedActivity();

        AtomicBoolean told = new AtomicBoolean();
        // The listener is static, so it is reset to null at the end and later tests do not see it.
        ImageChooseActivity.setSelectionListener(() -> told.set(true));
        ImageChooseActivity choose = Robolectric.buildActivity(ImageChooseActivity.class, open).setup().get();
        assertEquals("Camera", text(choose, R.id.common_titlebar_title));
        GridView grid = (GridView) choose.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Trace with a limit of 2: picking 0 and 2 gives 2/2, picking 1 is refused with a toast,
        // unpicking 0 gives 1/2, and picking 1 brings the count back to 2/2, so items 2 and 1 end
        // up picked.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals("完成(2/2)", text(choose, R.id.finish_btn));
        grid.performItemClick(null, 1, 1);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        assertEquals("完成(1/2)", text(choose, R.id.finish_btn));
        grid.performItemClick(null, 1, 1);

        choose.findViewById(R.id.finish_btn).performClick();
        assertTrue(told.get());
        assertTrue(choose.isFinishing());
        assertEquals(2, AppUtils.selectedImageList.size());

        // current_img_position 1 opens the preview at the second of the two picks.
        ImageChooseZoomActivity preview = Robolectric.buildActivity(ImageChooseZoomActivity.class,
                new Intent().putExtra("current_img_position", 1)).setup().get();
        ViewPager pager = (ViewPager) preview.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageChooseActivity.setSelectionListener(null);
    }

    @Test
    public void onePictureIsShownLargeUntilTheViewerIsToldToClose() throws Exception {
        // An 8×8 PNG is enough to give the loader a bitmap to decode.
        File picture = folder.newFile("sign.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the image loader starts with the other SDKs once the privacy protocol is accepted
        ((AppContext) RuntimeEnvironment.getApplication()).initSdks();
        // The image is passed as a file URI; idleUntil waits until the loader has put a bitmap
        // into the view.
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class,
                new Intent().putExtra("image", "file://" + picture.getAbsolutePath())).setup().get();
        MyZoomImageView view = (MyZoomImageView) zoom.findViewById(R.id.imageView);
        server.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);

        // The viewer closes when the FINISH_ACTIVITY broadcast arrives.
        zoom.sendBroadcast(new Intent("FINISH_ACTIVITY"));
        server.idleUntil(zoom::isFinishing);
    }
}
