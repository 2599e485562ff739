/*
 * createView inflates layout_photo_picker and gives both rows one listener that branches on view
 * id, as GenderPickerDialog does. Unlike that dialog, there is no show(Activity) guard, so callers
 * use show() directly.
 */
package com.evnomex.hormones.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.dialog.BaseDialog;

/**
 * Asks whether to take a photo with the camera or pick one from the gallery; show() opens it. A
 * choice dismisses the dialog before the listener is told.
 */
public class PhotoPickerDialog extends BaseDialog {
    private PhotoPickerListener listener;

    public PhotoPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleRes() {
        return 0;
    }

    @Override
    protected View createView() {
        // Inflated with no parent, using the context field from BaseDialog for the inflater.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_photo_picker, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses even when no listener is set, so a tap always closes the dialog.
                dismiss();
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.tv_photo_camera) {
                    listener.onCameraSelected();
                } else {
                    listener.onGallerySelected();
                }
            }
        };
        // Only these two views get the listener, so the id check above has two cases in practice.
        rootView.findViewById(R.id.tv_photo_camera).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_photo_gallery).setOnClickListener(clickListener);
        return rootView;
    }

    public void setPhotoPickerListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    public interface PhotoPickerListener {
        void onCameraSelected();

        void onGallerySelected();
    }
}
