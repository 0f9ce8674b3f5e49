/*
 * Parses a route URI into the fields the router uses: the scheme, a host made of authority plus
 * path, and the decoded query parameters in data. Two reserved query keys are consumed instead of
 * stored: __activityRequestCode sets requestCode, and __runtimeConditions fills runtimeConditions
 * from a comma-separated list. A host ending in __onActivityResult sets needResult and has that
 * suffix removed before lookup.
 */
package com.taobao.cun.bundle.framework.router;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.extension.BundleRuntime;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterMessage{
    /**
     *处理路由请求的上下文
     */
  public Context androidContext;

    /**
     * 包含待解析参数的原生URI
     */
  public Uri uri;

    /** 请求uri的Scheme，如：scheme://app.example/page */
  public String scheme;

    /** 请求uri的host, 如 app.example/page */
  public String host;

    /** 用于标记是否需要返回值，host以__onActivityResult结尾时为true */
  public boolean needResult;

    /**
     * 用于跳转Activity时处理onActivityResult，使用前与启动新Activity配合
     */
  public int requestCode;

    /** 解析后的参数 */
  public Map<String, String> data = new HashMap<>();

    /** 动态注入的条件列表 */
  public List<String> runtimeConditions = new ArrayList<>();

    /**
     * 解析路由
     * @param uri 路由的uri
     */
  public RouterMessage(Context context, @NonNull Uri uri) {
      this.uri = uri;
      androidContext = context;
      parseHost();
      parseQuery();
  }

    /**
     * 当发生跳转并且需要使用Activity返回值时，可以重新设置Uri,并执行重新解析
     */
  public void reParse(@NonNull Uri uri) {
      this.uri = uri;
      // reParse does not clear data, runtimeConditions or needResult, so values from the previous
      // URI stay unless the new URI overwrites them.
      parseHost();
      parseQuery();
  }

  private void parseQuery() {
    String query = uri.getEncodedQuery();
    if (query != null) {
      // Fields without "=" are dropped. Only values are URL-decoded; keys stay encoded, and a
      // repeated key keeps its last value.
      String[] fields = query.split("&");
      for (String field : fields) {
        int index = field.indexOf("=");
        if (index != -1) {
          String key = field.substring(0, index);
          String v = field.substring(index + 1);
          if (!filterRouterArg(key, v)) {
            try {
              data.put(key, URLDecoder.decode(v, "utf-8"));
            } catch (Exception e) {
                BundleRuntime.log(e);
            }
          }
        }
      }
    }
  }

  private boolean filterRouterArg(String key, String v) {
    if ("__activityRequestCode".equals(key)) {
      try {
        // A non-numeric code is logged and the previous requestCode is kept, but the key is still
        // left out of data.
        requestCode = Integer.parseInt(v);
      } catch (Exception e) {
          BundleRuntime.log(e);
      }
      return true;
    } else if ("__runtimeConditions".equals(key)) {
      if (v != null && v.length() > 0) {
        String[] ss = v.split(",");
        if (ss != null && ss.length > 0) {
          // For example, "login,bind" becomes the fixed-size list [login, bind].
          runtimeConditions = Arrays.asList(ss);
        }
      }
      return true;
    } else {
      return false;
    }
  }

    /**
     * 处理URI的Host
     */
    private void parseHost(){
        scheme = uri.getScheme();

        //scheme://app.example/banner
        //scheme://home
        host = defaultIfBlank(uri.getAuthority()) + defaultIfBlank(uri.getPath());

        //判断是否需要向Router中注册ActivityResult
        if (host.endsWith("__onActivityResult")) {
            needResult = true;
            // For example, "app.example/pick__onActivityResult" becomes the host
            // "app.example/pick".
            this.host = host.substring(0, host.length() - "__onActivityResult".length());
        }
    }

  private static String defaultIfBlank(final String str) {
    return str == null ? "" : str.trim();
  }
}
