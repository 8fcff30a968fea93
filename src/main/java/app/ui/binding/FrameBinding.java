/*
 * Inflates or wraps a FrameLayout root and finds its header child by id, so callers get typed
 * fields instead of calling findViewById. Both inflate overloads end in bind, which is where the
 * child lookup and the missing-view error happen. The root is stored in both rootLayout and
 * frameLayout, because bind passes the same view for each.
 */
package app.ui.binding;

import RalneRio.HeaderBinding;

import app.flop.ResourceIds;

import ad.detail.keys.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the frame layout holding a header view.
 */
public final class FrameBinding implements ViewBinding {
    @NonNull public final FrameLayout rootLayout;
    @NonNull public final HeaderBinding header;
    @NonNull public final FrameLayout frameLayout;

    public FrameBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout frameLayout, @NonNull HeaderBinding header) {
        this.rootLayout = rootLayout;
        this.frameLayout = frameLayout;
        this.header = header;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return rootLayout; }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater use it for layout parameters; the view
        // is added separately below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIds.LayoutIds.frame_binding_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameBinding bind(@NonNull View rootView) {
        // Throws ClassCastException before any lookup if the root is not a FrameLayout.
        FrameLayout rootLayout = (FrameLayout) rootView;
        int idHeader = ResourceIds.ViewIds.header_include;
        HeaderBinding header = ViewBindings.findChildViewById(rootView, idHeader);
        if (header == null) {
            String resourceName = rootView.getResources().getResourceName(idHeader);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        return new FrameBinding(rootLayout, rootLayout, header);
    }
}
