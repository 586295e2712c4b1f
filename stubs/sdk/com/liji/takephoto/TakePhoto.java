// Stand-in for liji's TakePhoto: offers the camera or the gallery through the platform intents and answers the path
// of a local copy of the picked image.
package com.liji.takephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhoto {

    private static final int CAMERA = 1;
    private static final int GALLERY = 2;

    private final Activity activity;
    private onPictureSelected onPictureSelected;

    public TakePhoto(Activity activity) {
        this.activity = activity;
    }

    public void setOnPictureSelected(onPictureSelected onPictureSelected) {
        this.onPictureSelected = onPictureSelected;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(which == 0 ? CAMERA : GALLERY);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 由一个不可见的 Fragment 接收结果，调用方不必转发 onActivityResult */
    private void start(int requestCode) {
        ResultFragment fragment = new ResultFragment();
        fragment.takePhoto = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "takephoto").commitNow();
        if (requestCode == CAMERA) {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
        } else {
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
        }
    }

    private void picked(int requestCode, Intent data) {
        File file = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == CAMERA) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (onPictureSelected != null) {
            onPictureSelected.select(file.getAbsolutePath());
        }
    }

    public interface onPictureSelected {
        void select(String path);
    }

    public static class ResultFragment extends Fragment {

        TakePhoto takePhoto;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (takePhoto != null && resultCode == Activity.RESULT_OK && data != null) {
                takePhoto.picked(requestCode, data);
            }
        }
    }
}
