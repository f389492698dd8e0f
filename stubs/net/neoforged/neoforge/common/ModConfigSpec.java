/* Stand-in game (not NeoForge): a config's values, kept as plain `key = value` lines in a file. */
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

import org.slf4j.LoggerFactory;

public final class ModConfigSpec implements IConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) {
        this.values = List.copyOf(values);
    }

    /// Reads each value from `file` (default when missing or invalid), then writes it all back with comments.
    @Override
    public void load(Path file) {
        try {
            Map<String, String> read = new HashMap<>();
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    int eq = line.indexOf('=');
                    if (!line.strip().startsWith("#") && eq > 0) {
                        read.put(line.substring(0, eq).strip(), line.substring(eq + 1).strip());
                    }
                }
            }
            StringBuilder out = new StringBuilder();
            for (IntValue value : values) {
                value.load(read.get(value.key));
                value.comment.forEach(line -> out.append("# ").append(line).append('\n'));
                out.append(value.key).append(" = ").append(value.value).append('\n');
            }
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class IntValue implements Supplier<Integer> {
        private final String key;
        private final List<String> comment;
        private final int defaultValue;
        private final int min;
        private final int max;
        private int value;

        private IntValue(String key, List<String> comment, int defaultValue, int min, int max) {
            this.key = key;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any load; NeoForge throws IllegalStateException when a value is
         * read before its config is loaded.
         */
        @Override
        public Integer get() {
            return value;
        }

        private void load(String raw) {
            value = defaultValue;
            if (raw == null) return;
            try {
                int read = Integer.parseInt(raw);
                if (read >= min && read <= max) {
                    value = read;
                    return;
                }
            } catch (NumberFormatException ignored) {
                // reported below
            }
            LoggerFactory.getLogger(ModConfigSpec.class).warn("Config value {} = {} is invalid, using {}", key, raw, defaultValue);
        }
    }

    public static final class Builder {
        private final List<IntValue> values = new ArrayList<>();
        private List<String> comment = List.of();

        public Builder comment(String... lines) {
            comment = List.of(lines);
            return this;
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            var value = new IntValue(key, comment, defaultValue, min, max);
            values.add(value);
            comment = List.of();
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }
}
