/*
 * Declares no members; FabTimer's constructor accepts one as a parameter.
 */
package com.dorratia.mash.util;

public interface Marker {
}
