/*
 * Empty class; it declares neither properties nor functions of its own.
 */
package com.torlanix.data.model.login

class GetCountryProfileListResponse
