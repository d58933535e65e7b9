// Backend stand-in: app-level endpoints (latest app version; the store's appVersion, set by a test to offer an update).
package com.mi20.xs.stub.server

object AppArea {
    fun register(r: Router) {
        r.get("message/getAppLastVersion") { c -> c.store.appVersion }
    }
}
