/*
 * Binds an inflated item layout to typed fields: a ConstraintLayout root and nine children, among
 * them a check box, an image, a nested RecyclerView, a TypefaceTextView and two text views. The
 * inflate overloads inflate item_layout and pass the root to bind, which resolves every child by
 * its id from ResourceIds.ViewIds. Lookups run in a fixed order, and the first missing child ends
 * the call with a NullPointerException, so later children are not checked. A binding is built only
 * once all nine are found.
 */
package app.ui.binding;

import RalneRio.TypefaceTextView;

import app.flop.ResourceIds;

import ad.detail.keys.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item layout.
 */
public final class ItemBinding implements ViewBinding {
    /**
     * When built by bind, each field holds a view that was found under the root.
     */
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final Barrier barrier;
    @NonNull public final AppCompatCheckBox checkBox;
    @NonNull public final FrameLayout frameLayout;
    /**
     * Looked up by image_view_item, a different id from the image_view used by ImageBinding.
     */
    @NonNull public final AppCompatImageView imageView;
    @NonNull public final RecyclerView recyclerView;
    /**
     * Looked up by the secondary_content id.
     */
    @NonNull public final TypefaceTextView contentInclude;
    @NonNull public final AppCompatTextView titleText;
    @NonNull public final AppCompatTextView subtitleText;
    @NonNull public final View divider;

    /**
     * Stores the views as given without checks; use bind to get the null checks.
     */
    public ItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull Barrier barrier, @NonNull AppCompatCheckBox checkBox, @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TypefaceTextView contentInclude, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText, @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.contentInclude = contentInclude;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /**
     * Inflates without a parent, so the layout root's XML layout parameters are not applied
     * against any container.
     */
    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so that the returned view is the layout root itself rather than
        // the parent; when the flag is true the root is added here, which requires a non-null
        // parent.
        View root = inflater.inflate(ResourceIds.LayoutIds.item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        // All ids are read up front, and the lookups below use them in the same order.
        int idBarrier = ResourceIds.ViewIds.barrier;
        int idCheckBox = ResourceIds.ViewIds.check_box;
        int idFrameLayout = ResourceIds.ViewIds.frame_layout;
        int idImageView = ResourceIds.ViewIds.image_view_item;
        int idRecyclerView = ResourceIds.ViewIds.recycler_view;
        int idContentInclude = ResourceIds.ViewIds.secondary_content;
        int idTitleText = ResourceIds.ViewIds.title_text;
        int idSubtitleText = ResourceIds.ViewIds.subtitle_text;
        int idDivider = ResourceIds.ViewIds.divider;
        // findChildViewById searches below rootView and returns null when no matching view exists,
        // which the check after it turns into an exception.
        Barrier barrier = ViewBindings.findChildViewById(rootView, idBarrier);
        if (barrier == null) {
            String resourceName = rootView.getResources().getResourceName(idBarrier);
            // The message is the lookupKey result followed by the resource name of the missing id,
            // so the error names which child was absent.
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, idCheckBox);
        if (checkBox == null) {
            String resourceName = rootView.getResources().getResourceName(idCheckBox);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, idFrameLayout);
        if (frameLayout == null) {
            String resourceName = rootView.getResources().getResourceName(idFrameLayout);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, idImageView);
        if (imageView == null) {
            String resourceName = rootView.getResources().getResourceName(idImageView);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, idRecyclerView);
        if (recyclerView == null) {
            String resourceName = rootView.getResources().getResourceName(idRecyclerView);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        TypefaceTextView contentInclude = ViewBindings.findChildViewById(rootView, idContentInclude);
        if (contentInclude == null) {
            String resourceName = rootView.getResources().getResourceName(idContentInclude);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        // titleText and subtitleText are both AppCompatTextView, so swapping their ids would still
        // bind without error.
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, idTitleText);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(idTitleText);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, idSubtitleText);
        if (subtitleText == null) {
            String resourceName = rootView.getResources().getResourceName(idSubtitleText);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        // divider is typed as a plain View, so any view type with this id is accepted.
        View divider = ViewBindings.findChildViewById(rootView, idDivider);
        if (divider == null) {
            String resourceName = rootView.getResources().getResourceName(idDivider);
            throw new NullPointerException(StringDecoder.lookupKey("","").concat(resourceName));
        }
        // The cast of rootView comes last, so a root that is not a ConstraintLayout fails only
        // after all children are found.
        return new ItemBinding((ConstraintLayout) rootView, barrier, checkBox, frameLayout, imageView, recyclerView, contentInclude, titleText, subtitleText, divider);
    }
}
