/*
 * Connects the main screen layout to a MainViewModel. Six LiveData values from the model fill five
 * card views and a text field, and edits in that text field flow back into the model's device-name
 * LiveData. Pending work is tracked in the mDirtyFlags bit mask: setModel, invalidateAll and the
 * LiveData change callbacks set bits under a lock on this object, and each asks for a rebind.
 * executeBindings later takes and clears the mask, re-reads only the values whose bits are set,
 * refreshes the LiveData subscriptions and pushes the values into the views. The slot numbers 0 to
 * 5 passed to updateLiveDataRegistration must match the cases in onFieldChange.
 */
package com.appsflyer.android.deviceid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.android.deviceid.BR;
import com.appsflyer.android.deviceid.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to their slot in the array built by
     * mapBindings. Slots 7 to 12 follow the bound views in slots 0 to 6, so the constructor asks
     * for 13 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_main, 7);
        sViewsWithIds.put(R.id.imageView, 8);
        sViewsWithIds.put(R.id.device_name, 9);
        sViewsWithIds.put(R.id.main_LAY_idsScroll, 10);
        sViewsWithIds.put(R.id.main_LAY_ids, 11);
        sViewsWithIds.put(R.id.main_FAB_share, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    /**
     * This field is bound both ways to model.deviceName, and the inverse listener below reads it.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText deviceNameEditText;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener deviceNameTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user edits the device-name field, once executeBindings has installed the
        // watcher. It copies the field's current text into model.deviceName. If the model or its
        // deviceName LiveData is null, the edit is not stored anywhere. Setting the value fires
        // the slot 4 observer, which sets bit 0x10 and schedules a pass that writes the value back
        // into the same field.
        @Override
        public void onChange() {
            // Inverse of model.deviceName.getValue()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(deviceNameEditText);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.appsflyer.android.deviceid.viewModel.MainViewModel model = mModel;
            // model.deviceName
            androidx.lifecycle.MutableLiveData<java.lang.String> modelDeviceName = null;
            // model.deviceName != null
            boolean modelDeviceNameJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelDeviceName = model.getDeviceName();

                modelDeviceNameJavaLangObjectNull = (modelDeviceName) != (null);
                if (modelDeviceNameJavaLangObjectNull) {




                    // LiveData.setValue must be called on the main thread, and text-change
                    // callbacks from the field arrive there.
                    modelDeviceName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the view tree under root and fills a 13-slot array. It finds views by
     * their binding tag or by the ids in sViewsWithIds, and the private constructor unpacks that
     * array.
     */
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 sizes the listener table, with one entry for each LiveData slot from 0 to 5. The
        // portrait layout has no inner ConstraintLayout and no Guideline, so those two arguments
        // are null here. bindings[7] to bindings[12] are the views found by id only.
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , null
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , null
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[12]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[5]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[6]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[3]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[2]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[4]
            , (android.view.View) bindings[11]
            , (android.widget.ScrollView) bindings[10]
            );
        // The tags on these views only marked them for mapBindings. They are cleared now that each
        // view is held in a field.
        this.mainIDAaid.setTag(null);
        this.mainIDAndroidId.setTag(null);
        this.mainIDGaid.setTag(null);
        this.mainIDIp.setTag(null);
        this.mainIDOaid.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.deviceNameEditText = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.deviceNameEditText.setTag(null);
        // Stores this binding on the root view so the binding can be found from that view later.
        setRootTag(root);
        // Schedules the first pass. The 0x80 bit alone is enough, because every value mask in
        // executeBindings includes it and the text watcher needs it.
        invalidateAll();
    }

    /**
     * Asks for a full refresh. 0x80 is assigned rather than ORed in, which replaces any pending
     * bits. Nothing is lost because every branch in executeBindings tests 0x80. Apart from the
     * all-ones starting value, this is the only place that bit is set, so the text watcher is
     * installed only on a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Returns true from any setModel, LiveData change or invalidateAll until executeBindings
     * zeroes the mask. It reads under the same lock the writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.model, and returns false for any other id so the caller knows this layout
     * has no such variable. A non-null value of another type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((com.appsflyer.android.deviceid.viewModel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x40, which every value mask in executeBindings contains, so the next pass re-reads and
     * re-registers all six LiveData values from the new model. A null model is allowed: the next
     * pass drops every subscription and pushes null into every view.
     */
    public void setModel(@Nullable com.appsflyer.android.deviceid.viewModel.MainViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Called when the LiveData observed in slot localFieldId emits. A true result means a bit was
     * set and a rebind is wanted, and an unknown slot returns false. Example: AAID emits, so slot
     * 1 goes to onChangeModelAAID, which ORs in 0x2.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelIP((androidx.lifecycle.LiveData<com.appsflyer.android.deviceid.network.model.IPModel>) object, fieldId);
            case 1 :
                return onChangeModelAAID((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelGAID((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelAndroidID((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelDeviceName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeModelOAID((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the LiveData value itself changed. Any other id returns false and no
     * rebind follows. The five handlers below work the same way, with bits 0x2, 0x4, 0x8, 0x10 and
     * 0x20.
     */
    private boolean onChangeModelIP(androidx.lifecycle.LiveData<com.appsflyer.android.deviceid.network.model.IPModel> ModelIP, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAAID(androidx.lifecycle.LiveData<java.lang.String> ModelAAID, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGAID(androidx.lifecycle.LiveData<java.lang.String> ModelGAID, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAndroidID(androidx.lifecycle.LiveData<java.lang.String> ModelAndroidID, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDeviceName(androidx.lifecycle.MutableLiveData<java.lang.String> ModelDeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelOAID(androidx.lifecycle.LiveData<java.lang.String> ModelOAID, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed in one locked step. A change that arrives during this pass
        // sets fresh bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelIPGetValueGetIp = null;
        java.lang.String modelAAIDValue = null;
        java.lang.String modelGAIDValue = null;
        java.lang.String modelAndroidIDValue = null;
        java.lang.String modelDeviceNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> modelOAID = null;
        androidx.lifecycle.LiveData<com.appsflyer.android.deviceid.network.model.IPModel> modelIP = null;
        java.lang.String modelOAIDValue = null;
        com.appsflyer.android.deviceid.network.model.IPModel modelIPGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelDeviceName = null;
        androidx.lifecycle.LiveData<java.lang.String> modelAAID = null;
        androidx.lifecycle.LiveData<java.lang.String> modelGAID = null;
        androidx.lifecycle.LiveData<java.lang.String> modelAndroidID = null;
        com.appsflyer.android.deviceid.viewModel.MainViewModel model = mModel;

        // 0xff covers all eight bits. With none of them set, no values are read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each value mask is its own bit plus 0x40 for the model and 0x80 for a full refresh.
            // Example: only IP emitted, so dirtyFlags is 0x1. Then 0x1 & 0xc1 is 0x1 and IP is
            // re-read, while 0x1 & 0xc2 is 0 and AAID is skipped.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (model != null) {
                        // read model.IP
                        modelIP = model.getIP();
                    }
                    // Points slot 0 at the model's current IP LiveData and drops any earlier one.
                    // When the model is null, the null passed here removes the subscription.
                    updateLiveDataRegistration(0, modelIP);


                    if (modelIP != null) {
                        // read model.IP.getValue()
                        modelIPGetValue = modelIP.getValue();
                    }

                    // The IP LiveData may hold no value yet. The card then gets null instead of an
                    // address.
                    if (modelIPGetValue != null) {
                        // read model.IP.getValue().getIp()
                        modelIPGetValueGetIp = modelIPGetValue.getIp();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (model != null) {
                        // read model.AAID
                        modelAAID = model.getAAID();
                    }
                    updateLiveDataRegistration(1, modelAAID);


                    if (modelAAID != null) {
                        // read model.AAID.getValue()
                        modelAAIDValue = modelAAID.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (model != null) {
                        // read model.GAID
                        modelGAID = model.getGAID();
                    }
                    updateLiveDataRegistration(2, modelGAID);


                    if (modelGAID != null) {
                        // read model.GAID.getValue()
                        modelGAIDValue = modelGAID.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (model != null) {
                        // read model.androidID
                        modelAndroidID = model.getAndroidID();
                    }
                    updateLiveDataRegistration(3, modelAndroidID);


                    if (modelAndroidID != null) {
                        // read model.androidID.getValue()
                        modelAndroidIDValue = modelAndroidID.getValue();
                    }
            }
            // 0xd0 is 0x10 for deviceName, plus the model and full-refresh bits.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (model != null) {
                        // read model.deviceName
                        modelDeviceName = model.getDeviceName();
                    }
                    updateLiveDataRegistration(4, modelDeviceName);


                    if (modelDeviceName != null) {
                        // read model.deviceName.getValue()
                        modelDeviceNameGetValue = modelDeviceName.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (model != null) {
                        // read model.OAID
                        modelOAID = model.getOAID();
                    }
                    updateLiveDataRegistration(5, modelOAID);


                    if (modelOAID != null) {
                        // read model.OAID.getValue()
                        modelOAIDValue = modelOAID.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc2L) != 0) {

            // The views are written under the same masks as the reads, so a view changes only when
            // its value was read in this pass. Locals left null for skipped values never reach a
            // view.
            this.mainIDAaid.setValue(modelAAIDValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            this.mainIDAndroidId.setValue(modelAndroidIDValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.mainIDGaid.setValue(modelGAIDValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.mainIDIp.setValue(modelIPGetValueGetIp);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.mainIDOaid.setValue(modelOAIDValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // An edit from the inverse listener updates the LiveData, sets 0x10 and comes back
            // through this line with the same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameEditText, modelDeviceNameGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Runs only when 0x80 is set, so the watcher is attached on a full refresh and not on
            // every model change. Without it, user edits would never reach model.deviceName.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.deviceNameEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, deviceNameTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.IP
        flag 1 (0x2L): model.AAID
        flag 2 (0x4L): model.GAID
        flag 3 (0x8L): model.androidID
        flag 4 (0x10L): model.deviceName
        flag 5 (0x20L): model.OAID
        flag 6 (0x40L): model
        flag 7 (0x80L): null
    flag mapping end*/
}
