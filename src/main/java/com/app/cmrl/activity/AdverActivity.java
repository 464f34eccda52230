/*
 * Shows the images from ViewImgPagerInfo.getViewPager() as swipeable pages in a ViewPager2. A
 * click on any page, reported through the adapter's item-click listener, closes the screen.
 */
package com.app.cmrl.activity;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.app.cmrl.R;
import com.app.cmrl.fragment.adapter.ViewImgPagerAdapter;
import com.app.cmrl.fragment.model.ViewImgPagerInfo;

import java.util.List;

public class AdverActivity extends AppCompatActivity {
    private final List<ViewImgPagerInfo> imageList = ViewImgPagerInfo.getViewPager();

    private ViewPager2 viewPager;
    private ViewImgPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_adver);
        viewPager = findViewById(R.id.ad_view_page);

        mAdapter = new ViewImgPagerAdapter(this, imageList);
        viewPager.setAdapter(mAdapter);
        // The clicked position is ignored, so a click on any page closes the activity.
        mAdapter.setOnItemClickListener(position -> finish());
    }
}
