/*
 * A class with neither state nor behavior in its body.
 */
package com.torlanix.data.model.notify

class EmailNotification
