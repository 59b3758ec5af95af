/*
 * Immutable pair of a result code and optional data Intent. Navigator builds it from the
 * launcher's result before handing it to the callback.
 */
package cn.alnora.router.bean;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * What the started activity handed back.
 */
public class ActivityResult {
    public final int resultCode;
    @Nullable
    public final Intent data;

    public ActivityResult(int resultCode, @Nullable Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
