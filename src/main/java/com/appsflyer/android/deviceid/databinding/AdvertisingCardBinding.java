/*
 * Holds direct references to the advertising card's two labels and three buttons, which are looked
 * up by id once and kept in final fields. inflate builds the card view and passes it to bind. bind
 * returns a binding only when all five views exist, and otherwise throws, naming the first id it
 * could not find.
 */
package com.appsflyer.android.deviceid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.appsflyer.android.deviceid.R;

public final class AdvertisingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button aidBTNCopy;

  @NonNull
  public final Button aidBTNInfo;

  @NonNull
  public final Button aidBTNRegister;

  @NonNull
  public final TextView aidLBLTitle;

  @NonNull
  public final TextView aidLBLValue;

  private AdvertisingCardBinding(@NonNull CardView rootView, @NonNull Button aidBTNCopy,
      @NonNull Button aidBTNInfo, @NonNull Button aidBTNRegister, @NonNull TextView aidLBLTitle,
      @NonNull TextView aidLBLValue) {
    this.rootView = rootView;
    this.aidBTNCopy = aidBTNCopy;
    this.aidBTNInfo = aidBTNInfo;
    this.aidBTNRegister = aidBTNRegister;
    this.aidLBLTitle = aidLBLTitle;
    this.aidLBLValue = aidLBLValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertisingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false still lets a non-null parent supply layout params. The view is
   * added by hand only when attachToParent is true.
   */
  @NonNull
  public static AdvertisingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.advertising_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisingCardBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The lookups run in a fixed order. The first null breaks out of this labeled block, skipping
    // the constructor, with id still naming that view. Example: if aid_BTN_info is missing, id
    // holds R.id.aid_BTN_info at the break.
    missingId: {
      id = R.id.aid_BTN_copy;
      Button aidBTNCopy = ViewBindings.findChildViewById(rootView, id);
      if (aidBTNCopy == null) {
        break missingId;
      }

      id = R.id.aid_BTN_info;
      Button aidBTNInfo = ViewBindings.findChildViewById(rootView, id);
      if (aidBTNInfo == null) {
        break missingId;
      }

      id = R.id.aid_BTN_register;
      Button aidBTNRegister = ViewBindings.findChildViewById(rootView, id);
      if (aidBTNRegister == null) {
        break missingId;
      }

      id = R.id.aid_LBL_title;
      TextView aidLBLTitle = ViewBindings.findChildViewById(rootView, id);
      if (aidLBLTitle == null) {
        break missingId;
      }

      id = R.id.aid_LBL_value;
      TextView aidLBLValue = ViewBindings.findChildViewById(rootView, id);
      if (aidLBLValue == null) {
        break missingId;
      }

      // This line is reached only after all five views were found. The cast throws
      // ClassCastException if the root is not a CardView.
      return new AdvertisingCardBinding((CardView) rootView, aidBTNCopy, aidBTNInfo, aidBTNRegister,
          aidLBLTitle, aidLBLValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
