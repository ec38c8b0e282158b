/*
 * Binds the bottomsheet_connection layout and exposes its LinearLayout root plus 29 child views as
 * public final fields. The inflate overloads create the view tree and pass its root to bind. bind
 * looks up all 29 ids in the constructor's parameter order and stops with a NullPointerException
 * at the first one it doesn't find. Otherwise it hands every view to the private constructor, so
 * no field of a returned binding is null. The field types include Material Components classes, so
 * each id in the layout must belong to a view of the matching class.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.belvetec.ang.R;

public final class BottomsheetConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The con views form a group of Button, MaterialButton icon, LinearLayout and TextView; opt has
   * the same four, while info and vpnapp have only the button, icon and text.
   */
  @NonNull
  public final Button conButton;

  @NonNull
  public final MaterialButton conIcon;

  @NonNull
  public final LinearLayout conLayout;

  @NonNull
  public final TextView conText;

  /**
   * One of three MaterialButtonToggleGroup fields, along with fragment and proxyToggleButton;
   * which buttons each group contains is set by the layout, not by this class.
   */
  @NonNull
  public final MaterialButtonToggleGroup connectToggleButton;

  /**
   * Looked up as R.id.connection_mode_help; the field name is that id in camel case, so a text
   * search for the id won't find this field.
   */
  @NonNull
  public final MaterialButton connectionModeHelp;

  @NonNull
  public final MaterialButton filteredSites;

  /**
   * Despite its name this is a MaterialButtonToggleGroup view, not an androidx Fragment; it comes
   * from R.id.fragment.
   */
  @NonNull
  public final MaterialButtonToggleGroup fragment;

  /**
   * fragmentDefault, fragmentHelp, fragmentRandom and fragmentSni come from the ids
   * fragment_default, fragment_help, fragment_random and fragment_sni.
   */
  @NonNull
  public final MaterialButton fragmentDefault;

  @NonNull
  public final MaterialButton fragmentHelp;

  @NonNull
  public final MaterialButton fragmentRandom;

  @NonNull
  public final MaterialButton fragmentSni;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final MaterialButton infoIcon;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final MaterialButton loadBalance;

  @NonNull
  public final MaterialButton manual;

  /**
   * Comes from R.id.not_opened.
   */
  @NonNull
  public final MaterialButton notOpened;

  @NonNull
  public final Button optButton;

  @NonNull
  public final MaterialButton optIcon;

  @NonNull
  public final LinearLayout optLayout;

  @NonNull
  public final TextView optText;

  @NonNull
  public final MaterialButtonToggleGroup proxyToggleButton;

  /**
   * Comes from R.id.proxymode_help.
   */
  @NonNull
  public final MaterialButton proxymodeHelp;

  @NonNull
  public final MaterialButton sitesAll;

  @NonNull
  public final MaterialButton smart;

  @NonNull
  public final Button vpnappButton;

  @NonNull
  public final MaterialButton vpnappIcon;

  @NonNull
  public final TextView vpnappText;

  /**
   * Many neighbouring parameters share a type, such as the runs of MaterialButton, so swapping two
   * of them still compiles; the call in bind must list the arguments in exactly this order.
   */
  private BottomsheetConnectionBinding(@NonNull LinearLayout rootView, @NonNull Button conButton,
      @NonNull MaterialButton conIcon, @NonNull LinearLayout conLayout, @NonNull TextView conText,
      @NonNull MaterialButtonToggleGroup connectToggleButton,
      @NonNull MaterialButton connectionModeHelp, @NonNull MaterialButton filteredSites,
      @NonNull MaterialButtonToggleGroup fragment, @NonNull MaterialButton fragmentDefault,
      @NonNull MaterialButton fragmentHelp, @NonNull MaterialButton fragmentRandom,
      @NonNull MaterialButton fragmentSni, @NonNull Button infoButton,
      @NonNull MaterialButton infoIcon, @NonNull TextView infoText,
      @NonNull MaterialButton loadBalance, @NonNull MaterialButton manual,
      @NonNull MaterialButton notOpened, @NonNull Button optButton,
      @NonNull MaterialButton optIcon, @NonNull LinearLayout optLayout, @NonNull TextView optText,
      @NonNull MaterialButtonToggleGroup proxyToggleButton,
      @NonNull MaterialButton proxymodeHelp, @NonNull MaterialButton sitesAll,
      @NonNull MaterialButton smart, @NonNull Button vpnappButton,
      @NonNull MaterialButton vpnappIcon, @NonNull TextView vpnappText) {
    this.rootView = rootView;
    this.conButton = conButton;
    this.conIcon = conIcon;
    this.conLayout = conLayout;
    this.conText = conText;
    this.connectToggleButton = connectToggleButton;
    this.connectionModeHelp = connectionModeHelp;
    this.filteredSites = filteredSites;
    this.fragment = fragment;
    this.fragmentDefault = fragmentDefault;
    this.fragmentHelp = fragmentHelp;
    this.fragmentRandom = fragmentRandom;
    this.fragmentSni = fragmentSni;
    this.infoButton = infoButton;
    this.infoIcon = infoIcon;
    this.infoText = infoText;
    this.loadBalance = loadBalance;
    this.manual = manual;
    this.notOpened = notOpened;
    this.optButton = optButton;
    this.optIcon = optIcon;
    this.optLayout = optLayout;
    this.optText = optText;
    this.proxyToggleButton = proxyToggleButton;
    this.proxymodeHelp = proxymodeHelp;
    this.sitesAll = sitesAll;
    this.smart = smart;
    this.vpnappButton = vpnappButton;
    this.vpnappIcon = vpnappIcon;
    this.vpnappText = vpnappText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done by addView below so that
    // bind gets the layout root, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.bottomsheet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if conButton is present but conIcon is absent, the block breaks with id set to
   * R.id.conIcon, and nothing after it, such as vpnappText, is ever searched.
   */
  @NonNull
  public static BottomsheetConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.conButton;
      Button conButton = ViewBindings.findChildViewById(rootView, id);
      if (conButton == null) {
        break missingId;
      }

      id = R.id.conIcon;
      MaterialButton conIcon = ViewBindings.findChildViewById(rootView, id);
      if (conIcon == null) {
        break missingId;
      }

      id = R.id.conLayout;
      LinearLayout conLayout = ViewBindings.findChildViewById(rootView, id);
      if (conLayout == null) {
        break missingId;
      }

      id = R.id.conText;
      TextView conText = ViewBindings.findChildViewById(rootView, id);
      if (conText == null) {
        break missingId;
      }

      id = R.id.connectToggleButton;
      // A view of a different class under this id throws ClassCastException at this assignment
      // instead of being reported as missing.
      MaterialButtonToggleGroup connectToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (connectToggleButton == null) {
        break missingId;
      }

      // The exception message, when thrown from here, names the underscored resource entry
      // connection_mode_help, not the field name.
      id = R.id.connection_mode_help;
      MaterialButton connectionModeHelp = ViewBindings.findChildViewById(rootView, id);
      if (connectionModeHelp == null) {
        break missingId;
      }

      id = R.id.filteredSites;
      MaterialButton filteredSites = ViewBindings.findChildViewById(rootView, id);
      if (filteredSites == null) {
        break missingId;
      }

      id = R.id.fragment;
      MaterialButtonToggleGroup fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.fragment_default;
      MaterialButton fragmentDefault = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDefault == null) {
        break missingId;
      }

      id = R.id.fragment_help;
      MaterialButton fragmentHelp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHelp == null) {
        break missingId;
      }

      id = R.id.fragment_random;
      MaterialButton fragmentRandom = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRandom == null) {
        break missingId;
      }

      id = R.id.fragment_sni;
      MaterialButton fragmentSni = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSni == null) {
        break missingId;
      }

      id = R.id.infoButton;
      Button infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      MaterialButton infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loadBalance;
      MaterialButton loadBalance = ViewBindings.findChildViewById(rootView, id);
      if (loadBalance == null) {
        break missingId;
      }

      id = R.id.manual;
      MaterialButton manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.not_opened;
      MaterialButton notOpened = ViewBindings.findChildViewById(rootView, id);
      if (notOpened == null) {
        break missingId;
      }

      id = R.id.optButton;
      Button optButton = ViewBindings.findChildViewById(rootView, id);
      if (optButton == null) {
        break missingId;
      }

      id = R.id.optIcon;
      MaterialButton optIcon = ViewBindings.findChildViewById(rootView, id);
      if (optIcon == null) {
        break missingId;
      }

      id = R.id.optLayout;
      LinearLayout optLayout = ViewBindings.findChildViewById(rootView, id);
      if (optLayout == null) {
        break missingId;
      }

      id = R.id.optText;
      TextView optText = ViewBindings.findChildViewById(rootView, id);
      if (optText == null) {
        break missingId;
      }

      id = R.id.proxyToggleButton;
      MaterialButtonToggleGroup proxyToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (proxyToggleButton == null) {
        break missingId;
      }

      id = R.id.proxymode_help;
      MaterialButton proxymodeHelp = ViewBindings.findChildViewById(rootView, id);
      if (proxymodeHelp == null) {
        break missingId;
      }

      id = R.id.sitesAll;
      MaterialButton sitesAll = ViewBindings.findChildViewById(rootView, id);
      if (sitesAll == null) {
        break missingId;
      }

      id = R.id.smart;
      MaterialButton smart = ViewBindings.findChildViewById(rootView, id);
      if (smart == null) {
        break missingId;
      }

      id = R.id.vpnappButton;
      Button vpnappButton = ViewBindings.findChildViewById(rootView, id);
      if (vpnappButton == null) {
        break missingId;
      }

      id = R.id.vpnappIcon;
      MaterialButton vpnappIcon = ViewBindings.findChildViewById(rootView, id);
      if (vpnappIcon == null) {
        break missingId;
      }

      id = R.id.vpnappText;
      TextView vpnappText = ViewBindings.findChildViewById(rootView, id);
      if (vpnappText == null) {
        break missingId;
      }

      // The root is cast only after all 29 lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with a missing-view message.
      return new BottomsheetConnectionBinding((LinearLayout) rootView, conButton, conIcon,
          conLayout, conText, connectToggleButton, connectionModeHelp, filteredSites, fragment,
          fragmentDefault, fragmentHelp, fragmentRandom, fragmentSni, infoButton, infoIcon, infoText,
          loadBalance, manual, notOpened, optButton, optIcon, optLayout, optText,
          proxyToggleButton, proxymodeHelp, sitesAll, smart, vpnappButton, vpnappIcon, vpnappText);
    }
    // For example, if not_opened is the first absent id, the message is the fixed prefix followed
    // by a resource name ending in id/not_opened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
