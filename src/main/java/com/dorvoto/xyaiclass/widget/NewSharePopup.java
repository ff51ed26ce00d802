package com.dorvoto.xyaiclass.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvoto.xyaiclass.R;

/**
 * Bottom share panel: WeChat, Moments, QQ, Weibo, QQ Zone and save to the phone. A tap closes the
 * panel and hands the action to the OnShareClickListener; a tap outside or on cancel just closes
 * it.
 */
public class NewSharePopup extends PopupWindow implements View.OnClickListener {

    public interface OnShareClickListener {
        void onShareWechat();

        void onShareMoments();

        void onShareQQ();

        void onShareSina();

        void onShareQZone();

        void onSaveToLocal();
    }

    private static final int[] ITEM_IDS = {
            R.id.new_share_wechat, R.id.new_share_moments, R.id.new_share_qq,
            R.id.new_share_sina, R.id.new_share_qzone, R.id.new_share_save
    };

    private final View panel;

    private OnShareClickListener onShareClickListener;

    /**
     * @param showMoreChannels true also shows Weibo and QQ Zone; false keeps WeChat, Moments, QQ
     *                         and save
     * @param source           the page the panel is opened from (e.g. "student_id_card")
     */
    public NewSharePopup(Context context, boolean showMoreChannels, String source) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_new_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        panel = root.findViewById(R.id.new_share_panel);
        for (int id : ITEM_IDS) {
            root.findViewById(id).setOnClickListener(this);
        }
        root.findViewById(R.id.new_share_cancel).setOnClickListener(this);
        int more = showMoreChannels ? View.VISIBLE : View.GONE;
        root.findViewById(R.id.new_share_sina).setVisibility(more);
        root.findViewById(R.id.new_share_qzone).setVisibility(more);
        // A background lets a tap outside the panel dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        onShareClickListener = listener;
    }

    public void setPanelBackgroundColor(int color) {
        panel.setBackgroundColor(color);
    }

    public void setItemTextColor(int color) {
        for (int id : ITEM_IDS) {
            ((TextView) getContentView().findViewById(id)).setTextColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        OnShareClickListener listener = onShareClickListener;
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.new_share_wechat) {
            listener.onShareWechat();
        } else if (id == R.id.new_share_moments) {
            listener.onShareMoments();
        } else if (id == R.id.new_share_qq) {
            listener.onShareQQ();
        } else if (id == R.id.new_share_sina) {
            listener.onShareSina();
        } else if (id == R.id.new_share_qzone) {
            listener.onShareQZone();
        } else if (id == R.id.new_share_save) {
            listener.onSaveToLocal();
        }
    }
}
