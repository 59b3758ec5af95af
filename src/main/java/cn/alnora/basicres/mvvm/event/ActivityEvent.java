/*
 * Holds one command as public, mutable fields that the page reads back; the constructors cover
 * type, arg and data, and intent is set only by assigning the field.
 */
package cn.alnora.basicres.mvvm.event;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * A page command from a view model to its page. type: 1 loading, 2 message, 3 tip (arg 1 short,
 * 2 long), 4 dismiss, 5 toast, 6 start activity (arg 8 also finishes), 7 start for result (arg =
 * request code), 8 finish.
 */
public class ActivityEvent<T> {
    public int type;
    public int arg;
    @Nullable
    public T data;
    @Nullable
    public Intent intent;

    /**
     * arg stays 0 with the shorter constructors.
     */
    public ActivityEvent(int type) {
        this.type = type;
    }

    public ActivityEvent(int type, @Nullable T data) {
        this.type = type;
        this.data = data;
    }

    public ActivityEvent(int type, int arg, @Nullable T data) {
        this.type = type;
        this.arg = arg;
        this.data = data;
    }
}
