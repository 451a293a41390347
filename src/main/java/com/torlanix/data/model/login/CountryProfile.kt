/*
 * Holds mutable id, countryCode and aliasCode, zero and empty until set.
 */
package com.torlanix.data.model.login

class CountryProfile {
    var id: Int = 0
    var countryCode: String = ""
    var aliasCode: String = ""
}
