package backend

import java.net.BindException

/**
 * Starts the backend stand-in on the port the app's server_url names (8085). Another test run on
 * this machine may hold that port for a while, so binding is retried for up to two minutes.
 */
fun startLocalBackend(): BackendServer {
    val end = System.currentTimeMillis() + 120_000
    while (true) {
        try {
            return BackendServer.start(BackendServer.DEFAULT_PORT)
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(500)
        }
    }
}
