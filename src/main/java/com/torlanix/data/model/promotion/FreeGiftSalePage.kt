/*
 * Nothing is declared inside this class: no fields, no methods.
 */
package com.torlanix.data.model.promotion

class FreeGiftSalePage
