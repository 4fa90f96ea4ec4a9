/*
 * Holds a name and an age, both mutable constructor properties.
 */
package com.syvavel.dzzq

class User (var name: String, var age: Int)
