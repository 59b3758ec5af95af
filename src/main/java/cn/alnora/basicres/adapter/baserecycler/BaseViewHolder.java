/*
 * Wraps an inflated item view and finds its children by id, caching each lookup so repeated binds
 * of a recycled holder skip the view-tree search. Every setter fetches its view through getView,
 * casts it to the widget type it needs, applies one change and returns this, so binding code can
 * chain several calls on one holder. A view of the wrong widget type makes the setter fail with a
 * ClassCastException.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View rootView;
    /**
     * Map from view id to the child found under rootView; getView fills it lazily and nothing
     * clears it.
     */
    private SparseArray<View> views;

    public BaseViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray();
    }

    public static BaseViewHolder fromView(@NonNull Context context, @NonNull View view) {
        return new BaseViewHolder( context,  view);
    }

    @NonNull
    public static BaseViewHolder fromLayout(@NonNull Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView adds the item view itself; parent is
        // still passed so the layout root's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder( context,  view);
    }

    public View getRootView() {
        return this.rootView;
    }

    @NonNull
    public BaseViewHolder linkify(int viewId) {
        // Linkify.ALL asks for every link kind Linkify knows; the view must be a TextView.
        Linkify.addLinks((TextView) getView(viewId),  Linkify.ALL);
        return this;
    }

    @NonNull
    @SuppressLint({"NewApi"})
    public BaseViewHolder setAlpha(int viewId, float value) {
        // From API 11 the view's alpha property is set; on older versions a zero-length
        // AlphaAnimation with fillAfter keeps the view drawn at that alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    @NonNull
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    @NonNull
    public BaseViewHolder setBackgroundResource(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * A null result of findViewById is stored too, and because get returns null again, a missing
     * id is searched for on every call. The cast is unchecked, so a wrong expected type shows up
     * as a ClassCastException where the result is used.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    @NonNull
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    @NonNull
    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    @NonNull
    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    @NonNull
    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    @NonNull
    public BaseViewHolder setMax(int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    @NonNull
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    @NonNull
    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    @NonNull
    public BaseViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    @NonNull
    public BaseViewHolder setProgress(int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    @NonNull
    public BaseViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // max 100, setting progress 150 first would store 100 before the max rose to 200.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    @NonNull
    public BaseViewHolder setRating(int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    @NonNull
    public BaseViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max goes first for the same reason as in setProgressAndMax, so the rating is not cut to
        // the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    @NonNull
    public BaseViewHolder setTagWithKey(int viewId, int key, Object tag) {
        // The key must be an application resource id; View.setTag(int, Object) rejects other keys
        // with an IllegalArgumentException.
        getView(viewId).setTag(key, tag);
        return this;
    }

    @NonNull
    public BaseViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    @NonNull
    public BaseViewHolder setText(int viewId, String value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    @NonNull
    public BaseViewHolder setTextColor(int viewId, int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    @NonNull
    public BaseViewHolder setTextColorRes(int viewId, int textColorRes) {
        ((TextView) getView(viewId)).setTextColor(this.context.getResources().getColor(textColorRes));
        return this;
    }

    @NonNull
    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The subpixel flag is ORed into the existing paint flags so the flags already set on
            // the view remain.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    @NonNull
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // A hidden view is GONE, so it gives up its space in the layout instead of leaving a blank
        // gap.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
