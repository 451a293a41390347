package com.torlanix.core.model.config.data

/**
 * The base URLs of the app's servers.
 */
data class ServerConfig(
    val apiServer: String,
    val appCdnServer: String,
    val appServer: String,
    val cdnServer: String,
    val cmsServer: String,
    val graphQLServer: String,
    val trackServer: String,
    val ftsApiServer: String,
    val quasaTraServer: String,
    val cpdlServer: String,
    val cpdlDeferrerServer: String,
)

/** One entry of the server environment list: an environment's name and its servers. */
data class ServerEnv(val envName: String, val domain: ServerConfig)
