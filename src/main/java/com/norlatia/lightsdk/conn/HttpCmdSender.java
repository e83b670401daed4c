/*
 * Sends commands over HTTP to a URL built from the command's type, which picks the router or cloud
 * host, plus its cgi path. POST goes through OkHttp and becomes an AbsResult, with negative
 * numbers for local failures: -9 empty body, -8 body not a JSON object, -10 non-2xx status, -11
 * I/O error. GET goes through Apache HttpClient and returns raw text: the body on status 200, else
 * a serialized AbsResult with error -1. Each call makes its own client.
 */
package com.norlatia.lightsdk.conn;

import android.net.Uri;

import com.google.gson.Gson;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.utils.Ylog;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class HttpCmdSender {
    /**
     * Body type for sendRequest when its contentType argument is null or blank.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType
            .parse("application/json; charset=utf-8");
    private static final String TAG = "HttpCmdSend";

    /**
     * Sent as both Content-Type and Accept on GET requests.
     */
    private static final String CONTENT_TYPE_JSON = "application/json";
	private static final String CONTENT_TYPE_TEXT_JSON = "text/json";

	/**
	 * Returns the same fragment for any arguments, target_mac_addr=&cmd_url_pack=&sync_wifi=1,
	 * with the first two keys empty.
	 */
	private String buildSyncParams(final CmdMgr.CMDS cmdItem,String uriPack){
		StringBuilder sb = new StringBuilder();
		sb.append("target_mac_addr=");
		sb.append("&cmd_url_pack=");
		sb.append("&sync_wifi="+1);

		Ylog.e(TAG,"sb:"+sb.toString());

		return sb.toString();
	}

	/**
	 * Posts reqParamJson to the command's URL and blocks the calling thread until the response
	 * arrives or fails; the result is the parsed body on 2xx, else a fresh AbsResult with -10 or
	 * -11.
	 */
	public AbsResult sendRequest(final CmdMgr.CMDS cmdItem,
                                 final String reqParamJson,String contentType) {
        AbsResult ret = new AbsResult();

        OkHttpClient mClient;
        RequestBody mBody;
        Request mRequest;
        Response mResponse;

        mClient = new OkHttpClient();

        final String uriString = buildUrl(cmdItem);

        // A caller type such as text/plain replaces the default; null or whitespace-only falls
        // back to JSON_MEDIA_TYPE.
        if(contentType != null && contentType.trim().length() > 0){
        	mBody = RequestBody.create(MediaType.parse(contentType), reqParamJson);
        }else{
        	mBody = RequestBody.create(JSON_MEDIA_TYPE, reqParamJson);
        }
        
		mRequest = new Request.Builder().url(uriString).post(mBody).build();
        
        try {
            // Login payloads are kept out of the log; every other command logs its full request
            // body.
            if(cmdItem == CmdMgr.CMDS.LOGIN){
            	Ylog.d(TAG, "start:" + uriString + ";request: login");

            }else{
            	Ylog.d(TAG, "start:" + uriString + ";request:" + reqParamJson);

            }
            // Runs synchronously; a network failure throws IOException and ends in the -11 branch.
            mResponse = mClient.newCall(mRequest).execute();

            // The body is read before the status check, so error responses are logged too;
            // string() consumes the body and can itself throw IOException.
            String retJson = mResponse.body().string();

            Ylog.d(TAG, "end:" + uriString + ":response:" + retJson);

            // isSuccessful covers any 2xx status, e.g. 201 or 204, and only then is the body
            // parsed.
            if (mResponse.isSuccessful()) {
                ret = parseResult(retJson, 200);
            } else {
                // -10 marks an HTTP status outside 2xx; the message embeds the response's string
                // form.
                ret.setErrNum(-10);
                ret.setErrMsg("Unexpected code " + mResponse);
                if(cmdItem == CmdMgr.CMDS.LOGIN){
                	Ylog.e(TAG, "request:" + uriString + ";request: login");

                }else{
                	Ylog.e(TAG, "request:" + uriString + ";request:" + reqParamJson);

                }
                Ylog.e(TAG, "error code:-10 :" + mResponse);
            }


        } catch (IOException e) {
            // -11 marks a transport or read failure, with the exception's localized message.
            ret.setErrNum(-11);
            ret.setErrMsg(e.getLocalizedMessage());
            if(cmdItem == CmdMgr.CMDS.LOGIN){
            	Ylog.e(TAG, "request:" + uriString + ";request: login");

            }else{
            	Ylog.e(TAG, "request:" + uriString + ";request:" + reqParamJson);

            }
            Ylog.e(TAG, "error code:-11 :" + e.getLocalizedMessage());
        }


        return ret;
    }
    
    public AbsResult sendRequest(final CmdMgr.CMDS cmdItem,
            final String reqParamJson){
    	
    	return sendRequest(cmdItem, reqParamJson,null);
    }

    /**
     * A blank body gives -9, text that is not a JSON object gives -8, and anything else is filled
     * in by Gson: "" gives -9, "[1]" or "ok" gives -8.
     */
    private AbsResult parseResult(String retJson, int retCode) {
        AbsResult ret = new AbsResult();
        if(retJson.trim().length() == 0){
        	ret.setErrNum(-9);
        	ret.setErrMsg("call api return not json");

        }else {
        	try {
        		// Parsed only as a check: JSONObject rejects arrays and plain text before Gson
        		// sees them, and the object itself is discarded.
        		new JSONObject(retJson);
        		Gson gson = new Gson();
        		ret = gson.fromJson(retJson, AbsResult.class);
        	
        	} catch (JSONException e) {

        		ret.setErrNum(-8);
        		ret.setErrMsg("call api return not json");
                
        		e.printStackTrace();


                resultToJson(ret);
            }
        }



        return ret;
    }

    private String resultToJson(AbsResult result) {
        String resultChange = new Gson().toJson(result);
        return resultChange;
    }

    /**
     * Picks the host by cmdItem.type: the router address for TYPE_ROUTER, the cloud server URL for
     * TYPE_CLOUD, and an empty host for any other type.
     */
    private String buildUrl(CmdMgr.CMDS cmdItem) {
        String ip = "";
        CmdMgr cgiInst = new CmdMgr();

        // type 0: local route, type 1: cloud server
        switch (cmdItem.type) {
            case CmdMgr.TYPE_ROUTER:
                ip = cgiInst.getRoute();
                break;
            case CmdMgr.TYPE_CLOUD:
                ip = cgiInst.getCloudServerUrl();
                break;
        }

        String fix = "Http://" + ip + cmdItem.cgi;

        return fix;
    }

    private String appendParams(String url, Map<String, String> map) {
        String ret = url;
        Set<Map.Entry<String, String>> mapItems;
        if (map != null) {
            mapItems = map.entrySet();

            StringBuilder sb = new StringBuilder();

            for (Map.Entry<String, String> item : mapItems) {
                String key = item.getKey();
                String value = item.getValue();
                if(key.length()>0 && value.length()>0)
                sb.append("&" + key + "=" + Uri.encode(value));
            }
            ret = url + sb.toString();
        }

        return ret;
    }

    /**
     * Issues a GET with params appended and returns JSON text rather than an AbsResult: the raw
     * body on status 200, otherwise an AbsResult serialized with error number -1.
     */
    public String httpGet(final CmdMgr.CMDS cmdItem, Map<String, String> params) {
        BufferedReader buffer = null;
        InputStream stream = null;
        AbsResult result = new AbsResult();
        Gson gson = new Gson();
        // Defaults to error -1 with message net error; failure branches keep the -1 and replace
        // only the message.
        result.setErrNum(-1);
        result.setErrMsg("net error");
        // 创建一个http客户端,有点像浏览器

        HttpClient httpClient = new DefaultHttpClient();

        // Lets the client follow a redirect chain that revisits a URL instead of failing on it.
        httpClient
                .getParams()
                .setParameter(
                        "http.protocol.allow-circular-redirects",
                        true);
        String url = buildUrl(cmdItem);
        url = appendParams(url, params);
        Ylog.e(TAG, "GET url:" + url);
        HttpGet getMethod = new HttpGet(url);
        getMethod.addHeader("Charset", "UTF-8");
        getMethod.addHeader("Content-Type",
                CONTENT_TYPE_JSON);
        getMethod.addHeader("Accept", CONTENT_TYPE_JSON);
        StringBuilder aret = new StringBuilder();

        String requestResultJSONString = gson
                .toJson(result);

        try {
            // 客户端使用GET方式执行请求，返回响应实体
            HttpResponse response = httpClient.execute(getMethod);
            // 返回码
            int requestresultCode = response
                    .getStatusLine().getStatusCode();
            // Only exactly 200 counts as success here, so a 204 or 201 goes to the failure branch.
            if (requestresultCode == HttpStatus.SC_OK) {

                // 如果状态码为200,就是正常返回
                stream = response.getEntity().getContent();

                // The reader uses the platform default charset, not the Charset header sent with
                // the request.
                buffer = new BufferedReader(
                        new InputStreamReader(stream));

                String readLine = null;
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                while ((readLine = buffer.readLine()) != null) {
                    aret.append(readLine);
                }

                requestResultJSONString = aret.toString();

            } else {
                Ylog.e("JSON", "Failed to download file");
                result.setErrMsg("Failed to download file");
                requestResultJSONString = gson
                        .toJson(result);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // The exception message replaces net error while the error number stays -1.
            result.setErrMsg(e.getMessage());
            requestResultJSONString = gson.toJson(result);
            Ylog.e(TAG, "ClientProtocolException "
                    + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Ylog.e(TAG, "IOException "
                    + e.getMessage());
            result.setErrMsg(e.getMessage());
            requestResultJSONString = gson.toJson(result);
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Ylog.e(TAG, "IOException "
                            + e.getMessage());
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Ylog.e(TAG, "IOException "
                            + e.getMessage());
                }
            }
        }

        return requestResultJSONString;
    }

    /**
     * Like httpGet, but encordParam is URL-encoded as a whole and appended after &, so its own =
     * and & are escaped too: "a=b c" becomes "&a%3Db+c".
     */
    public String httpGetEncoded(final CmdMgr.CMDS cmdItem, String encordParam) {
        BufferedReader buffer = null;
        InputStream stream = null;
        AbsResult result = new AbsResult();

        result.setErrNum(-1);
        result.setErrMsg("net error");
        // 创建一个http客户端,有点像浏览器

        HttpClient httpClient = new DefaultHttpClient();

        httpClient
                .getParams()
                .setParameter(
                        "http.protocol.allow-circular-redirects",
                        true);
        String url = buildUrl(cmdItem);
        try{
        // UTF-8 is always supported, so the catch only satisfies the checked exception; if it ran,
        // url would carry no parameter.
        url = url + "&"+URLEncoder.encode(encordParam, "utf-8");
        }catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        Ylog.e(TAG, "GET url:" + url);
        HttpGet getMethod = new HttpGet(url);
        getMethod.addHeader("Charset", "UTF-8");
        getMethod.addHeader("Content-Type",
                CONTENT_TYPE_JSON);
        getMethod.addHeader("Accept", CONTENT_TYPE_JSON);
        StringBuilder aret = new StringBuilder();

        String requestResultJSONString = null;

        try {
            // 客户端使用GET方式执行请求，返回响应实体
            HttpResponse response = httpClient.execute(getMethod);
            // 返回码
            int requestresultCode = response
                    .getStatusLine().getStatusCode();
            if (requestresultCode == HttpStatus.SC_OK) {

                // 如果状态码为200,就是正常返回
                stream = response.getEntity().getContent();

                buffer = new BufferedReader(
                        new InputStreamReader(stream));

                String readLine = null;
                while ((readLine = buffer.readLine()) != null) {
                    aret.append(readLine);
                }

                requestResultJSONString = aret.toString();

            } else {
                Ylog.e("JSON", "Failed to download file");
                result.setErrMsg("Failed to download file");
                requestResultJSONString = new Gson()
                        .toJson(result);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            result.setErrMsg(e.getMessage());
            requestResultJSONString = new Gson().toJson(result);
            Ylog.e(TAG, "ClientProtocolException "
                    + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Ylog.e(TAG, "IOException "
                    + e.getMessage());
            result.setErrMsg(e.getMessage());
            requestResultJSONString = new Gson().toJson(result);
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Ylog.e(TAG, "IOException "
                            + e.getMessage());
                }
            }

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Ylog.e(TAG, "IOException "
                            + e.getMessage());
                }
            }
        }

        return requestResultJSONString;
    }
}
