package com.torlanix.core.model.config.data

/** The app's optional modules, switched on in the configuration. */
enum class Modules {
    LocationMember,
}
