/*
 * Abstract base binding for the login layout. It exposes the layout's views as final fields and
 * holds a LoginViewModel slot that subclasses fill through setModel. The static inflate overloads
 * inflate the login layout resource through ViewDataBinding.inflateInternal, and the bind
 * overloads attach to a view that is already inflated. Both take the binding component from
 * DataBindingUtil when none is given. The binder mapper chooses the concrete portrait or landscape
 * class from the root view's tag.
 */
package com.appsflyer.android.deviceid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.appsflyer.android.deviceid.R;
import com.appsflyer.android.deviceid.viewModel.LoginViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  /**
   * Fields annotated NonNull are declared non-null; the fields without the annotation, such as
   * constraintLayout, carry no such guarantee and may hold null.
   */
  @NonNull
  public final Button appsFlyerLoginBtn;

  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button googleLoginBtn;

  public final Guideline guideline2;

  public final ImageView imageView;

  public final ImageView imageView2;

  @NonNull
  public final LinearLayout inputLayout;

  public final AppBarLayout loginBARTopBar;

  @NonNull
  public final TextInputLayout loginEDTEmail;

  @NonNull
  public final TextInputLayout loginEDTPassword;

  public final ScrollView loginScroll;

  @NonNull
  public final MaterialTextView materialTextView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Protected so that a subclass's setModel can store the model; getModel returns this field as it
   * is, which is null until it is assigned.
   */
  protected LoginViewModel mModel;

  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button appsFlyerLoginBtn, ConstraintLayout constraintLayout, Button googleLoginBtn,
      Guideline guideline2, ImageView imageView, ImageView imageView2, LinearLayout inputLayout,
      AppBarLayout loginBARTopBar, TextInputLayout loginEDTEmail, TextInputLayout loginEDTPassword,
      ScrollView loginScroll, MaterialTextView materialTextView, MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appsFlyerLoginBtn = appsFlyerLoginBtn;
    this.constraintLayout = constraintLayout;
    this.googleLoginBtn = googleLoginBtn;
    this.guideline2 = guideline2;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.inputLayout = inputLayout;
    this.loginBARTopBar = loginBARTopBar;
    this.loginEDTEmail = loginEDTEmail;
    this.loginEDTPassword = loginEDTPassword;
    this.loginScroll = loginScroll;
    this.materialTextView = materialTextView;
    this.topAppBar = topAppBar;
  }

  public abstract void setModel(@Nullable LoginViewModel model);

  @Nullable
  public LoginViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The overloads without a component forward to the deprecated ones with DataBindingUtil.getDefaultComponent(), so every path
    // ends in the same inflateInternal call.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and passes root and attachToRoot through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to the hierarchy itself.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated from the login layout, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the base bind returns a binding of some other type for
    // this layout id.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
