package cn.melvirio.wximageselector.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.melvirio.wximageselector.R;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

/**
 * A grid of picked photos (file paths, or URLs of photos already online) followed by an "add"
 * cell while fewer than the maximum (ppg_maxCount, 9 by default) are held. The add cell (or
 * {@link #uploadPics()}) opens the system picker (ACTION_GET_CONTENT, image/*, several allowed)
 * for a result on the image loader's request code; the host's onActivityResult hands the reply to
 * {@link #addData(Intent)}, which turns the returned URIs into file paths. A photo cell opens the
 * full-screen viewer; its delete button (R.id.iv_photo_delete) removes it.
 * Item layouts (the loader's getLayoutId()) hold R.id.iv_photo and may hold R.id.iv_photo_delete.
 * The grid is as tall as all its rows, so it can sit in a scrolling page.
 */
public class PhotoPickerGridView extends GridView {

    private final ArrayList<String> photoPaths = new ArrayList<String>();
    private int maxCount;
    private int defaultAddRes = R.drawable.af_photo_add;
    private DefaultPhotoPickerImageLoader imageLoader;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public PhotoPickerGridView(Context context) {
        this(context, null);
    }

    public PhotoPickerGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defSpacing = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoPickerGridView);
        maxCount = a.getInt(R.styleable.PhotoPickerGridView_ppg_maxCount, 9);
        setNumColumns(a.getInt(R.styleable.PhotoPickerGridView_ppg_columns, 3));
        int spacing = a.getDimensionPixelSize(R.styleable.PhotoPickerGridView_ppg_spacing, defSpacing);
        a.recycle();
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setImageLoader(DefaultPhotoPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        adapter.notifyDataSetChanged();
    }

    /** Picture of the "add" cell. */
    public void setDefaultAddRes(int defaultAddRes) {
        this.defaultAddRes = defaultAddRes;
        adapter.notifyDataSetChanged();
    }

    /** The photos held, in order (a copy). */
    public ArrayList<String> getPhotoPaths() {
        return new ArrayList<String>(photoPaths);
    }

    /** Appends photos up to the maximum; the rest are dropped. */
    public void addPhotos(ArrayList<String> photos) {
        if (photos != null) {
            for (String photo : photos) {
                if (photoPaths.size() >= maxCount) {
                    break;
                }
                if (photo != null && photo.length() > 0) {
                    photoPaths.add(photo);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens the system picker for as many photos as still fit. */
    public void uploadPics() {
        int remaining = maxCount - photoPaths.size();
        if (remaining <= 0) {
            Toast.makeText(getContext(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, remaining > 1);
        activity.startActivityForResult(intent, imageLoader == null ? 1 : imageLoader.getRequestCode());
    }

    /** Takes the picker's reply: one URI in getData() and/or several in getClipData(). */
    public void addData(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < uris.size(); i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) {
                paths.add(path);
            }
        }
        addPhotos(paths);
    }

    /**
     * A file URI gives its path; a content URI gives the media file behind it when there is one,
     * else a copy of its bytes in the app's cache.
     */
    private String toPath(Uri uri, int index) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if (!"content".equals(scheme)) {
            return null;
        }
        Context context = getContext();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // No media column: copied below.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File dir = new File(context.getCacheDir(), "photo_picker");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoPaths.size() + (photoPaths.size() < maxCount ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < photoPaths.size() ? photoPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int layoutId = imageLoader == null ? R.layout.af_item_photo_picker : imageLoader.getLayoutId();
            View view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            View iv_delete = view.findViewById(R.id.iv_photo_delete);
            if (position < photoPaths.size()) {
                String path = photoPaths.get(position);
                if (imageLoader != null) {
                    imageLoader.loadImage(path, iv_photo);
                }
                iv_photo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(getContext(), ShowBigImageListActivity.class)
                                .putExtra("page", position)
                                .putStringArrayListExtra("images", getPhotoPaths()));
                    }
                });
                if (iv_delete != null) {
                    iv_delete.setVisibility(VISIBLE);
                    iv_delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPaths.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                iv_photo.setImageResource(defaultAddRes);
                iv_photo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadPics();
                    }
                });
                if (iv_delete != null) {
                    iv_delete.setVisibility(GONE);
                }
            }
            return view;
        }
    }

    /**
     * Loads a photo into a cell and names the picker's request code; the cell layout may be
     * replaced too.
     */
    public abstract static class DefaultPhotoPickerImageLoader {

        public abstract void loadImage(String path, ImageView imageView);

        /** Request code of the picker; the host's onActivityResult passes that reply to addData. */
        public int getRequestCode() {
            return 1;
        }

        public int getLayoutId() {
            return R.layout.af_item_photo_picker;
        }
    }
}
