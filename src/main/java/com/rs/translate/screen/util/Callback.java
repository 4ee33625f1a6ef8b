package com.rs.translate.screen.util;

/**
 * Generic callback.
 */
public interface Callback<T> {
    /**
     * Callback function
     * @param data Data that passed to callback
     * @return whether consume this callback
     */
    boolean onCallback(T data);
}
