package com.torlanix.settings.models

/**
 * One row of the settings list.
 */
interface ISettingItem
