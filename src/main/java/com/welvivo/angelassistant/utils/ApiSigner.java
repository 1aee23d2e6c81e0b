/*
 * Builds and checks request signatures: signParams adds a timestamp and then a sign value from
 * buildSign to outgoing parameters, while verifySign recomputes buildSign from incoming values and
 * compares the two. buildSign turns the decoded path, a token pair and the decoded query pairs
 * into one sorted string, appends the appKey pair and passes the result to TextLengthUtils.digest.
 * signParams reads the shared AppUtils.current for its on/off switch, clock offset and token, so
 * that object must be set before signing takes effect. readStreamToString is a separate helper
 * that reads a stream as text lines.
 */
package com.welvivo.angelassistant.utils;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.ecchat.utils.TextLengthUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ApiSigner {
	public static final String TIMESTAMP_PARAM = "timeStamp";
	public static final String SIGN_PARAM = "sign";

	/**
	 * Appended as the last pair of every string buildSign digests, after the sorted pairs, so
	 * signer and verifier must hold the same value.
	 */
	private static String APP_KEY = "YOUR_APP_KEY";

	/**
	 * 构造签发此URL的签名
	 * @param userToken 用户 token
	 * @param path 接口 path地址
	 * @param query 自己拼好的字符串 
	 * @return 签名
	 */
	public static String buildSign( String userToken, String path, String query) {
		// A null or empty path gives a null sign; verifySign then returns false, because a
		// non-blank sign never equals null.
		if (path == null || path.isEmpty()) {
			return null;
		}
		try {
			StringBuffer signStr = new StringBuffer(urlDecode(path));
			List<String> paramList = new ArrayList<String>();
			// The token pair is always present, even for an empty token, and is sorted together
			// with the query pairs rather than kept first.
			paramList.add("token="+userToken);
			if (!CommonUtils.isBlank(query)) {
				for(String pair : query.split("&")) {
					String[] kv = pair.split("=", 2);
					// The sign pair itself is excluded, and pairs without a value are dropped. A
					// value containing "=" is signed whole.
					if (!SIGN_PARAM.equals(kv[0])&&kv.length>1) {
						paramList.add(String.format("%s=%s", urlDecode(kv[0]), urlDecode(kv[1])));
					}
				}
			}
			// Sorting compares whole "key=value" strings, so the sign does not depend on query
			// order. Example: path "/x", token "t", query "b=2&a=1" gives
			// "/xa=1&b=2&token=t&appKey=" plus the key, with no separator between the path and the
			// first pair.
			Collections.sort(paramList);
			boolean first = true;
			for (String param : paramList) {
				if (first) {
					first = false;
				} else {
					signStr.append("&");
				}
				signStr.append(param);
			}
			signStr.append("&appKey="+APP_KEY);
			return TextLengthUtils.digest(signStr.toString());
		} catch (Exception e) {
			// Any exception raised inside, including a malformed escape from decoding or a failure
			// in digest, is reported as this IllegalStateException.
			throw new IllegalStateException("Bad encoded url path or query string");
		}
	}

	/**
	 * Decodes %XX escapes and turns '+' into a space, using UTF-8; the fallback that returns the
	 * input applies only if UTF-8 were unsupported.
	 */
	private static String urlDecode(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * 验证参数里面的签名，跟用户自己提交的参数拼起来验证是否正确
	 */
	public static boolean verifySign(String sign, String userToken, String path, String query, Long timestamp) {
		if (CommonUtils.isBlank(sign)) {
			return false;
		}
		try {
			// 时间戳20秒后过期
			if (System.currentTimeMillis() - timestamp  >= 20000) {
				return false;
			}
			// An IllegalStateException from buildSign is caught below, so a badly encoded path or
			// query gives false instead of propagating.
			if (sign.equals(buildSign(userToken, path, query))) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// 输入流读取
	public static String readStreamToString(InputStream inputStream)
	{
		// Uses the platform default charset. Each line is re-ended with "\n", so CR LF endings
		// become LF and non-empty input ends with a newline.
		BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		try
		{
			String inputLine;
			while ((inputLine = in.readLine()) != null)
			{
				sb.append(inputLine + "\n");
			}

		} catch (IOException e)
		{
			System.out.println("Error=" + e.toString());
		} finally
		{
			try
			{
				// The caller's stream is closed here even after a read error, so it cannot be
				// reused afterwards.
				inputStream.close();
			} catch (IOException e)
			{
				System.out.println("Error=" + e.toString());
			}
		}

		return sb.toString();
	}

	/**
	 * 参数签名
	 * application/json: 只对时间戳参数签名
	 */
	public static HashMap<String, String> signParams(String apiNameUrl, HashMap<String, String> params, String contentType){

		// 没有配置开启接口验证不进行加密请求
		if(AppUtils.current == null || AppUtils.current.getApiUrlSignOpen() == null
				|| !AppUtils.current.getApiUrlSignOpen().equals("true")){
			return params;
		}
		
		// The offset is added in milliseconds: a local 1000000 with timeDiffer -500 gives 999500.
		long now = System.currentTimeMillis();// 使用本地当前时间
		if (AppUtils.current.timeDiffer != null) {
			now += AppUtils.current.timeDiffer.longValue();
		}

		String tokenStr = AppUtils.current.token;
		if (CommonUtils.isBlank(tokenStr)) {
			tokenStr = "";			// 匿名时使用空token签名
		}
		// The timestamp goes into params before the pair string is built, so the non-JSON branch
		// signs it with the other pairs.
		params.put(ApiSigner.TIMESTAMP_PARAM, now + "");
		String url2 = "";
		// HashMap iteration order is unspecified, but buildSign sorts the pairs, so this order
		// does not change the sign.
		for (String key: params.keySet()) {
			if(url2.equals("")){
				url2 = key + "=" +  params.get(key);
			}else{
				url2 = url2 + "&" + key + "=" + params.get(key) ;
			}
		}
		String url3 = "";
		// Only URLs with this fixed prefix get a path. For any other URL, url3 stays empty,
		// buildSign returns null and the sign is put as null.
		if(apiNameUrl.contains("http://203.0.113.10:8090/")){
			url3 = apiNameUrl.replace("http://203.0.113.10:8090/", "/");
		}
		String params1 ="";
		// A query already present in the URL is split off from the path and merged with the
		// parameter pairs.
		if(url3.contains("?")){
			params1 = url3.split("\\?")[1];
			url3 = url3.split("\\?")[0];
		}
		if(!params1.equals("")){
			if(url2.equals("")){
				url2 = params1;
			}else{
				url2 = url2 + "&" + params1;
			}
		}
		// For JSON only the timestamp is signed. buffer starts with "&", so splitting it gives an
		// empty first pair, which buildSign drops because it has no value.
		if( contentType!=null && contentType.equals("application/json")){
			String buffer = "&" + ApiSigner.TIMESTAMP_PARAM + "="  + now;
			String sign = buildSign(tokenStr, url3, buffer);
			params.put(ApiSigner.TIMESTAMP_PARAM, buffer);
			params.put(ApiSigner.SIGN_PARAM, sign);
		}else{
			params.put(ApiSigner.SIGN_PARAM, buildSign(tokenStr, url3, url2));
		}

		return params;
	}
}
