/*
 * Empty-state placeholder that inflates its layout into itself and keeps references to the scroll
 * container, content area, image and tip. It starts GONE; callers toggle it with show and hide and
 * customize it with setImg, setTip or setView.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.alnora.basicres.ResourceIds;

public class EmptyView extends FrameLayout {
    public static final int EMPTY_CODE_0 = 0;
    public static final int EMPTY_CODE_1 = 1;
    public static final int EMPTY_CODE_2 = 2;
    public static final int EMPTY_CODE_3 = 3;
    public static final int EMPTY_CODE_4 = 4;
    public static final int EMPTY_CODE_5 = 5;
    public static final int EMPTY_CODE_6 = 6;
    public static final int EMPTY_CODE_7 = 7;
    public static final int EMPTY_CODE_8 = 8;

    private View rootView;
    private NestedScrollView scrollView;
    private RelativeLayout emptyLayout;
    private ImageView imageView;
    private TextView tipView;


    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, the inflated views are attached to this FrameLayout, and the
        // returned view is this container.
        rootView = layoutInflater.inflate(ResourceIds.LayoutIds.base_page_empty, this);
        scrollView = (NestedScrollView) findViewById(ResourceIds.IdRes.nsv_container);
        emptyLayout = findViewById(ResourceIds.IdRes.rl_empty);
        imageView = (ImageView) findViewById(ResourceIds.IdRes.iv_empty);
        tipView = (TextView) findViewById(ResourceIds.IdRes.tv_empty_tip);
        // The scroll container is made visible while the whole view starts GONE, so a later show()
        // alone displays the content.
        scrollView.setVisibility(VISIBLE);
        setVisibility(GONE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }


    /**
     * Sets visibility only; the code argument is not read here.
     */
    public void show(int code) {
        setVisibility(VISIBLE);
    }

    public void setImg(int res) {
        imageView.setImageResource(res);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
        // Setting a tip always makes the tip view visible.
        tipView.setVisibility(VISIBLE);
    }

    public void setView(View view) {
        // Clearing first means repeated calls leave exactly one custom child in emptyLayout.
        emptyLayout.removeAllViews();
        emptyLayout.addView(view);
    }


}
