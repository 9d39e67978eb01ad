/*
 * Binds recommended-course rows with a cover image, a title, and a line holding a tag and the
 * author.
 */
package cn.melvirio.tieniu.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.utils.FastClickUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 推荐课程的适配器
 */

public class RecommendCourseListAdapter extends BaseQuickAdapter<CourseList, BaseViewHolder> {

    public RecommendCourseListAdapter(int layoutResId, @Nullable List<CourseList> data) {
        // A layoutResId of 0 selects the default recommended-course row layout.
        super(layoutResId == 0 ? R.layout.item_recommend_course_list : layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CourseList item) {
        // This call passes default_img as a third argument to the image loader, unlike the
        // two-argument calls in the other adapters here.
        AfApplication.imageLoader.loadImage(item.courseImg1, (ImageView) helper.getView(R.id.iv_goods_img), R.drawable.default_img);
        helper.setText(R.id.tv_goods_name, item.courseTitle);
        // Builds "#" + courseImgTxt, then two spaces, then the author label. String concatenation
        // prints a null field as "null".
        helper.setText(R.id.tv_author, "#" + item.courseImgTxt + "  作者：" + item.CourseAuthor);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
            }
        });
    }

}
