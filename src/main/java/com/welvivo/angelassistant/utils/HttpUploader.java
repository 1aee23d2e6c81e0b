/*
 * Sends images to the server as multipart/form-data POST requests over HttpURLConnection. Each
 * request resolves its path through HttpClient2.serverAddress and sends the token from the shared
 * AppUtils.current as a header, so that object must be set first. uploadImageFile posts one file
 * with a random boundary and parses the first line of a 200 response, while uploadImages posts a
 * list of paths under a fixed boundary and returns the whole trimmed body. buildSignedUrl appends
 * a signed time parameter to a URL. I/O failures in the upload methods are logged and give a null
 * or empty result instead of an exception.
 */
package com.welvivo.angelassistant.utils;

import com.welvivo.angelassistant.http.HttpClient2;
import android.util.Log;

import com.welvivo.angelassistant.config.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 文件上传工具类
 */
public class HttpUploader {
    private final static String LOG_TAG = "uploadFile";

    /**
     * Used for uploadImageFile's Charset header and by both upload methods to decode the response.
     */
    private static final String ENCODING = "utf-8";
    /**
     * 超时15秒
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * 上传单个图片文件
     *
     * @param file      要上传的文件
     * @param urlString 上传地址
     * @return 服务器返回的 JSON 对象, 失败时为 null
     */
    public static JSONObject uploadImageFile(File file, String urlString) {
        // A new random value for each request; the same value must appear in the Content-Type
        // header and in every delimiter line below.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
        JSONObject ret = null;
        try {
            Log.d(LOG_TAG, "addkeyurl===" + urlString);
            URL url = new URL(HttpClient2.serverAddress(urlString));
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(TIMEOUT_MS);
            con.setConnectTimeout(TIMEOUT_MS);
            con.setDoInput(true); // 允许输入流
            con.setDoOutput(true); // 允许输出流
            con.setUseCaches(false); // 不允许使用缓存
            con.setRequestMethod("POST"); // 请求方式
            con.setRequestProperty("Charset", ENCODING); // 设置编码
            con.setRequestProperty("connection", "keep-alive");

            // Throws NullPointerException if AppUtils.current is null; the catch of Exception
            // below turns that into a null result.
            con.setRequestProperty("token", AppUtils.current.getToken());

            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);

            // With a null file nothing is sent or read, and the method returns null.
            if (file != null) {
                /**
                 * 当文件不为空时执行上传
                 */
                DataOutputStream dos = new DataOutputStream(
                        con.getOutputStream());
                StringBuffer sb = new StringBuffer();
                // Part layout: a delimiter line, Content-Disposition with field name file and the
                // file's name, Content-Type, a blank line, then the raw bytes. The body ends with
                // CRLF and the closing delimiter, which carries a trailing "--".
                sb.append("--" + BOUNDARY + "\r\n");
                sb.append("Content-Disposition: form-data; name=\""
                        + "file"
                        + "\"; filename=\"" + file.getName() + "\"" + "\r\n");
                sb.append("Content-Type:" + "image/jpg" + "\r\n");// 服务器端据此辨别文件的类型
                sb.append("\r\n");
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] buff = new byte[1024];
                int len = 0;
                while ((len = is.read(buff)) != -1) {// 读取文件并写入到输出流
                    dos.write(buff, 0, len);
                }
                is.close();
                dos.write("\r\n".getBytes());
                dos.write(("--" + BOUNDARY + "--\r\n").getBytes());
                dos.flush();

                /**
                 * 获取响应码 200=成功 当响应成功，获取响应的流
                 */
                int res = con.getResponseCode();
                Log.d(LOG_TAG, "response code:" + res);
                // Only a 200 response is read; any other code leaves ret null.
                if (res == HttpURLConnection.HTTP_OK) {
                    Log.d(LOG_TAG, "request success");
                    InputStream inputStream = con.getInputStream();
                    InputStreamReader reader = new InputStreamReader(
                            inputStream, ENCODING);
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    // Only the first line of the reply is parsed; an empty reply gives null here,
                    // and parseJsonOrString then throws, which the outer catch turns into a null
                    // result.
                    String result = bufferedReader.readLine();
                    try {
                        // A JSON array or plain-text reply makes this cast throw
                        // ClassCastException, which the outer catch turns into a null result.
                        ret = (JSONObject) parseJsonOrString(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } // 将json字符串转换为json对象
                    Log.d(LOG_TAG, "result : " + result);
                } else {
                    Log.d(LOG_TAG, "request error");
                }
            }
        } catch (MalformedURLException e) {
            LogUtils.info("image",
                    "MalformedURLException=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.info("image", "IOException=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtils.info("image", "Exception=" + e.getMessage());
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 上传图片
     *
     * @param urlStr    图片上传服务器URL
     * @param imageList 本地图片路径列表
     * @return 服务器返回的字符串
     */
    public static String uploadImages(String urlStr, List<String> imageList) {
        String enterToReturn = "";
        try {

            URL url = null;
            url = new URL(HttpClient2.serverAddress(urlStr));
            HttpURLConnection con = null;
            con = (HttpURLConnection) url.openConnection();
            /**
             * 设置关键值
             */
            con.setDoInput(true); // 允许输入流
            con.setDoOutput(true); // 允许输出流
            con.setUseCaches(false); // 不允许使用缓存
            con.setRequestMethod("POST"); // 请求方式
            con.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            con.setRequestProperty("Charset", "UTF-8");
            // 因为要Multipart还得指定 boundary，告诉服务器此表单类型为multipart/form-data
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + "--------boundary");

            con.setRequestProperty("token", AppUtils.current.getToken());

            StringBuffer b = new StringBuffer();

            DataOutputStream ds = null;
            ds = new DataOutputStream(con.getOutputStream());
            // 逐个传递二进制文件
            for (int i = 0; i < imageList.size(); i++) {
                // An empty list skips this loop, so the body holds only the closing delimiter.
                String filePath = imageList.get(i);// 带路径的文件
                // Keeps the text after the last "/". A path with no "/" is kept whole, because
                // lastIndexOf gives -1 and substring then starts at 0.
                String filename = filePath
                        .substring(filePath.lastIndexOf("/") + 1);// 去掉路径，仅获取文件名字
                Log.i(LOG_TAG, "filename= " + filename);
                // 文件参数名为 files
                String boundaryMessage = "----------boundary\r\n";
                boundaryMessage += "Content-Disposition: form-data; name=\"files\"; filename=\""
                        + filename + "\"" + "\r\n";
                boundaryMessage += "Content-Type:" + "image/jpg" + "\r\n";
                boundaryMessage += "\r\n";
                // writeBytes writes only the low eight bits of each char, so only file names made
                // of single-byte characters are sent unchanged.
                ds.writeBytes(boundaryMessage);
                FileInputStream inputStream = null;
                inputStream = new FileInputStream(filePath);
                int cache;
                byte[] bytes = new byte[1024];
                while ((cache = inputStream.read(bytes)) != -1) {
                    ds.write(bytes, 0, cache);
                }
                ds.writeBytes("\r\n");
                inputStream.close();
            }
            // The header boundary is "--------boundary". Each part line above is "--" plus that
            // value, giving ten dashes, and this closing line adds "--" after it.
            String end = "--" + "--------boundary" + "--" + "\r\n";
            ds.write(end.getBytes());
            ds.flush();

            InputStream inputStream = null;
            // getInputStream throws IOException for error status codes, and the catch below then
            // returns an empty string.
            inputStream = con.getInputStream();
            // 获得返回值，转换为字符串。

            ByteArrayOutputStream result = new ByteArrayOutputStream();
            int read = 0;
            // The whole body is gathered as bytes before decoding, so multi-byte UTF-8 characters
            // decode correctly.
            while ((read = inputStream.read()) != -1) {
                result.write(read);
            }
            enterToReturn = result.toString(ENCODING).trim();

            ds.close();
        } catch (IOException e) {
            Log.i(LOG_TAG, "IOException: " + e);
            e.printStackTrace();
        }
        return enterToReturn;
    }

    /**
     * 图片地址拼接，加密
     *
     * @param url 图片地址
     * @return 带签名参数的地址
     */
    public static String buildSignedUrl(String url) {
        // TreeMap keeps parameters sorted by key; only the "e" entry is added.
        Map<String, String> parameters = new TreeMap<>();
        long currentTime;
        try {
            // The time comes from the Date header of a remote response. An IOException falls back
            // to local time, a malformed URL gives 0, and getDate gives 0 when the header is
            // absent.
            URL entUrl = new URL("http://www.bjtime.cn");
            URLConnection uc = entUrl.openConnection();// 生成连接对象
            uc.connect(); // 发出连接
            currentTime = uc.getDate() / 1000; // 取得网站日期时间
        } catch (MalformedURLException e) {
            e.printStackTrace();
            currentTime = 0;
        } catch (IOException e) {
            currentTime = System.currentTimeMillis() / 1000;
            e.printStackTrace();
        }
        // The value is in seconds: a getDate of 5000 ms is stored as "5".
        parameters.put("e", String.valueOf(currentTime));
        String signedResult = null;
        try {
            // Receives an empty base and the sorted parameters. If one of the three caught
            // exceptions occurs, signedResult stays null and the returned URL ends in "?null".
            signedResult = CommonUtils.buildSignedUrl("", parameters, "加密密码");
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("?");
        sb.append(signedResult);
        return sb.toString();
    }

    /**
     * Read all bytes from an input stream
     */
    public static final byte[] readAllBytes(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[200];
        int len = 0;
        // Reads at most 100 bytes per call into the 200-byte buffer. The loop stops at the first
        // read that returns 0 or -1, and the stream is left open.
        while ((len = inputStream.read(buffer, 0, 100)) > 0) {
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }

    /**
     * Trimmed text starting with "{" or "[" is handed to JSONTokener, and its nextValue() result is returned;
     * anything else, or a null result, returns the trimmed string. A null str throws
     * NullPointerException.
     */
    public static Object parseJsonOrString(String str) throws JSONException {
        Object json = null;
        str = str.trim();
        if (str.startsWith("{") || str.startsWith("[")) {
            JSONTokener tokener = new JSONTokener(str);
            // nextValue parses only the first complete value, so text after a closing brace or
            // bracket is ignored.
            json = tokener.nextValue();
        }
        return null != json ? json : str;
    }
}
