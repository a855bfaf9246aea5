package com.ex.huigou.base.baseclass;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    /**
     * 只在本 fragment 的视图里查找，同一 activity 里的多个 fragment 可以用相同的 id
     */
    public <T extends View> T findViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }
}
