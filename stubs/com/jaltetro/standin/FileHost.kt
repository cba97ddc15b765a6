// Stand-in for the maker's file (CDN) host: a tiny HTTP/1.1 server on a raw socket that answers GET/HEAD from
// StandInServer's routes (the /files/ route, Range included) and spells header names as a real host does
// (Content-Length, Content-Range, ...): the JDK's HttpServer rewrites them ("Content-length"), which Aria,
// reading the JDK HttpURLConnection's header map case-sensitively, does not find.
package com.jaltetro.standin

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URI

object FileHost {
    private var socket: ServerSocket? = null

    /** Starts once (any free port, loopback) and answers on a daemon thread per connection. */
    val baseUrl: String get() = "http://127.0.0.1:${start().localPort}"

    @Synchronized
    private fun start(): ServerSocket = socket ?: ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { s ->
        socket = s
        daemon("stand-in-file-host") {
            while (true) s.accept().let { c -> daemon("stand-in-file") { c.use(::serve) } }
        }
    }

    private fun daemon(name: String, work: () -> Unit) = Thread(work, name).apply { isDaemon = true }.start()

    private fun serve(client: Socket) {
        val input = client.getInputStream().bufferedReader(Charsets.ISO_8859_1)
        val line = input.readLine().orEmpty().split(' ')
        val method = line[0]
        val headers = generateSequence { input.readLine()?.takeIf { it.isNotEmpty() } }
            .associate { it.substringBefore(':').trim() to it.substringAfter(':').trim() }
        val call = StandInServer.Call(method, URI(line.getOrElse(1) { "/" }).path, emptyMap(), headers, "",
            client.inetAddress.hostAddress, client.localAddress.hostAddress)
        val reply = StandInServer.answer(call)
        val head = mapOf("Content-Type" to reply.type, "Content-Length" to "${reply.body.size}", "Connection" to "close") +
            reply.headers
        client.getOutputStream().apply {
            write(head.entries.joinToString("", "HTTP/1.1 ${reply.status} ${if (reply.status < 400) "OK" else "Error"}\r\n", "\r\n") {
                "${it.key}: ${it.value}\r\n"
            }.toByteArray(Charsets.ISO_8859_1))
            if (method != "HEAD") write(reply.body)
            flush()
        }
    }
}
