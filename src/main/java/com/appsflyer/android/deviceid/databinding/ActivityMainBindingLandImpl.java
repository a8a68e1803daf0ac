/*
 * Binds the landscape variant of the main layout to a MainViewModel, filling five card views and a
 * text field from six model LiveData values. The text field also writes user edits back into the
 * model's device-name LiveData. Each requested update sets a bit in mDirtyFlags under this
 * object's lock and asks for a rebind. executeBindings consumes those bits, reads only the
 * affected values, re-subscribes to the matching LiveData and updates the views. The slot indices
 * 0 to 5 used for subscriptions line up with the switch in onFieldChange.
 */
package com.appsflyer.android.deviceid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.android.deviceid.BR;
import com.appsflyer.android.deviceid.R;

public class ActivityMainBindingLandImpl extends ActivityMainBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views reached by id only, with their array positions 7 to 14. The landscape layout
     * adds an inner ConstraintLayout at 9 and a Guideline at 13, so mapBindings is asked for 15
     * slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_main, 7);
        sViewsWithIds.put(R.id.imageView, 8);
        sViewsWithIds.put(R.id.constraintLayout, 9);
        sViewsWithIds.put(R.id.device_name, 10);
        sViewsWithIds.put(R.id.main_LAY_idsScroll, 11);
        sViewsWithIds.put(R.id.main_LAY_ids, 12);
        sViewsWithIds.put(R.id.guideline2, 13);
        sViewsWithIds.put(R.id.main_FAB_share, 14);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    /**
     * Two-way device-name field. The listener below reads it, and executeBindings writes into it.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText deviceNameEditText;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener deviceNameTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fired on each text change after executeBindings attaches the watcher. It pushes the
        // field's text into model.deviceName, and the edit is dropped when either the model or
        // that LiveData is null. The new value notifies slot 4, which marks 0x10, so a later pass
        // sets the field to the text it already holds.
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




                    // LiveData.setValue is a main-thread call, and the text watcher delivers its
                    // callbacks on that thread.
                    modelDeviceName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Builds the 15-entry view array from root, using binding tags for slots 0 to 6 and
     * sViewsWithIds for the rest, then hands it to the private constructor.
     */
    public ActivityMainBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six LiveData slots are observed. Unlike the portrait binding, every view argument is
        // non-null here, because this layout contains the inner ConstraintLayout at bindings[9]
        // and the Guideline at bindings[13].
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[5]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[6]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[3]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[2]
            , (com.appsflyer.android.deviceid.AdvertisingCard) bindings[4]
            , (android.view.View) bindings[12]
            , (android.widget.ScrollView) bindings[11]
            );
        // Each of these views is now kept in a field, so the tags that let mapBindings locate them
        // are removed.
        this.mainIDAaid.setTag(null);
        this.mainIDAndroidId.setTag(null);
        this.mainIDGaid.setTag(null);
        this.mainIDIp.setTag(null);
        this.mainIDOaid.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.deviceNameEditText = (com.google.android.material.textfield.TextInputEditText) bindings[1];
        this.deviceNameEditText.setTag(null);
        // Attaches this binding to the root so it can later be retrieved from that view.
        setRootTag(root);
        // The first pass needs only bit 0x80, since every read and write branch and the watcher
        // installation check it.
        invalidateAll();
    }

    /**
     * Overwrites the mask with 0x80 instead of adding to it. This is harmless because each branch
     * in executeBindings also fires on 0x80. Besides the initial all-ones value, this method is
     * the sole source of that bit, which is what installs the text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Pending means any bit is set. The bits stay set from the time a change is recorded until
     * executeBindings clears them, and they are read under the writers' lock.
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
     * BR.model is the only variable this layout has. Other ids leave everything unchanged and
     * report false. Passing an object that is not a MainViewModel throws ClassCastException at the
     * cast.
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
     * Bit 0x40 is part of all six value masks, so swapping the model forces every value to be
     * fetched and re-subscribed on the next pass. With a null model, that pass unsubscribes each
     * slot and sets every card and the text field to null.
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
     * The localFieldId is the slot given to updateLiveDataRegistration. Example: OAID emits on
     * slot 5, so onChangeModelOAID ORs in 0x20 and returns true, which requests a rebind. Slots
     * outside 0 to 5 return false.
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
     * Only fieldId 0, a change of the LiveData value, marks work. Other ids return false with no
     * rebind. The remaining handlers differ only in the bit they set.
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
        // Taking and clearing the mask under the lock means an update that arrives mid-pass is
        // recorded in new bits for the next pass, not wiped by this one.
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

        // Skips all reads when no bit from 0x1 to 0x80 is set.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is 0x1 for IP, 0x40 for the model and 0x80 for full refresh. Example: a new
            // model gives dirtyFlags 0x40, and 0x40 & 0xc1 is nonzero, so IP is read. The same
            // holds for every other mask.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (model != null) {
                        // read model.IP
                        modelIP = model.getIP();
                    }
                    // Moves the slot 0 observer onto whatever IP LiveData the model returns now. A
                    // null here, from a null model, leaves slot 0 unobserved.
                    updateLiveDataRegistration(0, modelIP);


                    if (modelIP != null) {
                        // read model.IP.getValue()
                        modelIPGetValue = modelIP.getValue();
                    }

                    // Until an IP object arrives, the card is set to null.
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
            // 0xd0 combines the deviceName bit 0x10 with the model and full-refresh bits.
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

            // These writes repeat the read masks. A view is touched only if its value was fetched
            // in this pass, so unread null locals are never applied.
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

            // A user edit routed through the inverse listener updates the LiveData, which marks
            // 0x10 and returns here carrying the same text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deviceNameEditText, modelDeviceNameGetValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {

            // Guarded by 0x80 alone, so the watcher is attached on full refreshes and not on model
            // swaps. If it is removed, typed text never reaches model.deviceName.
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
