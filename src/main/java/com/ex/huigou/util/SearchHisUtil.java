package com.ex.huigou.util;

import android.text.TextUtils;

import com.ex.huigou.util.view.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHisUtil {
    public static List<String> getHis() {
        List<String> list = new ArrayList<>();
        String key = SPUtils.getInstance(Constants.SEARCH_HISTORY).getString("key");
        if (ValidateUtil.isNotEmpty(key)) {
            //用逗号分割内容
            String[] strArray = key.split(",");
            for (String s : strArray) {
                list.add(s);
            }
        }
        return list;
    }

    public static void saveHis(List<String> list, String string) {
        String key = SPUtils.getInstance(Constants.SEARCH_HISTORY).getString("key");
        if (TextUtils.isEmpty(string)) return;
        // Only a term equal to a saved entry is skipped.
        if (list.contains(string)) return;
        // At most six entries are kept: the oldest gives way to the new one.
        if (list.size() > 5) key = TextUtils.join(",", list.subList(0, 5)) + ",";
        SPUtils.getInstance(Constants.SEARCH_HISTORY).put("key", String.format("%s,%s", string, key));
    }

    public static void saveHist(String string) {
        saveHis(getHis(), string);
    }
}
