/* Stand-in for FML's IConfigSpec: a config's values by path. */
package net.neoforged.fml.config;

import java.util.Map;
import java.util.function.Supplier;

public interface IConfigSpec {
    Map<String, ? extends Supplier<?>> getValues();
}
