// Stand-in for Tencent Midas's goods request, priced by the server behind goodsTokenUrl (stubs/, not the vendor's code).
package com.tencent.midas.api.request;

/** Stand-in for Tencent Midas's goods request, priced by the server behind goodsTokenUrl. */
public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl = "";
}
