package cn.alnora.basicres.adapter.base;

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

/**
 * Represents a view cache holder.
 */
public class ViewHolder {
    /**
     * The constructor leaves this at 0. Only create and MultiTypeAdapter.getView set it.
     */
    protected int layoutId;
    private Context context;
    private View convertView;
    protected int position;
    private SparseArray<View> views;//存储ListView 的 item中的View

    /**
     * The holder stores itself as the row view's tag, and recycling reads it back with a cast.
     * setTag with the row view's own id would replace it, because findViewById also matches the
     * view itself.
     */
    public ViewHolder(@NonNull Context context, @NonNull View itemView, ViewGroup parent, int position) {
        this.context = context;
        this.convertView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        itemView.setTag(this);
    }

    /**
     * 此方法是获得一个ViewHolder对象
     *
     * @param context    上下文
     * @param parent     ViewGroup,item的根布局ViewGroup
     * @param layoutId   布局
     * @param position   位置
     */
    public static ViewHolder create(@NonNull Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder(context, convertView, parent, position);
            holder.layoutId = layoutId;
            return holder;
        } else {
            // 重新设置holder的位置信息即可
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.setPosition(position);
            return holder;
        }

    }

    /**
     * ORs in the subpixel flag and keeps the view's other paint flags.
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = findView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // False hides with GONE, so the view takes no space; INVISIBLE is not used.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 给holder设置position信息
     *
     * @param position 位置
     */
    public void setPosition(int position) {
        // Updated on every rebind, so this holds the position of the most recent bind.
        this.position = position;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * 通过 SparseArray 缓存查找过的 View
     *
     * @param viewId 参数类型：控件ID
     * @param <T> 用于潜在的强制转换为View的子类
     * @return 返回的是ChildView对象
     */
    public <T extends View> T findView(int viewId) {
        // Lookups are cached per id. A miss stores null, so later calls search again. The
        // unchecked cast fails at the caller's assignment when the type is wrong, and an id
        // missing from the layout leads to a NullPointerException in the setters.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    /**
     * Adds links (web urls, email addresses, phone numbers, map addresses) to the TextView.
     */
    public ViewHolder linkifyText(int viewId) {
        // Links are built from the text already in the view, so call this after setText.
        TextView textView = findView(viewId);
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.MAP_ADDRESSES | Linkify.EMAIL_ADDRESSES);
        return this;
    }

    /*================================以下指定VIEW进行操作==============================================*/

    /**
     * Sets the alpha of the view.
     */
    @SuppressLint("NewApi")
    public ViewHolder setAlpha(int viewId, float value) {
        // View.setAlpha exists from API 11. Older versions hold the value with a zero-length
        // AlphaAnimation and fillAfter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * Sets the background color of the view.
     */
    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Sets the background of the view.
     */
    public ViewHolder setBackgroundRes(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * Sets the checked status of a checkable.
     */
    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, otherwise the cast fails.
        Checkable view = findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Sets the image of an ImageView by Drawable.
     */
    public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * Sets the image of an ImageView by resource id.
     */
    public ViewHolder setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Sets the max of a ProgressBar.
     */
    public ViewHolder setProgressMax(int viewId, int progressMax) {
        ProgressBar view = findView(viewId);
        view.setMax(progressMax);
        return this;
    }

    /**
     * Sets the on click listener of the view.
     */
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the on long click listener of the view.
     */
    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Sets the on touch of the view.
     */
    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * Sets the progress of a ProgressBar.
     */
    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the progress and max of a ProgressBar.
     */
    public ViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set first so that a progress above the old max is not clamped.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) of a RatingBar.
     */
    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the rating (the number of stars filled) and max of a RatingBar.
     */
    public ViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Max is set first so that a rating above the old max is not clamped.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * Sets the tag of the view.
     */
    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        // The key must be an application resource id; View.setTag(int, Object) throws otherwise.
        View view = findView(viewId);
        view.setTag(key, tag);
        return this;
    }

    /**
     * Sets the tag of the view.
     */
    public ViewHolder setTag(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * Sets the text of a TextView.
     */
    public ViewHolder setText(int viewId, String value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Sets the text color of a TextView.
     */
    public ViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Sets the text color by resource id.
     */
    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = findView(viewId);
        // Turns the resource id into a color int. Passing the id to setTextColor would read it as
        // a color value.
        view.setTextColor(context.getResources().getColor(textColorRes));
        return this;
    }

}
