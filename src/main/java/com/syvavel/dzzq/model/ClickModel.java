/*
 * An empty class with no fields or methods.
 */
package com.syvavel.dzzq.model;

public class ClickModel {
}
