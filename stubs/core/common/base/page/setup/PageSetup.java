// Stand-in for the base library's PageSetup: the common per-page window setup; nothing is needed
// here.
package core.common.base.page.setup;

import android.app.Activity;

public class PageSetup {
    public static void apply(Activity activity) {
    }
}
