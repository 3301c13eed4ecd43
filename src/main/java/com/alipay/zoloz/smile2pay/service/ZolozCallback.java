/*
 * Defines the one callback through which a Zoloz call hands back its result map.
 */
package com.alipay.zoloz.smile2pay.service;

import java.util.Map;

/**
 * Receives the result of a Zoloz call: "code" ("1000" on success, a Z107x code on failure) plus
 * the call's data, such as "metainfo" or "ftoken", or "msg" for a known error code.
 */
public interface ZolozCallback {

    void response(Map response);
}
