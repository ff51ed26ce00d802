/*
 * A debug overlay that shows log entries sent to the HJWebViewLogDispatcher singleton as a
 * scrolling list. The constructor inflates the layout, binds an adapter to mHJWebViewLogs and
 * registers a listener that appends each incoming log, refreshes the list and scrolls to the
 * newest row. The close button hides the panel, and the clear button empties the list.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivik.browser.debug.DebugPanelAdapter;
import com.quavivik.browser.debug.HJWebViewLog;
import com.quavivik.browser.debug.HJWebViewLogDispatcher;
import com.quavivik.browser.util.WebBrowserDoraemonUtils;
import com.quavivik.commbrowser.R;

import java.util.ArrayList;

public class HJWebViewDebugPanel extends LinearLayout {
    private View mLogContainerView;
    private ListView mLogListView;
    private DebugPanelAdapter debugPanelAdapter;
    /**
     * Shared by the adapter, the dispatcher listener and the clear button; each change is passed
     * back through setData and followed by notifyDataSetChanged.
     */
    private ArrayList<HJWebViewLog> mHJWebViewLogs = new ArrayList<HJWebViewLog>();

    public HJWebViewDebugPanel(Context context) {
        this(context, null);
    }

    public HJWebViewDebugPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJWebViewDebugPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the returned view is this panel and the findViewById calls
        // below search the inflated children.
        View convertView = inflater.inflate(R.layout.web_browser_debug_panel, this, true);
        mLogContainerView = convertView.findViewById(R.id.hj_web_browser_log_container);
        mLogListView = convertView.findViewById(R.id.log_list_view);
        View debugPanelCloseImageView = convertView.findViewById(R.id.debug_panel_close_image_view);
        View debugPanelClearImageView = convertView.findViewById(R.id.debug_panel_clear_image_view);
        // The adapter is set before the listener is registered, so a log that arrives right away
        // already has a list to show it.
        debugPanelAdapter = new DebugPanelAdapter(context, mHJWebViewLogs);
        mLogListView.setAdapter(debugPanelAdapter);
        HJWebViewLogDispatcher.getInstance().setListener(new HJWebViewLogDispatcher.Listener() {
            @Override
            public void sendDebugInfo(HJWebViewLog log) {
                mHJWebViewLogs.add(log);
                debugPanelAdapter.setData(mHJWebViewLogs);
                debugPanelAdapter.notifyDataSetChanged();
                // Scrolls to the last index, e.g. three logs give position 2.
                mLogListView.smoothScrollToPosition(mHJWebViewLogs.size() - 1);
            }
        });
        WebBrowserDoraemonUtils.setOnDoraemonStateListener();
        //关闭按钮
        debugPanelCloseImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; the listener stays registered, so logs keep collecting
                // while it is hidden.
                HJWebViewDebugPanel.this.setVisibility(View.GONE);
            }
        });
        //清空列表按钮
        debugPanelClearImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mHJWebViewLogs.clear();
                debugPanelAdapter.setData(mHJWebViewLogs);
                debugPanelAdapter.notifyDataSetChanged();
            }
        });
    }

}
