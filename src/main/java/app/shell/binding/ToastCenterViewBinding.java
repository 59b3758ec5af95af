/*
 * Binds the toast_center_view layout from lib_common: inflate builds the view tree, and bind looks
 * up the required children once and exposes them as typed fields. The root LinearLayout is
 * returned by getRoot and is also stored as llToastRoot, so both refer to the same view.
 */
package app.shell.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ToastCenterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToast;

  @NonNull
  public final LinearLayout llToastRoot;

  @NonNull
  public final TextView messageText;

  private ToastCenterViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToast,
      @NonNull LinearLayout llToastRoot, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.ivToast = ivToast;
    this.llToastRoot = llToastRoot;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because it is used directly. The root is
   * inflated against parent without attaching, so parent can supply its layout parameters, and is
   * then added by hand.
   */
  @NonNull
  public static ToastCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(cn.alnora.lib_common.R.layout.toast_center_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCenterViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so breaking out carries the ID of the
    // first missing child into the exception message.
    missingId: {
      id = cn.alnora.lib_common.R.id.iv_toast;
      ImageView ivToast = rootView.findViewById(id);
      if (ivToast == null) {
        break missingId;
      }

      // The root itself is the toast container, so no lookup is made; a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout llToastRoot = (LinearLayout) rootView;

      // The text view must use the platform ID android.R.id.message, not an ID from lib_common.
      id = android.R.id.message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new ToastCenterViewBinding((LinearLayout) rootView, ivToast, llToastRoot, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
