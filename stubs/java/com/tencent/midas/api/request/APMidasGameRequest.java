// Stand-in for Tencent Midas's game currency request (stubs/, not the vendor's code).
package com.tencent.midas.api.request;

/** Stand-in for Tencent Midas's game currency request. */
public class APMidasGameRequest extends APMidasBaseRequest {
}
