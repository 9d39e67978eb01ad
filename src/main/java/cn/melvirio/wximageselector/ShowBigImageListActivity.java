package cn.melvirio.wximageselector;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cn.melvirio.aframework.adapter.ZmImageAdapter;

/**
 * Shows pictures full screen, one per page, starting at a given one.
 * Extras: "images" (ArrayList of String: URLs or file paths), "page" (int, start index, default 0).
 * The bottom line reads "n/total"; a tap on the picture closes the viewer. With no pictures it
 * closes at once.
 */
public class ShowBigImageListActivity extends Activity {

    private TextView tv_page;
    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        images = getIntent().getStringArrayListExtra("images");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.af_activity_show_big_image_list);
        ViewPager viewPager = (ViewPager) findViewById(R.id.af_vp_big_image);
        tv_page = (TextView) findViewById(R.id.af_tv_big_image_page);

        List<ImageView> views = new ArrayList<ImageView>();
        for (String image : images) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Glide.with(this).load(image).into(iv);
            views.add(iv);
        }
        viewPager.setAdapter(new ZmImageAdapter(views));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int page = getIntent().getIntExtra("page", 0);
        if (page < 0 || page >= images.size()) {
            page = 0;
        }
        viewPager.setCurrentItem(page, false);
        showPage(page);
    }

    private void showPage(int position) {
        tv_page.setText((position + 1) + "/" + images.size());
    }
}
