/*
 * Lets a view receive its presenter, whose type is the parameter T.
 */
package com.lorlenix.sdk.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
