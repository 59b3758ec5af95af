/*
 * Holds typed references to the activity_test layout's views, looked up once by bind. Both inflate
 * overloads create the layout and then go through bind, so every path checks all seventeen child
 * views and the root's type. A layout missing a view, or whose root is not a ScrollView, fails
 * when the binding is created rather than on first use. The instance keeps no state beyond these
 * references.
 */
package cn.alnora.ugoal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import cn.alnora.ugoal.R;

/**
 * Binding for activity_test. All views are required, and bind throws if any is absent.
 */
public final class ActivityTestBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same view that was passed to bind, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout debugHostLayout;

  @NonNull
  public final SwitchCompat debugHostSwitch;

  @NonNull
  public final TextView debugHostText;

  @NonNull
  public final SwitchCompat expireTimeSwitch;

  @NonNull
  public final SwitchCompat homeUrl1Switch;

  @NonNull
  public final TextView homeUrl1Text;

  @NonNull
  public final SwitchCompat homeUrl2Switch;

  @NonNull
  public final TextView homeUrl2Text;

  @NonNull
  public final TextView hostConfigText;

  @NonNull
  public final TextView packageInfoText;

  @NonNull
  public final SwitchCompat preHostSwitch;

  @NonNull
  public final TextView preHostText;

  @NonNull
  public final SwitchCompat releaseHostSwitch;

  @NonNull
  public final TextView releaseHostText;

  @NonNull
  public final SwitchCompat setVisibleSwitch;

  @NonNull
  public final SwitchCompat ssoHostSwitch;

  /**
   * Private: only bind builds an instance, after every lookup has succeeded, so no field is ever
   * null.
   */
  private ActivityTestBinding(@NonNull ScrollView rootView,
      @NonNull ImageView closeImage,
      @NonNull LinearLayout debugHostLayout,
      @NonNull SwitchCompat debugHostSwitch,
      @NonNull TextView debugHostText,
      @NonNull SwitchCompat expireTimeSwitch,
      @NonNull SwitchCompat homeUrl1Switch,
      @NonNull TextView homeUrl1Text,
      @NonNull SwitchCompat homeUrl2Switch,
      @NonNull TextView homeUrl2Text,
      @NonNull TextView hostConfigText,
      @NonNull TextView packageInfoText,
      @NonNull SwitchCompat preHostSwitch,
      @NonNull TextView preHostText,
      @NonNull SwitchCompat releaseHostSwitch,
      @NonNull TextView releaseHostText,
      @NonNull SwitchCompat setVisibleSwitch,
      @NonNull SwitchCompat ssoHostSwitch) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.debugHostLayout = debugHostLayout;
    this.debugHostSwitch = debugHostSwitch;
    this.debugHostText = debugHostText;
    this.expireTimeSwitch = expireTimeSwitch;
    this.homeUrl1Switch = homeUrl1Switch;
    this.homeUrl1Text = homeUrl1Text;
    this.homeUrl2Switch = homeUrl2Switch;
    this.homeUrl2Text = homeUrl2Text;
    this.hostConfigText = hostConfigText;
    this.packageInfoText = packageInfoText;
    this.preHostSwitch = preHostSwitch;
    this.preHostText = preHostText;
    this.releaseHostSwitch = releaseHostSwitch;
    this.releaseHostText = releaseHostText;
    this.setVisibleSwitch = setVisibleSwitch;
    this.ssoHostSwitch = ssoHostSwitch;
  }

  /**
   * Returns ScrollView rather than View, narrowing the ViewBinding return type so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout attributes from the XML
   * are not applied.
   */
  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view by hand, because inflating with attach
    // true returns the parent instead of the layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    // With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the error below;
    // only a complete run reaches the return inside it.
    missingId: {
      // Lookups run in a fixed order and the first missing view stops the search, so only that one
      // is reported even if later ones are absent too.
      id = R.id.close_image;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so these ids may sit at any depth
      // of the layout.
      id = R.id.debug_host_layout;
      LinearLayout debugHostLayout = rootView.findViewById(id);
      if (debugHostLayout == null) {
        break missingId;
      }

      id = R.id.debug_host_switch;
      SwitchCompat debugHostSwitch = rootView.findViewById(id);
      if (debugHostSwitch == null) {
        break missingId;
      }

      id = R.id.debug_host_text;
      TextView debugHostText = rootView.findViewById(id);
      if (debugHostText == null) {
        break missingId;
      }

      id = R.id.expire_time_switch;
      SwitchCompat expireTimeSwitch = rootView.findViewById(id);
      if (expireTimeSwitch == null) {
        break missingId;
      }

      id = R.id.home_url1_switch;
      SwitchCompat homeUrl1Switch = rootView.findViewById(id);
      if (homeUrl1Switch == null) {
        break missingId;
      }

      id = R.id.home_url1_text;
      TextView homeUrl1Text = rootView.findViewById(id);
      if (homeUrl1Text == null) {
        break missingId;
      }

      id = R.id.home_url2_switch;
      SwitchCompat homeUrl2Switch = rootView.findViewById(id);
      if (homeUrl2Switch == null) {
        break missingId;
      }

      id = R.id.home_url2_text;
      TextView homeUrl2Text = rootView.findViewById(id);
      if (homeUrl2Text == null) {
        break missingId;
      }

      id = R.id.host_config_text;
      TextView hostConfigText = rootView.findViewById(id);
      if (hostConfigText == null) {
        break missingId;
      }

      id = R.id.package_info_text;
      TextView packageInfoText = rootView.findViewById(id);
      if (packageInfoText == null) {
        break missingId;
      }

      id = R.id.pre_host_switch;
      SwitchCompat preHostSwitch = rootView.findViewById(id);
      if (preHostSwitch == null) {
        break missingId;
      }

      id = R.id.pre_host_text;
      TextView preHostText = rootView.findViewById(id);
      if (preHostText == null) {
        break missingId;
      }

      id = R.id.release_host_switch;
      SwitchCompat releaseHostSwitch = rootView.findViewById(id);
      if (releaseHostSwitch == null) {
        break missingId;
      }

      id = R.id.release_host_text;
      TextView releaseHostText = rootView.findViewById(id);
      if (releaseHostText == null) {
        break missingId;
      }

      id = R.id.set_visible_switch;
      SwitchCompat setVisibleSwitch = rootView.findViewById(id);
      if (setVisibleSwitch == null) {
        break missingId;
      }

      id = R.id.sso_host_switch;
      SwitchCompat ssoHostSwitch = rootView.findViewById(id);
      if (ssoHostSwitch == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root throws ClassCastException
      // here, after all children were found.
      return new ActivityTestBinding((ScrollView) rootView, closeImage, debugHostLayout,
          debugHostSwitch, debugHostText, expireTimeSwitch, homeUrl1Switch, homeUrl1Text,
          homeUrl2Switch, homeUrl2Text, hostConfigText, packageInfoText, preHostSwitch, preHostText,
          releaseHostSwitch, releaseHostText, setVisibleSwitch, ssoHostSwitch);
    }
    // getResourceName turns the int id into its package:type/name form, for example one ending in
    // id/debug_host_switch when that switch was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
