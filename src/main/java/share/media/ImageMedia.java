/*
 * Image share item that can start from a URL, a file, a bitmap, a byte array or a resource id,
 * with sourceType recording which one. asBinary and asFile turn the source into bytes or a file on
 * first request through ShareImageUtils and cache the result in the bytes and file fields, so
 * later calls reuse it. A URL source gets null from both. Callers such as QQPlatform check
 * isUrlMedia first and pass the URL instead.
 */
package share.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import share.core.BaseShareMedia;
import share.core.MediaSource;
import share.boot.ShareManager;
import app.share.image.ShareImageUtils;

import java.io.File;

/**
 * 图片分享内容
 *
 */
public class ImageMedia extends BaseShareMedia implements MediaSource {

    protected static int MAX_WIDTH = 768;
    protected static int MAX_HEIGHT = 1024;

    protected static int TYPE_FILE = 1;
    protected static int TYPE_URL = 2;
    protected static int TYPE_RESOURCE = 3;
    protected static int TYPE_BITMAP = 4;
    protected static int TYPE_BYTES = 5;

    protected int sourceType;
    protected File file;
    protected int resId;
    protected Bitmap bitmap ;
    protected byte[] bytes;

    public ImageMedia(String urlPath) {
        super(urlPath);
        this.sourceType= TYPE_URL;
    }

    @Override
    public byte[] asBinary() {
        // Cached bytes win. A byte-array source returns its own array here, and any other source
        // returns what an earlier call produced.
        if (bytes != null) {
            return bytes;
        }
        if (sourceType == TYPE_FILE) {
            bytes = ShareImageUtils.readFileBytes(file);
        } else if (sourceType == TYPE_BITMAP) {
            bytes = ShareImageUtils.toJpegBytes(bitmap);
        } else if (sourceType == TYPE_RESOURCE) {
            // Decoding a resource uses the application's resources, obtained through
            // ShareManager.getInstance().
            bytes = ShareImageUtils.toJpegBytes(BitmapFactory.decodeResource(ShareManager.getInstance().getApplication().
                    getResources(), resId));
        }
        return bytes;
    }

    @Override
    public File asFile() {
        // A file source returns its own file. Other sources save a file here, and once a save
        // returns one, later calls reuse it.
        if (file != null) {
            return file;
        }
        if (sourceType == TYPE_BITMAP) {
            file = ShareImageUtils.saveBitmapToFile(bitmap);
        }else if(sourceType==TYPE_BYTES){
            file=ShareImageUtils.saveBytesToFile(bytes);
        } else if (sourceType == TYPE_RESOURCE) {
            file = ShareImageUtils.saveBitmapToFile(BitmapFactory.decodeResource(ShareManager.getInstance().getApplication().
                    getResources(), resId));
        }
        return file;
    }

    @Override
    public String asUrl() {
        return url;
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    public File getFile() {
        return file;
    }

    public ImageMedia(File imageFile) {
        this.file=imageFile;
        this.sourceType= TYPE_FILE;
    }

    public ImageMedia(Bitmap bitmap){
        this.bitmap=bitmap;
        this.sourceType= TYPE_BITMAP;
    }

    public ImageMedia(byte[] bytes){
        this.bytes=bytes;
        this.sourceType=TYPE_BYTES;
    }

    public ImageMedia(int resId){
        this.resId=resId;
        this.sourceType= TYPE_RESOURCE;
    }

}
