/*
 * An empty class with no fields, methods or declared constructors.
 */
package com.torlanix.core.model.memberzone

class VIPMemberDisplaySettings
