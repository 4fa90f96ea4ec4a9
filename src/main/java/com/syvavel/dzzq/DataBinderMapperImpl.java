/*
 * Maps layout ids to binding classes for data binding. Only rcdk_fragment_main has a binding, and
 * BR.vm is the only variable id with a name.
 */
package com.syvavel.dzzq;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvavel.dzzq.databinding.RcdkFragmentMainBinding;

/**
 * The app's layout-id to binding-class map, as the data-binding compiler writes it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id gives null.
        return layoutId == R.layout.rcdk_fragment_main ? new RcdkFragmentMainBinding(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Gives null for every multi-view request.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Gives 0 for every tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Any other id gives null.
        return id == BR.vm ? "vm" : null;
    }
}
