/*
 * Shows a dialog with text passed as an argument, fading in a dimmed background and a content
 * panel. Tapping the background or the close icon fades everything out and dismisses the dialog.
 * Tapping search fades out too, adds the text to history through SearchHisUtil, cuts it down with
 * handleText and opens SearchResultActivity with the result. show() is the entry point: it packs
 * the text under KEY_CONTENT and replaces any instance already shown under the class's tag. After
 * either exit the view fields are nulled, and onClick ignores taps from then on.
 */
package com.ex.huigou.module.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.ex.huigou.R;
import com.ex.huigou.util.SearchHisUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public class SmartSearchDialogFragment extends DialogFragment implements View.OnClickListener {

    private View dialog_background;
    private View dialog_widget_layout;
    TextView tv_content, tv_search;
    /**
     * Text from the arguments; it is shown in tv_content and used for the history and the result
     * search.
     */
    public String content;
    public static final String KEY_CONTENT = "KEY_CONTENT";
    ImageView iv_close;
    /**
     * History list loaded in onCreateView and handed back to SearchHisUtil.saveHis along with the
     * new text.
     */
    List<String> his;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because a DialogFragment's style has to be set before its dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_smart_search, container, false);
        // Without arguments, content stays null.
        if (getArguments() != null)
            content = getArguments().getString(KEY_CONTENT);
        his = SearchHisUtil.getHis();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog_background = view.findViewById(R.id.dialog_background);
        dialog_background.setOnClickListener(this);

        dialog_widget_layout = view.findViewById(R.id.dialog_widget_layout);
        iv_close=view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_content = view.findViewById(R.id.tv_content);
        tv_search=view.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        windowInAnimate();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so tv_content is already bound when initData sets its text.
        initData();
    }

    private void initData() {
        tv_content.setText(content);
    }

    /**
     * Fades the background to half opacity as a dim and the panel to full opacity, both over 400
     * ms.
     */
    private void windowInAnimate() {
        dialog_background.animate()
                .alpha(0.5f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(400)
                .start();
        dialog_widget_layout.animate()
                .alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(400)
                .start();
    }

    /**
     * The background and close icon finish in 300 ms and the panel in 400 ms, so the end listener
     * on the panel fires after all three and dismisses only then.
     */
    private void windowOutAnimate() {
        dialog_background.animate()
                .alpha(0)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(300)
                .start();
        iv_close.animate()
                .alpha(0.0f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(300)
                .start();
        //渐变组件动画
        dialog_widget_layout.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Nulling the views before dismiss also makes any later onClick return
                        // early.
                        clear();
                        dismiss();
                    }
                })
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(400)
                .start();
    }

    private void clear() {
        tv_content = null;
        dialog_background = null;
        dialog_widget_layout = null;
        iv_close=null;
    }

    /**
     * Any dialog already shown under this tag is removed in the same transaction as the new one is
     * added, and addToBackStack lets Back pop that transaction.
     */
    public static void show(FragmentManager fm, String queryText, int animStyle) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(SmartSearchDialogFragment.class.getSimpleName());
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        //Create and show the dialog.
        SmartSearchDialogFragment fragment = new SmartSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CONTENT, queryText);
        fragment.setArguments(args);
        // show commits ft, adding the dialog under the tag that show later searches for.
        fragment.show(ft, SmartSearchDialogFragment.class.getSimpleName());
    }


    @Override
    public void onClick(View view) {
        // After the exit animation the views are cleared and the dialog is on its way out.
        if (dialog_background == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.dialog_background:
                windowOutAnimate();
                break;
            case R.id.iv_close:
                windowOutAnimate();
                break;
            // Same fade-out as windowOutAnimate, but the panel's end listener also saves to
            // history and opens the result screen before clearing and dismissing.
            case R.id.tv_search:
                dialog_background.animate()
                        .alpha(0)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(300)
                        .start();
                iv_close.animate()
                        .alpha(0.0f)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(300)
                        .start();
                //渐变组件动画
                dialog_widget_layout.animate()
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // History gets the full text, while the search uses the shortened
                                // result of handleText.
                                SearchHisUtil.saveHis(his, content);
                                String result=handleText(content);
                                SearchResultActivity.start(getContext(), result);
                                clear();
                                dismiss();
                            }
                        })
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setDuration(400)
                        .start();
                break;
        }
    }

    /**
     * Text starting with 【 yields what lies between it and the first 】, so "【abc】xyz" gives "abc".
     * Other text yields what comes before the first 【, so "xyz【abc】" gives "xyz". Without the
     * needed bracket, as in "【abc", the text comes back unchanged; str must be non-null.
     */
    private String handleText(String str){
        String result;
        if(str.startsWith("【")){
            int e=str.indexOf("】");
            if(e==-1)
                return str;
            result=str.substring(1,e);
        }else{
            int e=str.indexOf("【");
            if(e==-1)
                return str;
            result=str.substring(0,e);
        }

        return  result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing here too releases the views when the dialog is destroyed without going through
        // an exit animation.
        clear();
    }
}
