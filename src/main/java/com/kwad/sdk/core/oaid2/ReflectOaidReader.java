/*
 * Obtains an identifier by reflectively calling a static method on a class looked up by decoded
 * name, passing the context.
 */
package com.kwad.sdk.core.oaid2;

import android.content.Context;

import com.kwad.sdk.utils.ReflectUtils2;

import unnamed.StringDecoder;

public final class ReflectOaidReader {
    private Context mContext;

    public ReflectOaidReader(Context context) {
        this.mContext = context;

    }

    public final String getOAID() {
        String oaid = "";
        try {
            Class helperClass = ReflectUtils2.findClass(StringDecoder.decode("", ""));
            // The cast throws if the method returns a non-String, which is caught; a null return
            // is passed through as null rather than "".
            oaid = (String) ReflectUtils2.invokeStaticMethod(helperClass, StringDecoder.decode("", ""), mContext);
            new StringBuilder(StringDecoder.decode("", ""));

        } catch (Exception e) {
        }
        return oaid;
    }
}
