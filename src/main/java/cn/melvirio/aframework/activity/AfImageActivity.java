package cn.melvirio.aframework.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.utils.AtyUtils;

import com.anthonycr.grant.PermissionsResultAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen that takes a picture from the camera or the album. dialogUpload.showDialog() offers
 * both; onUploadImg(1) takes a photo, onUploadImg(2) picks one from the album. The picture arrives
 * in getImageBitmap(uri, path, bitmap) (path is a local file); the screen may then crop it and
 * turn the result into a bitmap with uriToBitmap, and the bitmap into a file with bitmapToFile.
 */
public abstract class AfImageActivity<P extends BasePresenter> extends AfActivity<P> {

    protected static final int REQUEST_CODE_CAMERA = 0xAF1;
    protected static final int REQUEST_CODE_ALBUM = 0xAF2;

    protected UploadDialog dialogUpload = new UploadDialog();

    /** A picture was taken or picked. */
    public abstract void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap);

    /** The bitmap of the screen's own result (a crop). */
    public abstract void getImageBitmap(Bitmap imageBitmap);

    /** 1: take a photo; 2: pick one from the album; other values do nothing. */
    public void onUploadImg(int type) {
        if (type == 1) {
            selectPicFromCamera();
        } else if (type == 2) {
            selectPicFromAlbum();
        }
    }

    public void selectPicFromCamera() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    AtyUtils.showShort(mActivity, "没有可用的相机", false);
                }
            }

            @Override
            public void onDenied(String permission) {
                AtyUtils.showShort(mActivity, "请开启相机权限", false);
            }
        });
    }

    public void selectPicFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            // The camera hands back its picture in the "data" extra; it is kept as a file.
            Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
            if (extra instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) extra;
                File file = bitmapToFile(bitmap);
                if (file != null) {
                    getImageBitmap(Uri.fromFile(file), file.getPath(), bitmap);
                }
            }
        } else if (requestCode == REQUEST_CODE_ALBUM && data.getData() != null) {
            Uri uri = data.getData();
            Bitmap bitmap = uriToBitmap(this, uri);
            String path = getPath(uri);
            if (path == null && bitmap != null) {
                File file = bitmapToFile(bitmap);
                path = file == null ? null : file.getPath();
            }
            getImageBitmap(uri, path, bitmap);
        }
    }

    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The picture at uri, scaled down to at most about 1280 pixels a side; null if unreadable.
     */
    public Bitmap uriToBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return decode(context, uri, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the bitmap as a JPEG into the cache folder; null if it cannot be written.
     */
    public File bitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Offers "拍照" and "从相册选择"; the choice goes to onUploadImg (1 or 2).
     */
    public class UploadDialog {

        public void showDialog() {
            new AlertDialog.Builder(AfImageActivity.this)
                    .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onUploadImg(which + 1);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
