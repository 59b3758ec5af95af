/*
 * Binds the settings screen layout: eighteen required child views plus the ConstraintLayout root,
 * all held in final public fields for callers to read. The inflate overloads inflate the layout
 * and defer to bind. bind walks the ids in a fixed order, returning a full binding only if every
 * one resolves; otherwise it throws with the resource name of the first id that did not. No view
 * is looked up again after construction, so the fields reflect the tree handed to bind.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.mine.ui.config.IdRes;
import app.mine.ui.config.LayoutRes;

public final class SettingBinding implements ViewBinding {
  /**
   * Private and returned through getRoot. The type is ConstraintLayout because bind casts the root
   * unconditionally.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aboutUsLayout;

  @NonNull
  public final LinearLayout connectTeacherLayout;

  @NonNull
  public final LinearLayout currentVersionLayout;

  /**
   * Declared as SwitchCompat, so the view found under id_gt_sw must be that class or a subclass
   * for bind to succeed.
   */
  @NonNull
  public final SwitchCompat gtSwitch;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final LinearLayout privacyPolicyLayout;

  @NonNull
  public final LinearLayout serviceProtocolLayout;

  @NonNull
  public final ImageView settingBack;

  @NonNull
  public final RelativeLayout settingBarLayout;

  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvExitLogin;

  @NonNull
  public final LinearLayout writeOffLayout;

  /**
   * Private so that a binding exists only after bind has verified all eighteen views. The
   * parameter order matches bind's lookup order rather than the field order above; the final
   * constructor call must list arguments in the same sequence.
   */
  private SettingBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat gtSwitch,
      @NonNull ImageView settingBack, @NonNull View line1, @NonNull View line2,
      @NonNull View line3, @NonNull View line4, @NonNull View line5, @NonNull View line6,
      @NonNull LinearLayout aboutUsLayout, @NonNull LinearLayout connectTeacherLayout,
      @NonNull LinearLayout currentVersionLayout, @NonNull LinearLayout privacyPolicyLayout,
      @NonNull LinearLayout serviceProtocolLayout, @NonNull LinearLayout switchLayout,
      @NonNull LinearLayout writeOffLayout, @NonNull RelativeLayout settingBarLayout,
      @NonNull TextView tvCurrentVersion, @NonNull TextView tvExitLogin) {
    this.rootView = rootView;
    this.gtSwitch = gtSwitch;
    this.settingBack = settingBack;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.aboutUsLayout = aboutUsLayout;
    this.connectTeacherLayout = connectTeacherLayout;
    this.currentVersionLayout = currentVersionLayout;
    this.privacyPolicyLayout = privacyPolicyLayout;
    this.serviceProtocolLayout = serviceProtocolLayout;
    this.switchLayout = switchLayout;
    this.writeOffLayout = writeOffLayout;
    this.settingBarLayout = settingBarLayout;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvExitLogin = tvExitLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when present, shapes the root's layout params. Attaching is deferred to the
    // explicit addView below, so passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(LayoutRes.mine_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a missing view throws only after the root is already
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label and the string declared after this block share a name; Java keeps labels and local
    // variables in separate namespaces.
    missingId: {
      id = IdRes.id_gt_sw;
      // The generic findViewById casts to the assigned type, so a view with this id of another
      // class throws ClassCastException rather than being treated as missing.
      SwitchCompat gtSwitch = rootView.findViewById(id);
      if (gtSwitch == null) {
        break missingId;
      }

      // Lookups are limited to this root and its descendants, so ids reused by the other bindings
      // cause no conflict.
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

      id = IdRes.line_5;
      View line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      id = IdRes.line_6;
      View line6 = rootView.findViewById(id);
      if (line6 == null) {
        break missingId;
      }

      // The line lookups above all passed before this point; the order of checks decides which id
      // is reported when several views are absent.
      id = IdRes.ll_about_us;
      LinearLayout aboutUsLayout = rootView.findViewById(id);
      if (aboutUsLayout == null) {
        break missingId;
      }

      id = IdRes.ll_connect_teacher;
      LinearLayout connectTeacherLayout = rootView.findViewById(id);
      if (connectTeacherLayout == null) {
        break missingId;
      }

      id = IdRes.ll_current_version;
      LinearLayout currentVersionLayout = rootView.findViewById(id);
      if (currentVersionLayout == null) {
        break missingId;
      }

      id = IdRes.ll_privacy_policy;
      LinearLayout privacyPolicyLayout = rootView.findViewById(id);
      if (privacyPolicyLayout == null) {
        break missingId;
      }

      id = IdRes.ll_service_protocol;
      LinearLayout serviceProtocolLayout = rootView.findViewById(id);
      if (serviceProtocolLayout == null) {
        break missingId;
      }

      id = IdRes.ll_switch;
      LinearLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = IdRes.ll_write_off;
      LinearLayout writeOffLayout = rootView.findViewById(id);
      if (writeOffLayout == null) {
        break missingId;
      }

      id = IdRes.rl_setting_bar;
      RelativeLayout settingBarLayout = rootView.findViewById(id);
      if (settingBarLayout == null) {
        break missingId;
      }

      id = IdRes.tv_current_version;
      TextView tvCurrentVersion = rootView.findViewById(id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, the block returns and the throw below is never reached.
      id = IdRes.tv_exit_login;
      TextView tvExitLogin = rootView.findViewById(id);
      if (tvExitLogin == null) {
        break missingId;
      }

      // Every local here is non-null. The ConstraintLayout cast is the one check left that can
      // still fail.
      return new SettingBinding((ConstraintLayout) rootView, gtSwitch, settingBack, line1, line2,
          line3, line4, line5, line6, aboutUsLayout, connectTeacherLayout, currentVersionLayout,
          privacyPolicyLayout, serviceProtocolLayout, switchLayout, writeOffLayout,
          settingBarLayout, tvCurrentVersion, tvExitLogin);
    }
    // id holds the id of the lookup that returned null. Example: with ll_switch absent, the checks
    // up to ll_service_protocol pass, id becomes IdRes.ll_switch, and the message ends with that
    // entry's package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
