/*
 * Wraps the doSignature MTOP call in a BaseProxy.Param. The constructor puts the caller's context
 * string into the request, and executeOver, run after the response, stores the signature in the
 * public sign field. The returned key=value&... string is rewritten so that each non-empty value
 * is wrapped in double quotes before callers read sign.
 */
package com.taobao.cun.bundle.alipay.mtop;

import android.os.Message;

import com.taobao.cun.network.BaseProxy;
import com.taobao.cun.util.StringUtil;

public class AlipaySign  extends BaseProxy.Param<CuntaomobileserverOpenapiClientServiceDoSignatureResponse> {

    /**
     * Stays null when the call fails or the response carries no data.
     */
    public String sign;

    public AlipaySign(Message mMessage, String context) {
        super(mMessage);
        CuntaomobileserverOpenapiClientServiceDoSignatureRequest mtopRequest = new CuntaomobileserverOpenapiClientServiceDoSignatureRequest();
        mtopRequest.setContext(context);
        setRequest(mtopRequest);
    }


    @Override
    public void executeOver() {
        if (getType() != BaseProxy.ResponseType.SUCCESS) {
            return;
        }

        CuntaomobileserverOpenapiClientServiceDoSignatureResponse response = getResponse();
        if (response != null) {
            CuntaomobileserverOpenapiClientServiceDoSignatureResponseData data = response.getData();
            if (data != null) {
                sign = processData(data.result);
            }
        }
    }

    /**
     * 将 key=value&key=value 中每个 value 加上双引号
     */
    protected String processData(String processData) {
        if (StringUtil.isBlank(processData)) {
            return processData;
        }
        // Example: a=1&b="2"&c becomes a="1"&b="2"&c, because a pair without '=' or with an empty
        // value is copied as is and an already quoted value gets no second quote.
        String[] split = processData.split("&");
        if (split == null) {
            return processData;
        }

        StringBuilder afterProcess = new StringBuilder();
        for (String s : split) {
            // The limit of 2 keeps any further '=' inside the value, so k=a=b becomes k="a=b".
            String[] split1 = s.split("=", 2);
            if (split1 == null || split1.length != 2 || split1[1].length() <= 0) {
                afterProcess.append(s).append("&");
                continue;
            }

            if (split1[1].charAt(0) != '\"') {
                split1[1] = "\"" + split1[1];
            }

            if (split1[1].charAt(split1[1].length() - 1) != '\"') {
                split1[1] = split1[1] + "\"";
            }
            afterProcess.append(split1[0]).append("=").append(split1[1]).append("&");
        }

        // Removes the '&' that the loop adds after the last pair.
        if (afterProcess.length() > 0) {
            afterProcess.deleteCharAt(afterProcess.length() - 1);
        }
        return afterProcess.toString();
    }

}
