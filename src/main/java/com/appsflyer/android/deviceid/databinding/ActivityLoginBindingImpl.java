/*
 * Binds a login screen layout to a LoginViewModel through AndroidX data binding: the model's
 * LiveData values drive the email and password field text, the error state of both input layouts
 * and the enabled state of two buttons. Edits typed into the two text fields are written back into
 * the model's MutableLiveData. Setters and LiveData change callbacks only OR bits into a shared
 * dirty mask under the object's lock and request a rebind. executeBindings later takes and clears
 * that mask and refreshes just the views whose bits are set. The constructor sets bit 0x20, which
 * every mask tests, so the first pass reads all model values and sets every view.
 */
package com.appsflyer.android.deviceid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.appsflyer.android.deviceid.BR;
import com.appsflyer.android.deviceid.R;
import com.appsflyer.android.deviceid.viewModel.LoginViewModel;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Holds the views that have no binding expressions, keyed by view id and mapped to their
        // slot in the bindings array (slots 7 to 11), so the constructor can pick them out by
        // index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 7);
        sViewsWithIds.put(R.id.topAppBar, 8);
        sViewsWithIds.put(R.id.login_scroll, 9);
        sViewsWithIds.put(R.id.materialTextView, 10);
        sViewsWithIds.put(R.id.inputLayout, 11);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The email edit text: its text follows model.emailLiveData, and typing writes back through
     * mboundView2androidTextAttrChanged.
     */
    @NonNull
    private final TextInputEditText mboundView2;
    /**
     * The password edit text, wired like mboundView2 but to model.passwordLiveData.
     */
    @NonNull
    private final TextInputEditText mboundView4;
    // listeners
    private OnTextChangedImpl emailTextChangedListener;
    /**
     * Both forwarding listeners are created lazily in executeBindings and then reused across
     * rebinds, with setValue retargeting them at the current model.
     */
    private OnTextChangedImpl1 passwordTextChangedListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change of the email field, because setTextWatcher in executeBindings
        // installs it. It copies the field text into model.emailLiveData. When the model or its
        // LiveData is null, the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of model.emailLiveData.getValue()
            String emailLiveDataGetValue = TextViewBindingAdapter.getTextString(mboundView2);
            // model
            LoginViewModel model = mModel;
            // model.emailLiveData
            MutableLiveData<String> modelEmailLiveData = null;
            boolean modelJavaLangObjectNull = false;
            boolean modelEmailLiveDataJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelEmailLiveData = model.getEmailLiveData();

                modelEmailLiveDataJavaLangObjectNull = (modelEmailLiveData) != (null);
                if (modelEmailLiveDataJavaLangObjectNull) {




                    // This fires the LiveData observer, which sets bit 0x1 and schedules a rebind
                    // that writes the same string back. TextViewBindingAdapter.setText leaves the
                    // view alone when the text already matches, so the cursor stays put and the
                    // round trip stops there.
                    modelEmailLiveData.setValue(((String) (emailLiveDataGetValue)));
                }
            }
        }
    };
    /**
     * Password counterpart of the email listener: it copies the field text into
     * model.passwordLiveData, and does nothing when the model or that LiveData is null.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.passwordLiveData.getValue()
            String passwordLiveDataGetValue = TextViewBindingAdapter.getTextString(mboundView4);
            // model
            LoginViewModel model = mModel;
            // model.passwordLiveData
            MutableLiveData<String> modelPasswordLiveData = null;
            boolean modelJavaLangObjectNull = false;
            boolean modelPasswordLiveDataJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelPasswordLiveData = model.getPasswordLiveData();

                modelPasswordLiveDataJavaLangObjectNull = (modelPasswordLiveData) != (null);
                if (modelPasswordLiveDataJavaLangObjectNull) {




                    modelPasswordLiveData.setValue(((String) (passwordLiveDataGetValue)));
                }
            }
        }
    };

    // General
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): model.emailLiveData
        flag 1 (0x2L): model.buttonsEnableLiveData
        flag 2 (0x4L): model.passwordLiveData
        flag 3 (0x8L): model.errorEnabledLiveData
        flag 4 (0x10L): model
        flag 5 (0x20L): null
    flag mapping end*/

    public ActivityLoginBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array, indices 0 to 11, which the private constructor below
        // casts into typed views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 4 reserves the four observation slots (0 email, 1 buttons enable, 2
        // password, 3 error) used by updateLiveDataRegistration and onFieldChange.
        super(/* bindingComponent */ bindingComponent, /* root */ root, /* localFieldCount=*/4
            , (Button) bindings[5]
            , null
            , (Button) bindings[6]
            , null
            , (ImageView) bindings[7]
            , null
            , (LinearLayout) bindings[11]
            , null
            , (TextInputLayout) bindings[1]
            , (TextInputLayout) bindings[3]
            , (ScrollView) bindings[9]
            , (MaterialTextView) bindings[10]
            , (MaterialToolbar) bindings[8]
            );
        // Initialize Views
        this.appsFlyerLoginBtn.setTag(null);
        // mapBindings has already placed each view in the array, so the tags it relied on are
        // cleared here.
        this.googleLoginBtn.setTag(null);
        this.loginEDTEmail.setTag(null);
        this.loginEDTPassword.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x20 alone already selects every branch. For
                // example, each of the masks 0x31, 0x32, 0x34, 0x38 and 0x30 contains 0x20, so the
                // next pass re-reads everything.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock matches the one the setters and change callbacks use when they write
        // mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable other than the model returns false and nothing changes.
        if (BR.model == variableId) {
            setModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable LoginViewModel Model) {
        // Bit 0x10 appears in every mask in executeBindings, so a new model, or null, makes the
        // next pass re-read all four LiveData, re-register observers and reinstall both text
        // watchers.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies anyone observing this binding's own model property before the rebind is queued.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so each cast matches the
        // LiveData type registered in that slot. Unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelEmailLiveData((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeModelButtonsEnableLiveData((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeModelPasswordLiveData((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeModelErrorEnabledLiveData((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelEmailLiveData(MutableLiveData<String> ModelEmailLiveData, int fieldId) {
        // Only fieldId 0 counts as a change here. Returning true makes the base class request a
        // rebind, which then refreshes only the views tied to bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelButtonsEnableLiveData(LiveData<Boolean> ModelButtonsEnableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPasswordLiveData(MutableLiveData<String> ModelPasswordLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelErrorEnabledLiveData(MutableLiveData<Integer> ModelErrorEnabledLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock means any change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPasswordLiveDataGetValue = null;
        java.lang.Integer modelErrorEnabledLiveDataGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelButtonsEnableLiveData = null;
        int modelErrorEnabledLiveDataGetValueInt0 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelErrorEnabledLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelEmailLiveData = null;
        java.lang.String modelEmailLiveDataGetValue = null;
        java.lang.Boolean modelButtonsEnableLiveDataGetValue = null;
        boolean modelButtonsEnableLiveDataGetValueBoolean = false;
        OnTextChangedImpl modelOnEmailTextChanged = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelPasswordLiveData = null;
        LoginViewModel model = mModel;
        OnTextChangedImpl1 modelOnPasswordTextChanged = null;


        // 0x3f covers all six flags; with none set, nothing is read from the model.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the email bit plus the model and full-invalidate bits. For example, if only
            // the email value changes, the mask is 0x1: this branch runs, while the 0x32, 0x34,
            // 0x38 and 0x30 tests all fail.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read model.emailLiveData
                    modelEmailLiveData = null;
                    if (model != null) {
                        modelEmailLiveData = model.getEmailLiveData();
                    }
                    // This runs even when the model is null, so passing null drops the observer on
                    // a previous email LiveData. LiveData updates reach onFieldChange only while a
                    // lifecycle owner is set on the binding.
                    updateLiveDataRegistration(0, modelEmailLiveData);


                    if (modelEmailLiveData != null) {
                        // read model.emailLiveData.getValue()
                        modelEmailLiveDataGetValue = modelEmailLiveData.getValue();
                    }
            }
            // 0x32 covers the buttons-enable bit 0x2 together with the model and full-invalidate
            // bits.
            if ((dirtyFlags & 0x32L) != 0) {

                    // read model.buttonsEnableLiveData
                    modelButtonsEnableLiveData = null;
                    if (model != null) {
                        modelButtonsEnableLiveData = model.getButtonsEnableLiveData();
                    }
                    updateLiveDataRegistration(1, modelButtonsEnableLiveData);


                    if (modelButtonsEnableLiveData != null) {
                        // read model.buttonsEnableLiveData.getValue()
                        modelButtonsEnableLiveDataGetValue = modelButtonsEnableLiveData.getValue();
                    }


                    // read safeUnbox(model.buttonsEnableLiveData.getValue())
                    modelButtonsEnableLiveDataGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(modelButtonsEnableLiveDataGetValue);
            }
            // 0x34 covers the password bit 0x4 together with the model and full-invalidate bits.
            if ((dirtyFlags & 0x34L) != 0) {

                    // read model.passwordLiveData
                    modelPasswordLiveData = null;
                    if (model != null) {
                        modelPasswordLiveData = model.getPasswordLiveData();
                    }
                    updateLiveDataRegistration(2, modelPasswordLiveData);


                    if (modelPasswordLiveData != null) {
                        // read model.passwordLiveData.getValue()
                        modelPasswordLiveDataGetValue = modelPasswordLiveData.getValue();
                    }
            }
            // 0x38 covers the error bit 0x8 together with the model and full-invalidate bits.
            if ((dirtyFlags & 0x38L) != 0) {

                    // read model.errorEnabledLiveData
                    modelErrorEnabledLiveData = null;
                    if (model != null) {
                        modelErrorEnabledLiveData = model.getErrorEnabledLiveData();
                    }
                    updateLiveDataRegistration(3, modelErrorEnabledLiveData);


                    if (modelErrorEnabledLiveData != null) {
                        // read model.errorEnabledLiveData.getValue()
                        modelErrorEnabledLiveDataGetValue = modelErrorEnabledLiveData.getValue();
                    }


                    // read safeUnbox(model.errorEnabledLiveData.getValue())
                    modelErrorEnabledLiveDataGetValueInt0 = androidx.databinding.ViewDataBinding.safeUnbox(modelErrorEnabledLiveDataGetValue);
            }


            // The forwarding listeners depend only on the model itself, not on any LiveData value.
            // With a null model they stay null, so no forwarding listener is installed.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (model != null) {
                        // read (model)::onEmailTextChanged
                        modelOnEmailTextChanged = (((emailTextChangedListener == null) ? (emailTextChangedListener = new OnTextChangedImpl()) : emailTextChangedListener).setValue(model));
                        // read (model)::onPasswordTextChanged
                        modelOnPasswordTextChanged = (((passwordTextChangedListener == null) ? (passwordTextChangedListener = new OnTextChangedImpl1()) : passwordTextChangedListener).setValue(model));
                    }
            }
        }
        // Both buttons share one enabled value taken from buttonsEnableLiveData.
        if ((dirtyFlags & 0x32L) != 0) {
            this.appsFlyerLoginBtn.setEnabled(modelButtonsEnableLiveDataGetValueBoolean);
            this.googleLoginBtn.setEnabled(modelButtonsEnableLiveDataGetValueBoolean);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The same int goes to the email and the password layout, so both always show the same
            // error state.
            com.appsflyer.android.deviceid.viewModel.LoginViewModel.setError$app_regularGooglePlayRelease(this.loginEDTEmail, modelErrorEnabledLiveDataGetValueInt0);
            com.appsflyer.android.deviceid.viewModel.LoginViewModel.setError$app_regularGooglePlayRelease(this.loginEDTPassword, modelErrorEnabledLiveDataGetValueInt0);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, modelEmailLiveDataGetValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Both watchers are reinstalled together whenever the model bit or the full-invalidate
            // bit is set. Each call carries the text-change forwarder and the inverse listener
            // that writes typed text back into the model.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, modelOnEmailTextChanged, null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, modelOnPasswordTextChanged, null, mboundView4androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, modelPasswordLiveDataGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged {
        private LoginViewModel value;
        /**
         * Stores the model and returns this, or null when the model is null. executeBindings
         * passes that result straight to setTextWatcher, so a null model means no forwarder is
         * attached.
         */
        public OnTextChangedImpl setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Forwards the text-change arguments unchanged to the model's email handler.
            value.onEmailTextChanged( charSequence,  start,  before,  count);
        }
    }
    /**
     * Password counterpart of OnTextChangedImpl: it forwards text changes to onPasswordTextChanged
     * on the stored model.
     */
    public static class OnTextChangedImpl1 implements TextViewBindingAdapter.OnTextChanged {
        private LoginViewModel value;
        public OnTextChangedImpl1 setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            value.onPasswordTextChanged( charSequence,  start,  before,  count);
        }
    }
}
