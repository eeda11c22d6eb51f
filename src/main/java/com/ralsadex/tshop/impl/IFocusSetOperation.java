/*
 * Supplies a focus-change listener that callers can attach to views.
 */
package com.ralsadex.tshop.impl;

import android.view.View;

public interface IFocusSetOperation {
    
    View.OnFocusChangeListener getFocusChangeListener();
    
}
