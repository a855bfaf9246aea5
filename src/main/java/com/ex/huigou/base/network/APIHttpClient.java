/*
 * Sends the app's HTTP requests and turns JSON replies into APIResponse objects with Gson. Form
 * requests serialize their params to a JSON body, send it through post over HttpURLConnection, and
 * parse the reply string. If parsing into the caller's type fails, they fall back to a plain
 * APIResponse read from the same string. File uploads build OkHttp multipart bodies with device
 * headers, and get issues cached GET requests. post and get share one header rule: a bearer token
 * and device headers are added only while HGUser has a current user. appInitialization should run
 * first, so that these connections, which ask for caching, have an HttpResponseCache to use.
 */
package com.ex.huigou.base.network;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.http.HttpResponseCache;

import com.ex.huigou.base.baseclass.BaseApplication;
import com.ex.huigou.util.FileUtil;
import com.ex.huigou.util.HGUser;
import com.ex.huigou.util.LogUtil;
import com.ex.huigou.util.ValidateUtil;
import com.ex.huigou.util.network.PhoneInfoUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class APIHttpClient {
    public final static String LOG_TAG = "ModelHttpClientFactory";
    public static final String CONTENT_TYPE_FORM_DATA = "multipart/form-data";
    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";//MIME(Multipurpose Internet Mail Extensions) Type for raw binary data
    public static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";
    public static final String CONTENT_TYPE_JSON = "application/json";

    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_DELETE = "DELETE";


    public static void appInitialization(final Context context) {
        new Thread() {
            public void run() {
                try {
                    // The cache sits in a subdirectory of the app cache dir and is installed on a
                    // new thread. A failure is only logged, and later requests then run without a
                    // cache.
                    File sdCache = new File(context.getCacheDir(), "httpCacheSize");
                    // 建立20M的缓存
                    HttpResponseCache.install(sdCache, 20 * 1024 * 1024);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }.start();
    }

    public static <T> APIResponse<T> postForm(String url, ParamsBuilder params, Type responseType) {
        // For the login URL alone, the builder's getParm() result is passed on instead of the
        // builder; every other URL posts the builder's own params string.
        if (url.equals(ConstantsApiUrl.TBLogin.getUrl())) {
            return requestForm(url, params.getParm(), responseType);
        }
        return requestForm(url, params, responseType);
    }

    public static <T> APIResponse<T> requestForm(String url, ParamsBuilder params, Type responseType) {
        String responseString = null;
        try {
            setDefParams(params);
            String paramsStr = params.toParamsStr();
            // When ValidateUtil treats params as empty, an empty body is posted; post then sends
            // no bytes and no Content-length.
            responseString = post(url, ValidateUtil.isEmpty(params) ? "" : paramsStr);
            Gson gson = new Gson();
            // A null reply string, which is what post returns on a non-200 status, makes Gson
            // return null, so the caller gets null rather than an exception.
            APIResponse<T> response = gson.fromJson(responseString, responseType);
            // The raw reply is kept on the response for callers that need fields the target type
            // does not map; the fallback path below does not set it.
            if (ValidateUtil.isNotEmpty(responseString)) {
                response.json = responseString;
            }
            return response;
        } catch (Exception e) {
            // Reached when the request failed or the reply did not fit responseType. Parsing as a
            // raw APIResponse keeps the server's envelope fields for a mismatched payload, but
            // with no reply string at all the original error is rethrown.
            Gson gson = new Gson();
            APIResponse<T> response = gson.fromJson(responseString, APIResponse.class);
            if (response != null) {
                return response;
            } else {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /**
     * Unlike the ParamsBuilder overload, this one never copies the raw reply into response.json.
     */
    public static <T> APIResponse<T> requestForm(String url, Map<String, Object> params, Type responseType) {
        String responseString = null;
        try {
            // Builds a flat JSON object of string values; values are cast to String, so a
            // non-string value throws ClassCastException and goes to the fallback below.
            Iterator it = params.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            int size = params.size();
            // The counter starts at 1 so a comma follows every entry except the last. For example,
            // {a=1, b=2} becomes {"a":"1","b":"2"}, and an empty map gives "{}".
            int i = 1;
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = (String) params.get(key);
                // Keys and values are written as escaped JSON strings; a null value is sent as "null".
                sb.append(new Gson().toJson(key)).append(":");
                sb.append(new Gson().toJson(String.valueOf(value)));
                if (i != size) {//判断是不是最后一个了
                    sb.append(",");
                }
                i++;
            }
            sb.append("}");
            String str = sb.toString();
            responseString = post(url, ValidateUtil.isEmpty(str) ? "" : str);
            Gson gson = new Gson();
            return gson.fromJson(responseString, responseType);
        } catch (Exception e) {
            // Same fallback as the other overload: parse the reply as a plain APIResponse, or
            // rethrow wrapped when there is none.
            Gson gson = new Gson();
            APIResponse<T> response = gson.fromJson(responseString, APIResponse.class);
            if (response != null) {
                return response;
            } else {
                throw new IllegalArgumentException(e);
            }
        }

    }

    /**
     * 上传
     */
    public static <T> APIResponse<T> uploadForm(String url, Map<String, String> params, String file, Type responseType) {
        // Any failure, including a reply that does not parse, is rethrown as
        // IllegalArgumentException with no envelope fallback; a null reply gives a null result.
        try {
            String response = upLoadFile(url, params, file);
            Gson gson = new Gson();
            return gson.fromJson(response, responseType);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 上传
     */
    public static <T> APIResponse<T> uploadFilesForm(String url, Map<String, String> params, Type responseType) {
        // Each map entry is a part name mapped to a file path; errors are handled as in
        // uploadForm.
        try {
            String response = upLoadFiles(url, params);
            Gson gson = new Gson();
            return gson.fromJson(response, responseType);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }


    public static String postFormData(String RequestURL, Map<String, String> params) throws IOException {
        // This value is the boundary declared in the Content-Type header; the closing line puts
        // two dashes before and after it.
        String boundry = "----footfoodapplicationrequestnetwork";
        String endline = "--" + boundry + "--" + "\r\n";
        OutputStream os = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(RequestURL);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(true);
            con.setRequestMethod(REQUEST_METHOD_POST); // Post方式
            con.setConnectTimeout(10000); //设置连接主机超时（单位：毫秒）
            con.setReadTimeout(10000); //设置从主机读取数据超时（单位：毫秒）


            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", CONTENT_TYPE_FORM_DATA + "; boundary=" + boundry);
            con.setRequestProperty("Accept", "*/*");
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each part opens with the delimiter, which is two dashes plus the header
                // boundary. The reassignment happens after the header was set, so with a header
                // boundary "----x" the parts start "------x" and the body ends "------x--".
                boundry = "------footfoodapplicationrequestnetwork";
                sb.append(boundry + "\r\n");
                sb.append("Content-Disposition: form-data; name=\"");
                sb.append(entry.getKey());
                sb.append("\"\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            if (params != null)
                sb.append(endline);

            os = con.getOutputStream();
            // The body is encoded with the platform default charset, while the reply is read as
            // UTF-8.
            os.write(sb.toString().getBytes());
            // A non-200 reply returns null without reading its body; lines are joined with "\n",
            // so the result ends with a newline.
            if (200 == con.getResponseCode()) {
                StringBuffer builder = new StringBuffer();
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String temp;
                while ((temp = rd.readLine()) != null) {
                    builder.append(temp);
                    builder.append("\n");
                }
                rd.close();
                return builder.toString();
            }
            return null;
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            try {
                // Other failures are wrapped and rethrown, so only a non-200 reply returns null.
                throw new NetworkErrorException(e);
            } catch (NetworkErrorException e1) {
                e1.printStackTrace();
                throw new IOException(e1);
            }
        } finally {
            // Flush and close errors are swallowed so they cannot replace the result or the
            // exception already on its way out.
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception ignore) {
                }
                try {
                    os.close();
                } catch (Exception ignore) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }


    private static String upLoadFile(String url, Map<String, String> params, String filePath) throws IOException {
        // A new client with OkHttp default timeouts is built per call; the device headers below
        // come from PhoneInfoUtil fields.
        OkHttpClient client = new OkHttpClient();
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(filePath);
        // The params map goes as plain form fields; the file is labeled image/png under part name
        // "pic", whatever its type.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        requestBody.addFormDataPart("pic", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        RequestBody body = requestBody.build();
        Request request = new Request.Builder()
                .addHeader("Accept", CONTENT_TYPE_JSON)
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Charset", "UTF-8")
                .addHeader("App-Version-Number", "2.0")
                .addHeader("Mobile-Brand", PhoneInfoUtil.PhoneBrand)
                .addHeader("Mobile-Model", PhoneInfoUtil.PhoneModel)
                .addHeader("Device-No", PhoneInfoUtil.PhoneIMEI)
                .addHeader("Mac-Address", PhoneInfoUtil.MAC)
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // Failure statuses are not checked, so an error body is returned like a success; an
            // empty body gives null and a failed call throws.
            String responseString = response.body().string();
            if (ValidateUtil.isNotEmpty(responseString)) {
                return responseString;
            }
        } catch (IOException e) {
            throw e;
        }
        return null;
    }

    private static String upLoadFiles(String url, Map<String, String> filePaths) throws IOException {
        OkHttpClient client = new OkHttpClient();
        // Unlike upLoadFile, this client uses 10 s connect and 20 s read timeouts.
        client = client.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : filePaths.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            File file = new File(value);
            // The part's content type comes from FileUtil.getMimeType on the file name, so the
            // extension decides it.
            requestBody.addFormDataPart(key, file.getName(),
                    RequestBody.create(MediaType.parse(FileUtil.getMimeType(file.getName())), file));
        }
        RequestBody body = requestBody.build();
        Request request = new Request.Builder()
                .addHeader("Accept", CONTENT_TYPE_JSON)
                .addHeader("Connection", "Keep-Alive")
                .addHeader("Charset", "UTF-8")
                .addHeader("App-Version-Number", "2.0")
                .addHeader("Mobile-Brand", PhoneInfoUtil.PhoneBrand)
                .addHeader("Mobile-Model", PhoneInfoUtil.PhoneModel)
                .addHeader("Device-No", PhoneInfoUtil.PhoneIMEI)
                .addHeader("Mac-Address", PhoneInfoUtil.MAC)
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            // As in upLoadFile, the status is not checked and an empty body gives null.
            String responseString = response.body().string();
            if (ValidateUtil.isNotEmpty(responseString)) {
                return responseString;
            }
        } catch (IOException e) {
            throw e;
        }
        return null;
    }

    private static String post(String RequestURL, String paramsStr) throws NetworkErrorException, UnknownHostException {
        OutputStream os = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(RequestURL);
            con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(true);
            con.setRequestMethod(REQUEST_METHOD_POST); // Post方式
            con.setConnectTimeout(20000); //设置连接主机超时（单位：毫秒）
            con.setReadTimeout(20000); //设置从主机读取数据超时（单位：毫秒）
            byte[] raw = null;
            if (ValidateUtil.isNotEmpty(paramsStr)) {
                // The body is encoded to UTF-8 once, so Content-length counts bytes, not
                // characters: {"a":"中"} is 9 characters but 11 bytes.
                raw = paramsStr.getBytes(StandardCharsets.UTF_8);
                con.setRequestProperty("Content-length", String.valueOf(raw.length));
            }
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);
            con.setRequestProperty("Accept", CONTENT_TYPE_JSON);
            // Auth and device headers are sent only while a user is logged in. The token goes as
            // "Bearer <token>" when non-empty, and the device headers go only when an IMEI is
            // available.
            if (HGUser.getCurrentUser() != null) {
                String access_token = HGUser.getCurrentUser().access_token;
                if (ValidateUtil.isNotEmpty(access_token)) {
                    con.setRequestProperty("Authorization", "Bearer " + access_token);
                }
                if (ValidateUtil.isNotEmpty(PhoneInfoUtil.getIMEI(BaseApplication.getBaseApplication()))) {
                    con.setRequestProperty("device_type", "IMEI");
                    con.setRequestProperty("device_value", PhoneInfoUtil.PhoneIMEI);
                    con.setRequestProperty("app_android_version", "2.0");
                }
            }
            os = con.getOutputStream();
            if (ValidateUtil.isNotEmpty(paramsStr)) {
                os.write(raw);
            }
            // The stream is closed before the status is read, so the whole body is sent before the
            // reply is awaited.
            os.close();
            // Only status 200 yields text; any other status returns null, which requestForm parses
            // to a null response.
            if (200 == con.getResponseCode()) {
                StringBuffer sb = new StringBuffer();
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String temp;
                temp = rd.readLine();
                while (temp != null) {
                    sb.append(temp);
                    sb.append("\n");
                    temp = rd.readLine();
                }
                rd.close();
                return sb.toString();
            }
            return null;
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            // Every failure except an unknown host is wrapped in NetworkErrorException, so callers
            // see two exception types.
            throw new NetworkErrorException(e);
        } finally {
            if (os != null) {
                try {
                    os.flush();
                } catch (Exception ignore) {
                }
                try {
                    os.close();
                } catch (Exception ignore) {
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
    }


    public static String get(String RequestURL) throws NetworkErrorException, UnknownHostException {
        //如果有缓存则用缓存否则联网
        HttpURLConnection con = null;
        try {
            URL url = new URL(RequestURL);
            con = (HttpURLConnection) url.openConnection();
            // No body is sent: output on would turn the request into a POST.
            con.setDoOutput(false);
            con.setDoInput(true);
            // With a cache installed by appInitialization, a stored reply can answer this request
            // without going to the network.
            con.setUseCaches(true);
            con.setRequestMethod(REQUEST_METHOD_GET);
            con.setConnectTimeout(20000); //设置连接主机超时（单位：毫秒）
            con.setReadTimeout(20000); //设置从主机读取数据超时（单位：毫秒）
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);
            con.setRequestProperty("Accept", CONTENT_TYPE_JSON);
            // Headers follow the same logged-in-user rule as post.
            if (HGUser.getCurrentUser() != null) {
                String access_token = HGUser.getCurrentUser().access_token;
                if (ValidateUtil.isNotEmpty(access_token)) {
                    con.setRequestProperty("Authorization", "Bearer " + access_token);
                }
                if (ValidateUtil.isNotEmpty(PhoneInfoUtil.getIMEI(BaseApplication.getBaseApplication()))) {
                    con.setRequestProperty("device_type", "IMEI");
                    con.setRequestProperty("device_value", PhoneInfoUtil.PhoneIMEI);
                    con.setRequestProperty("app_android_version", "2.0");
                }
            }
            // A non-200 status returns null; the body is joined line by line, each followed by
            // "\n".
            if (200 == con.getResponseCode()) {
                StringBuffer sb = new StringBuffer();
                BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String temp;
                temp = rd.readLine();
                while (temp != null) {
                    sb.append(temp);
                    sb.append("\n");
                    temp = rd.readLine();
                }
                rd.close();
                return sb.toString();
            }
            return null;
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            throw new NetworkErrorException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }


    private static void setDefParams(ParamsBuilder params) {

    }


    /**
     * Source-retained marker with no members, so it carries nothing into the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface REQUEST_METHOD_TYPE {

    }
}
