/*
 * Base for data-bound fragments: subclasses supply the layout resource and two hooks, while this
 * class creates and holds the binding.
 */
package com.syvavel.dzzq.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutRes() through data binding, calls onInit() with the new binding and
 * onViewReady() once the view is created.
 */
abstract class BaseFragment<T : ViewDataBinding> : Fragment() {
    /**
     * Null until onCreateView runs; nothing here clears it afterwards.
     */
    var binding: T? = null

    abstract fun getLayoutRes(): Int

    abstract fun onInit()

    abstract fun onViewReady()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is set before onInit runs, so subclasses may read it there; the container is
        // passed only for layout parameters, and the view is not attached to it.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false)
        onInit()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }
}
