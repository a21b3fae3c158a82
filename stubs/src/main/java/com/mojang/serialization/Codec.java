/* Stand-in for DataFixerUpper's Codec: only the integer codec a component is saved with, as a named marker. */
package com.mojang.serialization;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {};
}
