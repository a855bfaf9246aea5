/*
 * Shows a full-screen image dialog that opens a link when the image is tapped and fades out when
 * the close icon is tapped. The static show method packs the link, link type and image address
 * into the fragment's arguments and replaces any earlier instance with the same tag. onCreateView
 * reads those arguments back, onViewCreated binds the views and fades them in, and
 * onActivityCreated loads the image. Closing runs windowOutAnimate, whose end callback nulls the
 * view fields, dismisses the dialog and then notifies the OnCloseListener.
 */
package com.ex.huigou.module.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ex.huigou.R;
import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.module.web.WebActivity;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.image.ImageLoader;
import com.ex.huigou.util.network.PhoneInfoUtil;
import com.ex.huigou.util.view.ToastUtil;

@SuppressLint("ValidFragment")
public class PopDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * dialog_background is faded to 0.5 alpha and dialog_widget_layout to full opacity on open;
     * clear() nulls both, along with iv_close.
     */
    private View dialog_background, dialog_widget_layout;
    /**
     * Argument keys shared by show(), which writes them, and onCreateView, which reads them back.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_IMG_URL = "KEY_IMG_URL";
    public static final String KEY_TYPE = "KEY_TYPE";
    ImageView iv_close;
    ImageView iv_img;
    private String url;
    private String type;
    private String img_url;

    /**
     * Set only through setOnCloseListener and may be null. It is called after the close animation
     * ends and dismiss() has run.
     */
    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pop, container, false);
        // Without arguments all three fields stay null, and both the image load and the click
        // routing read them later.
        if (getArguments() != null) {
            url = getArguments().getString(KEY_URL);
            type = getArguments().getString(KEY_TYPE);
            img_url = getArguments().getString(KEY_IMG_URL);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog_background = view.findViewById(R.id.dialog_background);
        dialog_background.setOnClickListener(this);
        dialog_widget_layout = view.findViewById(R.id.dialog_widget_layout);
        iv_close = view.findViewById(R.id.iv_close);
        iv_img = view.findViewById(R.id.iv_img);
        iv_close.setOnClickListener(this);
        windowInAnimate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData uses iv_img, which onViewCreated has already bound by the time
        // onActivityCreated runs.
        initData();
    }

    private void initData() {
        ImageLoader.load(img_url, iv_img);

        iv_img.setOnClickListener(this);
    }

    private void windowInAnimate() {
        dialog_background.animate().alpha(0.5f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(400).start();
        dialog_widget_layout.animate().alpha(1f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(400).start();
    }

    /**
     * The background and close icon fade over 300 ms and the content over 400 ms. Only the longest
     * fade carries the end listener, so cleanup runs once, after everything has faded.
     */
    private void windowOutAnimate() {
        dialog_background.animate().alpha(0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).start();
        iv_close.animate().alpha(0f).setInterpolator(new FastOutSlowInInterpolator()).setDuration(300).start();
        dialog_widget_layout.animate().alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // clear() runs before dismiss(), so the three view fields are null from
                        // here on. onDestroy calls clear() again, which only reassigns null.
                        clear();
                        dismiss();
                        if (onCloseListener != null) {
                            onCloseListener.onClose();
                        }
                    }
                })
                .setInterpolator(new FastOutSlowInInterpolator()).setDuration(400).start();
    }


    /**
     * Removes any dialog with this tag and adds the new one in a single transaction. That
     * transaction is put on the back stack.
     */
    public static void show(FragmentManager fragmentManager, String url, String type,
                            String img_url, OnCloseListener onCloseListener) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(PopDialogFragment.class.getSimpleName());
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.addToBackStack(null);
        PopDialogFragment dialogFragment = new PopDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TYPE, type);
        bundle.putString(KEY_IMG_URL, img_url);
        // Back press and outside touches do not close it. The only dismiss() call in this class
        // comes after the close icon's fade-out.
        dialogFragment.setCancelable(false);
        dialogFragment.setOnCloseListener(onCloseListener);
        dialogFragment.setArguments(bundle);
        // show commits the transaction above, so the old dialog goes as the new one comes.
        dialogFragment.show(fragmentTransaction, PopDialogFragment.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        // Clicks on dialog_background also land here but match no case, so tapping the dimmed area
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                windowOutAnimate();
                break;
            case R.id.iv_img:
                if (type.equals("h5")) {
                    WebActivity.gotoWeb(getContext(), url);
                } else {
                    goTaobao(url);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    private void clear() {
        dialog_background = null;
        dialog_widget_layout = null;
        iv_close = null;
    }

    public interface OnCloseListener {
        void onClose();
    }

    private void goTaobao(String url) {
        if (PhoneInfoUtil.checkPackage(BaseApplication.getBaseApplication(), "com.taobao.taobao")) {
            if (ValidateUtil.isNotEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(content_url);
                getContext().startActivity(intent);
            }
        } else {
            ToastUtil.toastShort("请下载安装淘宝客户端");
            WebActivity.gotoWeb(getContext(), url.replace("taobao://", "https://"));
        }
    }

}
