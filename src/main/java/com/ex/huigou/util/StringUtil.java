/*
 * Stateless string helpers for display and input: taking the tail of card numbers, masking phone
 * numbers and names, formatting float amounts through NumberFormat, trimming trailing zeros,
 * collecting src URLs from HTML, and copying text to the clipboard with a toast. Resource strings
 * come from BaseApplication, and no method keeps state between calls.
 */
package com.ex.huigou.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.StringRes;

import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.util.view.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {
    public static String getFileName(String url) {
        int l_urlIndex = url.lastIndexOf("/");
        int l_dotIndex = url.lastIndexOf(".");
        if ((l_urlIndex == -1) || (l_dotIndex == -1)) {
            return null;
        }
        return url.substring(l_urlIndex + 1, l_dotIndex);
    }

    // 根据string的id得到string的值
    public static String getStringFromId(@StringRes int id) {
        return BaseApplication.getBaseApplication().getString(id);
    }

    /**
     * 将银行卡后4字符串输出
     *
     * @param bankCard 银行卡
     * @return 后四位
     */
    public static String getCardTailNum(String bankCard) {
        StringBuffer str = new StringBuffer();
        if (bankCard != null) {
            int count = bankCard.length();
            // Collects at most four characters from the end, stopping at index 0, then reverses
            // them. "6222021234" gives "1234", "12" stays "12", and null gives an empty string.
            for (int i = count - 1; i >= count - 4 && i >= 0; i--) {
                str.append(bankCard.charAt(i));
            }
            str.reverse();
        }
        return str.toString();
    }

    /**
     * 4个数字一空格输出String
     */
    public static String getSplit4(String bankCard) {
        // Adds a space after each run of four digits that is not at the end: "6222021234567890"
        // becomes "6222 0212 3456 7890", and "12345" becomes "1234 5".
        return bankCard.replaceAll("\\d{4}(?!$)", "$0 ");
    }

    /**
     * @param mobile 脱敏处理手机号
     * @return
     */
    public static String maskMobile(String mobile) {
        // Needs at least seven characters; "13812345678" becomes "138****5678".
        return mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
    }

    /**
     * 金额格式化
     *
     * @param money
     * @return
     */
    public static String handlerMoney(float money) {
        NumberFormat nf = NumberFormat.getInstance();
        return nf.format(money);
    }

    /**
     * 使用java正则表达式去掉多余的.与0
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s) {
        // Trimming runs only when a dot follows the first character, so "100" keeps its zeros.
        // "12.500" gives "12.5", and "12.000" gives "12." and then "12".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * 金额保留指定位数小数
     *
     * @param money
     * @param acc   最多保留的小数位数
     * @return
     */
    public static String floatToString(float money, int acc) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        // The minimum number of fraction digits stays at zero, so floatToString(2.0f) gives "2",
        // and the two-digit overload turns 3.14159f into "3.14".
        nf.setMaximumFractionDigits(acc);
        return nf.format(money);
    }

    public static String floatToString(float money) {
        return floatToString(money, 2);
    }

    /**
     * 隐藏姓名
     *
     * @param name
     * @return
     */
    public static String handleName(String name) {
        char[] nameChar = name.toCharArray();
        // Names of length 2 or 3 hide the second character ("AB" becomes "A*", "ABC" becomes
        // "A*C"). Longer names hide the first and last characters ("ABCD" becomes "*BC*"), and
        // shorter ones come back unchanged.
        if (name.length() == 2) {
            nameChar[1] = '*';
        } else if (name.length() == 3) {
            nameChar[1] = '*';
        } else if (name.length() > 3) {
            nameChar[0] = '*';
            nameChar[nameChar.length - 1] = '*';
        }
        return new String(nameChar);
    }

    /**
     * 将文本放入剪贴板并且进行提示
     *
     * @param text
     * @param s
     */
    public static void putTextIntoClip(Context context, String text, String s) {
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData l_clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(l_clipData);
        ToastUtil.toastShort(s);
    }

    public static List<String> getUrlsFromSrc(String s) {
        ArrayList<String> result = new ArrayList();
        int index = 0;
        int start = s.indexOf("src=", index);
        while (start != -1) {
            // Skips "src=" and the opening quote. The URL runs to the next double quote, which
            // must exist.
            start += 5;
            int end = s.indexOf("\"", start);
            String img = s.substring(start, end);
            if (!img.endsWith(".js") && !img.endsWith(".gif")) {
                System.out.println("img ===========> " + img);
                result.add(img);
            }
            index = end + 1;
            start = s.indexOf("src=", index);
        }
        return result;
    }
}
