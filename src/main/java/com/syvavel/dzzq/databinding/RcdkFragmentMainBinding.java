/*
 * Binds the main fragment layout. The constructor looks up four views by id once, and the view
 * model arrives through setVm or setVariable. Setting it marks the binding dirty and requests a
 * rebind. executeBindings then only clears the flag and writes nothing to the views.
 */
package com.syvavel.dzzq.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syvavel.dzzq.BR;
import com.syvavel.dzzq.R;
import com.syvavel.dzzq.view.custom.LoadingView;
import com.syvavel.dzzq.viewmodel.MainCategoryViewModel;

/**
 * Binding for layout rcdk_fragment_main, written as the data-binding compiler writes it.
 */
public class RcdkFragmentMainBinding extends ViewDataBinding {
    public final TextView rightBtn;
    public final TextView presentBtn;
    public final LoadingView loadingview;
    public final FrameLayout fmLayout;
    private MainCategoryViewModel mVm;
    /**
     * Starts true, so hasPendingBindings reports pending work until the first executeBindings.
     */
    private boolean dirty = true;

    public RcdkFragmentMainBinding(Object bindingComponent, View root) {
        // Zero local observable fields, which matches onFieldChange returning false for every
        // change.
        super(bindingComponent, root, 0);
        rightBtn = root.findViewById(R.id.right_btn);
        presentBtn = root.findViewById(R.id.present_btn);
        loadingview = root.findViewById(R.id.loadingview);
        fmLayout = root.findViewById(R.id.fm_layout);
        // Tags the root view so the binding can be found from it later.
        setRootTag(root);
    }

    public MainCategoryViewModel getVm() {
        return mVm;
    }

    public void setVm(MainCategoryViewModel vm) {
        mVm = vm;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for any id other than BR.vm and leaves mVm unchanged.
        if (variableId != BR.vm) {
            return false;
        }
        // A value of another type throws ClassCastException. Null passes through and clears the
        // view model.
        setVm((MainCategoryViewModel) value);
        return true;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a rebind does here.
        dirty = false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        // Schedules executeBindings, which then resets dirty to false.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
