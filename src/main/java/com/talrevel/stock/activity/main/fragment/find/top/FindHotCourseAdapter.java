/*
 * Fills each hot-course row from a FindDataResponse.HotCourse: title, description, image, and a
 * status label whose color depends on the show type.
 */
package com.talrevel.stock.activity.main.fragment.find.top;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.FindDataResponse;

import java.util.List;

public class FindHotCourseAdapter extends BaseQuickAdapter<FindDataResponse.HotCourse, BaseViewHolder> {

    public FindHotCourseAdapter(@Nullable List<FindDataResponse.HotCourse> data) {
        super(R.layout.find_hot_course_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, FindDataResponse.HotCourse item) {
        convertCourse(helper,item);
    }

    protected void convertCourse(BaseViewHolder helper, final FindDataResponse.HotCourse item) {

        helper.setText(R.id.liveTitle, item.getLiveTitle());
        helper.setText(R.id.liveDes,item.getDescription());
        ImageView imageView = helper.getView(R.id.img);
        // Tying Glide to the application context means loads are not cancelled when an activity
        // stops.
        Glide.with(mContext.getApplicationContext()).load(item.getImg()).into(imageView);
        // Show types 1 and 2 color the status C12. Any other value, such as 0 or 3, uses C4. The
        // color is set on every bind because rows are reused.
        if (1 == item.getShowType() || 2 == item.getShowType())
            helper.setTextColor(R.id.live_status,ContextCompat.getColor(mContext, R.color.C12));
        else helper.setTextColor(R.id.live_status,ContextCompat.getColor(mContext, R.color.C4));
        helper.setText(R.id.live_status,item.getBtnText());

    }
}
