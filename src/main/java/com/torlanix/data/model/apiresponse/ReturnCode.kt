/*
 * An empty class, distinct from the nested login enum named ReturnCode.
 */
package com.torlanix.data.model.apiresponse

class ReturnCode
