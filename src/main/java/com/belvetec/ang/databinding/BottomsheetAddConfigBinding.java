/*
 * Binds the bottomsheet_add_config layout and exposes its LinearLayout root and the single button
 * importFromClipBoard. inflate creates the views and passes the root to bind. bind throws if the
 * button can't be found, so a returned binding always holds both references.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class BottomsheetAddConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button importFromClipBoard;

  private BottomsheetAddConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button importFromClipBoard) {
    this.rootView = rootView;
    this.importFromClipBoard = importFromClipBoard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetAddConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetAddConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind gets the layout root; if attachToParent is
    // true and parent is null, a NullPointerException is thrown.
    View root = inflater.inflate(R.layout.bottomsheet_add_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetAddConfigBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.importFromClipBoard;
      Button importFromClipBoard = ViewBindings.findChildViewById(rootView, id);
      if (importFromClipBoard == null) {
        break missingId;
      }

      // The root is cast only after the button has been found, so a root of the wrong type with
      // the button present throws ClassCastException here.
      return new BottomsheetAddConfigBinding((LinearLayout) rootView, importFromClipBoard);
    }
    // Reached only when the lookup failed, so the message carries the resource name of
    // importFromClipBoard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
