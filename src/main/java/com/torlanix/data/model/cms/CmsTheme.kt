/*
 * An empty class body: no properties, functions or companion object.
 */
package com.torlanix.data.model.cms

class CmsTheme
