/*
 * View binding for activity_start, whose ConstraintLayout root holds an MZBannerView and a text
 * view. bind checks those two children and otherwise fails with the missing view's resource name.
 */
package cn.alnora.ugoal.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.alnora.ugoal.R;

import com.zhouwei.mzbanner.MZBannerView;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MZBannerView bannerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tvIgnoreBanner;

  /**
   * contentLayout and rootView end up as the same object, as bind shows.
   */
  private ActivityStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull MZBannerView bannerView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView tvIgnoreBanner) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.contentLayout = contentLayout;
    this.tvIgnoreBanner = tvIgnoreBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent value of true requires a non-null parent, because addView is then called on
   * it.
   */
  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner_view;
      MZBannerView bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it is cast rather than looked up and needs no null
      // check; a root that is not a ConstraintLayout throws a ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_ignore_banner;
      TextView tvIgnoreBanner = rootView.findViewById(id);
      if (tvIgnoreBanner == null) {
        break missingId;
      }

      return new ActivityStartBinding((ConstraintLayout) rootView, bannerView, contentLayout,
          tvIgnoreBanner);
    }
    // Reached only through a break, when id still holds banner_view or tv_ignore_banner, whichever
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
