/*
 * Contract for building a View from an integer kind chosen by the caller.
 */
package com.calrara.driver.dao;

import android.view.View;

public interface IViewFactory {
    View createView(int kind);
}
