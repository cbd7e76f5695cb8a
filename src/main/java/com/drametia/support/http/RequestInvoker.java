/*
 * Sends HTTP requests through Apache HttpClient and returns the response body as a UTF-8 string.
 * An instance is set up fluently with timeouts and with name/value parameters, which the JSON post
 * and handle turn into a JSON object body. Each request method creates a new default client and
 * builds its request through getHttpPost or getHttpGet, so the instance's current timeouts apply.
 * It then runs the request and closes the client in a finally block. Protocol and IO failures,
 * missing response bodies and, for the entity post, non-200 statuses become HttpRuntimeException
 * carrying a tail of the URL, a topic and a message. Static helpers turn maps into form pairs or
 * multipart entities.
 */
package com.drametia.support.http;

import com.alibaba.fastjson.JSONObject;
import com.drametia.support.log.HyLogUtil;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.IOUtil;
import com.drametia.support.tools.StringUtil;
import com.drametia.support.tuple.Tuple;
import com.drametia.support.tuple.Tuples;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds mutable per-instance settings that every later call reads; parameters only ever
 * accumulate, since no method here removes them, so a reused instance sends earlier parameters
 * again.
 */
public class RequestInvoker {

    /**
     * Milliseconds, so 10000 is 10 seconds. Each instance keeps its own value.
     */
    private int connectTimeOut = 10000;

    /**
     * Read timeout in milliseconds, applied as the socket timeout of every request built by
     * getHttpPost and getHttpGet.
     */
    private int socketTimeOut = 10000;

    /**
     * Only returned by getContentType; the request methods set their own Content-Type headers and
     * do not read this field.
     */
    private String contentType = "text/xml";

    /**
     * Used by handle to turn the JSON body into bytes; responses are decoded as UTF-8 regardless.
     */
    private String encoding = "UTF-8";

    /**
     * Name/value pairs collected by setParameter; json() puts them into one object in iteration
     * order, so for a repeated name the pair met last wins.
     */
    private Tuples<String, Object> parameters = Tuples.create();

    /**
     * Changes only the socket (read) timeout; the connect timeout keeps its own value.
     */
    public RequestInvoker timeOut(int timeOut) {
        socketTimeOut = timeOut;
        return this;
    }

