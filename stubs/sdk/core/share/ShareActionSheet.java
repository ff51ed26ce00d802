// Stand-in for the core SDK's half-screen share sheet: a dialog holding the share module's
// SharePanelView with the model, config and title; the panel's cancel closes it.
package sdk.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;

import com.quavivik.share.ShareConfig;
import com.quavivik.share.SharePanelView;
import com.quavivik.share.model.ShareModel;

public class ShareActionSheet extends Dialog {
    public final SharePanelView panel;

    public ShareActionSheet(Activity activity, ShareModel model, ShareConfig config) {
        super(activity);
        panel = new SharePanelView(activity, null);
        panel.setShareContent(activity, model);
        panel.setShareConfig(config);
        panel.setOnCancelListener(this::dismiss);
        setContentView(panel);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setTitle(CharSequence title) {
        panel.setShareTitle(title);
    }
}
