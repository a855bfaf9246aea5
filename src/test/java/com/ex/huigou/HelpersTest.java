/*
 * Checks the app's standalone helpers against fixed inputs: validation, string, date and number
 * formatting, the money input filter, the Base64 encoders, the confirm dialog and
 * `BaseAsyncTask`'s routing of results. Most checks are plain calls with expected values. The
 * dialog and task tests drive the main looper with `settle` or `waitFor`, because fragment commits
 * and task results are delivered on it.
 */
package com.ex.huigou;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.ex.huigou.base.baseclass.BaseAsyncTask;
import com.ex.huigou.base.network.APIResponse;
import com.ex.huigou.module.main.DetailActivity;
import com.ex.huigou.util.Base64Util;
import com.ex.huigou.util.DateUtil;
import com.ex.huigou.util.DialogUtil;
import com.ex.huigou.util.MoneyValueFilter;
import com.ex.huigou.util.OSSUrlUtil;
import com.ex.huigou.util.StringUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.VariableUtil;
import com.ex.huigou.widget.dialog.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HelpersTest extends AppTestBase {

    @Test
    public void validateUtilChecksIdCardsMobilesNamesAndEmptiness() {
        // An 18-digit ID may end in the check character `X` in either case; the next cases change
        // only the check digit, the area code or the birth date (30 February) and are expected to
        // fail.
        assertTrue(ValidateUtil.isIDcard("11010519491231002X"));
        assertTrue(ValidateUtil.isIDcard("11010519491231002x"));
        assertTrue(ValidateUtil.isIDcard("440304199001011233"));
        assertFalse("check digit", ValidateUtil.isIDcard("440304199001011234"));
        assertFalse("area", ValidateUtil.isIDcard("990304199001011233"));
        assertFalse("birth date", ValidateUtil.isIDcard("440304199002301233"));
        // The older 15-digit form is accepted, with its birth date still checked; a month of 13
        // fails.
        assertTrue("15 digits", ValidateUtil.isIDcard("110105491231002"));
        assertFalse("15 digits, bad month", ValidateUtil.isIDcard("110105491331002"));
        assertFalse(ValidateUtil.isIDcard("12345"));

        assertTrue(ValidateUtil.isMobileNumber("13800138000"));
        assertFalse(ValidateUtil.isMobileNumber("23800138000"));
        assertTrue(ValidateUtil.verifyName("张三"));
        // Names are expected to be Chinese characters, optionally joined by a middle dot; Latin
        // letters fail.
        assertTrue(ValidateUtil.verifyName("阿凡提·买买提"));
        assertFalse(ValidateUtil.verifyName("Tom"));
        assertTrue(ValidateUtil.isEmpty(""));
        // `isEmpty` covers strings, collections and arrays alike.
        assertTrue(ValidateUtil.isEmpty(Collections.emptyList()));
        assertFalse(ValidateUtil.isEmpty(new int[]{1}));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", ValidateUtil.getMD5("123456"));
    }

    @Test
    public void stringDateAndNumberHelpers() {
        // The mobile keeps its first three and last four digits, e.g. 138 and 8000.
        assertEquals("138****8000", StringUtil.maskMobile("13800138000"));
        assertEquals("6222 0200 1234", StringUtil.getSplit4("622202001234"));
        assertEquals("1234", StringUtil.getCardTailNum("6222020001234"));
        // Trailing zeros are removed, and the dot as well when nothing is left after it: 12.500
        // gives 12.5 and 12.00 gives 12.
        assertEquals("12.5", StringUtil.subZeroAndDot("12.500"));
        assertEquals("12", StringUtil.subZeroAndDot("12.00"));
        assertEquals("1.23", StringUtil.floatToString(1.234f));
        // A two-character name keeps its first character; a four-character name keeps the middle
        // two.
        assertEquals("张*", StringUtil.handleName("张三"));
        assertEquals("*阳小*", StringUtil.handleName("欧阳小明"));
        assertEquals("a", StringUtil.getFileName("https://x.example/img/a.png"));
        // Only the `.png` source is expected in the result; the `.gif` one is left out.
        assertEquals(Arrays.asList("//x/a.png"),
                StringUtil.getUrlsFromSrc("<img src=\"//x/a.png\"><img src=\"//x/b.gif\">"));

        long hour = 60 * 60 * 1000L;
        // Exactly 24 hours apart does not count as over 24 hours; one millisecond more does.
        assertFalse(DateUtil.isDiff24H(24 * hour, 0));
        assertTrue(DateUtil.isDiff24H(24 * hour + 1, 0));
        assertEquals(70, DateUtil.getLast70YearsArray().length);
        // 119 000 ms is 1.98 minutes, truncated to 1.
        assertEquals(1, DateUtil.minutesDifference(119_000, 0));

        // An existing processing parameter is replaced by a resize to the given width of 200.
        assertEquals("https://x.example/a.png?x-oss-process=image/resize,w_200",
                OSSUrlUtil.getUrlReSize("https://x.example/a.png?x-oss-process=style/big", 200));
        assertEquals(1.5, VariableUtil.stringToDouble("1.5"), 0);
        // Text that does not parse as a number yields 0.
        assertEquals(0.0, VariableUtil.stringToDouble("1.5元"), 0);
    }

    @Test
    public void moneyValueFilterKeepsTwoDecimalsAndNoLeadingZero() {
        MoneyValueFilter filter = new MoneyValueFilter();
        // The arguments follow `InputFilter.filter`: source, its range, the current text and the
        // range being replaced. An empty result rejects the input, and a leading dot is expanded
        // to "0.".
        assertEquals("0.", filter.filter(".", 0, 1, new SpannableStringBuilder(""), 0, 0).toString());
        // The cases in order: a digit after a lone 0, a third decimal and a letter are rejected; a
        // second decimal is kept; with `setDigits(1)` a second decimal is rejected too.
        assertEquals("", filter.filter("5", 0, 1, new SpannableStringBuilder("0"), 1, 1).toString());
        assertEquals("", filter.filter("5", 0, 1, new SpannableStringBuilder("1.25"), 4, 4).toString());
        assertEquals("5", filter.filter("5", 0, 1, new SpannableStringBuilder("1.2"), 3, 3).toString());
        assertEquals("", filter.filter("a", 0, 1, new SpannableStringBuilder("1"), 1, 1).toString());
        assertEquals("", new MoneyValueFilter().setDigits(1)
                .filter("5", 0, 1, new SpannableStringBuilder("1.2"), 3, 3).toString());
    }

    @Test
    public void base64FallbackMatchesThePlatformForEveryFlag() {
        // 100 bytes encode to 136 characters, longer than one 76-character line, so the wrapping
        // flags are exercised; the 1-byte and empty inputs cover padding and the empty case.
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7 - 3);
        }
        // The single-argument helper must match the platform's default flags.
        assertEquals(android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT), Base64Util.encodeToString(data));
        int[] flags = {android.util.Base64.DEFAULT, android.util.Base64.NO_WRAP, android.util.Base64.CRLF,
                android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING};
        for (int flag : flags) {
            for (byte[] input : new byte[][]{data, new byte[]{1}, new byte[0]}) {
                assertEquals("flags " + flag, android.util.Base64.encodeToString(input, flag),
                        com.ex.huigou.util.Base64.encodeToString(input, flag));
            }
        }
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheChoice() {
        // The dialog needs a fragment manager, so any launched `FragmentActivity` serves as host.
        FragmentActivity activity = launch(DetailActivity.class);
        ArrayList<String> choices = new ArrayList<>();
        DialogUtil.showConfirmDialog("确定退出吗？", activity.getSupportFragmentManager(), new ConfirmDialog.OnDialogCallback() {
            @Override
            public void onConfirm() {
                choices.add("confirm");
            }

            @Override
            public void onCancel() {
                choices.add("cancel");
            }
        });
        // The fragment transaction commits on the main looper, so it is settled before the dialog
        // is looked up by its class-name tag.
        settle();
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialog.class.getSimpleName());
        View view = dialog.getView();
        assertEquals("确定退出吗？", text(view, R.id.confirm_content));
        // With only a content text given, the title view is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.confirm_title).getVisibility());
        view.findViewById(R.id.confirm_ok).performClick();
        settle();
        assertEquals(Collections.singletonList("confirm"), choices);
        // Confirming both reports the choice and removes the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getSimpleName()));

        DialogUtil.showConfirmDialog("删除？", "不了", "删除", activity.getSupportFragmentManager(),
                new ConfirmDialog.OnDialogCallbackAdapter() {
                    @Override
                    public void onCancel() {
                        choices.add("cancel");
                    }
                });
        settle();
        View second = activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getSimpleName()).getView();
        assertEquals("不了", text(second, R.id.confirm_cancel));
        second.findViewById(R.id.confirm_cancel).performClick();
        // No settle is needed here: the cancel callback is expected to run inside the click.
        assertEquals(Arrays.asList("confirm", "cancel"), choices);
    }

    @Test
    public void baseAsyncTaskRoutesSuccessApiErrorAndFailure() {
        List<String> successes = new ArrayList<>();
        // Returns a canned response, or throws when the code is 0 to simulate a failed request.
        class Task extends BaseAsyncTask<String> {
            private final APIResponse<String> answer;

            Task(int code, String message, String data) {
                answer = new APIResponse<>();
                answer.code = code;
                answer.message = message;
                answer.data = data;
            }

            @Override
            protected APIResponse<String> doWorkBackground() throws Exception {
                if (answer.code == 0) {
                    throw new IOException("unreachable");
                }
                return answer;
            }

            @Override
            protected void onSuccess(APIResponse<String> response) {
                successes.add(response.data);
            }
        }
        // A 200 response reaches `onSuccess` with no toast; an error code shows the response
        // message; a thrown exception shows the generic network error. Only the 200 task may reach
        // `onSuccess`, as the final assertion checks.
        new Task(200, null, "ok").execute(RuntimeEnvironment.getApplication());
        waitFor(() -> successes.size() == 1);
        assertEquals(0, ShadowToast.shownToastCount());
        new Task(4001, "未绑定手机", "ignored").execute(RuntimeEnvironment.getApplication());
        waitFor(() -> "未绑定手机".equals(ShadowToast.getTextOfLatestToast()));
        new Task(0, null, null).execute(RuntimeEnvironment.getApplication());
        waitFor(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("ok"), successes);
    }
}
