/*
 * Opens the contact page the way settings does, through its ARouter path with type 2, and checks
 * the long press on the QR code area that saves the image to the gallery. The first test reads the
 * insert that reached Robolectric's content resolver and the toast that follows. The second test
 * registers a media store that refuses every insert. It only requires that the long press and the
 * work it posts finish without an exception.
 */
package cn.alnora.ugoal.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.alnora.ugoal.R;

/** The contact page as settings opens it (type 2); a long press saves the QR code to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ConnectPageTest {

    @Test
    public void contactPageSavesTheQrCodeOnLongPress() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted first, so the save is not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // ARouter queues the start on the application. The activity is then built from that queued
        // intent, so the type extra reaches the page.
        ARouter.getInstance().build("/main/connect_page").withInt("type", 2).navigation();
        ConnectActivity page = Robolectric.buildActivity(ConnectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("联系老师", ((TextView) page.findViewById(R.id.tv_connect_title)).getText().toString());

        page.findViewById(R.id.rl_qr_code).performLongClick();
        // Idles the main looper so work posted by the long press, including the toast, has run
        // before the checks.
        ShadowLooper.idleMainLooper();

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Only the first insert is checked: it must target the external images collection with PNG
        // as its MIME type.
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/png", saved.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("图片保存成功！", toast.getText().toString());
    }

    /** A media store that takes no new entry (storage unavailable). */
    public static class FullMediaStore extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { return null; }
        public String getType(Uri uri) { return null; }
        /**
         * Returning null from insert is how a refused entry reaches the caller of
         * ContentResolver.insert.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void refusedGalleryEntryDoesNotCrashThePage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registering this provider under the media store's authority sends the app's gallery
        // insert here, where it gets null back.
        Robolectric.buildContentProvider(FullMediaStore.class).create(MediaStore.AUTHORITY);
        ARouter.getInstance().build("/main/connect_page").withInt("type", 2).navigation();
        ConnectActivity page = Robolectric.buildActivity(ConnectActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // No assertion follows. The test passes if the long press and the idled work throw
        // nothing.
        page.findViewById(R.id.rl_qr_code).performLongClick();
        ShadowLooper.idleMainLooper();
    }
}
