/*
 * Empty abstract class with no fields or methods, usable only as a base type.
 */
package de.zalsaro.sibacop.client;

public abstract class AbstractCallback {
}
