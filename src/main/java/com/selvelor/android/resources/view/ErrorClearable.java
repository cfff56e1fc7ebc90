package com.selvelor.android.resources.view;

/**
 * 
 * Defines a component that has a possibility to display an error message and clear that error message on demand.
 * 
 * 
 */
public interface ErrorClearable {

    /**
     * Implementations hide any shown error; InputTextView does this by setting the error text to
     * null.
     */
    void clearError();
}
