/*
 * Wraps an already inflated dialog view: the constructor looks up two text views, three buttons
 * and two separator views by id once. It declares no variables and no observable fields, so every
 * binding hook is a no-op.
 */
package com.tornevan.dialog.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tornevan.dialog.R;

/** Binding of layout view_common_dialog (views by id, no variables), as data binding generates it. */
public class ViewCommonDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvMsg;
    @NonNull
    public final Button btn1;
    @NonNull
    public final View line1;
    @NonNull
    public final Button btn2;
    @NonNull
    public final View line2;
    @NonNull
    public final Button btn3;

    public ViewCommonDialogBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvTitle = root.findViewById(R.id.tv_title);
        tvMsg = root.findViewById(R.id.tv_msg);
        btn1 = root.findViewById(R.id.btn1);
        line1 = root.findViewById(R.id.line1);
        btn2 = root.findViewById(R.id.btn2);
        line2 = root.findViewById(R.id.line2);
        btn3 = root.findViewById(R.id.btn3);
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
