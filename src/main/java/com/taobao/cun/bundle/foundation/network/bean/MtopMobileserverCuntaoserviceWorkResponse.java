/*
 * Mtop output object whose getData override narrows the return type to the work-response data
 * type; the data field is filled through setData.
 */
package com.taobao.cun.bundle.foundation.network.bean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMobileserverCuntaoserviceWorkResponse extends BaseOutDo {

  private MtopMobileserverCuntaoserviceWorkResponseData data;

  @Override
  public MtopMobileserverCuntaoserviceWorkResponseData getData() {
    return this.data;
  }

  public void setData(MtopMobileserverCuntaoserviceWorkResponseData data) {
    this.data = data;
  }

}
