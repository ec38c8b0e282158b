/*
 * Gives typed access to the styled_textview layout, whose root is a single TextView. bind casts
 * the root and stores it both as the root and as text1, so no child lookup or missing-view error
 * can occur. inflate creates the view, optionally attaches it to a parent, and delegates to bind.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belvetec.ang.R;

public final class StyledTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * The same TextView as the root, so setting its text changes the whole inflated layout.
   */
  @NonNull
  public final TextView text1;

  private StyledTextviewBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StyledTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyledTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the flag only controls the manual addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.styled_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyledTextviewBinding bind(@NonNull View rootView) {
    // Fails early with a named NullPointerException when rootView is null, even though the
    // parameter is marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, and both stored references
    // point to this one view.
    TextView text1 = (TextView) rootView;
    return new StyledTextviewBinding((TextView) rootView, text1);
  }
}
