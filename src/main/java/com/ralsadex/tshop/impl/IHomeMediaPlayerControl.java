package com.ralsadex.tshop.impl;

/**
 * Player control that exposes only stopping the current player.
 */
public interface IHomeMediaPlayerControl {
    /**
     * Stops the current player.
     */
    void stop();
    
}
