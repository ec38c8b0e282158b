/*
 * Gives typed access to the views of the item_recycler_sub_main layout, whose root is a
 * LinearLayout. bind looks up four required children by ID and uses the root itself as itemBg,
 * then calls the private constructor. inflate creates the hierarchy, attaches it only when asked,
 * and delegates to bind.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ItemRecyclerSubMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expireDate;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * Refers to the same LinearLayout as rootView, not to a separate child. Styling it styles the
   * whole row.
   */
  @NonNull
  public final LinearLayout itemBg;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ProgressBar usageProgress;

  private ItemRecyclerSubMainBinding(@NonNull LinearLayout rootView, @NonNull TextView expireDate,
      @NonNull LinearLayout infoContainer, @NonNull LinearLayout itemBg, @NonNull TextView tvName,
      @NonNull ProgressBar usageProgress) {
    this.rootView = rootView;
    this.expireDate = expireDate;
    this.infoContainer = infoContainer;
    this.itemBg = itemBg;
    this.tvName = tvName;
    this.usageProgress = usageProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerSubMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerSubMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater call so that bind always receives the item's own
    // root, not the parent that a true attach flag would return.
    View root = inflater.inflate(R.layout.item_recycler_sub_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerSubMainBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    // Lookups run in field order, and id keeps the last ID tried. For example, if expire_date is
    // found but info_container is not, the exception names info_container.
    missingId: {
      id = R.id.expire_date;
      TextView expireDate = ViewBindings.findChildViewById(rootView, id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // Uses the root directly because findChildViewById looks only below the root, so an ID on
      // the root itself can never be found that way.
      LinearLayout itemBg = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.usage_progress;
      ProgressBar usageProgress = ViewBindings.findChildViewById(rootView, id);
      if (usageProgress == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout. itemBg was cast the same
      // way above, so a wrong root type fails at that earlier cast.
      return new ItemRecyclerSubMainBinding((LinearLayout) rootView, expireDate, infoContainer,
          itemBg, tvName, usageProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
