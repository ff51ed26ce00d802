// Stand-in for the web container's DebugPanelAdapter: a ListView adapter showing web log entries
// as one line of text each.
package com.quavivik.browser.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DebugPanelAdapter extends BaseAdapter {
    private final Context context;
    private List<HJWebViewLog> data;

    public DebugPanelAdapter(Context context, List<HJWebViewLog> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<HJWebViewLog>() : data;
    }

    public void setData(List<HJWebViewLog> data) {
        this.data = data == null ? new ArrayList<HJWebViewLog>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HJWebViewLog getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).getMessage());
        return view;
    }
}
