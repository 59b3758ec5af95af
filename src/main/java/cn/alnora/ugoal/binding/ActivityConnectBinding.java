/*
 * View binding for the activity_connect layout. It inflates or wraps a view tree, looks up its six
 * required child views by id once, and exposes them as final fields, failing at once if any is
 * absent.
 */
package cn.alnora.ugoal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.alnora.ugoal.R;

public final class ActivityConnectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivConnectBack;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final RelativeLayout rlQrCode;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvConnectTitle;

  @NonNull
  public final TextView tvHintText;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ActivityConnectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivConnectBack,
      @NonNull ImageView ivQrCode, @NonNull RelativeLayout rlQrCode,
      @NonNull RelativeLayout rlTitleBar, @NonNull TextView tvConnectTitle,
      @NonNull TextView tvHintText) {
    this.rootView = rootView;
    this.ivConnectBack = ivConnectBack;
    this.ivQrCode = ivQrCode;
    this.rlQrCode = rlQrCode;
    this.rlTitleBar = rlTitleBar;
    this.tvConnectTitle = tvConnectTitle;
    this.tvHintText = tvHintText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only so it can build layout params, then attaches by hand; parent
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves the missing
    // view's id in id. For example, if tv_hint_text is absent, the first five lookups succeed, id
    // holds R.id.tv_hint_text, and the exception names that resource.
    missingId: {
      id = R.id.iv_connect_back;
      ImageView ivConnectBack = rootView.findViewById(id);
      if (ivConnectBack == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.rl_qr_code;
      RelativeLayout rlQrCode = rootView.findViewById(id);
      if (rlQrCode == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_connect_title;
      TextView tvConnectTitle = rootView.findViewById(id);
      if (tvConnectTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint_text;
      TextView tvHintText = rootView.findViewById(id);
      if (tvHintText == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityConnectBinding((RelativeLayout) rootView, ivConnectBack, ivQrCode,
          rlQrCode, rlTitleBar, tvConnectTitle, tvHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
