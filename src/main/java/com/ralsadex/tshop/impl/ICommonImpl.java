/*
 * Callback pair reporting whether an action succeeded or was cancelled.
 */
package com.ralsadex.tshop.impl;

public interface ICommonImpl {
    public void Success();
    
    public void Cancel();
}
