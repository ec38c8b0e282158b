/*
 * Turns share links into stored ServerConfig entries and back. importBatchConfig parses each line
 * with parseLink, writes the results through MmkvManager under fresh guids with rising index, and
 * stamps the subscription's lastUpdated. shareConfig rebuilds a link from a stored config, and
 * shareREFQRCode draws any text as a QR bitmap.
 */
package com.belvetec.ang.util

import android.graphics.Bitmap
import android.graphics.Color
import com.belvetec.ang.dto.ServerConfig
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64

object AngConfigManager {
    /**
     * Stores the ss://, vless:// and trojan:// links of [server] (one a line) as servers of [subid],
     * after removing its old servers unless [append]; selects the first when [selectSub].
     * Returns how many were imported.
     */
    fun importBatchConfig(server: String?, subid: String, append: Boolean, selectSub: Boolean): Int {
        // Blank or unknown lines parse to null and are dropped; if none are left, nothing is
        // removed or changed and 0 is returned.
        val configs = server.orEmpty().lines().mapNotNull { parseLink(it.trim(), subid) }
        if (configs.isEmpty()) return 0
        if (!append) MmkvManager.removeServers(subid)
        // Indexes continue after the servers still stored: with append and 3 existing servers, the
        // new ones get 3, 4 and so on, while after a removal they start at 0.
        var index = MmkvManager.getServerConfigs(subid).size
        val guids = configs.map {
            val guid = Utils.getUuid()
            MmkvManager.encodeServerConfig(guid, it.copy(index = index++))
            guid
        }
        // Only a stored subscription is stamped; for an unknown subid the servers are still
        // written.
        MmkvManager.decodeSubscription(subid)?.let {
            it.lastUpdated = System.currentTimeMillis()
            MmkvManager.encodeSubscription(subid, it)
        }
        // guids[0] belongs to the first parsed line, and configs is non-empty at this point.
        if (selectSub) MmkvManager.selectedServer = guids[0]
        return configs.size
    }

    /**
     * `scheme://user@host:port[/][?query][#name]`; for ss the user part is base64 of
     * `method:password`, or the whole `method:password@host:port` is base64.
     */
    private fun parseLink(link: String, subid: String): ServerConfig? {
        // Without ://, substringBefore returns the whole link, which then fails the protocol
        // check.
        val protocol = link.substringBefore("://").lowercase()
        if (protocol !in listOf("ss", "vless", "trojan")) return null
        return try {
            var main = link.substringAfter("://").substringBefore('#')
            // An ss link with no @ before the # is one base64 string of method:password@host:port;
            // it is decoded first and then split like the others.
            val whole = protocol == "ss" && '@' !in main
            if (whole) main = Utils.decode(main)
            // Splits at the last @, so an @ inside the user part stays with the user.
            val user = main.substringBeforeLast('@')
            val rest = main.substringAfterLast('@')
            val hostPort = rest.substringBefore('?').trimEnd('/')
            // In the split ss form only the user part is base64; e.g. if it decodes to m:pw, the
            // method becomes m and the id pw.
            val cred = if (protocol == "ss" && !whole) Utils.decode(user) else user
            ServerConfig(
                subscriptionId = subid,
                protocol = protocol,
                remarks = URLDecoder.decode(link.substringAfter('#', ""), "UTF-8"),
                address = hostPort.substringBeforeLast(':'),
                port = hostPort.substringAfterLast(':').toInt(),
                id = if (protocol == "ss") cred.substringAfter(':') else cred,
                method = if (protocol == "ss") cred.substring(0, cred.indexOf(':')) else "",
                query = rest.substringAfter('?', ""),
            )
        } catch (e: Exception) {
            // Any failure, such as a non-numeric port or an ss credential without a colon, drops
            // this line only.
            null
        }
    }

    /** The server's share link; an ss key carries URL-safe unpadded base64 of `method:password`. */
    fun shareConfig(guid: String): String {
        // An unknown guid yields an empty string.
        val c = MmkvManager.decodeServerConfig(guid) ?: return ""
        // URLEncoder writes spaces as +; turning them into %20 makes a name such as A B come out
        // as A%20B.
        val name = URLEncoder.encode(c.remarks, "UTF-8").replace("+", "%20")
        return if (c.protocol == "ss") {
            val cred = Base64.getUrlEncoder().withoutPadding().encodeToString("${c.method}:${c.id}".toByteArray())
            "ss://$cred@${c.address}:${c.port}#$name"
        } else {
            "${c.protocol}://${c.id}@${c.address}:${c.port}" + (if (c.query.isEmpty()) "" else "?${c.query}") + "#$name"
        }
    }

    /** A 512 px black on white QR code of [text]. */
    fun shareREFQRCode(text: String): Bitmap? = try {
        val size = 512
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // Pixel i maps to column i % size and row i / size, filling the bitmap row by row; e.g. i
        // = 513 is column 1 of row 1.
        val pixels = IntArray(size * size) { if (matrix.get(it % size, it / size)) Color.BLACK else Color.WHITE }
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
        // Any failure from encoding or from bitmap creation returns null.
        null
    }
}

