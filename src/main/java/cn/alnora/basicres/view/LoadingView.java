/*
 * Loading placeholder that inflates its layout into itself and offers show and hide as plain
 * visibility toggles. Unlike the empty and error views, it is not hidden when it is created.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.alnora.basicres.ResourceIds;

public class LoadingView extends FrameLayout {


    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to this FrameLayout, and no child references are kept.
        layoutInflater.inflate(ResourceIds.LayoutIds.base_page_loading, this);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

}