    public RequestInvoker connectTimeOut(int timeOut) {
        // Later calls to getHttpPost and getHttpGet on this instance pick it up.
        connectTimeOut = timeOut;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public RequestInvoker contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getEncoding() {
        return encoding;
    }

    public RequestInvoker encoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    /**
     * 发送post请求
     *
     * @param url 请求url
     * @return String
     * @throws HttpRuntimeException
     */
    public String post(String url) throws HttpRuntimeException {
        // An empty token means no Authorization header is sent; with no parameters set the body is
        // the empty JSON object "{}".
        return post(url, "");
    }

    /**
     * 发送post请求
     *
     * @param url   请求URL
     * @param token Authorization Token
     * @return String
     * @throws HttpRuntimeException
     */
    public String post(String url, String token)
            throws HttpRuntimeException {
        CloseableHttpClient client = HttpClients.createDefault();

        // build httppost
        HttpPost post = getHttpPost(url);

        post.addHeader("Content-Type",
                "application/json");
        post.setHeader("Accept", "application/json");
        if (!StringUtil.isStringEmptyOrNull(token)) {
            post.setHeader("Authorization", token);
        }

        // build entity
        StringEntity stringEntity = new StringEntity(json(), Consts.UTF_8);
        stringEntity.setContentEncoding("UTF-8");
        stringEntity.setContentType("application/json");
        post.setEntity(stringEntity);

        String resp = null;
        try {
            // This variant never checks the status code, so the body of an error response is
            // returned as if it had succeeded.
            HttpResponse response = client.execute(post);
            // getContent can itself throw IOException, which the catch below reports as an IO
            // failure.
            if (response.getEntity() == null || response.getEntity().getContent() == null) {
                throw buildHttpException(url, "服务器返回空内容", "");
            }
            resp = convertStreamToString(response
                    .getEntity().getContent());
        } catch (ClientProtocolException e) {
            throw buildHttpException(url, "连接服务器失败", e.getMessage());
        } catch (IOException e) {
            throw buildHttpException(url, "IO异常", e.getMessage());
        } finally {
            // Runs after the body has been fully read into resp, and also after any exception, so
            // the client is closed on every path.
            closeClient(client);
        }
        return resp;
    }

    /**
     * 发送post请求
     *
     * @param url      请求URL
     * @param formList 请求参数
     * @return String
     * @throws HttpRuntimeException
     */
    public String post(String url, List<NameValuePair> formList)
            throws HttpRuntimeException {
        // A null token is treated like an empty one, so no Authorization header is added.
        return post(url, formList, null);
    }

    /**
     * 发送post请求
     *
     * @param url      请求URL
     * @param formList 请求参数
     * @param token    Authorization Token
     * @return String
     * @throws HttpRuntimeException
     */
    public String post(String url, List<NameValuePair> formList, String token)
            throws HttpRuntimeException {
        // Pairs are URL-encoded as UTF-8; an empty list gives an empty body.
        UrlEncodedFormEntity stringEntity = new UrlEncodedFormEntity(formList, Consts.UTF_8);
        stringEntity.setContentEncoding("UTF-8");
        return post(stringEntity, url, token);
    }

    /**
     * Sends any entity with a form-urlencoded Content-Type, follows at most one 302 by hand and
     * fails on any final status other than 200.
     */
    public String post(HttpEntity entity, String url, String token)
            throws HttpRuntimeException {
        CloseableHttpClient client = HttpClients.createDefault();

        HttpPost post = getHttpPost(url);

        post.addHeader("Content-Type",
                "application/x-www-form-urlencoded");
        post.setHeader("Accept", "application/json");
        if (!StringUtil.isStringEmptyOrNull(token)) {
            post.setHeader("Authorization", token);
        }
        post.setEntity(entity);

        String resp = null;
        try {
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only a single 302 is followed, by re-posting the same entity to the Location target;
            // a second redirect, or any other 3xx status, falls through to the non-200 check and
            // fails.
            if (statusCode == 302) {
                // HttpClient matches header names without regard to case, so a "Location" header
                // is found as well.
                Header firstHeader = response.getFirstHeader("location"); // 跳转的目标地址是在
                // HTTP-HEAD的Location
                if (firstHeader == null) {
                    throw buildHttpException(url, "服务器重定向返回空内容", "");
                }
                String newURL = firstHeader.getValue();
                HyLogUtil.logError(newURL);
                if (!newURL.startsWith("http")) {// 是相对URL
                    URI oldURI = post.getURI();
                    newURL = oldURI.resolve(URI.create(newURL)).toString();
                }
                // Headers belong to the request object, so the new post needs them set again; the
                // same entity is sent twice, which relies on it being readable more than once, as
                // a form entity is.
                post = getHttpPost(newURL);

                post.addHeader("Content-Type",
                        "application/x-www-form-urlencoded");
                post.setHeader("Accept", "application/json");
                if (!StringUtil.isStringEmptyOrNull(token)) {
                    post.setHeader("Authorization", token);
                }
                post.setEntity(entity);
                response = client.execute(post);
                statusCode = response.getStatusLine().getStatusCode();
            }
            // The exception names the original url, not the redirect target, even when the failing
            // status came from the second request.
            if (statusCode != 200) {
                HyLogUtil.logError("HttpPost Status" + statusCode);
                throw buildHttpException(url, "服务器返回异常", String.valueOf(statusCode));
            }

            if (response.getEntity() == null || response.getEntity().getContent() == null) {
                throw buildHttpException(url, "服务器返回空内容", "");
            }
            resp = convertStreamToString(response
                    .getEntity().getContent());
        } catch (ClientProtocolException e) {
            HyLogUtil.logError(e.getMessage());
            throw buildHttpException(url, "连接服务器失败", e.getMessage());
        } catch (IOException e) {
            HyLogUtil.logError(e.getMessage());
            throw buildHttpException(url, "IO异常", e.getMessage());
        } finally {
            closeClient(client);
        }
        return resp;
    }

    /**
     * @description 根据URL，返回HttpPost对象
     */
    public HttpPost getHttpPost(String url) {
        // Timeouts are read from the fields at build time, so changing them later does not affect
        // requests already built.
        HttpPost post = new HttpPost(url);
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeOut)
                .setConnectTimeout(connectTimeOut).setRedirectsEnabled(true).build();
        post.setConfig(requestConfig);
        return post;
    }

    public RequestInvoker setParameter(String name, Object value) {
        // Pairs are skipped silently when StringUtil.hasEmpty reports the name empty or the value
        // is null.
        if (StringUtil.hasEmpty(name) || value == null) {
            return this;
        }

        this.parameters.add(name, value);
        return this;
    }

