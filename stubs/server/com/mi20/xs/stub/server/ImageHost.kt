// Backend stand-in: the image host http://img.example:8880/image/<key> (PUT/POST stores bytes, GET returns them).
package com.mi20.xs.stub.server

import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object ImageHost {
    fun register(r: Router) {
        val put: Handler = { c ->
            // A multipart upload keeps its first file part; anything else is the raw body.
            val part = c.parts.values.firstOrNull { it.second != null }
            val bytes = part?.first ?: c.body
            val type = part?.second ?: c.contentType.takeIf { it.isNotBlank() && !it.startsWith("multipart/") }
            c.store.files[c.need("key")] = Store.StoredFile(bytes, type ?: guess(c.need("key"), bytes))
            c.need("key")
        }
        r.put("image/{key...}", put)
        r.post("image/{key...}", put)
        r.get("image/{key...}") { c ->
            val f = c.store.files[c.need("key")] ?: return@get MockResponse().setResponseCode(404)
            MockResponse().setHeader("Content-Type", f.contentType).setBody(Buffer().write(f.bytes))
        }
    }

    private fun guess(key: String, b: ByteArray): String = when {
        b.size > 3 && b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte() -> "image/png"
        b.size > 2 && b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte() -> "image/jpeg"
        b.size > 3 && String(b, 0, 4, Charsets.ISO_8859_1) == "GIF8" -> "image/gif"
        b.size > 11 && String(b, 8, 4, Charsets.ISO_8859_1) == "WEBP" -> "image/webp"
        else -> java.net.URLConnection.guessContentTypeFromName(key) ?: "application/octet-stream"
    }
}
