/*
 * Holds typed references to the eleven required child views of the privacy center layout, plus its
 * ConstraintLayout root. Both inflate overloads build the view tree and hand it to bind. bind
 * looks up each child by id in a fixed order and either builds the binding or throws, naming the
 * first id that is absent. Fields are final and set once, so a binding keeps the views found at
 * bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.mine.ui.config.IdRes;
import app.mine.ui.config.LayoutRes;

public final class PrivacyCenterBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; typed as ConstraintLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final LinearLayout llInfoList;

  @NonNull
  public final LinearLayout llPrivacyDesc;

  @NonNull
  public final LinearLayout llPrivacyProtocol;

  @NonNull
  public final LinearLayout llPrivacySetting;

  @NonNull
  public final LinearLayout llThirdList;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final ImageView settingBack;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded. The argument
   * order follows the lookup order in bind, not the field declaration order.
   */
  private PrivacyCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView settingBack, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull LinearLayout llInfoList,
      @NonNull LinearLayout llPrivacyDesc, @NonNull LinearLayout llPrivacyProtocol,
      @NonNull LinearLayout llPrivacySetting, @NonNull LinearLayout llThirdList,
      @NonNull RelativeLayout rlPrivacy) {
    this.rootView = rootView;
    this.settingBack = settingBack;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.llInfoList = llInfoList;
    this.llPrivacyDesc = llPrivacyDesc;
    this.llPrivacyProtocol = llPrivacyProtocol;
    this.llPrivacySetting = llPrivacySetting;
    this.llThirdList = llThirdList;
    this.rlPrivacy = rlPrivacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.privacy_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyCenterBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label shares its name with the string declared after the block; labels and variables
    // live in separate namespaces, so both compile.
    missingId: {
      id = IdRes.iv_setting_back;
      // findViewById searches the root and all its descendants, so a view nested at any depth
      // satisfies this check.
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

      id = IdRes.line_3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = IdRes.line_4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = IdRes.ll_info_list;
      LinearLayout llInfoList = rootView.findViewById(id);
      if (llInfoList == null) {
        break missingId;
      }

      id = IdRes.ll_privacy_desc;
      LinearLayout llPrivacyDesc = rootView.findViewById(id);
      if (llPrivacyDesc == null) {
        break missingId;
      }

      id = IdRes.ll_privacy_protocol;
      LinearLayout llPrivacyProtocol = rootView.findViewById(id);
      if (llPrivacyProtocol == null) {
        break missingId;
      }

      id = IdRes.ll_privacy_setting;
      LinearLayout llPrivacySetting = rootView.findViewById(id);
      if (llPrivacySetting == null) {
        break missingId;
      }

      id = IdRes.ll_third_list;
      LinearLayout llThirdList = rootView.findViewById(id);
      if (llThirdList == null) {
        break missingId;
      }

      id = IdRes.rl_privacy;
      RelativeLayout rlPrivacy = rootView.findViewById(id);
      if (rlPrivacy == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new PrivacyCenterBinding((ConstraintLayout) rootView, settingBack, line1, line2,
          line3, line4, llInfoList, llPrivacyDesc, llPrivacyProtocol, llPrivacySetting, llThirdList,
          rlPrivacy);
    }
    // id still holds the last id tried, which is the missing one. Example: if line_3 is absent,
    // line_1 and line_2 are found, id becomes IdRes.line_3, the lookup returns null, and the
    // message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
