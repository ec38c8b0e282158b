/*
 * Gives typed access to the views of the item_recycler_sub_hiddify_main layout, whose root is a
 * CardView. bind finds six required child views by ID and reuses the root itself as itemBg, then
 * builds the binding through the private constructor. inflate creates the hierarchy, optionally
 * attaches it to a parent, and delegates to bind.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belvetec.ang.R;

public final class ItemRecyclerSubHiddifyMainBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView consumerTrafficValue;

  @NonNull
  public final AppCompatImageView icDelete;

  /**
   * The same object as the root returned by getRoot, exposed under its own name. Changing itemBg
   * therefore changes the root card.
   */
  @NonNull
  public final CardView itemBg;

  @NonNull
  public final TextView lastUpdate;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView time;

  /**
   * Stores references only. itemBg and rootView arrive as the same CardView, so the binding holds
   * two names for one view.
   */
  private ItemRecyclerSubHiddifyMainBinding(@NonNull CardView rootView,
      @NonNull TextView consumerTrafficValue, @NonNull AppCompatImageView icDelete,
      @NonNull CardView itemBg, @NonNull TextView lastUpdate, @NonNull TextView profileName,
      @NonNull LinearProgressIndicator progress, @NonNull TextView time) {
    this.rootView = rootView;
    this.consumerTrafficValue = consumerTrafficValue;
    this.icDelete = icDelete;
    this.itemBg = itemBg;
    this.lastUpdate = lastUpdate;
    this.profileName = profileName;
    this.progress = progress;
    this.time = time;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerSubHiddifyMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerSubHiddifyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false gives the row layout params matching parent's type
    // while leaving attachment to the caller or to the addView below.
    View root = inflater.inflate(R.layout.item_recycler_sub_hiddify_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerSubHiddifyMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    // id records the ID being looked up, so a break leaves the first missing view's ID for the
    // error message.
    missingId: {
      id = R.id.consumerTrafficValue;
      TextView consumerTrafficValue = ViewBindings.findChildViewById(rootView, id);
      if (consumerTrafficValue == null) {
        break missingId;
      }

      id = R.id.icDelete;
      AppCompatImageView icDelete = ViewBindings.findChildViewById(rootView, id);
      if (icDelete == null) {
        break missingId;
      }

      // itemBg is taken from the root by cast instead of being looked up, because
      // findChildViewById searches only the root's children and would never match the root's own
      // ID.
      CardView itemBg = (CardView) rootView;

      id = R.id.lastUpdate;
      TextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast to CardView twice, for rootView and for itemBg, so a root of any other
      // type throws ClassCastException.
      return new ItemRecyclerSubHiddifyMainBinding((CardView) rootView, consumerTrafficValue,
          icDelete, itemBg, lastUpdate, profileName, progress, time);
    }
    // The resource name gives the missing view's ID in package:id/entry form, which is more useful
    // in a crash report than the integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
