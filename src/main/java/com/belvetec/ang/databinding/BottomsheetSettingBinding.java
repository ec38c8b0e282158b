/*
 * Wraps an inflated bottomsheet_setting tree as one object holding its root and nineteen named
 * child views, so callers reach each view through a final field instead of searching by id. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to the parent, and
 * hand the root to bind. bind looks up each id in field order and either builds the binding from
 * all nineteen views or throws for the first id it cannot find. So no caller ever holds a binding
 * with only some of its views.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belvetec.ang.R;

/**
 * Binds bottomsheet_setting, the account panel, whose root is a ScrollView. Every field is
 * required and non-null once bind returns.
 */
public final class BottomsheetSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to ScrollView only after every child
   * was found, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The public views are declared in the same order in which bind looks them up, which is also the
   * order that decides which missing view gets reported.
   */
  @NonNull
  public final TextView consumerTraffic;

  @NonNull
  public final TextView consumerTrafficValue;

  @NonNull
  public final MaterialButton emailButton;

  @NonNull
  public final MaterialButton helpbutton2;

  @NonNull
  public final TextView mailText;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView promoText;

  @NonNull
  public final MaterialButton qrrefButton;

  @NonNull
  public final LinearLayout qrrefLayout;

  @NonNull
  public final TextView refText;

  @NonNull
  public final MaterialButton settingsbutton;

  @NonNull
  public final MaterialButton telegramButton;

  @NonNull
  public final TextView userText;

  @NonNull
  public final MaterialButton vkButton;

  @NonNull
  public final TextView vpnTimeDays;

  @NonNull
  public final TextView vpnTimeHours;

  @NonNull
  public final TextView vpnTimeMinutes;

  @NonNull
  public final TextView vpnTimeSeconds;

  @NonNull
  public final MaterialButton whatsappButton;

  /**
   * Private: instances come only from bind, which passes views it has already found, so nothing is
   * checked here.
   */
  private BottomsheetSettingBinding(@NonNull ScrollView rootView, @NonNull TextView consumerTraffic,
      @NonNull TextView consumerTrafficValue, @NonNull MaterialButton emailButton,
      @NonNull MaterialButton helpbutton2, @NonNull TextView mailText,
      @NonNull LinearProgressIndicator progress, @NonNull TextView promoText,
      @NonNull MaterialButton qrrefButton, @NonNull LinearLayout qrrefLayout,
      @NonNull TextView refText, @NonNull MaterialButton settingsbutton,
      @NonNull MaterialButton telegramButton, @NonNull TextView userText,
      @NonNull MaterialButton vkButton, @NonNull TextView vpnTimeDays,
      @NonNull TextView vpnTimeHours, @NonNull TextView vpnTimeMinutes,
      @NonNull TextView vpnTimeSeconds, @NonNull MaterialButton whatsappButton) {
    this.rootView = rootView;
    this.consumerTraffic = consumerTraffic;
    this.consumerTrafficValue = consumerTrafficValue;
    this.emailButton = emailButton;
    this.helpbutton2 = helpbutton2;
    this.mailText = mailText;
    this.progress = progress;
    this.promoText = promoText;
    this.qrrefButton = qrrefButton;
    this.qrrefLayout = qrrefLayout;
    this.refText = refText;
    this.settingsbutton = settingsbutton;
    this.telegramButton = telegramButton;
    this.userText = userText;
    this.vkButton = vkButton;
    this.vpnTimeDays = vpnTimeDays;
    this.vpnTimeHours = vpnTimeHours;
    this.vpnTimeMinutes = vpnTimeMinutes;
    this.vpnTimeSeconds = vpnTimeSeconds;
    this.whatsappButton = whatsappButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Always the same ScrollView that was given to bind; the binding keeps no other state.
    return rootView;
  }

  @NonNull
  public static BottomsheetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false takes the layout params from parent;
    // addView then attaches by hand, so the returned root is always the layout's root, never
    // parent.
    View root = inflater.inflate(R.layout.bottomsheet_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after addView, so a missing view is reported only after the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, in the order of the fields.
   */
  @NonNull
  public static BottomsheetSettingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Example: if consumerTrafficValue is absent, id still holds R.id.consumerTrafficValue when
      // the break happens, and that name is reported even though consumerTraffic was found.
      id = R.id.consumerTraffic;
      // findChildViewById returns null for an id it does not find; its result is cast to the
      // local's type at this assignment, so a view of another class throws ClassCastException
      // instead.
      TextView consumerTraffic = ViewBindings.findChildViewById(rootView, id);
      if (consumerTraffic == null) {
        break missingId;
      }

      id = R.id.consumerTrafficValue;
      TextView consumerTrafficValue = ViewBindings.findChildViewById(rootView, id);
      if (consumerTrafficValue == null) {
        break missingId;
      }

      id = R.id.emailButton;
      MaterialButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.helpbutton2;
      MaterialButton helpbutton2 = ViewBindings.findChildViewById(rootView, id);
      if (helpbutton2 == null) {
        break missingId;
      }

      id = R.id.mailText;
      TextView mailText = ViewBindings.findChildViewById(rootView, id);
      if (mailText == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.promoText;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.qrrefButton;
      MaterialButton qrrefButton = ViewBindings.findChildViewById(rootView, id);
      if (qrrefButton == null) {
        break missingId;
      }

      id = R.id.qrrefLayout;
      LinearLayout qrrefLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrrefLayout == null) {
        break missingId;
      }

      id = R.id.refText;
      TextView refText = ViewBindings.findChildViewById(rootView, id);
      if (refText == null) {
        break missingId;
      }

      id = R.id.settingsbutton;
      MaterialButton settingsbutton = ViewBindings.findChildViewById(rootView, id);
      if (settingsbutton == null) {
        break missingId;
      }

      id = R.id.telegramButton;
      MaterialButton telegramButton = ViewBindings.findChildViewById(rootView, id);
      if (telegramButton == null) {
        break missingId;
      }

      id = R.id.userText;
      TextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      id = R.id.vkButton;
      MaterialButton vkButton = ViewBindings.findChildViewById(rootView, id);
      if (vkButton == null) {
        break missingId;
      }

      id = R.id.vpnTimeDays;
      TextView vpnTimeDays = ViewBindings.findChildViewById(rootView, id);
      if (vpnTimeDays == null) {
        break missingId;
      }

      id = R.id.vpnTimeHours;
      TextView vpnTimeHours = ViewBindings.findChildViewById(rootView, id);
      if (vpnTimeHours == null) {
        break missingId;
      }

      id = R.id.vpnTimeMinutes;
      TextView vpnTimeMinutes = ViewBindings.findChildViewById(rootView, id);
      if (vpnTimeMinutes == null) {
        break missingId;
      }

      id = R.id.vpnTimeSeconds;
      TextView vpnTimeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (vpnTimeSeconds == null) {
        break missingId;
      }

      id = R.id.whatsappButton;
      MaterialButton whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded.
      return new BottomsheetSettingBinding((ScrollView) rootView, consumerTraffic,
          consumerTrafficValue, emailButton, helpbutton2, mailText, progress, promoText,
          qrrefButton, qrrefLayout, refText, settingsbutton, telegramButton, userText, vkButton,
          vpnTimeDays, vpnTimeHours, vpnTimeMinutes, vpnTimeSeconds, whatsappButton);
    }
    // Reached only through a break; getResourceName turns id into its full package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning, so no binding is ever built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
