/*
 * The class body is empty, so instances hold no data.
 */
package com.torlanix.data.model.newo2o

class LocationListRoot
