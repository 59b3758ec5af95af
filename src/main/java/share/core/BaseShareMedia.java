/*
 * Common state for shareable media: url, title, text, an optional image and an extras map, each
 * with accessors. A non-empty url makes the media count as URL media. ShareLauncher's system share
 * checks this before looking at any subtype.
 */
package share.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import share.media.ImageMedia;

public abstract class BaseShareMedia implements ShareMedia {

    /**
     * Starts as the empty string, so media built without a url reports isUrlMedia false.
     */
    protected String url = "";
    protected String title = "";
    protected String text = "";
    protected ImageMedia image;

    protected Map<String, Object> extras = new HashMap<>();

    public BaseShareMedia() {
    }

    /**
     * A null url also gives isUrlMedia false, since TextUtils.isEmpty treats null as empty.
     */
    public BaseShareMedia(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public ImageMedia getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setExtras(Map<String, Object> extras) {
        // Replaces the map reference itself. After passing null, getExtras returns null.
        this.extras = extras;
    }

    public void setImage(ImageMedia image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isUrlMedia() {
        return !TextUtils.isEmpty(url);
    }

    @Override
    public String toUrl() {
        return url;
    }

}
