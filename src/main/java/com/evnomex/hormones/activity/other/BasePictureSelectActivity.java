/*
 * Runs the picture flow for subclasses. The photo dialog calls onCameraSelected or
 * onGallerySelected. The result returns through onActivityResult, passes through crop, and ends in
 * selectPicture, which decodes cropUri's file and calls the listener. sourceUri carries the picked
 * image from crop to selectPicture, so the fallback copy knows what to read. The camera waits for
 * the runtime permission, and a grant resumes the flow in onRequestPermissionsResult.
 */
package com.evnomex.hormones.activity.other;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.evnomex.hormones.R;
import com.evnomex.hormones.widget.PhotoPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of screens that pick a picture. The camera writes to photoPath, the gallery gives a uri;
 * either one is cropped into cropUri, decoded and handed to the PictureSelectListener.
 * Subclasses set photoPath, cropUri, photoDialog and the listener in initPictureSelect.
 */
public abstract class BasePictureSelectActivity extends BaseActivity implements PhotoPickerDialog.PhotoPickerListener {

    /**
     * Request codes; 0 (login) and 3 (area) belong to the subclass.
     */
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_GALLERY = 11;
    private static final int REQUEST_CROP = 12;
    private static final int REQUEST_CAMERA_PERMISSION = 13;

    /**
     * file: uri the picture ends up in.
     */
    protected Uri cropUri;
    /**
     * File the camera writes the photo to.
     */
    protected String photoPath;
    /**
     * Must be set in initPictureSelect before showPhotoDialog runs, since show is called on it
     * directly.
     */
    protected PhotoPickerDialog photoDialog;
    /**
     * May stay null; a picked picture is then decoded but nobody is told.
     */
    private PictureSelectListener pictureSelectListener;
    /**
     * The photo or gallery picture being cropped.
     */
    private Uri sourceUri;

    /**
     * Hands setup to the subclass, which is where cropUri, photoPath, photoDialog and the listener
     * get their values.
     */
    @Override
    protected void initData() {
        initPictureSelect();
    }

    protected abstract void initPictureSelect();

    protected void showPhotoDialog() {
        photoDialog.show();
    }

    public void setPictureSelectListener(PictureSelectListener pictureSelectListener) {
        this.pictureSelectListener = pictureSelectListener;
    }

    @Override
    public void onCameraSelected() {
        // Below API 23 the permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The camera then opens from onRequestPermissionsResult when the request with this
            // code comes back granted.
            requestPermissionWithRationale(Manifest.permission.CAMERA, getString(R.string.camera_rationale),
                    REQUEST_CAMERA_PERMISSION);
        } else {
            openCamera();
        }
    }

    @Override
    public void onGallerySelected() {
        // ACTION_PICK on the external images collection returns the chosen picture's content uri
        // in the result intent's data.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request gives an empty array. Only the first result is read because one
        // permission was asked for. A denial stops the flow with no message.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * photoPath as a content: uri of the app's FileProvider, since a file: uri may not leave the
     * app from API 24 on.
     */
    private Uri getPhotoUri() {
        return FileProvider.getUriForFile(activity, getPackageName() + ".fileprovider", new File(photoPath));
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to the uri instead of returning
        // a thumbnail, and the write grant lets it write through the FileProvider uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Crops source into cropUri with the system crop screen; without one, the picture is taken as
     * it is.
     */
    private void crop(Uri source) {
        sourceUri = source;
        // Clears the previous crop output so that selectPicture's length check reflects only this
        // crop.
        new File(cropUri.getPath()).delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The crop app needs read access when the source is a content: uri, such as the
        // FileProvider photo uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Equal aspect values of 1 ask for a square crop. With return-data false, the bitmap is
        // not put in the result intent and is written to cropUri instead.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // resolveActivity returns null when no installed app handles the crop action, and the
        // uncropped source is then used directly.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            selectPicture();
        }
    }

    /**
     * Copies the source into cropUri's file when the crop wrote nothing there, then decodes it and
     * tells the listener.
     */
    private void selectPicture() {
        File cropFile = new File(cropUri.getPath());
        // A missing file also has length 0, so this covers both a crop that wrote an empty file
        // and one that wrote nothing.
        if (cropFile.length() == 0) {
            try (InputStream in = getContentResolver().openInputStream(sourceUri);
                 OutputStream out = new FileOutputStream(cropFile)) {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                // On a copy failure the error's message is shown and the listener is not called.
                showToast(e.getMessage());
                return;
            }
        }
        // decodeFile returns null for a file that is not a decodable image, and the listener is
        // then skipped.
        Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getPath());
        if (bitmap != null && pictureSelectListener != null) {
            pictureSelectListener.onPictureSelected(cropUri, bitmap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen ends the flow here with no callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // With EXTRA_OUTPUT set, the camera may return no data, so the photo is read back
                // from the uri it was told to write to.
                crop(getPhotoUri());
                break;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    crop(data.getData());
                }
                break;
            case REQUEST_CROP:
                // The crop's result intent is ignored; the output is read from cropUri.
                selectPicture();
                break;
        }
    }

    /**
     * Called on the main thread, either after the crop screen returns or directly from crop when
     * no crop app exists.
     */
    public interface PictureSelectListener {
        void onPictureSelected(Uri uri, Bitmap bitmap);
    }
}
