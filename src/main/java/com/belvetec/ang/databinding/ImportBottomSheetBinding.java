/*
 * Gives typed access to the views of the import_bottom_sheet layout, whose root is a LinearLayout.
 * It holds mainText and typeText plus three groups named CH, DE and RU, each made of an icon
 * MaterialButton and two TextViews. inflate creates the hierarchy and hands its root to bind,
 * which finds every view and passes them to the private constructor. All eleven child views are
 * required, so a binding that exists has no null fields.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvetec.ang.R;

/**
 * Created only through bind. Because every field is checked there, code using this class can
 * dereference any field without a null check.
 */
public final class ImportBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as MaterialButton. If the layout puts a different view type under this ID, bind fails
   * with ClassCastException when assigning it, not with the missing-view exception. DEIcon and
   * RUIcon behave the same way.
   */
  @NonNull
  public final MaterialButton CHIcon;

  @NonNull
  public final TextView CHText;

  @NonNull
  public final TextView CHTitleText;

  @NonNull
  public final MaterialButton DEIcon;

  @NonNull
  public final TextView DEText;

  @NonNull
  public final TextView DETitleText;

  @NonNull
  public final MaterialButton RUIcon;

  @NonNull
  public final TextView RUText;

  @NonNull
  public final TextView RUTitleText;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView typeText;

  /**
   * Takes the views in the same order as the fields. bind must keep this argument order because
   * several parameters share the TextView type and would silently swap if reordered.
   */
  private ImportBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton CHIcon,
      @NonNull TextView CHText, @NonNull TextView CHTitleText, @NonNull MaterialButton DEIcon,
      @NonNull TextView DEText, @NonNull TextView DETitleText, @NonNull MaterialButton RUIcon,
      @NonNull TextView RUText, @NonNull TextView RUTitleText, @NonNull TextView mainText,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.CHIcon = CHIcon;
    this.CHText = CHText;
    this.CHTitleText = CHTitleText;
    this.DEIcon = DEIcon;
    this.DEText = DEText;
    this.DETitleText = DETitleText;
    this.RUIcon = RUIcon;
    this.RUText = RUText;
    this.RUTitleText = RUTitleText;
    this.mainText = mainText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImportBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImportBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards only if attachToParent is true. This
    // keeps bind working on an unattached root in both cases, and a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.import_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImportBottomSheetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    // Checks run in field order, CH, then DE, then RU, then mainText and typeText. When several
    // views are missing, only the first in that order is reported. For example, with DEText and
    // mainText both absent the message names DEText.
    missingId: {
      id = R.id.CHIcon;
      MaterialButton CHIcon = ViewBindings.findChildViewById(rootView, id);
      if (CHIcon == null) {
        break missingId;
      }

      id = R.id.CHText;
      TextView CHText = ViewBindings.findChildViewById(rootView, id);
      if (CHText == null) {
        break missingId;
      }

      id = R.id.CHTitleText;
      TextView CHTitleText = ViewBindings.findChildViewById(rootView, id);
      if (CHTitleText == null) {
        break missingId;
      }

      id = R.id.DEIcon;
      MaterialButton DEIcon = ViewBindings.findChildViewById(rootView, id);
      if (DEIcon == null) {
        break missingId;
      }

      id = R.id.DEText;
      TextView DEText = ViewBindings.findChildViewById(rootView, id);
      if (DEText == null) {
        break missingId;
      }

      id = R.id.DETitleText;
      TextView DETitleText = ViewBindings.findChildViewById(rootView, id);
      if (DETitleText == null) {
        break missingId;
      }

      id = R.id.RUIcon;
      MaterialButton RUIcon = ViewBindings.findChildViewById(rootView, id);
      if (RUIcon == null) {
        break missingId;
      }

      id = R.id.RUText;
      TextView RUText = ViewBindings.findChildViewById(rootView, id);
      if (RUText == null) {
        break missingId;
      }

      id = R.id.RUTitleText;
      TextView RUTitleText = ViewBindings.findChildViewById(rootView, id);
      if (RUTitleText == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.typeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // another type.
      return new ImportBottomSheetBinding((LinearLayout) rootView, CHIcon, CHText, CHTitleText,
          DEIcon, DEText, DETitleText, RUIcon, RUText, RUTitleText, mainText, typeText);
    }
    // id still holds the ID of the lookup that broke out of the block, so its resource name
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
