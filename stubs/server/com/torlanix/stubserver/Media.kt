// Stand-in server endpoints for product media (see StubServer.kt): the pictures and the HLS video
// (playlist and segments) in stubs/server/data/media, served as they are.
package com.torlanix.stubserver

import java.io.File

/** The endpoint that serves the media file [name]. */
fun mediaFile(name: String): (StubRequest) -> Any = { File("stubs/server/data/media", name) }