    /**
     * Unlike the single-pair setter, every entry is copied, including ones whose value is null.
     */
    public RequestInvoker setParameter(JSONObject params) {
        if (CollectionUtil.isMapEmpty(params)) {
            return this;
        }

        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            this.parameters.add(entry.getKey(), entry.getValue());
        }

        return this;
    }

    /**
     * Close errors are swallowed so they cannot replace the request's own result or exception.
     */
    protected void closeClient(CloseableHttpClient client) {
        try {
            if (client != null) {
                client.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * @param conn
     * @throws IOException
     * @description post请求
     */
    protected void handle(HttpURLConnection conn) throws IOException {
        // Writes the JSON body to a connection the caller has already set up; getOutputStream
        // fails unless output was enabled on it. The stream is closed in every case.
        OutputStream os = null;
        try {
            os = conn.getOutputStream();
            // An unknown encoding name raises UnsupportedEncodingException, an IOException, which
            // the catch below passes on unchanged.
            os.write(json().getBytes(this.encoding));
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A timeout reaches the caller as its own message, any other write error as it is.
            if (e instanceof SocketTimeoutException) {
                throw new IOException("链接服务器超时");
            }
            throw e;
        } finally {
            IOUtil.close(os);
        }
    }

    /**
     * @description 根据URL获得HttpGet
     */
    public HttpGet getHttpGet(String url) {
        // Uses the same socket and connect timeouts as getHttpPost.
        HttpGet httpGet = new HttpGet(url);
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeOut)
                .setConnectTimeout(connectTimeOut).build();
        httpGet.setConfig(requestConfig);
        return httpGet;
    }

    /**
     * Builds a new object on each call from the current parameters, so it reflects every
     * setParameter made so far.
     */
    private String json() {
        JSONObject object = new JSONObject();
        for (Tuple<String, Object> tuple : this.parameters) {
            object.put(tuple.left(), tuple.right());
        }
        return object.toString();
    }

    public String convertStreamToString(InputStream is) throws IOException {
        // Always decoded as UTF-8, whatever the encoding field holds. A read error reaches the
        // caller.
        return IOUtil.readStreamAsString(is, "UTF-8");
    }

    /**
     * Map转换为List<NameValuePair>
     */
    public static List<NameValuePair> buildNameValuePair(Map<String, String> params) {
        // Returns a new mutable list, empty when CollectionUtil.isMapEmpty reports the map empty.
        List<NameValuePair> formList = new ArrayList<>();
        if (CollectionUtil.isMapEmpty(params)) {
            return formList;
        }
        params.forEach((k, v) -> formList.add(new BasicNameValuePair(k, v)));
        return formList;
    }

    /**
     * 通过http client发送get请求
     *
     * @throws HttpRuntimeException
     */
    public String get(String url) throws HttpRuntimeException {
        // Sends no extra headers and does not check the status, so an error page is returned like
        // a normal body.
        CloseableHttpClient client = HttpClients.createDefault();
        HttpGet httpGet = getHttpGet(url);
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getEntity() == null || response.getEntity().getContent() == null) {
                throw buildHttpException(url, "服务器返回空内容", "");
            }
            return convertStreamToString(response.getEntity().getContent());
        } catch (ClientProtocolException e) {
            throw buildHttpException(url, "服务器连接异常", e.getMessage());
        } catch (IOException e) {
            throw buildHttpException(url, "IO异常", e.getMessage());
        } finally {
            closeClient(client);
        }
    }

    /**
     * 通过HttpClient发送Get请求
     *
     * @param url        请求URL
     * @param parameters 请求参数
     * @param token      Authorization Token
     * @throws HttpRuntimeException
     */
    public String get(String url, List<NameValuePair> parameters, String token)
            throws HttpRuntimeException {
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            // Built inside the try so a malformed URL is reported through buildHttpException as an
            // HttpGet creation failure.
            HttpGet httpGet = getHttpGet(url, parameters);
            // A Content-Type header is sent although a GET carries no body here.
            httpGet.addHeader("Content-Type",
                    "application/x-www-form-urlencoded");
            httpGet.setHeader("Accept", "application/json");
            if (!StringUtil.isStringEmptyOrNull(token)) {
                httpGet.setHeader("Authorization", token);
            }
            HttpResponse response = client.execute(httpGet);
            if (response.getEntity() == null || response.getEntity().getContent() == null) {
                throw buildHttpException(url, "服务器返回空内容", "");
            }
            return convertStreamToString(response.getEntity().getContent());
        } catch (URISyntaxException e) {
            throw buildHttpException(url, "创建HttpGet异常", e.getMessage());
        } catch (ClientProtocolException e) {
            throw buildHttpException(url, "服务器连接异常", e.getMessage());
        } catch (IOException e) {
            throw buildHttpException(url, "IO异常", e.getMessage());
        } finally {
            closeClient(client);
        }
    }

    /**
     * @param url        请求的URL
     * @param parameters URL参数
     * @throws URISyntaxException
     * @description 根据URL、参数获得HttpGet对象
     */
    public HttpGet getHttpGet(String url, List<NameValuePair> parameters)
            throws URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        builder.setParameters(parameters);
        HttpGet httpGet = new HttpGet(builder.build());
        RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeOut)
                .setConnectTimeout(connectTimeOut).build();
        httpGet.setConfig(requestConfig);
        return httpGet;
    }

    public String postMultipart(Map<String, Object> reqParam, String url, String token)
            throws HttpRuntimeException {
        // An empty map yields a null entity, so the post goes out without a body; no Content-Type
        // is set here, so the multipart entity supplies its own, boundary included.
        HttpEntity entity = getMultipartEntityByMap(reqParam);
        CloseableHttpClient client = HttpClients.createDefault();
        HttpPost post = getHttpPost(url);
        post.addHeader("Accept", "application/json");
        if (!StringUtil.isStringEmptyOrNull(token)) {
            post.setHeader("Authorization", token);
        }
        post.setEntity(entity);
        String resp = null;
        try {
            HttpResponse response = client.execute(post);
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity == null) {
                throw new HttpRuntimeException(url.substring(url.lastIndexOf("/"), url.length()),
                        "服务器返回空内容", "");
            }

            InputStream inputstream = responseEntity.getContent();
            // A null content stream makes the method return null instead of throwing.
            if (inputstream != null) {
                resp = convertStreamToString(inputstream);
            }
        } catch (ClientProtocolException e) {
            throw new HttpRuntimeException(url.substring(url.lastIndexOf("/"), url.length()), "连接服务器失败",
                    e.getMessage());
        } catch (IOException e) {
            throw new HttpRuntimeException(url.substring(url.lastIndexOf("/"), url.length()), "IO异常",
                    e.getMessage());
        } finally {
            closeClient(client);
        }
        return resp;
    }

    /**
     * 将map类型的数据转换为流的实体，用于提交文件
     */
    public static HttpEntity getMultipartEntityByMap(Map<String, Object> parameters) {
        // Returns null for an empty map, which postMultipart passes straight to setEntity.
        if (CollectionUtil.isMapEmpty(parameters)) {
            return null;
        }

        Set<Map.Entry<String, Object>> entrySet = parameters.entrySet();
        // Parts are written in browser-compatible mode with UTF-8 as the charset.
        MultipartEntityBuilder httpEntity = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Consts.UTF_8);
        for (Map.Entry<String, Object> entry : entrySet) {
            Object value = entry.getValue();
            String name = entry.getKey();
            if (value == null) {
                continue;
            }

            // Strings are sent as they are but labelled application/json.
            if (value instanceof String) {
                httpEntity.addTextBody(name, (String) value, ContentType.APPLICATION_JSON);
            } else if (value instanceof Collection) {
                // A collection gives one part per element under the same name, each JSON-encoded,
                // so ["a","b"] sends the parts "\"a\"" and "\"b\"".
                for (Object obj : (Collection<?>) value) {
                    httpEntity.addTextBody(name, JSONObject.toJSONString(obj),
                            ContentType.APPLICATION_JSON);
                }
            } else if (value instanceof File) {
                // The part is labelled as binary data whatever the file holds.
                httpEntity.addPart(name,
                        new FileBody((File) value, ContentType.DEFAULT_BINARY));
            } else {
                // Any other value is serialised with fastjson, so the Integer 5 is sent as "5".
                httpEntity.addTextBody(name, JSONObject.toJSONString(value),
                        ContentType.APPLICATION_JSON);
            }
        }
        return httpEntity.build();
    }

    private HttpRuntimeException buildHttpException(String url, String topic, String message) {
        if (url == null) {
            url = "";
        }
        int lastIndexOf = url.lastIndexOf("/");
        if (lastIndexOf >= 0) {
            url = url.substring(lastIndexOf + 1, url.length());
        }

        return new HttpRuntimeException(url, topic, message);
    }
}
