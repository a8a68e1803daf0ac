/*
 * Declares the view fields and model holder for the main screen's activity_main layout, and leaves
 * setModel to a concrete subclass. Static inflate and bind methods build an instance from
 * R.layout.activity_main. The shorter overloads supply DataBindingUtil's default component to the
 * deprecated ones that take it explicitly. Those call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind and cast the result. The protected constructor passes the component, root
 * and observed-field count to ViewDataBinding and stores each view as given.
 */
package com.appsflyer.android.deviceid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.appsflyer.android.deviceid.AdvertisingCard;
import com.appsflyer.android.deviceid.R;
import com.appsflyer.android.deviceid.viewModel.MainViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout activityMain;
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final TextInputLayout deviceName;
    public final Guideline guideline2;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FloatingActionButton mainFABShare;
    @NonNull
    public final AdvertisingCard mainIDAaid;
    @NonNull
    public final AdvertisingCard mainIDAndroidId;
    @NonNull
    public final AdvertisingCard mainIDGaid;
    @NonNull
    public final AdvertisingCard mainIDIp;
    @NonNull
    public final AdvertisingCard mainIDOaid;
    @NonNull
    public final View mainLAYIds;
    @NonNull
    public final ScrollView mainLAYIdsScroll;
    /**
     * Model read back by getModel; as a field it starts out null.
     */
    protected MainViewModel mModel;

    /**
     * _localFieldCount is the number of observable slots handed to ViewDataBinding; the views are
     * stored as given, with no null checks here.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout activityMain, ConstraintLayout constraintLayout, TextInputLayout deviceName,
        Guideline guideline2, ImageView imageView, FloatingActionButton mainFABShare, AdvertisingCard mainIDAaid,
        AdvertisingCard mainIDAndroidId, AdvertisingCard mainIDGaid, AdvertisingCard mainIDIp,
        AdvertisingCard mainIDOaid, View mainLAYIds, ScrollView mainLAYIdsScroll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityMain = activityMain;
        this.constraintLayout = constraintLayout;
        this.deviceName = deviceName;
        this.guideline2 = guideline2;
        this.imageView = imageView;
        this.mainFABShare = mainFABShare;
        this.mainIDAaid = mainIDAaid;
        this.mainIDAndroidId = mainIDAndroidId;
        this.mainIDGaid = mainIDGaid;
        this.mainIDIp = mainIDIp;
        this.mainIDOaid = mainIDOaid;
        this.mainLAYIds = mainLAYIds;
        this.mainLAYIdsScroll = mainLAYIdsScroll;
    }

    public abstract void setModel(@Nullable MainViewModel Model);

    @Nullable
    public MainViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Same as the four-argument inflate, with the component supplied by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view is inflated unattached, so no parent layout params are applied
        // to it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // Wraps a view already inflated from activity_main in a binding that uses the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; the cast depends on
        // activity_main producing an ActivityMainBinding.
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Argument order differs from inflate: ViewDataBinding.bind takes the component first,
        // then the view and layout ID.
        return (ActivityMainBinding) ViewDataBinding.bind(component, view, R.layout.activity_main);
    }
}
