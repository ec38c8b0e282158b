/*
 * Wraps the view hierarchy inflated from the activity_hiddify_main layout and exposes its named
 * children as public final fields, so callers reach views without repeated lookups. Callers either
 * call inflate, which inflates the layout and passes the root to bind, or call bind directly on an
 * existing root. bind looks up every child by resource id and stops with an exception naming the
 * first required id it cannot find. Otherwise it builds the binding through the private
 * constructor, and each field is set once and never changes afterwards.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belvetec.ang.R;

public final class ActivityHiddifyMainBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy, returned by getRoot. The same object is also published as
     * mainLayout.
     */
    private final ConstraintLayout rootView;
    
    /**
     * One of eight fields that bind stores without a null check, so it is null when the layout
     * lacks that id. The others are downloadSpeed, importButtons, importFromClipBoard, ping,
     * pingLayout, upDownLayout and uploadSpeed.
     */
    public final MaterialButton SubscribeButton;
    public final MaterialButton addProfile;
    public final MaterialButton advanced;

    public final TextView connectState;
    public final TextView consumerTraffic;
    public final TextView consumerTrafficValue;
    

    public final LinearLayout defaultLayout;
    public final MaterialButton downloadSpeed;
    public final LinearLayout importButtons;
    public final MaterialButton importFromClipBoard;
    public final LinearLayout linearLayout;
    /**
     * Not a child lookup: bind casts the root itself into this field, so mainLayout and getRoot()
     * return the same instance.
     */
    public final ConstraintLayout mainLayout; 
    public final TextView ping;
    public final LinearLayout pingLayout;
    public final CardView profileBox;
    public final MaterialButton profileName;
    public final Button profilesButton;
    /**
     * Typed as plain View, so bind does no cast for it and accepts any view class found under that
     * id.
     */
    public final View profilesIcon;
    public final LinearLayout profilesLayout;
    public final TextView profilesText;
    public final LinearProgressIndicator progress;
       public final LinearLayout startButton;
    public final ImageButton startButtonIcon;
    public final TextView textView16;
    public final TextView time;
    public final LinearLayout upDownLayout;
    public final AppCompatImageView updateSubscription;
    public final MaterialButton uploadSpeed;

  
    /**
     * Private, so instances come only from bind, which has already done the null checks. Argument
     * order in bind's call must match this parameter list, because many neighbouring parameters
     * share a type and a swap would still compile.
     */
    private ActivityHiddifyMainBinding(ConstraintLayout rootView, MaterialButton subscribeButton, MaterialButton addProfile, MaterialButton advanced,  TextView connectState, TextView consumerTraffic, TextView consumerTrafficValue, LinearLayout defaultLayout, MaterialButton downloadSpeed, LinearLayout importButtons, MaterialButton importFromClipBoard, LinearLayout linearLayout, ConstraintLayout mainLayout, TextView ping, LinearLayout pingLayout, CardView profileBox, MaterialButton profileName, Button profilesButton, View profilesIcon, LinearLayout profilesLayout, TextView profilesText, LinearProgressIndicator progress, LinearLayout startButton, ImageButton startButtonIcon, TextView textView16, TextView time, LinearLayout upDownLayout, AppCompatImageView updateSubscription, MaterialButton uploadSpeed) {
        this.rootView = rootView;
        this.SubscribeButton = subscribeButton;
        this.addProfile = addProfile;
        this.advanced = advanced;

        this.connectState = connectState;
        this.consumerTraffic = consumerTraffic;
        this.consumerTrafficValue = consumerTrafficValue;
        
        this.defaultLayout = defaultLayout;
        this.downloadSpeed = downloadSpeed;
        this.importButtons = importButtons;
        this.importFromClipBoard = importFromClipBoard;
        this.linearLayout = linearLayout;
        this.mainLayout = mainLayout;
        this.ping = ping;
        this.pingLayout = pingLayout;
        this.profileBox = profileBox;
        this.profileName = profileName;
        this.profilesButton = profilesButton;
        this.profilesIcon = profilesIcon;
        this.profilesLayout = profilesLayout;
        this.profilesText = profilesText;
        this.progress = progress;
        this.startButton = startButton;
        this.startButtonIcon = startButtonIcon;
        this.textView16 = textView16;
        this.time = time;
        this.upDownLayout = upDownLayout;
        this.updateSubscription = updateSubscription;
        this.uploadSpeed = uploadSpeed;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so the root gets no layout params from a
     * container.
     */
    public static ActivityHiddifyMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, since addView is then
     * called on it.
     */
    public static ActivityHiddifyMainBinding inflate(
            LayoutInflater inflater, 
            ViewGroup parent, 
            boolean attachToParent) {
        
        // Passes false so that the call returns the layout's own root rather than the parent.
        // Attaching is then done by addView, and bind receives that root in both cases.
        View root = inflater.inflate(R.layout.activity_hiddify_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds each child by id among rootView's descendants. A view found under an id but of a
     * different class than its field raises ClassCastException at its cast.
     */
    public static ActivityHiddifyMainBinding bind(View rootView) {
        
        // Optional views may be null; a missing required view ends the block with its id
        int id;
        // The labeled block lets each required check leave with break. The block always ends in a
        // return, so reaching the code after it means a required lookup failed.
        missingId: {
            // Each lookup assigns id inside the call argument, so at any break id holds the id
            // just looked up, which is the missing one. For example, if connectState is absent, id
            // equals R.id.connectState when the block exits.
            final var SubscribeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.SubscribeButton));

            
            final var addProfile = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.addProfile));
            if (addProfile == null) break missingId;

            final var advanced = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.advanced));
            if (advanced == null) break missingId;

          
            final var connectState = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.connectState));
            if (connectState == null) break missingId;

            final var consumerTraffic = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.consumerTraffic));
            if (consumerTraffic == null) break missingId;

            final var consumerTrafficValue = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.consumerTrafficValue));
            if (consumerTrafficValue == null) break missingId;

           
            final var defaultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.default_layout));
            if (defaultLayout == null) break missingId;

            // The three lookups here have no null check; the layout may omit these ids and the
            // fields then stay null.
            final var downloadSpeed = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.downloadSpeed));
            final var importButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.importButtons));
            final var importFromClipBoard = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.importFromClipBoard));
            
            final var linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.linearLayout));
            if (linearLayout == null) break missingId;

            // A cast, not a lookup: if rootView is not a ConstraintLayout this throws
            // ClassCastException instead of the missing-view exception.
            final var mainLayout = (ConstraintLayout) rootView;
            final var ping = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.ping));
            
            final var pingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.pingLayout));
            
            final var profileBox = (CardView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.profileBox));
            if (profileBox == null) break missingId;

            final var profileName = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.profileName));
            if (profileName == null) break missingId;

            final var profilesButton = (Button) ViewBindings.findChildViewById(rootView, 
                (id = R.id.profilesButton));
            if (profilesButton == null) break missingId;

            // Only the null check guards this one, since no narrowing cast is applied.
            final View profilesIcon = ViewBindings.findChildViewById(rootView, 
                (id = R.id.profilesIcon));
            if (profilesIcon == null) break missingId;

            final var profilesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.profilesLayout));
            if (profilesLayout == null) break missingId;

            final var profilesText = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.profilesText));
            if (profilesText == null) break missingId;

            final var progress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, 
                (id = R.id.progress));
            if (progress == null) break missingId;

            final var startButton = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.startButton));
            if (startButton == null) break missingId;

            final var startButtonIcon = (ImageButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.startButtonIcon));
            if (startButtonIcon == null) break missingId;

            final var textView16 = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.textView16));
            if (textView16 == null) break missingId;

            final var time = (TextView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.time));
            if (time == null) break missingId;

            final var upDownLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 
                (id = R.id.upDownLayout));
            
            final var updateSubscription = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 
                (id = R.id.updateSubscription));
            if (updateSubscription == null) break missingId;

            final var uploadSpeed = (MaterialButton) ViewBindings.findChildViewById(rootView, 
                (id = R.id.uploadSpeed));
            

            // rootView is cast again for the rootView field, and mainLayout passes the same
            // object, so both fields refer to one view.
            return new ActivityHiddifyMainBinding((ConstraintLayout) rootView, 
                SubscribeButton, addProfile, advanced, connectState, consumerTraffic, consumerTrafficValue, defaultLayout, downloadSpeed, importButtons, importFromClipBoard, linearLayout, mainLayout, ping, pingLayout, profileBox, profileName, profilesButton, profilesIcon, profilesLayout, profilesText, progress, startButton, startButtonIcon, textView16, time, upDownLayout, updateSubscription, uploadSpeed);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the layout id rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here surfaces a layout mismatch at bind time rather than as a later null
        // dereference in code that uses the fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
