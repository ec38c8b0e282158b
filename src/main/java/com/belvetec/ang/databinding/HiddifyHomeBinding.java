/*
 * Gives typed access to the views of the hiddify_home layout so callers use fields instead of
 * repeated ID lookups. Both inflate overloads inflate the layout without attaching it, add it to
 * the parent only when asked, then pass the root to bind. bind looks up every view by ID and hands
 * them to the private constructor. Ten views are required, and bind throws if any is missing. Five
 * may be absent and are stored as null: homeTab, imageView2, profileTab, speedtestTab and
 * tabLayout. The root must be a LinearLayout.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.belvetec.ang.R;

/**
 * Instances come only from bind because the constructor is private. All fields are final, so a
 * binding keeps the views it found even if the hierarchy is changed later.
 */
public final class HiddifyHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Null when the inflated layout has no view with this ID, so callers must check it before use.
   * imageView2, profileTab, speedtestTab and tabLayout follow the same rule.
   */
  @Nullable
  public final ImageButton homeTab;

  @Nullable
  public final ImageView imageView2;

  @NonNull
  public final NavigationView navView;

  @Nullable
  public final ImageButton profileTab;

  @Nullable
  public final ImageButton speedtestTab;

  @Nullable
  public final TabLayout tabLayout;

  @NonNull
  public final Button titleconfigButton;

  @NonNull
  public final Button titleconnectionButton;

  @NonNull
  public final Button titlesettingsButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final TextView version;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores references and checks nothing, so all nullness rules are enforced in bind before
   * this is reached.
   */
  private HiddifyHomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull DrawerLayout drawerLayout, @Nullable ImageButton homeTab,
      @Nullable ImageView imageView2, @NonNull NavigationView navView,
      @Nullable ImageButton profileTab, @Nullable ImageButton speedtestTab,
      @Nullable TabLayout tabLayout, @NonNull Button titleconfigButton,
      @NonNull Button titleconnectionButton, @NonNull Button titlesettingsButton,
      @NonNull MaterialToolbar toolbar, @NonNull LinearLayout toolbarLayout,
      @NonNull TextView version, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.drawerLayout = drawerLayout;
    this.homeTab = homeTab;
    this.imageView2 = imageView2;
    this.navView = navView;
    this.profileTab = profileTab;
    this.speedtestTab = speedtestTab;
    this.tabLayout = tabLayout;
    this.titleconfigButton = titleconfigButton;
    this.titleconnectionButton = titleconnectionButton;
    this.titlesettingsButton = titlesettingsButton;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.version = version;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HiddifyHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root keeps
    // only what its own XML gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HiddifyHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater create layout params suited to
    // parent's type without adding the view. The addView below then attaches it only when the
    // caller asks, which requires a non-null parent.
    View root = inflater.inflate(R.layout.hiddify_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HiddifyHomeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its ID.
    int id;
    // id always holds the ID tried last, so after a break it names the missing view. For example,
    // if appBar is found but drawer_layout is not, the break at the second check leaves id equal
    // to R.id.drawer_layout.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.homeTab;
      // No null check follows, so an absent homeTab is passed on as null rather than failing the
      // bind. The same holds for imageView2, profileTab, speedtestTab and tabLayout.
      ImageButton homeTab = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.profileTab;
      ImageButton profileTab = ViewBindings.findChildViewById(rootView, id);

      id = R.id.speedtestTab;
      ImageButton speedtestTab = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.titleconfig_button;
      Button titleconfigButton = ViewBindings.findChildViewById(rootView, id);
      if (titleconfigButton == null) {
        break missingId;
      }

      id = R.id.titleconnection_button;
      Button titleconnectionButton = ViewBindings.findChildViewById(rootView, id);
      if (titleconnectionButton == null) {
        break missingId;
      }

      id = R.id.titlesettings_button;
      Button titlesettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (titlesettingsButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new HiddifyHomeBinding((LinearLayout) rootView, appBar, drawerLayout, homeTab,
          imageView2, navView, profileTab, speedtestTab, tabLayout, titleconfigButton,
          titleconnectionButton, titlesettingsButton, toolbar, toolbarLayout, version, viewPager);
    }
    // getResourceName returns the full name in the form package:id/entry, so the exception text
    // shows a readable ID instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
