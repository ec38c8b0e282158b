/*
 * Binds the bottomsheet_info layout and exposes its LinearLayout root along with four LinearLayout
 * and TextView pairs named dns, ping, privateip and publicip. inflate creates the views and passes
 * the root to bind. bind resolves all eight ids before it builds the binding, so no field of a
 * returned binding is null. The first missing id ends bind with a NullPointerException that names
 * that id.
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

import com.belvetec.ang.R;

public final class BottomsheetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dnsLayout;

  @NonNull
  public final TextView dnsText;

  @NonNull
  public final LinearLayout pingLayout;

  @NonNull
  public final TextView pingText;

  /**
   * The casing differs within the pair: privateIPText and privateipLayout match their ids
   * R.id.privateIPText and R.id.privateipLayout exactly, and publicIPText and publicipLayout
   * follow the same pattern.
   */
  @NonNull
  public final TextView privateIPText;

  @NonNull
  public final LinearLayout privateipLayout;

  @NonNull
  public final TextView publicIPText;

  @NonNull
  public final LinearLayout publicipLayout;

  /**
   * In the privateip and publicip pairs the text comes before the layout, while dns and ping put
   * the layout first; a swap between parameters of the same type would still compile, so bind's
   * argument order must match this one.
   */
  private BottomsheetInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dnsLayout,
      @NonNull TextView dnsText, @NonNull LinearLayout pingLayout, @NonNull TextView pingText,
      @NonNull TextView privateIPText, @NonNull LinearLayout privateipLayout,
      @NonNull TextView publicIPText, @NonNull LinearLayout publicipLayout) {
    this.rootView = rootView;
    this.dnsLayout = dnsLayout;
    this.dnsText = dnsText;
    this.pingLayout = pingLayout;
    this.pingText = pingText;
    this.privateIPText = privateIPText;
    this.privateipLayout = privateipLayout;
    this.publicIPText = publicIPText;
    this.publicipLayout = publicipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that bind gets the layout root; if attachToParent is
    // true and parent is null, a NullPointerException is thrown.
    View root = inflater.inflate(R.layout.bottomsheet_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if both pingText and publicipLayout are missing, the search stops at pingText, the
   * fourth lookup, and only that id appears in the exception.
   */
  @NonNull
  public static BottomsheetInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dnsLayout;
      LinearLayout dnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dnsLayout == null) {
        break missingId;
      }

      id = R.id.dnsText;
      TextView dnsText = ViewBindings.findChildViewById(rootView, id);
      if (dnsText == null) {
        break missingId;
      }

      id = R.id.pingLayout;
      LinearLayout pingLayout = ViewBindings.findChildViewById(rootView, id);
      if (pingLayout == null) {
        break missingId;
      }

      id = R.id.pingText;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.privateIPText;
      TextView privateIPText = ViewBindings.findChildViewById(rootView, id);
      if (privateIPText == null) {
        break missingId;
      }

      id = R.id.privateipLayout;
      LinearLayout privateipLayout = ViewBindings.findChildViewById(rootView, id);
      if (privateipLayout == null) {
        break missingId;
      }

      id = R.id.publicIPText;
      TextView publicIPText = ViewBindings.findChildViewById(rootView, id);
      if (publicIPText == null) {
        break missingId;
      }

      id = R.id.publicipLayout;
      LinearLayout publicipLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicipLayout == null) {
        break missingId;
      }

      // The root is cast after all eight views are found, so a root that is not a LinearLayout
      // throws ClassCastException here.
      return new BottomsheetInfoBinding((LinearLayout) rootView, dnsLayout, dnsText, pingLayout,
          pingText, privateIPText, privateipLayout, publicIPText, publicipLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
