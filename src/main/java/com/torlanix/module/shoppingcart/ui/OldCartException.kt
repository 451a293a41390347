package com.torlanix.module.shoppingcart.ui

/** A non-fatal report that the old cart was entered. */
class OldCartException(message: String) : Exception(message)
