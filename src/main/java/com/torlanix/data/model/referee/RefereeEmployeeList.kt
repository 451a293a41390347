/*
 * An empty class whose body declares no fields or functions.
 */
package com.torlanix.data.model.referee

class RefereeEmployeeList
