/*
 * Passes the context straight to LinearLayoutManager and overrides nothing, so it behaves exactly
 * as that class's one-argument form.
 */
package cn.alnora.basicres.adapter.baserecycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical LinearLayoutManager of the list pages.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {
    public WrapLinearLayoutManager(Context context) {
        super(context);
    }
}
