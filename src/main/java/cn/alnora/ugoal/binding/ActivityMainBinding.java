/*
 * View binding for activity_main with a RelativeLayout root. inflate and bind resolve eight
 * required child views, including the title bar, the container and the action icons, and keep them
 * in public final fields so callers skip repeated findViewById calls.
 */
package cn.alnora.ugoal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.alnora.ugoal.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMainBack;

  @NonNull
  public final ImageView ivMainSplash;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvExitXiaoe;

  @NonNull
  public final TextView tvMainTitle;

  /**
   * Reached only through bind, after every argument has been checked for null.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMainBack,
      @NonNull ImageView ivMainSplash, @NonNull ImageView ivSetting, @NonNull ImageView ivShare,
      @NonNull LinearLayout llContainer, @NonNull RelativeLayout rlTitleBar,
      @NonNull TextView tvExitXiaoe, @NonNull TextView tvMainTitle) {
    this.rootView = rootView;
    this.ivMainBack = ivMainBack;
    this.ivMainSplash = ivMainSplash;
    this.ivSetting = ivSetting;
    this.ivShare = ivShare;
    this.llContainer = llContainer;
    this.rlTitleBar = rlTitleBar;
    this.tvExitXiaoe = tvExitXiaoe;
    this.tvMainTitle = tvMainTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, leaving the caller to add the root to a window or parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets inflation apply its layout params, while false keeps the view unattached
   * until addView; a true flag with a null parent throws.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit: any null lookup breaks out with id still naming
    // the view that was searched for. If ll_container is missing, the four icon lookups pass, id
    // is R.id.ll_container, and the message is "Missing required view with ID: " followed by its
    // full resource name.
    missingId: {
      id = R.id.iv_main_back;
      ImageView ivMainBack = rootView.findViewById(id);
      if (ivMainBack == null) {
        break missingId;
      }

      id = R.id.iv_main_splash;
      ImageView ivMainSplash = rootView.findViewById(id);
      if (ivMainSplash == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = rootView.findViewById(id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_exit_xiaoe;
      TextView tvExitXiaoe = rootView.findViewById(id);
      if (tvExitXiaoe == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = rootView.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, ivMainBack, ivMainSplash, ivSetting,
          ivShare, llContainer, rlTitleBar, tvExitXiaoe, tvMainTitle);
    }
    // getResourceName returns the package-qualified "package:id/name" form, which is easier to
    // trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
