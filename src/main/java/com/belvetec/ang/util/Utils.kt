/*
 * Shared helpers with no state between calls. They read the language choice from the multi-process
 * "SETTING" store, handle Base64 and URLs, do a blocking HTTP GET that returns headers and body
 * together, and open a view intent. They also stop V2RayService and make dashless random ids.
 */
package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.core.os.ConfigurationCompat
import com.belvetec.ang.service.V2RayService
import com.tencent.mmkv.MMKV
import java.net.HttpURLConnection
import java.net.IDN
import java.net.URL
import java.util.Base64
import java.util.Locale
import java.util.UUID

object Utils {
    /** A fetched document: its header fields and body. */
    class Response(val headers: Map<String, List<String>>?, val content: String?)

    /** The locale chosen in `pref_language` ("SETTING"); "auto" or none is the system's. */
    fun getLocale(context: Context): Locale {
        val lang = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)?.decodeString("pref_language").orEmpty()
        /**
         * The fallback reads Resources.getSystem(), not the context's resources, so it gives the
         * device language even when the app's own configuration has been changed.
         */
        return if (lang.isEmpty() || lang == "auto") ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] else Locale(lang)
    }

    fun openUri(context: Context, uriString: String) {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context such as the application.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Base64 (standard or URL-safe, padding optional, line breaks ignored) to text; "" on failure. */
    fun decode(text: String): String = try {
        // Mapping '-' to '+' and '_' to '/' turns URL-safe input into the standard alphabet. The
        // MIME decoder then skips line breaks and tolerates missing padding.
        String(Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/')), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }

    /** The URL with its host in ASCII (punycode). */
    fun idnToASCII(str: String): String {
        val url = URL(str)
        // url.file keeps both path and query. A port of -1 (none given) stays absent in the
        // rebuilt URL.
        return URL(url.protocol, IDN.toASCII(url.host, IDN.ALLOW_UNASSIGNED), url.port, url.file).toString()
    }

    /** True for an http or https URL with a host. */
    fun isValidUrl(value: String): Boolean = try {
        val url = URL(value)
        (url.protocol == "http" || url.protocol == "https") && url.host.isNotEmpty()
    } catch (e: Exception) {
        false
    }

    /** GETs [url]; throws on failure. */
    fun getUrlContentWithCustomUserAgent(url: String): Response {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        conn.setRequestProperty("User-Agent", "belvetec-ang")
        try {
            // For an error status, reading inputStream throws, so a 4xx or 5xx answer reaches the
            // caller as an exception. The finally block disconnects either way.
            val content = conn.inputStream.bufferedReader().use { it.readText() }
            return Response(conn.headerFields, content)
        } finally {
            conn.disconnect()
        }
    }

    fun stopVService(context: Context) {
        context.stopService(Intent(context, V2RayService::class.java))
    }

    /**
     * Gives 32 lowercase hex characters: a random UUID with its four dashes removed.
     */
    fun getUuid() = UUID.randomUUID().toString().replace("-", "")
}
