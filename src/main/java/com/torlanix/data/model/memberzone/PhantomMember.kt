/*
 * An empty class with only the members inherited from Any.
 */
package com.torlanix.data.model.memberzone

class PhantomMember
