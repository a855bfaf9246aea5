/*
 * Looks up the settings layout's views and fills them from the current user. Each view is found in
 * a field initializer, so the activity's layout must already be set when this object is built. The
 * two buttons are also registered for clicks, which the activity handles. setData fills the
 * avatar, name, phone, version and cache size, and initCacheSize can be called again on its own
 * after a clean.
 */
package com.ex.huigou.module.main.setting;

import android.support.constraint.ConstraintLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseActivity;
import com.ex.huigou.base.baseclass.BaseUi;
import com.ex.huigou.util.DataCleanManager;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;

public class SettingUi extends BaseUi {
    Button btn_clean = findViewByIdAndSetClick(R.id.btn_clean);
    Button btn_logout = findViewByIdAndSetClick(R.id.btn_logout);
    TextView tv_name = findViewById(R.id.tv_name);
    ImageView iv_head = findViewById(R.id.iv_head);
    ConstraintLayout cl_version = findViewById(R.id.cl_version);
    TextView tv_version = findViewById(R.id.tv_version);
    ConstraintLayout cl_clean = findViewById(R.id.cl_clean);
    TextView tv_clean_size = findViewById(R.id.tv_clean_size);
    ConstraintLayout cl_mobile = findViewById(R.id.cl_mobile);
    TextView tv_mobile = findViewById(R.id.tv_mobile);

    public SettingUi(BaseActivity activity) {
        super(activity);
    }

    public void setData() {
        String url = HGUser.getCurrentUser().head_portrait;
        // A URL that fails the non-empty check shows the default head image without going through
        // the loader.
        if (ValidateUtil.isNotEmpty(url))
            ImageLoader.load(url, iv_head, R.mipmap.ic_head_default);
        else
            iv_head.setImageResource(R.mipmap.ic_head_default);
        // An empty nickname is replaced by a fixed default name.
        tv_name.setText(ValidateUtil.isEmpty(HGUser.getCurrentUser().nickname) ? "惠狗" : HGUser.getCurrentUser().nickname);
        tv_mobile.setText(HGUser.getCurrentUser().mobile_phone);
        // The version label is a fixed string and is not read from the package.
        tv_version.setText("2.0");
        initCacheSize();
    }
    public void initCacheSize() {
        try {
            // A failure while measuring the cache is only logged, and the size text already on
            // screen stays.
            String size = DataCleanManager.getTotalCacheSize(getBaseActivity());
            tv_clean_size.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
