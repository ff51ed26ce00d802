/*
 * Binds four view fields of the activity and its back-button click to views looked up by integer
 * id in the given source, and clears those fields again in unbind.
 */
package com.dorvoto.xyaiclass.web;

import android.view.View;

public class ImageShareableWebActivity$$ViewBinder<T extends com.dorvoto.xyaiclass.web.ImageShareableWebActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView does not hand back null for a missing id, so a layout without any of
        // these views stops binding at that lookup.
        view = finder.findRequiredView(source, 2131296632, "field 'popupPlaceHolder'");
        target.popupPlaceHolder = finder.castView(view, 2131296632, "field 'popupPlaceHolder'");
        view = finder.findRequiredView(source, 2131297124, "field 'container'");
        target.container = view;
        view = finder.findRequiredView(source, 2131297125, "field 'rlTitleBar'");
        target.rlTitleBar = view;
        view = finder.findRequiredView(source, 2131297385, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, 2131297385, "field 'tvTitle'");
        view = finder.findRequiredView(source, 2131296711, "method 'onBackClick'");
        // Clicks on the back view go through the debouncing listener to onBackClick, which
        // finishes the activity.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onBackClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the four fields are cleared here, and the click listener set in bind stays on its
        // view.
        target.popupPlaceHolder = null;
        target.container = null;
        target.rlTitleBar = null;
        target.tvTitle = null;
    }
}
