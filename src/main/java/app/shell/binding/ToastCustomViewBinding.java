/*
 * Binds the toast_custom_view layout from lib_common, following the same steps as the centred
 * toast binding: inflate, then bind resolves the icon and the message text and wraps them with the
 * root. The root LinearLayout is exposed twice, as getRoot and as llToastRoot.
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

public final class ToastCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivToast;

  @NonNull
  public final LinearLayout llToastRoot;

  @NonNull
  public final TextView messageText;

  private ToastCustomViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivToast,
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
  public static ToastCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent may be null only when attachToParent is false, since addView is called on
   * it directly.
   */
  @NonNull
  public static ToastCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(cn.alnora.lib_common.R.layout.toast_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The image is checked first and the message second, so when both are absent the error names
   * iv_toast.
   */
  @NonNull
  public static ToastCustomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = cn.alnora.lib_common.R.id.iv_toast;
      ImageView ivToast = rootView.findViewById(id);
      if (ivToast == null) {
        break missingId;
      }

      // llToastRoot is the root cast to LinearLayout; a different root type throws
      // ClassCastException rather than the missing-ID error.
      LinearLayout llToastRoot = (LinearLayout) rootView;

      id = android.R.id.message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new ToastCustomViewBinding((LinearLayout) rootView, ivToast, llToastRoot, messageText);
    }
    // getResourceName turns the failed ID into a readable name such as the package, type and entry
    // of iv_toast, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
