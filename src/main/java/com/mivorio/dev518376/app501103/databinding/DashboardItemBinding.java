/*
 * Wraps an inflated dashboard_item view. Its root, image and title are looked up once, in the
 * constructor, so callers use the fields instead of calling findViewById. It has no binding
 * variables or observed fields, so every data-binding hook does nothing and reports no change.
 * Callers such as ItemBindingUtilsImpl set content on the views directly.
 */
package com.mivorio.dev518376.app501103.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev518376.app501103.R;

/**
 * Binding of the layout dashboard_item, written in the form the binding compiler generates.
 */
public class DashboardItemBinding extends ViewDataBinding {
    public final ConstraintLayout itemRoot;
    public final ImageView itemImage;
    public final TextView itemTitle;

    public DashboardItemBinding(View root) {
        // Passes no binding component and no observable fields, hence null and 0.
        super(null, root, 0);
        itemRoot = (ConstraintLayout) root.findViewById(R.id.item_root);
        itemImage = (ImageView) root.findViewById(R.id.item_image);
        itemTitle = (TextView) root.findViewById(R.id.item_title);
        // Tags the root with this binding, so a data-binding lookup of the view finds this
        // binding.
        setRootTag(root);
    }

    public static DashboardItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Always inflated unattached, then added by hand only when attachToRoot is set; the
        // adapter passes false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.dashboard_item, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return new DashboardItemBinding(view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Reports every variable as unknown.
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
