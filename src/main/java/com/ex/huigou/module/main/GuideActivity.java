/*
 * Runs the first-launch guide. A ViewPager pages through four full-screen images, and the go
 * button, shown only on the last page, opens MainActivity and finishes this screen. During
 * onCreate it writes version "2.0" into the SharedPreferences file named after HGUser, which is
 * the same file LoadingScreenActivity reads to choose between this guide and MainActivity. The
 * version is written before the go button is tapped, so leaving the guide any other way still
 * skips it on the next launch.
 */
package com.ex.huigou.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.util.HGUser;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private SharedPreferences mSp;
    private int[] imageIdArray;  //图片资源的数组
    private List<View> viewList; //图片资源的集合
    ViewPager vp;
    ImageView iv_go;

    public static void start(Context context){
        context.startActivity(new Intent(context,GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        iv_go = findViewByIdAuto(R.id.iv_go);
        iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.start(GuideActivity.this);
                finish();
            }
        });

        // The file name must match the one LoadingScreenActivity opens, or the saved version would
        // never be found there.
        mSp = getSharedPreferences(HGUser.class.getSimpleName(), Context.MODE_PRIVATE);

        initPager();
        //save
        mSp.edit().putString("version","2.0").apply();
    }

    private void initPager() {
        vp = findViewByIdAuto(R.id.vp);
        // The page count comes from this array, and onPageSelected compares against its length, so
        // adding an image moves the go button to the new last page.
        imageIdArray = new int[]{R.mipmap.bg_guide_1,
                R.mipmap.bg_guide_2, R.mipmap.bg_guide_3,R.mipmap.bg_guide_4};
        viewList = new ArrayList<>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each image id becomes its own ImageView that fills the pager, set as a background with
        // center-crop scaling.
        for (int imageId : imageIdArray) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(imageId);
            viewList.add(imageView);
        }

        GuidePageAdapter mAdapter = new GuidePageAdapter(viewList);

        vp.setAdapter(mAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // 判断是否是最后一页，若是则显示按钮
                if(i==imageIdArray.length-1){
                    // With four images the button appears only at index 3 and hides again when the
                    // user scrolls back.
                    iv_go.setVisibility(View.VISIBLE);
                }else{
                    iv_go.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image ids, the page views and the pager reference once the activity is
        // destroyed.
        imageIdArray = null;
        viewList.clear();
        vp = null;
    }
}
