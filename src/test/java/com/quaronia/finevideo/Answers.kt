package com.quaronia.finevideo

import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

/**
 * A server on loopback that answers each request whose body has one of [answers]' keys with that answer's data
 * and hands every other request on to the stand-in server, whose address it takes over until [body] ends.
 */
fun withAnswers(vararg answers: Pair<String, String>, body: () -> Unit) {
    val standIn = System.getProperty("finevideo.baseUrl")
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    server.createContext("/") { exchange ->
        exchange.use {
            val request = it.requestBody.readBytes()
            val data = answers.firstOrNull { (key, _) -> String(request).contains("\"$key\"") }?.second
            val answer = if (data != null) {
                """{"code":0,"msg":"ok","data":$data}""".toByteArray()
            } else {
                (URL(standIn.trimEnd('/') + it.requestURI.path).openConnection() as HttpURLConnection).run {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    outputStream.use { out -> out.write(request) }
                    inputStream.use { input -> input.readBytes() }
                }
            }
            it.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
            it.sendResponseHeaders(200, answer.size.toLong())
            it.responseBody.use { out -> out.write(answer) }
        }
    }
    server.start()
    System.setProperty("finevideo.baseUrl", "http://127.0.0.1:${server.address.port}/")
    try {
        body()
    } finally {
        System.setProperty("finevideo.baseUrl", standIn)
        server.stop(0)
    }
}

/** The number of rows that [list]'s adapter tells the list it removed, from now on. */
fun removals(list: RecyclerView): () -> Int {
    var removed = 0
    list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            removed += itemCount
        }
    })
    return { removed }
}
