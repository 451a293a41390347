/*
 * An empty class with no fields to fill or read.
 */
package com.torlanix.data.model.layout

class LayoutTemplateData
