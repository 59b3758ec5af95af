/*
 * Wraps the login layout's root ConstraintLayout. Both inflate overloads end in bind, which checks
 * the root for null and casts it without looking up any child view, so a caller can also adopt a
 * root it inflated itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.mine.ui.config.LayoutRes;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LoginBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the layout params written on the layout root are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only to resolve layout params and the view is attached by hand below,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutRes.login_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with a ClassCastException.
    return new LoginBinding((ConstraintLayout) rootView);
  }
}
