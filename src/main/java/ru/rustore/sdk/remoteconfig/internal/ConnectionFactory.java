/*
 * Single-method interface that opens an HTTPS connection for a given URL.
 */
package ru.rustore.sdk.remoteconfig.internal;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public interface ConnectionFactory {
    HttpsURLConnection openConnection(URL url) throws IOException;
}
