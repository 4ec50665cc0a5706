// Stands in for the ad/pay SDK's request signing: an SHA-256 digest in place of the vendor's signature.
package com.yao.guang.convert;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Convert {
    public static String signRequestBody(String requestBody) {
        return digest(requestBody);
    }

    public static String signature(JSONObject body) {
        return digest(body.toString());
    }

    public static String signatureWeb(String deviceId) {
        return digest(deviceId);
    }

    private static String digest(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
