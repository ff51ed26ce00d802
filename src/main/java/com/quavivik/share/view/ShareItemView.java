package com.quavivik.share.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavivik.share.DummyActivity;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.model.ShareModel;

/**
 * One channel item of a share panel. Once bindShareModel(model) has bound the content, a click
 * shares it on the item's channel through the relay activity. A listener set later (as
 * SharePanelView does) replaces this click.
 */
abstract class ShareItemView extends TextView {

    private final ShareChannel channel;

    public ShareModel shareModel;

    ShareItemView(Context context, AttributeSet attrs, ShareChannel channel) {
        super(context, attrs);
        this.channel = channel;
    }

    public void bindShareModel(ShareModel model) {
        shareModel = model;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DummyActivity.start(getContext(), shareModel, channel);
            }
        });
    }
}
