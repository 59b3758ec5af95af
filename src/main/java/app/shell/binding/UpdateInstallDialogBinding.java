/*
 * Binds the dialog_update_install layout from lib_common, whose root is a CardView holding an
 * install button, a close icon, a progress bar and a title text. inflate creates the tree and then
 * hands it to bind, which resolves all four children by ID and fails fast if any is absent.
 * Callers reach the children through the public final fields and the card through getRoot.
 */
package app.shell.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class UpdateInstallDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each public field is set once in the constructor and is non-null for the binding's lifetime,
   * because bind only constructs the binding after every lookup has succeeded.
   */
  @NonNull
  public final Button btnInstallNow;

  @NonNull
  public final ImageView ivCloseInstallDialog;

  @NonNull
  public final ProgressBar pbInstallDialog;

  @NonNull
  public final TextView tvTitleHintDialog;

  private UpdateInstallDialogBinding(@NonNull CardView rootView, @NonNull Button btnInstallNow,
      @NonNull ImageView ivCloseInstallDialog, @NonNull ProgressBar pbInstallDialog,
      @NonNull TextView tvTitleHintDialog) {
    this.rootView = rootView;
    this.btnInstallNow = btnInstallNow;
    this.ivCloseInstallDialog = ivCloseInstallDialog;
    this.pbInstallDialog = pbInstallDialog;
    this.tvTitleHintDialog = tvTitleHintDialog;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateInstallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must not be null; with the no-argument overload the root
   * is left detached for the caller to place, for example in a dialog.
   */
  @NonNull
  public static UpdateInstallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(cn.alnora.lib_common.R.layout.dialog_update_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in a fixed order (button, close icon, progress bar, title), and only the
   * first missing one is reported, because the block is left at that point.
   */
  @NonNull
  public static UpdateInstallDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = cn.alnora.lib_common.R.id.btn_install_now;
      Button btnInstallNow = rootView.findViewById(id);
      if (btnInstallNow == null) {
        break missingId;
      }

      id = cn.alnora.lib_common.R.id.iv_close_install_dialog;
      ImageView ivCloseInstallDialog = rootView.findViewById(id);
      if (ivCloseInstallDialog == null) {
        break missingId;
      }

      id = cn.alnora.lib_common.R.id.pb_install_dialog;
      ProgressBar pbInstallDialog = rootView.findViewById(id);
      if (pbInstallDialog == null) {
        break missingId;
      }

      id = cn.alnora.lib_common.R.id.tv_title_hint_dialog;
      TextView tvTitleHintDialog = rootView.findViewById(id);
      if (tvTitleHintDialog == null) {
        break missingId;
      }

      // The root must itself be the CardView; any other root type throws ClassCastException.
      return new UpdateInstallDialogBinding((CardView) rootView, btnInstallNow,
          ivCloseInstallDialog, pbInstallDialog, tvTitleHintDialog);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
