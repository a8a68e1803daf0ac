/*
 * Binds a login screen's email and password fields, two sign-in buttons and their input layouts to
 * a LoginViewModel in both directions. The model's four LiveData values are observed through
 * registration slots 0 to 3. A change in any of them, or a new model, sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings then copies and clears those bits and refreshes only the
 * views whose bits are set. Typed text flows back through two InverseBindingListener fields into
 * the model's email and password LiveData, and through two reusable OnTextChanged stubs into the
 * model's text-changed callbacks, while reads and writes of mDirtyFlags after construction take
 * the instance's lock.
 */
package com.appsflyer.android.deviceid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.appsflyer.android.deviceid.BR;
import com.appsflyer.android.deviceid.R;
import com.appsflyer.android.deviceid.viewModel.LoginViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ActivityLoginBindingLandImpl extends ActivityLoginBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to their index in the bindings array that mapBindings fills; none of these
     * views is updated in executeBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Text field inside the email input layout: executeBindings writes the model's email into it,
     * and its watcher reports edits back.
     */
    @NonNull
    private final TextInputEditText mboundView2;
    @NonNull
    private final TextInputEditText mboundView4;
    /**
     * Callback stubs cached across rebinds: each is created on the first bind that has a model and
     * is repointed at each new model by setValue.
     */
    private OnTextChangedImpl mModelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    private OnTextChangedImpl1 mModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    /**
     * Inverse binding for the email field: on each edit it reads the field's text and stores it in
     * the model's email LiveData. If the model or that LiveData is null, the edit is dropped.
     * Storing the value fires the slot 0 observer, which marks flag 0x1 and leads to another
     * setText on the same field.
     */
    private InverseBindingListener mboundView2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String modelAEmailTextcoercionAToString = TextViewBindingAdapter.getTextString(mboundView2);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            LoginViewModel model = mModel;
            // model.getEmailLiveData()
            MutableLiveData<String> modelEmailLiveData = null;
            // model.getEmailLiveData() != null
            boolean modelEmailLiveDataJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelEmailLiveData = model.getEmailLiveData();

                modelEmailLiveDataJavaLangObjectNull = (modelEmailLiveData) != (null);
                if (modelEmailLiveDataJavaLangObjectNull) {




                    // setValue stores the value at once on the calling thread, rather than posting
                    // it for later.
                    modelEmailLiveData.setValue(((String) (modelAEmailTextcoercionAToString)));
                }
            }
        }
    };
    /**
     * Same as the email listener, for the password field and the model's password LiveData, which
     * is observed in slot 2 under flag 0x4.
     */
    private InverseBindingListener mboundView4androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String modelAPasswordTextcoercionAToString = TextViewBindingAdapter.getTextString(mboundView4);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            LoginViewModel model = mModel;
            // model.getPasswordLiveData()
            MutableLiveData<String> modelPasswordLiveData = null;
            // model.getPasswordLiveData() != null
            boolean modelPasswordLiveDataJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelPasswordLiveData = model.getPasswordLiveData();

                modelPasswordLiveDataJavaLangObjectNull = (modelPasswordLiveData) != (null);
                if (modelPasswordLiveDataJavaLangObjectNull) {




                    modelPasswordLiveData.setValue(((String) (modelAPasswordTextcoercionAToString)));
                }
            }
        }
    };
    /**
     * One bit per input, as listed in the flag mapping at the end of the class. Starting at -1
     * sets every bit, so hasPendingBindings reports true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // Indexes 7 to 13 follow slots 0 to 6, which hold the views the constructor reads
        // directly.
        sViewsWithIds.put(R.id.imageView2, 7);
        sViewsWithIds.put(R.id.constraintLayout, 8);
        sViewsWithIds.put(R.id.materialTextView, 9);
        sViewsWithIds.put(R.id.inputLayout, 10);
        sViewsWithIds.put(R.id.login_BAR_topBar, 11);
        sViewsWithIds.put(R.id.topAppBar, 12);
        sViewsWithIds.put(R.id.guideline2, 13);
    }

    public ActivityLoginBindingLandImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, covering indexes 0 to 13 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed fields, matching registration slots 0 to 3 used in
        // executeBindings and onFieldChange.
        super(bindingComponent, root, 4
                , (Button) bindings[5], (ConstraintLayout) bindings[8]
                , (Button) bindings[6], (Guideline) bindings[13]
                , null, (ImageView) bindings[7], (LinearLayout) bindings[10]
                , (AppBarLayout) bindings[11], (TextInputLayout) bindings[1]
                , (TextInputLayout) bindings[3], null, (MaterialTextView) bindings[9]
                , (MaterialToolbar) bindings[12]
        );
        // Each mapped view's tag is cleared, since the views are now reached through fields.
        this.appsFlyerLoginBtn.setTag(null);
        this.googleLoginBtn.setTag(null);
        this.loginEDTEmail.setTag(null);
        this.loginEDTPassword.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first full rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is included in every mask tested in executeBindings, so this one bit refreshes
            // all views. Assigning replaces any bits already pending instead of adding to them.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending; only executeBindings
            // clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any variable other than the model is rejected by returning false.
        if (BR.model == variableId) {
            setModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable LoginViewModel Model) {
        // The model is stored before the flag is set, so a rebind that sees flag 0x10 reads the
        // new model. 0x10 is in every mask that reads the model, so all four LiveData are re-read
        // and re-registered.
        this.mModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 email, 1 buttons
        // enabled, 2 password, 3 error. Unknown slots return false, meaning no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeModelEmailLiveData((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeModelButtonsEnableLiveData((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeModelPasswordLiveData((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeModelErrorEnabledLiveData((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelEmailLiveData(MutableLiveData<String> ModelEmailLiveData, int fieldId) {
        // Only fieldId 0 marks the slot dirty; returning true tells the base class that a rebind
        // is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelButtonsEnableLiveData(LiveData<Boolean> ModelButtonsEnableLiveData, int fieldId) {
        // Same pattern as the email slot, with flag 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelPasswordLiveData(MutableLiveData<String> ModelPasswordLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelErrorEnabledLiveData(MutableLiveData<Integer> ModelErrorEnabledLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelEmailLiveDataGet = null;
        java.lang.Boolean modelButtonsEnableLiveDataGet = null;
        com.appsflyer.android.deviceid.viewModel.LoginViewModel Model = mModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelEmailLiveData = null;
        com.appsflyer.android.deviceid.databinding.ActivityLoginBindingLandImpl.OnTextChangedImpl modelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelButtonsEnableLiveData = null;
        com.appsflyer.android.deviceid.databinding.ActivityLoginBindingLandImpl.OnTextChangedImpl1 modelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        java.lang.Integer modelErrorEnabledLiveDataGet = null;
        java.lang.String modelPasswordLiveDataGet = null;
        int javaLangIntegerModelErrorEnabledLiveDataGetSafeUnboxInt = 0;
        boolean modelButtonsEnableLiveDataGetSafeUnboxJavaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelPasswordLiveData = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> modelErrorEnabledLiveData = null;

        // 0x3f covers all six flags, and each inner mask joins one input's bit with 0x30 (new
        // model or full invalidation). Example: only the password LiveData changed, so dirtyFlags
        // is 0x4. Then 0x34 matches while 0x30, 0x31, 0x32 and 0x38 do not, and only mboundView4's
        // text is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x30L) != 0) {

                if (Model != null) {
                    // read model::onEmailTextChanged
                    modelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((this.mModelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (this.mModelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : this.mModelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(Model));
                    // read model::onPasswordTextChanged
                    modelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((this.mModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (this.mModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl1()) : this.mModelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(Model));
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {



                if (Model != null) {
                    // read model.emailLiveData
                    modelEmailLiveData = Model.getEmailLiveData();
                }
                // Registration runs even when modelEmailLiveData is null, so slot 0 follows the
                // current model; with null it observes nothing.
                updateLiveDataRegistration(0, modelEmailLiveData);


                if (modelEmailLiveData != null) {
                    // read model.emailLiveData.get()
                    modelEmailLiveDataGet = modelEmailLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {



                if (Model != null) {
                    // read model.buttonsEnableLiveData
                    modelButtonsEnableLiveData = Model.getButtonsEnableLiveData();
                }
                updateLiveDataRegistration(1, modelButtonsEnableLiveData);


                if (modelButtonsEnableLiveData != null) {
                    // read model.buttonsEnableLiveData.getValue()
                    modelButtonsEnableLiveDataGet = modelButtonsEnableLiveData.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(model.buttonsEnableLiveData.getValue())
                modelButtonsEnableLiveDataGetSafeUnboxJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(modelButtonsEnableLiveDataGet);
            }
            if ((dirtyFlags & 0x34L) != 0) {



                if (Model != null) {
                    // read model.passwordLiveData
                    modelPasswordLiveData = Model.getPasswordLiveData();
                }
                updateLiveDataRegistration(2, modelPasswordLiveData);


                if (modelPasswordLiveData != null) {
                    // read model.passwordLiveData.get()
                    modelPasswordLiveDataGet = modelPasswordLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (Model != null) {
                    // read model.errorEnabledLiveData
                    modelErrorEnabledLiveData = Model.getErrorEnabledLiveData();
                }
                updateLiveDataRegistration(3, modelErrorEnabledLiveData);


                if (modelErrorEnabledLiveData != null) {
                    // read model.errorEnabledLiveData.get()
                    modelErrorEnabledLiveDataGet = modelErrorEnabledLiveData.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(model.errorEnabledLiveData.get())
                javaLangIntegerModelErrorEnabledLiveDataGetSafeUnboxInt = androidx.databinding.ViewDataBinding.safeUnbox(modelErrorEnabledLiveDataGet);
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.appsFlyerLoginBtn.setEnabled(modelButtonsEnableLiveDataGetSafeUnboxJavaLangObjectNull);
            this.googleLoginBtn.setEnabled(modelButtonsEnableLiveDataGetSafeUnboxJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The same int is applied to both input layouts, not to the text fields inside them.
            com.appsflyer.android.deviceid.viewModel.LoginViewModel.setError$app_regularGooglePlayRelease(this.loginEDTEmail, javaLangIntegerModelErrorEnabledLiveDataGetSafeUnboxInt);
            com.appsflyer.android.deviceid.viewModel.LoginViewModel.setError$app_regularGooglePlayRelease(this.loginEDTPassword, javaLangIntegerModelErrorEnabledLiveDataGetSafeUnboxInt);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Text goes to the inner field mboundView2; loginEDTEmail is its surrounding input
            // layout.
            TextViewBindingAdapter.setText(this.mboundView2, modelEmailLiveDataGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Watchers change only on a new model or a full invalidation. With no model, both
            // callbacks are null and only the inverse listeners stay attached.
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, modelOnEmailTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, null, mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null, modelOnPasswordTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, null, mboundView4androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, modelPasswordLiveDataGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged {
        private LoginViewModel value;
        public OnTextChangedImpl setValue(LoginViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller pass no callback at all.
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Forwards each email edit, with its start, before and count arguments unchanged, to
            // the model it was last given.
            this.value.onEmailTextChanged(s, start, before, count);
        }
    }
    /**
     * Same as OnTextChangedImpl, but it forwards password edits to onPasswordTextChanged.
     */
    public static class OnTextChangedImpl1 implements TextViewBindingAdapter.OnTextChanged {
        private LoginViewModel value;
        public OnTextChangedImpl1 setValue(LoginViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.value.onPasswordTextChanged(s, start, before, count);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.emailLiveData
        flag 1 (0x2L): model.buttonsEnableLiveData
        flag 2 (0x4L): model.passwordLiveData
        flag 3 (0x8L): model.errorEnabledLiveData
        flag 4 (0x10L): model
        flag 5 (0x20L): null
    flag mapping end*/
}
