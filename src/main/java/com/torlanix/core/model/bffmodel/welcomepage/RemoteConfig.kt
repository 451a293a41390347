/*
 * An empty class that NyConfigV2.ConfigPrefs.setRemoteConfig stores as Gson JSON.
 */
package com.torlanix.core.model.bffmodel.welcomepage

class RemoteConfig
