/*
 * Response shape for the short-code requests: the network layer fills data, which holds content,
 * an image URL and a short URL.
 */
package com.taobao.cun.bundle.share.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParseCuntaoCodeResponse extends BaseOutDo{
	public ParseCuntaoCodeData data;
	
	@Override
	public ParseCuntaoCodeData getData() {
		return data;
	}

	public static class ParseCuntaoCodeData  implements IMTOPDataObject{
		public String content;
		public String imgUrl;
		public String shortUrl;
	}
}
