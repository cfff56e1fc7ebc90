/*
 * Inflates the fragment_funds layout and keeps typed references to its toolbar, two lists and
 * numpad, looked up by id once in the constructor. The root CoordinatorLayout is exposed both as
 * coordinator and through getRoot, and both are the same view.
 */
package com.selvelor.mobile.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import fundsresources.R;
import se.selvelor.android.styleguide.lib.view.SGNumpadView;
import se.selvelor.android.styleguide.lib.view.atoms.SGAMaterialToolbar;

/**
 * Typed references to the fragment_funds layout: a funds step's toolbar, its component and document lists and the
 * numpad.
 */
public final class FragmentFundsBinding {
    @NonNull
    private final CoordinatorLayout root;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final SGAMaterialToolbar toolbar;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final RecyclerView documents;
    @NonNull
    public final SGNumpadView numpad;

    /**
     * Private, so instances come from inflate, which passes in the freshly inflated root.
     */
    private FragmentFundsBinding(@NonNull CoordinatorLayout root) {
        this.root = root;
        coordinator = root;
        toolbar = root.findViewById(R.id.toolbar);
        list = root.findViewById(R.id.list);
        documents = root.findViewById(R.id.documents);
        numpad = root.findViewById(R.id.numpad);
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFundsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The cast needs the layout's root to be a CoordinatorLayout. With attachToParent true and
        // a non-null parent, LayoutInflater returns the parent instead, so the parent must then be
        // a CoordinatorLayout too.
        return new FragmentFundsBinding((CoordinatorLayout) inflater.inflate(R.layout.fragment_funds, parent, attachToParent));
    }
}
