/*
 * Binds the privacy setting layout by collecting ten required child views and its ConstraintLayout
 * root into one immutable holder. The inflate overloads create the tree and pass the root to bind.
 * bind resolves the children one by one and stops at the first absent id, which it reports by
 * resource name. A binding exists only when every lookup succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.mine.ui.config.IdRes;
import app.mine.ui.config.LayoutRes;

public final class PrivacySettingBinding implements ViewBinding {
  /**
   * Exposed through getRoot only; bind's cast guarantees it is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout albumLayout;

  @NonNull
  public final TextView idMark1;

  @NonNull
  public final TextView idMark2;

  @NonNull
  public final TextView idMark3;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout cameraLayout;

  @NonNull
  public final RelativeLayout privacyTitleLayout;

  @NonNull
  public final ImageView settingBack;

  /**
   * Only bind calls this, after all ten lookups succeed. The parameters run in lookup order, so
   * adding a view means changing this signature, the field list and the final call in bind
   * together.
   */
  private PrivacySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idMark1, @NonNull TextView idMark2, @NonNull TextView idMark3,
      @NonNull ImageView settingBack, @NonNull View line1, @NonNull View line2,
      @NonNull LinearLayout albumLayout, @NonNull LinearLayout cameraLayout,
      @NonNull LinearLayout locationLayout, @NonNull RelativeLayout privacyTitleLayout) {
    this.rootView = rootView;
    this.idMark1 = idMark1;
    this.idMark2 = idMark2;
    this.idMark3 = idMark3;
    this.settingBack = settingBack;
    this.line1 = line1;
    this.line2 = line2;
    this.albumLayout = albumLayout;
    this.cameraLayout = cameraLayout;
    this.locationLayout = locationLayout;
    this.privacyTitleLayout = privacyTitleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; with attachToParent true the view is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(LayoutRes.privacy_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes.id_mark1;
      // findViewById is generic, so if a view with this id exists but is not a TextView the
      // assignment throws ClassCastException instead of reaching the null check.
      TextView idMark1 = rootView.findViewById(id);
      if (idMark1 == null) {
        break missingId;
      }

      id = IdRes.id_mark2;
      TextView idMark2 = rootView.findViewById(id);
      if (idMark2 == null) {
        break missingId;
      }

      id = IdRes.id_mark3;
      TextView idMark3 = rootView.findViewById(id);
      if (idMark3 == null) {
        break missingId;
      }

      // This id is shared with the other bindings, and lookups are scoped to this root, so the
      // same id in another layout does not interfere.
      id = IdRes.iv_setting_back;
      ImageView settingBack = rootView.findViewById(id);
      if (settingBack == null) {
        break missingId;
      }

      id = IdRes.line_1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = IdRes.line_2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = IdRes.ll_album;
      LinearLayout albumLayout = rootView.findViewById(id);
      if (albumLayout == null) {
        break missingId;
      }

      id = IdRes.ll_camera;
      LinearLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = IdRes.ll_location;
      LinearLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = IdRes.rl_privacy_title;
      RelativeLayout privacyTitleLayout = rootView.findViewById(id);
      if (privacyTitleLayout == null) {
        break missingId;
      }

      // All ten children are non-null at this point. A root that is not a ConstraintLayout still
      // fails at this cast.
      return new PrivacySettingBinding((ConstraintLayout) rootView, idMark1, idMark2, idMark3,
          settingBack, line1, line2, albumLayout, cameraLayout, locationLayout,
          privacyTitleLayout);
    }
    // Runs only after a break. id was assigned just before the failed lookup, so the message names
    // that view; for example, a missing ll_camera stops the search after ll_album succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
