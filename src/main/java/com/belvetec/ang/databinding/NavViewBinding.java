/*
 * Gives typed access to the nav_view layout, whose root is itself the NavigationView. bind needs
 * no ID lookup; it casts the root and stores it both as the root and as navView. inflate creates
 * the hierarchy, optionally attaches it, and calls bind.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.belvetec.ang.R;

public final class NavViewBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  /**
   * The same object as the root returned by getRoot. It exists so the view can be reached by name
   * like other bound views.
   */
  @NonNull
  public final NavigationView navView;

  private NavViewBinding(@NonNull NavigationView rootView, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.navView = navView;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is left to the addView below, so bind always gets the NavigationView root rather
    // than the parent.
    View root = inflater.inflate(R.layout.nav_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavViewBinding bind(@NonNull View rootView) {
    // An explicit null check is kept despite the annotation. Without it, a null root would fail at
    // the cast below with a less specific exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a NavigationView, and both constructor
    // arguments are this one view.
    NavigationView navView = (NavigationView) rootView;
    return new NavViewBinding((NavigationView) rootView, navView);
  }
}
