/*
 * Gives typed access to an inflated image layout: a ConstraintLayout root and one
 * AppCompatImageView found by the image_view id. Both inflate overloads delegate to bind, which
 * fails fast when the child is absent.
 */
package app.ui.binding;

import app.flop.ResourceIds;

import ad.detail.keys.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the image layout.
 */
public final class ImageBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final AppCompatImageView imageView;

    public ImageBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView imageView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching the view; when attachToParent is
        // true the view is added here, so parent must then be non-null.
        View root = inflater.inflate(ResourceIds.LayoutIds.image_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageBinding bind(@NonNull View rootView) {
        int idImageView = ResourceIds.ViewIds.image_view;
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, idImageView);
        if (imageView == null) {
            String resourceName = rootView.getResources().getResourceName(idImageView);
            // The message ends with the full resource name from getResourceName, which itself
            // throws if the id is unknown to the view's resources.
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        // The root is cast only after the child is found, so a missing view is reported before a
        // wrong root type.
        return new ImageBinding((ConstraintLayout) rootView, imageView);
    }
}
