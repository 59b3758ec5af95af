/*
 * Error placeholder that inflates its layout into itself, styles the error text with a
 * TextAppearanceSpan, and starts GONE. Callers toggle it with show and hide, and setReloadOperate
 * makes a tap anywhere on the error layout call the given listener.
 */
package cn.alnora.basicres.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alnora.basicres.ResourceIds;

public class LoadingFailView extends FrameLayout {
	private RelativeLayout errorLayout;
	private TextView tipView;
	private Button reloadButton;

	public LoadingFailView(Context context) {
		this(context, null);
	}

	public LoadingFailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(ResourceIds.LayoutIds.base_page_error, this);
		errorLayout = findViewById(ResourceIds.IdRes.rl_pager_error);
		tipView = findViewById(ResourceIds.IdRes.tv_error_tip);
		String errorTip = getContext().getString(ResourceIds.StringIds.base_load_loading_error);
		// 从第6个字符起使用可点击样式
		SpannableString errorTipSpan = new SpannableString(errorTip);
		// The span runs from index 5 to the end, so the string must have at least 5 characters or
		// setSpan throws IndexOutOfBoundsException. Example: a 9-character string styles
		// characters 5 to 8.
		errorTipSpan.setSpan(new TextAppearanceSpan(getContext(), ResourceIds.StyleIds.error_click_text_color), 5, errorTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The SPANNABLE buffer type keeps the span attached to the displayed text.
		tipView.setText(errorTipSpan, TextView.BufferType.SPANNABLE);
		setVisibility(GONE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void setReloadOperate(final OnReloadListener listener) {
		// Each call replaces the previous click listener, so only the latest reload listener runs.
		errorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.reload();
			}
		});
	}

	public interface OnReloadListener {
		void reload();
	}
}
