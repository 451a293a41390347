/*
 * Holds an id defaulting to 0 and a name defaulting to empty.
 */
package com.torlanix.data.model.category

class Category(val id: Int = 0, val name: String = "")
